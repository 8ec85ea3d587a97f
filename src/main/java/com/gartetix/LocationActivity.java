/*
 * Finds the device position, fetches the farmers near it on a background thread, lists them with
 * pull-to-refresh, and can open a map of all of them. onStart registers mListener and starts the
 * shared location service. Each usable fix shows a progress dialog, stores the coordinates and
 * runs getShopRunnable on the thread pool. The runnable calls FarmerBll.getShopList and posts the
 * outcome as a message. On success, onHandleMessage stops location, replaces the list contents,
 * refreshes the adapter and rebuilds the three coordinate and name lists. A pull-to-refresh starts
 * location again and repeats the cycle, while onStop unregisters the listener and stops the
 * service.
 */
package com.gartetix;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.BaseActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.adapter.LocationViewAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.FarmerBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.FarmerListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationActivity extends BaseActivity {
    private String TAG = "LocationActivity";

    /**
     * Taken from the application in onStart rather than created here, so every screen using it
     * shares one instance.
     */
    private LocationService locationService;
    private TextView LocationResult;
    private Button startLocation;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not branch on it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private XRecyclerView mRecyclerView;
    private LocationViewAdapter mAdapter;
    /**
     * The same list object is held by mAdapter, so it is cleared and refilled in place rather than
     * reassigned; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<FarmerListModel> listData;
    private ExecutorService mExecutorService;
    /**
     * Farmer most recently tapped in the list; also copied into the application before TapActivity
     * opens.
     */
    public FarmerListModel seletFarmer;

    /**
     * Index-aligned lists rebuilt by getSuccess and sent to the map screen. They stay empty until
     * the first successful fetch, so the map then shows only the own-position marker.
     */
    private ArrayList<String> mFarmersLatitude = new ArrayList<>();
    private ArrayList<String> mFarmersLongitude = new ArrayList<>();
    private ArrayList<String> mNmaeString = new ArrayList<>();
    /**
     * Coordinates of the last accepted fix; they are 0.0 until one arrives and are sent to the map
     * screen as strings.
     */
    double mLatitude;
    double mLongitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // The executor is created here, in onCreate, and location only starts in onStart, which
        // runs afterwards, so mExecutorService exists before the first fix reaches mListener.
        getPersimmions();
        initHandler();
        initView();
        mExecutorService = Executors.newCachedThreadPool();
    }

    @Override
    protected Context getContext() {
        return this;
    }



    /**
     * Refills the three lists with the fetched farmers, keeping them index-aligned for the map
     * screen.
     */
    private void getSuccess(){
        // Clearing first keeps the three lists in step with listData; otherwise each fetch would
        // append another copy.
        mFarmersLatitude.clear(); mFarmersLongitude.clear(); mNmaeString.clear();
        for (int i=0;i<listData.size();i++) {
            mFarmersLatitude.add(listData.get(i).getLat_baidu());
            mFarmersLongitude.add(listData.get(i).getLng_baidu());
            mNmaeString.add(listData.get(i).getFarmerName());
        }
    }
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message, whether success or failure, hides the dialog and ends the refresh
        // animation.
        hideProgressDialog();
        mRecyclerView.refreshComplete();
        switch (msg.what) {
            case 99:
                switch (msg.arg1){
                    case 0:
                        // Stopping after a successful fetch ends this location cycle; a
                        // pull-to-refresh starts the service again.
                        locationService.stop();
                        // The worker's fresh list replaces listData here, on the UI thread, before
                        // the adapter is told.
                        listData.clear();
                        // msg.obj is the list that getShopRunnable filled; the handler takes the
                        // return code from arg1.
                        listData.addAll((ArrayList<FarmerListModel>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        getSuccess();
                        break;
                }
                break;
            case 100:
                // Failure codes arrive in arg1. Only code 5 shows the toast saying no farmers'
                // market is nearby, and any other code only clears the dialog.
                switch (msg.arg1){
                    case 5:
                        toastCenterShortshow("附近找不到农贸市场");
                        break;
                }
                break;
        }
    }
    public void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.location_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        // Paging is off, so pull-to-refresh is the only way to reload.
        mRecyclerView.setLoadingMoreEnabled(false);
        listData = new ArrayList<>();

        mAdapter =new LocationViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {
                Log.d(TAG, "onItemTouch: "+position);
                // The touched position is one greater than the listData index, so position 1
                // selects listData[0] and position 0 is ignored.
                if(position-1>=0&&listData.get(position-1)!=null){
                    seletFarmer = listData.get(position-1);
                    MyApplication app = (MyApplication) getApplication();
                    if(seletFarmer!=null){

                        // The farmer is stored on the application and saved with saveFarmerInfo
                        // before TapActivity starts.
                        app.farmerInfo = seletFarmer;
                        app.saveFarmerInfo(seletFarmer);
                        app.getFarmerInfo();
                        Log.d(TAG, "onClick getFarmerID: "+app.farmerInfo.getFarmerID());
                        Intent intent = new Intent(LocationActivity.this, TapActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onTtemLongTouch(View view, int position) {
                Log.d(TAG, "onTtemLongTouch: "+position);
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting location makes the next fix trigger a new fetch, whose message then
                // ends the refresh.
                locationService.start();
            }
            @Override
            public void onLoadMore() {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout queding_ditu = (RelativeLayout) findViewById(R.id.queding_farmer);
        queding_ditu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationActivity.this, FarmerMapLocationActivity.class);

                Bundle bundle = new Bundle();
                // These keys match the ones FarmerMapLocationActivity reads. The doubles go out as
                // String.valueOf text (for example "0.0" before any fix), and the map screen
                // parses them back with Double.valueOf.
                bundle.putStringArrayList("LatitudeArray",mFarmersLatitude);
                bundle.putStringArrayList("LongitudeArray",mFarmersLongitude);
                bundle.putString("Latitude",String.valueOf(mLatitude));
                bundle.putString("Longitude",String.valueOf(mLongitude));
                bundle.putStringArrayList("NmaeString",mNmaeString);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void logMsg(String str) {
    }
    /**
     * 定位SDK监听函数
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or a server-error fix is dropped without showing the dialog or starting a
            // fetch.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                    showProgressDialog("加载中...");
                    // Every accepted fix starts its own fetch with the coordinates copied into the
                    // runnable, and the same values are kept for the map button.
                    getShopRunnable getshop =new getShopRunnable(location.getLatitude(),location.getLongitude());
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    mExecutorService.execute(getshop);
            }
        }

    };

    /**
     * Stop location service
     */
    @Override
    protected void onStop() {
        // Unregistering here pairs with the registration in onStart, so repeated start/stop cycles
        // do not leave the listener registered more than once.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = ((MyApplication) getApplication()).locationService;
        //获取locationservice实例，建议应用中只初始化1个location实例，然后使用，可以参考其他示例的activity，都是通过此种方式获取locationservice实例的
        //注册监听
        locationService.registerListener(mListener);
        // With a "from" value of 0 or no extra, the default option is used; with 1, getOption is
        // used; any other value keeps whatever option the service already had.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
    }

    @TargetApi(23)
    private void getPersimmions() {
        // Runtime permission checks apply only from API 23; onStart starts location without
        // waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // Only the permissions still missing are requested, in a single request.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        boolean tag = true;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (!shouldShowRequestPermissionRationale(permission)){
                permissionsList.add(permission);
                tag = false;
            }
        }
        return tag;
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Runs on the executor thread. getShopList fills a new list, which is posted back to
     * onHandleMessage with its return code.
     */
    public class getShopRunnable implements Runnable{
        /**
         * Copied at construction, so a later fix cannot change the position this request uses.
         */
        double lat;
        double lng;
        public getShopRunnable(double latitude,double longitude){
            lat=latitude;
            lng=longitude;
        }
        @Override
        public void run() {
            // getShopList fills the list and returns a code. A code of 0 posts what 99 with the
            // list, and any other code posts what 100 with the code alone.
            ArrayList<FarmerListModel> list = new ArrayList<FarmerListModel>();
            int ret = new FarmerBll(getContext()).getShopList(lat,lng,list);
            if(ret == 0){
                sendMessage(99,ret,list);
            }else {
                sendMessage(100,ret);
            }
        }
    }
}
