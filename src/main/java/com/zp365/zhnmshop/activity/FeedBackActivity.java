/*
 * Feedback screen. The submit button only checks that the feedback field is not empty, then toasts
 * success and closes. onHandleMessage maps what 99 to the same toast and close, and what 100 to a
 * toast of the application's stored HTTP result text.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zp365.zhnmshop.R;

import java.util.concurrent.ExecutorService;

public class FeedBackActivity extends BaseActivity {

    private EditText feedback;
    private EditText contract;
    private ExecutorService mExecutorService;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        initTitleView();

    }

    public void initTitleView(){
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        feedback = (EditText) findViewById(R.id.feedback);
        contract = (EditText) findViewById(R.id.contract);

        Button tijiao = (Button) findViewById(R.id.tijiao);

        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exactly empty field is rejected. A field holding just spaces passes as
                // feedback.
                if (feedback.getText().toString().equals("")){

                    toastCenterShortshow("请填写反馈意见!");
                }else {

                    toastCenterShortshow("反馈提交成功!");

                    finish();
                }

            }
        });

    }

    private class FeedBcakRunnable implements  Runnable{

        @Override
        public void run() {


        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        // The dialog is hidden for any message code, including codes that no case below handles.
        hideProgressDialog();

        // what 99 = success, 100 = failure
        switch (msg.what){

            case 99:

                toastCenterShortshow("反馈提交成功!");

                finish();

                break;

            case 100:

                hideProgressDialog();

                // Shows the error text kept on the application object, not a fixed message.
                toastCenterShortshow(app.getHttpResult());

                break;


        }


    }
}
