/*
 * Lists the user's shipping addresses and lets the user set a default, delete, edit or pick one.
 * Every server call runs as a DiZhiRunnable on a worker thread; its type chooses list, set-default
 * or delete, and it reports back through sendMessage, which onHandleMessage handles on the UI
 * thread. Item clicks store the chosen row's address in fields that the runnable reads later. The
 * list reloads each time the screen starts and after each successful change, and in pick mode a
 * tap hands the AddrID to app and closes the screen.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.DiZhiRcyclerViewAdapter;
import com.zp365.zhnmshop.bll.DiZhiBll;
import com.zp365.zhnmshop.listener.DiZhiItemListener;
import com.zp365.zhnmshop.model.DiZhiListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiZhiActivity extends BaseActivity {

    private XRecyclerView mRecyclerView;

    private ExecutorService mExecutorService;

    private DiZhiRunnable mDiZhiRunnable;

    private DiZhiRcyclerViewAdapter mAdapter;

    /**
     * Set together with default_AddrId and selected_Addr from the same row on every item click, so
     * all three name one address when a runnable reads them.
     */
    private String delet_AddrId;

    private String default_AddrId;

    private DiZhiListModel selected_Addr;


    private ArrayList<DiZhiListModel> listData;


    /**
     * 0 is manage mode, where tapping an address opens it for editing; any other value, such as
     * 101 from the confirm-order screen, is pick mode.
     */
    private int chooseId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dizhi);

        initTitleView();

        initXRecyclerView();

        initHandler();


        Intent intent = getIntent();
        // Bundle.getInt returns 0 when chooseID is absent, which selects manage mode; getExtras
        // itself must not be null.
        chooseId = intent.getExtras().getInt("chooseID");
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so coming back from AddDiZhiActivity or any other screen refreshes
        // the list.
        showProgressDialog("加载中.....");

        // A new executor is made on each start, and reloadAgain and the click actions use it.
        mExecutorService = Executors.newCachedThreadPool();
        mDiZhiRunnable = new DiZhiRunnable(1);
        mExecutorService.execute(mDiZhiRunnable);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * Called from the handler after a successful set-default or delete; unlike onStart, it shows
     * no progress dialog.
     */
    public void reloadAgain() {
        mDiZhiRunnable = new DiZhiRunnable(1);
        mExecutorService.execute(mDiZhiRunnable);
    }

    public void initXRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.dizhi_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });

        listData = new ArrayList<>();

        mAdapter = new DiZhiRcyclerViewAdapter(listData, new DiZhiItemListener() {
            @Override
            public void onClickItemWidget(int type, int position) {

                delet_AddrId = listData.get(position).getAddrID();
                default_AddrId = listData.get(position).getAddrID();
                selected_Addr = listData.get(position);
                // type 1 asks to set the default and type 2 to delete, and both run only after the
                // dialog's right-hand button; type 3 is a tap on the address itself.
                if (type == 1) {
                    showNoticeDialog(NOTICE_WARN, "设置默认地址", "确定设定 " + listData.get(position).getReceiverName() + " 地址为默认地址", "取消", "确定", new OnDialogButtonClickListener() {
                        @Override
                        public void onLeft() {

                        }

                        @Override
                        public void onRight() {
                            showProgressDialog("设置中....");
                            mDiZhiRunnable = new DiZhiRunnable(2);
                            mExecutorService.execute(mDiZhiRunnable);
                        }
                    });
                } else if (type == 2) {
                    showNoticeDialog(NOTICE_WARN, "删除地址", "确定将 " + listData.get(position).getReceiverName() + " 地址删除", "取消", "确定", new OnDialogButtonClickListener() {
                        @Override
                        public void onLeft() {

                        }

                        @Override
                        public void onRight() {
                            showProgressDialog("删除中....");
                            mDiZhiRunnable = new DiZhiRunnable(3);
                            mExecutorService.execute(mDiZhiRunnable);

                        }
                    });
                } else if (type == 3) {

                    // Manage mode passes the whole model to AddDiZhiActivity for editing; pick
                    // mode stores its AddrID in app for ConfirmOderActivity.onStart and closes.
                    if (chooseId == 0) {
                        Intent intent = new Intent(DiZhiActivity.this, AddDiZhiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", selected_Addr);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        app.setAddrID(selected_Addr.getAddrID());
                        finish();
                    }

                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public void initTitleView() {

        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens AddDiZhiActivity with no model, to add a new address.
        RelativeLayout dizhi_tiandizhi = (RelativeLayout) findViewById(R.id.dizhi_tiandizhi);
        dizhi_tiandizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DiZhiActivity.this, AddDiZhiActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Hidden for every result, so each action's loading dialog ends here.
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                switch (msg.arg1) {
                    case 1:
                        listData.clear();
                        // Clearing and then adding keeps the same list instance the adapter was
                        // built with, which is the list notifyDataSetChanged redraws.
                        listData.addAll((ArrayList<DiZhiListModel>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        toastCenterShortshow("默认地址设置成功!");
                        reloadAgain();
                        break;
                    case 3:
                        toastCenterShortshow("删除成功!");
                        reloadAgain();
                        break;
                }
                break;
            // Each failure, whatever its action, shows the same toast asking the user to add a
            // shipping address.
            case 100:
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("还未添加收货地址，请添加!");
                        break;
                    case 2:
                        toastCenterShortshow("还未添加收货地址，请添加!");
                        break;
                    case 3:
                        toastCenterShortshow("还未添加收货地址，请添加!");
                        break;
                }
                break;
        }
    }

    public class DiZhiRunnable implements Runnable {

        int mtype;

        public DiZhiRunnable(int type) {
            mtype = type;
        }

        @Override
        public void run() {
            // A null uid posts no message for any type.
            String uid = app.userInfo.getUid();
            if (mtype == 1) {
                Log.d("BaseActivity", "run: uid" + uid);
                if (uid != null) {
                    DiZhiBll mDizhiBll = new DiZhiBll(getContext());
                    // Fills a new list; the handler moves it into listData, the list the adapter
                    // holds, on the UI thread.
                    ArrayList<DiZhiListModel> list = new ArrayList<DiZhiListModel>();
                    int ret = mDizhiBll.getDiZhiList(uid, list);
                    if (ret == 0) {
                        // msg.obj carries the filled list to the UI thread, where the handler
                        // casts it back to ArrayList.
                        sendMessage(99, 1, list);
                    } else {
                        sendMessage(100, 1);
                    }
                }
            } else if (mtype == 2) {

                if (uid != null && default_AddrId != null) {
                    DiZhiBll mDizhiBll = new DiZhiBll(getContext());
                    int ret = mDizhiBll.setDefaultAddr(default_AddrId, uid);
                    if (ret == 0) {
                        sendMessage(99, 2);
                    } else {
                        sendMessage(100, 2);
                    }

                }

            } else if (mtype == 3) {

                // The check tests default_AddrId while the call uses delet_AddrId; the click set
                // both to the same AddrID.
                if (uid != null && default_AddrId != null) {
                    DiZhiBll mDizhiBll = new DiZhiBll(getContext());
                    int ret = mDizhiBll.deleteShippingAddr(delet_AddrId);
                    if (ret == 0) {
                        sendMessage(99, 3);
                    } else {
                        sendMessage(100, 3);
                    }
                }
            }

        }
    }
}
