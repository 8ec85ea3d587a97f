/*
 * Shows a paged list of share entries and opens an entry's rich text in WebViewActivity when it is
 * tapped. Each page is fetched off the UI thread by CaiPinShareRunnable through NewsBll. The
 * result comes back as a message through BaseActivity's handler, where onHandleMessage appends it
 * to listData and advances mPage. initHandler runs before the first showProgressDialog and fetch,
 * because both the timeout and the fetch result are delivered through that handler.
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
import com.zp365.zhnmshop.adapter.CaiPinShareRecyclerViewAdapter;
import com.zp365.zhnmshop.bll.NewsBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.CaiPinShareListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaiPinShareActivity extends BaseActivity {


    private XRecyclerView mRecyclerView;
    private CaiPinShareRecyclerViewAdapter mAdapter;
    /**
     * Rows backing the adapter; changed only in onHandleMessage on the UI thread.
     */
    private ArrayList<CaiPinShareListModel> listData;
    /**
     * Page that the next fetch asks for. It starts at 1 and is increased only after a successful
     * page has been handled on the UI thread.
     */
    private int mPage=1;
    private ExecutorService mExecutorService;
    /**
     * Passed to NewsBll.getNewsList on the worker thread; the rows for the requested page are read
     * from it there.
     */
    private ArrayList<CaiPinShareListModel> bufferlistData;

    /**
     * Set once a fetch returns 5 with an empty buffer. From then on, load-more stops fetching.
     */
    private boolean noData=false;

    @Override
    protected Context getContext() {
        return this;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caipinshare);
        initTitleView();

        initHandler();

        showProgressDialog("加载中.....");

        mExecutorService= Executors.newCachedThreadPool();

        CaiPinShareRunnable shareRunnable=new CaiPinShareRunnable();
        mExecutorService.execute(shareRunnable);
    }

    private boolean refreshOrLoad=false;

    public void initTitleView(){

        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CaiPinShareActivity.this.finish();
            }
        });

        mRecyclerView = (XRecyclerView) findViewById(R.id.caipinshare_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        listData = new ArrayList<>();
        bufferlistData=new ArrayList<>();
        mAdapter = new CaiPinShareRecyclerViewAdapter(listData,new RecyclerViewItemTouchListener(){

            @Override
            public void onItemTouch(View view, int position) {
                Log.d(TAG, "onItemTouch: " + position);
                Intent intent=new Intent(CaiPinShareActivity.this,WebViewActivity.class);
                Bundle bundle=new Bundle();
                // The touched position is one more than the listData index: position 1 reads
                // listData.get(0).
                bundle.putString("richtext",listData.get(position-1).getShareContent());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onTtemLongTouch(View view, int position) {

            }
        });


        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only ends the animation; nothing is fetched again.
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Once noData is set, load-more ends at once with the no-more footer and a toast
                // instead of starting another fetch.
                if (noData){
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();;
                    toastCenterShortshow("没有更多数据，已全部加载");
                }else{
                    refreshOrLoad=false;
                    loadListData();
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    public void loadListData(){
        showProgressDialog("加载中.....");
        // Each load creates a new thread pool for its single runnable.
        mExecutorService= Executors.newCachedThreadPool();
        CaiPinShareRunnable shareRunnable=new CaiPinShareRunnable();
        mExecutorService.execute(shareRunnable);
    }


    @Override
    protected void onHandleMessage(Message msg) {
        // Every message that reaches here hides the dialog and ends both list animations first,
        // whatever the fetch result was.
        super.onHandleMessage(msg);
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what){
            case 99:
                // arg1 5 means the fetch returned 5 and only a toast is shown; arg1 0 carries the
                // page rows in msg.obj.
                switch (msg.arg1){
                    //没有数据
                    case 5:

                        toastCenterShortshow("没有数据");

                        break;
                    case 0:
                        //第一页时先清空旧数据
                        if (mPage==1){
                            listData.clear();
                        }
                        listData.addAll((ArrayList<CaiPinShareListModel>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        // Both branches advance the page. After the first successful fetch, mPage
                        // goes from 1 to 2, so the next load-more asks for page 2.
                        if (refreshOrLoad){
                            mPage++;
                            if (noData){
                                toastCenterShortshow("没有更多数据，加载结束");
                            }

                        }else{
                            mPage++;
                            if (noData){
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }

                        break;
                }
                break;
            // what 100 comes from any other return code. It carries arg1 0, so no case matches,
            // and only the dialog and animations are ended.
            case 100:
                switch (msg.arg1){
                    case 5:
                        toastCenterShortshow("没有数据");
                        break;
                }
        }
    }

    public class CaiPinShareRunnable implements Runnable {
        @Override
        public void run() {
            // The page rows are collected in bufferlistData and, on success, sent to the handler,
            // which moves them into listData on the UI thread. The buffer is cleared on both the
            // empty and the success paths.
            int ret=new NewsBll(getContext()).getNewsList(5,10,mPage,bufferlistData);
            // noData is set only when the fetch returns 5 and the buffer is empty.
            if (ret==5){
                if (bufferlistData.size()==0){
                    noData=true;
                }
                bufferlistData.clear();
                sendMessage(99,5);
                Log.d(TAG, "run: 3");
            }else if (ret==0){
                // The buffer is copied before clearing, so the UI thread gets its own list while
                // the buffer is reused by the next fetch.
                ArrayList<CaiPinShareListModel> list=new ArrayList<>(bufferlistData);
                bufferlistData.clear();
                sendMessage(99,0,list);
                Log.d(TAG, "run: 4");
            }else{
                sendMessage(100);
            }
        }
    }


}
