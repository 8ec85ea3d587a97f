/*
 * Shows a paged list of the seller's on-sale products and lets each row be taken off sale,
 * deleted, switched between recommended and not, or opened for editing. Each server call runs as a
 * Runnable on a cached thread pool created on first use. Each call reports a what/arg1 pair
 * through sendMessage, which onHandleMessage maps to list changes. Pages land in listBufferData
 * and are merged into listData by upDataDatas, which advances pageIndex. Taking a row off sale and
 * deleting it stage ids in onShelvesId and rows in onShelvesItemObj; the recommendation toggle
 * stages the id plus the row position in onSlectItem instead.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.SlidingView;
import com.zp365.zhnmshop.adapter.GoodsSalesListViewAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.ListLoadMoreAndFreshListener;
import com.zp365.zhnmshop.listener.ListTwoParameterListener;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopManagerGoodsSales extends BaseActivity {
    private SlidingView mListView;
    /**
     * Next page number to request. It is reset to 1 in onStart and incremented after each merged
     * page, and a value of 1 makes upDataDatas replace rather than append.
     */
    private int pageIndex = 1;
    private GoodsSalesListViewAdapter mAdapter;
    private ArrayList<ShopManagerGoodSalesModel> listData;
    /**
     * Filled on the worker thread by GetSellerProductList and emptied by upDataDatas after its
     * rows are copied into listData.
     */
    private ArrayList<ShopManagerGoodSalesModel> listBufferData;
    private ExecutorService mExecutorService;
    /**
     * Ids sent by the take-off, recommend and delete calls; each row action clears it before
     * adding one id.
     */
    private ArrayList<Integer> onShelvesId;
    /**
     * Row objects staged for take-off or delete, so the same rows can be removed from listData
     * once the server confirms.
     */
    private ArrayList<ShopManagerGoodSalesModel> onShelvesItemObj;
    /**
     * Row positions staged for the recommendation toggle; RecommendSucess flips the flag on these
     * rows and then clears the list.
     */
    private ArrayList<Integer> onSlectItem;
    /**
     * Set when a load returns 5; after that, load-more only keeps the list in its no-more state.
     */
    private boolean isNoData = false;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagergoodssales);
        this.initHandler();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads from page 1, so edits made on the publish screen show up on return.
        pageIndex = 1;
        isNoData = false;
        // Clears the list's no-more state so load-more works again after the reset.
        mListView.setNoMore(false);
        this.GetSalesGood();
    }

    public void initView(){
        onShelvesId = new ArrayList<Integer>();
        onSlectItem = new ArrayList<Integer>();

        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (SlidingView) findViewById(R.id.slid_listview);
        listData = new ArrayList<ShopManagerGoodSalesModel>();
        listBufferData = new ArrayList<ShopManagerGoodSalesModel>();
        onShelvesItemObj = new ArrayList<ShopManagerGoodSalesModel>();

        // Widget positions index listData directly, while item clicks below are one ahead.
        mAdapter = new GoodsSalesListViewAdapter(getContext(),listData, new ListTwoParameterListener() {
            @Override
            public void onClickItemWidget(int widget, int position) {
                Log.d("BaseActivity", "onClickItemWidget: "+position);
                Log.d("BaseActivity", "onClickItemWidget: "+widget);

                // widget 0: toggle recommendation, 1: take off shelf, 2: delete
                if( widget ==1){
                    onShelvesId.clear();
                    onShelvesItemObj.clear();
                    onShelvesId.add(listData.get(position).getProductID());
                    onShelvesItemObj.add(listData.get(position));
                    DoOnShelves();
                }else if(widget == 0){
                    onShelvesId.clear();
                    onSlectItem.clear();
                    // The position is kept rather than the row object, because the row stays in
                    // the list and only its flag changes.
                    onSlectItem.add(position);
                    onShelvesId.add(listData.get(position).getProductID());
                    // The request asks for the opposite of the row's current flag: a recommended
                    // row sends 0 and any other row sends 1.
                    if(listData.get(position).isShopRec()){
                        DoRecommend(0);
                    }else{
                        DoRecommend(1);
                    }
                }else if(widget == 2){
                    onShelvesId.clear();
                    onShelvesItemObj.clear();
                    onShelvesId.add(listData.get(position).getProductID());
                    onShelvesItemObj.add(listData.get(position));
                    DoDeleteGoods();
                }
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setLoadingMoreEnabled(true);
        // Only load-more is enabled, so onRefresh does nothing.
        mListView.setPullRefreshEnabled(false);
        mListView.setOnLoadMoreAndRefreshListener(new ListLoadMoreAndFreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // No request is made after the last page; the list only shows that there is
                // nothing more.
                if(!isNoData)
                    GetSalesGood();
                else {
                    mListView.setNoMore(isNoData);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!mListView.isCanClick())
                    return;
                Log.d("BaseActivity", "onItemClick: "+position);
                // Position n maps to listData row n-1, so position 0 and null rows are ignored.
                if(position-1 < 0 || listData.get(position-1) == null)
                    return;

                Intent intent = new Intent(ShopManagerGoodsSales.this,ShopManagerGoodsPublish.class);
                Bundle bundle = new Bundle();
                // The product model goes to the publish screen as a Serializable extra under
                // GoodModel.
                bundle.putSerializable("GoodModel",(Serializable) listData.get(position-1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void GetSalesGood(){
        // The dialog is hidden in onHandleMessage for both success and failure.
        showProgressDialog("加载中...");

        // Created on first use and shared by every later request on this screen.
        if( mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();
        GetGoodSalesList getList = new GetGoodSalesList();
        mExecutorService.execute(getList);
    }

    private void upDataDatas(){
        // Page 1 replaces the rows and later pages append. After onStart the first load clears
        // listData, copies page 1 and sets pageIndex to 2, so the next load-more fetches page 2.
        if(pageIndex == 1)
            listData.clear();
        for (int i = 0; i < listBufferData.size(); i++)
            listData.add(listBufferData.get(i));
        // Emptying the buffer stops the next fetch from adding these rows again.
        listBufferData.clear();
        mAdapter.notifyDataSetChanged();
        // Incremented for result 5 too, but no further fetch happens because isNoData is then
        // true.
        pageIndex ++;
        Log.d("BaseActivity", "upDataDatas: pageIndex " +pageIndex);
    }

    private void DoOnShelves(){
        showProgressDialog("下架中...");

        if(mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();

        DoOnShelvesProduct doOnShelves = new DoOnShelvesProduct();
        mExecutorService.execute( doOnShelves);
    }

    /**
     * After a confirmed take-off, the staged rows leave this on-sale list.
     */
    private void OnShelves(){
        mListView.noTificationDimmision();

        for (int i = 0; i < onShelvesItemObj.size(); i++){
            // Removes by the saved row object rather than by position.
            listData.remove(onShelvesItemObj.get(i));
        }
        mAdapter.notifyDataSetChanged();

        onShelvesItemObj.clear();
        onShelvesId.clear();
    }

    /**
     * The value passed in goes to the Recommend task unchanged; the item listener picks 0 or 1
     * from the row's current flag.
     */
    private void DoRecommend(int recommend){
        showProgressDialog("取消中...");

        if(mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();

        Recommend doRecommend = new Recommend(recommend);
        mExecutorService.execute( doRecommend);
    }

    private void RecommendSucess(){
        // Flips each staged row's local flag to match what the server just accepted and toasts
        // which way it went. For example, a recommended row sends 0, and on outcome 11 its
        // isShopRec becomes false.
        for (int i = 0 ; i < onSlectItem.size(); i++){
            if(listData.get(onSlectItem.get(i)).isShopRec()){
                listData.get(onSlectItem.get(i)).setShopRec(false);
                toastCenterShortshow("取消推荐成功");
            }else {
                listData.get(onSlectItem.get(i)).setShopRec(true);
                toastCenterShortshow("设置推荐成功");
            }
        }
        mAdapter.notifyDataSetChanged();
        onSlectItem.clear();
        onShelvesId.clear();
    }

    private void DoDeleteGoods(){
        showProgressDialog("删除中...");

        if(mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();

        DeleteGoods doDeleteGoods = new DeleteGoods();
        mExecutorService.execute( doDeleteGoods);
    }

    /**
     * Same clean-up as OnShelves, run after a confirmed delete.
     */
    private void OnDeleteSucess(){
        mListView.noTificationDimmision();

        for (int i = 0; i < onShelvesItemObj.size(); i++){
            listData.remove(onShelvesItemObj.get(i));
        }
        mAdapter.notifyDataSetChanged();

        onShelvesItemObj.clear();
        onShelvesId.clear();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Each request opened the progress dialog, so every outcome closes it and ends the list's
        // loading state.
        hideProgressDialog();
        mListView.loadMoreComplete();
        switch (msg.what){
            case 99:{
                // For what 99, arg1 holds the outcome: 0 page loaded, 5 last page loaded, 10 taken
                // off sale, 11 recommendation changed, 12 deleted. For what 100, arg1 holds the
                // failing code; the failure is shown and no data changes.
                switch (msg.arg1){
                    case 0:
                        upDataDatas();
                        break;
                    case 5:
                        isNoData = true;
                        toastCenterShortshow("没有更多数据");
                        upDataDatas();
                        break;
                    case 10:
                        toastCenterShortshow("下架成功");
                        OnShelves();
                        break;
                    // No toast here because RecommendSucess chooses its own message from the flag.
                    case 11:
                        RecommendSucess();
                        break;
                    case 12:
                        toastCenterShortshow("删除成功");
                        OnDeleteSucess();
                        break;
                }
                break;
            }
            case 100:{
                int errorCode = msg.arg1;
                // Failures only toast; staged ids, rows and positions stay until the next row
                // action clears them.
                toastCenterShortshow("操作失败！");
                break;
            }
        }

    }

    class GetGoodSalesList implements Runnable{

        @Override
        public void run() {

            ShopManageBll bll = new ShopManageBll(getContext());

            // pageIndex is read on the worker thread. Results 0 and 5 pass through as arg1, and
            // anything else is sent as a failure.
            int ret = bll.GetSellerProductList(app.userInfo.getUid(),1,pageIndex,10,listBufferData);
            Log.d("BaseActivity", "run ret: "+ ret);
            if( ret == 0 || ret == 5){
                sendMessage(99,ret);
            }else{
                sendMessage(100,ret);
            }
        }
    }

    class DoOnShelvesProduct implements Runnable{

        @Override
        public void run() {

            ShopManageBll bll = new ShopManageBll(getContext());

            // Sends the staged ids with 2, where the off-shelf screen sends 1; a 0 result becomes
            // outcome 10.
            int ret = bll.DoOnShelvesProduct(onShelvesId,2);

            if( ret == 0){
                sendMessage(99,10);
            }else{
                sendMessage(100,ret);
            }
        }
    }

    class Recommend implements Runnable{
        /**
         * The value sent to the server, fixed when the task is built; each toggle builds a new
         * task.
         */
        int recommend = 0;

        public Recommend(int recommend){
            this.recommend = recommend;
        }

        @Override
        public void run() {

            ShopManageBll bll = new ShopManageBll(getContext());

            // A 0 result becomes outcome 11, which flips the local flag.
            int ret = bll.Recommend(onShelvesId,recommend);

            if( ret == 0){
                sendMessage(99,11);
            }else{
                sendMessage(100,ret);
            }
        }
    }

    class DeleteGoods implements Runnable{

        @Override
        public void run() {

            ShopManageBll bll = new ShopManageBll(getContext());

            // A 0 result becomes outcome 12, which removes the staged rows.
            int ret = bll.DeleteGoods(onShelvesId);

            if( ret == 0){
                sendMessage(99,12);
            }else{
                sendMessage(100,ret);
            }
        }
    }
}
