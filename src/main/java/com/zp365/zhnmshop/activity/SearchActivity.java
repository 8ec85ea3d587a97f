package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.MainRecyclerViewAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ShangPinListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Search results in a two-column grid. listData backs the adapter; each worker fills its own
 * bufferlistData, which the handler copies into listData.
 */
public class SearchActivity extends BaseActivity {

    private XRecyclerView mRecyclerView;
    private MainRecyclerViewAdapter mAdapter;
    private ArrayList<ShangPinListModel> listData;
    private homePageRunnable homeRunnable;
    private ExecutorService mExecutorService;
    private int mPage = 1;
    private boolean  noData  = false;
    private boolean refreshOrLoad = false;
    public String searchName = "";
    public MyApplication myapp;
    public EditText editText;
    public String classPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initTitleView();
        initRecylerView();
        initHandler();
    }


    @Override
    protected Context getContext() {
        return this;
    }

    public void initTitleView() {
        RelativeLayout left_btn = (RelativeLayout)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        editText = (EditText)findViewById(R.id.edittext_search);
        Button search_btn = (Button)findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editText.getText().toString().equals("")){
                    toastCenterShortshow("请填写搜索内容");
                } else {
                    searchName = editText.getText().toString();
                    // A new search starts again at page 1, so its reply replaces the old results
                    // instead of appending.
                    mPage = 1;
                    noData = false;
                    mRecyclerView.setNoMore(false);
                    loadDatas();
                    // The box is cleared after the request starts; searchName keeps the term for
                    // load-more.
                    editText.setText("");
                }
            }
        });
    }



    public void initRecylerView() {

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        //刷新样式
        mRecyclerView.setRefreshProgressStyle(22);
        //加载更多样式
        mRecyclerView.setLoadingMoreProgressStyle(7);
        //箭头样式
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only ends the animation; it does not reload.
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                if (noData) {
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                } else {
                    refreshOrLoad = false;
                    homeRunnable = new homePageRunnable();
                    // Uses the executor created by loadDatas; the runnable takes searchName and
                    // mPage as they stand now.
                    mExecutorService.execute(homeRunnable);
                }
            }
        });

        listData = new ArrayList<ShangPinListModel>();
        mAdapter = new MainRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View v, int position) {
                Log.d("BaseActivity", "onItemTouch: " + position);
                if (listData.size() > 0) {

                    Intent intent = new Intent(SearchActivity.this, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();

                    // The adapter position is one ahead of the listData index: position 1 is
                    // listData[0].
                    if (listData.get(position - 1) != null) {

                        bundle.putString("ShopId", listData.get(position - 1).getShopID());
                        bundle.putString("MemberId", app.userInfo.getUid());
                        bundle.putString("GoodId", listData.get(position - 1).getProductID());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    // With an empty list, a tap triggers a new load instead of opening a detail
                    // page.
                    loadDatas();
                }
            }

            @Override
            public void onTtemLongTouch(View v, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }



    public void loadDatas() {

        showProgressDialog("加载中...");

        mExecutorService = Executors.newCachedThreadPool();
        homeRunnable = new homePageRunnable();
        mExecutorService.execute(homeRunnable);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message closes the dialog and ends both loading animations before dispatch.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what){
            case 99:
                // A reply to a search or page other than the current one is dropped: a new
                // search started while it ran, and its own reply follows.
                homePageRunnable reply = (homePageRunnable) msg.obj;
                if (reply.page != mPage || !reply.name.equals(searchName)) {
                    break;
                }
                // Page 1 replaces the previous results, also with none; later pages are appended.
                if (mPage == 1) {
                    listData.clear();
                }
                listData.addAll(reply.bufferlistData);
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1){
                    case 1:
                        if (refreshOrLoad) {
                            // The page advances after every successful load. Example: page 1
                            // loads, then the next onLoadMore asks for page 2.
                            mPage+=1;
                            if (noData) {
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }else {
                            mPage += 1;
                            if (noData) {
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }
                        break;
                    case 5:
                        noData = true;
                        toastCenterShortshow("搜索不到该类别数据");
                        break;
                }
                break;

            case 100:
                switch (msg.arg1){
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                }
                break;
        }
    }


    //    请求服务器首页关键字获取初始化数据runnable
    public class homePageRunnable implements Runnable {
        // The search and page this run asks for, taken when it is created on the UI thread.
        String name = searchName;
        int page = mPage;
        // This run's own rows, so runs that overlap never clear or mix each other's rows.
        ArrayList<ShangPinListModel> bufferlistData = new ArrayList<ShangPinListModel>();

        @Override
        public void run() {
            // Asks for this run's page of its search, 10 items per page, appending them into
            // bufferlistData.
            int ret = new HomeBll(getContext()).getTypeGoodsList(name, app.farmerInfo.getFarmerID(), 10, page, bufferlistData);
            // Result 5 means nothing was found for this search; the handler then sets noData, and
            // from then on onLoadMore stops sending requests.
            if (ret == 5) {
                sendMessage(99, 5, this);
                Log.d("BaseActivity", "run: 3");
            } else if (ret == 0) {

                // listData is changed only by the handler, on the main thread, from the rows this
                // run sends with the 99/1 message.
                sendMessage(99, 1, this);
                Log.d("BaseActivity", "run: 4");

            } else {
                sendMessage(100);
            }

        }
    }
}
