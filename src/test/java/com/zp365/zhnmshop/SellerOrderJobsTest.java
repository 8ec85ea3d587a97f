/*
 * Drives the seller's order screen, which has one tab per order status, under Robolectric against
 * the local shop server, and checks each seller action from the buyer's side with business-layer
 * calls. Each test logs the seller in, may add orders as buyer 1001, and then calls open(); every
 * helper below needs that call, because they find fragments through screen. Rows are read by
 * binding adapter positions directly, so a list is laid out only where scrolling must reach its
 * end.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zp365.zhnmshop.activity.ShopOderTabActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.DingDanBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.fragment.BaseFragment;
import com.zp365.zhnmshop.fragment.ShopOderCloseFragment;
import com.zp365.zhnmshop.fragment.ShopOderDeliverFragment;
import com.zp365.zhnmshop.fragment.ShopOderNoPayFragment;
import com.zp365.zhnmshop.fragment.ShopOderPayFragment;
import com.zp365.zhnmshop.fragment.ShopOderSuccessFragment;
import com.zp365.zhnmshop.model.OderListModel;
import com.zp365.zhnmshop.model.ShopOderListModel;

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

/** The seller's order tabs against the shop API stand-in; shop 1 has sub-orders 1 unpaid, 2 paid, 4 shipped, 5 completed of buyer 1001. */
@RunWith(RobolectricTestRunner.class)
public class SellerOrderJobsTest {
    /**
     * Restarts the server from its seed for each test, so the seeded sub-orders start every test
     * in their listed states.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Set by open(); page, list and selectTab reach fragments and views through it and fail while
     * it is null.
     */
    private ShopOderTabActivity screen;

    /**
     * Runs before each test, so every test acts as the seller whose shop the seeded sub-orders
     * belong to.
     */
    @Before
    public void openTheSellersOrders() {
        logIn("13900139000");
        app.saveUserInfo();
    }

