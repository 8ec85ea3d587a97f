/*
 * Shows a paged list of seller orders in an XRecyclerView with pull-to-refresh off and load-more
 * on. LoadListData submits a LoadOderList task to a lazily created thread pool. The task asks
 * ShopManageBll.GetSellerOrderInfo for page mPage of 10 rows, writing them into
 * modelArrayListbuffer, and reports a code back. onHandleMessage then appends the buffer to
 * modelArrayList, which the adapter reads, and advances mPage, or on code 5 sets noData so that
 * later load-more gestures stop without a request.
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

public class ShopOderCloseFragment extends BaseFragment {

    public View mView;
    private XRecyclerView mRecyclerView;

    public MyApplication myapp;
    private ExecutorService mExecutorService;
    public boolean firstLoad = true;
    /**
     * The page requested next. It starts at 1 and rises only after a page arrives, so a failed
     * request asks again for the same page.
     */
    private int mPage = 1;
    /**
     * Set once code 5 arrives and never reset, so the list cannot fetch again after reaching its
     * end.
     */
    private boolean noData = false;
    private boolean refreshOrLoad = false;
    private ShopOderListAdapter mAdapter;
    /**
     * The list the adapter displays; rows are only appended, never removed.
     */
    private ArrayList<ShopOderListModel> modelArrayList = new ArrayList<>();
    /**
     * The worker writes into this buffer, and loadOderListSucess empties it after copying.
     */
    private ArrayList<ShopOderListModel> modelArrayListbuffer = new ArrayList<>();


    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //Fragment可见
            Log.d("BaseFragment", "setUserVisibleHint: 1111");
            // The first request waits until the tab is first shown and its view exists. firstLoad
            // is cleared as soon as the request is submitted, so revisiting the tab never loads
            // again, even after a failure.
            if (firstLoad == true && mRecyclerView != null) {
                LoadListData();
                firstLoad = false;
            }
        } else {
            //Fragment不可见
            Log.d("BaseFragment", "setUserVisibleHint: 1111");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shopodernopay, container, false);
        Log.d("BaseFragment", "onCreateView: 1");
        myapp = (MyApplication) getActivity().getApplicationContext();
        initHandler();
        initView();
        // The pager can mark this tab visible before its view exists; its first request then
        // starts here, once the handler, views and myapp are set.
        if (getUserVisibleHint() && firstLoad) {
            LoadListData();
            firstLoad = false;
        }
        return mView;
    }


    private void initView() {
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.shopoder_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Only the bottom load-more gesture starts a request; onRefresh does nothing.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                // After code 5, no request is sent: setNoMore shows the end footer and
                // loadMoreComplete stops the spinner.
                if (!noData) {
                    LoadListData();
                } else {
                    mRecyclerView.setNoMore(true);
                    mRecyclerView.loadMoreComplete();
                }

            }
        });

        // Item-widget callbacks are accepted but ignored, so rows have no click actions.
        mAdapter = new ShopOderListAdapter(modelArrayList, new ShoppingCartItemListener() {
            @Override
            public void onClickItemWidget(int item, int type, int position) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadOderListSucess() {
        // For example, after the first reply mPage goes from 1 to 2, ten buffered rows are
        // appended after the existing ones, and the next LoadOderList asks for page 2.
        mPage++;
        for (int i = 0; i < modelArrayListbuffer.size(); i++) {
            modelArrayList.add(modelArrayListbuffer.get(i));
            Log.d("BaseFragment", "loadOderListSucess: 00");
        }
        // The buffer is cleared only after copying, so the next page starts from an empty buffer.
        mAdapter.notifyDataSetChanged();
        modelArrayListbuffer.clear();
        Log.d("BaseFragment", "loadOderListSucess: 11");

    }

    public void LoadListData() {
        // The pool is created on first use and then reused. Each scroll to the bottom before
        // noData is set submits a new task.
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        LoadOderList loadList = new LoadOderList();
        mExecutorService.execute(loadList);
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        // Stops the load-more spinner for every reply, including errors, so a failed page never
        // leaves it running.
        mRecyclerView.loadMoreComplete();
        switch (msg.what) {
            // 99: request finished; arg1 0 = page loaded, 5 = no more data
            case 99:
                switch (msg.arg1) {
                    case 0:
                        loadOderListSucess();
                        break;
                    case 5:
                        noData = true;
                        toastCenterShortshow("没有数据了");
                        break;
                    default:

                        break;
                }
                break;
            case 100:
                switch (msg.arg1) {
                }
                break;
            default:
                break;
        }
    }

    class LoadOderList implements Runnable {

        @Override
        public void run() {
            ShopManageBll bll = new ShopManageBll(getContext());
            // Passes 6 as the first argument, where ShopOderDeliverFragment passes 3, together
            // with the current uid, the page number, a page size of 10 and the buffer to fill.
            int ret = bll.GetSellerOrderInfo(6, myapp.userInfo.getUid(),
                    mPage, 10, modelArrayListbuffer);
            if (ret == 0) {
                sendMessage(99, 0);
            } else if (ret == 5) {
                sendMessage(99, 5);
            } else {
                sendMessage(100, ret);
            }
        }
    }


}
