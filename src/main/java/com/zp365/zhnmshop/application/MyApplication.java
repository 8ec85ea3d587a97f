/*
 * Holds app-wide state for the shop client: the signed-in user, the selected farm, a stack of open
 * activities, and values that business-layer classes pass back to screens. onCreate sets up the
 * image loader, the location service, the vibrator and the Baidu map SDK. It then builds empty
 * UserInfo and FarmerListModel objects and refills them from the "ZHNM" SharedPreferences file.
 * User and farm data are written back with saveUserInfo and saveFarmerInfo, and user data is
 * cleared with logoutUserInfo, all in that same file. Activities register through addActivity and
 * removeActivity so that exit, extiAll and backToHomeActivity can finish them from newest to
 * oldest.
 */
package com.zp365.zhnmshop.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.gartetix.LocationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.model.OderListModel;
import com.zp365.zhnmshop.model.UserInfo;

import java.util.ArrayList;

public class MyApplication extends Application {

    /**
     * Open activities in registration order: index 0 is the oldest and is the one
     * backToHomeActivity keeps. The list is only created at the end of onCreate, so every method
     * that touches it relies on onCreate having run first.
     */
    private ArrayList<Activity> activities;

    private String TAG = "MyApplication";
    /**
     * The volatile fields are read and written from more than one thread. For example, DiQuListBll
     * stores the server message through setHttpResult. volatile makes each single write visible to
     * other threads, but a read followed by a write is not atomic.
     */
    public volatile UserInfo userInfo;
    public volatile FarmerListModel farmerInfo;
    public Vibrator mVibrator;
    public LocationService locationService;
    public volatile  String httpResult;
    public volatile  String addrID;
    public volatile  boolean httpSuccess;

    public OderListModel mOderListModel;
    @Override
    public void onCreate()
    {
        super.onCreate();

        /* 初始化imageLoader */
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        //Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(configuration);


        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(VIBRATOR_SERVICE);

        // The Baidu map SDK has to be initialized with the application context before any of its
        // map components are used.
        SDKInitializer.initialize(getApplicationContext());

        //初始化的时候 填写一次信息
        userInfo = new UserInfo();
        // Both model objects must exist before getFarmerInfo and getUserInfo run, because those
        // methods only call setters on them and would throw NullPointerException on a null field.
        farmerInfo = new FarmerListModel();
        //首先恢复农场信息
        getFarmerInfo();
        getUserInfo();

        Log.d(TAG, "onCreate: ");
        activities=new ArrayList<Activity>();
    }

