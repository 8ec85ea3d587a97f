/*
 * Full-screen splash that stays for at least two seconds, then opens StartLoadingActivity on first
 * launch or TapActivity otherwise. Three workers start together. GotoHomeTask sleeps off the rest
 * of the two seconds in the background and switches screens in onPostExecute. CountDownThread
 * posts a cycling dot string for the label about three times a second. TimeOutThread posts 999
 * after about 30 seconds if the activity is still open, which shows a network-error dialog.
 * getDataOver, set when the wait ends, and isFinishing() together tell the threads and the handler
 * when to stop.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.util.AppInfo;

import java.util.Timer;
import java.util.TimerTask;

public class MainLoadActivity extends BaseActivity {

    public static final String TAG = "MainLogoActivity";
    private TextView textView;
    private long endTime;
    private long startTime;
    private boolean getDataOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.acitvity_mainload);
        initHandler();
        initView();

    }

    protected void initView() {
        Log.d(TAG, "MainLogoActivity初始化");
        textView = (TextView) findViewById(R.id.textView1);
        startTime = System.currentTimeMillis();

        try {
            new GotoHomeTask().execute("");
            new CountDownThread().start();
            new TimeOutThread().start();
        } catch (Exception e) {
        }

    }

    /**
     * Sleeps for whatever is left of 2000 ms since startTime. Example: after 500 ms it sleeps
     * 1500; after 2300 ms it does not sleep. getDataOver is set even if the sleep is interrupted.
     */
    private void checkTimeOut() {
        endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time < 2000) {
            try {
                Thread.sleep(2000 - time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        getDataOver = true;

    }

    private void gotoTabIndexActivity() {
        // Posts an empty message after 1000 ms from a Timer thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                sendMessage();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 1000);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 999) {
            // Both buttons just close the splash.
            showNoticeDialog(NOTICE_WARN, "提示", "您的网络异常，请保持网络畅通后重试", "取消", "确定", new OnDialogButtonClickListener() {

                @Override
                public void onRight() {
                    finish();
                }

                @Override
                public void onLeft() {
                    finish();
                }
            });
        } else {
            // 活动结束时，不更新提示
            if (isFinishing() && getDataOver)
                return;
            // Every other message carries the dot string from CountDownThread.
            textView.setText((String) msg.obj);
        }

    }

    public void onLogin(View v) {
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    class GotoHomeTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                System.out.println("AppInfo.netWorkdType--->:" + AppInfo.netWorkdType);
                checkTimeOut();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the wait. finish() makes isFinishing() true, which lets
            // the other two threads end.
            if (app.isFirstLanch()) {
                startActivity(new Intent(getContext(), StartLoadingActivity.class));
            } else {
                startActivity(new Intent(getContext(), TapActivity.class));
            }
            finish();
        }
    }

    class CountDownThread extends Thread {
        @Override
        public void run() {
            int dotPhase = 1;
            String count = "";
            // Stops only when the activity is finishing and the wait is also over. If the error
            // dialog finishes the splash before two seconds, this thread keeps running until the
            // wait ends.
            while (!isFinishing() || !getDataOver) {
                try {
                    Thread.sleep(333);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Cycles "..", "...", "." every 333 ms, so one full cycle takes about a second.
                switch (dotPhase) {
                    case 1:
                        count = "..";
                        dotPhase = 2;
                        break;
                    case 2:
                        count = "...";
                        dotPhase = 3;
                        break;
                    case 3:
                        count = ".";
                        dotPhase = 1;
                }
                sendMessage(0, count);

            }
        }
    }

    class TimeOutThread extends Thread {
        int secondsLeft = 30;

        @Override
        public void run() {
            super.run();
            try {
                // Counts down one second per loop, so 30 steps take about 30 s. The count stops
                // early once the activity finishes.
                while (!isFinishing() && secondsLeft > 0) {
                    secondsLeft--;
                    Thread.sleep(1000);
                }
                // The dialog appears only if the splash has not already moved on.
                if (!isFinishing()) {
                    sendMessage(999);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
