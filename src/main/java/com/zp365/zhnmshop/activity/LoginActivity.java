/*
 * Signs a member in with account and password. The login button checks that both fields are
 * non-empty, shows a progress dialog, and runs LoginRunnable on a new cached thread pool. The
 * runnable calls LoginBll.getLogin and posts 99 for code 0 or 100 for anything else.
 * onHandleMessage closes the dialog, then either toasts success and finishes, or toasts the text
 * from app.getHttpResult(). A register button opens RegisterActivity.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.bll.LoginBll;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginActivity extends BaseActivity {
    private EditText account, password;
    public Context mCpntext;
    private ExecutorService mExecutorService;
    private LoginRunnable mLoginRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.title_text)).setText("会员登录");
        initTitleView();
        initHandler();
        // Assigned after the listeners are attached. It is read only when register is tapped, and
        // by then it is set.
        mCpntext = this;

    }

    @Override
    protected Context getContext() {
        return this;
    }

    public void initTitleView() {
        /**
         * 顶部导航栏
         */
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout register_btn = (RelativeLayout) findViewById(R.id.register_btn);
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCpntext, RegisterActivity.class);
                startActivity(intent);
            }
        });

        account = (EditText) findViewById(R.id.edit_olduser_username);
        password = (EditText) findViewById(R.id.edit_olduser_password);
        Button button = (Button) findViewById(R.id.login_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain emptiness check with no trimming, so a field holding only spaces passes.
                if (account.getText().toString().equals("") || password.getText().toString().equals("")) {
                    toastCenterShortshow("账户或密码不能为空");
                } else {
                    showProgressDialog("登录中.....");
                    // Every press creates a new pool, so a second press while a login is running
                    // starts another one.
                    mExecutorService = Executors.newCachedThreadPool();
                    mLoginRunnable = new LoginRunnable();
                    mExecutorService.execute(mLoginRunnable);
                }
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        switch (msg.what) {
            case 99:
                hideProgressDialog();
                toastCenterShortshow("登录成功!");

                finish();

                break;

            case 100:
                hideProgressDialog();
                // Failure shows the text held by app.getHttpResult() rather than a fixed message.
                toastCenterShortshow(app.getHttpResult());
                break;
        }
    }

    int ret = 1;

    private class LoginRunnable implements Runnable {
        @Override
        public void run() {
            // Both fields are read on the worker thread. Any non-zero code counts as failure.
            int ret = new LoginBll(getContext()).getLogin(account.getText().toString(), password.getText().toString());
            if (ret == 0) {
                sendMessage(99);
            } else {
                sendMessage(100);
            }
        }
    }
}
