/*
 * Covers the buyer's order list with its five tabs (all, unpaid, paid, shipped, received) and the
 * order detail page, against the orders seeded on the server. The list is reached the way a user
 * reaches it, from the mine tab's unpaid entry, and each tab's fragment is found by class through
 * the fragment manager. Actions on rows (pay, cancel, remind, confirm receipt) are checked on
 * screen and then on the server through DingDanBll. One test moves orders between statuses with
 * server calls and pulls each tab to refresh, checking that a list changes only when its reply is
 * handled on the UI thread.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.zp365.zhnmshop.activity.ChoosePayTypeIDOnlyActivity;
import com.zp365.zhnmshop.activity.DianPuDetailActivity;
import com.zp365.zhnmshop.activity.DingDanActivity;
import com.zp365.zhnmshop.activity.DingDanDetailActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.DingDanBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.fragment.BaseFragment;
import com.zp365.zhnmshop.fragment.DaiFaHuoFragment;
import com.zp365.zhnmshop.fragment.DaiFuKuanFragment;
import com.zp365.zhnmshop.fragment.DaiPingJiaFragment;
import com.zp365.zhnmshop.fragment.DaiShouHuoFragment;
import com.zp365.zhnmshop.fragment.DingdanQuanbu;
import com.zp365.zhnmshop.model.OderListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The buyer's orders: the five tabs and the order detail, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderJobsTest {
    @Rule
    public ShopServerRule server = new ShopServerRule();

    final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void logInTheBuyer() {
        logIn("13800138000");
        // The order screens read the market from the application, so it is set before any screen
        // is built.
        app.farmerInfo.setFarmerID(1);
    }

    /** The seed's sub-orders of the buyer with this status (0 = all), or none (ret 5). */
    List<OderListModel> orders(int status) {
        ArrayList<OderListModel> list = new ArrayList<>();
        // First page of 10 for member 1001; return code 5 means no rows, which is also accepted.
        int ret = new DingDanBll(app).getOrderList("0", "1001", status, "", 10, 1, list);
        assertTrue(ret == 0 || ret == 5);
        return list;
    }

    View tab(DingDanActivity a, Class<? extends Fragment> c) {
        // Throws with the fragment's class name when that tab's fragment is not attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError(c.getName());
    }

    /** My orders, opened from the mine tab's 待付款 entry. */
    DingDanActivity unpaidOrders() {
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        ((TabLayout) tap.findViewById(R.id.id_tablayout)).getTabAt(3).select();
        idle();
        tap.findViewById(R.id.daifukuan).performClick();
        Intent in = shadowOf(tap).getNextStartedActivity();
        return Robolectric.buildActivity(DingDanActivity.class, in).setup().get();
    }

    @Test
    public void myOrdersTabsListPayCancelConfirmRemindAndOpen() {
        // Page 1 of the pager is the unpaid tab, the one this entry opens.
        DingDanActivity a = unpaidOrders();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.dingdan_viewpager)).getCurrentItem());
        View all = tab(a, DingdanQuanbu.class), unpaid = tab(a, DaiFuKuanFragment.class), paid = tab(a, DaiFaHuoFragment.class);
        View shipped = tab(a, DaiShouHuoFragment.class), received = tab(a, DaiPingJiaFragment.class);
        // The seed holds six sub-orders: one unpaid, two paid, one shipped and one received; the
        // remaining one is counted only under all.
        waitFor(() -> all(all, R.id.item3_dingdanbianhao).size() == 6 && all(unpaid, R.id.item3_dingdanbianhao).size() == 1
                && all(paid, R.id.item3_dingdanbianhao).size() == 2 && all(shipped, R.id.item3_dingdanbianhao).size() == 1
                && all(received, R.id.item3_dingdanbianhao).size() == 1);
        // Label 0 names the all tab, so tab i shows label i + 1 as each row's status.
        String[] labels = a.getResources().getStringArray(R.array.dingdan_tab);
        View[] tabs = {unpaid, paid, shipped, received};
        for (int i = 0; i < 4; i++)
            for (View status : all(tabs[i], R.id.item2_jiaoyizhuangtai)) assertEquals(labels[i + 1], ((android.widget.TextView) status).getText().toString());
        assertEquals("O202403100001", text(unpaid, R.id.item3_dingdanbianhao));

        unpaid.findViewById(R.id.item3_right_btn).performClick(); // 付款
        Intent payIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(ChoosePayTypeIDOnlyActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("1", payIntent.getStringExtra("SubOrderId"));
        // Sub-order 1 costs 25.0 and goes over as a double's string form.
        assertEquals("25.0", payIntent.getStringExtra("TotolAmount"));
        Activity pay = Robolectric.buildActivity(ChoosePayTypeIDOnlyActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.pay_btn).performClick();
        // The pay screen finishes itself after the pay reply, which leaves the order unpaid.
        waitFor(pay::isFinishing);
        assertEquals("支付未完成，订单仍待付款", toast());
        assertEquals(1, orders(1).size());

        // Cancelling asks for confirmation first; the list drops the row once the server reply
        // arrives.
        unpaid.findViewById(R.id.item3_left_btn).performClick(); // 取消订单, after confirming
        confirmDialog();
        waitToast("订单取消成功!");
        waitFor(() -> all(unpaid, R.id.item3_dingdanbianhao).isEmpty());
        assertEquals(0, orders(1).size());
        // Status 6 is what the server keeps for a cancelled sub-order.
        assertEquals(6, findStatus("1")); // closed at the server

        paid.findViewById(R.id.item3_right_btn).performClick();
        // The remind button only shows a toast; the order stays paid.
        assertEquals("已提醒卖家发货", toast());

        shipped.findViewById(R.id.item3_right_btn).performClick(); // 确认收货
        waitToast("确认订单成功!");
        waitFor(() -> all(shipped, R.id.item3_dingdanbianhao).isEmpty());
        ((TabLayout) a.findViewById(R.id.dingdan_tablayout)).getTabAt(4).select();
        // The received tab reloads on selection and now has its seeded row plus the one just
        // confirmed.
        waitFor(() -> all(received, R.id.item3_dingdanbianhao).size() == 2);

        all.findViewById(R.id.dingdan_xiangqing).performClick(); // the first order's detail
        assertEquals(DingDanDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening the detail puts the order model on the application, and the detail page reads it
        // from there.
        assertEquals(text(all, R.id.item3_dingdanbianhao), app.getOderListModel().getOrderID());
        all.findViewById(R.id.dianpu_xiangqing).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(DianPuDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The shop page gets the order's shop ID as an int extra.
        assertEquals(Integer.parseInt(app.getOderListModel().getShopID()), shop.getIntExtra("dianpu_id", 0));
    }

    @Test
    public void pullToRefreshReloadsEachTabsFirstPageOnTheUiThreadAlsoAfterNoRows() throws Exception {
        DingDanActivity a = unpaidOrders();
        List<Class<? extends BaseFragment>> tabs = Arrays.asList(DingdanQuanbu.class, DaiFuKuanFragment.class,
                DaiFaHuoFragment.class, DaiShouHuoFragment.class, DaiPingJiaFragment.class);
        // Row counts per tab before each round and after rounds 1 to 3; each round's row is
        // derived from the previous one and its server changes.
        int[][] rows = {{6, 1, 2, 1, 1}, {6, 0, 2, 0, 2}, {7, 1, 0, 1, 3}, {7, 0, 1, 1, 3}}; // all, unpaid, paid, shipped, received
        waitFor(() -> {
            for (int i = 0; i < tabs.size(); i++) if (rowsOf(a, tabs.get(i)) != rows[0][i]) return false;
            return true;
        });
        DingDanBll buyer = new DingDanBll(app);
        // Round 1: closing sub-order 1 empties unpaid and confirming 4 moves shipped to received
        // (1 to 2); all stays at 6.
        for (int round = 1; round <= 3; round++) {
            if (round == 1) { // the unpaid and shipped tabs answer no rows
                assertEquals(0, buyer.closeOrder("1", "1001"));
                assertEquals(0, buyer.SuccessOrder("4", "1001"));
            } else if (round == 2) { // then they have rows again; paid empties, all and received grow
                // Round 2: a new unpaid order gives all 7 and unpaid 1; delivering 2 and 3 empties
                // paid, and confirming 3 leaves shipped at 1 and received at 3.
                buyerOrdersFromShop1(1);
                assertEquals(0, new ShopManageBll(app).DoDelivery("2"));
                assertEquals(0, new ShopManageBll(app).DoDelivery("3"));
                assertEquals(0, buyer.SuccessOrder("3", "1001"));
            } else { // and paid has a row again
                // Round 3: paying the new order moves it from unpaid to paid; the other counts
                // stay.
                assertTrue(server.confirmPayment(orders(1).get(0).getSubOrderID()));
            }
            for (int i = 0; i < tabs.size(); i++) {
                BaseFragment f = fragment(a, tabs.get(i));
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.dingdan_recyclerview);
                pull(list);
                // The refresh reply is queued but not handled yet.
                awaitQueued(f.mHandler, 99);
                // Before the reply runs, the list still shows the previous round's count, so it
                // changes only on the UI thread.
                assertEquals("the list changes on the UI thread alone", rows[round - 1][i], list.getAdapter().getItemCount() - 2);
                final int tab = i, n = rows[round][i];
                waitFor(() -> rowsOf(a, tabs.get(tab)) == n);
            }
        }
    }

    BaseFragment fragment(DingDanActivity a, Class<? extends BaseFragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return (BaseFragment) f;
        throw new AssertionError(c.getName());
    }

    /** The rows in a tab's list (its adapter adds the refresh header and the footer). */
    int rowsOf(DingDanActivity a, Class<? extends BaseFragment> c) {
        // Subtracts the two items that the adapter adds around the rows.
        return ((RecyclerView) fragment(a, c).getView().findViewById(R.id.dingdan_recyclerview)).getAdapter().getItemCount() - 2;
    }

    int findStatus(String subOrderId) {
        for (OderListModel o : orders(0)) if (o.getSubOrderID().equals(subOrderId)) return o.getStatus();
        // -1 when the sub-order is not among the buyer's orders.
        return -1;
    }

    DingDanDetailActivity detail(OderListModel order) {
        app.setOderListModel(order); // what each order tab does before opening the detail
        // The detail page is built without extras, since it reads the order from the application.
        return Robolectric.buildActivity(DingDanDetailActivity.class).setup().get();
    }

    @Test
    public void orderDetailShowsTheOrderAndPaysCancelsAndConfirms() {
        DingDanActivity list = unpaidOrders();
        View unpaid = tab(list, DaiFuKuanFragment.class);
        waitFor(() -> all(unpaid, R.id.item3_dingdanbianhao).size() == 1);
        DingDanDetailActivity d = detail(orders(1).get(0));
        assertEquals("待付款", text(d.getWindow().getDecorView(), R.id.text_status));
        View v = d.getWindow().getDecorView();
        assertEquals("张三", text(v, R.id.shouhuoname_text));
        assertEquals("广东省广州市天河区天河路100号", text(v, R.id.text_shouhuodizhi));
        assertEquals("O202403100001", text(v, R.id.text_dingdannum));
        // The total is the double's string form of 25.0.
        assertEquals("25.0", text(v, R.id.totoljiage_text));
        ListView lines = (ListView) v.findViewById(R.id.listView);
        assertEquals(1, lines.getAdapter().getCount());
        waitFor(() -> lines.getChildCount() == 1);
        assertEquals("烟台红富士苹果", text(lines, R.id.text_name));
        assertEquals("数量:2", text(lines, R.id.text_num));

        d.findViewById(R.id.rightqueding_btn).performClick(); // 付款
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals(ChoosePayTypeIDOnlyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("SubOrderId"));
        assertEquals("25.0", pay.getStringExtra("TotolAmount"));
        d.findViewById(R.id.leftqueding_btn).performClick(); // 取消订单, after confirming
        confirmDialog();
        // The detail page finishes once the cancel reply arrives.
        waitFor(d::isFinishing);
        assertEquals("取消订单成功！", toast());
        assertEquals(6, findStatus("1"));
        TabLayout tabs = (TabLayout) list.findViewById(R.id.dingdan_tablayout);
        tabs.getTabAt(0).select();
        // Selecting the unpaid tab again reloads it; after the cancel its reply has no rows.
        tabs.getTabAt(1).select(); // the unpaid tab again: its reload answers no rows
        waitFor(() -> all(unpaid, R.id.item3_dingdanbianhao).isEmpty());

        // Status 3 is the shipped tab; the detail offers confirm receipt for it.
        DingDanDetailActivity s = detail(orders(3).get(0));
        assertEquals("待收货", text(s.getWindow().getDecorView(), R.id.text_status));
        assertEquals("确认收货", text(s.getWindow().getDecorView(), R.id.rightqueding_btn));
        s.findViewById(R.id.rightqueding_btn).performClick();
        waitFor(s::isFinishing);
        assertEquals("订单确认成功！", toast());
        // Status 7 is what the server keeps for sub-order 4 once receipt is confirmed.
        assertEquals(7, findStatus("4"));
    }
}
