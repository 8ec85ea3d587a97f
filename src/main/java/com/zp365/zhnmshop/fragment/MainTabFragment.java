/*
 * Runs the shop's home tab: a header with the current farmer's market details and shortcut
 * buttons, a two-column goods grid loaded page by page, and dot indicators for an image carousel.
 * Loading starts in initView, which runs a homePageRunnable on a thread pool. The runnable fetches
 * one page through HomeBll into bufferlistData and posts message 99 or 100. onHandleMessage then
 * appends the page to listData, refreshes the adapter and advances mPage. The header reads
 * myapp.farmerInfo, and onStart opens LocationActivity when no farmer name is set. Carousel paging
 * is driven by ImageHandler messages.
 */
package com.zp365.zhnmshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetix.LocationActivity;
import com.lantemex.CustomImageLoader;
import com.jcodecraeer.xrecyclerview.GridSpacingItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.CaiPinShareActivity;
import com.zp365.zhnmshop.activity.GoodsDetailActivity;
import com.zp365.zhnmshop.activity.SearchActivity;
import com.zp365.zhnmshop.activity.ShangPinFenLeiActivity;
import com.zp365.zhnmshop.adapter.ImageViewPagerAdapter;
import com.zp365.zhnmshop.adapter.MainRecyclerViewAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.handler.ImageHandler;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ADModel;
import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zxing.ScanActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Depends on BaseFragment for the progress dialog, the toasts, sendMessage and the onHandleMessage
 * callback that receives the loader's results.
 */
public class MainTabFragment extends BaseFragment {

    private Context mContext;
    public View mView;
    private XRecyclerView mRecyclerView;
    private MainRecyclerViewAdapter mAdapter;
    /**
     * The list the adapter shows. It is appended to only in onHandleMessage and cleared when a
     * reload starts from an empty-list click.
     */
    private ArrayList<ShangPinListModel> listData; //数据源
    /**
     * Filled by HomeBll on the worker thread and cleared before and after each fetch, so it never
     * carries items from one page into the next.
     */
    private ArrayList<ShangPinListModel> bufferlistData; //缓冲数据
    private ExecutorService mExecutorService;
    /**
     * Next page to request. It starts at 1 and is raised only after a NORMAL result, so a failed
     * or empty fetch asks for the same page again.
     */
    private int mPage = 1; //加载页数
    /**
     * Written by the worker thread when a fetch reports code 5 with no items. It stops further
     * onLoadMore requests until an empty-list click resets it.
     */
    private boolean noData = false;  //没有数据了

    private String TAG = "MainTabFragment";

    private RelativeLayout mpagerView;//轮播图

    /**
     * arg1 values of message 99. NO_DATA matches the 5 that getGoodsList returns when there is
     * nothing more.
     */
    private static final int NORMAL = 0;
    private static final int NO_DATA = 5;
    /**
     * The loader most recently handed to the executor. Each request builds a new one bound to the
     * page number at that moment.
     */
    private homePageRunnable mhomePageRunnable;

    public TextView shichang_name;  //集市商店名字
    public TextView shichang_content; //集市商店描述
    public TextView shichang_tel;
    public TextView shichang_dizhi;
    public ImageView shichang_image;
    LinearLayout llHottestIndicator;  //底部指示器
    /**
     * One dot per carousel image. Built in initPagerView and recoloured in onPageSelected.
     */
    private ImageView[] mBottomImages;//轮播图底部指示器数据源


    public LayoutInflater mInflater;
    public ArrayList<ImageView> mImageList;
    public ArrayList<ADModel> ADlist;
    public ViewPager mViewPager;
    /**
     * Holds the fragment only through a weak reference. It receives the carousel's update,
     * page-changed and keep-silent messages.
     */
    public ImageHandler handler = new ImageHandler(new WeakReference<MainTabFragment>(this));
    public CustomImageLoader mCustomImageLoader;

    public MyApplication myapp;