    @Test
    public void eachTabListsTheShopsOrdersInItsStatePaged() throws Exception {
        for (int i = 1; i <= 10; i++) buyerOrdersFromShop1(i);
        open();
        final RecyclerView unpaid = list(ShopOderNoPayFragment.class);
        // The ten new orders fill the first page; seeded sub-order 1 is the eleventh and arrives
        // only with the next page.
        waitFor(() -> ids(unpaid).size() == 10);
        // A fixed 480 by 800 layout gives the list real children, so the large scroll reaches the
        // last position and the idle scroll state then asks for page two.
        unpaid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        unpaid.layout(0, 0, 480, 800);
        unpaid.scrollBy(0, 100000);
        unpaid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> ids(unpaid).size() == 11);
        assertEquals("1", ids(unpaid).get(10));
        assertEquals(Arrays.asList("2"), tab(1, ShopOderPayFragment.class));
        assertEquals(Arrays.asList("4"), tab(2, ShopOderDeliverFragment.class));
        assertEquals(Arrays.asList("5"), tab(3, ShopOderSuccessFragment.class));
        // Tab 4 holds closed orders and there are none, so tab() would time out waiting for a row;
        // the empty reply is detected by its toast instead.
        selectTab(4);
        waitToast("没有数据了");
        assertEquals(0, ids(list(ShopOderCloseFragment.class)).size());
    }

    @Test
    public void shippingAPaidOrderSendsItToTheBuyer() throws Exception {
        open();
        assertEquals(Arrays.asList("2"), tab(1, ShopOderPayFragment.class));
        final RecyclerView paid = list(ShopOderPayFragment.class);
        // Row 0 of the paid tab is sub-order 2; its button ships it, after which the tab reloads
        // empty.
        button(paid, 0).performClick();
        waitToast("没有数据了");
        assertEquals(0, ids(paid).size());
        ArrayList<ShopOderListModel> shipped = new ArrayList<>();
        // Status 3 is where the shipped order now appears, both in the seller's query here and in
        // the buyer's list below.
        assertEquals(0, new ShopManageBll(app).GetSellerOrderInfo(3, "1002", 1, 10, shipped));
        assertEquals("2", shipped.get(0).getSubOrderID());
        ArrayList<OderListModel> toReceive = new ArrayList<>();
        DingDanBll buyer = new DingDanBll(app);
        assertEquals(0, buyer.getOrderList("0", "1001", 3, null, 10, 1, toReceive));
        assertEquals("2", toReceive.get(0).getSubOrderID());
        // The buyer can confirm receipt of the shipped order, which ends its path with a 0 result.
        assertEquals(0, buyer.SuccessOrder("2", "1001"));
    }

    @Test
    public void afterAShipmentLoadMoreFetchesTheFollowingPagesAgain() throws Exception {
        for (int i = 1; i <= 10; i++) buyerOrdersFromShop1(i);
        ArrayList<OderListModel> unpaid = new ArrayList<>();
        // A page size of 20 fetches all 11 unpaid orders in one call.
        assertEquals(0, new DingDanBll(app).getOrderList("0", "1001", 1, null, 20, 1, unpaid));
        // Sub-order 1 and the ten new orders are paid here, so with seeded sub-order 2 the paid
        // tab holds 12 rows: 10 on page one and 2 on page two.
        for (OderListModel o : unpaid) if (o.getShopID().equals("1")) assertTrue(server.confirmPayment(o.getSubOrderID()));
        open();
        selectTab(1);
        final RecyclerView paid = list(ShopOderPayFragment.class);
        waitFor(() -> ids(paid).size() == 10);
        loadMore(paid);
        waitFor(() -> ids(paid).size() == 12);
        // A third page has nothing; the reply with what 99 is awaited first and only then handled
        // by idle(), so the list state below is settled.
        loadMore(paid);
        awaitQueued(page(ShopOderPayFragment.class).mHandler, 99); // no more rows
        idle();
        button(paid, 0).performClick(); // ship one: page 1 again, 11 left
        waitToast("发货成功");
        // Shipping reloads from page one, so 10 of the remaining 11 show; loading more must then
        // fetch page two again and reach 11, rather than stop as it did after the earlier empty
        // page.
        waitFor(() -> ids(paid).size() == 10);
        loadMore(paid);
        waitFor(() -> ids(paid).size() == 11);
    }

    @Test
    public void closingAnUnpaidOrderClosesItForTheBuyer() throws Exception {
        open();
        final RecyclerView unpaid = list(ShopOderNoPayFragment.class);
        // Only seeded sub-order 1 is unpaid, and its row button reads 交易关闭.
        waitFor(() -> ids(unpaid).size() == 1);
        assertEquals("交易关闭", ((TextView) button(unpaid, 0).findViewById(R.id.btn_text)).getText().toString());
        button(unpaid, 0).performClick();
        waitToast("没有数据了");
        assertTrue(ids(unpaid).isEmpty());
        ArrayList<OderListModel> all = new ArrayList<>();
        assertEquals(0, new DingDanBll(app).getOrderList("0", "1001", 0, null, 20, 1, all));
        // Status 6 is what the buyer's all-orders list shows for sub-order 1 once the seller has
        // closed it.
        for (OderListModel o : all) if (o.getSubOrderID().equals("1")) assertEquals(6, o.getStatus());
        // With no unpaid orders left, the buyer's unpaid query returns 5 rather than 0.
        assertEquals(5, new DingDanBll(app).getOrderList("0", "1001", 1, null, 10, 1, new ArrayList<OderListModel>()));
    }

    private void open() {
        // setup() runs create, start and resume, so the tab fragments are attached before any
        // helper looks them up.
        screen = Robolectric.buildActivity(ShopOderTabActivity.class).setup().get();
    }

    /**
     * Tab indexes as the tests use them: 0 unpaid, 1 paid, 2 shipped, 3 completed, 4 closed.
     */
    private void selectTab(int i) {
        ((TabLayout) screen.findViewById(R.id.dingdan_tablayout)).getTabAt(i).select();
    }

    private List<String> tab(int i, Class<? extends Fragment> page) throws Exception {
        selectTab(i);
        final RecyclerView list = list(page);
        // Waits for at least one row, so it suits only tabs that are expected to show rows.
        waitFor(() -> ids(list).size() > 0);
        return ids(list);
    }

    private BaseFragment page(Class<? extends BaseFragment> page) {
        // Matches by class among the attached fragments; a tab that is not attached fails the test
        // here rather than returning null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return (BaseFragment) f;
        throw new AssertionError(page + " not shown");
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.shopoder_recyclerview);
        throw new AssertionError(page + " not shown");
    }

    /** The row's view as the list binds it (the list puts its refresh header first). */
    private static View row(RecyclerView list, int i) {
        // Creates and binds a new holder rather than reading laid-out children, so rows can be
        // read without measuring the list, and each call reflects the adapter's current data at
        // that position.
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i + 1));
        a.bindViewHolder(h, i + 1);
        return h.itemView;
    }

    private static View button(RecyclerView list, int i) {
        return row(list, i).findViewById(R.id.btn_layout);
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Subtracting two leaves only order rows: with 12 adapter items there are 10 orders, read
        // at positions 1 to 10.
        for (int i = 0; i < list.getAdapter().getItemCount() - 2; i++)
            ids.add(((TextView) row(list, i).findViewById(R.id.shopodernum_text)).getText().toString());
        return ids;
    }
}
