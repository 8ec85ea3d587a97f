package com.zp365.zhnmshop.activity;

import android.os.Message;

import com.zp365.zhnmshop.bll.DingDanBll;

/**
 * Pays for one existing unpaid order (extra SubOrderId): fetches its pay string and hands it to
 * the payment SDK, on the same screen as ChoosePayTypeActivity.
 */
public class ChoosePayTypeIDOnlyActivity extends ChoosePayTypeActivity {

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == 100) {
            hideProgressDialog();
            toastCenterShortshow("获取支付信息失败！");
        } else {
            super.onHandleMessage(msg);
        }
    }

    @Override
    protected void onPayEnded(boolean paid) {
        toastCenterShortshow(paid ? "支付成功！" : "支付未完成，订单仍待付款");
        finish();
    }

    @Override
    protected String getPayString() {
        // PayOrder leaves the pay string in app.httpResult.
        int ret = new DingDanBll(getContext()).PayOrder(getIntent().getExtras().getString("SubOrderId"));
        return ret == 0 ? app.getHttpResult() : null;
    }
}
