/*
 * Lets the user add a new shipping address, or edit one passed in as the serialized "model" extra,
 * and submit it. onCreate reads the extra, and initTitle fills the form and wires the back,
 * region, submit and map-location clicks. Every network call runs as a DiQuRunnable on a newly
 * created cached thread pool. Order codes 1–3 load province, city and area lists for the region
 * popup, and code 4 saves the address. Results come back through sendMessage to onHandleMessage,
 * which refreshes the shared diqulist, records the level in diqu_arg, or finishes after a save.
 * The region names and IDs and the coordinates are written by the UI code and read by the
 * runnable.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetix.MapLocationActivity;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.GetDiQuListAdapter;
import com.zp365.zhnmshop.bll.DiQuListBll;
import com.zp365.zhnmshop.bll.DiZhiBll;
import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.model.GetDiQuListModel;
import com.zp365.zhnmshop.util.AppInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模块名称：新增地址
 */
public class AddDiZhiActivity extends BaseActivity {
    /**
     * Replaced by a fresh cached pool before every background request; only the latest pool and
     * runnable are referenced here.
     */
    private ExecutorService mExecutorService;
    private DiQuRunnable mDiZhiRunnable;
    public TextView suozaidiqu;
    public EditText edit_name;
    public EditText edit_num;
    public EditText edit_detailaddr;
    public TextView ProvinceText;
    public TextView CityText;
    public TextView AreaText;
    public ListView mListView;
    private CheckBox mCheckboxGoodshangjia;
    private ImageView mImageIsDingwei;
    /**
     * Area starts as "" rather than null because submit tests Area.equals(""). The other names and
     * IDs start null until a pick or edit-mode prefill sets them. ProvinceID and CityID are the
     * keys the city and area list calls send.
     */
    public String Province,City,Area="",ProvinceID,CityID,AreaID;
    public String addrId;
    public PopupWindow popupWindow;
    public ArrayList<GetDiQuListModel> diqulist;
    public GetDiQuListAdapter getDiQuListAdapter;
    /**
     * defaultAddr is 0 or 1 when sent. ret holds the last business-layer return code, where 0
     * means success. diqu_arg is the level of the list on screen (1 province, 2 city, 3 area) and
     * changes only when a list arrives.
     */
    public int defaultAddr=0,ret=100,diqu_arg=1;

    /**
     * Picked map coordinates; 0 means not chosen yet. Submit is refused while either is 0, and
     * they are sent only when both are positive.
     */
    double mLatitude,mLongitude;

