/*
 * Shows a two-pane product category screen: a list of top-level categories and a two-column grid
 * of subcategories that opens a goods list. Background tasks on an executor call HomeBll, then
 * post results as messages that onHandleMessage applies on the UI thread. Loading the top-level
 * categories fills classData, and a successful result then loads the subcategories of the first
 * entry. Selecting a category reloads the grid through loadListData, and tapping a grid cell
 * starts GoodsListActivity with that subcategory's classPath.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.LanMuListViewAdapter;
import com.zp365.zhnmshop.adapter.ShangPinFenLeiAdapter;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ClassTypeModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShangPinFenLeiActivity extends BaseActivity {


    private String TAG="ShangPinFenLeiActivity";

    private XRecyclerView mRecyclerView;

    private ShangPinFenLeiAdapter mAdapter;
    /**
     * Subcategories shown in the grid. It is handed to mAdapter at creation, and onHandleMessage
     * refills this same list in place before notifying the adapter.
     */
    private ArrayList<ClassTypeModel> listData ;

    private RadioButton shengxian_btn;
    private RadioButton ganhuo_btn;
    private RadioButton liangyou_btn;
    private RadioButton baojian_btn;

    public LayoutInflater Inflater;
    //创建ExecutorService对象
    private ExecutorService mExecutorService;
    public  LanMuListViewAdapter adapter;
    /**
     * Top-level categories. classTypeRunnable fills it on the worker thread through
     * HomeBll.getGoodsType, and list positions index into it to get the class ID.
     */
    public ArrayList<ClassTypeModel> classData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangpinfenlei);

        initHandler();

        // initTitleView must run before initLanmu, because onHandleMessage calls
        // mRecyclerView.loadMoreComplete on every message, so the grid view has to exist before
        // the first background result arrives.
        initTitleView();

        initLanmu();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    public void initLanmu(){
        ListView  lanmu_listview=(ListView) findViewById(R.id.lanmu_listview);
         classData=new ArrayList<ClassTypeModel>();
        adapter=new LanMuListViewAdapter(this,classData);
        lanmu_listview.setAdapter(adapter);
        lanmu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: "+position);
                // Passes the tapped position to adapter.setEable, then reloads the grid for the
                // category at that same index of classData.
                adapter.setEable(position);
                loadListData(position);
            }
        });

        // The dialog stays up until onHandleMessage hides it on the result message. On success
        // that handler opens another dialog right away through loadListData(0).
        showProgressDialog("加载中....");
        mExecutorService = Executors.newCachedThreadPool();
        classTypeRunnable classRunnable=new classTypeRunnable();
        mExecutorService.execute(classRunnable);
    }
    public void initTitleView(){
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = (XRecyclerView) findViewById(R.id.fenlei_recyclerview);
        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager=new GridLayoutManager(this,2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        //下拉刷新
        mRecyclerView.setPullRefreshEnabled(false);
        //上拉加载更多
        mRecyclerView.setLoadingMoreEnabled(false);

        listData = new ArrayList<ClassTypeModel>();
        mAdapter = new ShangPinFenLeiAdapter(listData,new RecyclerViewItemTouchListener(){

            @Override
            public void onItemTouch(View view, int position) {
                Log.d(TAG, "onItemTouch: "+position);
                Intent intent = new Intent(ShangPinFenLeiActivity.this,GoodsListActivity.class);
                Bundle bundle = new Bundle();
                // position counts the XRecyclerView header, hence the -1
                bundle.putString("classPath",listData.get(position-1).getClassPath());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onTtemLongTouch(View view, int position) {
                Log.d(TAG, "onTtemLongTouch: "+position);
            }
        });

        // Both callbacks only log, since pull refresh and load-more are disabled above.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: ");
            }

            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore: ");
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows the progress dialog and runs a classTypeListRunnable on a new cached thread pool
     * stored in mExecutorService. position must be a valid index into classData, for example 0 for
     * the first category after the initial load.
     */
    public void loadListData(int position){
        showProgressDialog("加载中....");
        mExecutorService = Executors.newCachedThreadPool();
        classTypeListRunnable listRunnable=new classTypeListRunnable(position);
        mExecutorService.execute(listRunnable);
    }
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();

        // Runs for every result, success or failure, so any load-more spinner is stopped whatever
        // the outcome.
        mRecyclerView.loadMoreComplete();
        switch (msg.what){
            // Success: arg1 tells which task succeeded. 101 comes from classTypeListRunnable with
            // the new subcategory list in obj, and 0 comes from classTypeRunnable after classData
            // was filled.
            case 99:
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1){
                    case 101:
                        listData.clear();
                        listData.addAll((ArrayList<ClassTypeModel>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 0:
                        // classData is already filled by the worker, so the category list only
                        // needs a refresh. Then the first category's subcategories are fetched, so
                        // position 0 leads to classData.get(0).getClassID().
                        adapter.notifyDataSetChanged();
                        loadListData(0);
                        break;

                    case 5:
                        toastCenterShortshow("没有数据了");
                        break;
                    default:
                        break;
                }
                break;
            // Failure: arg1 carries the nonzero return code from HomeBll. Codes 1 and 2 show the
            // same failure toast, 5 shows the no-more-data toast, and any other code is ignored.
            case 100:
                switch (msg.arg1){
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 2:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 5:
                        toastCenterShortshow("没有数据了");
                        break;

                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }


    /**
     * Fetches subcategories for one top-level category. It reads classData at position on the
     * worker thread, so that entry must exist before the task starts.
     */
    public class classTypeListRunnable implements Runnable {
        int position;
        public classTypeListRunnable(int position){
            this.position=position;
        }
        @Override
        public void run() {
            int classId=classData.get(position).getClassID();
            // HomeBll fills a new list; the handler moves it into listData, the list backing
            // mAdapter, on the UI thread.
            ArrayList<ClassTypeModel> list = new ArrayList<ClassTypeModel>();
            // The results land in list. A return of 0 means success, and any other value is passed
            // on as arg1 of message 100.
            int ret = new HomeBll(getContext()).getGoodsTypeList(classId,10,1,list);
            if (ret == 0) {
                sendMessage(99, 101, list);
            } else {
                sendMessage(100, ret);
            }
        }
    }

    /**
     * Loads the top-level categories straight into classData. On success it sends only the code 0,
     * and the handler then refreshes the category list and loads the first category.
     */
    public class classTypeRunnable implements Runnable {

        @Override
        public void run() {
            int ret = new HomeBll(getContext()).getGoodsType(classData);
            if (ret == 0) {
                sendMessage(99, ret);
            } else {
                sendMessage(100, ret);
            }
        }
    }

}
