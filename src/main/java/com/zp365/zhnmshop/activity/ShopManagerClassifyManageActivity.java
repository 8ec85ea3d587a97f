/*
 * Lets a seller list, add, rename and delete custom goods categories. Each request shows a
 * progress dialog and runs a Runnable on a cached thread pool that is created on first use. The
 * Runnable calls ShopManageBll and reports through sendMessage: what 99 with an arg1 code (0
 * loaded, 10 added, 11 deleted, 12 updated), or what 100 with the nonzero result. onHandleMessage
 * hides the dialog and, for 99, either copies the loaded buffer into the adapter's list or reloads
 * the list after a successful change. The list is loaded again on every onStart.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.SlidingView;
import com.zp365.zhnmshop.adapter.ClassifyManagerSlidViewAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.ListLoadMoreAndFreshListener;
import com.zp365.zhnmshop.listener.ListOneParameterListener;
import com.zp365.zhnmshop.model.ClassifyManageSlidModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopManagerClassifyManageActivity extends BaseActivity {

    private SlidingView mSlidView;

    /**
     * The list the adapter displays; only UpdateData refills it, so new rows and
     * notifyDataSetChanged arrive together on the UI side.
     */
    private ArrayList<ClassifyManageSlidModel> mListData ;
    /**
     * Filled by getSellerClassifyManage inside LoadClassifyList, then copied into mListData once
     * the success message is handled.
     */
    private ArrayList<ClassifyManageSlidModel> mBufferListData ;
    private ClassifyManagerSlidViewAdapter mAdapter;
    /**
     * Created by whichever of the four request methods runs first, then reused by all later
     * requests.
     */
    private ExecutorService mExecutorService;
    /**
     * These dialog fields are replaced each time a dialog opens, so the listeners, which read the
     * fields when clicked, act on the newest popup.
     */
    private PopupWindow popupWindow;
    private TextView btn_quxiao,btn_queding;
    private EditText edit_goodclass;
    /**
     * Overlay made visible while a dialog is open and hidden on cancel, confirm or any dismissal.
     */
    private View mPopusgrapLayout;
    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopmanagerclassifymanage);
        initHandler();
        // initView must run before onStart calls LoadList, because it creates the lists and
        // adapter that the load result fills.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes the categories each time the screen
        // becomes visible again, such as on return from another screen.
        LoadList();
    }

    public void initView()
    {
        RelativeLayout left_btn = (RelativeLayout)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout add_btn = (RelativeLayout)findViewById(R.id.add_btn);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopusWindowAdd(v);
            }
        });

        mPopusgrapLayout = findViewById(R.id.popusgrap_layout);
        mListData = new ArrayList<ClassifyManageSlidModel>() ;
        mBufferListData = new ArrayList<ClassifyManageSlidModel>() ;
        mSlidView = (SlidingView) findViewById(R.id.fenlei_slidingView);
        // The adapter's item-widget callback deletes the category at that position, sending its
        // CustomCatID.
        mAdapter = new ClassifyManagerSlidViewAdapter(getContext(), mListData, new ListOneParameterListener() {
            @Override
            public void onClickItemWidget(int position) {
                DeletClassify(mListData.get(position).getCustomCatID());
            }
        });

        mSlidView.setAdapter(mAdapter);
        mSlidView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap opens the rename dialog only when the sliding view reports isCanClick; the
                // tap is logged either way.
                if (mSlidView.isCanClick()) {
                    // List position is offset by one from mListData, so position 0 never maps to a
                    // row; with three categories, positions 1 to 3 map to indexes 0 to 2 and
                    // anything else is ignored.
                    if (position - 1 >= 0 && position - 1 < mListData.size()) {
                        showChangePopusWindowAdd( view,position - 1);
                    }
                }
                Log.d("BaseActivity", "onItemClick: "+position);
            }
        });

        // Both gestures are switched off, so the listener below only logs.
        mSlidView.setPullRefreshEnabled(false);
        mSlidView.setLoadingMoreEnabled(false);

        mSlidView.setOnLoadMoreAndRefreshListener(new ListLoadMoreAndFreshListener() {
            @Override
            public void onLoadMore() {
                Log.d("BaseActivity", "onLoadMore: ");
            }

            @Override
            public void onRefresh() {
                Log.d("BaseActivity", "onRefresh: ");
            }
        });

    }

    //添加分类 添加对话框
    private void showPopusWindowAdd(View view)
    {
        mPopusgrapLayout.setVisibility(View.VISIBLE);
        LinearLayout popusView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.popuswindow_addclassify,null);
        btn_quxiao= (TextView) popusView.findViewById(R.id.btn_quxiao);
        btn_queding= (TextView) popusView.findViewById(R.id.btn_queding);
        edit_goodclass = (EditText) popusView.findViewById(R.id.edit_goodclass);
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mPopusgrapLayout.setVisibility(View.GONE);
            }
        });

        btn_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("BaseActivity", "onClick: " + edit_goodclass.getText());
                // Empty text only shows a toast and leaves the dialog open; any non-empty text,
                // even spaces alone, is submitted.
                if(!edit_goodclass.getText().toString().equals(""))
                {
                    AddClassify(edit_goodclass.getText().toString());
                    popupWindow.dismiss();
                    mPopusgrapLayout.setVisibility(View.GONE);
                }
                else
                {
                    toastCenterShortshow("请填写分类");
                }
            }
        });

        // The final true makes the popup focusable, which lets the EditText take keyboard input.
        popupWindow = new PopupWindow(popusView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Covers dismissal by any route, including an outside touch, so the overlay never stays
        // visible after the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mPopusgrapLayout.setVisibility(View.GONE);
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
    }

    //修改分类 添加对话框
    private void showChangePopusWindowAdd(View view,final int position)
    {
        mPopusgrapLayout.setVisibility(View.VISIBLE);
        // Same layout as the add dialog; only the title text and the confirm action differ.
        LinearLayout popusView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.popuswindow_addclassify,null);
        btn_quxiao= (TextView) popusView.findViewById(R.id.btn_quxiao);
        btn_queding= (TextView) popusView.findViewById(R.id.btn_queding);
        edit_goodclass = (EditText) popusView.findViewById(R.id.edit_goodclass);
        TextView title = (TextView) popusView.findViewById(R.id.text_title);
        title.setText("修改分类");
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mPopusgrapLayout.setVisibility(View.GONE);
            }
        });

        btn_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("BaseActivity", "onClick: " + edit_goodclass.getText());
                if(!edit_goodclass.getText().toString().equals(""))
                {
                    // The category id and shop id are read from mListData when confirm is pressed,
                    // together with the new name from the field.
                    UpdateClassify(mListData.get(position).getCustomCatID(),edit_goodclass.getText().toString(),mListData.get(position).getShopID());
                    popupWindow.dismiss();
                    mPopusgrapLayout.setVisibility(View.GONE);
                }
                else
                {
                    toastCenterShortshow("请填写分类");
                }
            }
        });

        popupWindow = new PopupWindow(popusView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mPopusgrapLayout.setVisibility(View.GONE);
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
    }

    //加载数据
    private void LoadList()
    {
        // The dialog is hidden in onHandleMessage when the task's result message arrives.
        showProgressDialog("加载中...");
        if(mExecutorService==null)
        {
            mExecutorService = Executors.newCachedThreadPool();
        }
        // Each call submits a new task, so two quick calls both run on the pool.
        LoadClassifyList mLoadList = new LoadClassifyList();
        mExecutorService.execute(mLoadList);
    }

    //更新数据
    private void UpdateData()
    {
        // Copying element by element keeps the adapter bound to the same mListData instance it was
        // built with.
        mListData.clear();
        for(int i=0;i<mBufferListData.size();i++)
        {
            mListData.add(mBufferListData.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    //添加商品分类
    private void AddClassify(String CustomCatName)
    {
        showProgressDialog("提交中...");
        if(mExecutorService==null)
        {
            mExecutorService = Executors.newCachedThreadPool();
        }
        AddClassifyList mAdd = new AddClassifyList(CustomCatName);
        mExecutorService.execute(mAdd);
    }

    //删除商品分类
    private void DeletClassify(int CustomCatID)
    {
        showProgressDialog("删除中...");
        if(mExecutorService==null)
        {
            mExecutorService = Executors.newCachedThreadPool();
        }
        DeleteClassifyList mdelet = new DeleteClassifyList(CustomCatID);
        mExecutorService.execute(mdelet);
    }

    private void deletSuccess()
    {
        // Unlike the add and update paths, a delete calls noTificationDimmision on the sliding
        // view before reloading.
        mSlidView.noTificationDimmision();
        LoadList();
    }

    //修改商品分类
    private void UpdateClassify(int CustomCatID,String CustomCatName,int shopid)
    {
        showProgressDialog(" 更新中...");
        if(mExecutorService==null)
        {
            mExecutorService = Executors.newCachedThreadPool();
        }
        UpdateClassify mUpdate = new UpdateClassify(CustomCatID,CustomCatName,shopid);
        mExecutorService.execute(mUpdate);
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message, success or failure, hides the progress dialog first.
        hideProgressDialog();
        switch (msg.what) {
            // 99 means success; arg1 identifies which request succeeded.
            case 99:
                 switch (msg.arg1)
                 {
                     case 0:
                         // Result of LoadClassifyList: show what it put in mBufferListData.
                         UpdateData();
                         break;
                     case 10:
                         toastCenterShortshow("分类添加成功");
                         // Add, delete and update all reload from ShopManageBll instead of editing
                         // mListData locally.
                         LoadList();
                         break;
                     case 11:
                         toastCenterShortshow("分类删除成功");
                         deletSuccess();
                         break;
                     case 12:
                         toastCenterShortshow("分类更新成功");
                         LoadList();
                         break;

                 }
                break;
            // 100 carries ShopManageBll's nonzero result in arg1; nothing beyond hiding the dialog
            // follows.
            case 100:
               int ret = msg.arg1;
                break;

        }
    }

    /**
     * Runs on the pool thread and fills mBufferListData for the current user's uid; a result of 0
     * is success and sends arg1 0, and anything else sends what 100.
     */
    class LoadClassifyList implements Runnable {

        @Override
        public void run() {
            ShopManageBll mbll = new ShopManageBll(getContext());
            int ret = mbll.getSellerClassifyManage(app.userInfo.getUid(),mBufferListData);
            if(ret==0)
            {
                sendMessage(99,0);
            }
            else
            {
                sendMessage(100 ,ret);
            }
        }
    }

    /**
     * Adds a category called name for the current user's uid; 0 reports arg1 10.
     */
    class AddClassifyList implements Runnable
    {
        private String name ;
        public AddClassifyList(String CustomCatName)
        {
            name = CustomCatName;
        }
        @Override
        public void run() {
            ShopManageBll mbll = new ShopManageBll(getContext());
            int ret = mbll.addSellerClassifyManage(name,app.userInfo.getUid());
            if(ret==0)
            {
                sendMessage(99,10);
            }
            else
            {
                sendMessage(100 ,ret);
            }
        }
    }

    /**
     * Deletes by category id alone; 0 reports arg1 11.
     */
    class  DeleteClassifyList implements Runnable
    {
        private int categoryId;
        public DeleteClassifyList(int CustomCatID)
        {
            categoryId = CustomCatID;
        }
        @Override
        public void run() {
            ShopManageBll mbll = new ShopManageBll(getContext());
            int ret = mbll.delSellerClassifyManage(categoryId);
            if(ret==0)
            {
                sendMessage(99,11);
            }
            else
            {
                sendMessage(100 ,ret);
            }
        }
    }

    /**
     * Shares its name with the UpdateClassify method, which Java allows; the method's new
     * expression builds this class, which sends id, new name and shop id and reports arg1 12 on 0.
     */
    class  UpdateClassify implements Runnable
    {
        private  String CustomCatName;
        private  int  id ;
        private int shopId ;
        public UpdateClassify(int CustomCatID,String CustomCatName,int shopid)
        {
            id = CustomCatID;
            shopId = shopid;
            this.CustomCatName = CustomCatName;
        }
        @Override
        public void run() {
            ShopManageBll mbll = new ShopManageBll(getContext());
            int ret = mbll.UpdateSellerClassifyManage(id,CustomCatName,shopId);
            if(ret==0)
            {
                sendMessage(99,12);
            }
            else
            {
                sendMessage(100 ,ret);
            }
        }
    }
}
