/*
 * Shows a paged list of orders in a pull-to-refresh XRecyclerView, using the rows
 * DingDanBll.getOrderList returns when called with the argument 2. Every load, from onCreateView,
 * from becoming visible, from refresh or from load-more, builds a homePageRunnable that captures
 * mPage and fetches on a pooled worker thread. The worker posts the result as a message, and
 * onHandleMessage merges it into listData on the UI thread and advances mPage. A worker sets the
 * shared noData flag on an empty end-of-data reply, and every request for page 1 clears it; while
 * it is set, load-more sends nothing. Item clicks open the shop screen or the order detail screen.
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

public class DaiFaHuoFragment extends BaseFragment {

    public View mView;
    private XRecyclerView mRecyclerView;
    private DingdanRcyclerViewAdapter mAdapter;

    private ArrayList<OderListModel> listData  = new ArrayList<>();

    public MyApplication myapp;

    /**
     * Becomes true only at the end of onCreateView, after the views exist and the first load is
     * queued; until then setUserVisibleHint does not reload.
     */
    public boolean firstLoad = false;

    /**
     * Created lazily by loadDatas; the refresh and load-more listeners reuse it, so they rely on
     * loadDatas having run in onCreateView first.
     */
    private ExecutorService mExecutorService;
    /**
     * Holds the last load submitted; each load gets a new runnable so that it captures the mPage
     * of that moment.
     */
    private homePageRunnable homeRunnable;


    /**
     * Next page to request, counted from 1: reset to 1 on refresh or when the tab becomes visible,
     * and set to the replied page plus one after a code 0 reply.
     */
    private int mPage = 1;
    /**
     * Set on a worker thread when a reply has code 5 and no rows, and read on the UI thread by
     * onLoadMore and onHandleMessage.
     */
    private boolean noData = false;
    /**
     * True after a pull-to-refresh, false after a load-more request; only onHandleMessage reads
     * it.
     */
    private boolean refreshOrLoad = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ddquanbu, container, false);
        Log.d("BaseFragment", "onCreateView: 1");
        // The application object supplies the logged-in user's uid for each request and receives
        // the order opened in the detail screen.
        myapp = (MyApplication) getActivity().getApplicationContext();
        initHandler();
        // initView runs before loadDatas because a reply touches mRecyclerView and mAdapter, and
        // both are created there.
        initView();
        loadDatas();
        Log.d("BaseFragment", "onCreateView: 2");
        firstLoad = true;
        Log.d("BaseFragment", "onCreateView: 3");
        return mView;
    }

    /**
     * DingDanBll is constructed with this context inside the worker, so it receives the hosting
     * activity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("BaseFragment", "setUserVisibleHint: daifahuo1111");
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
     * The adapter is built over listData itself, so changes made to listData in onHandleMessage
     * appear after notifyDataSetChanged.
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
                // Once noData is set, the footer switches to its no-more state and the loading
                // indicator stops at once, because no reply will arrive to stop it.
                if(noData){
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                }else{
                    // mPage already holds the page after the last code 0 reply, so the new
                    // runnable asks for the next page.
                    refreshOrLoad = false;
                    homeRunnable = new homePageRunnable();
                    mExecutorService.execute(homeRunnable);
                }
            }
        });



        // Click types: 2 opens the shop screen, 1 opens the order detail screen, 3 only shows a
        // toast, and any other type does nothing.
        mAdapter = new DingdanRcyclerViewAdapter(listData, getActivity(), new DiZhiItemListener() {
            @Override
            public void onClickItemWidget(int type, int position) {
                Log.d("BaseFragment", "onClickItemWidget: type:"+type);
                Log.d("BaseFragment", "onClickItemWidget: position:"+position);
                if (type == 2) {
                    //进店
                    Intent intent = new Intent(getActivity(),
                            DianPuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // With a null row the shop screen still opens, but with an empty bundle.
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
                    // The order reaches the detail screen through the application object, set just
                    // above, not through the Intent.
                    Intent intent = new Intent(getActivity(), DingDanDetailActivity.class);
                    getActivity().startActivity(intent);
                }else if(type ==3){
                    toastCenterShortshow("已提醒卖家发货");
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Each call submits a new runnable to the shared cached pool, so several requests can run at
     * once, and each one carries its own page number back.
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
            // The rows are written into list, and the return code selects one of three replies: 5,
            // 0, or anything else.
            int ret=new DingDanBll(getContext()).getOrderList("0",myapp.userInfo.getUid(),2, "",10,page,list);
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
                // Any code other than 0 or 5 is posted as message 100 with no explicit second
                // argument.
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
                // Example: a load-more reply for page 3 with code 0 appends its rows and sets
                // mPage to 4; the same page with code 5 adds nothing, keeps mPage and only shows a
                // toast.
                switch (msg.arg1) {
                    case 0:
                        // The next load-more asks for the page after the one this reply brought;
                        // a pull-to-refresh starts again at page 1.
                        if (refreshOrLoad) {
                            mPage = msg.arg2 + 1;
                            // A code 0 reply never sets noData itself; this toast appears only if
                            // an earlier code 5 reply set it and no page 1 request has cleared it
                            // since.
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
                    default:
                        break;
                }
                break;
            case 100:
                // Message 100 produces a toast only when arg1 is 1; other values do nothing.
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