    /**
     * 退出所有栈实例
     */
    public void exit(){
        // Passing stopIndex -1 makes finishActivity walk every index down to 0. With three
        // activities it finishes 2, 1 and 0, and then System.exit(0) ends the process. With an
        // empty list, lastIndex is -1, the loop does not run, and the process still exits.
        try{
            finishActivity(activities.size()-1, -1);
            System.exit(0);
        }catch(Exception e){
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    private void finishActivity(int lastIndex,int stopIndex){
        // Walks from lastIndex down to stopIndex, newest first, without including stopIndex
        // itself. Null entries are skipped. Finished activities stay in the list; only
        // removeActivity takes them out.
        for(int i =lastIndex;i>stopIndex;i--){
            Activity activity=activities.get(i);
            if(activity!=null){
                activity.finish();
            }
        }
    }

    /**
     * 结束所有实例
     */
    public void extiAll() {
        try {
            // A null or empty list finishes nothing, but control still falls through to
            // System.exit below.
            if(activities==null||activities.isEmpty()){
            }else{
                // Finishes every entry from last to first. Unlike finishActivity, this loop has no
                // null check.
                for (int i =activities.size()-1; i >-1; i--) {
                    Activity activity=activities.get(i);
                    activity.finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try block, so the process ends here whether or not finishing an
        // activity threw.
        System.exit(0);
    }



    public void addActivity(Activity activity){
        activities.add(activity);
    }

    public void removeActivity(Activity activity){
        // ArrayList.remove(Object) drops only the first entry equal to the argument. It does
        // nothing if the activity was never added.
        activities.remove(activity);
    }

    /**返回主页面*/
    public void backToHomeActivity(){
        // A stopIndex of 0 keeps the oldest activity: with four registered it finishes indices 3,
        // 2 and 1. With one activity or none, the loop does nothing.
        finishActivity(activities.size()-1,0);
    }

    public int getActicityCount() {
        return activities.size();
    }


    /**
     * Every preference read and write in this class goes to this one private file, so the user
     * keys and the farm keys share a single namespace.
     */
    public final String PREFS_NAME = "ZHNM";

    /**
     * saveUserInfo, logoutUserInfo and getUserInfo write and read the same literal strings rather
     * than these constants. Changing a constant alone therefore does not rename the stored key.
     */
    public final String TOKEN = "TOKEN";
    public final String TELEPHONE = "TELEPHONE";
    public final String UID = "UID";
    public final String NAME = "NAME";
    public final String MSG = "MSG";
    public final String IMAGEPATH = "IMAGEPATH";
    public final String SEX = "SEX";

    /**
     * 保存用户信息
     */
    public void saveUserInfo(){
        // Copies the seven userInfo fields into preferences. commit writes synchronously, and its
        // boolean result is ignored here.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // We need an Editor object to make preference changes.
        // All objects are from android.context.Context
        SharedPreferences.Editor editor = settings.edit();


        editor.putString("TOKEN",userInfo.getToken());
        editor.putString("TELEPHONE",userInfo.getTelephone());
        editor.putString("UID",userInfo.getUid());
        editor.putString("NAME",userInfo.getUserName());
        editor.putString("MSG",userInfo.getUserMsg());
        editor.putString("IMAGEPATH",userInfo.getImageUriPath());
        editor.putString("SEX",userInfo.getSex());


        // Commit the edits!
        editor.commit();
    }

    /**退出去需要清空用户信息*/
    public void logoutUserInfo(){
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // We need an Editor object to make preference changes.
        // All objects are from android.context.Context
        SharedPreferences.Editor editor = settings.edit();

        // Keys are overwritten with "" rather than removed. getUserInfo reads the same empty
        // values either way, and isLogined then reports false.
        editor.putString("TOKEN","");
        editor.putString("TELEPHONE","");
        editor.putString("UID","");
        editor.putString("NAME","");
        editor.putString("MSG","");
        editor.putString("IMAGEPATH","");
        editor.putString("SEX","");

        // Commit the edits!
        editor.commit();

        // The in-memory object is cleared as well, so the running session sees the logout without
        // rereading preferences.
        userInfo.setSex("");
        userInfo.setUid("");
        userInfo.setToken("");
        userInfo.setTelephone("");
        userInfo.setUserName("");
        userInfo.setImageUriPath("");
        userInfo.setUserMsg("");
    }

    /**
     * 读取用户信息
     */
    public void getUserInfo(){

        // Missing keys default to "", so a fresh install yields a UserInfo whose fields are all
        // empty strings.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        userInfo.setToken(settings.getString("TOKEN", ""));
        userInfo.setUid(settings.getString("UID", ""));
        userInfo.setUserName(settings.getString("NAME",""));
        userInfo.setUserMsg(settings.getString("MSG", ""));
        userInfo.setImageUriPath(settings.getString("IMAGEPATH","") );
        userInfo.setTelephone(settings.getString("TELEPHONE",""));
        userInfo.setSex(settings.getString("SEX",""));

    }


    /**
     * Returns true only on the first call ever made against this preference file. A missing key
     * reads as 0, so the method stores 101 and returns true; later calls read 101 and return
     * false. The call itself marks the launch, so a second check in the same session already
     * returns false.
     */
    public  boolean isFirstLanch(){
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int  FirstLanch = settings.getInt("FirstLanch",0);
        if(FirstLanch<=0){
            SharedPreferences.Editor editor = settings.edit();

            editor.putInt("FirstLanch",101);


            // Commit the edits!
            editor.commit();
            return true;
        }else{
            return false;
        }
    }


    /**
     * Preference key names shared by saveFarmerInfo and getFarmerInfo. A key must keep the same
     * name and value type on both sides.
     */
    public final String FarmerID  = "FarmerID";
    public final String SendScope = "SendScope";
    public final String FarmerName = "FarmerName";
    public final String Address = "Address";
    public final String Logo = "Logo";
    public final String Lng_baidu = "Lng_baidu";
    public final String Lat_baidu = "Lat_baidu";
    public final String Tel = "Tel";
    public final String Manager ="Manager";
    public final String ManagerPhone ="ManagerPhone";
    public final String CreateTime ="CreateTime";
    public final String UpdateTime ="UpdateTime";
    public final String IsDeleted ="IsDeleted";
    public final String FarmerInfo ="FarmerInfo";
    public final String BoothNumber ="BoothNumber";
    public final String UrlPrefix ="UrlPrefix";

    public final String Distance ="Distance";
    public final String s_Shops ="s_Shops";
    public final String nmsc_FarmerStaffs ="nmsc_FarmerStaffs";


    /**
     * 保存农场信息
     */
    public void saveFarmerInfo(FarmerListModel fm){
        // Writes fm to preferences only. The in-memory farmerInfo is not touched, so it reflects
        // the saved farm only after getFarmerInfo runs again, as it does in onCreate.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // We need an Editor object to make preference changes.
        // All objects are from android.context.Context
        SharedPreferences.Editor editor = settings.edit();

        // FarmerID, Distance, SendScope and IsDeleted are stored with typed putters. getFarmerInfo
        // must read them with the matching getInt or getBoolean, because SharedPreferences throws
        // ClassCastException when a key is read as a different type.
        editor.putInt(FarmerID,fm.getFarmerID() );
        editor.putInt(Distance,fm.getDistance() );
        editor.putInt(SendScope,fm.getSendScope());
        editor.putString(FarmerName,fm.getFarmerName() );
        editor.putString(Address,fm.getAddress() );
        editor.putString(Logo, fm.getLogo());
        editor.putString(Lng_baidu, fm.getLng_baidu());
        editor.putString(Lat_baidu, fm.getLat_baidu());
        editor.putString(Tel, fm.getTel());

        editor.putString(Manager,fm.getManager());
        editor.putString(ManagerPhone,fm.getManagerPhone());
        editor.putString(CreateTime,fm.getCreateTime());
        editor.putString(UpdateTime, fm.getUpdateTime());
        editor.putBoolean( IsDeleted,fm.isDeleted());
        editor.putString(FarmerInfo,fm.getFarmerInfo());
        editor.putString(BoothNumber,fm.getBoothNumber());
        editor.putString(UrlPrefix,fm.getUrlPrefix());
        editor.putString(s_Shops,fm.getS_Shops());
        editor.putString(nmsc_FarmerStaffs,fm.getNmsc_FarmerStaffs());

        // Commit the edits!
        editor.commit();
    }
    /**
     * 读取农场信息
     */
    public void getFarmerInfo(){

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);


        // Absent keys fall back to 0, "" or false. Before any save, farmerInfo therefore holds
        // FarmerID 0 and empty strings.
        farmerInfo.setFarmerID(settings.getInt(FarmerID,0 ) );
        farmerInfo.setSendScope(settings.getInt(SendScope,0));
        farmerInfo.setFarmerName(settings.getString(FarmerName,"") );
        farmerInfo.setAddress(settings.getString(Address, "") );
        farmerInfo.setLogo(settings.getString(Logo, ""));
        farmerInfo.setLng_baidu(settings.getString(Lng_baidu,""));
        farmerInfo.setLat_baidu(settings.getString(Lat_baidu,""));
        farmerInfo.setTel(settings.getString(Tel,""));

        farmerInfo.setManager(settings.getString(Manager,""));
        farmerInfo.setManagerPhone(settings.getString(ManagerPhone,""));
        farmerInfo.setCreateTime(settings.getString(CreateTime, "") );
        farmerInfo.setUpdateTime(settings.getString(UpdateTime, "") );
        farmerInfo.setDeleted(settings.getBoolean(IsDeleted,false));
        farmerInfo.setFarmerInfo(settings.getString(FarmerInfo,""));
        farmerInfo.setBoothNumber(settings.getString(BoothNumber,""));
        farmerInfo.setUrlPrefix(settings.getString(UrlPrefix,""));

        farmerInfo.setDistance(settings.getInt(Distance,0));
        farmerInfo.setS_Shops(settings.getString(s_Shops,""));
        farmerInfo.setNmsc_FarmerStaffs(settings.getString(nmsc_FarmerStaffs,""));


    }

    public OderListModel getOderListModel(){
        return  mOderListModel;
    }
    public void setOderListModel(OderListModel orderListModel){
        mOderListModel = orderListModel;
    }


    /**
     * Holds the last "Result" message stored by a business-layer parser, such as
     * DiQuListBll.pareJson. Each call overwrites it, so a reader sees only the most recent
     * request's message.
     */
    public void setHttpResult(String result){
        httpResult = result;
    }

    public String getHttpResult(){
        return httpResult;
    }

    public void setAddrID(String addrID){
        this.addrID = addrID;
    }

    public String getAddrID(){
        return addrID;
    }

    public void setHttpSuccess(boolean Success){
        httpSuccess = Success;
    }

    public boolean getHttpSuccess(){
        return httpSuccess;
    }
    /**
     * 跳转到登录界面
     */
    public void gotoLoginActivity() {
                /* 发送登录Action */
        Intent broadcastIntent = new Intent("android.intent.action.LOGOUT_BROADCAST_LOGIN");
        // Sends the broadcast and returns immediately; nothing here waits for a receiver to handle
        // it.
        sendBroadcast(broadcastIntent);
    }

    public boolean isLogined(){
        // Logged in means the token is non-null and non-empty. After logoutUserInfo the token is
        // "", so this returns false.
        if(userInfo.getToken() !=null && !userInfo.getToken().equals("")){
            return  true;
        }else{
            return false;
        }
    }

}
