/*
 * Settings screen with three active rows: personal info, which needs a login, cache clearing
 * behind a confirm dialog, and feedback. On creation it wires the row listeners and the back
 * button, then shows the cache size reported by DataCleanManager. Clearing the cache sets that
 * label to "0".
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.util.DataCleanManager;

public class MoreSettingActivity extends BaseActivity implements
        View.OnClickListener {

    private String TAG="MoreSettingActivity";
    /**
     * Shared by both navigation branches and reassigned on each click before it is started.
     */
    private Intent intent;
    public TextView cache_text;//缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moresetting);
        //个人设置
        RelativeLayout geren_btn = (RelativeLayout) findViewById(R.id.geren_btn);
        geren_btn.setOnClickListener(this);

        //清除缓存
        RelativeLayout qingli_btn = (RelativeLayout) findViewById(R.id.qingli_btn);
        qingli_btn.setOnClickListener(this);

        //反馈
        RelativeLayout fankui_btn = (RelativeLayout) findViewById(R.id.fankui_btn);
        fankui_btn.setOnClickListener(this);

        cache_text = (TextView)findViewById(R.id.cache_text);

        // Looks up left_btn, so it has to run after setContentView; the back button just finishes
        // this activity.
        initTitleView();

        // If the size lookup throws, the label keeps its layout text and the exception is only
        // printed.
        try {
            cache_text.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }



    public void initTitleView() {
        RelativeLayout left_btn = (RelativeLayout)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.geren_btn:
                // A guest is sent to the login flow through app instead of opening the account
                // screen.
                if (!app.isLogined()) {
                    app.gotoLoginActivity();
                } else {
                    //个人资料
                    intent = new Intent(MoreSettingActivity.this, AcountInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.qingli_btn:
                Log.d(TAG, "onClick: qingli_btn");
                // Only onRight, the "确定" button, clears anything; onLeft is empty, so cancelling
                // leaves the cache and the label unchanged.
                showNoticeDialog(NOTICE_SUCCESS, "清除缓存", "按确定清除缓存", "取消", "确定", new OnDialogButtonClickListener() {
                    @Override
                    public void onLeft() {
                    }

                    @Override
                    public void onRight() {
                        try {
                            DataCleanManager.clearAllCache(getApplicationContext());
                            // The label is reset to "0" rather than measured again, and only when
                            // clearAllCache returns without throwing.
                            cache_text.setText("0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.fankui_btn:
                Log.d(TAG, "onClick: fankui_btn");
                intent = new Intent(MoreSettingActivity.this, FeedBackActivity.class);
                startActivity(intent);
                break;
            // This case only logs; nothing is opened.
            case R.id.about_btn:
                Log.d(TAG, "onClick: about_btn");
                break;
        }
    }
}
