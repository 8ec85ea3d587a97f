/*
 * Shows the goods of one category, named by the "classPath" extra, in a two-column XRecyclerView
 * with a sort popup and paged load-more. Each fetch runs a homePageRunnable on an executor. The
 * runnable asks HomeBll for ten rows of one page and sort, fills its own buffer, and posts itself
 * back with code 99, or posts 100 on failure. On the UI thread, onHandleMessage drops replies
 * whose page or sort no longer match mPage and paixu, replaces the rows on page 1, appends them
 * otherwise, and advances mPage. The sort popup, load-more and the handler all share mPage, paixu
 * and noData, and a sort change resets all three.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.MainRecyclerViewAdapter;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ShangPinListModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类别的商品列表
 */
public class GoodsListActivity extends BaseActivity {
    /**
     * Next page to request, starting at 1. It goes up by one after each matching code-0 reply and
     * back to 1 when the sort changes. Example: once page 1 has loaded it is 2, so the next
     * load-more asks for page 2.
     */
    private int mPage = 1;
    /**
     * Set by the handler when the current fetch returns code 5 with no rows. Once true, onLoadMore
     * only ends the loading state and shows a toast, without sending a request.
     */
    private boolean noData = false;
    private boolean refreshOrLoad = false;//刷新或者加载的回调函数只执行一个传据
    /**
     * Category key read from the launching intent's extras and sent to HomeBll on every fetch.
     * getExtras() must not be null, or onCreate fails.
     */
    public String classPath;

    private XRecyclerView mRecyclerView;
    private MainRecyclerViewAdapter mAdapter;
    private ArrayList<ShangPinListModel> listData;

