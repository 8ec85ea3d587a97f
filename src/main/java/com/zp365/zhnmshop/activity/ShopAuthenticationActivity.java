/*
 * Collects a shop certification application through one form: the region comes from a three-level
 * popup, and the category and market come from lists loaded in the background at start-up. Each
 * background job is a Runnable on one shared cached thread pool. It reports through sendMessage
 * with what 99 for success or 100 for failure, and arg1 says which job sent it. onHandleMessage
 * handles these messages on the UI thread. Each selection and the text fields fill
 * mAuthenticationModel, and the save button submits it only after getAllData accepts every field.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.GetDiQuListAdapter;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.DiQuListBll;
import com.zp365.zhnmshop.bll.FarmerBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.model.GetDiQuListModel;
import com.zp365.zhnmshop.model.ShopAuthenticationModel;
import com.zp365.zhnmshop.model.ShopClassListModel;
import com.zp365.zhnmshop.util.AppInfo;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopAuthenticationActivity extends BaseActivity {

    private EditText mEditShopname;
    private EditText mEditDetailaddr;
    private EditText mEditNum;
    /**
     * Created lazily by whichever entry point runs first (GetClass in onCreate). Every later task
     * reuses the same pool.
     */
    private ExecutorService mExecutorService;
    /**
     * Holds whichever of the three popups was shown last, and each list's item listener dismisses
     * through this field.
     */
    public PopupWindow popupWindow;
    private DiQuRunnable mDiZhiRunnable;
    /**
     * The region fields are written on the UI thread by item clicks. ProvinceID is read by the
     * level-2 task and CityID by the level-3 task, so each is set before its task is submitted.
     */
    public String Province;
    public String ProvinceID;
    public String City;
    public String CityID;
    public String Area;
    public String AreaID;
    public String addrId;
    /**
     * The level the region list currently shows: 1 for province, 2 for city, 3 for area. The item
     * click listener branches on it.
     */
    public int diqu_arg = 1;
    public TextView ProvinceText;
    public TextView CityText;
    public TextView AreaText;
    public TextView suozaidiqu;
    public GetDiQuListAdapter getDiQuListAdapter;
    public TextView mFarmerIDText;
    public TextView mCatText;
    public ListView mListView;
    /**
     * Filled in place by GetClassList1 on a worker thread and read by showPopupWindow1 when the
     * category popup opens.
     */
    private ArrayList<ShopClassListModel> mClassListData1 = new ArrayList<ShopClassListModel>();
    /**
     * One list is reused for all three region levels. Worker threads fill a new list, the handler
     * moves it into this one on the UI thread, and getDiQuListAdapter shows it.
     */
    public ArrayList<GetDiQuListModel> diqulist = new ArrayList<GetDiQuListModel>();
    /**
     * Filled in place by getShopRunnable on a worker thread and read by showPopupWindow2.
     */
    private ArrayList<FarmerListModel> listData = new ArrayList<FarmerListModel>();

    /**
     * Built up across the screen: the member ID is set in onCreate, the IDs come from the three
     * popups and the text comes from getAllData. ShopAuthenticationApply sends it as a whole.
     */
    private ShopAuthenticationModel mAuthenticationModel;

    @Override
    protected Context getContext()
    {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopauthentication);
        mAuthenticationModel = new ShopAuthenticationModel();
        mAuthenticationModel.setMemberID(app.userInfo.getUid());
        initTitleView();
        initHandler();
        // GetClass shows the progress dialog and GetShop runs alongside it. onHandleMessage hides
        // the dialog on any message, so whichever task answers first hides it.
        GetClass();
        GetShop();
    }

    public void initTitleView()
    {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        suozaidiqu = (TextView)findViewById(R.id.text_suozaidiqu);
        RelativeLayout selet_diqu = (RelativeLayout)findViewById(R.id.selet_diqu);
        selet_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });

        RelativeLayout selet_dianpuleibie = (RelativeLayout)findViewById(R.id.selet_dianpuleibie);
        selet_dianpuleibie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow1(v);
            }
        });

        RelativeLayout selet_nongmaoshic = (RelativeLayout)findViewById(R.id.selet_nongmaoshic);
        selet_nongmaoshic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow2(v);
            }
        });

        mFarmerIDText = (TextView)findViewById(R.id.text_nongmaoshichang);
        mCatText = (TextView)findViewById(R.id.text_dianpuleibie);
        mEditShopname = (EditText)findViewById(R.id.edit_shopname);
        mEditDetailaddr = (EditText)findViewById(R.id.edit_detailaddr);
        mEditNum = (EditText)findViewById(R.id.edit_num);

        RelativeLayout account_save = (RelativeLayout)findViewById(R.id.account_save);
        account_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getAllData()){
                    SavaeInfo();
                }
            }
        });
    }

    /**
     * Each call inflates a fresh popup and binds a new adapter to the shared diqulist, then queues
     * the province load. Until that message arrives, the list shows whatever diqulist last held.
     */
    public void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_adddizhi, null);
        ProvinceText = (TextView) contentView.findViewById(R.id.title_one);
        CityText = (TextView) contentView.findViewById(R.id.title_two);
        AreaText = (TextView) contentView.findViewById(R.id.title_three);
        mListView = (ListView) contentView.findViewById(R.id.selet_listview);

        getDiQuListAdapter = new GetDiQuListAdapter(getContext(), diqulist);
        mListView.setAdapter(getDiQuListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a province shows the city header with a prompt and loads cities for
                // ProvinceID. diqu_arg stays 1 until the handler receives the city list.
                if (diqu_arg == 1) {
                    Province = diqulist.get(position).getAreaName();
                    ProvinceID = diqulist.get(position).getAreaID();
                    ProvinceText.setText(Province);
                    Log.d("BaseActivity", "onItemClick: Province:" + Province);
                    ProvinceText.setTextColor(Color.BLACK);

                    CityText.setVisibility(View.VISIBLE);
                    CityText.setText("请选择");
                    CityText.setTextColor(Color.parseColor("#f96807"));

                    if (mExecutorService == null) {
                        mExecutorService = Executors.newCachedThreadPool();
                    }
                    mDiZhiRunnable = new DiQuRunnable(2);
                    mExecutorService.execute(mDiZhiRunnable);
                } else if (diqu_arg == 2) {
                    City = diqulist.get(position).getAreaName();
                    CityID = diqulist.get(position).getAreaID();
                    CityText.setText(City);
                    CityText.setTextColor(Color.BLACK);

                    AreaText.setVisibility(View.VISIBLE);
                    AreaText.setText("请选择");
                    AreaText.setTextColor(Color.parseColor("#f96807"));

                    if (mExecutorService == null) {
                        mExecutorService = Executors.newCachedThreadPool();
                    }
                    mDiZhiRunnable = new DiQuRunnable(3);
                    mExecutorService.execute(mDiZhiRunnable);
                } else if (diqu_arg == 3) {
                    Area = diqulist.get(position).getAreaName();
                    AreaID = diqulist.get(position).getAreaID();
                    AreaText.setText(Area);
                    AreaText.setTextColor(Color.BLACK);

                    // The three IDs are parsed and stored only once an area is picked, so leaving
                    // the popup earlier leaves the model's region unset. The area text joins the
                    // names without a separator, for example "A" + "B" + "C" gives "ABC".
                    mAuthenticationModel.setProvince_AreaID(Integer.valueOf(ProvinceID));
                    mAuthenticationModel.setCity_AreaID(Integer.valueOf(CityID));
                    mAuthenticationModel.setRegion_AreaID(Integer.valueOf(AreaID));
                    mAuthenticationModel.setArea(Province + City + Area);
                    suozaidiqu.setText(Province + City + Area);

                    popupWindow.dismiss();
                }
            }
        });

        // Full-screen and focusable. The colour -1 is opaque white as an ARGB int.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置点击窗口外边窗口消失
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(-1));
        popupWindow.showAsDropDown(view);
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mDiZhiRunnable = new DiQuRunnable(1);
        mExecutorService.execute(mDiZhiRunnable);
    }

    /**
     * Loads one region level into a new list, sent with the message for the handler to put into
     * diqulist. arg1 carries the level so the handler knows what to refresh. On failure what is
     * 100 with arg1 1–3, and the handler does nothing with it.
     */
    public class DiQuRunnable implements Runnable {
        /**
         * Chooses which DiQuListBll call runs. Levels 2 and 3 read ProvinceID or CityID when the
         * task runs, not when it was created.
         */
        int level;

        public DiQuRunnable(int level) {
            this.level = level;
        }

        @Override
        public void run() {
            if (level == 1) {
                DiQuListBll diQuListBll = new DiQuListBll(getContext());
                ArrayList<GetDiQuListModel> list = new ArrayList<GetDiQuListModel>();
                int intCode = diQuListBll.getProvinceList(list);
                // A return code of 0 counts as success here, and any other code sends only the
                // failure message, without a list.
                if (intCode == 0) {
                    sendMessage(99, 1, list);
                } else {
                    sendMessage(100, 1);
                }
            } else if (level == 2) {
                DiQuListBll diQuListBll = new DiQuListBll(getContext());
                ArrayList<GetDiQuListModel> list = new ArrayList<GetDiQuListModel>();
                int intCode = diQuListBll.getCityList(ProvinceID, list);
                if (intCode == 0) {
                    sendMessage(99, 2, list);
                } else {
                    sendMessage(100, 2);
                }
            } else if (level == 3) {
                DiQuListBll diQuListBll = new DiQuListBll(getContext());
                ArrayList<GetDiQuListModel> list = new ArrayList<GetDiQuListModel>();
                int intCode = diQuListBll.getAreaList(CityID, list);
                if (intCode == 0) {
                    sendMessage(99, 3, list);
                } else {
                    sendMessage(100, 3);
                }
            }
        }
    }

    /**
     * Builds the category popup from mClassListData1 as it stands when opened. Names are added in
     * list order, so a clicked position indexes straight back into mClassListData1 for the class
     * ID.
     */
    private void showPopupWindow1(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.popupwindow_seletpaixu, null);
        ListView mListView = (ListView) contentView
                .findViewById(R.id.selet_listview);

        ArrayList<String> paixuarrayList = new ArrayList<String>();
        for (int i = 0; i < mClassListData1.size(); i++) {
            paixuarrayList.add(mClassListData1.get(i).getClassName());
        }
        ListAdapter adapter = new SimpleListAdapter(getContext(), paixuarrayList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCatText.setText(mClassListData1.get(position).getClassName());
                mAuthenticationModel.setCatID(mClassListData1.get(position).getClassID());
                popupWindow.dismiss();
            }
        });

        // Full width but only as tall as its content, unlike the full-screen region popup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置点击窗口外边窗口消失
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(-1));
        popupWindow.showAsDropDown(view);
    }

    /**
     * Loads nearby markets from app.farmerInfo's coordinates, parsed from strings with
     * Double.valueOf, into listData. Success sends arg1 0, which falls to default in the handler.
     * Failure sends the returned code as arg1.
     */
    public class getShopRunnable implements Runnable
    {
        @Override
        public void run() {
            FarmerBll farmerBll = new FarmerBll(getContext());
            int intCode = farmerBll.getShopList(Double.valueOf(app.farmerInfo.getLat_baidu()),Double.valueOf(app.farmerInfo.getLng_baidu()),listData);
            if(intCode==0){
                sendMessage(99,intCode);
            }else{
                sendMessage(100,intCode);
            }
        }
    }

    /**
     * Market popup, built the same way as the category one: list positions map one to one onto
     * listData, giving the farmer ID.
     */
    private void showPopupWindow2(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.popupwindow_seletpaixu, null);
        ListView mListView = (ListView) contentView
                .findViewById(R.id.selet_listview);

        ArrayList<String> paixuarrayList = new ArrayList<String>();
        for (int i = 0; i < listData.size(); i++) {
            paixuarrayList.add(listData.get(i).getFarmerName());
        }
        ListAdapter adapter = new SimpleListAdapter(getContext(), paixuarrayList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mFarmerIDText.setText(listData.get(position).getFarmerName());
                mAuthenticationModel.setFarmerID(listData.get(position).getFarmerID());
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置点击窗口外边窗口消失
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(-1));
        popupWindow.showAsDropDown(view);
    }

    /**
     * Checks run in order and the first one that fails shows its toast and returns false. A zero
     * ID means that item was never chosen. The region test looks only at the city ID, which is set
     * together with the province and area IDs at level 3. Text is copied into the model only when
     * every check passes.
     */
    private boolean getAllData(){
        boolean mResult = false;
        if(mAuthenticationModel.getFarmerID()==0){
            toastCenterShortshow("请选择市场！");
        }else if(mAuthenticationModel.getCatID()==0){
            toastCenterShortshow("请选择店铺类型！");
        }else if(mAuthenticationModel.getCity_AreaID()==0){
            toastCenterShortshow("请选择地区！");
        }else{
            String shopname = mEditShopname.getText().toString();
            String addr = mEditDetailaddr.getText().toString();
            String phonenum = mEditNum.getText().toString();
            if(shopname.equals("")){
                toastCenterShortshow("请填写店铺名称！");
            }else if(addr.equals("")){
                toastCenterShortshow("请填写详细地址！");
            }else if(phonenum.equals("")){
                toastCenterShortshow("请填写手机号码！");
            }else if(AppInfo.isCorrectPhone(phonenum)==false){
                toastCenterShortshow("请正确填写手机号码！");
            }else{
                mAuthenticationModel.setAddress(addr);
                mAuthenticationModel.setShopName(shopname);
                mAuthenticationModel.setTel(phonenum);
                mResult = true;
            }
        }
        return mResult;
    }

    /**
     * The dialog shown here is hidden by the first message onHandleMessage gets.
     */
    private void GetClass(){
        showProgressDialog("加载中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        GetClassList1 classTask = new GetClassList1();
        mExecutorService.execute(classTask);
    }

    private void GetShop(){
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        getShopRunnable shopTask = new getShopRunnable();
        mExecutorService.execute(shopTask);
    }

    /**
     * Called only after getAllData returns true, so the model is complete when the task reads it.
     */
    private void SavaeInfo(){
        showProgressDialog("保存中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        ShopAuthenticationApply applyTask = new ShopAuthenticationApply();
        mExecutorService.execute(applyTask);
    }

    /**
     * Closes the screen once the application is accepted. The toast says the shop features stay
     * unavailable until the application is approved.
     */
    private void SavaeSuccessInfo(){
        toastCenterShortshow("保存成功，审核通过后可使用店铺功能！");
        finish();
    }

    /**
     * Success sends what 99 with arg1 10, which falls to default, so the main effect is hiding the
     * progress dialog. Failure sends what 100 with the returned code, like the other tasks.
     */
    class GetClassList1 implements Runnable {
        @Override
        public void run() {
            ShopManageBll shopManageBll = new ShopManageBll(getContext());
            int intResult = shopManageBll.GetShopClassListForSelectClass(0, mClassListData1);
            if (intResult == 0) {
                sendMessage(99, 10);
            } else {
                sendMessage(100, intResult);
            }
        }
    }

    /**
     * Success sends arg1 5, which leads to SavaeSuccessInfo. Failure sends the returned code, and
     * codes 4 and 5 show app.getHttpResult().
     */
    public class ShopAuthenticationApply implements Runnable {
        @Override
        public void run() {
            ShopManageBll shopManageBll = new ShopManageBll(getContext());
            int intResult = shopManageBll.ShopAuthenticationApply(mAuthenticationModel);
            if (intResult == 0) {
                sendMessage(99, 5);
            } else {
                sendMessage(100, intResult);
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Runs for every message, including region loads that never showed a dialog.
        hideProgressDialog();
        switch (msg.what){
            case 99:
                // A region level (arg1 1 to 3) refills diqulist from the worker's list, here on
                // the UI thread.
                if (msg.arg1 >= 1 && msg.arg1 <= 3) {
                    diqulist.clear();
                    diqulist.addAll((ArrayList<GetDiQuListModel>) msg.obj);
                }
                switch (msg.arg1){
                    case 1:
                        // diqu_arg changes only now, once the new level is loaded.
                        getDiQuListAdapter.notifyDataSetChanged();
                        diqu_arg = 1;
                        break;
                    case 2:
                        getDiQuListAdapter.notifyDataSetChanged();
                        diqu_arg = 2;
                        break;
                    case 3:
                        getDiQuListAdapter.notifyDataSetChanged();
                        diqu_arg = 3;
                        break;
                    // Result of ShopAuthenticationApply.
                    case 5:
                        SavaeSuccessInfo();
                        break;
                    default:
                        break;
                }
                break;
            case 100:
                switch (msg.arg1){
                    // Only failure codes 4 and 5 show the server's result text. Any other failure
                    // code, and every failed region load, is dropped silently.
                    case 4:
                    case 5:
                        toastCenterShortshow(app.getHttpResult());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
