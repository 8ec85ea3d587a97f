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

/**
 * Lists the user's orders fetched with status 7, ten per page, paging through mPage and filling a
 * RecyclerView that supports pull-to-refresh and load-more.
 */
public class DaiPingJiaFragment  extends BaseFragment {
    public View mView;
    private int mPage = 1;
    private XRecyclerView mRecyclerView;
    private DingdanRcyclerViewAdapter mAdapter;
    private homePageRunnable homeRunnable;
    private ExecutorService mExecutorService;
    /**
     * The adapter holds this same list. Rows are added to it only on the UI thread, from the page
     * a homePageRunnable sends with the 99 message.
     */
    private ArrayList<OderListModel> listData = new ArrayList<OderListModel>();
    public MyApplication myapp;
    private boolean refreshOrLoad = false; // true = refresh
    public boolean firstLoad = false;
    /**
     * Set when a page returns 5 with no rows. From then on load-more only stops its spinner, until
     * a pull-to-refresh or the tab shown again sets it back to false.
     */
    private boolean noData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ddquanbu, container, false);
        Log.d("BaseFragment", "onCreateView: 1");
        myapp = (MyApplication) getActivity().getApplicationContext();
        initHandler();
        initView();
        loadDatas();
        Log.d("BaseFragment", "onCreateView: 2");
        // Set after the first loadDatas. A visibility callback that arrives before the view exists
        // then skips loading, since mRecyclerView would still be null.
        firstLoad = true;
        Log.d("BaseFragment", "onCreateView: 3");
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
            Log.d("BaseFragment", "setUserVisibleHint:pingjia 1111");
            if(firstLoad){
                showProgressDialog("加载中...");
                // Page 1 makes the reply clear listData before appending, so the visible list is
                // replaced rather than extended, and load-more works again.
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
                // Refresh reloads page 1, also after a page returned no rows, and load-more works
                // again.
                mPage = 1;
                noData = false;
                mRecyclerView.setNoMore(false);
                refreshOrLoad = true; // 设置刷新标志
                homeRunnable = new homePageRunnable();
                mExecutorService.execute(homeRunnable);
            }

            @Override
            public void onLoadMore() {
                if(noData){
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                }else{
                    refreshOrLoad = false;
                    homeRunnable = new homePageRunnable();
                    mExecutorService.execute(homeRunnable);
                }
            }
        });
        // Click type 2 opens the shop detail and type 1 opens the order detail. Other types are
        // ignored.
        mAdapter = new DingdanRcyclerViewAdapter(listData, getActivity(), new DiZhiItemListener() {
            @Override
            public void onClickItemWidget(int type, int position){
                Log.d("BaseFragment", "onClickItemWidget: type:" + type);
                Log.d("BaseFragment", "onClickItemWidget: position:" + position);
                if(type==2){
                    Intent intent = new Intent(getActivity(),
                            DianPuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    if(listData.get(position)!=null){
                        bundle.putInt("dianpu_id",Integer.valueOf(listData.get(position).getShopID()));
                        bundle.putString("imagepath",listData.get(position).getShopImagLogo());
                        bundle.putString("type",listData.get(position).getShopName());
                        bundle.putString("xiaoliang",listData.get(position).getShopSaleCount());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if(type==1){
                    // The detail screen reads the selected order from the application object, not
                    // from intent extras.
                    myapp.setOderListModel(listData.get(position)); // 存储选中模型

                    Intent intent = new Intent(getActivity(),
                            DingDanDetailActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    public void loadDatas(){
        if(mExecutorService==null){
            // A cached pool starts a new thread whenever none is idle, so overlapping loads are
            // not serialized.
            mExecutorService = Executors.newCachedThreadPool();
        }
        homeRunnable = new homePageRunnable();
        mExecutorService.execute(homeRunnable);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every result ends the dialog and both spinners first, whatever the outcome.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what) {
            case 99: // 分页成功
                // Page 1 replaces the shown list, which empties when page 1 answered with no
                // rows. Example: page 1 with 10 rows leaves listData at 10, and page 2 with 10
                // rows makes it 20.
                if (msg.arg2 == 1) listData.clear();
                if (msg.arg1 == 0) listData.addAll((ArrayList<OderListModel>) msg.obj);
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1) {
                    case 0:
                        if(refreshOrLoad){
                            // Both branches go to the page after the one this reply brought. After
                            // page 1 succeeds, the next load-more asks for page 2.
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
                    case 5:
                        toastCenterShortshow("没有数据了");
                        break;
                    default:
                        break;
                }
                break;
            case 100:
                // Only arg1 1 produces a failure toast. Other arg1 values show nothing.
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

    public class homePageRunnable implements Runnable{
        // The page asked for, taken on the UI thread when the load starts; it goes back with the
        // reply, so overlapping runs neither share rows nor read a changing page.
        private final int page = mPage;

        @Override
        public void run() {
            DingDanBll mDingdanbll = new DingDanBll(getContext());
            ArrayList<OderListModel> list = new ArrayList<OderListModel>();
            int ret = mDingdanbll.getOrderList("0",myapp.userInfo.getUid(),
                    7,"",10,page,list);
            // A return of 5 drops any rows in this run's list. noData is set only if it came back
            // empty.
            if(ret==5){
                if(list.size()==0){
                    noData = true;
                }
                sendMessage(99,5,page);
                Log.d("BaseFragment", "run: 3");
            } else if(ret == 0){
                // The handler puts the rows into listData on the UI thread.
                sendMessage(99,0,page,list);
                Log.d("BaseFragment", "run: 4");
            }else{
                sendMessage(100);
            }

        }
    };
}
