/*
 * Tests the first two tabs of TapActivity against the ShopServerRule server: the home tab at
 * fragment index 0 and the shops tab at index 1. Each test reaches its fragment through the
 * support fragment manager and reads the fragment's public fields (views, handler, data lists,
 * labels) directly. It waits on those fields while the requests complete, and checks which
 * activity each tap starts.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;

import com.gartetix.LocationActivity;
import com.zp365.zhnmshop.activity.CaiPinShareActivity;
import com.zp365.zhnmshop.activity.DianPuDetailActivity;
import com.zp365.zhnmshop.activity.GoodsDetailActivity;
import com.zp365.zhnmshop.activity.SearchActivity;
import com.zp365.zhnmshop.activity.ShangPinFenLeiActivity;
import com.zp365.zhnmshop.activity.TapActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.fragment.MainTabFragment;
import com.zp365.zhnmshop.fragment.ShopTabFragment;
import com.zxing.ScanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The home and shops tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTabsTest {
    /**
     * A new rule and server per test, since JUnit builds a fresh instance for each test method.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void homeTabShowsTheMarketPagesItsGoodsAndOpensEachScreen() throws Exception {
        // Built before any data or market is chosen, the first TapActivity starts
        // LocationActivity. The market is chosen only afterwards, for the second TapActivity.
        TapActivity first = Robolectric.buildActivity(TapActivity.class).setup().get();
        assertEquals(LocationActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        moreGoodsAndRecipes();
        chooseMarket(app);
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        ShadowActivity sa = shadowOf(tap);
        MainTabFragment home = (MainTabFragment) tap.getSupportFragmentManager().getFragments().get(0);
        assertEquals("天河农贸市场", home.shichang_name.getText().toString());
        final RecyclerView grid = (RecyclerView) home.mView.findViewById(R.id.recyclerview);
        // The home grid count is two items before the goods, the goods and one after: 2 + 10 + 1 =
        // 13 for page 1, and 21 once 18 goods are in.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 + 10 + 1);
        loadMore(grid);
        // After the handler queue is drained, the grid must still show page 1 only, so page 2 is
        // applied on the UI thread.
        awaitQueued(home.mHandler, 99);
        assertEquals("the grid changes on the UI thread alone", 2 + 10 + 1, grid.getAdapter().getItemCount());
        waitFor(() -> grid.getAdapter().getItemCount() == 2 + 18 + 1);
        loadMore(grid);
        waitToast("没有数据了");
        loadMore(grid);
        waitToast("没有更多数据，已全部加载");

        // Drains every activity started so far, so the next getNextStartedActivity returns the one
        // this tap starts.
        while (sa.getNextStartedActivity() != null) { }
        // Position 2 is the first goods item after the two leading items. It opens
        // GoodsDetailActivity with GoodId "1" as a string extra.
        tapRow(grid, 2);
        Intent goods = sa.getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("GoodId"));
        // buttons[i] pairs with screens[i]. Buttons 1 and 2 are looked up from the root view,
        // outside the fragment's mView; the rest are looked up inside mView.
        int[] buttons = {R.id.titile_search, R.id.shangpinfenlei, R.id.caipinfenxiang, R.id.title_scan, R.id.titile_location};
        Class<?>[] screens = {SearchActivity.class, ShangPinFenLeiActivity.class, CaiPinShareActivity.class, ScanActivity.class, LocationActivity.class};
        grid.scrollToPosition(0);
        idle();
        for (int i = 0; i < buttons.length; i++) {
            click(i == 1 || i == 2 ? home.mView.getRootView().findViewById(buttons[i]) : home.mView.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), sa.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void shopsTabSortsFiltersPagesAndOpensAShop() throws Exception {
        // Eleven shops with ids 11 to 21, all in cat 3, plus a class row id 4 (粮油) that no shop
        // uses.
        String[] rows = new String[12];
        for (int i = 0; i < 11; i++) rows[i] = "shop|id=" + (11 + i) + "|member=1003|farmer=1|cat=3|name=蛋铺" + i + "|logo=/img/shop.png|status=1";
        rows[11] = "class|id=4|name=粮油|parent=0";
        seedWith(rows);
        chooseMarket(app);
        TapActivity tap = Robolectric.buildActivity(TapActivity.class).setup().get();
        ((TabLayout) tap.findViewById(R.id.id_tablayout)).getTabAt(1).select();
        final ShopTabFragment tab = (ShopTabFragment) tap.getSupportFragmentManager().getFragments().get(1);
        final RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.dianpu_recyclerview);
        // The first page holds 10 shops and four class entries. One more page brings the list to
        // 13, the next load gives the no-data toast, and the handler check in between keeps the
        // size at 10.
        waitFor(() -> tab.listData.size() == 10 && tab.catidStringList.size() == 4);
        loadMore(list);
        awaitQueued(tab.mHandler, 99);
        assertEquals("the list changes on the UI thread alone", 10, tab.listData.size());
        waitFor(() -> tab.listData.size() == 13);
        loadMore(list);
        waitToast("没有数据了");

        // paixu_left fills mListView with sort choices. Entry 1 sets the label to 销量 and reloads
        // page 1 with 王五蔬菜档 first, and paging again reaches 13.
        click(tab.getView().findViewById(R.id.paixu_left));
        tab.mListView.performItemClick(null, 1, 1);
        assertEquals("销量", tab.paixutext.getText().toString());
        waitFor(() -> tab.listData.size() == 10 && tab.listData.get(0).getType().equals("王五蔬菜档"));
        loadMore(list);
        waitFor(() -> tab.listData.size() == 13);
        // paixu_right reuses the same mListView for classes. Entry 1 (蔬菜) leaves one shop, with an
        // adapter count of 3, and tapping it opens shop 2 as the int extra dianpu_id.
        click(tab.getView().findViewById(R.id.paixu_right));
        tab.mListView.performItemClick(null, 1, 1);
        assertEquals("蔬菜", tab.catidtext.getText().toString());
        waitFor(() -> tab.listData.size() == 1);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapRow(list, 1);
        Intent shop = shadowOf(tap).getNextStartedActivity();
        assertEquals(DianPuDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, shop.getIntExtra("dianpu_id", 0));
        // Entry 3 is the seeded 粮油 class, which has no shops: listData empties while the adapter
        // count stays 3.
        click(tab.getView().findViewById(R.id.paixu_right));
        tab.mListView.performItemClick(null, 3, 3);
        assertEquals("粮油", tab.catidtext.getText().toString());
        waitFor(() -> tab.listData.isEmpty() && list.getAdapter().getItemCount() == 3); // the no-data placeholder alone
    }
}
