/*
 * Shows a paged list of orders in a pull-to-refresh XRecyclerView, using the rows
 * DingDanBll.getOrderList returns when called with the argument 1, and lets the user pay for or
 * cancel an order from its row. Loads all follow one path: a homePageRunnable captures mPage,
 * fetches on a pooled worker, and posts a message that onHandleMessage merges into listData on the
 * UI thread before advancing mPage. Cancelling goes through a confirm dialog and then a
 * quxiaoRunnable, whose reply returns through the same handler; on success the row at
 * mDealPosition is removed. The shared noData flag, set on an empty end-of-data reply and cleared
 * on every page 1 request, stops load-more requests.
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

public class DaiFuKuanFragment extends BaseFragment {

    public View mView;
    private XRecyclerView mRecyclerView;
    private DingdanRcyclerViewAdapter mAdapter;

    private ArrayList<OderListModel> listData  = new ArrayList<>();

    public MyApplication myapp;

    /**
     * Set only at the end of onCreateView, so setUserVisibleHint reloads only once mRecyclerView
     * and the pool exist.
     */
    public boolean firstLoad = false;

    /**
     * Created lazily by loadDatas and replaced by a fresh pool on each confirmed cancel; the
     * refresh and load-more listeners use whichever pool is current.
     */
    private ExecutorService mExecutorService;
    private homePageRunnable homeRunnable;

    /**
     * Position of the most recently clicked row, whatever the click type; quxiaoSuccess removes
     * the row at this index after a cancel succeeds.
     */
    private int mDealPosition;


    /**
     * Next page to request, counted from 1: reset on refresh or on becoming visible, and set to
     * the replied page plus one after a code 0 reply.
     */
    private int mPage = 1;
    /**
     * Written by a worker thread on a code 5 reply with no rows, and read on the UI thread to
     * block further load-more requests.
     */
    private boolean noData = false;
    /**
     * Set by the refresh and load-more listeners and read only in onHandleMessage.
     */
    private boolean refreshOrLoad = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ddquanbu, container, false);
        Log.d("BaseFragment", "onCreateView: 1");
        // Supplies the uid sent with every list and cancel request, and carries the order handed
        // to the detail screen.
        myapp = (MyApplication) getActivity().getApplicationContext();
        initHandler();
        // The views and the adapter must exist before loadDatas, because the reply updates
        // mRecyclerView and mAdapter.
        initView();
        loadDatas();
        Log.d("BaseFragment", "onCreateView: 2");
        firstLoad = true;
        Log.d("BaseFragment", "onCreateView: 3");
        return mView;
    }

    /**
     * The workers build DingDanBll with this context, which is the hosting activity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("BaseFragment", "setUserVisibleHint: daifukuan1111");
            if (firstLoad) {
                showProgressDialog("加载中...");
                // Page 1 makes the reply replace listData instead of appending to it, and load-more
                // works again.
                mPage = 1;
                noData = false;
                mRecyclerView.setNoMore(false);
                loadDatas();
            }
        } else {
            Log.d("BaseFragment", "setUserVisibleHint: 1111");
        }
    }

    /**
     * The adapter shares listData, so every insert, clear or removal done in this fragment shows
     * after notifyDataSetChanged.
     */
    public void initView() {
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.dingdan_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1, also after a request returned no rows, and
                // load-more works again.
                mPage = 1;
                noData = false;
                mRecyclerView.setNoMore(false);
                refreshOrLoad = true;
                homeRunnable = new homePageRunnable();
                mExecutorService.execute(homeRunnable);
            }

            @Override
            public void onLoadMore() {
                // With noData set, no request is made; the footer is marked no-more and the
                // indicator stopped here, because no reply will do it.
                if(noData){
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                }else{
                    // The runnable captures the current mPage, which the last code 0 reply
                    // advanced to the next page.
                    refreshOrLoad = false;
                    homeRunnable = new homePageRunnable();
                    mExecutorService.execute(homeRunnable);
                }
            }
        });



        // Click types: 2 opens the shop, 1 the order detail, 3 the payment screen, and 4 a cancel
        // confirmation; any other type only records the position.
        mAdapter = new DingdanRcyclerViewAdapter(listData, getActivity(), new DiZhiItemListener() {
            @Override
            public void onClickItemWidget(int type, int position) {
                Log.d("BaseFragment", "onClickItemWidget: type:"+type);
                Log.d("BaseFragment", "onClickItemWidget: position:"+position);
                // Recorded before the type is checked, so any click, not just a cancel, moves the
                // index quxiaoSuccess later uses.
                mDealPosition = position;
                if (type == 2) {
                    //进店
                    Intent intent = new Intent(getActivity(),
                            DianPuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // A null row still opens the shop screen, but with an empty bundle.
                    if(listData.get(position)!=null){
                        bundle.putInt("dianpu_id",Integer.valueOf(listData.get(position).getShopID()));
                        bundle.putString("imagepath", listData.get(position).getShopImagLogo());
                        bundle.putString("type", listData.get(position).getShopName());
                        bundle.putString("xiaoliang", listData.get(position).getShopSaleCount());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type == 1) {
                    //详情
                    myapp.setOderListModel(listData.get(position));
                    // The selected order is handed over through the application object set above,
                    // not as an Intent extra.
                    Intent intent = new Intent(getActivity(), DingDanDetailActivity.class);
                    getActivity().startActivity(intent);
                }else if(type ==3){
                    //去付款
                    Intent intent = new Intent(getActivity(),
                            ChoosePayTypeIDOnlyActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("SubOrderId", listData.get(position).getSubOrderID());
                    intent.putExtras(bundle);

                    // putExtras runs again after the amount is added, so the Intent carries both
                    // SubOrderId and the amount, as a string under TotolAmount.
                    bundle.putString("TotolAmount", String.valueOf(listData.get(position).getTotalAmount()));
                    intent.putExtras(bundle);

                    getActivity().startActivity(intent);
                } else if(type ==4) {
                    //取消
                    showNoticeDialog(NOTICE_WARN, "取消订单", "确定取消订单", "取消", "确定", new OnDialogButtonClickListener() {
                        // The left button does nothing here; no request is sent.
                        @Override
                        public void onLeft() {

                        }

                        @Override
                        public void onRight() {
                            // A fresh cached pool replaces mExecutorService, so later refresh and
                            // load-more requests also run on it.
                            mExecutorService = Executors.newCachedThreadPool();
                            // The sub-order ID is read from the row at position when the user
                            // confirms, not when the dialog opened.
                            quxiaoRunnable quxiao = new quxiaoRunnable(listData.get(position).getSubOrderID());
                            mExecutorService.execute(quxiao);
                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Creates the pool on first use, then submits a runnable that captures the current mPage;
     * overlapping calls each run their own request.
     */
    public void loadDatas() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        homeRunnable = new homePageRunnable();
        mExecutorService.execute(homeRunnable);
    }


    public class homePageRunnable implements Runnable {
        // The page asked for, taken on the UI thread when the load starts; it goes back with the
        // reply.
        private final int page = mPage;

        @Override
        public void run() {
            // Fills this run's own list on the worker thread. The return code decides whether the
            // handler merges it into listData.
            ArrayList<OderListModel> list = new ArrayList<>();
            // The rows go into list, and the return code selects the reply: 5, 0, or anything
            // else.
            int ret=new DingDanBll(getContext()).getOrderList("0",myapp.userInfo.getUid(),1, "",10,page,list);
            if (ret == 5) {
                // Code 5 with nothing returned marks the end of data.
                if(list.size()==0){
                    noData = true;
                }
                sendMessage(99, 5, page);
                Log.d("BaseFragment", "run: 3");
            } else if (ret == 0) {
                // The page goes to the handler, which puts it into listData, the list the adapter
                // shows, on the UI thread.
                sendMessage(99, 0, page, list);
                Log.d("BaseFragment", "run: 4");
            } else {
                // Any other code becomes message 100 without an explicit second argument.
                sendMessage(100);
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what) {
            case 99:
                // Page 1 replaces the shown list, which empties when page 1 answered with no
                // rows; later pages append to it.
                if (msg.arg2 == 1) listData.clear();
                if (msg.arg1 == 0) listData.addAll((ArrayList<OderListModel>) msg.obj);
                mAdapter.notifyDataSetChanged();
                // Example: a load-more reply for page 2 with code 0 appends its rows and sets
                // mPage to 3; the same page with code 5 adds nothing and keeps mPage at 2.
                switch (msg.arg1) {
                    case 0:
                        // The next load-more asks for the page after the one this reply brought;
                        // a pull-to-refresh starts again at page 1.
                        if (refreshOrLoad) {
                            mPage = msg.arg2 + 1;
                            // A code 0 reply never sets noData; the toast appears only while an
                            // earlier code 5 reply's flag has not been cleared by a page 1
                            // request.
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
                    case 5:
                        toastCenterShortshow("没有数据了");
                        break;
                    // A successful cancel comes through the message 99 branch, so before
                    // quxiaoSuccess runs it passes the page-1 check and notifyDataSetChanged
                    // above, just like a page reply.
                    case 101:
                        quxiaoSuccess();
                        break;
                    default:
                        break;
                }
                break;
            case 100:
                // Arg1 1 and 103 each produce a toast; any other value does nothing.
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 103:
                        toastCenterShortshow("取消订单失败！");
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }


    /**
     * Runs on the UI thread once closeOrder has returned 0.
     */
    private void quxiaoSuccess(){
        toastCenterShortshow("订单取消成功!");
        // Removes by index, so it relies on listData still holding the cancelled row at
        // mDealPosition; a refresh or another click before the reply changes which row sits there.
        listData.remove(mDealPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Carries the sub-order ID taken at confirmation time, so the request does not read listData
     * from the worker thread.
     */
    public class quxiaoRunnable implements Runnable {

        String subOrderId;
        public quxiaoRunnable(String subOrderId){
            this.subOrderId = subOrderId;
        }

        @Override
        public void run() {
            // Code 0 is posted as message 99 with 101, which leads to quxiaoSuccess; any other
            // code is posted as message 100 with 103, which leads to a failure toast.
            int ret = new DingDanBll(getContext()).closeOrder(subOrderId,myapp.userInfo.getUid());
            if (ret == 0) {
                sendMessage(99,101);
            } else {
                sendMessage(100,103);
            }
        }
    }


}
