/*
 * Runs the seller's goods screens under Robolectric against the per-test shop server, clicking
 * through the real activities. Results are checked through toasts and through ShopManageBll,
 * GoodsDetailBll and TestKit's buyerGoods. The seller is logged in before each test, and each
 * screen is built from the Intent the previous screen recorded, so the tests follow the app's own
 * navigation. Results appear only once the screens' requests complete, so every step first waits
 * with waitFor or waitToast for a row count, an adapter or a toast. The private helpers act for
 * the user: they choose classes in the two-column popup, fill SKU rows, answer the camera and
 * gallery with made-up images, and submit.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zp365.zhnmshop.View.SlidingView;
import com.zp365.zhnmshop.activity.ShopManagerGoodsActivity;
import com.zp365.zhnmshop.activity.ShopManagerGoodsOffShelf;
import com.zp365.zhnmshop.activity.ShopManagerGoodsPublish;
import com.zp365.zhnmshop.activity.ShopManagerGoodsSales;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.GoodsDetailBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.model.FeaturesObject;
import com.zp365.zhnmshop.model.GoodsDetailModel;
import com.zp365.zhnmshop.model.ProductSetmeal;
import com.zp365.zhnmshop.model.ShopGoodsPublisPostModel;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The seller's goods jobs from their screens, against the shop API stand-in; seller 1002 owns shop 1 (goods 1-4 on sale, 5 off). */
@RunWith(RobolectricTestRunner.class)
public class SellerGoodsJobsTest {
    @Rule
    public ShopServerRule server = new ShopServerRule();

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final ShopManageBll bll = new ShopManageBll(app);

    @Before
    public void logInTheSeller() {
        // saveUserInfo follows logIn so that the screens started below see seller 1002;
        // propertiesAndValuesFollowTheChosenClass calls this method again after reseeding.
        logIn("13900139000");
        app.saveUserInfo();
    }

