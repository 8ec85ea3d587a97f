/*
 * Exercises the delivery-address screens against the test shop server. It covers adding an address
 * through the region picker and the Baidu map, listing with the default first, changing the
 * default, deleting, editing, and picking an address for the order confirm page. The @Before
 * method logs every test in as member 1001. Results are checked on screen through the list rows
 * and toasts, and on the server by reading the list back through DiZhiBll. addSecondAddress posts
 * a non-default address through DiQuListBll, so tests get more than the one address the member
 * starts with.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.gartetix.MapLocationActivity;
import com.zp365.zhnmshop.activity.AddDiZhiActivity;
import com.zp365.zhnmshop.activity.ConfirmOderActivity;
import com.zp365.zhnmshop.activity.DiZhiActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.DiQuListBll;
import com.zp365.zhnmshop.bll.DiZhiBll;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.model.DiZhiListModel;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The delivery-address jobs, from their screens against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
    @Rule
    public ShopServerRule server = new ShopServerRule();

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void logInTheBuyer() {
        logIn("13800138000");
    }

    /** The address rows the list shows, laid out, in order. */
    static ArrayList<View> rows(Activity a) {
        // Only rows holding a dizhiitem_name view are counted, so the adapter's items other than
        // addresses are left out.
        return TestKit.rows(a.findViewById(R.id.dizhi_recyclerview), R.id.dizhiitem_name, 4000);
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.dizhiitem_name)).getText().toString();
    }

    /**
     * Reads member 1001's addresses straight from the server through DiZhiBll, bypassing the
     * screens, so tests check what was actually stored.
     */
    static ArrayList<DiZhiListModel> serverList(MyApplication app) {
        ArrayList<DiZhiListModel> list = new ArrayList<>();
        new DiZhiBll(app).getDiZhiList("1001", list);
        return list;
    }

    /** A second address of the buyer, not default, with its map point, as the add screen sends it. */
    static void addSecondAddress(MyApplication app) {
        Map<String, Object> form = futianAddress("王小二", "13812345678", 0);
        // The phone and Baidu coordinates are added to the form built by futianAddress; a return
        // of 0 from addShippingAddr means the server accepted it.
        form.put("ReceiverPhoneNo", "13812345678"); form.put("Lat_baidu", "22.54"); form.put("Lng_baidu", "114.06");
        assertEquals(0, new DiQuListBll(app).addShippingAddr(form));
    }

    /**
     * Waits until the name appears, since each region level loads after the previous pick. It then
     * clicks the name through the ListView's item-click path using a freshly built row view.
     */
    static void pick(ListView list, String name) throws Exception {
        waitFor(() -> indexOf(list, name) >= 0);
        int i = indexOf(list, name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Job 2: add an address through the region picker and the map, after the screen's own refusals. */
    @Test
    public void addAddressRefusesIncompleteFormsThenSavesAndLists() throws Exception {
        // Save refuses in a fixed order: name, region, detail address, map location, and last the
        // phone, so "12345" gets past the first check and is refused only at the end.
        AddDiZhiActivity add = Robolectric.buildActivity(AddDiZhiActivity.class).setup().get();
        View save = add.findViewById(R.id.tijiao_dizhi);
        save.performClick();
        assertEquals("请填写名称！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edit_name, "王小二");
        type(add, R.id.edit_num, "12345");
        save.performClick();
        assertEquals("请选择地区！", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.selet_diqu).performClick();
        ListView list = add.mListView;
        pick(list, "广东省");
        pick(list, "深圳市");
        pick(list, "福田区");
        assertEquals("广东省深圳市福田区", add.suozaidiqu.getText().toString());
        // Leaving the picker after choosing only a province must not keep a half-chosen region;
        // save then refuses the region again, so all three levels are picked once more.
        add.findViewById(R.id.selet_diqu).performClick();
        pick(add.mListView, "山东省");
        waitFor(() -> indexOf(add.mListView, "烟台市") >= 0);
        add.popupWindow.dismiss(); // back, halfway through picking another region
        save.performClick();
        assertEquals("请选择地区！", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.selet_diqu).performClick();
        pick(add.mListView, "广东省");
        pick(add.mListView, "深圳市");
        pick(add.mListView, "福田区");
        save.performClick();
        assertEquals("请填写详细地址！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edit_detailaddr, "福华路1号");
        save.performClick();
        assertEquals("请先选择收货地址定位信息！", ShadowToast.getTextOfLatestToast());

        // The map screen is started for a result. Clicking a point and confirming finishes it, and
        // its result is handed back to the add screen with receiveResult.
        add.findViewById(R.id.loacation_layout).performClick();
        Intent toMap = shadowOf(add).getNextStartedActivityForResult().intent;
        ActivityController<MapLocationActivity> map = Robolectric.buildActivity(MapLocationActivity.class, toMap).setup();
        ((MapView) map.get().findViewById(R.id.bmapView)).getMap().performMapClick(new LatLng(22.54, 114.06));
        map.get().findViewById(R.id.queding_btn).performClick();
        assertTrue(map.get().isFinishing());
        shadowOf(add).receiveResult(toMap, shadowOf(map.get()).getResultCode(), shadowOf(map.get()).getResultIntent());
        save.performClick();
        assertEquals("请正确填写手机号码", ShadowToast.getTextOfLatestToast());

        type(add, R.id.edit_num, "13812345678");
        CheckBox asDefault = add.findViewById(R.id.checkbox_goodshangjia);
        asDefault.setChecked(true);
        // With the server stopped the save fails; the test waits for exactly one toast, then
        // restarts the server on the same port for the real save.
        ShopServer.stop(); // no network: the save fails
        ShadowToast.reset();
        save.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        ShopServer.start(server.port());
        // The default box is unticked before the successful save, so the new address comes back
        // second with isDefaultAddr 0.
        asDefault.setChecked(false);
        save.performClick();
        waitToast("添加地址成功！");
        assertTrue(add.isFinishing());
        ArrayList<DiZhiListModel> saved = serverList(app);
        assertEquals(2, saved.size());
        DiZhiListModel a = saved.get(1);
        assertEquals("王小二", a.getReceiverName());
        assertEquals("深圳市", a.getCity());
        assertEquals("福田区", a.getArea());
        assertEquals(0, a.isDefaultAddr());
        // The latitude arrives as a string and is compared as a number within 1e-9.
        assertEquals(22.54, Double.parseDouble(a.getLat_baidu()), 1e-9);
    }

    /** Job 1: the list from the server, default first; make another the default; delete one. Job 3: edit from the list. */
    @Test
    public void listSetsDefaultDeletesAndEditsAnAddress() throws Exception {
        // The list opens in manage mode with chooseID 0, with the default address first and
        // labelled as default.
        addSecondAddress(app);

        Intent manage = new Intent(app, DiZhiActivity.class).putExtra("chooseID", 0);
        DiZhiActivity list = Robolectric.buildActivity(DiZhiActivity.class, manage).setup().get();
        waitFor(() -> rows(list).size() == 2);
        assertEquals("张三", name(rows(list).get(0)));
        assertEquals("默认收货地址", ((TextView) rows(list).get(0).findViewById(R.id.selet_text)).getText().toString());

        // Setting the second row as default moves it to the top. Deleting the row now second
        // leaves one address, both on screen and on the server.
        rows(list).get(1).findViewById(R.id.selet_btn).performClick();
        confirmDialog();
        waitToast("默认地址设置成功!");
        waitFor(() -> "王小二".equals(name(rows(list).get(0))));

        rows(list).get(1).findViewById(R.id.dizhiitem_delete).performClick();
        confirmDialog();
        waitToast("删除成功!");
        waitFor(() -> rows(list).size() == 1);
        assertEquals(1, serverList(app).size());

        // Tapping the remaining row opens the edit screen filled with its values. Saving a new
        // detail address keeps its area and its default flag.
        rows(list).get(0).findViewById(R.id.dizhi_content).performClick();
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        AddDiZhiActivity edit = Robolectric.buildActivity(AddDiZhiActivity.class, toEdit).setup().get();
        assertEquals("修改收货地址", ((TextView) edit.findViewById(R.id.title_text)).getText().toString());
        assertEquals("王小二", ((EditText) edit.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("广东省深圳市福田区", edit.suozaidiqu.getText().toString());
        type(edit, R.id.edit_detailaddr, "福华路3号");
        edit.findViewById(R.id.tijiao_dizhi).performClick();
        waitToast("地址修改成功！");
        DiZhiListModel changed = serverList(app).get(0);
        assertEquals("福华路3号", changed.getDetailAddr());
        assertEquals("福田区", changed.getArea());
        assertEquals(1, changed.isDefaultAddr());
    }

    /** Job 1 on a list longer than the screen: scrolled down and back, the default row offers no set-default. */
    @Test
    public void theDefaultRowOffersNoSetDefaultAfterScrolling() throws Exception {
        // Six more addresses make seven, more than fit on screen; the adapter count waited for is
        // 7 + 2 because the adapter holds two items besides the addresses.
        for (int i = 0; i < 6; i++) addSecondAddress(app);
        DiZhiActivity list = Robolectric.buildActivity(DiZhiActivity.class, new Intent(app, DiZhiActivity.class).putExtra("chooseID", 0)).setup().get();
        RecyclerView rv = list.findViewById(R.id.dizhi_recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 7 + 2);
        // Scrolling 20 × 100 px down and back makes rows rebind to recycled holders. The
        // set-default button of the row at adapter position 1 must still open no dialog.
        for (int i = 0; i < 20; i++) rv.scrollBy(0, 100);
        for (int i = 0; i < 20; i++) rv.scrollBy(0, -100);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selet_btn).performClick();
        assertFalse("no set-default asked for another row", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 4: from the confirm page, the list in pick mode; the picked address shows on the confirm page. */
    @Test
    public void confirmPageTakesThePickedAddress() throws Exception {
        // Builds an order from the cart. The order id is read from app.getHttpResult() and passed
        // with order type 1 to the confirm page, which first shows the member's existing address.
        ShoppingCart cart = new ShoppingCart(app);
        assertEquals(0, cart.payCreateConfirmOrderByCart("1", "1", "1", "1001", 1));
        Intent order = new Intent(app, ConfirmOderActivity.class).putExtra("oderId", app.getHttpResult()).putExtra("oderType", 1);
        ActivityController<ConfirmOderActivity> cc = Robolectric.buildActivity(ConfirmOderActivity.class, order).setup();
        ConfirmOderActivity confirm = cc.get();
        TextView shown = confirm.findViewById(R.id.dizhiitem_dizhi);
        waitFor(() -> "广东省广州市天河区天河路100号".equals(shown.getText().toString()));

        // The second address is added only after the confirm page has loaded, so the pick list
        // must fetch it from the server to show two rows.
        addSecondAddress(app);

        confirm.findViewById(R.id.dizhi_content).performClick();
        Intent toPick = shadowOf(confirm).getNextStartedActivity();
        DiZhiActivity pick = Robolectric.buildActivity(DiZhiActivity.class, toPick).setup().get();
        waitFor(() -> rows(pick).size() == 2);
        // In pick mode, tapping a row finishes the list instead of opening the edit screen. The
        // confirm page is then cycled through stop and restart, and must show the picked address.
        rows(pick).get(1).findViewById(R.id.dizhi_content).performClick();
        assertTrue(pick.isFinishing());
        cc.pause().stop().restart().start().resume();
        waitFor(() -> "广东省深圳市福田区福华路1号".equals(shown.getText().toString()));
    }
}
