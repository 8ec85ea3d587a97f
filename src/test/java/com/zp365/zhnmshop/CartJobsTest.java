/*
 * Drives the cart tab, the order confirm page and buy-now from the goods page, with Robolectric
 * and a per-test shop server, and asserts what reaches the screen, the toasts and the server
 * afterwards. Each test first seeds the server through the Bll classes, then opens the real
 * activities and clicks through them, and waits on the looper until replies land. Screens hand off
 * by Intents, so each step reads the next started Intent and builds the following activity from
 * it. Login and the chosen market are set on the shared application object before each test,
 * because the screens read the buyer and market from there.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.zp365.zhnmshop.activity.ChoosePayTypeActivity;
import com.zp365.zhnmshop.activity.ConfirmOderActivity;
import com.zp365.zhnmshop.activity.DingDanActivity;
import com.zp365.zhnmshop.activity.GoodsDetailActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.DiQuListBll;
import com.zp365.zhnmshop.bll.DiZhiBll;
import com.zp365.zhnmshop.bll.DingDanBll;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.model.ConFirmBaseDataModel;
import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.model.OderListModel;
import com.zp365.zhnmshop.model.ShoppingCartListModel;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Cart, checkout and payment jobs, driven from their screens against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartJobsTest {
    /**
     * A fresh server per test, so carts and orders from one test never leak into the next.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * Holds the logged-in buyer, the chosen market and values that screens pass through it, such
     * as the picked address and the last HTTP result.
     */
    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void logInTheBuyer() {
        logIn("13800138000");
        // The cart and confirm screens read the market from here, so it must be set before any
        // activity is built.
        app.farmerInfo.setFarmerID(1);
        app.farmerInfo.setFarmerName("福田农批市场");
    }

    @Test
    public void cartTabTicksCountsDeletesAndChecksOut() {
        ShoppingCart cart = new ShoppingCart(app);
        // Each call returns 0 on success; the arguments run shop, market, member, goods, quantity,
        // so this line adds 20 of goods 4 at 65.0, which is 1300.00.
        assertEquals(0, cart.addToMyShoppingCart("1", "1", "1001", "4", 20)); // 65.0, all 20 in stock
        assertEquals(0, cart.addToMyShoppingCart("1", "1", "1001", "1", 1)); // 12.5
        assertEquals(0, cart.addToMyShoppingCart("6", "2", "1001", "6", 1)); // 4.5, the other shop
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        ((TabLayout) tap.findViewById(R.id.id_tablayout)).getTabAt(2).select();
        final View rv = tap.findViewById(R.id.shopping_recyclerview);
        // The list fills from a network reply, so the test waits until all three item rows are
        // bound.
        waitFor(() -> all(rv, R.id.goodname_text).size() == 3);
        // The total and count views sit outside the list, so they are found from the root view of
        // the checkout button.
        View bar = tap.findViewById(R.id.jiesuan_btn).getRootView();

        // Nothing is ticked yet, so checkout must refuse with a toast instead of opening the
        // confirm page.
        tap.findViewById(R.id.jiesuan_btn).performClick();
        assertEquals("请选择购买商品!", toast());
        all(rv, R.id.shop_layout).get(0).findViewById(R.id.selet_image).performClick(); // tick shop 1
        idle();
        // Ticking shop 1 ticks both its items: 20 x 65.0 + 1 x 12.5 = 1312.50, and 20 + 1 = 21
        // pieces.
        assertEquals("1312.50", text(bar, R.id.totolPrice_text));
        assertEquals("21", text(bar, R.id.totolCount_text));
        all(rv, R.id.selet_image).get(4).performClick(); // shop 2's only item
        idle();
        // Adds shop 2's 4.5 to the 1312.50 above, giving 1317.00 and 22 pieces.
        assertEquals("1317.00", text(bar, R.id.totolPrice_text));
        tap.findViewById(R.id.check_all).performClick(); // all were ticked: untick all
        idle();
        assertEquals("0", text(bar, R.id.totolCount_text));
        tap.findViewById(R.id.check_all).performClick();
        idle();
        assertEquals("22", text(bar, R.id.totolCount_text));

        // The first item already holds all 20 in stock, so a further add is refused with a toast
        // and the count stays.
        all(rv, R.id.add_btn).get(0).performClick();
        assertEquals("库存不足", toast());
        all(rv, R.id.sub_btn).get(0).performClick();
        idle();
        assertEquals("19", text(all(rv, R.id.goodcount_text).get(0), R.id.goodcount_text));
        // One fewer of the 65.0 item, with everything still ticked: 1317.00 - 65.00 = 1252.00.
        assertEquals("1252.00", text(bar, R.id.totolPrice_text));
        // The second item holds 1, so going down to 0 is refused with a toast.
        all(rv, R.id.sub_btn).get(1).performClick();
        assertEquals("数量不能0", toast());

        all(rv, R.id.edititem_delete).get(1).performClick(); // shop 2's edit mode shows 删除
        idle();
        // The third delete button belongs to shop 2's item, the only row of the second shop, and
        // it shows only in edit mode.
        View del = all(rv, R.id.deletshoppingcart_btn).get(2);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        waitToast("删除购物车成功!");
        waitFor(() -> all(rv, R.id.goodname_text).size() == 2);
        // Removing shop 2's single piece leaves 19 + 1 = 20 ticked pieces.
        assertEquals("20", text(bar, R.id.totolCount_text));
        ArrayList<ShoppingCartListModel> left = new ArrayList<>();
        // Reads the cart back from the server to prove the delete happened there and not only on
        // screen.
        assertEquals(0, cart.getShoppingCart(1, "1001", left));
        assertEquals(1, left.size());

        // Checkout with items still ticked now goes through and starts the confirm page once the
        // create reply arrives.
        tap.findViewById(R.id.jiesuan_btn).performClick();
        waitFor(() -> shadowOf(tap).peekNextStartedActivity() != null);
        Intent next = shadowOf(tap).getNextStartedActivity();
        assertEquals(ConfirmOderActivity.class.getName(), next.getComponent().getClassName());
        // Order type 0 marks an order built from the cart, where buy-now uses 1.
        assertEquals(0, next.getIntExtra("oderType", -1));
        ConFirmBaseDataModel base = new ConFirmBaseDataModel();
        // Loads the confirm data for the order ID the tab passed on, to check which quantities the
        // server used.
        assertEquals(0, cart.getConfirmOrder(0, next.getStringExtra("oderId"), "1001", new ArrayList<>(), base));
        assertEquals(20, base.getProductCount()); // the count changed on the tab, 19 + 1
    }

    /** Pays from the pay-type screen that the confirm page opened; the pay step answers unpaid. */
    Intent payUnpaid(Intent payIntent) {
        // The confirm page must open the pay-type screen and no other.
        assertEquals(ChoosePayTypeActivity.class.getName(), payIntent.getComponent().getClassName());
        ChoosePayTypeActivity pay = Robolectric.buildActivity(ChoosePayTypeActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The server's pay step leaves the order unpaid, and the screen says so before it moves on
        // to the order list.
        assertEquals("支付未完成，订单待付款", toast());
        return shadowOf(pay).getNextStartedActivity();
    }

    ArrayList<OderListModel> unpaidOrders() {
        ArrayList<OderListModel> unpaid = new ArrayList<>();
        // Status 1 picks unpaid sub-orders, first page of 10; ret 0 means rows came back.
        assertEquals(0, new DingDanBll(app).getOrderList("0", "1001", 1, "", 10, 1, unpaid));
        return unpaid;
    }

    @Test
    public void confirmPageShowsLinesAndAddressAndSubmitsAnUnpaidOrder() {
        // Adds a second address next to the seeded default, so the test can switch away from the
        // default.
        assertEquals(0, new DiQuListBll(app).addShippingAddr(futianAddress("李雷", "13600136000", 0)));
        ArrayList<DiZhiListModel> addrs = new ArrayList<>();
        assertEquals(0, new DiZhiBll(app).getDiZhiList("1001", addrs));
        // The list order is not fixed, so the new address is found by its receiver rather than by
        // its position.
        String picked = addrs.get(0).getReceiverName().equals("李雷") ? addrs.get(0).getAddrID() : addrs.get(1).getAddrID();
        ShoppingCart cart = new ShoppingCart(app);
        // Two of goods 2 at 15.0 = 30.0; with the 4.5 item below, the order comes to 34.50.
        assertEquals(0, cart.addToMyShoppingCart("1", "1", "1001", "2", 2)); // 15.0
        assertEquals(0, cart.addToMyShoppingCart("6", "2", "1001", "6", 1)); // 4.5
        ArrayList<ShoppingCartListModel> shops = new ArrayList<>();
        assertEquals(0, cart.getShoppingCart(1, "1001", shops));
        ArrayList<String> ids = new ArrayList<>(), nums = new ArrayList<>();
        // One line from each shop, so the confirm order spans two shops.
        for (ShoppingCartListModel shop : shops) {
            ids.add(shop.getShoppingCartItemModels().get(0).getCartItemID());
            nums.add(String.valueOf(shop.getShoppingCartItemModels().get(0).getQuantity()));
        }
        assertEquals(0, cart.createConfirmOrderByCart(ids, nums, "1001"));
        // The create call leaves the new order ID in the app's last HTTP result, and the page
        // takes it as its extra.
        Intent in = new Intent(app, ConfirmOderActivity.class).putExtra("oderId", app.getHttpResult()).putExtra("oderType", 0);

        ActivityController<ConfirmOderActivity> c = Robolectric.buildActivity(ConfirmOderActivity.class, in).setup();
        ConfirmOderActivity page = c.get();
        View rv = page.findViewById(R.id.confirm_recyclerview);
        // The seeded default address is shown first, and both goods lines must be bound before the
        // asserts run.
        waitFor(() -> text(rv, R.id.dizhiitem_name).equals("张三") && all(rv, R.id.goodname_text).size() == 2);
        assertEquals("广东省广州市天河区天河路100号", text(rv, R.id.dizhiitem_dizhi));
        assertEquals("34.50", text(page.findViewById(R.id.jiesuan_btn).getRootView(), R.id.totolPrice_text));

        rv.findViewById(R.id.dizhi_content).performClick(); // the address list in pick mode
        // Request code 101 opens the address list in pick mode.
        assertEquals(101, shadowOf(page).getNextStartedActivity().getIntExtra("chooseID", 0));
        app.setAddrID(picked); // what the address list does on a pick, before it finishes
        // Cycling through stop and restart makes the page read the picked address again when it
        // comes back to the front.
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(rv, R.id.dizhiitem_name).equals("李雷"));

        page.findViewById(R.id.jiesuan_btn).performClick();
        Intent payIntent = shadowOf(page).getNextStartedActivity();
        // The pay screen receives the picked address, not the default one.
        assertEquals(picked, payIntent.getStringExtra("AddrID"));
        // The amount goes over as a double's string form, so 34.50 arrives as "34.5".
        assertEquals("34.5", payIntent.getStringExtra("TotolAmount"));
        Intent orders = payUnpaid(payIntent);
        assertEquals(DingDanActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("title_id", 0));
        ArrayList<OderListModel> unpaid = unpaidOrders();
        // The seeded unpaid order plus one sub-order for each of the two shops.
        assertEquals(3, unpaid.size()); // the seed's one and this order's two shops
        assertEquals("李雷", unpaid.get(0).getReceiverName());
        // The two new sub-orders share one order ID.
        assertEquals(unpaid.get(0).getOrderID(), unpaid.get(1).getOrderID());
        assertEquals(0, cart.getShoppingCart(1, "1001", shops));
        // Items that were ordered are gone from the cart on the server.
        assertTrue(shops.isEmpty());
    }

    @Test
    public void buyNowFromTheGoodsPageSubmitsAnUnpaidOrderForThatItem() {
        Intent in = new Intent(app, GoodsDetailActivity.class).putExtra("ShopId", "2").putExtra("GoodId", "6").putExtra("MemberId", "1001");
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, in).setup().get();
        // The goods page shows its scroll view only once the goods details have loaded.
        waitFor(() -> goods.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        goods.findViewById(R.id.lijigoumai).performClick();
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(goods).getNextStartedActivity();
        // Type 1 marks a buy-now order of one goods item.
        assertEquals(1, confirm.getIntExtra("oderType", -1));

        ConfirmOderActivity page = Robolectric.buildActivity(ConfirmOderActivity.class, confirm).setup().get();
        View rv = page.findViewById(R.id.confirm_recyclerview);
        waitFor(() -> text(rv, R.id.dizhiitem_name).equals("张三") && all(rv, R.id.goodname_text).size() == 1);
        assertEquals("菜心", text(rv, R.id.goodname_text));
        // One piece at 4.5, shown with two decimals.
        assertEquals("4.50", text(page.findViewById(R.id.jiesuan_btn).getRootView(), R.id.totolPrice_text));
        page.findViewById(R.id.jiesuan_btn).performClick();
        payUnpaid(shadowOf(page).getNextStartedActivity());
        // The newest unpaid sub-order is this one, from shop 2 with one piece.
        OderListModel order = unpaidOrders().get(0);
        assertEquals("2", order.getShopID());
        assertEquals(1, order.getBuyQuantity());
        assertEquals(4.5, order.getTotalAmount(), 0.001);
    }
}
