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
     * The adapter holds this same list. Rows are added to it only in homePageRunnable, and the
     * view learns of changes only through the 99 message.
     */
    private ArrayList<OderListModel> listData = new ArrayList<OderListModel>();
    /**
     * getOrderList fills this buffer on a pool thread. It is copied into listData or discarded,
     * and cleared after every successful or ret-5 call.
     */
    private ArrayList<OderListModel> bufferlistData = new ArrayList<OderListModel>();
    public MyApplication myapp;
    private boolean refreshOrLoad = false; // true = refresh
    public boolean firstLoad = false;
    /**
     * Set only when a page returns 5 with nothing in the buffer. Nothing in this class sets it
     * back to false, so from then on refresh and load-more only stop their spinners.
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
                // Page 1 makes run() clear listData before appending, so the visible list is
                // replaced rather than extended.
                mPage = 1;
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
                if(noData){
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.refreshComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                }else{
                    refreshOrLoad = true; // 设置刷新标志
                    homeRunnable = new homePageRunnable();
                    // Refresh fetches whatever page mPage names. It does not reset it to 1.
                    mExecutorService.execute(homeRunnable);
                }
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
                // Page 1 answered with no rows: the shown list empties.
                if (msg.arg1 == 5 && mPage == 1) listData.clear();
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1) {
                    case 0:
                        if(refreshOrLoad){
                            // Both branches advance the page. After page 1 succeeds, the next load
                            // asks for page 2.
                            mPage++;
                            if(noData){
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }else{
                            mPage++;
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
        @Override
        public void run() {
            DingDanBll mDingdanbll = new DingDanBll(getContext());
            int ret = mDingdanbll.getOrderList("0",myapp.userInfo.getUid(),
                    7,"",10,mPage,bufferlistData);
            // A return of 5 drops any rows in the buffer. noData is set only if the buffer came
            // back empty.
            if(ret==5){
                if(bufferlistData.size()==0){
                    noData = true;
                }
                bufferlistData.clear();
                sendMessage(99,5);
                Log.d("BaseFragment", "run: 3");
            } else if(ret == 0){
                // Example: page 1 with 10 rows leaves listData at 10, and page 2 with 10 rows
                // makes it 20.
                if(mPage==1 && listData.size()>0){
                    listData.clear();
                }
                for(int i=0; i<bufferlistData.size();i++){
                    listData.add(bufferlistData.get(i));
                }
                bufferlistData.clear();
                sendMessage(99,0);
                Log.d("BaseFragment", "run: 4");
            }else{
                sendMessage(100);
            }

        }
    };
}
