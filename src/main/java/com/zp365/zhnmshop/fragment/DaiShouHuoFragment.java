/*
 * Shows one filtered view of the user's order list, ten rows per page, with pull-to-refresh,
 * load-more and a confirm-receipt action on each row. Loads and confirmations run as Runnables on
 * a cached thread pool and report back through sendMessage, and onHandleMessage applies each reply
 * on the UI thread. Replies with what 99 carry either a page (arg1 0 or 5, page number in arg2) or
 * a confirm success (arg1 1), and what 100 marks a failure. listData, mPage and noData are shared
 * between the worker runs and the UI thread, and the adapter renders listData directly.
 * initHandler must run before any load starts.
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

public class DaiShouHuoFragment  extends BaseFragment {
    public View mView;
    private int mPage = 1;
    private XRecyclerView mRecyclerView;
    private DingdanRcyclerViewAdapter mAdapter;
    private homePageRunnable homeRunnable;
    private ExecutorService mExecutorService;
    /**
     * The adapter draws this same list, so every change to it must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private ArrayList<OderListModel> listData = new ArrayList<OderListModel>();
    public MyApplication myapp;
    private boolean refreshOrLoad = false; // true = refresh
    public boolean firstLoad = false;
    /**
     * Set by a worker when a page returns 5 with no rows; load-more then only stops its spinner
     * until refresh or the tab shown again clears it.
     */
    private boolean noData = false;
    /**
     * Index of the last tapped row, which ConfirmSuccess removes when the confirm reply arrives.
     */
    private int mDealPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ddquanbu, container, false);
        Log.d("BaseFragment", "onCreateView: 1");
        myapp = (MyApplication) getActivity().getApplicationContext();
        // Handler, views and executor are set up in this order because a load's reply touches
        // mRecyclerView and mAdapter, and onRefresh relies on the executor loadDatas creates.
        initHandler();
        initView();
        loadDatas();
        Log.d("BaseFragment", "onCreateView: 2");
        Log.d("BaseFragment", "onCreateView: 3");
        // Set only after the views exist, so setUserVisibleHint can't reach a null mRecyclerView
        // if it is called before onCreateView.
        firstLoad = true;
        return mView;
    }

    @Override
    public Context getContext(){
        return getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            Log.d("BaseFragment", "setUserVisibleHint: shouhuo1111");
            if(firstLoad){
                showProgressDialog("加载中...");
                // Restarting at page 1 makes the reply replace listData instead of appending to it,
                // and load-more works again.
                mPage = 1;
                noData = false;
                mRecyclerView.setNoMore(false);
                loadDatas();
            }
        }else{
            Log.d("BaseFragment","setUserVisibleHint: 1111");
        }

    }

    public void initView(){
        mRecyclerView = (XRecyclerView)mView.findViewById(R.id.dingdan_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener(){

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1, also after a page returned no rows, and
                // load-more works again. The reply stops the spinner.
                mPage = 1;
                noData = false;
                mRecyclerView.setNoMore(false);
                refreshOrLoad = true;
                homeRunnable = new homePageRunnable();
                mExecutorService.execute(homeRunnable);
            }

            @Override
            public void onLoadMore() {
                // Nothing is fetched here; the list is told it has no more so the footer stops
                // asking.
                if(noData){
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                }else{
                    // A load-more keeps mPage, which the last successful reply set to the page
                    // after it.
                    refreshOrLoad = false;
                    homeRunnable = new homePageRunnable();
                    mExecutorService.execute(homeRunnable);
                }
            }
        });
        mAdapter = new DingdanRcyclerViewAdapter(listData, getActivity(), new DiZhiItemListener() {
            @Override
            public void onClickItemWidget(int type, int position){
                Log.d("BaseFragment", "onClickItemWidget: type:" + type);
                Log.d("BaseFragment", "onClickItemWidget: position:" + position);

                // Stored for every tap type, though only the confirm path reads it.
                mDealPosition = position;
                if(type==2){
                    Intent intent = new Intent(getActivity(),
                            DianPuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    if(listData.get(position)!=null){
                        // Integer.valueOf throws NumberFormatException if the shop ID is not
                        // numeric text.
                        bundle.putInt("dianpu_id",Integer.valueOf(listData.get(position).getShopID()));
                        bundle.putString("imagepath",listData.get(position).getShopImagLogo());
                        bundle.putString("type",listData.get(position).getShopName());
                        bundle.putString("xiaoliang",listData.get(position).getShopSaleCount());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if(type==1){
                    // The detail screen gets the chosen order through the application object, not
                    // through the Intent.
                    myapp.setOderListModel(listData.get(position)); // 存储选中模型

                    Intent intent = new Intent(getActivity(),
                            DingDanDetailActivity.class);
                    getActivity().startActivity(intent);
                }else if(type == 3){
                    // Confirms receipt of this sub-order; on success the row at mDealPosition is
                    // dropped from the list.
                    ConfirmOder( listData.get(position).getSubOrderID() );
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Shows a dialog that the reply hides, then runs ConfirmReceive on the shared executor,
     * creating it if no load has yet done so.
     */
    public void ConfirmOder(String id){
        showProgressDialog("确认中...");
        if(mExecutorService == null){
            mExecutorService = Executors.newCachedThreadPool();
        }
        ConfirmReceive recive = new ConfirmReceive(id);
        mExecutorService.execute( recive );
    }

    /**
     * Removes by index, so it relies on listData not having shifted between the tap and the reply,
     * for example by a refresh.
     */
    public void ConfirmSuccess(){
        toastCenterShortshow("确认订单成功!");
        listData.remove(mDealPosition);
        mAdapter.notifyDataSetChanged();
    }
    public void loadDatas(){
        // The pool is created once and reused by every later load, refresh and confirmation.
        if(mExecutorService==null){
            mExecutorService = Executors.newCachedThreadPool();
        }
        homeRunnable = new homePageRunnable();
        mExecutorService.execute(homeRunnable);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every reply, success or failure, hides the dialog and stops both spinners, so no
        // progress state is left running.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what) {
            case 99: // 操作成功
                // Runs before ConfirmSuccess as well, so a confirm result refreshes the adapter
                // twice. Page 1 replaces the shown list, which empties when page 1 answered with no
                // rows; later pages append to it.
                if (msg.arg2 == 1) listData.clear();
                if (msg.arg1 == 0) listData.addAll((ArrayList<OderListModel>) msg.obj);
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1) {
                    case 0:
                        if(refreshOrLoad){
                            // The next load-more asks for the page after this reply's; page 1
                            // returning rows sets mPage to 2.
                            mPage = msg.arg2 + 1;
                            if(noData){
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }else{
                            mPage = msg.arg2 + 1;
                            if(noData){
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }
                        break;
                    // Confirm success from ConfirmReceive.
                    case 1:
                        ConfirmSuccess();
                        break;
                    case 5:
                        toastCenterShortshow("没有数据了");
                        break;
                    default:
                        break;
                }
                break;
            case 100:
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    // Confirm failure, sent by ConfirmReceive with arg1 99.
                    case 99:
                        toastCenterShortshow("确认订单失败！");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    public class homePageRunnable implements Runnable{
        // The page asked for, taken on the UI thread when the load starts; it goes back with the
        // reply, so overlapping runs neither share rows nor read a changing page.
        private final int page = mPage;

        @Override
        public void run() {
            DingDanBll mDingdanbll = new DingDanBll(getContext());
            ArrayList<OderListModel> list = new ArrayList<OderListModel>();
            // Fills this run's own list and returns a code: 0 with rows, 5 when there are none to
            // add, anything else a failure.
            int ret = mDingdanbll.getOrderList("0",myapp.userInfo.getUid(),
                    3,"",10,page,list);
            // A return of 5 discards any rows in this run's list. noData becomes true only if it
            // is empty.
            if(ret==5){
                if(list.size()==0){
                    noData = true;
                }
                sendMessage(99,5,page);
                Log.d("BaseFragment", "run: 3");
            } else if(ret == 0){
                // Example: a first page of 10 replaces the list, and page 2 with 10 rows grows it
                // to 20, when the handler puts the rows into listData on the UI thread.
                sendMessage(99,0,page,list);
                Log.d("BaseFragment", "run: 4");
            }else{
                sendMessage(100);
            }

        }
    };

    /**
     * Runs a confirm-receipt call off the UI thread for one sub-order ID and reports the outcome
     * to the handler.
     */
    class ConfirmReceive implements Runnable{
        String subId;
        public ConfirmReceive(String id){
            subId = id;
        }
        @Override
        public void run() {
            DingDanBll mDingdanbll = new DingDanBll(getContext());
            int ret = mDingdanbll.SuccessOrder(subId,myapp.userInfo.getUid());
            // Only 0 counts as success; every other code is sent as a confirm failure.
            if(ret == 0){
                sendMessage(99,1);
            }else{
                sendMessage(100,99);
            }
        }
    }
}
