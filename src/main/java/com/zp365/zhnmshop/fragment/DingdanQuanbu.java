/*
 * Shows every order of the logged-in user as a paged list with pull-to-refresh and load-more, and
 * lets each row open its shop or order detail, pay, confirm receipt or cancel. Loading, cancelling
 * and confirming each run as a Runnable on mExecutorService, call DingDanBll, and post their
 * outcome with sendMessage. onHandleMessage then edits listData, which the adapter shares, and
 * moves mPage on. mDealPosition carries the tapped row from the click listener to confirmSuccess
 * or quxiaoSuccess. onCreateView must run initView before loadDatas, because every reply calls
 * into mRecyclerView.
 */
package com.zp365.zhnmshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.ChoosePayTypeIDOnlyActivity;
import com.zp365.zhnmshop.activity.DianPuDetailActivity;
import com.zp365.zhnmshop.activity.DingDanDetailActivity;
import com.zp365.zhnmshop.adapter.DingdanRcyclerViewAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.DingDanBll;
import com.zp365.zhnmshop.listener.DiZhiItemListener;
import com.zp365.zhnmshop.model.OderListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：全部订单
 */

public class DingdanQuanbu extends BaseFragment {
    private XRecyclerView mRecyclerView;
    public View mView;
    private DingdanRcyclerViewAdapter mAdapter;
    private ArrayList<OderListModel> listData = new ArrayList<OderListModel>();
    private ExecutorService mExecutorService;
    private DingdanQuanbu.homePageRunnable homeRunnable;
    public MyApplication myapp;
    public boolean firstLoad = false;
    private int mPage = 1;//页码
    private int mDealPosition;
    /**
     * True once a load came back empty. onLoadMore then stops asking the server, until a refresh
     * or a tab reopen clears it.
     */
    private boolean noData = false;
    /**
     * Set true by pull-to-refresh and false by load-more.
     */
    private boolean refreshOrLoad = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ddquanbu, container, false);
        Log.d("BaseFragment", "onCreateView: 1");
        // The application object holds the logged-in user, whose uid every request sends. It also
        // hands the chosen order to the detail screen.
        myapp = (MyApplication) getActivity().getApplicationContext();
        initHandler();
        initView();
        loadDatas();
        Log.d("BaseFragment", "onCreateView: 2");
        // Set only after the first load has started. Visibility changes before then trigger no
        // reload and never touch the still-null mRecyclerView.
        firstLoad = true;
        Log.d("BaseFragment", "onCreateView: 3");
        return mView;
    }


    @Override
    public Context getContext() {
        // Returns the hosting activity. Each Runnable passes this activity to DingDanBll.
        return getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser){
            Log.d("BaseFragment", "setUserVisibleHint: quanbu1111");
            // The fragment can become visible before onCreateView has run. Only a fragment whose
            // view already exists reloads here.
            if (this.firstLoad) {
                showProgressDialog("加载中...");
                // Going back to page 1 makes the next result replace the list instead of appending
                // to it, and load-more works again.
                this.mPage = 1;
                this.noData = false;
                mRecyclerView.setNoMore(false);
                loadDatas();
            }
        }
        else{
            Log.d("BaseFragment", "setUserVisibleHint: 1111");
        }

    }

    public void initView(){
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.dingdan_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1, also after a load returned no orders, and
                // load-more works again.
                mPage = 1;
                noData = false;
                mRecyclerView.setNoMore(false);
                refreshOrLoad = true;
                homeRunnable = new DingdanQuanbu.homePageRunnable();
                // mExecutorService is not null-checked here. That is sound because the listener
                // exists only after onCreateView has called loadDatas, which creates the pool.
                mExecutorService.execute(homeRunnable);
            }

            @Override
            public void onLoadMore() {
                if (noData) {
                    // noData is true on this path, so the footer switches to its no-more state and
                    // the spinner is stopped without a request.
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                } else {
                    refreshOrLoad = false;
                    homeRunnable = new DingdanQuanbu.homePageRunnable();
                    mExecutorService.execute(homeRunnable);
                }
            }
        });

        // The adapter reports which widget of a row was tapped as type. The values are 1 for order
        // detail, 2 for the shop, 3 for the main action button and 4 for the cancel button. The
        // row index is kept in mDealPosition so the later success handlers know which row to
        // change.
        mAdapter = new DingdanRcyclerViewAdapter(listData, getActivity(), new DiZhiItemListener() {
            @Override
            public void onClickItemWidget(int type, int position) {
                Log.d("BaseFragment", "onClickItemWidget: type:"+type);
                Log.d("BaseFragment", "onClickItemWidget: position:"+position);
                mDealPosition = position;
                if (type == 2) {
                    Intent intent = new Intent(getActivity(), DianPuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    if (listData.get(position) != null) {
                        bundle.putInt("dianpu_id",Integer.valueOf(listData.get(position).getShopID()));
                        bundle.putString("imagepath", listData.get(position).getShopImagLogo());
                        bundle.putString("type", listData.get(position).getShopName());
                        bundle.putString("xiaoliang", listData.get(position).getShopSaleCount());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (type == 1) {
                    // The order model reaches DingDanDetailActivity through MyApplication, not
                    // through the Intent.
                    myapp.setOderListModel(listData.get(position));
                    Intent intent = new Intent(getActivity(), DingDanDetailActivity.class);
                    getActivity().startActivity(intent);

                } else if (type == 3) {
                    // The action button depends on order status. Status 1 opens payment with the
                    // sub-order id and total. Status 2 only shows a toast with no request. Status
                    // 3 confirms receipt. Other statuses do nothing.
                    int status = listData.get(position).getStatus();
                    switch (status) {
                        case 1://付款
                            Intent intent = new Intent(getActivity(), ChoosePayTypeIDOnlyActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("SubOrderId", listData.get(position).getSubOrderID());
                            intent.putExtras(bundle);
                            bundle.putString("TotolAmount", String.valueOf(listData.get(position).getTotalAmount()));
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                            break;
                        case 2://提醒发货
                            toastCenterShortshow("已提醒卖家发货");
                            break;
                        case 3://确认收货
                            ConfirmOder(listData.get(position).getSubOrderID());
                            break;
                    }
                } else if (type == 4) {
                    // Only status 1 can be cancelled, after the user taps the right button of the
                    // warning dialog. Other statuses do nothing here.
                    int status = listData.get(position).getStatus();
                    switch (status) {
                        case 1:
                            showNoticeDialog(NOTICE_WARN, "取消订单", "确定取消订单", "取消", "确定", new OnDialogButtonClickListener() {
                                @Override
                                public void onLeft() {

                                }

                                @Override
                                public void onRight() {
                                    showProgressDialog("取消中...");
                                    mExecutorService = Executors.newCachedThreadPool();
                                    quxiaoRunnable quxiao = new quxiaoRunnable(listData.get(position).getSubOrderID());
                                    mExecutorService.execute(quxiao);
                                }
                            });
                            break;
                        case 2:
                            break;
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public void loadDatas(){
        showProgressDialog("加载中...");
        // The pool is created once and reused by later refresh, load-more and confirm runs.
        if (mExecutorService == null) mExecutorService = Executors.newCachedThreadPool();
        homeRunnable = new DingdanQuanbu.homePageRunnable();
        mExecutorService.execute(homeRunnable);
    }

    public void ConfirmOder(String id) {
        showProgressDialog("确认中...");
        if (mExecutorService == null) mExecutorService = Executors.newCachedThreadPool();
        ConfirmReceive confirm = new ConfirmReceive(id);
        mExecutorService.execute(confirm);
    }


    /**
     * Runs off the main thread and fetches one page of orders, 10 per page, for the page mPage
     * named when it was made. It never touches views or listData; results reach the UI only
     * through sendMessage, with the page in arg2, handled in onHandleMessage.
     */
    public class homePageRunnable implements Runnable {
        /**
         * The field is initialised when the runnable is built, so later changes to mPage do not
         * affect a run already queued. For example, a load-more built while mPage is 3 fetches
         * page 3.
         */
        private final int page = mPage;

        @Override
        public void run() {
            DingDanBll bll = new DingDanBll(getContext());

            // Each run fills its own list, so overlapping runs never mix their rows.
            ArrayList<OderListModel> list = new ArrayList<OderListModel>();
            int ret = bll.getOrderList("0", myapp.userInfo.getUid(), 0, "", 10, page, list);
            // A result of 5 means nothing was returned. noData is set only when the list came
            // back empty.
            if (ret == 5) {
                if (list.size() == 0) {
                    noData = true;
                }
                sendMessage(99, 5, page);
                Log.d("BaseFragment", "run: 3");
            } else if (ret == 0) {
                sendMessage(99, 0, page, list);
                Log.d("BaseFragment", "run: 4");
            } else {
                sendMessage(100);
            }
        }
    }

    public class quxiaoRunnable implements Runnable {
        String subOrderId;

        public quxiaoRunnable(String subOrderId) {
            this.subOrderId = subOrderId;
        }

        @Override
        public void run() {
            // Cancels the sub-order for the current user. On return code 0 the handler receives
            // what 99 with arg1 101. Any other code gives what 100 with arg1 103, which shows the
            // failure toast.
            DingDanBll bll = new DingDanBll(getContext());
            int ret = bll.closeOrder(subOrderId, myapp.userInfo.getUid());
            if (ret == 0) {
                // arg2 stays 0, so the handler neither clears nor appends to listData. It only
                // reaches the 101 case.
                sendMessage(99, 101);
            } else {
                sendMessage(100, 103);
            }
        }
    }

    /**
     * Marks the sub-order as received through DingDanBll.SuccessOrder. On 0 it reports what 99
     * with arg1 102, otherwise what 100 with arg1 99.
     */
    class ConfirmReceive implements Runnable {
        String subId;

        public ConfirmReceive(String id) {
            subId = id;
        }

        @Override
        public void run() {
            DingDanBll mDingDanBll = new DingDanBll(getContext());
            int result = mDingDanBll.SuccessOrder(subId, myapp.userInfo.getUid());
            if (result == 0) {
                sendMessage(99, 102);
            } else {
                sendMessage(100, 99);
            }
        }
    }

    private void confirmSuccess() {
        toastCenterShortshow("确认订单成功!");
        // Changes the tapped row in place and keeps it in the list, unlike cancelling, which
        // removes the row.
        listData.get(mDealPosition).setStatus(7);
        mAdapter.notifyDataSetChanged();
    }

    private void quxiaoSuccess() {
        toastCenterShortshow("订单取消成功!");
        // Removing the row shifts every later row up by one index. For example, cancelling row 2
        // of 5 leaves 4 rows, and the old row 3 becomes row 2.
        listData.remove(mDealPosition);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every reply, success or failure, hides the progress dialog and ends both the refresh and
        // the load-more indicators. Neither spinner is left running whichever action started the
        // request.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what) {
            case 99:
                // Page 1 replaces the list instead of appending, so reopening the tab does not
                // show duplicated orders, and it empties when page 1 answered with no rows.
                if (msg.arg2 == 1) listData.clear();
                // Only arg1 0 carries a list in obj. Replies for 5, 101 and 102 add nothing.
                if (msg.arg1 == 0) listData.addAll((ArrayList<OderListModel>) msg.obj);
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1) {
                    case 0:
                        // mPage advances only here, after a page was merged, to the page after
                        // the one merged. For example, after pages 1 and 2 mPage is 3, and a
                        // failed request leaves it unchanged so the same page is fetched again.
                        if (refreshOrLoad) {
                            mPage = msg.arg2 + 1;
                            if (noData) {
                                toastCenterShortshow("没有更多数据，加载结束");
                            }

                        } else {
                            mPage = msg.arg2 + 1;
                            if (noData) {
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }
                        break;
                    // An empty page leaves mPage unchanged. A later pull-to-refresh resets it to 1
                    // anyway.
                    case 5:
                        toastCenterShortshow("没有数据了");
                        break;
                    case 101://订单取消成功
                        quxiaoSuccess();
                        break;
                    case 102: //确认订单成功
                        confirmSuccess();
                        break;
                }
                break;
            case 100:
                // Order-list failures are posted as what 100 with no arg1. Only replies whose arg1
                // is 1, 103 or 99 show a toast.
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 103:
                        toastCenterShortshow("取消订单失败！");
                        break;
                    case 99:
                        toastCenterShortshow("确认订单失败！");
                        break;
                }
                break;
        }
    }

}
