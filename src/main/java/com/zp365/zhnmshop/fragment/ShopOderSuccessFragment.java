/*
 * Shows the seller's orders for status code 7 as a paged list, ten rows per request, and adds the
 * next page each time the user scrolls to the end. A worker task fetches a page into a shared
 * buffer and posts a result code; onHandleMessage on the UI thread then copies the buffer into the
 * displayed list or records that no data is left. Paging only moves forward, because this tab has
 * no pull-to-refresh and no action that reloads from page 1.
 */
package com.zp365.zhnmshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.ShopOderListAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.ShoppingCartItemListener;
import com.zp365.zhnmshop.model.ShopOderListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopOderSuccessFragment extends BaseFragment {

    public boolean firstLoad = true;
    public MyApplication myapp;
    public View mView;
    private XRecyclerView mRecyclerView;
    private ShopOderListAdapter mAdapter;

    /**
     * Next page to request. It starts at 1, goes up by one after each page that arrives, and is
     * never reset.
     */
    private int mPage = 1;
    private ExecutorService mExecutorService;
    /**
     * Set once the server answers 5. After that, load-more only shows the end marker for the rest
     * of this fragment's life.
     */
    private boolean noData = false;

    private boolean refreshOrLoad = false;
    private ArrayList<ShopOderListModel> modelArrayList = new ArrayList<>();
    /**
     * One page of rows, filled by the worker and emptied by loadOderListSucess on the UI thread.
     */
    private ArrayList<ShopOderListModel> modelArrayListbuffer = new ArrayList<>();

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            Log.d("BaseFragment", "setUserVisibleHint: 1111");
            //判断是否是第一次加载
            if(firstLoad && mRecyclerView != null)
            {
                // firstLoad keeps this to the first time the tab is shown, once its view exists.
                LoadListData();
                firstLoad = false;

            }

        } else
        {
            Log.d("BaseFragment", "setUserVisibleHint: 1111");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_shopodernopay, container, false);

        Log.d("BaseFragment", "onCreateView: 1");

        myapp  = (MyApplication) getActivity().getApplicationContext();
        initHandler();
        initView();
        // The pager can mark this tab visible before its view exists; its first fetch then
        // starts here, once the handler, views and myapp are set.
        if (getUserVisibleHint() && firstLoad) {
            LoadListData();
            firstLoad = false;
        }

        return mView ;
    }



    private void initView()
    {
        mRecyclerView = (XRecyclerView)mView.findViewById(R.id.shopoder_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {

                // Each scroll to the end starts one fetch for mPage until the server has said
                // there is nothing more.
                if (!noData){
                   LoadListData();
                } else {
                    mRecyclerView.setNoMore(true);
                    mRecyclerView.loadMoreComplete();
                }
            }
        });

        // The adapter shows modelArrayList directly, so rows appear only after they are added to
        // it and notifyDataSetChanged runs. Clicks on row widgets do nothing in this tab.
        mAdapter = new ShopOderListAdapter(modelArrayList, new ShoppingCartItemListener() {
            @Override
            public void onClickItemWidget(int item, int type ,int position) {


            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Appends every buffered row after the ones already shown and moves to the next page. For
     * example, if page 1 brought 10 rows, the list grows from 0 to 10 and mPage becomes 2.
     */
    private void loadOderListSucess()
    {
        mPage ++;
        for (int i =0 ;i<modelArrayListbuffer.size() ; i++)
        {
            modelArrayList.add(modelArrayListbuffer.get(i));
            Log.d("BaseFragment", "loadOderListSucess: 00");
        }
        mAdapter.notifyDataSetChanged();
        // Emptying the buffer after copying it means the next page's rows are not preceded by this
        // page's rows, which would otherwise be appended again.
        modelArrayListbuffer.clear();
        Log.d("BaseFragment", "loadOderListSucess: 11");
    }

    /*
    * 获取订单列表*/
    public void LoadListData()
    {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        LoadOderList loadList = new LoadOderList();
        mExecutorService.execute(loadList);
    }



    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        // Every reply, whether success or failure, stops the progress dialog and the load-more
        // spinner, so the list can ask again.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();

        // what 99 is success: arg1 0 means a page is waiting in the buffer, and 5 means there is
        // no more data. what 100 is failure, with the server code in arg1, and it only stops the
        // spinner.
        switch (msg.what) {
            case 99:
                //订单列表数据
                switch (msg.arg1) {
                    case 0:
                        // 获取到数据
                        loadOderListSucess();

                        break;
                    case 5:
                        //没有数据了
                        noData = true;
                        toastCenterShortshow("没有数据了");

                        break;

                }
                break;
            case 100:
                //错误数据
                switch (msg.arg1) {
                    default:
                        break;
                }
                break;

        }
    }


    class LoadOderList implements Runnable{
        @Override
        public void run() {
            ShopManageBll shopManageBll = new ShopManageBll(getContext());
            // Sends status code 7, the user id, mPage as read on the worker thread when the task
            // runs, and a page size of 10. The rows go into the shared buffer, not into a list
            // owned by this task.
            int ret = shopManageBll.GetSellerOrderInfo(7,myapp.userInfo.getUid(),mPage,10,modelArrayListbuffer);
            if (ret == 0) {
                sendMessage(99,0);
            } else  if (ret == 5) {
                sendMessage(99,5);
            } else {
                sendMessage(100, ret);
            }
        }
    }
}