    @Test
    public void publishWithSkusAndPicturesReachesTheBuyer() throws Exception {
        // setup runs create, start and resume; clicking the publish entry records the Intent that
        // the publish screen is then built from.
        ShopManagerGoodsActivity menu = Robolectric.buildActivity(ShopManagerGoodsActivity.class).setup().get();
        menu.findViewById(R.id.fabushangpin).performClick();
        ShopManagerGoodsPublish p = Robolectric.buildActivity(ShopManagerGoodsPublish.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        TextView classField = p.findViewById(R.id.edit_goodtype);
        // Each submit meets one check in turn: no picture, then no name, then no class, then no
        // price. The form is filled just enough to reach the next message.
        submit(p, "请添加至少一张图片");
        takePhoto(p, R.id.image1_backlayout);
        pickFromGallery(p, R.id.image2_backlayout, 2);
        submit(p, "请先填写名称");
        this.<EditText>view(p, R.id.edit_goodname).setText("阿克苏冰糖心苹果");
        submit(p, "请先选择类型");

        // The second column gets its adapter only later, so the test waits for it before clicking.
        classField.performClick();
        click(p.simplePopusWindow.mListView1, 0);              // 水果
        final ListView second = p.simplePopusWindow.mListView2;
        waitFor(() -> second.getAdapter() != null);
        click(second, 0);                                       // 苹果
        final ViewGroup props = p.findViewById(R.id.featrue_layout);
        // Seven property views for this class: the test uses child 0 as the origin picker, 2 as
        // sizes, 4 as grades and 6 as the SKU rows.
        waitFor(() -> props.getChildCount() == 7);
        assertEquals("水果 苹果", classField.getText().toString());
        props.getChildAt(0).findViewById(R.id.edit_goodtype).performClick();
        click(p.simplePopusWindow.mListView1, 1);              // 产地: 陕西洛川
        // One size times two grades gives two SKU rows.
        ViewGroup size = (ViewGroup) props.getChildAt(2), grade = (ViewGroup) props.getChildAt(4);
        size.getChildAt(0).performClick();                      // 500g
        grade.getChildAt(0).performClick();                     // 一级
        grade.getChildAt(1).performClick();                     // 特级
        ViewGroup skuRows = (ViewGroup) props.getChildAt(6);
        assertEquals(2, skuRows.getChildCount());
        fillSku(skuRows.getChildAt(0), "20", "10");
        fillSku(skuRows.getChildAt(1), "30", "5");
        // The SKU prices are filled, yet the form still asks for its own price field.
        submit(p, "请先填写价格");

        this.<EditText>view(p, R.id.edit_goodprice).setText("20");
        this.<EditText>view(p, R.id.edit_goodmarketprice).setText("25");
        this.<android.widget.CheckBox>view(p, R.id.checkbox_goodshangjia).setChecked(true);
        submit(p, "保存成功！");
        // A successful save shows the toast and also finishes the screen.
        assertTrue(p.isFinishing());

        ArrayList<ShopManagerGoodSalesModel> mine = new ArrayList<>();
        // The new product is expected first in the on-sale list (state 1).
        assertEquals(0, bll.GetSellerProductList("1002", 1, 1, 10, mine));
        assertEquals("阿克苏冰糖心苹果", mine.get(0).getProductName());
        String id = String.valueOf(mine.get(0).getProductID());
        assertTrue(buyerGoods().contains(id));
        GoodsDetailModel detail = new GoodsDetailModel();
        assertEquals(0, new GoodsDetailBll(app).getGoodsDetail(id, "1", "", detail));
        JSONArray skus = detail.getProductSkuList();
        assertEquals(2, skus.length());
        assertEquals(2, detail.getPicList().length());
        // The price of 30 must reach the buyer's SKU list as PerPrice 30 in the JSON text.
        assertTrue(skus.toString(), skus.toString().contains("\"PerPrice\":30"));
    }

    @Test
    public void editAProductFromTheSalesList() throws Exception {
        ShopManagerGoodsSales sales = Robolectric.buildActivity(ShopManagerGoodsSales.class).setup().get();
        final ListView list = sales.findViewById(R.id.slid_listview);
        // Four rows, one for each of goods 1 to 4 on sale.
        waitFor(() -> rows(list).getCount() == 4);
        // performItemClick counts one header view ahead of the rows, so position 4 is the last
        // data row.
        list.performItemClick(null, 4, 0);                      // 烟台红富士苹果, the oldest
        ShopManagerGoodsPublish p = Robolectric.buildActivity(ShopManagerGoodsPublish.class, shadowOf(sales).getNextStartedActivity()).setup().get();
        waitToast("获取成功！");
        assertEquals("烟台红富士苹果", this.<EditText>view(p, R.id.edit_goodname).getText().toString());
        ViewGroup props = p.findViewById(R.id.featrue_layout);
        // The test takes the last child of the property layout as the SKU rows.
        ViewGroup skuRows = (ViewGroup) props.getChildAt(props.getChildCount() - 1);
        assertEquals(4, skuRows.getChildCount());
        // The fourth SKU's price is shown with one decimal place.
        assertEquals("65.0", this.<EditText>view(skuRows.getChildAt(3), R.id.editext_price).getText().toString());
        final File pics = new File(android.os.Environment.getExternalStorageDirectory(), "ZHNMPIC");
        // Waits for the product's two pictures to appear in ZHNMPIC on external storage before
        // saving, so that the submit has them.
        waitFor(() -> pics.list() != null && pics.list().length == 2);
        this.<EditText>view(p, R.id.edit_goodname).setText("烟台红富士");
        fillSku(skuRows.getChildAt(3), "70", "20");
        submit(p, "保存成功！");

        GoodsDetailModel detail = new GoodsDetailModel();
        // Product 1 must now carry the new name, still four SKUs, and the price changed to 70.
        assertEquals(0, new GoodsDetailBll(app).getGoodsDetail("1", "1", "", detail));
        assertEquals("烟台红富士", detail.getProductName());
        assertEquals(4, detail.getProductSkuList().length());
        assertTrue(detail.getProductSkuList().toString(), detail.getProductSkuList().toString().contains("\"PerPrice\":70"));
    }

    @Test
    public void salesListPagedRecommendTakeOffAndDelete() throws Exception {
        // Eight more products in custom category 12, plus goods 1 to 4, make twelve on sale, more
        // than one page of ten.
        for (int i = 0; i < 8; i++) {
            ShopGoodsPublisPostModel post = new ShopGoodsPublisPostModel();
            post.setMemberID("1002");
            post.setProductName("柑橘" + i);
            post.setClassID(1);
            post.setCustomCatId(12);
            post.setRealPrice(5);
            post.setState(1);
            assertEquals(0, bll.SaveSellerProduct(post));
        }
        ActivityController<ShopManagerGoodsSales> screen = Robolectric.buildActivity(ShopManagerGoodsSales.class).setup();
        final SlidingView list = screen.get().findViewById(R.id.slid_listview);
        waitFor(() -> rows(list).getCount() == 10);
        scrollToEnd(list);
        // Scrolling to the end loads the last two. The next scroll finds nothing more and toasts,
        // and the third must add no rows.
        waitFor(() -> rows(list).getCount() == 12);
        scrollToEnd(list);
        waitToast("没有更多数据");
        scrollToEnd(list);
        // Pausing and restarting reloads from page 1, so the list is back to ten rows until it is
        // scrolled again.
        screen.pause().stop().restart().resume();          // back from the editor: page 1 again
        waitFor(() -> rows(list).getCount() == 10);
        scrollToEnd(list);
        waitFor(() -> rows(list).getCount() == 12);

        ListAdapter rows = rows(list);                          // ..., 4 砂糖橘, 3 赣南脐橙, 2 洛川苹果, 1 红富士
        // Row 10 and sellerGoods(1).get(10) are the same product, since both lists are newest
        // first; the button turns recommend on and then off.
        rowButton(list, 10, R.id.btn_tuijian).performClick();
        waitToast("设置推荐成功");
        assertTrue(sellerGoods(1).get(10).isShopRec());
        rowButton(list, 10, R.id.btn_tuijian).performClick();
        waitToast("取消推荐成功");
        assertFalse(sellerGoods(1).get(10).isShopRec());

        // Taking product 3 off removes its row at once, leaving 11, and makes two off-shelf goods
        // with 5.
        rowButton(list, 9, R.id.btn_xiajia).performClick();     // 赣南脐橙 off the shelf
        waitToast("下架成功");
        assertEquals(11, rows.getCount());
        assertFalse(buyerGoods().contains("3"));
        assertEquals(2, sellerGoods(2).size());
        // Deleting product 4 through the bll leaves its row at 8 stale on screen.
        assertEquals(0, bll.DeleteGoods(new ArrayList<>(Arrays.asList(4))));
        rowButton(list, 8, R.id.btn_xiajia).performClick();     // 砂糖橘, gone meanwhile: refused
        // The failure toast is read once the progress dialog has closed; the refused row stays, so
        // the count is still 11.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("操作失败！", toast());
        // Row 0 is one of the eight new products. Deleting it leaves 10 rows and nine on sale: 12,
        // minus 3 off, minus 4 and this one deleted.
        String newest = String.valueOf(((ShopManagerGoodSalesModel) rows.getItem(0)).getProductID());
        rowButton(list, 0, R.id.btn_shanchu).performClick();    // the newest deleted, and only it
        waitToast("删除成功");
        assertEquals(10, rows.getCount());
        assertEquals(9, sellerGoods(1).size());
        assertFalse(buyerGoods().contains(newest));
    }

    @Test
    public void offShelfListPutBackAndDelete() throws Exception {
        // Goods 3 and 4 go off the shelf and join 5.
        assertEquals(0, bll.DoOnShelvesProduct(new ArrayList<>(Arrays.asList(3, 4)), 2));
        ShopManagerGoodsOffShelf off = Robolectric.buildActivity(ShopManagerGoodsOffShelf.class).setup().get();
        final ListView list = off.findViewById(R.id.slid_listview);
        waitFor(() -> rows(list).getCount() == 3);              // 5 沃柑, 4 砂糖橘, 3 赣南脐橙
        // Product 4 is deleted after the list has loaded, so acting on its row fails.
        assertEquals(0, bll.DeleteGoods(new ArrayList<>(Arrays.asList(4))));
        rowButton(list, 1, R.id.btn_xiajia).performClick();     // 砂糖橘, gone meanwhile: refused
        waitToast("操作失败！");
        // Row 0 is product 5, and putting it back on sale removes only its row.
        rowButton(list, 0, R.id.btn_xiajia).performClick();
        waitToast("上架架成功");
        assertEquals(2, rows(list).getCount());                 // 沃柑 alone leaves the list
        assertTrue(buyerGoods().contains("5"));
        // Row 1 is now product 3; after deleting it, only the stale row for 4 remains, and nothing
        // is left off the shelf, hence code 5.
        rowButton(list, 1, R.id.btn_shanchu).performClick();
        waitToast("删除成功");
        assertEquals(1, rows(list).getCount());
        assertEquals(5, bll.GetSellerProductList("1002", 2, 1, 10, new ArrayList<ShopManagerGoodSalesModel>()));
        // Goods 1, 2 and 5 remain on sale.
        assertEquals(3, sellerGoods(1).size());
    }

    @Test
    public void propertiesAndValuesFollowTheChosenClass() throws Exception {
        // Seeds two properties for class 22, one with a value and one without, and one property
        // for class 12 with two values.
        seedWith("ext|id=2|class=22|name=规格", "evalue|id=21|ext=2|value=500g", "ext|id=3|class=22|name=等级",
                "ext|id=1|class=12|name=大小", "evalue|id=1|ext=1|value=小", "evalue|id=11|ext=1|value=大");
        // The seller is logged in again after seeding, before the menu opens.
        logInTheSeller();
        ShopManagerGoodsActivity menu = Robolectric.buildActivity(ShopManagerGoodsActivity.class).setup().get();
        menu.findViewById(R.id.fabushangpin).performClick();
        ShopManagerGoodsPublish p = Robolectric.buildActivity(ShopManagerGoodsPublish.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        takePhoto(p, R.id.image1_backlayout);
        // Each chooseClass call switches the class, and the property views are rebuilt for it:
        // four, then seven, then four.
        ViewGroup props = chooseClass(p, 1, 1, 4);               // 蔬菜 根茎: 等级 has no values, so no combinations
        ((ViewGroup) props.getChildAt(1)).getChildAt(0).performClick();
        props = chooseClass(p, 0, 0, 7);                         // 水果 苹果
        props.getChildAt(0).findViewById(R.id.edit_goodtype).performClick();
        click(p.simplePopusWindow.mListView1, 1);              // 产地: 陕西洛川
        ((ViewGroup) props.getChildAt(2)).getChildAt(0).performClick();
        ((ViewGroup) props.getChildAt(4)).getChildAt(0).performClick();
        // One size and one grade give a single SKU row.
        assertEquals(1, ((ViewGroup) props.getChildAt(6)).getChildCount());
        props = chooseClass(p, 0, 1, 4);                         // 水果 柑橘: 小 is 1:1, 大 is 1:11
        ((ViewGroup) props.getChildAt(1)).getChildAt(1).performClick();
        // Value 大 was clicked above, so the single SKU row should carry 1:11.
        ViewGroup skuRows = (ViewGroup) props.getChildAt(3);
        assertEquals(1, skuRows.getChildCount());
        fillSku(skuRows.getChildAt(0), "9", "10");
        this.<EditText>view(p, R.id.edit_goodname).setText("大沙糖橘");
        this.<EditText>view(p, R.id.edit_goodprice).setText("9");
        this.<android.widget.CheckBox>view(p, R.id.checkbox_goodshangjia).setChecked(true);
        submit(p, "保存成功！");

        int id = sellerGoods(1).get(0).getProductID();
        ArrayList<FeaturesObject> features = new ArrayList<>();
        ArrayList<ProductSetmeal> skus = new ArrayList<>();
        // The first FeaturesObject list is empty and the single SKU keeps 1:11, so switching class
        // dropped the picks made for the earlier classes.
        assertEquals(0, bll.GetEditSellerProduct(0, 1, id, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                features, new ArrayList<>(), skus, new ArrayList<>()));
        assertEquals(0, features.size());
        assertEquals(1, skus.size());
        assertEquals("1:11", skus.get(0).getProperties());
    }

    // ---------------------------------------------------------------- helpers

    /** Picks a class in the class field's two columns and waits for its properties' views. */
    private ViewGroup chooseClass(ShopManagerGoodsPublish p, int top, final int sub, final int views) {
        p.findViewById(R.id.edit_goodtype).performClick();
        click(p.simplePopusWindow.mListView1, top);
        final ListView second = p.simplePopusWindow.mListView2;
        // Waits until the second column holds more than sub entries, so the click cannot run past
        // its end.
        waitFor(() -> second.getAdapter() != null && second.getAdapter().getCount() > sub);
        click(second, sub);
        final ViewGroup props = p.findViewById(R.id.featrue_layout);
        waitFor(() -> props.getChildCount() == views);
        return props;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Object from, int id) {
        // The unchecked cast lets each caller pick the view type, as in this.<EditText>view.
        return from instanceof Activity ? (T) ((Activity) from).findViewById(id) : (T) ((View) from).findViewById(id);
    }

    private static ListAdapter rows(ListView list) {
        // The cast needs a HeaderViewListAdapter; the wrapped adapter's positions match the data
        // rows, with no header offset.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View rowButton(ListView list, int row, int id) {
        // Builds a fresh row view for that position from the data adapter and returns its button,
        // whose click handler the tests then run.
        return rows(list).getView(row, null, list).findViewById(id);
    }

    private static void scrollToEnd(SlidingView list) {
        // Twenty scrolls of 400 pixels move well past a page of rows. The idle state is then
        // delivered to the list directly, and the tests expect the next page to follow it.
        for (int i = 0; i < 20; i++) list.scrollListBy(400);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void click(ListView list, int position) {
        // Passes the row view built by the adapter, with both position and id set to position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private void fillSku(View row, String price, String amount) {
        this.<EditText>view(row, R.id.editext_price).setText(price);
        this.<EditText>view(row, R.id.editext_amount).setText(amount);
    }

    private void takePhoto(Activity p, int slot) throws Exception {
        // cameraReady is called before the slot click. The popup's item 0 asks for the camera, and
        // a 60x40 JPEG is written to image.jpg on external storage before RESULT_OK arrives with
        // no data.
        cameraReady();
        p.findViewById(slot).performClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.selet_listview);
        menu.performItemClick(null, 0, 0);                      // 拍照获取
        ShadowActivity.IntentForResult shot = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", shot.intent.getAction());
        FileOutputStream out = new FileOutputStream(new File(android.os.Environment.getExternalStorageDirectory(), "image.jpg"));
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(p).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    private void pickFromGallery(Activity p, int slot, int n) throws Exception {
        p.findViewById(slot).performClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.selet_listview);
        // Item 1 opens the gallery pick. The result carries a file Uri to a PNG whose width, 40 +
        // n, keeps each pick distinct.
        menu.performItemClick(null, 1, 1);                      // 相册获取
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File f = File.createTempFile("pick" + n, ".png");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(40 + n, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private void submit(Activity p, final String toast) throws Exception {
        // Clearing earlier toasts stops an older identical message from satisfying the wait.
        ShadowToast.reset();
        p.findViewById(R.id.btn_tijiao).performClick();
        waitToast(toast);
    }

    private ArrayList<ShopManagerGoodSalesModel> sellerGoods(int state) {
        ArrayList<ShopManagerGoodSalesModel> goods = new ArrayList<>();
        // Page size 20 covers every product these tests create. The return code is ignored, so a
        // failed call just gives an empty list.
        bll.GetSellerProductList("1002", state, 1, 20, goods);
        return goods;
    }
}
