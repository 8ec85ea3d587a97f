/*
 * Shows the user's browsed-goods history in a two-column grid with load-more paging, can clear it
 * all, and opens a goods detail on tap. Loading and deleting run as Runnables on a cached thread
 * pool and call ShouCanListBll. They report back through sendMessage, and onHandleMessage on the
 * UI thread applies the result to listData, which the adapter reads, and updates paging. Message
 * what is 99 for success and 100 for failure, and arg1 names the job: 1 for a page load, 3 for
 * delete-all. A successful load moves mPage forward, and noData stops load-more requests once a
 * page comes back empty.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.ZuJiRecyclerViewAdapter;
import com.zp365.zhnmshop.bll.ShouCanListBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ZuJiListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZuJiActivity extends BaseActivity {
    private XRecyclerView mRecyclerView;
    private ZuJiRecyclerViewAdapter mAdapter;

    private ArrayList<ZuJiListModel> listData;
    /**
     * Scratch list the worker fills through getBrowsedGoodsDetail; it is cleared before and after
     * each fetch and never shown.
     */
    private ArrayList<ZuJiListModel> bufferlistData;
    private ZuJiRunnable mZujiRunnable;
    private ExecutorService mExecutorService;
    /**
     * Next page to request, starting at 1: the first load asks for page 1, success makes it 2, so
     * the first load-more asks for page 2 and the second for page 3.
     */
    private int mPage = 1;
    /**
     * Set by the worker when getBrowsedGoodsDetail returns 5 with no records; once true,
     * onLoadMore only shows the end-of-list state.
     */
    private boolean noData = false;
    /**
     * Chooses where a page goes: true puts it at the front of listData, false after the existing
     * items.
     */
    private boolean refreshOrLoad = false;
    public String TAG = "ZuJiActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuji);
        initTitleView();
        initHandler();
        // The dialog stays up until the first message reaches onHandleMessage, which hides it for
        // success and failure alike.
        showProgressDialog("加载中.....");
        // One pool serves the first load, every load-more or tap retry, and delete-all.
        mExecutorService = Executors.newCachedThreadPool();
        mZujiRunnable = new ZuJiRunnable(mPage);
        mExecutorService.execute(mZujiRunnable);
    }

    @Override
    protected Context getContext() {
        return ZuJiActivity.this;
    }


    public void initTitleView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZuJiActivity.this.finish();
            }
        });
        RelativeLayout zuji_clear = (RelativeLayout) findViewById(R.id.zuji_clear);
        zuji_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog(0, "删除所有足迹", "确定删除所有足迹", "取消",
                        "确定", new OnDialogButtonClickListener() {
                            @Override
                            public void onLeft() {
                            }

                            @Override
                            public void onRight() {
                                showProgressDialog("删除中...");
                                deletAllShouCanRunnable delet = new deletAllShouCanRunnable();
                                // Deletion runs off the UI thread; its result comes back as
                                // message 99 or 100 with arg1 3.
                                mExecutorService.execute(delet);
                            }
                        });
            }
        });
        mRecyclerView = (XRecyclerView) findViewById(R.id.zuji_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(ZuJiActivity.this, 2);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);//设置刷新样式
        mRecyclerView.setLoadingMoreProgressStyle(7);//设置加载样式

        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the header spinner; nothing is fetched and mPage is
                // unchanged.
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // After an empty final page no request is made: the footer switches to its no-more
                // state and closes at once.
                if (noData) {
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                } else {
                    refreshOrLoad = false;
                    // The runnable copies mPage at construction, so it fetches that page even if
                    // mPage changes while it runs.
                    mZujiRunnable = new ZuJiRunnable(mPage);
                    mExecutorService.execute(mZujiRunnable);
                }
            }
        });

        listData = new ArrayList<ZuJiListModel>();
        bufferlistData = new ArrayList<ZuJiListModel>();
        mAdapter = new ZuJiRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {
                Log.d(TAG, "onItemTouch: " + position);
                // With items present a tap opens the goods detail; with an empty list the tap
                // instead fetches page mPage again.
                if (listData.size() > 0) {
                    Intent intent = new Intent(ZuJiActivity.this, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Positions arrive one ahead of listData: position 1 reads listData index 0.
                    if (listData.get(position - 1) != null) {
                        bundle.putString("ShopId", listData.get(position - 1).getShopID());
                        bundle.putString("MemberId", app.userInfo.getUid());
                        bundle.putString("GoodId", listData.get(position - 1).getGoodsID());
                    }
                    intent.putExtras(bundle);
                    ZuJiActivity.this.startActivity(intent);
                } else {
                    if (mExecutorService == null)
                        mExecutorService = Executors.newCachedThreadPool();
                    showProgressDialog("加载中.....");
                    mZujiRunnable = new ZuJiRunnable(mPage);
                    mExecutorService.execute(mZujiRunnable);
                }
            }

            @Override
            public void onTtemLongTouch(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message closes whatever progress dialog is showing, whether from the first load, a
        // tap retry or delete-all.
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                // The worker's page, or the delete-all, reaches listData here on the UI thread,
                // and the adapter learns of it at once.
                if (msg.arg1 == 1 && msg.obj != null)
                    listData.addAll(refreshOrLoad ? 0 : listData.size(), (ArrayList<ZuJiListModel>) msg.obj);
                else if (msg.arg1 == 3)
                    listData.clear();
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1) {
                    case 1:
                        if (refreshOrLoad) {
                            // mPage advances even when code 5 came back with no list, since that
                            // path also sends 99 with arg1 1.
                            mPage++;
                            mRecyclerView.refreshComplete();
                            if (noData)
                                toastCenterShortshow("没有更多数据，加载结束");
                        } else {
                            mPage++;
                            mRecyclerView.loadMoreComplete();
                            if (noData)
                                toastCenterShortshow("没有更多数据，加载结束");
                        }
                        break;
                    case 2:
                        toastCenterShortshow("删除成功");
                        break;
                    case 3:
                        toastCenterShortshow("全部删除成功");
                        break;
                }
                break;
            case 100:
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        // A failed page load closes the load-more footer so it can be pulled
                        // again, and mPage stays put, so the retry asks for the same page.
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


    public class ZuJiRunnable implements Runnable {
        /**
         * Page this run requests, fixed when the runnable is built.
         */
        int page = 0;

        public ZuJiRunnable(int page){
            this.page = page;
        }

        @Override
        public void run() {
            String uid = app.userInfo.getUid();
            // bufferlistData is shared by all runs, so it is emptied before the fetch fills it for
            // this uid, passing 10 and the page number.
            bufferlistData.clear();
            int ret = new ShouCanListBll(getContext()).getBrowsedGoodsDetail(uid, 10, page, bufferlistData);
            // 5: no more records, 0: records loaded
            if (ret == 5) {
                // Under code 5 the handler gets no list, so listData is unchanged and only the
                // paging state moves on.
                if (bufferlistData.size() == 0)
                    noData = true;
                bufferlistData.clear();
                sendMessage(99, 1);
                Log.d(TAG, "run: 3");
            } else if (ret == 0) {
                // The page goes to the handler in a list of its own, which puts it into listData,
                // the list the grid shows, on the UI thread.
                ArrayList<ZuJiListModel> list = new ArrayList<ZuJiListModel>();
                // The copy is needed because bufferlistData is cleared right after; with
                // refreshOrLoad true each item goes to the front, so a fetched [a, b, c] becomes
                // [c, b, a].
                for (int i = 0; i < bufferlistData.size(); i++) {
                    if (refreshOrLoad)
                        list.add(0, bufferlistData.get(i));
                    else
                        list.add(bufferlistData.get(i));
                }
                bufferlistData.clear();
                sendMessage(99, 1, list);
                Log.d(TAG, "run: 4");
            } else {
                // Any other return code reports failure of the page load.
                sendMessage(100, 1);
            }

        }
    }

    public class deletAllShouCanRunnable implements Runnable {

        @Override
        public void run() {
            // Clears all history for this uid through ShouCanListBll; a return of 0 counts as
            // success, anything else as failure.
            String uid = app.userInfo.getUid();
            Log.d(TAG, "run: uid:" + uid);
            int ret = new ShouCanListBll(getContext()).deleteAllBrowsedGoodsDetail(uid);
            if (ret == 0) {
                // The 99 message makes the handler clear the list on the UI thread and the adapter
                // redraw an empty grid.
                sendMessage(99, 3);
            } else {
                sendMessage(100, 3);
            }
        }
    }
}
