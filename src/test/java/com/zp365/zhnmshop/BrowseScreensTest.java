/*
 * Drives the browsing screens under Robolectric against the ShopServerRule server, one test per
 * screen. Each test seeds data, builds the activity with setup(), then taps, loads more pages and
 * waits on adapter counts and toasts that the screen's background requests produce. The private
 * helpers turn a view id into its RecyclerView, wait for a given number of data rows, and reduce
 * the next started activity to its short class name plus one extra. Several tests call awaitQueued
 * on an activity's mHandler and then check that the adapter count has not moved yet, which pins
 * list changes to the UI thread.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zp365.zhnmshop.activity.CaiPinShareActivity;
import com.zp365.zhnmshop.activity.DianPuDetailActivity;
import com.zp365.zhnmshop.activity.GoodsDetailActivity;
import com.zp365.zhnmshop.activity.GoodsListActivity;
import com.zp365.zhnmshop.activity.SearchActivity;
import com.zp365.zhnmshop.activity.ShangPinFenLeiActivity;
import com.zp365.zhnmshop.activity.WebViewActivity;
import com.zp365.zhnmshop.application.MyApplication;
import com.zxing.ScanActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Search, classes, a class's goods, the shop page, recipes and the scanner. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {
    /**
     * JUnit builds a new test instance per test method, so every test gets its own rule and
     * server.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * The Robolectric application, cast so it can be handed to chooseMarket and used as the
     * context of hand-built Intents.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** Waits for the list to hold n rows between the refresh header and the footer. */
    private static void awaitRows(final RecyclerView rv, final int n) throws Exception {
        // Example: awaitRows(rv, 10) waits until getItemCount() returns 12, and awaitRows(rv, 1)
        // waits for 3, which in the empty cases below is the no-data placeholder plus header and
        // footer.
        waitFor(() -> rv.getAdapter().getItemCount() == n + 2);
    }

    /**
     * getNextStartedActivity consumes one entry from the shadow's queue, so each call sees the
     * next Intent and a call with nothing started throws NullPointerException. The greedy regex
     * strips everything up to the last dot, so ".activity.GoodsDetailActivity" becomes
     * "GoodsDetailActivity", giving results such as "GoodsDetailActivity:2".
     */
    private static String opened(ShadowActivity sa, String key) {
        Intent i = sa.getNextStartedActivity();
        return i.getComponent().getShortClassName().replaceFirst(".*\\.", "") + ":" + i.getExtras().get(key);
    }

    @Test
    public void searchPagesTheGoodsOfAKeyword() throws Exception {
        moreGoodsAndRecipes();
        chooseMarket(app);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Searching with an empty box must raise the fill-in-search-content toast before any list
        // appears.
        click(search.findViewById(R.id.search_btn));
        waitToast("请填写搜索内容");
        ((EditText) search.findViewById(R.id.edittext_search)).setText("苹果");
        click(search.findViewById(R.id.search_btn));
        RecyclerView rv = list(search, R.id.recyclerview);
        // The keyword yields two pages, 10 rows and then 2 more. The third load brings the
        // no-such-data toast and a fourth the all-loaded toast, so the two end-of-list messages
        // come in that order.
        awaitRows(rv, 10);
        loadMore(rv);
        awaitRows(rv, 12);
        loadMore(rv);
        waitToast("搜索不到该类别数据");
        loadMore(rv);
        waitToast("没有更多数据，已全部加载");
        ((EditText) search.findViewById(R.id.edittext_search)).setText("苹果");
        click(search.findViewById(R.id.search_btn));
        awaitRows(rv, 10);
        loadMore(rv);
        awaitRows(rv, 12);
        // Position 0 is the refresh header, so position 2 is the second data row, and tapping it
        // opens goods id 2.
        assertEquals("洛川苹果", rowText(rv, 2, R.id.text_name));
        tapRow(rv, 2);
        assertEquals("GoodsDetailActivity:2", opened(shadowOf(search), "GoodId"));
        ((EditText) search.findViewById(R.id.edittext_search)).setText("榴莲");
        click(search.findViewById(R.id.search_btn));
        awaitRows(rv, 1); // no goods: the no-data placeholder alone
    }

    @Test
    public void classesLeadToTheSortedPagedGoodsOfASubClass() throws Exception {
        moreGoodsAndRecipes();
        chooseMarket(app);
        ShangPinFenLeiActivity classes = Robolectric.buildActivity(ShangPinFenLeiActivity.class).setup().get();
        ListView top = (ListView) classes.findViewById(R.id.lanmu_listview);
        RecyclerView subs = list(classes, R.id.fenlei_recyclerview);
        // The first top class's subclasses load on their own: two rows, with three top classes in
        // the left list. Position 1 is the first subclass.
        awaitRows(subs, 2);
        assertEquals(3, top.getAdapter().getCount());
        assertEquals("苹果", rowText(subs, 1, R.id.text_name));
        // performItemClick is given a null view and uses the index as both position and id, which
        // is all the screen's listener reads here.
        top.performItemClick(null, 1, 1);
        waitFor(() -> rowText(subs, 1, R.id.text_name).equals("叶菜"));
        top.performItemClick(null, 2, 2);
        // After picking the third top class, the handler queue is drained and the grid must still
        // hold the two earlier rows plus header and footer (2 + 2 = 4). Only then may it settle at
        // one row.
        awaitQueued(classes.mHandler, 99);
        assertEquals("the grid changes on the UI thread alone", 2 + 2, subs.getAdapter().getItemCount());
        awaitRows(subs, 1);
        top.performItemClick(null, 0, 0);
        waitFor(() -> rowText(subs, 1, R.id.text_name).equals("苹果"));
        // Tapping the first subclass of the first top class starts the goods list with classPath
        // "1,11", and that same Intent then launches GoodsListActivity.
        tapRow(subs, 1);
        Intent open = shadowOf(classes).getNextStartedActivity();
        assertEquals("1,11", open.getStringExtra("classPath"));

        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, open).setup().get();
        RecyclerView rv = list(goods, R.id.recyclerview);
        awaitRows(rv, 10);
        assertEquals("烟台红富士苹果", rowText(rv, 1, R.id.text_name));
        loadMore(rv);
        awaitQueued(goods.mHandler, 99);
        assertEquals("the list changes on the UI thread alone", 10 + 2, rv.getAdapter().getItemCount());
        click(goods.findViewById(R.id.paixu_btn)); // the sort is picked again while page 2 is on its way
        // Sort entry 0 restarts the list at 10 rows, then paging reaches 12, and a third load
        // gives the no-data toast.
        goods.mListView.performItemClick(null, 0, 0);
        awaitRows(rv, 10);
        loadMore(rv);
        awaitRows(rv, 12);
        loadMore(rv);
        waitToast("没有数据了");
        // Each sort entry 1 to 3 reloads page 1 (10 rows, count 12) with a known first row: entry
        // 1 leads with 富士苹果10, entry 2 with 洛川苹果 and entry 3 with 富士苹果1. The copy into final first
        // lets the lambda read the value for this pass.
        String[] firsts = {"富士苹果10", "洛川苹果", "富士苹果1"};
        for (int i = 0; i < 3; i++) {
            click(goods.findViewById(R.id.paixu_btn));
            goods.mListView.performItemClick(null, i + 1, i + 1);
            final String first = firsts[i];
            waitFor(() -> rv.getAdapter().getItemCount() == 12 && rowText(rv, 1, R.id.text_name).equals(first));
        }
        // After the last sort, one more page gives 12 rows, the label reads 上架时间 for entry 3, and
        // the first row opens goods 31.
        loadMore(rv);
        awaitRows(rv, 12);
        assertEquals("上架时间", ((TextView) goods.findViewById(R.id.paixu_text)).getText().toString());
        tapRow(rv, 1);
        assertEquals("GoodsDetailActivity:31", opened(shadowOf(goods), "GoodId"));
    }

    @Test
    public void shopPageShowsItsHeaderClassesAndPagedGoods() throws Exception {
        moreGoodsAndRecipes();
        // The shop header comes from these extras. The type text is shown as is, while dianpunum
        // is expected to read "1" rather than the xiaoliang value "125".
        Intent open = new Intent(app, DianPuDetailActivity.class).putExtra("dianpu_id", 1).putExtra("imagepath", "/img/shop.png")
                .putExtra("type", "李四鲜果铺").putExtra("xiaoliang", "125");
        DianPuDetailActivity shop = Robolectric.buildActivity(DianPuDetailActivity.class, open).setup().get();
        assertEquals("李四鲜果铺", ((TextView) shop.findViewById(R.id.dianputype)).getText().toString());
        assertEquals("1", ((TextView) shop.findViewById(R.id.dianpunum)).getText().toString());
        ListView classes = (ListView) shop.findViewById(R.id.lanmu_listview);
        RecyclerView rv = list(shop, R.id.dianpu_recyclerview);
        awaitRows(rv, 10);
        // The shop lists six class entries, and its goods page as 10 rows and then 4 more (14).
        assertEquals(6, classes.getAdapter().getCount());
        loadMore(rv);
        awaitRows(rv, 14);
        rv.scrollToPosition(0);
        idle();
        // Returning to position 0 first lets the pull start at the top. Afterwards only page 1 is
        // shown, and paging runs again to 14 and then to the no-data toast.
        pull(rv); // a refresh reloads page 1
        awaitRows(rv, 10);
        loadMore(rv);
        awaitRows(rv, 14);
        loadMore(rv);
        waitToast("没有数据");
        // Picking class entry 2 must not touch the grid until the handler queue runs, so it still
        // holds 14 + 2 = 16. Then it shows two rows led by 赣南脐橙, and the second row opens goods 4.
        classes.performItemClick(null, 2, 2);
        awaitQueued(shop.mHandler, 99);
        assertEquals("the grid changes on the UI thread alone", 14 + 2, rv.getAdapter().getItemCount());
        awaitRows(rv, 2);
        assertEquals("赣南脐橙", rowText(rv, 1, R.id.text_name));
        tapRow(rv, 2);
        assertEquals("GoodsDetailActivity:4", opened(shadowOf(shop), "GoodId"));
        classes.performItemClick(null, 3, 3); // 叶菜: none in this shop
        awaitRows(rv, 1); // the no-data placeholder alone
        // Going back to class entry 0 restarts paging from page 1: 10 rows, then 14.
        classes.performItemClick(null, 0, 0);
        awaitRows(rv, 10);
        loadMore(rv);
        awaitRows(rv, 14);
    }

    @Test
    public void recipesArePagedAndOpenAsText() throws Exception {
        moreGoodsAndRecipes();
        CaiPinShareActivity recipes = Robolectric.buildActivity(CaiPinShareActivity.class).setup().get();
        RecyclerView rv = list(recipes, R.id.caipinshare_recyclerview);
        // Recipes page as 10 rows and then 12, with the same handler check in between. The first
        // row reads 番茄炒蛋.
        awaitRows(rv, 10);
        loadMore(rv);
        awaitQueued(recipes.mHandler, 99);
        assertEquals("the list changes on the UI thread alone", 10 + 2, rv.getAdapter().getItemCount());
        awaitRows(rv, 12);
        assertEquals("番茄炒蛋", rowText(rv, 1, R.id.text));
        // Position 12 is the last of the 12 data rows. It opens WebViewActivity with the recipe's
        // HTML in the richtext extra.
        tapRow(rv, 12);
        Intent open = shadowOf(recipes).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("<p>做法9</p>", open.getStringExtra("richtext"));
    }

    @Test
    public void scanReadsAQrCodeFromThePictureOrSaysThereIsNone() throws Exception {
        // setup() starts the camera activity straight away; the test keeps that Intent and answers
        // it later through receiveResult.
        cameraReady();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ShadowActivity sa = shadowOf(scan);
        Intent camera = sa.getNextStartedActivity();
        TextView result = (TextView) scan.findViewById(R.id.scan_result);
        // The picture is written to scan.jpg under external storage before the result is
        // delivered, so the screen reads it from that file.
        File photo = new File(Environment.getExternalStorageDirectory(), "scan.jpg");
        // The text is encoded into a 240x240 QR matrix and painted pixel by pixel: set modules
        // black (0), the rest white (0xffffff). BitMatrix.get takes column then row, matching
        // setRGB(x, y).
        BitMatrix code = new QRCodeWriter().encode("shop:1|goods:3", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
        ImageIO.write(img, "png", photo);
        // The result carries RESULT_OK and null data, so the screen has to find the picture
        // without anything in the returned Intent.
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> result.getText().toString().equals("shop:1|goods:3"));

        // In the second round, scan_btn starts the camera again. A fresh TYPE_INT_RGB image is all
        // zero, that is all black, and holds no code, so the result must show the retake message.
        click(scan.findViewById(R.id.scan_btn));
        camera = sa.getNextStartedActivity();
        ImageIO.write(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB), "png", photo);
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> result.getText().toString().equals("未识别到二维码，请重新拍摄"));
    }
}
