/*
 * Reacts to any broadcast it receives by showing a short toast asking the user to log in again and
 * then opening LoginActivity.
 */
package com.zp365.zhnmshop.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zp365.zhnmshop.activity.LoginActivity;

/**
 * 退出登录广播接受者
 */

public class LogoutBroadCastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"请重新登录",Toast.LENGTH_SHORT).show();
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // A receiver's Context need not be an Activity, and starting an activity from such a
        // context needs FLAG_ACTIVITY_NEW_TASK.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
    }
}