    private ExecutorService mExecutorService;
    private homePageRunnable homeRunnable;
    public MyApplication myapp;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodslist);
        myapp = (MyApplication) this.getApplicationContext();
        Intent intent = getIntent();
        classPath = intent.getExtras().getString("classPath");
        // The handler must exist before loadDatas, since the worker posts its reply through
        // sendMessage.
        initHandler();
        initTitleView();
        initRecylerView();
        loadDatas();

    }

    public void initTitleView() {
        /**
         * 顶部导航栏
         */
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout paixu_btn = (RelativeLayout) findViewById(R.id.paixu_btn);
        paixu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        paixu_text = (TextView) findViewById(R.id.paixu_text);

    }

    public void initRecylerView() {
        /**
         * RecylerView
         */

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);//第二个参数为竖行个数
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh fetches nothing; it only ends the refresh animation.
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
                    //获取datas
                    if (mExecutorService == null) {
                        mExecutorService = Executors.newCachedThreadPool();
                    }
                    // Page and sort are captured now, so the handler can later tell whether this
                    // reply still matches.
                    homeRunnable = new homePageRunnable(mPage, paixu);
                    mExecutorService.execute(homeRunnable);
                }
            }
        });
        listData = new ArrayList<>();
        mAdapter = new MainRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View view, int position) {
                Log.d("BaseActivity", "onItemTouch: " + position);
                // With no rows yet, a tap retries the first load instead of opening details.
                if (listData.size() > 0) {
                    //调整到商品详情
                    Intent intent = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Adapter positions are one ahead of listData, so position 1 opens
                    // listData.get(0). If that entry is null, the bundle is sent empty.
                    if (listData.get(position - 1) != null) {
                        bundle.putString("ShopId", listData.get(position - 1).getShopID());
                        bundle.putString("MemberId", app.userInfo.getUid());
                        bundle.putString("GoodId", listData.get(position - 1).getProductID());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    loadDatas();
                }

            }

            @Override
            public void onTtemLongTouch(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 弹出排序选择框
     */
    ArrayList<String> paixuarrayList;

    // 共同使用的popooWindow---SimpleListAdapter
    public ListView mListView;
    public PopupWindow popupWindow;
    public TextView paixu_text;

    public void showPopupWindow(View view) {
        // A fresh list and popup are built on every tap. The popup is anchored below the sort
        // button, uses that button's layout-params width, and is focusable, so a touch outside
        // closes it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_seletpaixu, null);
        mListView = (ListView) contentView.findViewById(R.id.selet_listview);
        paixuarrayList = new ArrayList<String>();
        paixuarrayList.add(0, "综合排序");
        paixuarrayList.add(1, "销量");
        paixuarrayList.add(2, "价格");
        paixuarrayList.add(3, "上架时间");
        ListAdapter adapter = new SimpleListAdapter(getContext(), paixuarrayList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("BaseActivity", "onItemClick: " + position);
                // Changing the sort restarts at page 1, so the next successful result replaces the
                // list, and load-more works again.
                mPage = 1;
                noData = false;
                mRecyclerView.setNoMore(false);
                // The row index maps to a sort code. Row 3 maps to shijian, whose value is 4, so
                // the value sent to HomeBll is not always the row index.
                switch (position) {
                    case 0:
                        paixu = Paixu.zhonghe;
                        break;
                    case 1:
                        paixu = Paixu.xiaoliang;
                        break;
                    case 2:
                        paixu = Paixu.jiage;
                        break;
                    case 3:
                        paixu = Paixu.shijian;
                        break;
                }
                paixu_text.setText(paixuarrayList.get(position));
                // loadDatas fetches page 1 with the new paixu; any reply still on its way for the
                // old sort is then dropped by the handler.
                loadDatas();
                popupWindow.dismiss();
            }
        });


        popupWindow = new PopupWindow(contentView, view.getLayoutParams().width, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.showAsDropDown(view);

    }

    /**
     * Sort code sent with every fetch. It holds one of the Paixu values and is zonghe (0) until a
     * row is picked.
     */
    public int paixu = 0;

    /**
     * Sort codes passed to HomeBll: 0, 1, 2 and 4.
     */
    public interface Paixu {
        int zhonghe = 0;
        int xiaoliang = 1;
        int jiage = 2;
        int shijian = 4;
    }

    /**
     * Starts a fetch of the current mPage and paixu behind a progress dialog. Each call replaces
     * mExecutorService with a new cached pool.
     */
    public void loadDatas() {
        showProgressDialog("加载中...");
        //获取datas
        mExecutorService = Executors.newCachedThreadPool();
        homeRunnable = new homePageRunnable(mPage, paixu);
        mExecutorService.execute(homeRunnable);
    }

    //获取商品
    public class homePageRunnable implements Runnable {
        /**
         * Page and sort this run asked for; the handler compares them with mPage and paixu.
         */
        int page = 0;
        int sortType = 0;
        /**
         * Scratch list that HomeBll fills on the worker thread. Each run has its own, so a run
         * started while another is still going never clears or mixes the other's rows.
         */
        ArrayList<ShangPinListModel> bufferlistData = new ArrayList<>();

        public homePageRunnable(int pageNum, int sortValue) {
            this.page = pageNum;
            sortType = sortValue;
        }

        @Override
        public void run() {
            // Asks for ten rows per page for the current farmer and category. Code 0 sends the
            // rows back, code 5 reports none, and any other code is handled as failure.
            int ret = new HomeBll(getContext()).getTypeGoodsList(myapp.farmerInfo.getFarmerID(), 10, page, sortType, classPath, bufferlistData);
            // Code 5 appends nothing. The run itself goes with the reply, so the handler knows the
            // page and sort it asked for and puts its rows into listData on the UI thread.
            if (ret == 5) {
                sendMessage(99, 5, this);
                Log.d("BaseActivity", "run: 3");
            } else if (ret == 0) {
                sendMessage(99, 0, this);
                Log.d("BaseActivity", "run: 4");
            } else {
                // Failure posts 100 with no run attached, so it never touches listData or mPage.
                sendMessage(100);

            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // These run for every message, including failures and dropped stale replies, so the dialog
        // and both loading indicators end each time.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what) {
            case 100:
                // Only arg1 values 1 to 3 show a toast; any other value ends silently.
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取数据失败！");

                        break;
                    case 2:
                        toastCenterShortshow("删除失败！");

                        break;
                    case 3:
                        toastCenterShortshow("删除失败！");

                        break;
                }
                break;

            case 99://成功
                // A reply to a page or sort that is no longer the current one is dropped: the sort
                // changed while it ran, and the reply to the new sort follows.
                homePageRunnable reply = (homePageRunnable) msg.obj;
                if (reply.page != mPage || reply.sortType != paixu) {
                    break;
                }
                // Page 1 replaces the old rows; later pages are added after them.
                if (mPage == 1) {
                    listData.clear();
                }
                // Example: on mPage 1, ten buffered rows leave listData at 10; on mPage 2, ten
                // more make it 20.
                listData.addAll(reply.bufferlistData);
                mAdapter.notifyDataSetChanged();
                switch (msg.arg1) {
                    case 0:// 请求成功
                        // Both branches do the same thing: move to the next page. If noData is
                        // still set from an earlier code 5, a toast also says loading is over.
                        if (refreshOrLoad) {
                            mPage += 1;
                            if (noData) {
                                toastCenterShortshow("没有更多数据，加载结束");
                            }

                        } else {

                            mPage += 1;
                            if (noData) {
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }
                        break;
                    case 5: //加载的数据为0
                        // mPage stays as it is. Later load-more calls stop at the noData check
                        // until a sort change clears it.
                        noData = true;
                        toastCenterShortshow("没有数据了");
                        break;
                }
                break;
        }
    }


}
