/*
 * Shows one shop's header, a list of its product categories and a two-column grid of that shop's
 * products, paged ten at a time. Both kinds of load run on a thread pool through HomeBll and
 * report back through sendMessage, and onHandleMessage applies each reply. The category load runs
 * first, and its success reply starts the product load for category 0, because a product run reads
 * classData by index. The fields type, mPage, noData and refreshOrLoad are shared by the handler,
 * the category tap and the pull gestures. Together they decide which category and page the next
 * run asks for, and whether its rows replace or extend listData.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.LanMuListViewAdapter;
import com.zp365.zhnmshop.adapter.MainRecyclerViewAdapter;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ClassTypeModel;
import com.zp365.zhnmshop.model.ShangPinListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DianPuDetailActivity extends BaseActivity {

    private CustomImageLoader customImageLoader;
    public int shopid ;
    public ArrayList<ClassTypeModel> classData ;
    public MainRecyclerViewAdapter mAdapter;
    private ArrayList<ShangPinListModel> listData;
    private XRecyclerView mRecyclerView;
    private ExecutorService mExecutorService;
    /**
     * Next page to request. It is set to 1 when a category is chosen or on refresh, and it goes up
     * by one after each page of rows arrives.
     */
    private int mPage = 1;
    /**
     * Set when a product load returns no rows. Only tapping a category clears it, so until then
     * both pull gestures just end with a toast and fetch nothing.
     */
    private boolean noData = false;
    private boolean refreshOrLoad = false;
    private String TAG = "DianPuDetailActivity";
    public LanMuListViewAdapter adapter ;
    /**
     * Index into classData of the category whose products are shown. Product replies for any other
     * index are dropped. It starts at 0, which matches the automatic load that follows the
     * category reply.
     */
    public int type = 0;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpudetail);
        initTitleView();
        // Set up before initLanmu starts the first background run, whose result comes back as a
        // message.
        initHandler();
        customImageLoader = new CustomImageLoader();
        // Sets shopid, which every product run sends with its request.
        initShopView();
        initLanmu();
        initRecyclerView();
    }



    //初始化商店的图片 编号 类型 销量
    public void initShopView(){
        // Reads the extras dianpu_id, imagepath, type and xiaoliang. The activity has to be
        // started with extras, because getExtras is dereferenced directly.
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        shopid=bundle.getInt("dianpu_id");
        String imagepath=bundle.getString("imagepath");
        // This local String hides the int field type, so the category index is not changed here.
        String type=bundle.getString("type");
        String xiaoliang=bundle.getString("xiaoliang");

        ImageView dianpu_image=(ImageView)findViewById(R.id.dianpu_image);
        TextView dianputype=(TextView)findViewById(R.id.dianputype);
        if(dianputype!=null){
            dianputype.setText(type);
        }

        TextView dianpunum=(TextView)findViewById(R.id.dianpunum);
        if(dianpunum!=null){
            dianpunum.setText(shopid+"");
        }

        TextView dianpuxiaoliang=(TextView)findViewById(R.id.dianpuxiaoliang);
        if(dianpuxiaoliang!=null){
            dianpuxiaoliang.setText(xiaoliang);
        }
        if(dianpu_image!=null){
            // The image address is the fixed host with imagepath appended unchanged.
            customImageLoader.loadImage("http://image.shop.example"+imagepath,dianpu_image);
        }
    }

    public void initTitleView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initLanmu(){
        // The list is backed by classData, which starts empty and is filled by classTypeRunnable.
        // The progress dialog shown below stays up until the first reply reaches onHandleMessage.
        ListView lanmu_listview = (ListView) findViewById(R.id.lanmu_listview) ;
        classData = new ArrayList<>();
        adapter = new LanMuListViewAdapter(this,classData) ;
        lanmu_listview.setAdapter(adapter);
        lanmu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: "+position);
                // The tapped category is highlighted and its products are loaded from page 1. type
                // remembers it so refresh and load-more fetch the same category.
                adapter.setEable(position);
                type = position ;
                mPage = 1 ;
                noData = false;
                mRecyclerView.setNoMore(false);
                loadListData(position);
            }
        });
        showProgressDialog("加载中....");
        mExecutorService = Executors.newCachedThreadPool();
        classTypeRunnable classRunnable = new classTypeRunnable() ;
        mExecutorService.execute(classRunnable);
    }


    public void initRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.dianpu_recyclerview);
        // Two products per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);//设置进度条的样式
        mRecyclerView.setLoadingMoreProgressStyle(7);//设置加载更多显示的进度条样式
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);//设置下拉刷新箭头
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if(noData){
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.refreshComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                }else{
                    // A refresh reloads the category from page 1, which replaces the grid.
                    refreshOrLoad = true;
                    mPage = 1;
                    loadListData(type);
                }
            }

            @Override
            public void onLoadMore() {
                if(noData){
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                }else {
                    // Load-more keeps mPage, which already points at the page after the last one
                    // shown.
                    refreshOrLoad = false;
                    loadListData(type);
                }
            }
        });
        listData = new ArrayList<>();
        mAdapter = new MainRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {
                Log.d(TAG, "onItemTouch: " + position);
                if (listData.size() > 0) {
                    Intent intent = new Intent(DianPuDetailActivity.this, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    //ShopId：店铺id String  MemberId：会员id String  GoodId：商品id String
                    if (listData.get(position - 1) != null) {
                        bundle.putString("ShopId", listData.get(position - 1).getShopID());
                        bundle.putString("MemberId", app.userInfo.getUid());
                        bundle.putString("GoodId", listData.get(position - 1).getProductID());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // With no products loaded, a tap reloads the shown category instead of opening
                    // a detail page.
                    if (mExecutorService == null) {
                        mExecutorService = Executors.newCachedThreadPool();
                    }
                    showProgressDialog("加载中...");
                    CaiPinShareRunnable listRunnable = new CaiPinShareRunnable(type);
                    mExecutorService.execute(listRunnable);
                }
            }

            @Override
            public void onTtemLongTouch(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Each call sets up a new thread pool and runs one product load for category index position.
     * The run copies mPage when it is created, so callers must set mPage first, as the category
     * tap does.
     */
    public void loadListData(int position){
        mExecutorService = Executors.newCachedThreadPool();
        CaiPinShareRunnable listRunnable = new CaiPinShareRunnable(position);
        mExecutorService.execute(listRunnable);
    }

    /**
     * Every message first hides the dialog and ends both the refresh and load-more indicators,
     * even a reply that is then dropped. what 99 carries results, with arg1 5 for no rows, 0 for
     * rows, or 101 for categories loaded; what 100 carries failures.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what){
            case 99:
                // A product reply for a category or page other than the current one is dropped:
                // another category was picked while it ran, and that category's reply follows.
                CaiPinShareRunnable reply = msg.obj instanceof CaiPinShareRunnable ? (CaiPinShareRunnable) msg.obj : null;
                if (reply != null && (reply.num != type || reply.page != mPage)) {
                    break;
                }
                switch (msg.arg1){
                    case 5:
                        noData = true;
                        // Page 1 answered with no rows: the shown grid empties.
                        if (mPage == 1) {
                            listData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        toastCenterShortshow("没有数据");
                        break;
                    case 0:
                        // Example: a page 1 reply replaces listData and leaves mPage at 2, so the
                        // next load-more asks for page 2. A page 2 reply then appends its rows and
                        // moves mPage to 3.
                        if (mPage == 1) {
                            listData.clear();
                        }
                        listData.addAll(reply.bufferlistData);
                        mAdapter.notifyDataSetChanged();
                        // Refresh and load-more treat a reply the same way; refreshOrLoad only
                        // picks which branch runs.
                        if(refreshOrLoad) {
                            //刷新
                            mPage++;
                            if (noData) {
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }else {
                            mPage++;
                            if (noData) {
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }
                        break;
                    case 101:
                        // The categories are now in classData, so the list is redrawn and the
                        // first category's products are loaded. With type 0 and mPage 1, that
                        // reply passes the check above.
                        adapter.notifyDataSetChanged();
                        loadListData(0);
                        break;
                }
                break;
            case 100:
                switch (msg.arg1){
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 2:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 5:
                        toastCenterShortshow("没有数据");
                        break;
                }
                break;
        }
    }

    /**
     * Fills classData on a worker thread. A return of 0 is reported as 99 with 101, and any other
     * value as 100 with that value.
     */
    public class classTypeRunnable implements Runnable{

        @Override
        public void run() {
            int ret = new HomeBll(getContext()).getMainShopClassType(classData) ;
            if(ret == 0){
                sendMessage(99,101);
            }else{
                sendMessage(100,ret);
            }
        }
    }
    public class CaiPinShareRunnable implements Runnable {
        /**
         * Index into classData of the category this run loads.
         */
        int num  ;
        // The page this run asks for, taken when it is created on the UI thread.
        int page = mPage;
        // This run's own rows, so runs that overlap never clear or mix each other's rows.
        ArrayList<ShangPinListModel> bufferlistData = new ArrayList<>();

        public CaiPinShareRunnable(int position) {
            num = position ;
        }

        @Override
        public void run() {
            // Needs classData to hold index num, so a product load must come after the category
            // load succeeds. Asks for 10 items of this run's page and fills bufferlistData.
            int ret = new HomeBll(getContext()).getMainShopProductList(shopid,classData.get(num).getClassID(), 10, page, bufferlistData);
            // The run goes with the reply: on a return of 5 the handler sets noData, and on 0 it
            // puts the rows into listData, the list the grid shows, on the UI thread.
            if (ret == 5) {
                sendMessage(99, 5, this);
                Log.d(TAG, "run: 3");
            } else if (ret == 0) {
                sendMessage(99, 0, this);
                Log.d(TAG, "run: 4");
            } else {
                // Any other return is reported as 100 alone, with no run attached.
                sendMessage(100);
            }
        }
    }


}
