/*
 * Shows one product's detail page and lets the user pick a SKU, set a quantity, and add to cart,
 * buy, favourite or open the shop. onCreate starts a background load into goodsDetailModel, and on
 * success the handler builds the image carousel, the main texts and the SKU tables. The SKU popup
 * turns the user's picks into a Properties string and finds the SKU with exactly that string. That
 * sets skuID, perPrice and maxQuantity, which the cart, buy, browse and favourite Runnables then
 * read. Each Runnable runs on a cached thread pool and reports back through sendMessage(what,
 * arg1); onHandleMessage does the UI work on the main thread.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.WordSkuTextView;
import com.zp365.zhnmshop.View.WordSkuView;
import com.zp365.zhnmshop.adapter.ViewPagerAdapter;
import com.zp365.zhnmshop.bll.GoodsDetailBll;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.listener.WordSkuItemListener;
import com.zp365.zhnmshop.model.GoodsDetailModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity {

    public String GoodId;
    public String ShopId;
    public View grapView;
    public PopupWindow popupWindow;
    public ArrayList<WordSkuView> wordSkuList;
    /**
     * One String[] per property group, in the group order of the detail list; skuDataID holds the
     * matching value IDs at the same indexes.
     */
    public ArrayList<String[]> skuData;
    public ArrayList<String[]> skuDataID;
    public ArrayList<String> skuTitle;
    /**
     * Per group, the index of the selected value in skuData, or -1 when none is selected; the
     * popup uses it to highlight values.
     */
    public ArrayList<Integer> skuNum;
    /**
     * Per group, the text of the chosen value; it starts as the group's title and is overwritten
     * by taps.
     */
    public ArrayList<String> skuSelete;
    /**
     * Per group, whether each value is out of stock; these values are shown but cannot be
     * highlighted.
     */
    public ArrayList<Boolean[]> skuOutOfStock;
    private CustomImageLoader imageLoader;
    private String[] strs = {"L", "XL", "XXL", "XXXL", "犯罪心理学"};
    private List<View> pagerviews;
    private ImageView[] dots;
    private ViewPagerAdapter vpAdapter;
    private int currentIndex;
    private LinearLayout skup_layout;
    private TextView goodsPrice;
    private TextView goodsMaxQuantity;
    /**
     * Price of the selected SKU; it starts as the product's real price and is shown on the main
     * page when the popup closes.
     */
    private double perPrice;
    /**
     * Stock of the selected SKU; it caps buyNum and gates the cart and buy actions.
     */
    private int maxQuantity;
    private String skuTypeString = "";
    private TextView chooseType;
    private GoodsDetailModel goodsDetailModel;
    private ScrollView mScrollView;
    private ExecutorService mExecutorService;
    /**
     * The Properties string split on ':' and ';', so group IDs sit at even indexes and value IDs
     * at odd ones. For example "g1:v1;g2:v2" becomes [g1, v1, g2, v2], and group i's value is at
     * 2i+1.
     */
    private String[] skuIDS;
    private TextView pleaseSelet;
    /**
     * Properties string of the current default or chosen SKU, in the form
     * groupId:valueId;groupId:valueId.
     */
    private String skuCombin;
    public String MemberId = "";// 用户信息
    /**
     * ID of the SKU matching every chosen value; the empty string means no complete match, and the
     * cart and buy paths then refuse to act.
     */
    private String skuID = "";
    private boolean isGoodsCollected;
    private ImageView shoucan_iamge;
    private TextView buyNumText;
    /**
     * Quantity sent with cart and buy requests; the plus and minus buttons keep it between 1 and
     * maxQuantity.
     */
    private int buyNum = 1;
    /**
     * Order ID from the buy request; buyGoods fills it before posting its result, and
     * goConfirmActivity reads it.
     */
    private String oderId = "";
    private TextView saleprice;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);

        // The caller must supply extras with ShopId, GoodId and MemberId; they identify the
        // product and are passed to each request.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        ShopId = bundle.getString("ShopId");
        GoodId = bundle.getString("GoodId");
        MemberId = bundle.getString("MemberId");
        goodsDetailModel = new GoodsDetailModel();

        imageLoader = new CustomImageLoader();
        initTitleView();
        initHandler();
        wordSkuList = new ArrayList<>();
        skuTitle = new ArrayList<>();
        skuData = new ArrayList<>();
        skuSelete = new ArrayList<>();
        skuDataID = new ArrayList<>();
        skuNum = new ArrayList<>();
        skuOutOfStock = new ArrayList<>();
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        // Stays hidden until the detail load succeeds and initDetailView makes it visible.
        mScrollView.setVisibility(View.GONE);

        getData();
    }

    /**
     * Wires the back button, the spec row, the shop, favourite, cart, buy and reviews buttons.
     * None of these views depend on loaded data until they are tapped.
     */
    public void initTitleView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayout guige_selete = (LinearLayout) findViewById(R.id.guige_selete);
        guige_selete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("BaseActivity", "onClick: ");
                // Opens the same SKU popup as the cart button does when no SKU is chosen yet.
                showPopupWindow(v);
            }
        });

        grapView = findViewById(R.id.grap_view);


        RelativeLayout dianpu_btn = (RelativeLayout) findViewById(R.id.dianpu_btn);
        dianpu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsDetailActivity.this, DianPuDetailActivity.class);
                Bundle bundle = new Bundle();
                JSONObject jsonObject = goodsDetailModel.getProductShop();

                try {
                    // Sends the shop's fields to the shop page; if a field is missing, the
                    // JSONException stops the filling, and the page is still opened with the
                    // fields put so far.
                    bundle.putInt("dianpu_id", Integer.valueOf(jsonObject.getString("ShopID")));
                    bundle.putString("imagepath", jsonObject.getString("LogoPic"));
                    bundle.putString("type", jsonObject.getString("ShopName"));
                    bundle.putString("xiaoliang", jsonObject.getString("SoldCount"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        RelativeLayout shoucan_btn = (RelativeLayout) findViewById(R.id.shoucan_btn);
        shoucan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favouriting needs a logged-in user, because the request sends the user's uid.
                if (app.isLogined()){
                    addCollect();
                }else{
                    app.gotoLoginActivity();
                }

            }
        });
        RelativeLayout tianjiagouwuche = (RelativeLayout) findViewById(R.id.tianjiagouwuche);
        tianjiagouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app.isLogined()) {


                    // With a full SKU chosen, the bottom-bar cart button adds exactly one piece:
                    // it resets buyNum to 1 and needs at least 1 in stock. Without a chosen SKU it
                    // opens the popup instead.
                    if (!skuID.equals("")) {
                        buyNum = 1;
                        if (maxQuantity >= buyNum) {
                            addShoppingCart();
                        } else {
                            toastCenterShortshow("库存不足");
                        }
                    } else {
                        showPopupWindow(view);
                    }
                } else {
                    app.gotoLoginActivity();
                }


            }
        });
        RelativeLayout lijigoumai = (RelativeLayout) findViewById(R.id.lijigoumai);
        lijigoumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (app.isLogined()) {
                    // buyImmediately does its own SKU and stock checks.
                    buyImmediately();
                } else {
                    app.gotoLoginActivity();
                }

            }
        });

        LinearLayout shangpin_pinjia = (LinearLayout) findViewById(R.id.shangpin_pinjia);
        shangpin_pinjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, EvaluationActivity.class);
                Log.d("BaseActivity", "onClick: " + goodsDetailModel.getMemberEvaluation().toString());
                Bundle bundle = new Bundle();

                // Passes the reviews array to the reviews page as its JSON text.
                bundle.putString("Evaluation", goodsDetailModel.getMemberEvaluation().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    /**
     * Called once the model is filled; the carousel and main texts both read from
     * goodsDetailModel.
     */
    public void initDetailView() {

        mScrollView.setVisibility(View.VISIBLE);
        initPagerView();
        initMainView();

    }

    /**
     * Fills the prices, counts and favourite icon from the model. It then builds the SKU tables
     * and only afterwards records the browse, so the browse request carries the default skuID (or
     * "" if none matched).
     */
    public void initMainView() {
        TextView title_info = (TextView) findViewById(R.id.title_info);
        TextView marketprice = (TextView) findViewById(R.id.marketprice);
        saleprice = (TextView) findViewById(R.id.saleprice);
        TextView viewCount = (TextView) findViewById(R.id.viewCount);
        TextView soldCount = (TextView) findViewById(R.id.soldCount);
        TextView pinjiaCount = (TextView) findViewById(R.id.pinjiaCount);
        pleaseSelet = (TextView) findViewById(R.id.please_selet);

        title_info.setText(goodsDetailModel.getProductName());
        marketprice.setText("￥" + String.valueOf(goodsDetailModel.getMarketPrice()) + "元");
        // Assigning the flags replaces the paint's earlier flags, so the market price is drawn
        // struck through and anti-aliased.
        marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        saleprice.setText("￥" + String.valueOf(goodsDetailModel.getRealPrice()) + "元");
        viewCount.setText(String.valueOf(goodsDetailModel.getViewCount()));
        soldCount.setText(String.valueOf(goodsDetailModel.getSaleAmount()));
        pinjiaCount.setText(String.valueOf(goodsDetailModel.getEvaluationCount()));
        LinearLayout goods_detail = (LinearLayout) findViewById(R.id.goods_detail);
        goods_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsDetailActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("richtext", goodsDetailModel.getInfo());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        shoucan_iamge = (ImageView) findViewById(R.id.shoucan_iamge);
        // This seeds the local favourite flag that collectSussuce later toggles.
        isGoodsCollected = goodsDetailModel.isGoodsCollected();
        if (isGoodsCollected) {
            shoucan_iamge.setImageResource(R.mipmap.btn_collect_choose);
        } else {
            shoucan_iamge.setImageResource(R.mipmap.btn_collect_normal);
        }
        initPopuswindowData();
        //添加到我的浏览记录
        addBrowsed();
    }


    /**
     * Builds a square carousel, one ImageView per picture path, with indicator dots.
     */
    public void initPagerView() {


        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lunbo_image);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height equals screen width, so on a 1080-pixel-wide screen the carousel is 1080×1080.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dm.widthPixels);
        layout.setLayoutParams(params);

        pagerviews = new ArrayList<>();
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Image URLs are the fixed host prefix plus each path from the picture list; a path that
        // cannot be read is skipped.
        int imageCount = goodsDetailModel.getPicList().length();
        for (int i = 0; i < imageCount; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            try {
                imageLoader.loadImage("http://image.shop.example" + goodsDetailModel.getPicList().getString(i), iv);
                pagerviews.add(iv);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        vpAdapter = new ViewPagerAdapter(pagerviews);
        viewpager.setAdapter(vpAdapter);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Disables every dot and enables only the current page's dot, so exactly one is
                // marked.
                if (dots[position] != null) {
                    for (int i = 0; i < dots.length; i++) {
                        (dots[i]).setEnabled(false);
                    }
                    (dots[position]).setEnabled(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });


        initPagerViewDot();
    }

    /**
     * Adds one dot per picture to dot_list with 10-pixel margins; the first dot is marked when at
     * least one exists.
     */
    public void initPagerViewDot() {


        LinearLayout dot_list = (LinearLayout) findViewById(R.id.dot_list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(10, 10, 10, 10);

        dots = new ImageView[goodsDetailModel.getPicList().length()];

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            (dots[i]).setBackgroundResource(R.drawable.dot);
            (dots[i]).setEnabled(false);
            (dots[i]).setTag(i);
            (dots[i]).setLayoutParams(params);
            dot_list.addView(dots[i]);
        }

        currentIndex = 0;
        if (dots.length > 0)
            (dots[currentIndex]).setEnabled(true);
    }


    /**
     * Builds the per-group tables from the SKU detail list and picks a default SKU from the SKU
     * list. Must run before showPopupWindow, which reads skuTitle, skuData, skuNum and
     * skuOutOfStock by group index.
     */
    public void initPopuswindowData() {
        wordSkuList = new ArrayList<>();
        skuTitle = new ArrayList<>();

        JSONArray skuDetailList = goodsDetailModel.getProductSkuDetailList();
        JSONArray skuList = goodsDetailModel.getProductSkuList();

        for (int n = 0; n < skuList.length(); n++) {
            try {
                JSONObject sku = skuList.getJSONObject(n);
                // The default SKU is the one whose PerPrice equals the product's real price; if
                // several match, the last one wins. If none match, skuID stays "" and skuCombin
                // stays null, so nothing is preselected and cart or buy are refused until the user
                // picks a value in every group.
                if (sku.getDouble("PerPrice") == goodsDetailModel.getRealPrice()) {
                    skuCombin = sku.getString("Properties");
                    skuID = sku.getString("SkuID");
                    skuTypeString = sku.getString("SkuDesc");
                    maxQuantity = sku.getInt("MaxQuantity");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Splitting on either separator flattens "g1:v1;g2:v2" into alternating group and value
        // IDs.
        String regEx = ":|;";
        Pattern pat = Pattern.compile(regEx);
        Log.d("BaseActivity", "skuCombin: " + skuCombin);
        if (skuCombin != null) {
            skuIDS = pat.split(skuCombin);
        } else if (skuList.length() > 0) {
            // No default SKU: the group IDs come from the first SKU's Properties, with no value
            // ID, so a tap can fill in its group's value and no SKU matches until all are picked.
            skuIDS = pat.split(skuList.optJSONObject(0).optString("Properties"));
            // Odd indexes hold value IDs; blanking them means no value is preselected, while the
            // group IDs stay in place for rebuilding the string.
            for (int n = 1; n < skuIDS.length; n += 2) {
                skuIDS[n] = "";
            }
        }
        // Each entry in the detail list is one property group, with its title, values, value IDs
        // and stock flags.
        for (int i = 0; i < skuDetailList.length(); i++) {
            try {
                JSONObject jsonobj = skuDetailList.getJSONObject(i);
                String propertyName = jsonobj.getString("ExtendedName");
                skuTitle.add(propertyName);
                skuSelete.add(propertyName);
                JSONArray skuDic = jsonobj.getJSONArray("SkuDic");
                String[] propertyValues = new String[skuDic.length()];
                String[] propertyValueIds = new String[skuDic.length()];
                Boolean[] stock = new Boolean[skuDic.length()];
                for (int j = 0; j < skuDic.length(); j++) {
                    propertyValues[j] = skuDic.getJSONObject(j).getString("ExtendedValue");
                    propertyValueIds[j] = skuDic.getJSONObject(j).getString("PEVID");
                    stock[j] = skuDic.getJSONObject(j).getBoolean("IsOutOfStock");
                    // Group i is paired with the i-th pair of the Properties string, so both must
                    // list groups in the same order. For i = 1 the value ID is read at index 3.
                    if (skuIDS != null && skuIDS[(i + 1) * 2 - 1].equals(propertyValueIds[j])) {
                        skuNum.add(i, j);
                    }

                }
                // A group with no preselected value holds -1, so skuNum has an entry per group.
                if (skuNum.size() == i) {
                    skuNum.add(i, -1);
                }
                // The three add calls keep skuData, skuDataID and skuOutOfStock aligned by group
                // index.
                skuDataID.add(propertyValueIds);
                skuData.add(propertyValues);
                skuOutOfStock.add(stock);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The default SKU was chosen by equality with this price, so both agree when a default
        // exists.
        perPrice = goodsDetailModel.getRealPrice();
        // A JSON null read as a string gives the text "null", so it is filtered out along with the
        // empty string.
        if (skuTypeString != null && !skuTypeString.equals("") && !skuTypeString.equals("null")) {
            pleaseSelet.setText(skuTypeString);
        }
    }


    public void upOutsideSkuData() {

    }

    public void upInsideSkuData() {

    }

    /**
     * Builds a new popup on each call from the current SKU state, so values picked earlier stay
     * highlighted through skuNum. The popup takes two thirds of the screen height and is
     * focusable.
     */
    public void showPopupWindow(View view) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.popuswindow_goodsdetail, null);

        // The fourth argument makes the popup focusable; on a 1920-pixel-tall screen its height is
        // 1280.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, dm.heightPixels * 2 / 3, true);
        // On close, the chosen SKU's description and price are copied to the main page, so the
        // page reflects the last match.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d("BaseActivity", "onDismiss: ");
                grapView.setVisibility(View.GONE);
                if (skuTypeString != null && !skuTypeString.equals("") && !skuTypeString.equals("null")) {
                    pleaseSelet.setText(skuTypeString);
                }
                saleprice.setText("￥" + String.valueOf(perPrice) + "元");
            }
        });


        TextView close_btn = (TextView) contentView.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("BaseActivity", "onClick: close_btn");
                popupWindow.dismiss();
            }
        });

        ImageView dianpu_image = (ImageView) contentView.findViewById(R.id.dianpu_image);
        imageLoader.loadImage("http://image.shop.example" + goodsDetailModel.getDefaultPic(), dianpu_image);
        goodsPrice = (TextView) contentView.findViewById(R.id.goodsprice);
        goodsMaxQuantity = (TextView) contentView.findViewById(R.id.dianpunum);
        goodsPrice.setText("￥" + String.valueOf(perPrice) + "元");
        goodsMaxQuantity.setText(String.valueOf(maxQuantity));

        chooseType = (TextView) contentView.findViewById(R.id.choose_type);
        if (!skuTypeString.equals("") && !skuTypeString.equals("null")) {
            chooseType.setText(skuTypeString);
        }


        RelativeLayout addshoppingcart = (RelativeLayout) contentView.findViewById(R.id.addshoppingcart);
        addshoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("BaseActivity", "onClick: addshoppingcart");
                if (app.isLogined()) {

                    // Unlike the bottom-bar button, this adds the quantity set with plus and minus
                    // and checks it against the chosen SKU's stock.
                    if (!skuID.equals("")) {
                        if (maxQuantity >= buyNum) {
                            addShoppingCart();
                        } else {
                            toastCenterShortshow("库存不足");
                        }

                    } else {
                        toastCenterShortshow("请先选择产品规格");
                    }
                } else {
                    app.gotoLoginActivity();
                }
            }
        });

        RelativeLayout buy_order = (RelativeLayout) contentView.findViewById(R.id.buy_order);
        buy_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("BaseActivity", "onClick: buy_order");
                if (app.isLogined()) {
                    buyImmediately();
                } else {
                    app.gotoLoginActivity();
                }
            }
        });

        // For each group, adds a title row and a WordSkuView holding one WordSkuTextView per
        // value. The view's array number is the group index used by the tap handler.
        JSONArray skuDetailList = goodsDetailModel.getProductSkuDetailList();

        skup_layout = (LinearLayout) contentView.findViewById(R.id.skup_layout);
        for (int j = 0; j < skuDetailList.length(); j++) {
            RelativeLayout titleRow = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_skutext, null);
            TextView text_title = (TextView) titleRow.findViewById(R.id.text_title);
            text_title.setText(skuTitle.get(j));
            skup_layout.addView(titleRow);
            final WordSkuView skuview = new WordSkuView(this, j, new WordSkuItemListener() {
                @Override
                public void onItemTouch(View view, int position) {
                    // The tapped value's parent is its group view, whose array number picks the
                    // group's entries in skuSelete, skuIDS and skuNum.
                    WordSkuView skuview = (WordSkuView) view.getParent();
                    int arrayNum = skuview.getArrayNum();
                    int childCount = skuview.getItemCount();
                    // The highlight moves only when the tapped value can be selected; out-of-stock
                    // values leave the current highlight as it is.
                    if (((WordSkuTextView) view).isCanSelete()) {
                        for (int i = 0; i < childCount; i++) {

                            WordSkuTextView skuTextView = (WordSkuTextView) skuview.getChildAt(i);
                            skuTextView.setSelete(false);
                        }
                        ((WordSkuTextView) view).setSelete(true);
                    }
                    skuSelete.set(arrayNum, skuData.get(arrayNum)[position]);
                    // Value IDs sit at odd indexes, so group 0 writes index 1 and group 2 writes
                    // index 5.
                    skuIDS[arrayNum * 2 + 1] = skuDataID.get(arrayNum)[position];
                    skuNum.set(arrayNum, position);
                    // Rebuilds the Properties string by putting ':' after group IDs and ';' after
                    // value IDs, with no separator after the last element. For example [g1, v1,
                    // g2, v2] gives "g1:v1;g2:v2".
                    String skuIDSSting = "";
                    for (int n = 0; n < skuIDS.length; n++) {
                        if (n != skuIDS.length - 1) {
                            if (n % 2 == 0) {
                                skuIDSSting += skuIDS[n] + ":";
                            } else {
                                skuIDSSting += skuIDS[n] + ";";
                            }
                        } else {
                            skuIDSSting += skuIDS[n];
                        }
                    }
                    // skuID is cleared before the search, so a combination with no matching SKU
                    // leaves it empty and blocks cart and buy. perPrice and maxQuantity keep their
                    // last values in that case.
                    if (!skuIDSSting.equals("")) {
                        skuID = "";
                        skuCombin = "";
                        Log.d("BaseActivity", "onItemTouch skuIDSSting: " + skuIDSSting);
                        JSONArray skuList = goodsDetailModel.getProductSkuList();
                        for (int n = 0; n < skuList.length(); n++) {
                            try {
                                JSONObject sku = skuList.getJSONObject(n);
                                // The match is exact string equality, so group order and
                                // separators must match the server's Properties text.
                                if (sku.getString("Properties").equals(skuIDSSting)) {
                                    Log.d("BaseActivity", "onItemTouch Properties: " + sku.getString("Properties"));
                                    skuID = sku.getString("SkuID");
                                    skuTypeString = sku.getString("SkuDesc");
                                    if (!skuTypeString.equals("") && !skuTypeString.equals("null")) {
                                        chooseType.setText(skuTypeString);
                                    }
                                    perPrice = sku.getDouble("PerPrice");
                                    maxQuantity = sku.getInt("MaxQuantity");
                                    goodsPrice.setText("￥" + String.valueOf(perPrice) + "元");
                                    goodsMaxQuantity.setText(String.valueOf(maxQuantity));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
            );
            skup_layout.addView(skuview);
            // Values are tagged with their index, which is the position passed back to the tap
            // listener.
            for (int i = 0; i < skuData.get(j).length; i++) {
                WordSkuTextView textview = new WordSkuTextView(this);
                textview.setText(skuData.get(j)[i]);
                textview.setTag(i);
                textview.setCanSelete(true);
                // Highlights the preselected value. skuNum holds -1 for a group when no default
                // SKU matched, so nothing is highlighted there.
                if (skuNum.size() > 0 && i == skuNum.get(j)) {
                    textview.setSelete(true);
                }
                // Out-of-stock values are added but cannot be selected, and they can still be
                // highlighted if skuNum points at them.
                if (skuOutOfStock.get(j)[i]) {
                    textview.setCanSelete(false);
                }
                skuview.addView(textview);
            }
            wordSkuList.add(skuview);
        }
        // Quantity row: plus stops at maxQuantity and minus stops at 1, both with a toast at the
        // limit.
        LinearLayout gouwu = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_shoppingcart, null);
        RelativeLayout plus_btn = (RelativeLayout) gouwu.findViewById(R.id.plus_btn);
        RelativeLayout minus_btn = (RelativeLayout) gouwu.findViewById(R.id.minus_btn);
        buyNumText = (TextView) gouwu.findViewById(R.id.text_num);
        buyNumText.setText(String.valueOf(buyNum));
        plus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("BaseActivity", "onClick: 10");
                // With maxQuantity 3, taps take buyNum from 1 to 2 to 3, and the next tap only
                // shows the toast; with maxQuantity 0 or 1 no increase is possible.
                if (buyNum > 0 && buyNum < maxQuantity) {
                    buyNum += 1;
                    buyNumText.setText(String.valueOf(buyNum));
                } else {

                    toastCenterShortshow("购买数量不能大于库存");
                }

            }
        });

        minus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("BaseActivity", "onClick: 20");

                if (buyNum > 1) {
                    buyNum -= 1;
                    buyNumText.setText(String.valueOf(buyNum));
                } else {
                    toastCenterShortshow("购买数量不能小于1");
                }

            }
        });


        skup_layout.addView(gouwu);


        popupWindow.setTouchable(true);


        // A background drawable is set, and with the focusable flag this lets outside touches and
        // back dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // Anchored at the bottom; grapView is shown until onDismiss hides it.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, dm.widthPixels / 2, 0);
        grapView.setVisibility(View.VISIBLE);


    }

    /**
     * Shows the loading dialog, which onHandleMessage hides when any result message arrives.
     */
    public void getData() {
        showProgressDialog("加载中...");
        // This makes a new pool on each call; the other actions create one only if none exists.
        mExecutorService = Executors.newCachedThreadPool();
        goodsDetailRunnable goodRunnable = new goodsDetailRunnable();
        mExecutorService.execute(goodRunnable);

    }

    /**
     * Runs the cart request off the main thread; it reads skuID and buyNum when it runs, not when
     * queued.
     */
    public void addShoppingCart() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        addToShoppingCart addshopping = new addToShoppingCart();
        mExecutorService.execute(addshopping);

    }

    public void successLoadView() {
        initDetailView();

    }

    /**
     * Records the view of this product with the current skuID; the result codes 110 and 111 match
     * no case in onHandleMessage.
     */
    public void addBrowsed() {

        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        addBrowsedRunnable browsedRunnable = new addBrowsedRunnable();
        mExecutorService.execute(browsedRunnable);
    }

    /**
     * The server call gives no new state; on success collectSussuce flips the local flag.
     */
    public void addCollect() {

            if (mExecutorService == null) {
                mExecutorService = Executors.newCachedThreadPool();
            }
            addCollectyRunnable collectRunnable = new addCollectyRunnable();
            mExecutorService.execute(collectRunnable);

    }

    /**
     * Toggles from the flag held before the tap: a collected product becomes uncollected, and the
     * icon and toast follow.
     */
    public void collectSussuce() {
        if (isGoodsCollected) {
            isGoodsCollected = false;
            shoucan_iamge.setImageResource(R.mipmap.btn_collect_normal);
            toastCenterShortshow("成功取消收藏");
        } else {
            isGoodsCollected = true;
            shoucan_iamge.setImageResource(R.mipmap.btn_collect_choose);
            toastCenterShortshow("成功添加收藏");
        }
    }

    /**
     * Needs a chosen SKU and 1 ≤ buyNum ≤ maxQuantity. Otherwise it shows the stock toast,
     * including when no SKU is chosen.
     */
    public void buyImmediately() {
        // Cleared first so a failed request cannot open the confirm page with an earlier order ID.
        oderId = "";
        if (buyNum > 0 && maxQuantity >= buyNum && !skuID.equals("")) {
            showProgressDialog("提交中...");
            if (mExecutorService == null) {
                mExecutorService = Executors.newCachedThreadPool();
            }
            buyGoods buy = new buyGoods();
            mExecutorService.execute(buy);
        } else {
            toastCenterShortshow("库存不足!");
        }

    }

    /**
     * Opens order confirmation for the order ID returned by the buy request; oderType 1 is sent
     * with it.
     */
    public void goConfirmActivity() {
        Log.d("BaseActivity", "goConfirmActivity oderId: " + oderId);
        Intent intent = new Intent(this, ConfirmOderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("oderId", oderId);
        bundle.putInt("oderType", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Handles results posted by the Runnables. what 99 marks success and what 100 marks failure,
     * and arg1 says which request sent it; codes with no case only close the dialog.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Runs for every message, so any result, including the browse record's, closes a progress
        // dialog still on screen.
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                switch (msg.arg1) {
                    case 0:
                        successLoadView();
                        break;
                    case 5:
                        toastCenterShortshow("没有数据了");
                        break;
                    case 101:
                        toastCenterShortshow("成功添加购物车");
                        break;
                    case 210:
                        collectSussuce();
                        break;
                    case 310:
                        goConfirmActivity();
                        break;
                }
                break;
            case 100:
                switch (msg.arg1) {
                    case 100:
                        toastCenterShortshow("添加购物车失败");
                        break;
                    case 211:
                        toastCenterShortshow("添加收藏失败");
                        break;
                }
                break;
        }
    }


    /**
     * Fills goodsDetailModel in place on a worker thread; only a 0 return leads to the views being
     * built.
     */
    public class goodsDetailRunnable implements Runnable {
        @Override
        public void run() {
            GoodsDetailBll goodsdetails = new GoodsDetailBll(getContext());
            int ret = goodsdetails.getGoodsDetail(GoodId, ShopId, MemberId, goodsDetailModel);
            if (ret == 0) {
                sendMessage(99, 0);
            } else {
                sendMessage(100, 1);
            }
        }
    }


    /**
     * Adds buyNum pieces of the chosen SKU to the logged-in user's cart and reports 101 on success
     * or 100 on failure.
     */
    public class addToShoppingCart implements Runnable {
        @Override
        public void run() {

            ShoppingCart shoppingCart = new ShoppingCart(getContext());
            int ret = shoppingCart.addToMyShoppingCart(GoodId, ShopId, app.userInfo.getUid(), skuID, buyNum);
            if (ret == 0) {
                sendMessage(99, 101);
            } else {
                sendMessage(100, 100);
            }

        }
    }

    public class addBrowsedRunnable implements Runnable {
        @Override
        public void run() {
            GoodsDetailBll goodsdetails = new GoodsDetailBll(getContext());
            int ret = goodsdetails.addBrowsedGoodsRecord(GoodId, ShopId, skuID, app.userInfo.getUid());

            if (ret == 0) {
                sendMessage(99, 110);
            } else {
                sendMessage(100, 111);
            }
        }
    }

    /**
     * Sends the favourite request for this product and reports 210 or 211.
     */
    public class addCollectyRunnable implements Runnable {
        @Override
        public void run() {
            GoodsDetailBll goodsdetails = new GoodsDetailBll(getContext());
            int ret = goodsdetails.addCollectedGoods(GoodId, ShopId, skuID, app.userInfo.getUid());

            if (ret == 0) {
                sendMessage(99, 210);
            } else {
                sendMessage(100, 211);
            }
        }
    }

    /**
     * Creates a confirm order for buyNum pieces of the chosen SKU.
     */
    public class buyGoods implements Runnable {
        @Override
        public void run() {
            ShoppingCart shoppingcart = new ShoppingCart(getContext());
            int ret = shoppingcart.payCreateConfirmOrderByCart(ShopId, GoodId, skuID, app.userInfo.getUid(), buyNum);
            if (ret == 0) {
                // Set before the message is sent, so goConfirmActivity on the main thread sees the
                // new order ID.
                oderId = app.getHttpResult();
                sendMessage(99, 310);
            } else {
                sendMessage(100, 311);
            }

        }
    }


}
