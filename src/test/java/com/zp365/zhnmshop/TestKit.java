package com.zp365.zhnmshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.FarmerBll;
import com.zp365.zhnmshop.bll.GoodsDetailBll;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.bll.LoginBll;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.model.ConFirmBaseDataModel;
import com.zp365.zhnmshop.model.ConFirmOderListModel;
import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.model.GetDiQuListModel;
import com.zp365.zhnmshop.model.GoodsDetailModel;
import com.zp365.zhnmshop.model.PostPayModel;
import com.zp365.zhnmshop.model.ShangPinListModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Helpers shared by the tests: waiting on the app's workers, logging in, toasts, views, a chosen market, a larger store. */
final class TestKit {
    private TestKit() {
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the app's workers report through it), within 60 s. */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (true) {
                idle();
                if (condition.call()) return;
                assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits, without running the main looper, until a worker has queued a reply with this what to the handler. */
    static void awaitQueued(Handler handler, int what) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!handler.hasMessages(what)) {
            assertTrue("no reply queued", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    static void waitToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The latest toast's text, or "" when none was shown. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** Logs the member with this phone in, as the login screen does (the seed's password). */
    static void logIn(String phone) {
        assertEquals(0, new LoginBll(app()).getLogin(phone, "123456"));
    }

    /** Answers the latest confirm dialog with its right button. */
    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.Button_right).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Every descendant of root with this id, in layout order. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** The rows of a list (those holding the marker view), laid out at the given height. */
    static ArrayList<View> rows(RecyclerView rv, int marker, int height) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        ArrayList<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            if (rv.getChildAt(i).findViewById(marker) != null) out.add(rv.getChildAt(i));
        return out;
    }

    /** The position of a region by name in a region picker's list, or -1. */
    static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GetDiQuListModel && name.equals(((GetDiQuListModel) item).getAreaName())) return i;
        }
        return -1;
    }

    /** An address form in Futian, Shenzhen (福华路1号) for member 1001, as the add screen sends it. */
    static Map<String, Object> futianAddress(String name, String mobile, int isDefault) {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("AddrID", null);
        form.put("MemberID", "1001");
        form.put("ProvinceID", "440000");
        form.put("CityID", "440300");
        form.put("AreaID", "440304");
        form.put("DetailAddr", "福华路1号");
        form.put("ReceiverName", name);
        form.put("ReceiverMobileNo", mobile);
        form.put("IsDefaultAddr", isDefault);
        return form;
    }

    /** The ids of the goods buyers see in market 1, first 20. */
    static ArrayList<String> buyerGoods() {
        ArrayList<ShangPinListModel> goods = new ArrayList<>();
        assertEquals(0, new HomeBll(app()).getGoodsList(1, 20, 1, goods));
        ArrayList<String> ids = new ArrayList<>();
        for (ShangPinListModel g : goods) ids.add(g.getProductID());
        return ids;
    }

    /** Buyer 1001 buys n 洛川苹果 from shop 1 and submits the order, unpaid. */
    static void buyerOrdersFromShop1(int n) throws Exception {
        MyApplication app = app();
        GoodsDetailModel detail = new GoodsDetailModel();
        assertEquals(0, new GoodsDetailBll(app).getGoodsDetail("2", "1", "1001", detail));
        ShoppingCart cart = new ShoppingCart(app);
        assertEquals(0, cart.payCreateConfirmOrderByCart("1", "2", detail.getProductSkuList().getJSONObject(0).getString("SkuID"), "1001", n));
        ConFirmBaseDataModel base = new ConFirmBaseDataModel();
        assertEquals(0, cart.getConfirmOrder(1, app.getHttpResult(), "1001", new ArrayList<ConFirmOderListModel>(), base));
        assertEquals(0, cart.SubmitOrder(base.getOrderShopsJson(), base.getSign(), base.getAddrID(), "1001", new PostPayModel()));
    }

    /**
     * Readies a camera shot: mounted external storage, and the media provider's stand-in, to which Android
     * hands a camera's file:// output (MediaStore.scanFile) for a content uri before the camera starts.
     */
    static void cameraReady() {
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Stands in for the phone's media provider (the host lacks it); it converts nothing and stores nothing. */
    public static class MediaStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Picks the nearest market as the market picker does when a row is tapped. */
    static void chooseMarket(MyApplication app) {
        ArrayList<FarmerListModel> markets = new ArrayList<>();
        assertEquals(0, new FarmerBll(app).getShopList(23.1372, 113.3290, markets));
        app.farmerInfo = markets.get(0);
        app.saveFarmerInfo(markets.get(0));
        app.getFarmerInfo();
    }

    /** Reloads the server's store from its seed plus the given rows (to have more than a page). */
    static void seedWith(String... rows) throws Exception {
        File dir = Files.createTempDirectory("seed").toFile();
        StringBuilder sb = new StringBuilder(new String(Files.readAllBytes(new File("stubs/shopserver/seed.txt").toPath()), StandardCharsets.UTF_8));
        for (String r : rows) sb.append('\n').append(r);
        Files.write(new File(dir, "seed.txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("shopserver.dir", dir.getPath());
        try {
            ShopServer.reset();
        } finally {
            System.clearProperty("shopserver.dir");
        }
    }

    /** Ten more apples in shop 1 (sold 41..50, price 21..30, listed 04-19 down to 04-10) and nine more recipes. */
    static void moreGoodsAndRecipes() throws Exception {
        String[] rows = new String[19];
        for (int i = 1; i <= 10; i++)
            rows[i - 1] = "product|id=" + (30 + i) + "|shop=1|class=11|name=富士苹果" + i + "|market=40|price=" + (20 + i) + "|stock=50|sold=" + (40 + i)
                    + "|state=1|pic=/img/goods.png|rec=0|freight=0|info=<p>苹果</p>|created=2024-04-" + (20 - i) + " 10:00:00";
        for (int i = 1; i <= 9; i++) rows[9 + i] = "news|id=" + (10 + i) + "|type=5|title=菜谱" + i + "|img=/img/news.png|content=<p>做法" + i + "</p>";
        seedWith(rows);
    }

    /** The text of a view in the row at an adapter position. */
    static String rowText(RecyclerView rv, int position, int id) throws Exception {
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Taps the row at an adapter position (XRecyclerView: refresh header 0, then header views, then items). */
    static void tapRow(RecyclerView rv, int position) throws Exception {
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Scrolls to the end and comes to rest there, which is how the list asks for more. */
    static void loadMore(RecyclerView rv) throws Exception {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    static void click(View v) {
        assertTrue(v.performClick());
    }

    /** Drags the list down from its top and lets go, which is how a pull-to-refresh list asks for a reload. */
    static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 30) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
