/*
 * Shows one order's details, taken from the order model stored on the application object, and
 * offers actions that depend on the order's status. initListView fills the header fields and
 * builds the item list from the order's JSON items, then sets which of the two bottom buttons show
 * and what they do: pay, cancel, remind shipment, confirm receipt or nothing. Cancel and confirm
 * run their network call in a Runnable on a thread pool, which posts a numeric code back.
 * onHandleMessage hides the progress dialog and, on a success code, toasts and finishes. onCreate
 * must create modelsList before initListView, because the adapter is built over that list.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.DingDandetailListViewAdapter;
import com.zp365.zhnmshop.bll.DingDanBll;
import com.zp365.zhnmshop.model.DingDanDetailListModel;
import com.zp365.zhnmshop.model.OderListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页面
 * */
public class DingDanDetailActivity extends BaseActivity {
    private int mPage = 1;
    public ListView mListView;
    public DingDandetailListViewAdapter mAdapter;
    public ArrayList<DingDanDetailListModel> modelsList;
    public OderListModel orderListModel;
    /**
     * Created by the cancel or confirm paths. ConfirmOder reuses an existing pool, while the
     * cancel dialog builds a new pool on each confirmation.
     */
    private ExecutorService mExecutorService;
    public String Order_id;
    public boolean firstLoad;
    private boolean noData = false;
    private boolean refreshOrLoad = false;
    public String TAG = "DingDanDetailActivity";

