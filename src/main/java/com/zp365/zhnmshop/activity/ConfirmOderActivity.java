/*
 * Shows the order-confirmation screen. It loads the order's shop groups and base data on a worker
 * thread, lists them under an address header, and on checkout passes the total, shop JSON, sign
 * and address ID to ChoosePayTypeActivity. Each load runs as a Runnable on one shared executor and
 * reports back through sendMessage; onHandleMessage handles the result on the UI thread, keyed on
 * what and arg1. A successful order load starts a load of the shipping address the server named,
 * and a successful address load fills the header and replaces the AddrID sent on checkout. Tapping
 * the header opens DiZhiActivity in pick mode, and onStart then loads whatever address it left in
 * app.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.ComFirmListAdapter;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.listener.ShoppingCartItemListener;
import com.zp365.zhnmshop.model.ConFirmBaseDataModel;
import com.zp365.zhnmshop.model.ConFirmOderItemModel;
import com.zp365.zhnmshop.model.ConFirmOderListModel;
import com.zp365.zhnmshop.model.DiZhiListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfirmOderActivity extends BaseActivity {


    /**
     * Order identifier and order type from the launching Intent; both are passed unchanged to
     * ShoppingCart.getConfirmOrder.
     */
    private String oderId = "";

    private int oderType = 0;


    private XRecyclerView mRecyclerView;

    private ComFirmListAdapter mAdapter;

    /**
     * Shop groups shown by the adapter; the same instance is handed to getConfirmOrder on the
     * worker thread, and the adapter is notified only from getDataSuccess on the UI thread.
     */
    private ArrayList<ConFirmOderListModel> ModelArrayList;

    /**
     * Created lazily by whichever of getConfirmOder or getAdrr runs first, then shared by both.
     */
    private ExecutorService mExecutorService;

    //确认下单所返回的基础数据
    private ConFirmBaseDataModel conFirmBaseDataModel;


    /**
     * Written by the getAdrr runnable and read by getAddrSuccess; one instance is reused for every
     * address load.
     */
    private DiZhiListModel addrModel;

    /**
     * Header view and its add-address hint are kept as fields so that getAddrSuccess can fill the
     * address rows and hide the hint.
     */
    private LinearLayout addrView;
    private TextView adddizhi_text;


    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmoder);

        initHandler();

        // The extras are read without a null check, so this screen must be started with a Bundle
        // holding oderId and oderType.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        oderId = bundle.getString("oderId");
        oderType = bundle.getInt("oderType");

        ModelArrayList = new ArrayList<>();

        conFirmBaseDataModel = new ConFirmBaseDataModel();

        addrModel = new DiZhiListModel();

        initTitleView();

        initRecyclerView();

        // Started last, after the adapter exists, because its result handler calls
        // mAdapter.notifyDataSetChanged.
        getConfirmOder();
    }

    @Override
    public void onStart() {
        super.onStart();

        // an address picked in DiZhiActivity is consumed once, then cleared
        if (app.getAddrID() != null && !app.getAddrID().equals(""))
        {
            getAdrr(app.getAddrID());

            app.setAddrID("");
        }
    }

    public void initTitleView() {


        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.confirm_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        View view = getHeaderView();
        if (view != null) {
            mRecyclerView.addHeaderView(view);
        }

        mAdapter = new ComFirmListAdapter(ModelArrayList, new ShoppingCartItemListener() {
            @Override
            public void onClickItemWidget(int item, int type, int position) {

                Log.d("BaseActivity", "onClickItemWidget item: ");

                // type 0 is a tap on a shop row, and position selects the shop group in
                // ModelArrayList; if that entry is null the Bundle stays empty but the shop screen
                // still opens.
                if (type == 0) {
                    Intent intent = new Intent(ConfirmOderActivity.this, DianPuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    ConFirmOderListModel model = ModelArrayList.get(position);
                    if (model != null) {
                        // Integer.valueOf parses the shop ID string, and a non-numeric ID throws
                        // NumberFormatException here.
                        bundle.putInt("dianpu_id", Integer.valueOf(model.getShopID()));
                        bundle.putString("imagepath", model.getShopLogo());
                        bundle.putString("type", model.getShopName());
                        bundle.putString("xiaoliang", String.valueOf(model.getSaleCount()));
                    }

                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type == 1) {


                    Intent intent = new Intent(ConfirmOderActivity.this, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();

                    // type 1 is a tap on a goods row: position picks the shop group and item
                    // indexes its ConfirmOrderItems, so position 1 with item 2 is the third goods
                    // of the second shop.
                    ConFirmOderListModel model_list = ModelArrayList.get(position);

                    ConFirmOderItemModel model = model_list.getConfirmOrderItems().get(item);

                    if (model != null) {
                        bundle.putString("ShopId", model.getShopID());
                        bundle.putString("MemberId", app.userInfo.getUid());
                        bundle.putString("GoodId", model.getGoodsID());
                    }

                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }


    public View getHeaderView() {
        addrView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.conponent_confirmheader, null);

        adddizhi_text = (TextView) addrView.findViewById(R.id.adddizhi_text);
        adddizhi_text.setVisibility(View.VISIBLE);

        LinearLayout dizhi_content = (LinearLayout) addrView.findViewById(R.id.dizhi_content);
        dizhi_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmOderActivity.this, DiZhiActivity.class);
                Bundle bundle = new Bundle();
                // Any non-zero chooseID puts DiZhiActivity in pick mode. There, tapping an address
                // stores its AddrID in app and finishes, and onStart here loads that address.
                bundle.putInt("chooseID", 101);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        return addrView;
    }


    public void initTotolView() {
        TextView totolPrice_text = (TextView) findViewById(R.id.totolPrice_text);
        // The pattern keeps exactly two decimals and at least one integer digit, so 12.5 shows as
        // 12.50 and 0 as 0.00.
        DecimalFormat df = new DecimalFormat("######0.00");
        totolPrice_text.setText(df.format(conFirmBaseDataModel.getTotalAmount()));

        Log.d("BaseActivity", "initTotolView getAddrID: " + conFirmBaseDataModel.getAddrID());
        Log.d("BaseActivity", "initTotolView ShippingAddrID: " + conFirmBaseDataModel.getShippingAddrID());

        // The checkout listener is attached again on each successful order load, and it reads
        // conFirmBaseDataModel at click time.
        RelativeLayout jiesuan_btn = (RelativeLayout) findViewById(R.id.jiesuan_btn);
        jiesuan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a non-empty Sign opens the payment screen; otherwise a failure toast is
                // shown.
                if (!conFirmBaseDataModel.getSign().equals("")) {
                    Intent intent = new Intent(ConfirmOderActivity.this, ChoosePayTypeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TotolAmount", String.valueOf(conFirmBaseDataModel.getTotalAmount()));
                    bundle.putString("OrderShopsJson", conFirmBaseDataModel.getOrderShopsJson());
                    bundle.putString("Sign", conFirmBaseDataModel.getSign());

                    // This is the AddrID last set by getAddrSuccess if an address load succeeded,
                    // otherwise the one getConfirmOrder left in the model.
                    bundle.putString("AddrID", conFirmBaseDataModel.getAddrID());

                    Log.d("BaseActivity", "AddrID: " + conFirmBaseDataModel.getAddrID());

                    Log.d("BaseActivity", "onClick OrderShopsJson: " + conFirmBaseDataModel.getOrderShopsJson());
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else {
                    toastCenterShortshow("确认订单失败！");
                }
            }
        });
    }


    public void getAddrSuccess() {

        // A null receiver name counts as no address, which leaves the add-address hint visible and
        // the AddrID unchanged.
        if (addrModel.getReceiverName() != null) {
            adddizhi_text.setVisibility(View.GONE);
            TextView dizhiitem_name = (TextView) addrView.findViewById(R.id.dizhiitem_name);
            dizhiitem_name.setText(addrModel.getReceiverName());

            TextView dizhiitem_tel = (TextView) addrView.findViewById(R.id.dizhiitem_tel);
            dizhiitem_tel.setText(addrModel.getReceiverPhoneNo());

            TextView dizhiitem_dizhi = (TextView) addrView.findViewById(R.id.dizhiitem_dizhi);
            // The parts are joined with no separator, so province A, city B, area C and detail D
            // show as ABCD.
            dizhiitem_dizhi.setText(addrModel.getProvince() + addrModel.getCity() + addrModel.getArea() + addrModel.getDetailAddr());

            // Makes checkout send the address now shown in the header.
            conFirmBaseDataModel.setAddrID(addrModel.getAddrID());

            Log.d("BaseActivity", "getAddrSuccess: " + addrModel.getAddrID());
        }

    }

    public void getDataSuccess() {

        mAdapter.notifyDataSetChanged();

        initTotolView();

        // Loads the address the order data names; its result arrives later as what 99 with arg1
        // 100.
        if (conFirmBaseDataModel.getShippingAddrID() != null) {
            getAdrr(conFirmBaseDataModel.getShippingAddrID());
        }

    }

    public void getConfirmOder() {
        // onHandleMessage hides this dialog on whichever message arrives next, even an address
        // result.
        showProgressDialog("加载中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        getConfirmOder confirmOder = new getConfirmOder();
        mExecutorService.execute(confirmOder);
    }

    public void getAdrr(String addr) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        getAdrr addrLoader = new getAdrr(addr);
        mExecutorService.execute(addrLoader);

    }


    public class getConfirmOder implements Runnable {
        @Override
        public void run() {

            ShoppingCart shoppingCart = new ShoppingCart(getContext());

            // A return value of 0 means success; the list and the base model are passed in rather
            // than returned.
            int ret = shoppingCart.getConfirmOrder(oderType, oderId, app.userInfo.getUid(), ModelArrayList, conFirmBaseDataModel);

            if (ret == 0) {
                // what 99 with arg1 0 routes to getDataSuccess, while a failure posts what 100,
                // which only hides the dialog.
                sendMessage(99, 0);
            } else {
                sendMessage(100, 1);
            }

        }
    }

    /**
     * Loads one shipping address by ID into the shared addrModel; arg1 100 on success lets the
     * handler tell this result apart from the order load.
     */
    public class getAdrr implements Runnable {
        String madrr = "";

        public getAdrr(String adrr) {
            madrr = adrr;
        }

        @Override
        public void run() {

            ShoppingCart shoppingCart = new ShoppingCart(getContext());

            int ret = shoppingCart.getShippingAddress(madrr, addrModel);

            if (ret == 0) {
                sendMessage(99, 100);
            } else {
                sendMessage(100, 101);
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Hidden before the dispatch, so every result, success or failure, ends the loading state.
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                switch (msg.arg1) {
                    case 0:
                        getDataSuccess();
                        break;
                    case 100:
                        getAddrSuccess();
                        break;
                }
                break;
            // A failure of either load does nothing beyond hiding the dialog.
            case 100:
                break;
        }
    }


}
