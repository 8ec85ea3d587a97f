/*
 * Covers the favourites and footprints screens: goods are collected or browsed through
 * GoodsDetailBll, the screen's list is checked for its rows, its paging to the end, the Intent a
 * tapped row starts, and deleting one or all records. After a delete the server is queried again,
 * where return code 5 means an empty list. Helpers here are shared by the tests: names reads row
 * titles, scrollToEnd asks for the next page, and opensGoods checks the goods page Intent. One
 * test stops the server to check that a failed next page is reported and can be asked for again.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zp365.zhnmshop.activity.GoodsDetailActivity;
import com.zp365.zhnmshop.activity.ShouCanActivity;
import com.zp365.zhnmshop.activity.ZuJiActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.GoodsDetailBll;
import com.zp365.zhnmshop.bll.ShouCanListBll;
import com.zp365.zhnmshop.model.ShouCanListModel;
import com.zp365.zhnmshop.model.ZuJiListModel;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Favourites and footprints, from their screens against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteJobsTest {
    @Rule
    public ShopServerRule server = new ShopServerRule();

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void logInTheBuyer() {
        // Both screens load records for the logged-in member, so login comes first.
        logIn("13800138000");
    }

    /**
     * Row titles in list order, for comparing the shown order in one assert.
     */
    static ArrayList<String> names(ArrayList<View> rows) {
        ArrayList<String> out = new ArrayList<>();
        for (View r : rows) out.add(((TextView) r.findViewById(R.id.text_name)).getText().toString());
        return out;
    }

    /** Scrolls a short list to its end, as a finger would, so it asks for the next page. */
    static void scrollToEnd(RecyclerView rv) {
        // Positions the list on its last row; the list asks for more only when it sits at the end
        // as the scroll goes idle.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rows(rv, R.id.text_name, 150);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * A tapped row must start the goods page with the goods, shop and member IDs as string extras.
     */
    static void opensGoods(Activity a, View row, String goods, String shop) {
        row.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(goods, i.getStringExtra("GoodId"));
        assertEquals(shop, i.getStringExtra("ShopId"));
        assertEquals("1001", i.getStringExtra("MemberId"));
    }

    /** The buyer collects goods 1, 3 and 6 (6 from the other shop); returns the Bll for more records. */
    private GoodsDetailBll collectThreeGoods() {
        GoodsDetailBll goods = new GoodsDetailBll(app);
        // Collected in the order 1, 3, 6; the list shows the newest first, so 6, 3, 1.
        assertEquals(0, goods.addCollectedGoods("1", "1", "2", "1001"));
        assertEquals(0, goods.addCollectedGoods("3", "1", "", "1001"));
        assertEquals(0, goods.addCollectedGoods("6", "2", "7", "1001"));
        return goods;
    }

    /** Favourites: listed newest first, paged to the end; a tap opens the goods; delete one; clear all. */
    @Test
    public void favouritesListOpenDeleteOneAndClear() throws Exception {
        collectThreeGoods();

        ShouCanActivity a = Robolectric.buildActivity(ShouCanActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.shoucan_recyclerview);
        waitFor(() -> rows(rv, R.id.text_name, 4000).size() == 3);
        ArrayList<View> shown = rows(rv, R.id.text_name, 4000);
        // Goods 6, 3 and 1 in that order, newest first.
        assertEquals("[菜心, 赣南脐橙, 烟台红富士苹果]", names(shown).toString());
        assertEquals("15.00", ((TextView) shown.get(2).findViewById(R.id.text_lprice)).getText().toString());
        scrollToEnd(rv);
        // All three fit on the first page, so the next page comes back empty and the list reports
        // the end.
        waitToast("没有更多数据，加载结束");
        assertEquals(3, rows(rv, R.id.text_name, 4000).size());

        // The second row is goods 3 of shop 1.
        opensGoods(a, rows(rv, R.id.text_name, 4000).get(1), "3", "1");

        // A long press asks for confirmation before it deletes that favourite.
        rows(rv, R.id.text_name, 4000).get(1).performLongClick();
        assertEquals("删除收藏", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TitleView_title)).getText().toString());
        confirmDialog();
        waitToast("删除成功");
        waitFor(() -> names(rows(rv, R.id.text_name, 4000)).toString().equals("[菜心, 烟台红富士苹果]"));
        ArrayList<ShouCanListModel> left = new ArrayList<>();
        // Reads favourites back from the server, page size 10, page 1, to prove the delete is
        // stored.
        assertEquals(0, new ShouCanListBll(app).getShouCanList("1001", 10, 1, left));
        assertEquals(2, left.size());

        a.findViewById(R.id.shoucan_clear).performClick();
        confirmDialog();
        waitToast("全部删除成功");
        waitFor(() -> rows(rv, R.id.text_name, 4000).isEmpty());
        // Return code 5 means the server now has no favourites for the member.
        assertEquals(5, new ShouCanListBll(app).getShouCanList("1001", 10, 1, left));
    }

    /** Footprints: the visited goods, paged to the end; a tap opens the goods; clear all. */
    @Test
    public void footprintsListOpenAndClear() throws Exception {
        GoodsDetailBll goods = new GoodsDetailBll(app);
        // Two goods from different shops, so the footprints list spans both shops.
        assertEquals(0, goods.addBrowsedGoodsRecord("2", "1", "", "1001"));
        assertEquals(0, goods.addBrowsedGoodsRecord("9", "2", "", "1001"));

        ZuJiActivity a = Robolectric.buildActivity(ZuJiActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.zuji_recyclerview);
        waitFor(() -> rows(rv, R.id.text_name, 4000).size() == 2);
        assertEquals(2, rows(rv, R.id.text_name, 4000).size());
        scrollToEnd(rv);
        waitToast("没有更多数据，加载结束");

        View egg = null;
        // The list order is not asserted here, so the egg row is found by its name.
        for (View r : rows(rv, R.id.text_name, 4000))
            if (((TextView) r.findViewById(R.id.text_name)).getText().toString().equals("土鸡蛋")) egg = r;
        opensGoods(a, egg, "9", "2");

        a.findViewById(R.id.zuji_clear).performClick();
        assertEquals("删除所有足迹", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TitleView_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_right).performClick(); // confirm, the reply not run yet
        // Runs what the handler has queued, before the clear reply is handled on the UI thread.
        awaitQueued(a.mHandler, 99);
        // Still the two rows plus two extra items; the clear reply has not changed the adapter off
        // the UI thread.
        assertEquals("the grid changes on the UI thread alone", 2 + 2, rv.getAdapter().getItemCount());
        waitToast("全部删除成功");
        waitFor(() -> rows(rv, R.id.text_name, 4000).isEmpty());
        // Return code 5 means no footprints remain on the server.
        assertEquals(5, new ShouCanListBll(app).getBrowsedGoodsDetail("1001", 10, 1, new ArrayList<ZuJiListModel>()));
    }

    /** A page that fails to load (no network) says so, and the list can ask again: favourites, footprints. */
    @Test
    public void aFailedLoadMoreSaysSoAndCanBeTriedAgain() throws Exception {
        GoodsDetailBll goods = collectThreeGoods();
        assertEquals(0, goods.addBrowsedGoodsRecord("2", "1", "", "1001"));
        assertEquals(0, goods.addBrowsedGoodsRecord("9", "2", "", "1001"));
        // Both lists are built and loaded while the server still answers.
        RecyclerView favs = Robolectric.buildActivity(ShouCanActivity.class).setup().get().findViewById(R.id.shoucan_recyclerview);
        RecyclerView feet = Robolectric.buildActivity(ZuJiActivity.class).setup().get().findViewById(R.id.zuji_recyclerview);
        waitFor(() -> rows(favs, R.id.text_name, 4000).size() == 3 && rows(feet, R.id.text_name, 4000).size() == 2);
        // From here every request fails as with no network.
        ShopServer.stop();
        for (RecyclerView rv : new RecyclerView[]{favs, feet}) {
            // Two rounds for each list show that a failed page does not stop the list from asking
            // again.
            for (int i = 0; i < 2; i++) {
                // Clears earlier toasts so the wait below only matches the new failure toast.
                ShadowToast.reset();
                scrollToEnd(rv);
                waitToast("获取数据失败！");
            }
        }
    }
}