    /**
     * mCustomImageLoader and myapp must be set before initView, because initShiChangView uses both
     * to fill the header.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.fragment_main,container,false);
        mContext = getActivity();
        mCustomImageLoader = new CustomImageLoader();
        myapp = (MyApplication)getActivity().getApplication();
        initHandler();  //初始化handler
        initView();

            return mView;
    }

    /**
     * Returns the hosting activity. homePageRunnable passes this to HomeBll.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();

        if(myapp.farmerInfo != null)
        {
            Log.d(TAG, "onStart: farmerInfo:"+myapp.farmerInfo.getFarmerName());
        }

        // If the selected farmer has a non-empty name, the header views are refreshed with its
        // logo, name, description, phone and address. Otherwise LocationActivity is opened so a
        // farmer can be chosen.
        FarmerListModel fmodel = myapp.farmerInfo;



        //有农户信息
        if(fmodel.getFarmerName() != null && !fmodel.getFarmerName().equals(""))
        {
            //显示数据
            if(shichang_image != null)
            {
                // The logo path from the model is appended to the fixed image host to form the
                // URL.
                mCustomImageLoader.loadImage("http://image.shop.example"+fmodel.getLogo(),shichang_image);
            }
            shichang_name.setText(fmodel.getFarmerName());
            shichang_content.setText(fmodel.getFarmerInfo());
            shichang_tel.setText(fmodel.getTel());
            shichang_dizhi.setText(fmodel.getAddress());
        }
        else
        {
            Intent intent = new Intent(getActivity(), LocationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Order matters. initShiChangView creates mRecyclerView, listData and bufferlistData, and the
     * first load started by initloadGoods uses all three when its result comes back.
     */
    public void initView()
    {
        initTilebarListener();
        initShiChangView();
        initloadGoods();
    }

    //加载商品列表
    public void initloadGoods()
    {
        // The dialog stays up until onHandleMessage handles the loader's message, whether the
        // fetch worked or failed.
        showProgressDialog("加载中....");
        mExecutorService = Executors.newCachedThreadPool();
        mhomePageRunnable = new homePageRunnable(mPage);
        mExecutorService.execute(mhomePageRunnable);
    }

    //初始化tilebar监听
    public void initTilebarListener()
    {
        // Opens location selection with title_id set to 0.
        RelativeLayout locaiton = (RelativeLayout)mView.findViewById(R.id.titile_location);
        locaiton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: shangpinfenlei");
                Intent intent = new Intent(getActivity(), LocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("title_id",0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //搜索
        RelativeLayout search = (RelativeLayout)mView.findViewById(R.id.titile_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: shichangdianpu");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        //扫码
        RelativeLayout scan = (RelativeLayout)mView.findViewById(R.id.title_scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: scan");
                Intent intent = new Intent(getActivity(), ScanActivity.class);
                startActivity(intent);
            }
        });
    }

    public void initShiChangView()
    {
        // Inflated without a parent, because it is attached below as the grid's header view rather
        // than placed in the fragment layout.
        mpagerView = (RelativeLayout)mInflater.inflate(R.layout.pagerview_main,null);

        //集市展示
        shichang_image = (ImageView)mpagerView.findViewById(R.id.shichang_image1);
        shichang_name = (TextView)mpagerView.findViewById(R.id.shichang_name);
        shichang_content = (TextView)mpagerView.findViewById(R.id.shichang_content);
        shichang_tel = (TextView) mpagerView.findViewById(R.id.shichang_tel);
        shichang_dizhi = (TextView)mpagerView.findViewById(R.id.shichang_dizhi);

        FarmerListModel fmodel = myapp.farmerInfo;
        // If no farmer is known yet, the header stays blank here and is filled later by onStart.
        if(fmodel != null)
        {
            mCustomImageLoader.loadImage("http://image.shop.example"+fmodel.getLogo(),shichang_image);
            shichang_name.setText(fmodel.getFarmerName());
            shichang_content.setText(fmodel.getFarmerInfo());
            shichang_tel.setText(fmodel.getTel());
            shichang_dizhi.setText(fmodel.getAddress());
        }

        RelativeLayout shangpinfenlei = (RelativeLayout)mpagerView.findViewById(R.id.shangpinfenlei);
        shangpinfenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: scan");
                Intent intent = new Intent(getActivity(), ShangPinFenLeiActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout caipinfenxiang = (RelativeLayout)mpagerView.findViewById(R.id.caipinfenxiang);
        caipinfenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: scan");
                Intent intent = new Intent(getActivity(), CaiPinShareActivity.class);
                startActivity(intent);
            }
        });

