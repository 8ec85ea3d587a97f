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
 * Lists the seller's orders fetched with status code 1, ten per page, and closes an order when its
 * row is clicked. Unlike the other order tabs, it starts loading in onCreateView instead of
 * waiting until it first becomes visible.
 */
public class ShopOderNoPayFragment extends BaseFragment {

    public boolean firstLoad = true;
    public MyApplication myapp;
    public View mView;
    private XRecyclerView mRecyclerView;
    private ShopOderListAdapter mAdapter;

    /**
     * Next page to request. It starts at 1, becomes the page after the one appended, and goes
     * back to 1 after an order is closed.
     */
    private int mPage = 1;
    private ExecutorService mExecutorService;
    /**
     * Set once the server answers 5. From then on load-more only shows the end marker, until a
     * closed order reloads the list from page 1.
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
            if(firstLoad)
            {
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
        // Handler and views must exist before the first load, because its reply touches
        // mRecyclerView and mAdapter.
        initHandler();
        initView();
        LoadListData();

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
                    // No request is sent on this branch, so no reply will end the spinner; it has
                    // to be stopped here.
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
                ColseShopGoods(modelArrayList.get(position).getSubOrderID());

            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadOderListSucess(int page, ArrayList<ShopOderListModel> list)
    {
        // The page advances only on success, so a failed request asks for the same page again.
        // Page 1 replaces the rows, so a reply still under way when a close reloads the list
        // leaves no rows twice.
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
        // Created on first use and shared by the load and close tasks.
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        LoadOderList loadList = new LoadOderList();
        mExecutorService.execute(loadList);
    }

    /*
    * 关闭订单*/
    public void ColseShopGoods(String id)
    {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        ColosGoods colseGoods = new ColosGoods(id);
        mExecutorService.execute(colseGoods);
    }

    /*
    * 关闭成功后从第一页重新加载*/
    public void ColseSuccess()
    {
        // Restarts paging so the closed order drops out, and load-more works again. The list is
        // cleared and the adapter notified before the reload, so old rows vanish at once.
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

        // Runs for every reply, including failures and unmatched codes, so the dialog and the
        // load-more spinner always stop.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();

        // what 99 means success. In arg1, 0 means a page came in obj (its number in arg2), 5 means
        // no more data and 1 means the order was closed. what 100 means failure, with the server's
        // code in arg1.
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
                        //订单关闭成功
                        toastCenterShortshow("订单关闭成功");
                        ColseSuccess();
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

    //关闭订单接口
    class ColosGoods implements Runnable
    {
        String mID;
        public ColosGoods(String id)
        {
            mID = id;
        }
        @Override
        public void run() {
            ShopManageBll shopManageBll = new ShopManageBll(getContext());
            // 0 is success. Any other code is passed on unchanged in arg1.
            int ret = shopManageBll.DoCloseOrder(mID);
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
            // Sends status code 1, the user id, the page and a page size of 10; rows land in this
            // task's own list, so a reload after a close and a load-more still running never mix
            // their rows.
            ArrayList<ShopOderListModel> list = new ArrayList<>();
            int ret = shopManageBll.GetSellerOrderInfo(1,myapp.userInfo.getUid(),page,10,list);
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
