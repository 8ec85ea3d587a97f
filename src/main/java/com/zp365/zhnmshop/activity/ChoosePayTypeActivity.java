/*
 * Submits the confirmed order and pays for it, with the slow work off the UI. The pay button shows
 * a progress dialog and runs PayRunnable on an executor. PayRunnable calls getPayString and then
 * the payment SDK, and reports back through sendMessage to onHandleMessage: what 99 with arg1 1
 * when paid, or 100 when there is no pay string. Subclasses change where the pay string comes from
 * and what follows by overriding getPayString, onPayEnded and onHandleMessage.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.PayStandIn;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.model.PostPayModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pays for the order confirmed in ConfirmOderActivity: submits it, hands the returned order string
 * to the payment SDK, then opens the buyer's orders.
 */
public class ChoosePayTypeActivity extends BaseActivity {
    /**
     * Order data from the confirm screen, passed unchanged to SubmitOrder.
     */
    private String OrderShopsJson, Sign, AddrID;
    private ExecutorService mExecutorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosepaytype);
        initHandler();
        // All four extras are read from the intent; the total is only displayed, never submitted.
        Bundle bundle = getIntent().getExtras();
        OrderShopsJson = bundle.getString("OrderShopsJson");
        Sign = bundle.getString("Sign");
        AddrID = bundle.getString("AddrID");
        ((TextView) findViewById(R.id.totolamount_text)).setText("¥" + bundle.getString("TotolAmount"));

        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button pay_btn = (Button) findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("支付中...");
                mExecutorService = Executors.newCachedThreadPool();
                mExecutorService.execute(new PayRunnable());
            }
        });
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The dialog is hidden for every message before the case is picked.
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                onPayEnded(msg.arg1 == 1);
                break;
            case 100:
                toastCenterShortshow("提交订单失败！");
                break;
        }
    }

    /** The order now exists; paid or not, the buyer's orders open on its tab. */
    protected void onPayEnded(boolean paid) {
        toastCenterShortshow(paid ? "支付成功！" : "支付未完成，订单待付款");
        Intent intent = new Intent(getContext(), DingDanActivity.class);
        // title_id picks the tab the order list opens on: 2 when paid, 1 when the order is still
        // awaiting payment.
        intent.putExtra("title_id", paid ? 2 : 1);
        startActivity(intent);
        finish();
    }

    /** Submits the order (on the worker); returns the pay string for the payment SDK, or null. */
    protected String getPayString() {
        PostPayModel payModel = new PostPayModel();
        int ret = new ShoppingCart(getContext()).SubmitOrder(OrderShopsJson, Sign, AddrID, app.userInfo.getUid(), payModel);
        // Any non-zero result from SubmitOrder yields null, which the worker reports as message
        // 100.
        return ret == 0 ? payModel.getOrderString() : null;
    }

    private class PayRunnable implements Runnable {
        @Override
        public void run() {
            String payString = getPayString();
            if (payString != null) {
                // The SDK's boolean result travels as arg1: 1 for paid, 0 otherwise.
                sendMessage(99, PayStandIn.pay(payString) ? 1 : 0);
            } else {
                sendMessage(100);
            }
        }
    }
}
