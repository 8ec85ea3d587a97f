/*
 * Drives the goods detail page against the test shop server. It checks the loaded title, prices,
 * counts, spec text and image pager, and sends a logged-out cart tap to the login screen. After
 * logging in, it picks a spec, bounds the quantity, adds to the cart, buys, toggles the favourite
 * and opens the description, reviews and shop. Results are checked on screen and by reading the
 * cart, favourites and browsing history back through the bll classes. Two shorter tests cover back
 * on the goods web page and a goods item whose spec popup must still offer a priced combination.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp365.zhnmshop.activity.ConfirmOderActivity;
import com.zp365.zhnmshop.activity.DianPuDetailActivity;
import com.zp365.zhnmshop.activity.EvaluationActivity;
import com.zp365.zhnmshop.activity.GoodsDetailActivity;
import com.zp365.zhnmshop.activity.LoginActivity;
import com.zp365.zhnmshop.activity.WebViewActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.ShouCanListBll;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.model.ShoppingCartItemModel;
import com.zp365.zhnmshop.model.ShoppingCartListModel;
import com.zp365.zhnmshop.model.ShouCanListModel;
import com.zp365.zhnmshop.model.ZuJiListModel;
import com.zp365.zhnmshop.webView.GoodDeteailWebView;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The goods page, opened before logging in, then used after logging in through its own gate. */
@RunWith(RobolectricTestRunner.class)
public class BrowseGoodsTest {
    @Rule
    public ShopServerRule server = new ShopServerRule();

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void goodsPageShowsChoosesBuysFavouritesAndOpensItsParts() throws Exception {
        chooseMarket(app);
        // The member id is read while still logged out; after recreating the page, the last step
        // checks that the visit is recorded for member 1001.
        Intent open = new Intent(app, GoodsDetailActivity.class).putExtra("ShopId", "1").putExtra("GoodId", "1").putExtra("MemberId", app.userInfo.getUid());
        ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup();
        final GoodsDetailActivity page = c.get();
        ShadowActivity sa = shadowOf(page);
        waitFor(() -> page.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        assertEquals("烟台红富士苹果", text(page, R.id.title_info));
        assertEquals("￥12.5元", text(page, R.id.saleprice));
        assertEquals("￥15.0元", text(page, R.id.marketprice));
        assertEquals("35", text(page, R.id.soldCount));
        assertEquals("2", text(page, R.id.pinjiaCount));
        View favIcon = page.findViewById(R.id.shoucan_iamge), favLabel = ((ViewGroup) page.findViewById(R.id.shoucan_btn)).getChildAt(1);
        // The favourite label's top must be at or below the icon's bottom, and the label must end
        // within its button's height.
        assertTrue("收藏 lies under its icon", favIcon.getBottom() <= favLabel.getTop() && favLabel.getBottom() <= page.findViewById(R.id.shoucan_btn).getHeight());
        assertEquals("500g 一级", text(page, R.id.please_selet));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());

        // logged out: the cart goes through the login gate; log in as the login screen does
        click(page.findViewById(R.id.tianjiagouwuche));
        waitToast("请重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        logIn("13800138000");

        // spec 2.5kg + 特级 (stock 20), quantity up to the stock and not below 1, into the cart
        click(page.findViewById(R.id.guige_selete));
        // wordSkuList holds one row per spec attribute; child 1 of each row picks that attribute's
        // second value, the combination the cart later reports as SKU 4.
        page.wordSkuList.get(0).getChildAt(1).performClick();
        page.wordSkuList.get(1).getChildAt(1).performClick();
        View pop = page.popupWindow.getContentView();
        assertEquals("2.5kg 特级", ((TextView) pop.findViewById(R.id.choose_type)).getText().toString());
        assertEquals("￥65.0元", ((TextView) pop.findViewById(R.id.goodsprice)).getText().toString());
        // Minus at quantity 1 is refused. 19 pluses raise it from 1 to 20, and the next plus is
        // refused at the stock, leaving 20.
        click(pop.findViewById(R.id.minus_btn));
        waitToast("购买数量不能小于1");
        for (int i = 1; i < 20; i++) click(pop.findViewById(R.id.plus_btn));
        click(pop.findViewById(R.id.plus_btn));
        waitToast("购买数量不能大于库存");
        assertEquals("20", ((TextView) pop.findViewById(R.id.text_num)).getText().toString());
        click(pop.findViewById(R.id.addshoppingcart));
        waitToast("成功添加购物车");
        // getShoppingCart returns 0 on success; the first item of the first shop must be SKU 4
        // with all 20 units.
        ArrayList<ShoppingCartListModel> cart = new ArrayList<>();
        assertEquals(0, new ShoppingCart(app).getShoppingCart(1, "1001", cart));
        ShoppingCartItemModel item = cart.get(0).getShoppingCartItemModels().get(0);
        assertEquals("4", item.getSkuID());
        assertEquals(20, item.getQuantity());

        // Buying now starts ConfirmOderActivity with order type 1 and a non-empty order id. The
        // start can follow a server reply, so peekNextStartedActivity is polled before the intent
        // is taken.
        click(pop.findViewById(R.id.buy_order));
        waitFor(() -> sa.peekNextStartedActivity() != null);
        Intent confirm = sa.getNextStartedActivity();
        assertEquals(ConfirmOderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(1, confirm.getIntExtra("oderType", 0));
        assertFalse(confirm.getStringExtra("oderId").isEmpty());
        page.popupWindow.dismiss();

        // favourite, then un-favourite
        ArrayList<ShouCanListModel> favs = new ArrayList<>();
        click(page.findViewById(R.id.shoucan_btn));
        waitToast("成功添加收藏");
        assertEquals(0, new ShouCanListBll(app).getShouCanList("1001", 10, 1, favs));
        assertEquals("1", favs.get(0).getGoodsID());
        click(page.findViewById(R.id.shoucan_btn));
        waitToast("成功取消收藏");
        // Un-favouriting changes the favourites call's result from 0 to 5.
        assertEquals(5, new ShouCanListBll(app).getShouCanList("1001", 10, 1, favs));

        // the description, the reviews and the shop
        click(page.findViewById(R.id.goods_detail));
        Intent web = sa.getNextStartedActivity();
        WebViewActivity webPage = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The web screen gets the description HTML and loads it with loadDataWithBaseURL; the
        // WebView shadow records the data passed.
        assertEquals("<p>脆甜多汁</p>", shadowOf((android.webkit.WebView) webPage.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        click(page.findViewById(R.id.shangpin_pinjia));
        EvaluationActivity reviews = Robolectric.buildActivity(EvaluationActivity.class, sa.getNextStartedActivity()).setup().get();
        // Reviews are counted by their name views under main_layout. The second review's name,
        // time and text are checked, and the no-data label must be hidden.
        View listed = reviews.findViewById(R.id.main_layout);
        assertEquals(2, all(listed, R.id.text_name).size());
        assertEquals("王五", ((TextView) all(listed, R.id.text_name).get(1)).getText().toString());
        assertEquals("2024-03-15 18:20:00", ((TextView) all(listed, R.id.text_time).get(1)).getText().toString());
        assertEquals("个头均匀，会回购", ((TextView) all(listed, R.id.text_comment).get(1)).getText().toString());
        assertEquals(View.GONE, reviews.findViewById(R.id.text_nodata).getVisibility());
        click(page.findViewById(R.id.dianpu_btn));
        Intent shop = sa.getNextStartedActivity();
        assertEquals(DianPuDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("dianpu_id", 0));
        assertEquals("李四鲜果铺", shop.getStringExtra("type"));

        // the visit is recorded for the member now logged in (the page shown again, e.g. turned)
        c.recreate();
        ArrayList<ZuJiListModel> footprints = new ArrayList<>();
        waitFor(() -> new ShouCanListBll(app).getBrowsedGoodsDetail("1001", 10, 1, footprints) == 0);
        assertEquals("1", footprints.get(0).getGoodsID());
    }

    /** The goods web page: back with no page to go back to leaves the screen. */
    @Test
    public void backLeavesTheGoodsWebPage() {
        // Back is sent as a down and up pair, as a key press arrives; with no page history in the
        // web view, the screen must finish.
        Intent open = new Intent(app, GoodDeteailWebView.class).putExtra("ShopId", "1").putExtra("GoodId", "1").putExtra("MemberId", "1001");
        GoodDeteailWebView page = Robolectric.buildActivity(GoodDeteailWebView.class, open).setup().get();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    /** Goods with no SKU at the goods' price: the spec popup still lets the user pick one. */
    @Test
    public void goodsWithNoSpecAtItsPriceLetsTheUserPickOne() throws Exception {
        // seedWith adds goods 2 with two SKUs, both 一级, priced 9 and 40. Picking the second size
        // with the first grade selects the SKU priced 40, and its name and price show in the
        // popup.
        seedWith("sku|id=20|product=2|props=11:101;12:111|name=500g;一级|price=9|qty=10",
                "sku|id=21|product=2|props=11:102;12:111|name=2.5kg;一级|price=40|qty=5");
        chooseMarket(app);
        Intent open = new Intent(app, GoodsDetailActivity.class).putExtra("ShopId", "1").putExtra("GoodId", "2").putExtra("MemberId", app.userInfo.getUid());
        final GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        waitFor(() -> page.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.guige_selete));
        page.wordSkuList.get(0).getChildAt(1).performClick();
        page.wordSkuList.get(1).getChildAt(0).performClick();
        View pop = page.popupWindow.getContentView();
        assertEquals("2.5kg 一级", ((TextView) pop.findViewById(R.id.choose_type)).getText().toString());
        assertEquals("￥40.0元", ((TextView) pop.findViewById(R.id.goodsprice)).getText().toString());
    }
}