    public DiZhiListModel diZhiListModel;
    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddizhi);
        // Extras may be absent. A "model" entry switches the screen into edit mode, so it must be
        // read before initTitle, which prefills from it.
        Bundle bundle= getIntent().getExtras();
        if (bundle!= null){
            diZhiListModel =(DiZhiListModel) bundle.getSerializable("model");
        }
        initTitle();
        initHandler();
        // Created after initTitle, which is fine because the list is first used when the region
        // popup opens.
        diqulist=new ArrayList<>();
    }

    public void initTitle(){
        suozaidiqu= (TextView) findViewById(R.id.text_suozaidiqu);
        edit_name= (EditText) findViewById(R.id.edit_name);
        edit_num= (EditText) findViewById(R.id.edit_num);
        edit_detailaddr= (EditText) findViewById(R.id.edit_detailaddr);
        mCheckboxGoodshangjia = (CheckBox) findViewById(R.id.checkbox_goodshangjia);
        mImageIsDingwei = (ImageView) findViewById(R.id.image_dingwei);
        TextView title_text= (TextView) findViewById(R.id.title_text);
        // Edit mode: the title changes and every field, ID and coordinate is copied from the
        // model, so submitting unchanged data resends the same address.
        if (diZhiListModel!=null){
            title_text.setText("修改收货地址");
            suozaidiqu.setText(diZhiListModel.getProvince()+diZhiListModel.getCity()+diZhiListModel.getArea());
            edit_name.setText(diZhiListModel.getReceiverName());
            edit_num.setText(diZhiListModel.getReceiverPhoneNo());
            edit_detailaddr.setText(diZhiListModel.getDetailAddr());
            addrId = diZhiListModel.getAddrID();
            Province = diZhiListModel.getProvince();
            City = diZhiListModel.getCity();
            Area = diZhiListModel.getArea();
            ProvinceID = diZhiListModel.getProvinceID();
            CityID = diZhiListModel.getCityID();
            AreaID = diZhiListModel.getAreaID();
            // The model gives an int; any value above 0 ticks the default checkbox.
            defaultAddr=diZhiListModel.isDefaultAddr();
            if (defaultAddr >0){
                mCheckboxGoodshangjia.setChecked(true);
            }else{
                mCheckboxGoodshangjia.setChecked(false);
            }

            // The coordinates come as strings and are parsed only when present; otherwise they
            // stay 0, meaning unset.
            if (diZhiListModel.getLat_baidu() != null){
                mLatitude = Double.valueOf(diZhiListModel.getLat_baidu());
            }

            if (diZhiListModel.getLng_baidu() != null){
                mLongitude = Double.valueOf(diZhiListModel.getLng_baidu());
            }

            // The location icon turns to the check mark only when both values are positive, e.g.
            // 22.5 and 114.0; a zero or negative value leaves it unchanged.
            if(mLatitude > 0 && mLongitude > 0) {
                mImageIsDingwei.setImageResource(R.mipmap.check);
            }
        }
        //使用一个布局作为热区，设置热区的点击事件
        RelativeLayout left_btn = (RelativeLayout)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout selet_diqu= (RelativeLayout) findViewById(R.id.selet_diqu);
        selet_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        RelativeLayout tijiao_dizhi= (RelativeLayout) findViewById(R.id.tijiao_dizhi);
        tijiao_dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = (String) AppInfo.getSettingFromSharedPreferences(app.getApplicationContext(),app.UID,"");
                Log.d("BaseActivity", "run: uid"+uid);
                if (uid!=null){
                    // The checks below stop at the first failure, each with its own toast: name,
                    // phone, region (Area stays "" until an area-level pick), detail address, then
                    // location.
                    String mName=edit_name.getText().toString();
                    String mNum=edit_num.getText().toString();
                    String mdetailaddr=edit_detailaddr.getText().toString();

                    if (mName.equals("")){
                        toastCenterShortshow("请填写名称！");
                        return;
                    }
                    if (mNum.equals("")){
                        toastCenterShortshow("请填写手机号码！");
                        return;
                    }
                    if (Area.equals("")){
                        toastCenterShortshow("请选择地区！");
                        return;
                    }
                    if (mdetailaddr.equals("")){
                        toastCenterShortshow("请填写详细地址！");
                        return;
                    }

                    // Either coordinate still 0 blocks saving, so a location must be picked before
                    // an address can be added.
                    if (mLatitude == 0 ||mLongitude == 0) {
                        toastCenterShortshow("请先选择收货地址定位信息！");
                        return;
                    }

                    if (Province!=null&&City!=null&&Area!=null&&mName!=null&&mNum!=null&&mdetailaddr!=null){
                        // Only a number accepted by AppInfo.isCorrectPhone starts the save. The
                        // progress dialog shown here is hidden when the result message reaches
                        // onHandleMessage.
                        if (AppInfo.isCorrectPhone(mNum)){
                            showProgressDialog("提交中....");
                            mExecutorService = Executors.newCachedThreadPool();
                            mDiZhiRunnable = new DiQuRunnable(4);
                            mExecutorService.execute(mDiZhiRunnable);
                        }else{
                            toastCenterShortshow("请正确填写手机号码");
                        }
                    }else{
                        toastCenterShortshow("请完整填写资料再保存");
                    }
                }
            }
        });

        LinearLayout loacation_layout =(LinearLayout) findViewById(R.id.loacation_layout);
        loacation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current coordinates are passed so the map can start from them; 0 and 0 when
                // none were picked yet.
                Intent intent = new Intent(AddDiZhiActivity.this, MapLocationActivity.class);
                intent.putExtra("Latitude",mLatitude);
                intent.putExtra("Longitude",mLongitude);
                startActivityForResult(intent,200);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 30 carries new coordinates; any other result, such as backing out of
        // the map, keeps the previous values and leaves data unread.
        if (resultCode == 30){
            mLatitude = data.getDoubleExtra("Latitude",0);
            mLongitude = data.getDoubleExtra("Longitude",0);
            if(mLatitude > 0 && mLongitude > 0) {
                mImageIsDingwei.setImageResource(R.mipmap.check);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Each opening builds a new popup and adapter over the shared diqulist and queues order 1. The
     * choice therefore restarts at province level, and the list refreshes when the provinces
     * arrive.
     */
    public void showPopupWindow(View view){
        //加载弹出框的布局
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_adddizhi,null);
        ProvinceText= (TextView) contentView.findViewById(R.id.title_one);
        CityText= (TextView) contentView.findViewById(R.id.title_two);
        AreaText= (TextView) contentView.findViewById(R.id.title_three);
        mListView= (ListView) contentView.findViewById(R.id.selet_listview);
        getDiQuListAdapter=new GetDiQuListAdapter(getContext(),diqulist);
        mListView.setAdapter(getDiQuListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a province loads its cities, and picking a city loads its areas. Only
                // the area pick finishes the choice and closes the popup; until then the levels
                // below the pick are unset, so a popup dismissed halfway leaves no region to save.
                if (diqu_arg==1){
                    Province=diqulist.get(position).getAreaName();
                    ProvinceID=diqulist.get(position).getAreaID();
                    // Clearing the lower levels, with Area back to "", makes submit reject the
                    // address until a new area is picked under this province.
                    City=null;
                    CityID=null;
                    Area="";
                    AreaID=null;
                    ProvinceText.setText(Province);
                    Log.d("BaseActivity", "onItemClick: Province:"+Province);
                    ProvinceText.setTextColor(Color.BLACK);

                    CityText.setVisibility(View.VISIBLE);
                    CityText.setText("请选择");
                    CityText.setTextColor(Color.parseColor("#f96807"));
                    // The city request reads ProvinceID from the field just set, so the assignment
                    // above must come before this runnable starts.
                    mExecutorService = Executors.newCachedThreadPool();
                    mDiZhiRunnable = new DiQuRunnable(2);
                    mExecutorService.execute(mDiZhiRunnable);
                }else if (diqu_arg==2){
                    // A new city clears only the area level and then loads that city's areas by
                    // CityID.
                    City= diqulist.get(position).getAreaName();
                    CityID=diqulist.get(position).getAreaID();
                    Area="";
                    AreaID=null;
                    CityText.setText(City);
                    CityText.setTextColor(Color.BLACK);
                    AreaText.setVisibility(View.VISIBLE);
                    AreaText.setText("请选择");
                    AreaText.setTextColor(Color.parseColor("#f96807"));
                    mExecutorService = Executors.newCachedThreadPool();
                    mDiZhiRunnable = new DiQuRunnable(3);
                    mExecutorService.execute(mDiZhiRunnable);
                }else if (diqu_arg==3){
                    Area= diqulist.get(position).getAreaName();
                    AreaID= diqulist.get(position).getAreaID();
                    AreaText.setText(Area);
                    AreaText.setTextColor(Color.BLACK);
                    // The summary joins the three names with no separator, e.g. province A, city B
                    // and area C show as "ABC".
                    suozaidiqu.setText(Province+City+Area);
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow =new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.showAsDropDown(view);
        mExecutorService = Executors.newCachedThreadPool();
        mDiZhiRunnable = new DiQuRunnable(1);
        mExecutorService.execute(mDiZhiRunnable);
    }

    public void setChangeView(int diqu){
    }
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Hidden for every message, including list loads, which showed no dialog.
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                // what 99 is success. Only arg1 1–3 carry a list in obj; the save results 4 and 5
                // carry none, so the list is left alone for them.
                if (msg.arg1 <= 3) {
                    diqulist.clear();
                    diqulist.addAll((ArrayList<GetDiQuListModel>) msg.obj);
                }
                switch (msg.arg1){
                    case 1:
                        getDiQuListAdapter.notifyDataSetChanged();
                        // Setting the level here, after the data arrives, keeps item clicks
                        // matched to the list actually displayed.
                        diqu_arg=1;
                        break;
                    case 2:
                        getDiQuListAdapter.notifyDataSetChanged();
                        diqu_arg=2;
                        break;
                    case 3:
                        getDiQuListAdapter.notifyDataSetChanged();
                        diqu_arg=3;
                        break;
                    case 4:
                        //提交成功，关闭提交界面
                        toastCenterShortshow("添加地址成功！");
                        finish();
                        break;
                    case 5:
                        toastCenterShortshow("地址修改成功！");
                        finish();
                        break;
                }
                break;
            // what 100 is failure. Only the save codes 4 and 5 show the server message from
            // app.getHttpResult(). A failed list load (1–3) shows nothing and keeps the previous
            // list and level.
            case 100:
                switch (msg.arg1) {
                    case 4:
                        ///代表提交失败，也就是添加地址失败
                        toastCenterShortshow(app.getHttpResult());
                        break;
                    case 5:
                        toastCenterShortshow(app.getHttpResult());
                        break;
                }
                break;
        }
    }

    /**
     * myoder selects the job: 1 provinces, 2 cities of ProvinceID, 3 areas of CityID, 4 save. Each
     * job posts (99, code[, list]) when ret is 0 and (100, code) otherwise, except that saving an
     * edited address reports code 5.
     */
    public class DiQuRunnable implements Runnable{
        int myoder=0;
        public DiQuRunnable(int id) {
            myoder=id;
        }
        @Override
        public void run() {
            ArrayList<GetDiQuListModel> list = new ArrayList<>();
            if (myoder==1){
                // The list call fills a new list; onHandleMessage moves it into diqulist, the
                // list the adapter shows, on the UI thread.
                ret=new DiQuListBll(getContext()).getProvinceList(list);
                if (ret==0){
                    sendMessage(99,1,list);
                }else{
                    sendMessage(100,1);
                }
            }else if (myoder==2){
                ret=new DiQuListBll(getContext()).getCityList(ProvinceID,list);
                if (ret==0){
                    sendMessage(99,2,list);
                }else{
                    sendMessage(100,2);
                }
            }else if (myoder==3){
                ret=new DiQuListBll(getContext()).getAreaList(CityID,list);
                if (ret==0){
                    sendMessage(99,3,list);
                }else{
                    sendMessage(100,3);
                }
            }else if (myoder==4){
                //添加或修改地址
                Map<String, Object> diQuMap =new LinkedHashMap<String, Object>();
                // AddrID is null when adding, since only edit mode sets addrId. LinkedHashMap
                // keeps the keys in insertion order.
                diQuMap.put("AddrID",addrId);
                diQuMap.put("ProvinceID",ProvinceID);
                diQuMap.put("MemberID",app.userInfo.getUid());
                diQuMap.put("CityID",CityID);
                diQuMap.put("AreaID",AreaID);
                diQuMap.put("Country","");
                diQuMap.put("Province",Province);
                diQuMap.put("City",City);
                diQuMap.put("Area",Area);
                // The form fields are read again here on the worker thread, so edits made after
                // validation are what get sent.
                diQuMap.put("DetailAddr",edit_detailaddr.getText().toString());
                diQuMap.put("PostCode","");
                diQuMap.put("ReceiverName",edit_name.getText().toString());
                diQuMap.put("ReceiverMobileNo",edit_num.getText().toString());
                // The same entered number fills both the mobile and the phone field.
                diQuMap.put("ReceiverPhoneNo",edit_num.getText().toString());
                //判断是否选择了立刻设置默认地址
                if (mCheckboxGoodshangjia.isChecked()){
                    defaultAddr=1;
                }else{
                    defaultAddr=0;
                }
                //0为不是默认,1表示默认地址
                diQuMap.put("IsDefaultAddr",defaultAddr);
                diQuMap.put("ConfirmOrderID","");

                // The coordinates are added only when both are positive; submit already refused
                // zeros, but negative values are left out of the request.
                if (mLatitude > 0 && mLongitude > 0) {
                    diQuMap.put("Lat_baidu",String.valueOf(mLatitude));
                    diQuMap.put("Lng_baidu",String.valueOf(mLongitude));
                }
                // The presence of the model decides edit or add. Updates go through DiZhiBll and
                // report code 5; adds go through DiQuListBll and report code 4, which
                // onHandleMessage maps to different toasts before finishing.
                if (diZhiListModel!=null){
                    //修改地址
                    ret=new DiZhiBll(getContext()).updateShippingAddr(diQuMap);
                    if (ret==0){
                        sendMessage(99,5);
                    }else{
                        sendMessage(100,5);
                    }
                }else{
                    //添加地址
                    ret=new DiQuListBll(getContext()).addShippingAddr(diQuMap);
                    if (ret==0){
                        sendMessage(99,4);
                    }else{
                        sendMessage(100,4);
                    }
                }
            }
        }
    }

}
