/*
 * Shows the user's saved favourites as a paged list, and lets the user delete one of them or all
 * of them. Each server call runs as a Runnable on a cached thread pool. The task posts a result
 * with sendMessage, and onHandleMessage handles it on the UI thread. what is 99 for success and
 * 100 for failure. arg1 names the action: 1 load a page, 2 delete one, 3 delete all. Only
 * onHandleMessage changes listData. The worker tasks share bufferlistData, mPage, noData and
 * refreshOrLoad with it.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.ShouCanRecyclerViewAdapter;
import com.zp365.zhnmshop.bll.ShouCanListBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ShouCanListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShouCanActivity extends BaseActivity {

    private ShouCanRecyclerViewAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    /**
     * The rows the adapter shows; row index = adapter position - 1.
     */
    private ArrayList<ShouCanListModel> listData;
    /**
     * Scratch list the load task fills from ShouCanListBll; it is emptied before and after each
     * use.
     */
    private ArrayList<ShouCanListModel> bufferlistData;
    private ExecutorService mExecutorService;
    private shouCanRunnable mShouCanRunnable;

    /**
     * The next page to request; it starts at 1 and goes up by one for each load success message.
     */
    private int mPage = 1;
    /**
     * Set by the load task when the server answers 5 with an empty page; after that, onLoadMore
     * stops requesting.
     */
    private boolean noData = false;
    /**
     * When true, loaded items go to the front of the list instead of the end. It starts false, and
     * onLoadMore sets it false again.
     */
    private boolean refreshOrLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucan);
        initTitleView();
        initListView();
        initHandler();

        // The dialog stays up until the first message arrives, because onHandleMessage hides it
        // for every result.
        showProgressDialog("加载中.....");
        mExecutorService = Executors.newCachedThreadPool();
        mShouCanRunnable = new shouCanRunnable(mPage);
        mExecutorService.execute(mShouCanRunnable);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected Context getContext() {
        return this;
    }

    public void reloadDatas() {

    }

    public void initTitleView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        RelativeLayout shoucan_clear = (RelativeLayout) findViewById(R.id.shoucan_clear);
        shoucan_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog(0, "删除所有收藏", "确定删除所有收藏", "取消", "确定", new OnDialogButtonClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        showProgressDialog("删除中...");
                        deletAllShouCanRunnable delet = new deletAllShouCanRunnable();
                        mExecutorService.execute(delet);
                    }
                });
            }
        });




    }

    public void initListView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.shoucan_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        //设置加载动画
        mRecyclerView.setRefreshProgressStyle(22);
        //设置加载动画
        mRecyclerView.setLoadingMoreProgressStyle(7);
        //下拉图标
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down only ends the refresh animation and fetches nothing.
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {

                // Once noData is set, the footer is told there is no more data and no request is
                // made.
                if(noData){
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                }else{
                    //不是第一次加载数据
                    refreshOrLoad = false;
                    // mPage here is the value the handler last advanced, so each load asks for the
                    // page after the last one received.
                    mShouCanRunnable = new shouCanRunnable(mPage);
                    mExecutorService.execute(mShouCanRunnable);
                }
            }
        });


        listData = new ArrayList<ShouCanListModel>();
        bufferlistData = new ArrayList<ShouCanListModel>();
        mAdapter = new ShouCanRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {
                //点击了某一项
                Log.d("BaseActivity", "onItemTouch: position:" + position);

                // Adapter positions are one ahead of listData. Touching position 1 opens
                // listData.get(0). When the list is empty, a touch instead retries loading page
                // mPage.
                if(listData.size()>0){
                    Intent intent = new Intent(ShouCanActivity.this,GoodsDetailActivity.class);
                    Bundle bundle=new Bundle();
                    if(listData.get(position-1)!=null){
                        bundle.putString("ShopId",listData.get(position-1).getShopID());
                        bundle.putString("MemberId",app.userInfo.getUid());
                        bundle.putString("GoodId",listData.get(position-1).getGoodsID());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    showProgressDialog("加载中.....");
                    // Guards against a null pool before reusing it for the retry.
                    if(mExecutorService == null){
                        mExecutorService = Executors.newCachedThreadPool();
                    }
                    mShouCanRunnable = new shouCanRunnable(mPage);
                    mExecutorService.execute(mShouCanRunnable);
                }
            }

            @Override
            public void onTtemLongTouch(View view, int position) {
                //长按某一项
                Log.d("BaseActivity", "onTtemLongTouch: position:" + position);

                showNoticeDialog(0, "删除收藏", "确定删除该收藏", "取消", "确定", new OnDialogButtonClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        showProgressDialog("删除中...");
                        // The runnable gets the raw adapter position and works out the row index
                        // itself.
                        deletShouCanRunnable delet = new deletShouCanRunnable(position);
                        mExecutorService.execute(delet);
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Runs first, so every success or failure closes whichever progress dialog was shown.
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                // The list is refreshed for every success code, including deletes. The background
                // task's page, or the row or rows it deleted, reach listData here on the UI thread.
                if (msg.arg1 == 1 && msg.obj != null) {
                    // The insert point is 0 when refreshOrLoad is true, and the current size
                    // otherwise. With 10 rows loaded, a new page goes in at index 10. This branch
                    // adds nothing when no list came with the message.
                    listData.addAll(refreshOrLoad ? 0 : listData.size(), (ArrayList<ShouCanListModel>) msg.obj);
                } else if (msg.arg1 == 2) {
                    // arg2 carries the listData index that the delete task worked out, not the
                    // adapter position.
                    listData.remove(msg.arg2);
                } else if (msg.arg1 == 3) {
                    listData.clear();
                }
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1) {
                    case 1:
                        //收藏列表加载成功
                        if (refreshOrLoad) {
                            //下拉刷新
                            mPage++;
                            mRecyclerView.refreshComplete();
                            if (noData) {
                                //无更多数据
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        } else {
                            //上拉加载
                            mPage++;
                            mRecyclerView.loadMoreComplete();
                            if (noData) {
                                //无更多数据
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }
                        break;
                    case 2:
                        //某一收藏删除成功
                        toastCenterShortshow("删除成功");
                        break;
                    case 3:
                        //全部删除成功
                        toastCenterShortshow("全部删除成功");
                        break;
                }
                break;
            case 100:
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        // Stops the load-more footer from spinning after a failed page load.
                        mRecyclerView.loadMoreComplete();
                        break;
                    case 2:
                        toastCenterShortshow("删除失败！");
                        break;
                    case 3:
                        toastCenterShortshow("删除失败！");
                        break;
                }
                break;
        }
    }


    /**
     * Fetches one page of 10 favourites into the shared bufferlistData, then hands the items to the
     * handler, which puts them into listData. The buffer is cleared before and after, so it never
     * carries items between runs.
     */
    public class shouCanRunnable implements Runnable{
        /**
         * Fixed when the task is built, so later changes to mPage do not affect a task that is
         * already queued.
         */
        int page=0;
        public shouCanRunnable(int p){
            page=p;
        }
        @Override
        public void run() {
            String uid = app.userInfo.getUid();
            // Cleared first, so a page from an earlier run cannot mix into this one.
            bufferlistData.clear();
            int ret = new ShouCanListBll(getContext()).getShouCanList(uid,10,page, bufferlistData);
            // Code 5 means the server has no more data. noData is set only if that answer also
            // came with no items, and any items that did come are dropped.
            if (ret == 5) {
                //无更多数据
                if (bufferlistData.size() == 0) {
                    noData = true;
                }
                bufferlistData.clear();
                sendMessage(99,1);
                Log.d("BaseActivity", "run: 3");
            } else if (ret == 0) {
                //加载成功
                ArrayList<ShouCanListModel> list = new ArrayList<ShouCanListModel>();
                // In front-insert mode each item goes to index 0, so A, B, C arrive as C, B, A.
                // Otherwise the order is kept.
                for (int i = 0; i < bufferlistData.size(); i++) {
                    if (refreshOrLoad) {
                        //下拉刷新
                        list.add(0, bufferlistData.get(i));
                    } else {
                        //上拉加载
                        list.add(bufferlistData.get(i));
                    }
                }
                // The items were copied into a new list first, so clearing the shared buffer does
                // not empty what the handler receives.
                bufferlistData.clear();
                sendMessage(99,1,list);
                Log.d("BaseActivity", "run: 4");
            } else {
                // arg1 1 marks a failed page load, as for the other list results.
                sendMessage(100,1);
            }
        }
    }


    public class deletAllShouCanRunnable implements Runnable{

        @Override
        public void run() {
            String uid = app.userInfo.getUid();
            Log.d("BaseActivity", "run: uid:" + uid);
            int ret = new ShouCanListBll(getContext()).deleteAllCollectedGoods(uid);
            // listData is emptied, by the handler, only after the server confirms the delete, so a
            // failed request leaves the list as it was.
            if (ret == 0) {
                //全部删除成功
                sendMessage(99,3);
            } else {
                //全部删除失败
                sendMessage(100,3);
            }
        }
    }

    /**
     * position is the adapter position from the long press. The row's index in listData is
     * position - 1, sent as arg2; the handler removes that index once the server confirms the
     * delete.
     */
    public class deletShouCanRunnable implements Runnable{
        int position;
        public deletShouCanRunnable(int p){
            position=p;
        }
        @Override
        public void run() {
            // Reads the row's ID at position - 1. A long press on position 3 deletes listData
            // index 2, and index 2 is sent on for removal.
            int ret = new ShouCanListBll(getContext()).deleteCollectedGoods(listData.get(position - 1).getID());
            if (ret == 0) {
                //删除成功
                sendMessage(99,2,position - 1);
            } else {
                //删除失败
                sendMessage(100,2);
            }
        }
    }

}
