/*
 * Abstract base for fragments that provides a Handler, a reusable notice dialog, a progress dialog
 * watched by a timeout worker, and toast helpers. A subclass calls initHandler before posting
 * anything. After that, messages whose what is R.id.SET_TIMEOUT go to onTimeOut, and all others go
 * to onHandleMessage. showProgressDialog starts an OverTimeThread on an executor. The thread
 * counts seconds and posts SET_TIMEOUT through the handler once its limit is reached. Dismissing
 * or cancelling the progress dialog stops the countdown.
 */
package com.zp365.zhnmshop.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.widget.CustomNoticeDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseFragment extends Fragment {
    /**
     * Stays null until initHandler runs, so any sendMessage overload called before that, including
     * the one inside OverTimeThread, throws a NullPointerException.
     */
    public Handler mHandler;
    private ProgressDialog mProgressDialog;
    private OverTimeThread mOverTimeThread;
    private ExecutorService mExecutorService;
    /**
     * Set to true by onTimeOut and back to false each time a countdown starts.
     */
    private boolean isTimeOut = false;
    /**
     * 是否在销毁时清除内存缓存
     */
    private boolean isClearMemoryCashOnDestory = true;
    private OnDialogButtonClickListener onDialogButtonClickListener;
    /**
     * 提示框
     */
    private CustomNoticeDialog mNoticeDialog;
    /**
     * 网络相关的dialog点击事件监听
     */
    protected OnDialogButtonClickListener networkDialogButtonClickListener;
    public static final String TAG = "BaseFragment";
    /**
     * 提示框类型
     */
    //警告
    public static final int NOTICE_WARN = 0;
    //成功
    public static final int NOTICE_SUCCESS = 1;

    /**
     * Redeclared abstract, so every subclass must supply the Context used for the dialogs and
     * toasts.
     */
    @Override
    public abstract Context getContext();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's own onCreateView returns null, so this base supplies no view. A subclass that
        // overrides it without calling super leaves networkDialogButtonClickListener null.
        initNetworkDialogListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void initHandler() {
        // The no-argument Handler binds to the looper of the calling thread. Timeout messages
        // posted from the worker are therefore handled on the thread that ran initHandler.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {

                if (msg.what == R.id.SET_TIMEOUT) {
                    onTimeOut();

                } else {
                    onHandleMessage(msg);
                }
            }
        };

    }

    /**
     * 提示框 点击方法 默认是点击左边去设置网络，点击右边关闭页面
     */
    protected void initNetworkDialogListener() {
        //初始化网络对话框监听
        networkDialogButtonClickListener = new OnDialogButtonClickListener() {
            @Override
            public void onLeft() {
                // The result of the settings screen comes back to this fragment's onActivityResult
                // with request code 10.
                startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 10);
            }

            @Override
            public void onRight() {
                getActivity().finish();
            }
        };
    }

    /**
     * Both buttons read the onDialogButtonClickListener field when clicked, not when created. Each
     * later showNoticeDialog call therefore redirects the same buttons to its own listener.
     */
    private void initNoticeDiaolog(int type, String title, String text, String leftText, String rightText) {
        mNoticeDialog = new CustomNoticeDialog(getContext(), type, title, text, leftText, rightText);
        mNoticeDialog.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if (onDialogButtonClickListener != null)
                onDialogButtonClickListener.onLeft();
            }
        });
        mNoticeDialog.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if (onDialogButtonClickListener != null)
                onDialogButtonClickListener.onRight();
            }
        });
    }

    protected void showNoticeDialog(int type, String title, String text, String leftText, String rightText, OnDialogButtonClickListener onDialogButtonClickListener) {
        this.onDialogButtonClickListener = onDialogButtonClickListener;
        // The dialog is built once. Later calls reuse the same instance and replace its type and
        // texts.
        if (mNoticeDialog == null) {
            initNoticeDiaolog(type, title, text, leftText, rightText);
        } else {
            mNoticeDialog.setType(type);
            mNoticeDialog.setTitle(title);
            mNoticeDialog.setNoticeText(text);
            mNoticeDialog.setLeftBtn(leftText);
            mNoticeDialog.setRightBtn(rightText);
        }
        // Only when both button labels are null can the user close the dialog with back or an
        // outside tap. Otherwise it stays until a button acts.
        if (leftText == null && rightText == null) {
            mNoticeDialog.setCancelable(true);
            mNoticeDialog.setCanceledOnTouchOutside(true);
        } else {
            mNoticeDialog.setCancelable(false);
            mNoticeDialog.setCanceledOnTouchOutside(false);
        }
        mNoticeDialog.show();
    }

    protected void dismissNoticeDialog() {
        if (mNoticeDialog == null)
            return;
        mNoticeDialog.dismiss();
    }

    /**
     * A null or empty message falls back to the commom_loading string.
     */
    private void initProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (message != null) {
            if (message.equals("")) {
                mProgressDialog.setMessage(getString(R.string.commom_loading));
            } else {
                mProgressDialog.setMessage(message);
            }
        } else {
            mProgressDialog.setMessage(getString(R.string.commom_loading));
        }
        // Both the dismiss and the cancel listener end in stopOverTimeThread, so closing the
        // dialog by either route stops the countdown.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onProgressDialogDismiss();
            }
        });
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onProgressDialogCancle();
            }
        });

    }

    /**
     * 可重写来自定义dismiss事件
     */
    protected void onProgressDialogDismiss() {
        // An override that skips this call leaves the countdown running, so onTimeOut can still
        // fire after the dialog is gone.
        stopOverTimeThread();
    }

    /**
     * 可重写来自定义cancel事件
     */
    protected void onProgressDialogCancle() {
        stopOverTimeThread();
    }

    protected void hideProgressDialog() {
        if (mProgressDialog == null)
            return;
        // Any exception from dismiss is swallowed, so hiding never passes an error to the caller.
        if (mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the handler's thread. hideProgressDialog dismisses the dialog, and cancel then fires
     * the cancel listener, so both paths reach stopOverTimeThread. A subclass can override this to
     * react to the timeout.
     */
    protected void onTimeOut() {
        isTimeOut = true;
        if (mProgressDialog != null) {
            hideProgressDialog();
            mProgressDialog.cancel();
        }
    }

    /**
     * A positive overTime sets the limit in seconds, and 0 uses the default of 60. A negative
     * value returns without starting anything, though the previous countdown has already been
     * stopped. For example, StartOverTimeThread(0) gives a 60-second limit.
     */
    private void StartOverTimeThread(int overTime) {
        isTimeOut = false;
        stopOverTimeThread();
        if (overTime > 0) {

            mOverTimeThread = new OverTimeThread(overTime);
        } else if (overTime == 0) {
            mOverTimeThread = new OverTimeThread();
        } else if (overTime < 0) {
            return;
        }
        mExecutorService = Executors.newCachedThreadPool();
        mExecutorService.execute(mOverTimeThread);
    }

    private void stopOverTimeThread() {
        if (mOverTimeThread != null) {
            // stopThread clears the loop flag. shutdownNow then interrupts the pool thread, which
            // breaks the current one-second sleep, and the catch in run ends it without posting a
            // timeout.
            mOverTimeThread.interrupt();
            mOverTimeThread.stopThread();
        }
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
            // A fresh pool is left in place after the shutdown.
            mExecutorService = Executors.newCachedThreadPool();
        }
    }

    /**
     * Each overload takes a pooled Message from mHandler and posts it to the handler's thread, so
     * they can be called from worker threads. This form leaves what at 0, which routes it to
     * onHandleMessage.
     */
    protected void sendMessage() {
        mHandler.obtainMessage().sendToTarget();
    }

    protected void sendMessage(int what) {
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.sendToTarget();
    }

    protected void sendMessage(int what, Object obj) {
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    protected void sendMessage(int what, int arg1) {
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.sendToTarget();
    }

    protected void sendMessage(int what, int arg1, Object obj) {
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        msg.sendToTarget();
    }

    protected void sendMessage(int what, int arg1, int arg2) {
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.sendToTarget();
    }

    protected void sendMessage(int what, int arg1, int arg2, Object obj) {
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * 处理message，子类覆写此方法即可
     *
     * @param msg
     */
    protected void onHandleMessage(android.os.Message msg) {

        // The default only logs; subclasses override this to handle their own message codes.
        Log.d(TAG, "onHandleMessage: msg");
    }

    /**
     * 显示网络错误toast
     */
    protected void showError_netError() {
        Toast.makeText(getContext(), getString(R.string.commom_network_error_and_try_again), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示数据转换错误toast
     */
    protected void showError_dataError() {
        Toast.makeText(getContext(), getString(R.string.commom_data_null), Toast.LENGTH_SHORT).show();
    }
    /**
     * 显示数据未获得的toast
     */
    protected void showError_dateNull() {
        Toast.makeText(getContext(), getString(R.string.commom_data_null), Toast.LENGTH_SHORT).show();
    }
    /**
     * 显示数据未获得的toast
     */
    protected void showError_dateNull_city() {
        Toast.makeText(getContext(), getString(R.string.commom_data_null_city), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示网络慢,
     */
    protected void showError_netSlowAndTryAgain() {
        Toast.makeText(getContext(), getString(R.string.commom_data_net_slow), Toast.LENGTH_SHORT).show();
    }

    protected void toastCenterLongshow(String result_string) {
        Toast toast = new Toast(getContext());
        toast = Toast.makeText(getActivity().getApplicationContext(), result_string,
                Toast.LENGTH_LONG);
        // The toast appears at bottom gravity, raised by a 110-pixel vertical offset.
        toast.setGravity(Gravity.BOTTOM, 0, 110);
        toast.show();
    }


    protected void toastCenterShortshow(String result_string) {
        Toast toast = new Toast(getContext());
        toast = Toast.makeText(getActivity().getApplicationContext(), result_string,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 110);
        toast.show();
    }

    protected void simpleShowToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param message 显示的内容
     */
    protected void showProgressDialog(String message) {
        // The first call builds the dialog from message. On later calls, message must be non-null
        // because equals is called on it. An empty string keeps the earlier text, and a dialog
        // that is already showing is left unchanged.
        if (mProgressDialog == null) {
            initProgressDialog(message);
            mProgressDialog.show();
        } else {
            if (!mProgressDialog.isShowing()) {
                if (!message.equals("")) {
                    mProgressDialog.setMessage(message);
                }
                mProgressDialog.show();
            }
        }
        // Each call restarts the countdown from zero with the default 60-second limit, even if the
        // dialog was already showing.
        if (mOverTimeThread != null) {
            if (mOverTimeThread.isAlive()) {
                stopOverTimeThread();
            }
        }
        StartOverTimeThread(0);
    }

    /**
     * 点击提示框事件的监听器
     */
    protected interface OnDialogButtonClickListener {
        void onLeft();

        void onRight();
    }

    /**
     * Handed to an ExecutorService as a Runnable. isRunning is the stop flag that stopThread
     * clears.
     */
    private class OverTimeThread extends Thread {
        private int overTime = 60;
        private boolean isRunning = true;

        public OverTimeThread() {

        }

        public OverTimeThread(int overTime) {
            this.overTime = overTime;
        }

        public void stopThread() {
            this.isRunning = false;
        }

        @Override
        public void run() {
            // elapsedSeconds is incremented before each sleep. With overTime 60, the loop sleeps
            // 60 times and then posts SET_TIMEOUT. A stopThread during the final sleep still
            // leaves the count at 60, so the timeout is posted unless the thread is also
            // interrupted.
            int elapsedSeconds = 0;
            try {
                while (isRunning && (elapsedSeconds < overTime)) {
                    elapsedSeconds++;
                    sleep(1000);

                }
                if (elapsedSeconds >= overTime) {
                    sendMessage(R.id.SET_TIMEOUT);
                }
            } catch (Exception ex) {

            }

        }
    }
}
