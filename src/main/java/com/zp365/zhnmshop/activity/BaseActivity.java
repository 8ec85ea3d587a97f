/*
 * Provides shared plumbing for the app's activities: a Handler that subclasses feed through the
 * sendMessage overloads, a reusable notice dialog with left and right callbacks, a loading
 * ProgressDialog guarded by a countdown timer, and toast helpers. showProgressDialog starts an
 * OverTimeThread on an executor. After its seconds run out, the thread posts what 117, which the
 * handler routes to onTimeOut to close the dialog. Any dismiss or cancel of the dialog stops the
 * timer. Subclasses must call initHandler before anything sends a message, and must implement
 * getContext, which the dialogs and most toasts use.
 */
package com.zp365.zhnmshop.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.widget.CustomNoticeDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Values for the type argument of showNoticeDialog, passed unchanged to CustomNoticeDialog.
     */
    public final static int NOTICE_WARN = 0;
    public final static int NOTICE_SUCCESS = 1;
    public static final String TAG = "BaseActivity";
    /**
     * Assigned only by initHandler, and every sendMessage overload uses it, so it must be set
     * before the first send. That includes the timeout message the progress timer posts.
     */
    public Handler mHandler;
    private ProgressDialog mProgressDialog;
    private CustomNoticeDialog mNoticeDialog;
    private OverTimeThread mOverTimeThread;
    /**
     * Set true when the countdown fires and reset to false whenever a new countdown starts.
     */
    private boolean isTimeOut=false;
    public MyApplication app;
    /**
     * Ready-made callbacks for a no-network notice: left opens the wireless settings screen, right
     * closes this activity.
     */
    protected OnDialogButtonClickListener networkDialogButtonClickListener;
    private ExecutorService mExecutorService;
    private boolean isClearMemoryCashOnDestory=true;

    /**
     * Callbacks of the notice dialog currently shown; replaced on every showNoticeDialog call.
     */
    private OnDialogButtonClickListener onDialogButtonClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The application object is cast to MyApplication, so this throws ClassCastException if
        // the app runs under any other Application class.
        app = (MyApplication) getApplicationContext();
        initNetworkDialogListener();

        app.addActivity(this);

    }

    protected void initHandler(){
        // Created without a Looper argument, so it binds to the thread that calls initHandler (the
        // main thread when called from onCreate), and its messages are handled there.
        mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                // what 117 is reserved for the progress timeout. A subclass message with that
                // value would run onTimeOut instead of reaching onHandleMessage.
                if (msg.what==117){
                    onTimeOut();
                }else{
                    onHandleMessage(msg);
                }

            }
        };
    }


    protected void initNetworkDialogListener(){
        networkDialogButtonClickListener=new OnDialogButtonClickListener() {
            @Override
            public void onLeft() {
                // Request code 10 is what onActivityResult receives when the user comes back from
                // the settings screen.
                startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 10);
            }

            @Override
            public void onRight() {
                finish();
            }
        };
    }

    private void initNoticeDiaolog(int type,String title,String message,String leftStr,String rightStr){
        mNoticeDialog=new CustomNoticeDialog(getContext(),type,title,message,leftStr,rightStr);
        // The button listeners read the field at click time instead of capturing an argument, so
        // one dialog instance always forwards to the latest caller's callbacks.
        mNoticeDialog.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogButtonClickListener!=null){
                    onDialogButtonClickListener.onLeft();
                }

            }
        });

        mNoticeDialog.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogButtonClickListener!=null){
                    onDialogButtonClickListener.onRight();
                }
            }
        });
    }

    protected void showNoticeDialog(int type,String title,String message,String leftStr,String rightStr,OnDialogButtonClickListener onDialogButtonClickListener){
        this.onDialogButtonClickListener=onDialogButtonClickListener;
        // The dialog is built once from the first call's arguments; later calls update that same
        // instance through its setters.
        if (mNoticeDialog==null){

            initNoticeDiaolog(type,title,message,leftStr,rightStr);
        }else{
            mNoticeDialog.setType(type);
            mNoticeDialog.setTitle(title);
            mNoticeDialog.setNoticeText(message);
            mNoticeDialog.setLeftBtn(leftStr);
            mNoticeDialog.setRightBtn(rightStr);
        }
        // With no button labels, back or an outside tap closes the dialog; with either label set,
        // the user must press a button.
        if (leftStr==null&&rightStr==null){
            mNoticeDialog.setCancelable(true);
            mNoticeDialog.setCanceledOnTouchOutside(true);
        }else{
            mNoticeDialog.setCancelable(false);
            mNoticeDialog.setCanceledOnTouchOutside(false);
        }

        mNoticeDialog.show();
    }

    protected void dismissNoticeDialog(){
        if (mNoticeDialog!=null){
            mNoticeDialog.dismiss();
        }
    }

    private void initProgressDialog(String loadStr){
        mProgressDialog=new ProgressDialog(getContext());
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Both null and empty text fall back to the default loading string.
        if (loadStr==null){
            mProgressDialog.setMessage(getString(R.string.commom_loading));
        }else if (loadStr.equals("")){
            mProgressDialog.setMessage(getString(R.string.commom_loading));
        }else{
            mProgressDialog.setMessage(loadStr);
        }
        // Both dismissing and cancelling go through the overridable hooks below, which stop the
        // countdown.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onProgressDialogDismiss();
            }
        });

        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onProgressDialogCancle();
            }
        });
    }

    protected void showProgressDialog(String loadStr){
        // There are three cases. With no dialog yet, it is built with loadStr. If it exists but is
        // hidden, it is shown again, and its message is replaced only by non-empty text, so null
        // keeps the previous message. If it is already showing, it is left untouched. In every
        // case the countdown restarts below.
        if (mProgressDialog==null){
            initProgressDialog(loadStr);
            mProgressDialog.show();
        }else if (!mProgressDialog.isShowing()){
            if (loadStr!=null&&!loadStr.equals("")){
                mProgressDialog.setMessage(loadStr);
            }

            mProgressDialog.show();
        }
        if (mOverTimeThread!=null){
            if (mOverTimeThread.isAlive()){
                stopOverTimeThread();
            }
        }
        // 0 selects the default 60-second countdown; StartOverTimeThread also stops any earlier
        // timer itself.
        StartOverTimeThread(0);
    }



    /**
     * Overrides should call super so the countdown stops; otherwise what 117 still arrives when
     * the timer runs out.
     */
    protected void onProgressDialogDismiss(){
        stopOverTimeThread();
    }

    protected void onProgressDialogCancle(){
        stopOverTimeThread();
    }


    protected void hideProgressDialog(){
        if (mProgressDialog!= null){
            if (mProgressDialog.isShowing()){
                // Any exception from dismiss is swallowed, so hiding never fails for the caller.
                try{
                    mProgressDialog.dismiss();
                }catch (Exception e){
                    //出错了我也没办法啊
                }
            }
        }
    }


    /**
     * Runs on the handler's thread when the countdown ends. Hiding triggers the dismiss hook;
     * cancel then reports a cancel to onProgressDialogCancle.
     */
    protected void onTimeOut(){
        isTimeOut=true;
        if (mProgressDialog!=null){
            hideProgressDialog();
            mProgressDialog.cancel();
        }
    }

    /**
     * overTime: a positive value gives that many seconds, 0 the default 60, and a negative value
     * starts no timer, though any running one has already been stopped by then.
     */
    private void StartOverTimeThread(int overTime){

        isTimeOut=false;
        stopOverTimeThread();

        if (overTime>0){
            mOverTimeThread=new OverTimeThread(overTime);
        }else if(overTime==0){
            mOverTimeThread=new OverTimeThread();
        }else if(overTime<0){
            //负数时不启动超时线程
            return;
        }

        // A fresh pool is created for each timer; stopOverTimeThread has just shut the previous
        // one down.
        mExecutorService=Executors.newCachedThreadPool();

        mExecutorService.execute(mOverTimeThread);

    }

    private class OverTimeThread extends Thread{
        /**
         * 单位为秒，默认60秒
         */
        private int overTime=60;
        /**
         * Checked before each one-second sleep, so stopThread ends the loop within about a second
         * even without an interrupt.
         */
        private boolean keepCounting=true;
        public OverTimeThread(){

        }
        /**
         * @param overTime
         * 设置超时时间，秒为单位
         */
        public OverTimeThread(int overTime){
            this.overTime=overTime;
        }

        public void stopThread(){
            keepCounting=false;
        }

        @Override
        public void run() {
            try{
                int allTime=0;
                // Counts whole seconds: with overTime 60 the loop sleeps 60 times and then posts
                // 117. An interrupt during a sleep lands in the catch and ends the thread without
                // posting.
                while (allTime<overTime){
                    if (!keepCounting){
                        return;
                    }

                    sleep(1000);
                    allTime++;
                }
                if (allTime>=overTime){
                    sendMessage(117);
                }

            }catch (Exception e){

            }


        }
    }

    /**
     * Stops the countdown by both interrupt and flag. shutdownNow then interrupts the pool worker
     * running it, and the pool is replaced at once, so a set mExecutorService is never left shut
     * down.
     */
    private void stopOverTimeThread(){
        if(mOverTimeThread!=null){
            mOverTimeThread.interrupt();
            mOverTimeThread.stopThread();

        }
        if (mExecutorService!=null){
            mExecutorService.shutdownNow();

            mExecutorService= Executors.newCachedThreadPool();
        }

    }

    /**
     * 发送空消息
     */
    protected void sendMessage(){
        // Each overload takes a pooled Message from mHandler and queues it there, so it may be
        // called from any thread and is handled on the handler's thread.
        Message msg=mHandler.obtainMessage();
        msg.sendToTarget();
    }

    /**
     * 发送只有what参数的消息
     * @param what
     */
    protected void sendMessage(int what){
        Message msg=mHandler.obtainMessage();
        msg.what=what;
        msg.sendToTarget();
    }

    /**
     * 发送只有what与obj参数的消息
     * @param what
     * @param object
     */
    protected void sendMessage(int what,Object object){
        Message msg=mHandler.obtainMessage();
        msg.what=what;
        msg.obj=object;
        msg.sendToTarget();
    }

    /**
     * 发送只有what与arg1参数的消息
     * @param what
     * @param arg1
     */
    protected void sendMessage(int what,int arg1){
        Message msg=mHandler.obtainMessage();
        msg.what=what;
        msg.arg1=arg1;
        msg.sendToTarget();
    }

    /**
     * 发送只有what、arg1与obj参数的消息
     * @param what
     * @param arg1
     * @param object
     */
    protected void sendMessage(int what,int arg1,Object object){
        Message msg=mHandler.obtainMessage();
        msg.what=what;
        msg.arg1=arg1;
        msg.obj=object;
        msg.sendToTarget();
    }

    /**
     * 发送只有what、arg1与arg2参数的消息
     * @param what
     * @param arg1
     * @param arg2
     */
    protected void sendMessage(int what,int arg1,int arg2){
        Message msg=mHandler.obtainMessage();
        msg.what=what;
        msg.arg1=arg1;
        msg.arg2=arg2;
        msg.sendToTarget();
    }

    /**
     * 参数包含sendMessage(int what,int arg1,int arg2)以及obj为Object
     * @param what
     * @param arg1
     * @param arg2
     * @param object
     */
    protected void sendMessage(int what, int arg1, int arg2, Object object){
        Message msg=mHandler.obtainMessage();
        msg.what=what;
        msg.arg1=arg1;
        msg.arg2=arg2;
        msg.obj=object;
        msg.sendToTarget();
    }

    /**
     * The default only logs; subclasses override it to receive every message except what 117.
     */
    protected void onHandleMessage(Message msg){
        Log.d(TAG, "onHandleMessage: msg");
    }


    /**
     * The dialogs are built with this context, so it should be an Activity rather than the
     * application context.
     */
    protected abstract Context getContext();


    protected void showError_netError(){
        Toast.makeText(getContext(), this.getResources().getString(R.string.commom_network_error_and_try_again), Toast.LENGTH_SHORT).show();
    }

    protected void showError_dataError(){
        // Shows the same text as showError_dateNull.
        Toast.makeText(getContext(), this.getResources().getString(R.string.commom_data_null), Toast.LENGTH_SHORT).show();
    }

    protected void showError_dateNull(){
        Toast.makeText(getContext(), this.getResources().getString(R.string.commom_data_null), Toast.LENGTH_SHORT).show();
    }

    protected void showError_dateNull_city(){
        Toast.makeText(getContext(), this.getResources().getString(R.string.commom_data_null_city), Toast.LENGTH_SHORT).show();
    }

    protected void showError_netSlowAndTryAgain(){
        Toast.makeText(getContext(), this.getResources().getString(R.string.commom_data_net_slow), Toast.LENGTH_SHORT).show();

    }

    protected void toastCenterLongshow(String str){
        // makeText on the next line replaces this Toast with one built on the application context.
        // It is placed at the bottom edge, lifted by 110 pixels.
        Toast toast=new Toast(getContext());
        toast=Toast.makeText(getApplicationContext(),str,Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 110);
        toast.show();
    }

    protected void toastCenterShortshow(String str){
        Toast toast=new Toast(getContext());
        toast=Toast.makeText(getApplicationContext(),str,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 110);
        toast.show();
    }

    protected void simpleShowToast(String str){
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();

    }


    /**
     * Left and right callbacks for the notice dialog buttons.
     */
    protected interface OnDialogButtonClickListener{
        void onLeft();
        void onRight();
    }

}
