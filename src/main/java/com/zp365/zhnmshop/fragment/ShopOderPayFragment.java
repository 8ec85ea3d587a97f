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

/**
 * Lists the seller's orders fetched with status code 2, ten per page, and marks an order as
 * shipped when its row is clicked. The first fetch waits until the tab is first shown.
 */
public class ShopOderPayFragment extends BaseFragment {

    public boolean firstLoad = true;
    public MyApplication myapp;
    public View mView;
    private XRecyclerView mRecyclerView;
    private ShopOderListAdapter mAdapter;

    /**
     * Next page to request. It starts at 1, becomes the page after the one appended, and resets
     * to 1 after a shipment succeeds.
     */
    private int mPage = 1;
    private ExecutorService mExecutorService;
    /**
     * Set once the server answers 5. After that load-more only shows the end marker, until a
     * shipment reloads the list from page 1.
     */
    private boolean noData = false;

    private boolean refreshOrLoad = false;
    private ArrayList<ShopOderListModel> modelArrayList = new ArrayList<>();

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
                 // firstLoad limits this to the first time the tab becomes visible with its view
                 // created; later visits keep the rows already loaded.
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
        // Handler and views must be set up before any load reply arrives, because the reply uses
        // mRecyclerView and mAdapter.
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

                if (!noData){
                   LoadListData();
                } else {
                    // No request is sent on this branch, so the spinner is stopped here rather
                    // than by a reply.
                    mRecyclerView.setNoMore(true);
                    mRecyclerView.loadMoreComplete();
                }
            }
        });

        mAdapter = new ShopOderListAdapter(modelArrayList, new ShoppingCartItemListener() {
            @Override
            public void onClickItemWidget(int item, int type ,int position) {

                // position indexes modelArrayList, the list the adapter displays. item and type
                // are ignored.
                SendShopGoods(modelArrayList.get(position).getSubOrderID());

            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadOderListSucess(int page, ArrayList<ShopOderListModel> list)
    {
        // Advancing only on success means a failed request asks for the same page again. Page 1
        // replaces the rows, so a reply still under way when a shipment reloads the list leaves
        // no rows twice.
        mPage = page + 1;
        if (page == 1) modelArrayList.clear();
        for (int i =0 ;i<list.size() ; i++)
        {
            modelArrayList.add(list.get(i));
            Log.d("BaseFragment", "loadOderListSucess: 00");
        }
        mAdapter.notifyDataSetChanged();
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

    /*
    * 发货*/
    public void SendShopGoods(String id)
    {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        SendGoods sendGoods = new SendGoods(id);
        mExecutorService.execute(sendGoods);
    }

    /*
    * 发货成功后从第一页重新加载*/
    public void SendSuccess()
    {
        // Reloads from page 1 so the shipped order leaves this list, and load-more works again.
        // Clearing and notifying first removes the old rows at once.
        mPage = 1;
        noData = false;
        mRecyclerView.setNoMore(false);
        modelArrayList.clear();
        mAdapter.notifyDataSetChanged();
        LoadListData();
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        // Runs for every reply, including failures, so the dialog and the load-more spinner always
        // stop.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();

        // what 99 is success, with arg1 0 for a page in obj (its number in arg2), 5 for no more
        // data and 1 for a completed shipment. what 100 is failure, with the server code in arg1.
        switch (msg.what) {
            case 99:
                switch (msg.arg1) {
                    case 0:
                        // 获取到数据
                        loadOderListSucess(msg.arg2, (ArrayList<ShopOderListModel>) msg.obj);

                        break;
                    case 5:
                        //没有数据了
                        noData = true;
                        toastCenterShortshow("没有数据了");
                        break;
                    case 1:
                        //发货成功
                        toastCenterShortshow("发货成功");
                        SendSuccess();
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

    //发货接口
    class SendGoods implements Runnable
    {
        String mID;
        public SendGoods(String id)
        {
            mID = id;
        }
        @Override
        public void run() {
            ShopManageBll shopManageBll = new ShopManageBll(getContext());
            // 0 is success. Any other code is passed on unchanged in arg1.
            int ret = shopManageBll.DoDelivery(mID);
            if (ret == 0) {
                sendMessage(99,1);
            } else {
                sendMessage(100, ret);
            }
        }
    }


    class LoadOderList implements Runnable{
        // mPage is read when the task is made, on the UI thread, and goes back with the reply.
        private final int page = mPage;

        @Override
        public void run() {
            ShopManageBll shopManageBll = new ShopManageBll(getContext());
            // Status code 2, user id, page, page size 10. Rows land in this task's own list, so a
            // reload after a shipment and a load-more still running never mix their rows.
            ArrayList<ShopOderListModel> list = new ArrayList<>();
            int ret = shopManageBll.GetSellerOrderInfo(2,myapp.userInfo.getUid(),page,10,list);
            if (ret == 0) {
                sendMessage(99,0,page,list);
            } else  if (ret == 5) {
                sendMessage(99,5);
            } else {
                sendMessage(100, ret);
            }
        }
    }
}
