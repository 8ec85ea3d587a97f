/*
 * Shows a paged list of the seller's off-shelf products and lets each row be put back on sale,
 * deleted or opened for editing. Every server call runs as a Runnable on a cached thread pool
 * created on first use. Each call reports its result through sendMessage as a what/arg1 pair,
 * which onHandleMessage turns into list changes. Pages are fetched into listBufferData and copied
 * into listData by upDataDatas, which also advances pageIndex. Row actions stage the chosen
 * product in onShelvesId and onShelvesItemObj before the call, and the success handlers remove the
 * staged rows and empty both lists.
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
import com.zp365.zhnmshop.adapter.GoodsOffShelfListViewAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.ListLoadMoreAndFreshListener;
import com.zp365.zhnmshop.listener.ListTwoParameterListener;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopManagerGoodsOffShelf extends BaseActivity {
    private SlidingView mListView;
    /**
     * Next page number to request. It is reset to 1 in onStart and incremented after each page is
     * merged, so a value of 1 also tells upDataDatas to drop the old rows.
     */
    private int pageIndex = 1;
    private GoodsOffShelfListViewAdapter mAdapter;
    private ArrayList<ShopManagerGoodSalesModel> listData;
    /**
     * Filled on the worker thread by GetSellerProductList and emptied by upDataDatas once its rows
     * are copied into listData.
     */
    private ArrayList<ShopManagerGoodSalesModel> listBufferData;
    private ExecutorService mExecutorService;
    /**
     * Product ids sent by the shelf and delete calls; each row action clears it and adds one id.
     */
    private ArrayList<Integer> onShelvesId;
    /**
     * Row objects matching onShelvesId, kept so the same rows can be removed from listData after
     * the server confirms.
     */
    private ArrayList<ShopManagerGoodSalesModel> onShelvesItemObj;
    private ArrayList<Integer> onSlectItem;
    /**
     * Set once a load returns 5; while it is true, load-more requests only mark the list as having
     * no more rows instead of fetching.
     */
    private boolean isNoData = false;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagergoodsoffshelf);
        this.initHandler();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloading from page 1 on every start shows fresh data whenever the screen comes back to
        // the foreground, such as after the edit screen. upDataDatas clears the old rows when it
        // sees pageIndex 1.
        pageIndex = 1;
        isNoData = false;
        // Clears any earlier no-more state on the list so load-more works again after the reset.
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

        // Row buttons report a widget number and a row position, and that position indexes
        // listData directly, unlike the item clicks below.
        mAdapter = new GoodsOffShelfListViewAdapter(getContext(),listData, new ListTwoParameterListener() {
            @Override
            public void onClickItemWidget(int widget, int position) {
                Log.d("BaseActivity", "onClickItemWidget: "+position);
                Log.d("BaseActivity", "onClickItemWidget: "+widget);

                // widget 0: put back on shelf, widget 1: delete
                if (widget == 0){
                    // Emptying the id and row lists first means only this product is sent. The row
                    // object is kept so it can be removed from the list once the server confirms.
                    onShelvesId.clear();
                    onShelvesItemObj.clear();
                    onShelvesId.add(listData.get(position).getProductID());
                    onShelvesItemObj.add(listData.get(position));
                    DoOnShelves();
                }else if( widget ==1){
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
        // Only loading more is enabled, so onRefresh is left empty.
        mListView.setPullRefreshEnabled(false);
        mListView.setOnLoadMoreAndRefreshListener(new ListLoadMoreAndFreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Once the last page has arrived no request is made; the list is just kept in its
                // no-more state.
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
                // Item click positions run one ahead of listData, so position n opens row n-1;
                // position 0 or a null row is ignored.
                if(position-1 < 0 || listData.get(position-1) == null)
                    return;
                Intent intent = new Intent(ShopManagerGoodsOffShelf.this,ShopManagerGoodsPublish.class);
                Bundle bundle = new Bundle();
                // The whole product model is passed as a Serializable extra under GoodModel for
                // the publish screen.
                bundle.putSerializable("GoodModel",listData.get(position-1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void GetSalesGood(){
        // The dialog opened here is hidden in onHandleMessage whatever the outcome.
        showProgressDialog("加载中...");

        // The pool is created on first use and reused by every later request on this screen.
        if( mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();
        GetGoodSalesList getList = new GetGoodSalesList();
        mExecutorService.execute(getList);
    }

    private void upDataDatas(){
        // Page 1 replaces the list and later pages append. For example, after onStart the first
        // load clears listData, adds that page's rows and moves pageIndex to 2, so the next
        // load-more asks for page 2 and appends.
        if(pageIndex == 1)
            listData.clear();
        for (int i = 0; i < listBufferData.size(); i++) {
            listData.add(listBufferData.get(i));
            Log.d("BaseActivity", "upDataDatas: 111111111");
        }
        // Emptying the buffer keeps the next fetch from adding these rows a second time.
        listBufferData.clear();
        mAdapter.notifyDataSetChanged();

        // Also incremented for result 5, but no further load is issued then because isNoData is
        // set.
        pageIndex ++;
        Log.d("BaseActivity", "upDataDatas: pageIndex " +pageIndex);
    }

    private void DoOnShelves(){
        showProgressDialog("上架中...");

        if(mExecutorService == null)
            mExecutorService = Executors.newCachedThreadPool();

        DoOnShelvesProduct doOnShelves = new DoOnShelvesProduct();
        mExecutorService.execute( doOnShelves);
    }

    /**
     * Runs after the server accepted the put-back; the staged rows leave this list because those
     * products are no longer off shelf.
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
        // Every result, success or failure, ends the progress dialog and the list's loading state,
        // since each request opened the dialog.
        hideProgressDialog();
        mListView.loadMoreComplete();
        // For what 99, arg1 holds the outcome: 0 page loaded, 5 last page loaded, 10 put back on
        // sale, 12 deleted. For what 100, arg1 holds the failing code; the failure is shown and no
        // data changes.
        switch (msg.what){
            case 99:{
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
                        toastCenterShortshow("上架架成功");
                        OnShelves();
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
                // A failure only shows a toast; the staged ids and rows stay until the next row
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

            // pageIndex is read here on the worker thread. Results 0 and 5 are passed on as arg1,
            // and any other value is sent as a failure code.
            int ret = bll.GetSellerProductList(app.userInfo.getUid(),2,pageIndex,10,listBufferData);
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

            // Sends every staged id in one call; a 0 result becomes outcome 10.
            int ret = bll.DoOnShelvesProduct(onShelvesId,1);

            if( ret == 0){
                sendMessage(99,10);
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
