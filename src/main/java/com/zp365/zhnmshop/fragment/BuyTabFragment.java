/*
 * Shows the shopping cart as a list of shops, each holding item rows, and lets the user select
 * items, change quantities, delete items and turn the selection into a confirm order. Loading,
 * deleting and order creation run as Runnables on a cached thread pool that is created on first
 * use. Each one reports back through sendMessage with a what/arg1 pair, and onHandleMessage
 * switches on that pair to refill the list, remove the deleted row or open the confirm screen.
 * Every selection or quantity change ends in checkSelect, which rebuilds the totals and the
 * buyIds/buyNums lists that order creation sends.
 */
package com.zp365.zhnmshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.ConfirmOderActivity;
import com.zp365.zhnmshop.activity.DianPuDetailActivity;
import com.zp365.zhnmshop.activity.GoodsDetailActivity;
import com.zp365.zhnmshop.adapter.ShoppingCartListAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.listener.ShoppingCartItemListener;
import com.zp365.zhnmshop.model.ShoppingCartItemModel;
import com.zp365.zhnmshop.model.ShoppingCartListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BuyTabFragment extends BaseFragment {
    private View mView;
    private XRecyclerView mRecyclerView;
    private ShoppingCartListAdapter mAdapter;
    /**
     * Created on first use by addShoppingCart, delShoppingCart or createConfirmOrder, and then
     * shared by all three.
     */
    private ExecutorService mExecutorService;
    private int mPage = 1;
    private boolean noData = false;
    /**
     * 刷新为true / 加载false
     */
    private boolean refreshOrLoad = false;
    /**
     * Makes setUserVisibleHint build the views only the first time the tab is shown; later visits
     * only reload the data.
     */
    private boolean firstLoad = true;
    private boolean isCheckAll = false;
    /**
     * Both totals are recomputed from scratch by checkSelect; the price is the sum of each
     * selected item's total amount, not quantity times unit price.
     */
    private double totolPrice = 0;
    private int totolNum = 0;
    private ImageView check_all;
    private RelativeLayout jiesuan_btn;
    private TextView totolPrice_text;
    private TextView totolCount_text;
    // 数据
    private ArrayList<ShoppingCartListModel> shoppingCartListModelList;
    /**
     * Filled by the order-creation worker from myapp.getHttpResult() and read by goConfirmActivity
     * after the success message arrives.
     */
    public String oderId = "";
    /**
     * Parallel lists rebuilt by checkSelect: entry i of buyNums is the quantity for the cart item
     * ID at entry i of buyIds.
     */
    private ArrayList<String> buyIds;
    private ArrayList<String> buyNums;
    private int FarmerID;
    private String MemberId;
    /**
     * Shop index and item index saved on a delete tap, so that reFreshUI can remove that row once
     * the delete succeeds.
     */
    private int mposition = 0;
    private int mitem = 0;
    private MyApplication myapp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_buy, container, false);
        myapp = (MyApplication) getContext().getApplicationContext();
        FarmerID = myapp.farmerInfo.getFarmerID();
        MemberId = myapp.userInfo.getUid();
        // initHandler is called here, before any worker can post a message; its workings are not
        // shown in this class.
        initHandler();
        shoppingCartListModelList = new ArrayList<>();
        return mView;
    }

    /**
     * Returns the hosting activity, which onCreateView then uses to reach the MyApplication
     * instance.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The views are looked up through mView, so this path needs onCreateView to have run
            // first.
            if (firstLoad) {
                initTotolView();
                initRecylerView();
                firstLoad = false;
            }
            // Runs on every visible transition, including the first one, so the cart is reloaded
            // each time the tab is shown.
            addShoppingCart();
        }
    }

    /**
     * 描述：初始化合计
     */
    public void initTotolView() {
        totolPrice_text = (TextView) mView.findViewById(R.id.totolPrice_text);
        totolPrice_text.setText(String.valueOf(totolPrice));
        totolCount_text = (TextView) mView.findViewById(R.id.totolCount_text);
        totolCount_text.setText(String.valueOf(totolNum));
        jiesuan_btn = (RelativeLayout) mView.findViewById(R.id.jiesuan_btn);
        jiesuan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping checkout with an empty cart does nothing. With items but none selected,
                // totolNum is 0 and the user gets a toast instead of an order request.
                if (shoppingCartListModelList.size() > 0) {
                    if (totolNum > 0) {
                        createConfirmOrder();
                    } else {
                        toastCenterShortshow("请选择购买商品!");
                    }
                }
            }
        });

        // The icon starts from the current isCheckAll value, and checkSelect keeps it in step
        // afterwards.
        check_all = (ImageView) mView.findViewById(R.id.check_all);
        if (isCheckAll) {
            check_all.setImageResource(R.mipmap.check);
        } else {
            check_all.setImageResource(R.mipmap.no_tick);
        }
        check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles every shop and every item to the same state, then calls checkSelect,
                // which also recomputes isCheckAll from the items.
                if (isCheckAll) {
                    check_all.setImageResource(R.mipmap.no_tick);
                    isCheckAll = false;
                    if (shoppingCartListModelList.size() > 0) {
                        for (int i = 0; i < shoppingCartListModelList.size(); i++) {
                            ShoppingCartListModel shopCart = shoppingCartListModelList.get(i);
                            shopCart.setShopSelect(false);
                            ArrayList<ShoppingCartItemModel> modellist = shopCart.getShoppingCartItemModels();
                            for (int j = 0; j < modellist.size(); j++) {
                                ShoppingCartItemModel model = modellist.get(j);
                                model.setGoodSelect(false);
                            }
                        }
                    }
                    checkSelect();
                } else {
                    check_all.setImageResource(R.mipmap.check);
                    isCheckAll = true;
                    if (shoppingCartListModelList.size() > 0) {
                        for (int i = 0; i < shoppingCartListModelList.size(); i++) {
                            ShoppingCartListModel shopCart = shoppingCartListModelList.get(i);
                            shopCart.setShopSelect(true);
                            ArrayList<ShoppingCartItemModel> modellist = shopCart.getShoppingCartItemModels();
                            for (int j = 0; j < modellist.size(); j++) {
                                ShoppingCartItemModel model = modellist.get(j);
                                model.setGoodSelect(true);
                            }
                        }
                    }
                    checkSelect();
                }
            }
        });
    }

    /**
     * 描述：初始化列表
     */
    public void initRecylerView() {
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.shopping_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Both pull gestures are turned off, so the listener below acts only if they are turned on
        // again.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (noData) {
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.refreshComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                } else {
                    refreshOrLoad = true;
                    addShoppingCart();
                }
            }

            @Override
            public void onLoadMore() {
                if (noData) {
                    mRecyclerView.setNoMore(noData);
                    mRecyclerView.loadMoreComplete();
                    toastCenterShortshow("没有更多数据，已全部加载");
                } else {
                    refreshOrLoad = false;
                    addShoppingCart();
                }
            }
        });
        // This list replaces the one made in onCreateView, and the adapter keeps a reference to
        // this exact instance. A load's reply refills the same object, so never reassign the field
        // after this point, or the adapter will keep showing the old list.
        shoppingCartListModelList = new ArrayList<>();
        mAdapter = new ShoppingCartListAdapter(shoppingCartListModelList, new ShoppingCartItemListener() {
            @Override
            public void onClickItemWidget(int item, int type, int position) {
                Log.d("BaseFragment", "onClickItemWidgetitem: "+item);
                Log.d("BaseFragment", "onClickItemWidgettype: "+type);
                Log.d("BaseFragment", "onClickItemWidgetposition: "+position);
                ShoppingCartListModel shopCart = shoppingCartListModelList.get(position);
                // Type 0 toggles a whole shop: the shop flag and all of its items take the new
                // state.
                if (type == 0) {
                    if (shopCart.isShopSelect()) {
                        shopCart.setShopSelect(false);
                        ArrayList<ShoppingCartItemModel> items = shopCart.getShoppingCartItemModels();
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setGoodSelect(false);
                        }
                    } else {
                        shopCart.setShopSelect(true);
                        ArrayList<ShoppingCartItemModel> items = shopCart.getShoppingCartItemModels();
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setGoodSelect(true);
                        }
                    }
                    checkSelect();
                } else if (type == 1) {
                    if (shopCart.isEdit()) {
                        shopCart.setEdit(false);
                    } else {
                        shopCart.setEdit(true);
                    }
                    checkSelect();
                } else if (type == 2) {
                    ShoppingCartItemModel model = shopCart.getShoppingCartItemModels().get(item);
                    if (model.isGoodSelect()) {
                        model.setGoodSelect(false);
                        if (shopCart.isShopSelect()) {
                            shopCart.setShopSelect(false);
                        }
                    } else {
                        model.setGoodSelect(true);
                        boolean isall = true;
                        ArrayList<ShoppingCartItemModel> items = shopCart.getShoppingCartItemModels();
                        for (int i = 0; i < items.size(); i++) {
                            if (!items.get(i).isGoodSelect()) {
                                isall = false;
                            }
                        }
                        if (isall) {
                            if (!shopCart.isShopSelect()) {
                                shopCart.setShopSelect(true);
                            }
                        }
                    }
                    checkSelect();
                } else if (type == 3) {
                    ShoppingCartItemModel model = shopCart.getShoppingCartItemModels().get(item);
                    if (model.getQuantity() > 1) {
                        model.setQuantity(model.getQuantity() - 1);
                        model.setTotalAmount(model.getTotalAmount() - model.getPerPrice());
                    } else {
                        toastCenterShortshow("数量不能0");
                    }
                    checkSelect();
                } else if (type == 4) {
                    // Type 4 increases the quantity while it is below the stock limit. With a max
                    // of 5, quantity 4 passes the check (4 >= 4) and becomes 5; at 5 the check 4
                    // >= 5 fails and a toast is shown.
                    ShoppingCartItemModel model = shopCart.getShoppingCartItemModels().get(item);
                    // 判断库存
                    if (model.getMaxQuantity() - 1 >= model.getQuantity()) {
                        model.setQuantity(model.getQuantity() + 1);
                        model.setTotalAmount(model.getTotalAmount() + model.getPerPrice());
                    } else {
                        toastCenterShortshow("库存不足");
                    }
                    checkSelect();
                } else if (type == 5) {
                    ShoppingCartItemModel model = shopCart.getShoppingCartItemModels().get(item);
                    // The request is queued before the indexes are saved; the row itself is
                    // removed only later, in reFreshUI, when the success message is handled.
                    delShoppingCart(model.getCartItemID());
                    mposition = position;
                    mitem = item;
                } else if (type == 6) {
                    Intent intent = new Intent(getActivity(), DianPuDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("dianpu_id", Integer.valueOf(shopCart.getShopID()));
                    bundle.putString("imagepath", shopCart.getShopPic());
                    bundle.putString("type", shopCart.getShopName());
                    bundle.putString("xiaoliang", String.valueOf(shopCart.getSaleCount()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type == 7) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    ShoppingCartItemModel model = shopCart.getShoppingCartItemModels().get(item);
                    // If the model is null, the detail screen is started with an empty bundle.
                    if (model != null) {
                        bundle.putString("ShopId", model.getShopID());//发布者ID
                        bundle.putString("MemberId", myapp.userInfo.getUid());//登陆用户ID
                        bundle.putString("GoodId", model.getGoodsID());//商品ID
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Walks every item of every shop. Each selected item adds its total amount and quantity, and
     * each unselected item clears isCheckAll. For example, selected items with (quantity 2, total
     * 10.0) and (quantity 1, total 3.5) give 13.5 and 3, shown as "13.50" and "3".
     */
    public void checkSelect() {
        totolPrice = 0;
        totolNum = 0;
        buyIds = new ArrayList<String>();
        buyNums = new ArrayList<String>();
        // Starts true and is cleared by any unselected item, so an empty cart shows the ticked
        // check-all icon.
        isCheckAll = true;
        if (shoppingCartListModelList.size() > 0) {
            for (int i = 0; i < shoppingCartListModelList.size(); i++) {
                ShoppingCartListModel shopCart = shoppingCartListModelList.get(i);
                ArrayList<ShoppingCartItemModel> modellist = shopCart.getShoppingCartItemModels();
                for (int j = 0; j < modellist.size(); j++) {
                    ShoppingCartItemModel model = modellist.get(j);
                    if (model.isGoodSelect()) {
                        int num = model.getQuantity();
                        double price = model.getTotalAmount();
                        totolPrice += price;
                        totolNum += num;
                        buyIds.add(model.getCartItemID());
                        buyNums.add(String.valueOf(model.getQuantity()));
                    } else {
                        isCheckAll = false;
                    }
                }
            }
        }
        if (isCheckAll) {
            check_all.setImageResource(R.mipmap.check);
        } else {
            check_all.setImageResource(R.mipmap.no_tick);
        }
        // Redraws the list here because every caller changes model flags or quantities first.
        mAdapter.notifyDataSetChanged();
        // Always shows two decimal places; the pattern has a mandatory leading 0, so 0.5 is shown
        // as "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        totolPrice_text.setText(String.valueOf(df.format(totolPrice)));
        totolCount_text.setText(String.valueOf(totolNum));
    }

    /**
     * 描述：加载数据
     */
    public void addShoppingCart() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        // Each call queues a fresh loader; nothing here stops two loads from running at once.
        getShoppingList getshopping = new getShoppingList();
        mExecutorService.execute(getshopping);
    }

    /**
     * 描述：删除购物车
     */
    public void delShoppingCart(String cartItemId) {
        // The dialog is closed in onHandleMessage, which calls hideProgressDialog for every
        // message.
        showProgressDialog("删除中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        deleteShoppingCart delshopping = new deleteShoppingCart(cartItemId);
        mExecutorService.execute(delshopping);
    }

    /**
     * 描述：刷新界面
     */
    public void reFreshUI() {
        // Uses the indexes saved at the delete tap. If the item was the shop's last one, the whole
        // shop entry is removed, and the totals are then recomputed.
        ShoppingCartListModel shopCart = shoppingCartListModelList.get(mposition);
        ShoppingCartItemModel model = shopCart.getShoppingCartItemModels().get(mitem);
        shopCart.getShoppingCartItemModels().remove(mitem);
        if (shopCart.getShoppingCartItemModels().size() == 0) {
            shoppingCartListModelList.remove(mposition);
        }
        checkSelect();
    }

    /**
     * 描述：创建确认订单
     */
    public void createConfirmOrder() {
        // Sends the buyIds/buyNums built by the most recent checkSelect call.
        showProgressDialog("提交中...");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        createConfirmOrderByCart createOrder = new createConfirmOrderByCart();
        mExecutorService.execute(createOrder);
    }

    public void goConfirmActivity(){
        Log.d("BaseFragment", "goConfirmActivity oderId: "+oderId);
        Intent intent = new Intent(getActivity(), ConfirmOderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("oderId", oderId);
        // Order type 0 is passed along with the new order ID; its meaning is defined by
        // ConfirmOderActivity.
        bundle.putInt("oderType", 0);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message closes the dialog and ends both list animations before the switch,
        // whichever task sent it.
        hideProgressDialog();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (msg.what) {
            case 99:
                switch (msg.arg1) {
                    case 0:
                        // The list is cleared and refilled in place, keeping the instance the
                        // adapter holds, and checkSelect then rebuilds the totals for the new
                        // data.
                        shoppingCartListModelList.clear();
                        shoppingCartListModelList.addAll((ArrayList<ShoppingCartListModel>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        checkSelect();
                        break;
                    case 101:
                        toastCenterShortshow("删除购物车成功!");
                        reFreshUI();
                        break;
                    case 201:
                        goConfirmActivity();
                        break;
                    default:
                        break;
                }
                break;
            // What 100 marks failures. The loader's failure code (arg1 1) falls into the default
            // branch, so a failed load shows no message.
            case 100:
                switch (msg.arg1) {
                    case 100:
                        toastCenterShortshow("删除购物车失败!");
                        break;
                    case 200:
                        toastCenterShortshow("创建确认订单失败!");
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
     * 描述：创建确认订单
     */
    public class createConfirmOrderByCart implements Runnable {

        @Override
        public void run() {
            // Reads the user ID again at run time, so a login change after onCreateView is picked
            // up.
            MemberId = myapp.userInfo.getUid();
            Log.d("BaseFragment", "runbuyIds: "+String.valueOf(buyIds));
            Log.d("BaseFragment", "runbuyNums: "+String.valueOf(buyNums));
            // Cleared before the request, so a failed call leaves it empty rather than holding an
            // older order ID.
            oderId = "";
            ShoppingCart shopping = new ShoppingCart(getActivity());
            int ret = shopping.createConfirmOrderByCart(buyIds, buyNums, MemberId);
            if (ret == 0) {
                // On success the order ID is read from the application object rather than from the
                // call's return value, which carries only the status code.
                oderId = myapp.getHttpResult();// 确认订单ID
                sendMessage(99, 201);
            } else {
                sendMessage(100, 200);
            }
        }
    }

    /**
     * 描述：删除购物车
     */
    public class deleteShoppingCart implements Runnable {
        /**
         * The cart item ID to delete, fixed when the task is built, so each queued delete targets
         * its own item.
         */
        String id = "";

        public deleteShoppingCart(String cartItemId) {
            this.id = cartItemId;
        }

        @Override
        public void run() {
            MemberId = myapp.userInfo.getUid();
            ShoppingCart shopping = new ShoppingCart(getActivity());
            // Only the return code is checked: 0 posts the success pair (99, 101) and any other
            // value posts (100, 100).
            int ret = shopping.deleteFromMyShoppingCart(id, MemberId);
            if (ret == 0) {
                sendMessage(99, 101);
            } else {
                sendMessage(100, 100);
            }
        }
    }

    /**
     * 描述：获取购物车吗数据
     */
    public class getShoppingList implements Runnable {

        @Override
        public void run() {
            // Both IDs are read again on the worker thread, so the request uses the current farmer
            // and user, not those from creation time.
            FarmerID = myapp.farmerInfo.getFarmerID();
            MemberId = myapp.userInfo.getUid();
            Log.d("BaseFragment", "run: FarmerID "+FarmerID);
            Log.d("BaseFragment", "run: MemberId "+MemberId);
            ShoppingCart shopping = new ShoppingCart(getActivity());
            // The result is written into a list of its own. The success message puts it into the
            // list the adapter displays, then redraws it and recomputes the totals.
            ArrayList<ShoppingCartListModel> list = new ArrayList<>();
            // A return of 0 means success, and the filled list travels as the message object to
            // case 0 of onHandleMessage.
            int ret = shopping.getShoppingCart(FarmerID, MemberId, list);
            if (ret == 0) {
                sendMessage(99, 0, list);
            } else {
                sendMessage(100, 1);
            }
        }
    }

}