    public int Type_id = 1;
    /**
     * Labels from the dingdan_tab array. Indexes 1 to 4 are read, for statuses 1, 2, 3 and 7.
     */
    private String[] mStatus ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dingdandetail);

        // The adapter keeps this list, so items added to it later appear after
        // notifyDataSetChanged.
        modelsList = new ArrayList<DingDanDetailListModel>();
        // The order comes from the application object, not the intent. A null order makes
        // initListView hide the whole detail layout.
        orderListModel = app.getOderListModel();
        initHandler();
        initTitleView();
        initListView();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    public void initTitleView(){
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DingDanDetailActivity.this.finish();
            }
        });
    }

    public void initListView(){

        RelativeLayout detailLayout = (RelativeLayout)findViewById(R.id.detailLayout);

        // Without an order nothing else is looked up, so the list, labels and buttons are never
        // set up.
        if (orderListModel!=null){
            detailLayout.setVisibility(View.VISIBLE);

            mListView = (ListView)findViewById(R.id.listView);

            mAdapter = new DingDandetailListViewAdapter(DingDanDetailActivity.this, modelsList);

            mListView.setAdapter(mAdapter);

            TextView text_status = (TextView) findViewById(R.id.text_status);
            TextView shouhuoname_text  = (TextView) findViewById(R.id.shouhuoname_text);
            TextView tel_text = (TextView) findViewById(R.id.tel_text);
            TextView text_shouhuodizhi = (TextView) findViewById(R.id.text_shouhuodizhi);

            TextView text_dingdannum = (TextView) findViewById(R.id.text_dingdannum);
            TextView text_createtime = (TextView) findViewById(R.id.text_createtime);
            TextView totoljiage_text =(TextView) findViewById(R.id.totoljiage_text);

            TextView leftqueding_btn =(TextView) findViewById(R.id.leftqueding_btn);
            TextView rightqueding_btn =(TextView) findViewById(R.id.rightqueding_btn);

            RelativeLayout left_layout =(RelativeLayout)findViewById(R.id.left_layout);
            RelativeLayout right_layout =(RelativeLayout)findViewById(R.id.right_layout);

            mStatus = getResources().getStringArray(R.array.dingdan_tab);

            // Status 1 shows pay and cancel, 2 shows remind, 3 shows confirm receipt, 7 shows
            // evaluate, and any other value is shown as closed with both buttons hidden.
            int status = orderListModel.getStatus();
            if (status == 1) {
                text_status.setText(mStatus[1]);
                leftqueding_btn.setVisibility(View.VISIBLE);
                rightqueding_btn.setVisibility(View.VISIBLE);

                rightqueding_btn.setText("付款");
                rightqueding_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(DingDanDetailActivity.this, ChoosePayTypeIDOnlyActivity.class);

                        Bundle bundle = new Bundle();
                        // The same bundle is added twice. The second putExtras also carries
                        // TotolAmount, so the pay screen receives both SubOrderId and the total as
                        // strings.
                        bundle.putString("SubOrderId", orderListModel.getSubOrderID());
                        intent.putExtras(bundle);
                        bundle.putString("TotolAmount", String.valueOf(orderListModel.getTotalAmount()));
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });

                leftqueding_btn.setText("取消订单");
                leftqueding_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the right-hand "确定" choice starts the cancel request, under a
                        // progress dialog. The left choice just dismisses.
                        showNoticeDialog(NOTICE_WARN, "取消订单", "确定取消订单", "取消", "确定", new OnDialogButtonClickListener() {

                            @Override
                            public void onRight() {
                                showProgressDialog("取消中...");
                                // A fresh pool replaces any earlier one each time the user
                                // confirms a cancel.
                                mExecutorService = Executors.newCachedThreadPool();
                                quxiaoRunnable quxiao = new quxiaoRunnable(orderListModel.getSubOrderID());
                                mExecutorService.execute(quxiao);

                            }

                            @Override
                            public void onLeft() {

                            }
                        });
                    }
                });

            }else if (status == 2){
                text_status.setText(mStatus[2]);
                rightqueding_btn.setVisibility(View.VISIBLE);
                leftqueding_btn.setVisibility(View.GONE);
                left_layout.setVisibility(View.GONE);
                // The reminder only shows a toast here. No request is made.
                rightqueding_btn.setText("提醒发货");
                rightqueding_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toastCenterShortshow("已提醒卖家发货！");
                    }
                });

            }else if (status == 3){

                text_status.setText(mStatus[3]);
                rightqueding_btn.setVisibility(View.VISIBLE);
                leftqueding_btn.setVisibility(View.GONE);
                left_layout.setVisibility(View.GONE);

                rightqueding_btn.setText("确认收货");
                rightqueding_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmOder(orderListModel.getSubOrderID());
                    }
                });

            }else if (status == 7){
                // Status 7 reads index 4, so the label array's index does not equal the status
                // number.
                text_status.setText(mStatus[4]);
                rightqueding_btn.setVisibility(View.VISIBLE);
                leftqueding_btn.setVisibility(View.GONE);
                left_layout.setVisibility(View.GONE);

                rightqueding_btn.setText("评价");


            } else {
                // Hiding both layouts, not just the buttons, removes the whole action area for
                // closed or unknown statuses.
                text_status.setText("交易关闭");
                rightqueding_btn.setVisibility(View.GONE);
                leftqueding_btn.setVisibility(View.GONE);
                left_layout.setVisibility(View.GONE);
                right_layout.setVisibility(View.GONE);

            }

            shouhuoname_text.setText(orderListModel.getReceiverName());
            tel_text.setText(orderListModel.getReceiverMobileNo());
            text_shouhuodizhi.setText(orderListModel.getShippingAddr());
            text_dingdannum.setText(orderListModel.getOrderID());

            text_createtime.setText(orderListModel.getCreateDt());
            totoljiage_text.setText(String.valueOf(orderListModel.getTotalAmount()));

            // Each item must have GoodsName, TotalAmount, PerPrice, Pic and Quantity. If any key
            // is missing, a JSONException skips the item before it is added. For example, an item
            // without Pic does not appear, while the other items still do.
            JSONArray jsonarray = orderListModel.getOrderItemObjs();

            for (int i=0;i<jsonarray.length();i++){
                JSONObject jsonobj = null;
                try {
                    jsonobj = jsonarray.getJSONObject(i);
                    DingDanDetailListModel dingdanmodel = new DingDanDetailListModel();

                    Log.d(TAG, "initListView: GoodsName"+jsonobj.getString("GoodsName"));

                    dingdanmodel.setTextName(jsonobj.getString("GoodsName"));

                    dingdanmodel.setTextTotolPrice(String.valueOf(jsonobj.getDouble("TotalAmount")));
                    dingdanmodel.setTextSalePrice(String.valueOf(jsonobj.getDouble("PerPrice")));
                    dingdanmodel.setImagePath(jsonobj.getString("Pic"));
                    dingdanmodel.setTextNum(String.valueOf(jsonobj.getInt("Quantity")));

                    modelsList.add(dingdanmodel);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // One refresh after the loop, rather than after each item, redraws the list once.
            mAdapter.notifyDataSetChanged();
        } else {
            detailLayout.setVisibility(View.GONE);
        }

    }

    private void quxiaoSuccess(){
        toastCenterShortshow("取消订单成功！");

        finish();
    }

    /**
     * Runs when the handler gets what 99 with arg1 0. It reruns initListView, which appends the
     * order's items to modelsList again and rebinds every button from the current application
     * order.
     */
    public void upDataDatas() {
        Log.d(TAG, "upDataDatas: ");

        initListView();

    }


    /**
     * Runs on a pool thread, so it only posts a result code back instead of touching views. The UI
     * work happens in onHandleMessage.
     */
    public class quxiaoRunnable implements  Runnable{
        String subId;
        public quxiaoRunnable(String id){
            subId = id;
        }
        @Override
        public void run() {
            // A return of 0 from closeOrder counts as success. Any other value takes the failure
            // branch.
            int ret = new DingDanBll(getContext()).closeOrder(subId,app.userInfo.getUid());
            // what 99 = success, 100 = failure
            if (ret==0) {
                // 101 is the arg1 that onHandleMessage turns into the cancel-success toast and
                // finish.
                sendMessage(99, 101);
            }else{
                sendMessage(100, 103);
            }

        }
    }
    private void ConfirmSuccess(){
        toastCenterShortshow("订单确认成功！");

        finish();
    }

    /**
     * The progress dialog is shown before the request starts and hidden by onHandleMessage when
     * the result code arrives.
     */
    public void ConfirmOder(String id) {
        showProgressDialog("确认中...");
        if (mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();

        ConfirmReceive confirm = new ConfirmReceive(id);
        mExecutorService.execute(confirm);
    }

    /**
     * Like quxiaoRunnable, but it calls SuccessOrder. 0 posts what 99 with arg1 102, so
     * onHandleMessage shows the confirm-success toast and finishes.
     */
    class ConfirmReceive implements Runnable {

        String subId;

        public ConfirmReceive(String id) {
            subId = id;
        }

        @Override
        public void run() {

           int ret =  new DingDanBll(getContext()).SuccessOrder(subId,app.userInfo.getUid());

            if (ret==0){
                sendMessage(99, 102);
            }else {
                sendMessage(100, 99);
            }

        }
    }



    /**
     * The progress dialog is hidden for every message, whatever the code. Under what 99, arg1 0
     * reloads the view, 101 and 102 finish after a toast, and 5 reports no data. Under what 100
     * only arg1 1 shows a toast, and other codes just hide the dialog.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();

        switch (msg.what) {
            case 99:
                switch (msg.arg1) {
                    case 0:
                       upDataDatas();
                        break;
                    case 101:

                       quxiaoSuccess();
                        break;
                    case 102:

                       ConfirmSuccess();
                        break;
                    case 5:
                        toastCenterShortshow("获取不到数据");

                        break;

                }
                break;
            case 100:
                switch (msg.arg1) {

                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                }
                break;
        }
    }



}