        //listview  spanCount:每行显示的数量
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recyclerview);
        // Two columns per row. The GridSpacingItemDecoration below uses the same count, with zero
        // spacing and no edge padding.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);

        mRecyclerView.setLayoutManager(layoutManager);

        //设置刷新样式
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Pull-to-refresh is turned off, which is why onRefresh below is left empty; only
        // load-more at the bottom triggers fetches.
        mRecyclerView.setPullRefreshEnabled(false);
        if(mpagerView != null) {
            mRecyclerView.addHeaderView(mpagerView);
        }

        int spanCount = 2; // 2 columns
        int spacing = 0;
        boolean includeEdge = false;
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        listData = new ArrayList<ShangPinListModel>();
        bufferlistData = new ArrayList<ShangPinListModel>();
        // The adapter holds this same listData object, so appending to it and calling
        // notifyDataSetChanged is enough to show a new page.
        mAdapter = new MainRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {
                Log.d(TAG, "onItemTouch: "+position);
                // The click position counts two rows ahead of the goods, so it is lowered by 2
                // before indexing. For example, position 2 opens listData[0] and position 5 opens
                // listData[3]. The detail screen gets the shop id, the product id and the
                // logged-in user's id.
                if(listData.size()>0) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    //商品ID
                    if(listData.get(position-2)!=null) {
                        bundle.putString("ShopId", listData.get(position-2).getShopID());
                        bundle.putString("MemberId",myapp.userInfo.getUid());
                        bundle.putString("GoodId", listData.get(position-2).getProductID());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    // A click while the list is empty works as a retry. It resets paging to page
                    // 1, clears noData and the list, and reloads with a progress dialog.
                    if(mExecutorService == null)
                    {
                        mExecutorService = Executors.newCachedThreadPool();
                    }
                    showProgressDialog("加载中...");
                    mPage = 1;
                    noData = false;
                    listData.clear();
                    mhomePageRunnable = new homePageRunnable(mPage);
                    mExecutorService.execute(mhomePageRunnable);
                }
            }

            @Override
            public void onTtemLongTouch(View view, int position) {
                Log.d(TAG, "onTtemLongTouch: "+position);
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Once noData is set, the grid footer switches to its no-more state and no request
                // is sent.
                if(noData) {
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                }
                else
                {
                    // Requests the page held in mPage. After page 1 succeeds, mPage is 2, so this
                    // fetches page 2.
                    mExecutorService = Executors.newCachedThreadPool();
                    mhomePageRunnable = new homePageRunnable(mPage);
                    mExecutorService.execute(mhomePageRunnable);
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);

    }


    /**
     * Runs on the message thread, so it is the only place where listData is appended and the
     * adapter notified.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Done for every message, so the dialog and the load-more footer stop even when the fetch
        // failed.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        switch (msg.what){
            case 99:
                switch (msg.arg1){
                    case NORMAL:
                        // The payload is the runnable's own copy of the page, not bufferlistData,
                        // which may already be cleared or refilled by then.
                        listData.addAll((ArrayList<ShangPinListModel>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        // Advancing only here keeps the next onLoadMore on the following page.
                        // Three successful loads from page 1 leave mPage at 4.
                        mPage ++;
                        if(noData)
                        {
                            toastCenterShortshow("没有更多数据，加载结束");
                        }
                        break;
                    case NO_DATA:
                        toastCenterShortshow("没有数据了");
                        break;
                    default:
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
                    case NO_DATA:
                        toastCenterShortshow("获取数据失败！");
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
     * Needs mViewPager and ADlist to be set first. An empty ADlist yields no dots, and the loop in
     * onPageSelected then does nothing.
     */
    public void initPagerView()
    {

        mViewPager.setAdapter(new ImageViewPagerAdapter(ADlist, mInflater));

        //底部指示器
        llHottestIndicator = (LinearLayout)mpagerView.findViewById(R.id.gottestlayout1);
        //给mbottomImages设置长度是图片的总张数
        mBottomImages = new ImageView[ADlist.size()];

        // Each dot is 10 by 10 pixels with 5 pixels on its left and right. spot1 marks the
        // selected image and spot2 the others.
        for (int i = 0; i < mBottomImages.length; i++) {

            //现在从xml里面导入的控件，用代码实例化出来
            ImageView imageView = new ImageView(mContext);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);

            //选中的页面改变小圆点为选中状态，默认选中第一张图片
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.spot1);
            } else {
                imageView.setBackgroundResource(R.mipmap.spot2);
            }

            //往mbottomImages里面添加小圆点
            mBottomImages[i] = imageView;
            //往布局里面添加小圆点
            llHottestIndicator.addView(mBottomImages[i]);
        }
        //给ViewPager设置滑动事件监听.当ViewPager页面改变时进行跳动小圆点的效果
        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
        // The first MSG_UPDATE_IMAGE is already queued above, so the carousel starts advancing
        // before the user scrolls.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page positions are reduced modulo the dot count, so positions past the last image
            // wrap around to the dots again.
            @Override
            public void onPageSelected(int position) {

                // The handler gets MSG_PAGE_CHANGED with the selected page in arg1.
                handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, position, 0));

                //遍历小圆点数组
                for (int i = 0; i < mBottomImages.length; i++) {
                    //如果小圆点数组的值等于当前页面总数量，或则如果当前viewpager已经到最后一页 并且循环到最后一个小圆点
                    if (i == position % mBottomImages.length || (position % mBottomImages.length == 0 && i == mBottomImages.length)) {
                        // With 3 images and position 4, 4 % 3 is 1, so dot 1 gets spot1 and dots 0
                        // and 2 get spot2.
                        mBottomImages[i].setBackgroundResource(R.mipmap.spot1);
                    } else {
                        mBottomImages[i].setBackgroundResource(R.mipmap.spot2);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // After the pager settles, MSG_UPDATE_IMAGE is posted again with a 2000 ms delay.
                // Starting a drag sends MSG_KEEP_SILENT at once.
                switch(state){
                    case ViewPager.SCROLL_STATE_IDLE:
                        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fetches one page of goods on a pool thread and reports back only through sendMessage, never
     * touching views directly.
     */
    public class homePageRunnable implements Runnable
    {
        /**
         * Fixed when the runnable is built, so a later change to mPage does not affect a fetch
         * already queued.
         */
        int page = 0;
        public homePageRunnable(int page)
        {
            this.page = page;
        }
        @Override
        public void run() {
            // Clears anything left from an earlier run before HomeBll fills the shared buffer.
            bufferlistData.clear();
            // Asks for up to 10 goods of the current farmer on this page. The buffer is filled in
            // place, and the returned code selects the branch below.
            HomeBll homebll = new HomeBll(getContext());

            //返回值，有无更多数据
            int ret = homebll.getGoodsList(myapp.farmerInfo.getFarmerID(),10,page,bufferlistData);
            // Code 5 means no more data. noData is set only if this page brought no items at all,
            // and the message still goes out as 99 with NO_DATA.
            if(ret == 5) //没有数据
            {
                if(bufferlistData.size() == 0)
                {
                    noData = true;
                }
                bufferlistData.clear();
                sendMessage(99,NO_DATA);
                Log.d(TAG, "run: 3");
            }
            else if(ret == 0) //有更多数据
            {
                // Results are collected in bufferlistData first and sent, as a list of their own,
                // with message 99 and NORMAL; the handler appends them to listData and refreshes
                // the adapter on the message thread.
                ArrayList<ShangPinListModel> list = new ArrayList<ShangPinListModel>();
                for(int i=0;i<bufferlistData.size();i++)
                {
                    list.add(bufferlistData.get(i));
                }
                bufferlistData.clear();
                sendMessage(99,NORMAL,list);
                Log.d(TAG, "run: 4");
            }
            else
            {
                // Any code other than 0 or 5 is treated as a failed fetch and posted as message
                // 100.
                sendMessage(100);
            }

        }
    }

    /**
     * doInBackground reports 99 when ADlist is set and 100 when it is not.
     */
    class GetSlideADTask extends AsyncTask<String, String, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            if(ADlist == null) {
            }
            return (ADlist != null) ? 99 : 100;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // No case reacts to the result, so the task finishes without changing any view.
            switch (result) {
                default:
                    break;
            }
        }
    }

    /**
     * Fills listData with 10 identical sample apples in the background and then refreshes the
     * grid.
     */
    class GetHomeListTask extends AsyncTask<String, String, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            //填充示例数据
            if(listData == null) {
                // Created here if it is missing, so the non-null check below always yields 99.
                listData = new ArrayList<ShangPinListModel>();
            }
            listData.clear();
            // Each sample item has a price of ￥19, a sale price of ￥15, the hot flag set and a
            // sales count of 1250.
            for(int i = 0; i<10;i++)
            {
                ShangPinListModel shangPinListModel = new ShangPinListModel();
                shangPinListModel.setPrice("￥19元");
                shangPinListModel.setsalePrice("￥15元");
                shangPinListModel.setIsHot(true);
                shangPinListModel.setName("苹果");
                shangPinListModel.setxiaoLiang("1250");
                listData.add(shangPinListModel);
            }
            return (listData != null) ? 99 : 100;
        }

        @Override
        protected void onPostExecute(Integer result) {
            //刷新列表
            super.onPostExecute(result);
            switch (result) {
                case 99:
                    // Called in onPostExecute, so the adapter is notified on the main thread after
                    // the list has been replaced.
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


    private int refreshTime = 0;
    private int times = 0;

}
