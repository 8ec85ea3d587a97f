/*
 * Registration screen: the user enters a phone number, an SMS code and a password twice, and must
 * tick the agreement. Both the get-code button and the register button run RegisterRunnable on a
 * new cached thread pool, and isGettingVerify decides whether the run requests a code or submits
 * the registration. The worker posts what=99 for success or 100 for failure, with arg1 1 for the
 * code request and 2 for registration. onHandleMessage handles these on the main thread by
 * starting a 60-second countdown, opening the login screen or showing a toast. The worker writes
 * ret, and setVerifyCountDown reads it.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.bll.GetVerifyCodeBll;
import com.zp365.zhnmshop.bll.RegisterPassBll;
import com.zp365.zhnmshop.util.AppInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    public EditText account, edit_msg, mima1, mima2;
    public Button msg_btn;
    public JSONObject phonemsg;
    public String TAG = "RegisterActivity";
    /**
     * Flipped by the agreement image; the register button refuses to submit while it is false.
     */
    public boolean isAgreement = false;
    private ImageView img_agreement;
    /**
     * Set true when a countdown starts and false when its background loop ends.
     */
    private boolean isCountDown = false;
    /**
     * Written by both buttons and the countdown, and read by the worker thread to pick its branch.
     */
    public boolean isGettingVerify = false;
    private RegisterRunnable mRegisterRunnable;
    private ExecutorService mExecutorService;
    /**
     * Holds the last server result code. It starts at 2 and is reset to 2 once a countdown starts,
     * so setVerifyCountDown needs a fresh 0 from the latest request.
     */
    private int ret = 2;//是否有效标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();
        initHandler();
    }


    @Override
    protected Context getContext() {
        return this;
    }


    public void initView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        img_agreement = (ImageView) findViewById(R.id.img_agreement);
        account = (EditText) findViewById(R.id.edit_register_passport);
        edit_msg = (EditText) findViewById(R.id.edit_register_code);
        mima1 = (EditText) findViewById(R.id.edit_register_password);
        mima2 = (EditText) findViewById(R.id.edit_register_password2);
        msg_btn = (Button) findViewById(R.id.button_register_getcode);
        Button register_btn = (Button) findViewById(R.id.register_btn);

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag and swaps the icon between check and no_tick to match.
                if (isAgreement) {
                    isAgreement = false;
                    img_agreement.setImageDrawable(getResources().getDrawable(R.mipmap.no_tick));
                } else {
                    isAgreement = true;
                    img_agreement.setImageDrawable(getResources().getDrawable(R.mipmap.check));
                }
            }
        });

        msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: msg_btn");
                // The phone is checked before any request; an invalid number only shows a toast.
                if (AppInfo.isCorrectPhone(account.getText().toString().trim())) {
                    // the runnable picks its branch from this flag, so it must be set first
                    isGettingVerify = true;
                    mExecutorService = Executors.newCachedThreadPool();
                    mRegisterRunnable = new RegisterRunnable();
                    mExecutorService.execute(mRegisterRunnable);
				} else {
					simpleShowToast("请输入正确的手机号");
				}
            }
        });

        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: register_btn");

                // With an invalid phone number this click does nothing, with no toast.
                if (AppInfo.isCorrectPhone(account.getText().toString().trim())) {

                    // The checks run in order (agreement, matching passwords, non-empty code), and
                    // the first failure shows a toast and returns before any dialog or request.
                    if(!isAgreement == true){
                        toastCenterLongshow("请您勾选同意智慧农贸商城服务协议!");
                        return;
                    }

                    // The passwords are compared as typed, and a mismatch clears both fields.
                    if(!mima1.getText().toString().equals(mima2.getText().toString())){
                        toastCenterLongshow("您输入的两次密码不一致，请更正密码！");
                        mima1.setText("");
                        mima2.setText("");
                        return;
                    }

                    if(edit_msg.getText().toString().equals("")){
                        toastCenterLongshow("验证码不能为空");
                        return;
                    }

                    // Either reply message, 99 or 100, hides this dialog in onHandleMessage.
                    showProgressDialog("正在加载，请耐心等待...");

                    // Must be false before execute so the runnable takes the registration branch.
                    isGettingVerify = false;
                    mExecutorService = Executors.newCachedThreadPool();
                    mRegisterRunnable = new RegisterRunnable();
                    mExecutorService.execute(mRegisterRunnable);

                }
            }
        });

    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Success: arg1 1 means a code was sent and 2 means registration succeeded.
            case 99:
                hideProgressDialog();
                switch (msg.arg1) {
                    case 1:
                        // setVerifyCountDown checks ret again before it starts anything.
                        setVerifyCountDown();
                        break;
                    case 2:
                        toastCenterLongshow("您已经成功注册！");

                        // Opens LoginActivity; this screen is not finished, so it stays on the
                        // back stack.
                        Intent intent = new Intent();
                        intent.setClass(RegisterActivity.this, LoginActivity.class);
                        startActivity(intent);

                        break;
                    default:
                        break;
                }
                break;
            case 100:
                hideProgressDialog();
                switch (msg.arg1) {
                    case 1:
                        toastCenterLongshow("验证码获取失败");
                        break;
                    case 2:
                        // A failed registration shows the server message stored on app, if there
                        // is one; a failed code request uses fixed text.
                        String httpResult = app.getHttpResult();
                        if(httpResult != null)
                            toastCenterLongshow(httpResult);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * ret 0 shows the confirm text, starts the countdown and resets ret to 2. ret 2 shows a
     * failure toast, and any other value does nothing. Example: a reply of 0 leads to the
     * countdown, and a later call with no new request sees 2 and shows the failure toast.
     */
    public void setVerifyCountDown() {
        if (ret == 0) {
            toastCenterLongshow(getString(R.string.login_confirm_msg));
            new GetVerifyCountDown().execute("");
            ret = 2;
            isCountDown = true;
        } else if (ret == 2) {
            toastCenterLongshow("获取验证码失败");
            Log.d(TAG, "setVerifyCountDown: 11111111");
        }
    }


    /**
     * Disables msg_btn before starting, shows the seconds left on it once per second, then
     * re-enables it.
     */
    class GetVerifyCountDown extends AsyncTask<String, String, Integer> {
        int count = 60;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            msg_btn.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // The label reads 60, 59, … 1. An interrupted sleep skips the decrement, so that
            // second is shown again.
            while (count > 0) {
                try {
                    publishProgress(count + "");
                    Thread.sleep(1000);
                    count--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            isCountDown = false;
            return 0;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            msg_btn.setText(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Once the countdown ends, the button can request again and isGettingVerify is cleared
            // for the next click.
            msg_btn.setText("再次获取验证码");
            msg_btn.setEnabled(true);
            isGettingVerify = false;
            edit_msg.setEnabled(true);
        }

    }


    private class RegisterRunnable implements Runnable {

        @Override
        public void run() {
            // An exception in either branch is reported as that branch's failure, so
            // onHandleMessage hides the progress dialog and takes its failure path.
            if (isGettingVerify) {
                try {
                    // Sends the trimmed phone number; a result of 0 means the code was sent.
                    ret = new GetVerifyCodeBll(app).getVerifyCode(account.getText().toString().trim());
                    Log.d(TAG, "GetVerifyCodeBll----ret:" + ret);
                    Log.d(TAG, "run: ");
                    if (ret == 0) {
                        //获取验证码成功
                        sendMessage(99, 1);
                    } else {
                        sendMessage(100, 1);
                    }
                    // This reset runs only after a normal reply. If the call throws, the flag
                    // stays true until the register click or the end of the countdown clears it.
                    isGettingVerify = false;
                } catch (Exception e) {
                    sendMessage(100, 1);
                }
            } else {
                try {
                    // Submits the trimmed phone, code and both passwords; a result of 0 means
                    // registered.
                    ret = new RegisterPassBll(app).RegisterLogin(account.getText().toString().trim(), edit_msg.getText().toString().trim(), mima1.getText().toString().trim(),mima2.getText().toString().trim());
                    Log.d(TAG, "注册登陆ret:" + ret);
                    if(ret == 0){
                        //注册成功
                        sendMessage(99, 2);
                    } else {
                        sendMessage(100, 2);
                    }

                } catch (Exception e) {
                    sendMessage(100, 2);
                }
            }
        }
    }

}
