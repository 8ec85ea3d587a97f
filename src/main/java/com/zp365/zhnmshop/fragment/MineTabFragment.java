/*
 * Builds the account tab. onCreateView inflates the layout, and initListener looks up the views
 * and attaches the listeners. onStart then redraws the header from myapp's login state each time
 * the fragment starts, so initListener must have run first. Most entries in onClick check
 * myapp.isLogined() and either open an activity or call myapp.gotoLoginActivity(). The shop
 * manager entry instead runs a ShopAuthentication task on a lazily created thread pool, and its
 * reply returns as message 99 with arg1 11 or 15, which onHandleMessage routes to
 * getAuthenticationSuccess or gotoAuthenticationSuccess.
 */
package com.zp365.zhnmshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.AcountInfoActivity;
import com.zp365.zhnmshop.activity.DiZhiActivity;
import com.zp365.zhnmshop.activity.DingDanActivity;
import com.zp365.zhnmshop.activity.MoreSettingActivity;
import com.zp365.zhnmshop.activity.ShopAuthenticationActivity;
import com.zp365.zhnmshop.activity.ShopManagerBaseActivity;
import com.zp365.zhnmshop.activity.ShouCanActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.activity.ZuJiActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.LoginBll;
import com.zp365.zhnmshop.bll.ShopManageBll;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MineTabFragment extends BaseFragment implements View.OnClickListener {
    View mView;
    private Context mContext;
    public MyApplication myapp;
    private ExecutorService mExecutorService;

    TextView login_name;
    TextView login_phone;
    ImageView account_icon;
    RelativeLayout titleleft_layout;

    private String TAG = "MineTabFragment";
    CustomImageLoader customImageLoader;

    TapActivity mAcitivty = (TapActivity) getActivity();
    /**
     * Passed unchanged to getMemberOrders by getMyOderRunnable; nothing in this class assigns them
     * after initialisation, so they stay 0 unless set from outside.
     */
    public int order1 = 0;
    public int order2 = 0;
    public int order3 = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_mine, container, false);
        customImageLoader = new CustomImageLoader();
        mContext = getActivity();
        // myapp is read by onStart, both click listeners and the worker runnables, so it must be
        // assigned here; onCreateView runs before onStart in the fragment lifecycle.
        myapp = (MyApplication) mContext.getApplicationContext();
        // initListener must come before onStart, which writes to login_name, login_phone,
        // account_icon and titleleft_layout; initHandler is set up before any task can call
        // sendMessage.
        initListener();
        initHandler();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //Fragment可见
            Log.d(TAG, "setUserVisibleHint: ");
        } else {
            //Fragment不可见
            Log.d(TAG, "setUserVisibleHint: 1111");
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Fragment 1", "onStart");
        // Runs on every start, so coming back from the login page or another screen refreshes the
        // header; titleleft_layout, the logout entry, is visible only while logged in.
        if (myapp.isLogined()) {
            login_name.setText("已登录");
            login_phone.setText(myapp.userInfo.getTelephone());
            titleleft_layout.setVisibility(View.VISIBLE);
            // The stored image path is appended directly to a fixed base address with no separator
            // added, so the path must supply its own leading slash.
            customImageLoader.loadImage("http://image.mall.example" + myapp.userInfo.getImageUriPath(), account_icon);
        } else {
            login_name.setText("未登录");
            login_phone.setText("点击登录账号");
            titleleft_layout.setVisibility(View.GONE);
        }
    }

    public void initListener() {
        login_name = (TextView) mView.findViewById(R.id.login_name);
        login_phone = (TextView) mView.findViewById(R.id.login_phone);

        account_icon = (ImageView) mView.findViewById(R.id.account_icon);
        titleleft_layout = (RelativeLayout) mView.findViewById(R.id.titleleft_layout);

        // Logout asks for confirmation first, and only the right button acts. It clears the
        // session and resets the header at once to the same logged-out state that onStart would
        // show, plus the default launcher icon.
        titleleft_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog(NOTICE_WARN, "注销登录", "确定注销登录", "取消", "确定", new OnDialogButtonClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        myapp.logoutUserInfo();
                        login_name.setText("未登录");
                        login_phone.setText("点击登录账号");
                        account_icon.setImageResource(R.mipmap.ic_launcher);
                        titleleft_layout.setVisibility(View.GONE);

                    }
                });
            }
        });


        // These locals exist only to attach the listener; every one routes to onClick below, which
        // tells them apart by view id.
        RelativeLayout rtitle = (RelativeLayout) mView.findViewById(R.id.dingdantitle);
        RelativeLayout daifukuan = (RelativeLayout) mView.findViewById(R.id.daifukuan);
        RelativeLayout daifahuo = (RelativeLayout) mView.findViewById(R.id.daifahuo);
        RelativeLayout daishouhuo = (RelativeLayout) mView.findViewById(R.id.daishouhuo);
        RelativeLayout daipingjia = (RelativeLayout) mView.findViewById(R.id.daipingjia);
        RelativeLayout shouhuodizhi = (RelativeLayout) mView.findViewById(R.id.shouhuodizhi);
        RelativeLayout shoucandianpu = (RelativeLayout) mView.findViewById(R.id.shoucandianpu);
        RelativeLayout liulanlishi = (RelativeLayout) mView.findViewById(R.id.liulanlishi);
        RelativeLayout gengduoshezhi = (RelativeLayout) mView.findViewById(R.id.gengduoshezhi);
        RelativeLayout tologinbtn = (RelativeLayout) mView.findViewById(R.id.account_layout);
        RelativeLayout shopmanager = (RelativeLayout) mView.findViewById(R.id.shopmanager);


        rtitle.setOnClickListener(this);
        daifukuan.setOnClickListener(this);
        daifahuo.setOnClickListener(this);
        daishouhuo.setOnClickListener(this);
        daipingjia.setOnClickListener(this);
        shouhuodizhi.setOnClickListener(this);
        shoucandianpu.setOnClickListener(this);
        liulanlishi.setOnClickListener(this);
        gengduoshezhi.setOnClickListener(this);
        tologinbtn.setOnClickListener(this);
        shopmanager.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The five order entries open DingDanActivity with title_id 0 to 4, in the order
        // dingdantitle, daifukuan, daifahuo, daishouhuo, daipingjia; for example, tapping
        // daishouhuo sends title_id 3. Every case except gengduoshezhi sends a logged-out user to
        // the login page instead.
        switch (v.getId()) {

            case R.id.dingdantitle:
                Log.d(TAG, "onClick: dingdantitle");
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("title_id", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }
                break;
            case R.id.daifukuan:
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("title_id", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }
                break;
            case R.id.daifahuo:
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("title_id", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }
                break;
            case R.id.daishouhuo:
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("title_id", 3);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }
                break;
            case R.id.daipingjia:
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DingDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("title_id", 4);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }
                break;
            case R.id.shouhuodizhi:
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), DiZhiActivity.class);
                    Bundle bundle = new Bundle();
                    // DiZhiActivity is opened with chooseID 0 from this entry.
                    bundle.putInt("chooseID", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }
                Log.d(TAG, "onClick: shouhuodizhi");

                break;
            case R.id.account_layout:
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), AcountInfoActivity.class);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }
                Log.d(TAG, "onClick: gengduoshezhi");
                break;
            case R.id.shoucandianpu:
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), ShouCanActivity.class);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }
                Log.d(TAG, "onClick: shoucandianpu");
                break;
            case R.id.liulanlishi:
                if (myapp.isLogined()) {
                    Intent intent = new Intent(getActivity(), ZuJiActivity.class);
                    startActivity(intent);
                } else {
                    myapp.gotoLoginActivity();
                }
                Log.d(TAG, "onClick: liulanlishi");
                break;
            case R.id.shopmanager:
                if (myapp.isLogined()) {
                    // A logged-in user gets a server check instead of a direct navigation; which
                    // screen opens is decided later in onHandleMessage from the reply.
                    getAuthentication();
                } else {
                    myapp.gotoLoginActivity();
                }
                break;
            case R.id.gengduoshezhi:
                // This is the only entry that opens without a login check.
                Intent intent = new Intent(getActivity(), MoreSettingActivity.class);
                startActivity(intent);
                Log.d(TAG, "onClick: gengduoshezhi");
                break;
        }
    }

    public void getAuthentication() {
        // The pool is created on first use and then reused. Each tap submits a new
        // ShopAuthentication task, so several taps start several independent checks.
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        ShopAuthentication shopAuthentication = new ShopAuthentication();
        mExecutorService.execute(shopAuthentication);

    }

    /**
     * Reached when ShopManageBll.ShopAuthentication returned 0. If myapp.getHttpResult() is "0",
     * only the under-review toast is shown; any other value opens ShopManagerBaseActivity.
     */
    public void getAuthenticationSuccess() {

        if (myapp.getHttpResult().equals("0")) {
            toastCenterShortshow("店铺申请正在审核中...");
        } else {
            Intent intent = new Intent(getActivity(), ShopManagerBaseActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Reached when the check returned 5; opens ShopAuthenticationActivity so the user can apply.
     */
    public void gotoAuthenticationSuccess() {
        Intent intent = new Intent(getActivity(), ShopAuthenticationActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onHandleMessage(Message msg) {

        super.onHandleMessage(msg);
        // Every reply closes the progress dialog before dispatching, whether the request succeeded
        // or failed.
        hideProgressDialog();
        // Messages with what 100, the error path of both runnables, fall to default and change
        // nothing on screen.
        switch (msg.what) {
            // 99: request finished, arg1 tells which result
            case 99:
                switch (msg.arg1) {
                    case 11:
                        getAuthenticationSuccess();
                        break;
                    case 15:
                        gotoAuthenticationSuccess();
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    //获取订单数据请求
    public class getMyOderRunnable implements Runnable {
        @Override
        public void run() {


            // Reads myapp.userInfo on the worker thread, so a user must be logged in before this
            // task is submitted.
            String uid = myapp.userInfo.getUid();
            LoginBll bll = new LoginBll(getContext());
            // A return of 0 is reported as message 99; any other code is reported as 100.
            int ret = bll.getMemberOrders(uid, order1, order2, order3);
            if (ret == 0) {
                sendMessage(99);
            } else {
                sendMessage(100);
            }
        }
    }

    public class ShopAuthentication implements Runnable {
        @Override
        public void run() {

            ShopManageBll bll = new ShopManageBll(getContext());
            // Runs only after onClick has confirmed the login, since it dereferences
            // myapp.userInfo for the uid.
            int ret = bll.ShopAuthentication(myapp.userInfo.getUid());
            // Return codes map as follows: 0 becomes (99, 11), 5 becomes (99, 15), and anything
            // else becomes (100, code). For example, a return of 7 posts what 100 with arg1 7.
            if (ret == 0) {
                sendMessage(99, 11);
            } else if (ret == 5) {
                // shop not yet authenticated: open the authentication page
                sendMessage(99, 15);
            } else {
                sendMessage(100, ret);
            }

        }
    }

}
