/*
 * Shows a paged list of shops in an XRecyclerView, filtered by a category and ordered by a sort
 * choice picked from two drop-down popups. Fetches run on background runnables through HomeBll:
 * shopClassRunnable fills the category lists, and shopListRunnable fetches one page of 10 shops
 * into bufferlistData and posts a copy as a message. onHandleMessage then replaces or extends
 * listData and refreshes the adapter. The fields mPage, catid, paixu and noData are shared between
 * the popups, the load-more listener, the runnables and the handler, and a new popup pick resets
 * paging before reloading.
 */
package com.zp365.zhnmshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.DianPuDetailActivity;
import com.zp365.zhnmshop.adapter.DianPuRecyclerViewAdapter;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.DianPuListModel;
import com.zp365.zhnmshop.model.ShopClassTypeModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopTabFragment extends BaseFragment {
    private String TAG = "ShopTabFragment";


    private View mView;
    private XRecyclerView mRecyclerView;
    public DianPuRecyclerViewAdapter mAdapter;
    public ArrayList<DianPuListModel> listData;
    /**
     * Next page to request, starting at 1; the handler raises it after each page it receives, and
     * a popup pick sets it back to 1.
     */
    private int mPage=1;
    /**
     * Set true by shopListRunnable when a fetch returns code 5 with an empty buffer; while true,
     * load-more asks for no more pages.
     */
    private boolean noData = false;
    private boolean refreshOrLoad = false;

    private ExecutorService mExecutorService;
    public shopListRunnable shoplistRun;


    public MyApplication myapp;

    public ListView mListView;
    public PopupWindow popupWindow;

    /**
     * Filled in place by HomeBll.getShopClassList; loadDatas starts a fetch only while this is
     * empty.
     */
    public ArrayList<ShopClassTypeModel> shopTypeList;
    /**
     * Category names and ids, appended in step by addClassData, so the same index gives a name and
     * its id.
     */
    public ArrayList<String> catidStringList;
    public ArrayList<Integer> catidIntList;
    public ArrayList<Integer> CatIdList;
    public ArrayList<String> paixuarrayList;

    public TextView paixutext;
    public TextView catidtext;

    /**
     * Sort code sent with each page request, set to 0, 1 or 2 by the position picked in the left
     * popup; catid below starts at 0 until a category is picked.
     */
    public int paixu = 0;
    public int catid = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop, container, false);
        myapp = (MyApplication)getActivity().getApplicationContext();
        // Reset here so that the first time the fragment becomes visible after its view is built,
        // setUserVisibleHint starts the category and list loads.
        firstLoad = true;
        initHandler();
        initTitleView();
        initView();
        return mView;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }


    public boolean firstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads once per view: the first visible hint fetches categories and page mPage, then
        // clears the flag so returning to this tab keeps the shown list. Both loads use lists and
        // views that onCreateView creates.
        if (isVisibleToUser && firstLoad) {
            loadDatas();
            loaDList();
            firstLoad = false;
        }
    }

    /**
     * 初始化店铺列表
     */
    public void initView() {
        mRecyclerView = (XRecyclerView)mView.findViewById(R.id.dianpu_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Pull-to-refresh only ends the indicator; it neither refetches nor resets mPage.
            @Override
            public void onRefresh() {
                //如果没有refreshComplete标记，结果会一直显示刷新
                mRecyclerView.refreshComplete();
            }
            @Override
            public void onLoadMore() {
                // Once a fetch has found no rows, the footer switches to its no-more state and
                // nothing is requested; otherwise page mPage is fetched and the handler appends
                // it.
                if (noData){
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                }else {
                    refreshOrLoad = false;
                    loaDList();
                }
            }
        });

        listData = new ArrayList<>();
        bufferlistData = new ArrayList<>();

        // Adapter and fragment share listData, so the handler's changes to it show after
        // notifyDataSetChanged.
        mAdapter = new DianPuRecyclerViewAdapter(listData, new RecyclerViewItemTouchListener() {
            @Override
            public void onItemTouch(View v, int pos) {
                Log.d(TAG, "onItemTouch: " + pos);
                // With an empty list, a touch retries both loads instead of opening a shop.
                if (listData.size() > 0){
                    Intent intent = new Intent(getActivity(), DianPuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // pos is one past the listData index, as the code reads pos - 1: touching pos
                    // 1 opens the shop at listData index 0 in DianPuDetailActivity.
                    if (listData.get(pos -1) != null){
                        bundle.putInt("dianpu_id",listData.get(pos - 1).getDianpuNum());
                        bundle.putString("imagepath",listData.get(pos - 1).getImagePath());
                        bundle.putString("type",listData.get(pos - 1).getType());
                        bundle.putString("xiaoliang",listData.get(pos - 1).getXiaoLiang());
                    }

                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    loadDatas();
                    loaDList();
                }
            }

            @Override
            public void onTtemLongTouch(View v, int pos) {
                Log.d(TAG, "onTtemLongTouch: " + pos);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化title栏
     */
    public void initTitleView() {
        RelativeLayout left_btn = (RelativeLayout) mView.findViewById(R.id.paixu_left);

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index of each label is its sort code: picking "销量" at index 1 sets paixu to
                // 1.
                ArrayList<String> paixu = new ArrayList<>();
                paixu.add(0, "综合排序");
                paixu.add(1, "销量");
                paixu.add(2, "新开店铺");
                showPopupWindow1(v, paixu,true);
                Log.d(TAG, "onClick: left_btn");
            }
        });

        RelativeLayout right_btn = (RelativeLayout) mView.findViewById(R.id.paixu_right);
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: right_btn");
                // Starts a category fetch if none has loaded yet, but that fetch is asynchronous,
                // so this click shows whatever catidStringList holds now, and no popup while it is
                // still empty.
                loadDatas();
                ArrayList<String> catNames = new ArrayList<>();
                if (catidStringList.size() > 0) {
                    for (int i = 0; i < catidStringList.size(); i++) {
                        catNames.add(catidStringList.get(i));
                    }
                    if (catNames.size() > 0)
                        showPopupWindow1(v, catNames,false);
                }
            }
        });



        shopTypeList=new ArrayList<ShopClassTypeModel>();
        catidStringList = new ArrayList<>();
        catidIntList = new ArrayList<>();

        paixutext = (TextView) mView.findViewById(R.id.paixutext);
        catidtext  = (TextView) mView.findViewById(R.id.catidtext);

    }

    /**
     * Shows the options as a drop-down under view; isleft chooses whether a pick sets the sort
     * code (true) or the category (false). Either pick updates the matching label, reloads page 1
     * and closes the popup.
     */
    public void showPopupWindow1(View view,ArrayList<String> arraystring, final boolean isleft) {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.popupwindow_seletpaixu, null);
        mListView = (ListView) contentView.findViewById(R.id.selet_listview);

        // The click handler reads picks back from this copy, so positions match the entries the
        // adapter shows.
        paixuarrayList=new ArrayList<String>();
        paixuarrayList.clear();
        for (int i=0; i<arraystring.size(); i++)
        {
            paixuarrayList.add(arraystring.get(i));
        }



         ListAdapter adapter = new SimpleListAdapter(getContext(), paixuarrayList);

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {

                Log.d(TAG, "onItemClick: " + position);

                // Any pick restarts at page 1, so the reload replaces the list rather than
                // appending to it, and load-more works again.
                mPage=1;
                noData = false;
                mRecyclerView.setNoMore(false);

                if (paixuarrayList.get(position) != null) {

                    if (isleft) {

                        paixutext.setText(paixuarrayList.get(position));

                        switch (position) {
                            case 0:    //综合
                                paixu = 0;
                                break;
                            case 1:    //销量
                                paixu = 1;
                                break;
                            case 2:    //时间
                                paixu = 2;
                                break;
                            default:
                                break;
                        }
                        mPage = 1;
                    } else {
                        catidtext.setText(paixuarrayList.get(position));
                        // The picked position indexes catidIntList directly, which works because
                        // addClassData fills it in the same order as catidStringList.
                        if (catidIntList.get(position) != null) {
                            catid = catidIntList.get(position);
                        }
                        mPage = 1;
                    }
                }

                loaDList();
                popupWindow.dismiss();
            }

        });

        // Full width and as tall as its list, focusable, and shown anchored below the tapped
        // button.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(view);

    }


    /**
     * 加载店铺分类
     */
    public void loadDatas(){
        // Fetching only while no categories are held keeps addClassData from appending a second
        // copy; each call creates a new thread pool for the single task.
        if (shopTypeList.size() == 0){
            mExecutorService= Executors.newCachedThreadPool();
            shopClassRunnable listRunnable = new shopClassRunnable();
            mExecutorService.execute(listRunnable);
        }
    }

    public void loaDList(){
        // The dialog stays up until the next message reaches onHandleMessage. The runnable reads
        // mPage, catid and paixu when it runs, not when this method is called.
        showProgressDialog("加载中...");
        mExecutorService= Executors.newCachedThreadPool();
        shoplistRun = new shopListRunnable();
        mExecutorService.execute(shoplistRun);
    }

    /**
     * Appends each category's name and id to the two parallel lists without clearing them; it runs
     * on the worker thread right after the success message is sent.
     */
    public void addClassData(){
        if (shopTypeList != null){
            if (catidStringList == null)
                catidStringList= new ArrayList<>();
            if (catidIntList == null)
                catidIntList= new ArrayList<>();

            for (int i = 0 ; i < shopTypeList.size() ; i++){
                catidStringList.add(shopTypeList.get(i).getCatName());
                catidIntList.add(shopTypeList.get(i).getCatID());
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message, including the category result, hides the dialog and ends both the
        // load-more and refresh indicators.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what) {
            // arg1 0 brings a page in msg.obj, 5 means no rows, and 101 comes from the category
            // fetch, which changes neither the list nor mPage.
            case 99:
                // Page 1 replaces the shown list (with no rows, it empties), and later pages are
                // appended to it.
                if ((msg.arg1 == 5 || msg.arg1 == 0) && mPage == 1) listData.clear();
                if (msg.arg1 == 0) listData.addAll((ArrayList<DianPuListModel>) msg.obj);
                mAdapter.notifyDataSetChanged();
                // Each received page moves mPage on: after page 1 arrives mPage is 2, so the next
                // load-more asks for page 2, and its rows are appended because mPage is no longer
                // 1.
                switch (msg.arg1) {
                    case 0:
                        if (refreshOrLoad) {
                            mPage++;
                            if (noData){
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }else {
                            mPage++;
                            if (noData){
                                toastCenterShortshow("没有更多数据，加载结束");
                            }
                        }
                        break;
                    case 5:
                        toastCenterShortshow("没有数据了");
                        break;
                }

                break;
            case 100:
                // Failure messages; arg1 picks the toast, and any other arg1 value shows none.
                switch (msg.arg1) {
                    case 1:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 2:
                        toastCenterShortshow("获取数据失败！");
                        break;
                    case 5:
                        toastCenterShortshow("没有数据了");
                        break;
                }
                break;
        }
    }


    /**
     * 获取店铺分类列表
     */
    public class shopClassRunnable implements Runnable {
        @Override
        public void run() {
            // Success posts message 99 with arg1 101 before the names and ids are copied, so the
            // handler may run before catidStringList is filled.
            HomeBll bll = new HomeBll(getContext());

            int ret = bll.getShopClassList(shopTypeList);
            if (ret == 0) {
                sendMessage(99, 101);
                addClassData();
            } else {
                sendMessage(100);
            }
        }
    }

    public ArrayList<DianPuListModel> bufferlistData;

    /**
     * 获取店铺列表
     */
    public class shopListRunnable implements Runnable {
        @Override
        public void run() {
            HomeBll bll = new HomeBll(getContext());
            // Requests page mPage of 10 rows for the current farmer, category and sort code into
            // bufferlistData; codes 0 and 5 are handled below, and any other is posted as failure
            // 100.
            int ret = bll.getShopList(myapp.farmerInfo.getFarmerID(),mPage, 10, catid, paixu, bufferlistData);

            if (ret == 5) {
                // noData is set only when the buffer came back empty, and the buffer is cleared
                // either way so the next fetch starts empty.
                if (bufferlistData.size() == 0)
                    noData = true;
                bufferlistData.clear();
                sendMessage(99, 5);
                Log.d(TAG, "run: 3");
            } else if (ret == 0) {

                // The page goes with the message, as a list of its own, to the handler, which
                // puts it into listData on the UI thread.
                ArrayList<DianPuListModel> list = new ArrayList<>();
                for (int i = 0; i < bufferlistData.size(); i++) {
                    list.add(bufferlistData.get(i));
                }

                // Clearing after the copy leaves the shared buffer empty for the next request
                // while the handler holds the posted copy.
                bufferlistData.clear();

                sendMessage(99, 0, list);
                Log.d(TAG, "run: 4");
            } else {
                sendMessage(100);
            }

        }

    }
}
