package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.PayStandIn;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.bll.DingDanBll;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pays for one existing unpaid order: fetches its pay string and hands it to the payment SDK.
 */
public class ChoosePayTypeIDOnlyActivity extends BaseActivity {
    private String SubOrderId;
    private ExecutorService mExecutorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosepaytype);
        initHandler();
        Bundle bundle = getIntent().getExtras();
        SubOrderId = bundle.getString("SubOrderId");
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
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                // arg1 1 means paid; 0 leaves the order waiting for payment.
                toastCenterShortshow(msg.arg1 == 1 ? "支付成功！" : "支付未完成，订单仍待付款");
                finish();
                break;
            case 100:
                toastCenterShortshow("获取支付信息失败！");
                break;
        }
    }

    private class PayRunnable implements Runnable {
        @Override
        public void run() {
            int ret = new DingDanBll(getContext()).PayOrder(SubOrderId);
            if (ret == 0) {
                // PayOrder leaves the pay string in app.httpResult.
                boolean paid = PayStandIn.pay(app.getHttpResult());
                sendMessage(99, paid ? 1 : 0);
            } else {
                sendMessage(100);
            }
        }
    }
}
