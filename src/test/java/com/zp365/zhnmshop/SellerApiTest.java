/*
 * Drives the seller business layer, ShopManageBll, directly against the shop server that the rule
 * provides. It checks the results through return codes and through the buyer-side layers HomeBll,
 * GoodsDetailBll, DingDanBll and TestKit's buyerGoods. Each test builds its own state with the
 * same calls it then inspects, so the steps within a test must keep their order: apply before the
 * status check, publish before the search, ship before the buyer's list. Code 0 means success, and
 * the tests expect 5 where a list or status has nothing to report. Two static helpers write
 * one-byte temp files for upload and read uploaded bytes back over HTTP.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.DingDanBll;
import com.zp365.zhnmshop.bll.GoodsDetailBll;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.model.ClassifyManageSlidModel;
import com.zp365.zhnmshop.model.FeaturesObject;
import com.zp365.zhnmshop.model.GoodsDetailModel;
import com.zp365.zhnmshop.model.OderListModel;
import com.zp365.zhnmshop.model.ProductSetmeal;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.model.ShopAuthenticationModel;
import com.zp365.zhnmshop.model.ShopClassListModel;
import com.zp365.zhnmshop.model.ShopGoodsPublisPostModel;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;
import com.zp365.zhnmshop.model.ShopMessegeModel;
import com.zp365.zhnmshop.model.ShopOderListModel;
import com.zp365.zhnmshop.model.ShopPropertyFeaturesesModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Seller jobs through ShopManageBll against the shop API stand-in; member 1002 owns shop 1. */
@RunWith(RobolectricTestRunner.class)
public class SellerApiTest {
    /**
     * JUnit applies the rule around each test method, and every test assumes it starts from the
     * same seeded shop data.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * The cast needs the Robolectric application to be MyApplication. The same app is handed to
     * every bll built here, and tests read app.getHttpResult after a call to see the server's
     * extra result value.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final ShopManageBll bll = new ShopManageBll(app);

    @Test
    public void shopApplicationStaysUnderReview() {
        // Member 1001 has not applied yet, and the test expects code 5 for that case.
        assertEquals(5, bll.ShopAuthentication("1001"));
        ArrayList<ShopClassListModel> classes = new ArrayList<>();
        // Fills the passed list; its first entry supplies CatID below, so an empty result would
        // throw at classes.get(0).
        assertEquals(0, bll.GetShopClassListForSelectClass(0, classes));
        ShopAuthenticationModel apply = new ShopAuthenticationModel();
        apply.setMemberID("1001");
        apply.setFarmerID(1);
        apply.setCatID(classes.get(0).getClassID());
        apply.setShopName("张三果园");
        apply.setTel("13800138000");
        assertEquals(0, bll.ShopAuthenticationApply(apply));
        // Once 1001 has applied, the status call succeeds but the result stays "0", the
        // under-review state. A second apply for the same member is then refused.
        assertEquals(0, bll.ShopAuthentication("1001"));
        assertEquals("0", app.getHttpResult());
        assertNotEquals(0, bll.ShopAuthenticationApply(apply));
        // Member 1002 already owns shop 1, so its result differs from "0".
        assertEquals(0, bll.ShopAuthentication("1002"));
        assertNotEquals("0", app.getHttpResult());
    }

    @Test
    public void productTakenOffTheShelfLeavesTheBuyersList() {
        // State 2 means off the shelf, both here and in GetSellerProductList, and the buyers'
        // goods must then lack product 3.
        assertEquals(0, bll.DoOnShelvesProduct(new ArrayList<>(Arrays.asList(3)), 2));
        assertTrue(!buyerGoods().contains("3"));
        ArrayList<ShopManagerGoodSalesModel> offShelf = new ArrayList<>();
        assertEquals(0, bll.GetSellerProductList("1002", 2, 1, 10, offShelf));
        // Two products are off the shelf: 3, moved just now, and 5, which the seed data already
        // holds off the shelf.
        assertEquals(2, offShelf.size());
        // State 1 puts product 5 back on sale, and buyers see it again.
        assertEquals(0, bll.DoOnShelvesProduct(new ArrayList<>(Arrays.asList(5)), 1));
        assertTrue(buyerGoods().contains("5"));
    }

    @Test
    public void publishedProductWithSkusReachesTheBuyerAndTheEditor() throws Exception {
        ArrayList<ShopPropertyFeaturesesModel> features = new ArrayList<>(), skuGroups = new ArrayList<>();
        ArrayList<String> combos = new ArrayList<>(), values = new ArrayList<>(), paths = new ArrayList<>();
        // Fills four lists for custom category 11. The test pairs values.get(i) as a SKU name with
        // combos.get(i) as its Properties, so the two lists must share one index order; four
        // combinations are expected.
        assertEquals(0, bll.Get_Shop_Property(11, features, skuGroups, combos, values));
        assertEquals(4, combos.size());
        // Uploads two one-byte files, and paths gets one server path per file in upload order; the
        // second path is later expected as the detail's second picture.
        assertEquals(0, bll.UpProductImages(new File[]{image(1), image(2)}, paths));
        assertEquals(2, paths.size());
        // Two SKUs, both with SetmealID 0, use combinations 0 and 3: price 20.0 with 10 in stock,
        // and price 30.0 with 5.
        JSONArray setmeals = new JSONArray()
                .put(new JSONObject().put("SetmealID", 0).put("SetmealName", values.get(0)).put("Properties", combos.get(0)).put("Price", 20.0).put("Quantity", 10))
                .put(new JSONObject().put("SetmealID", 0).put("SetmealName", values.get(3)).put("Properties", combos.get(3)).put("Price", 30.0).put("Quantity", 5));
        ShopGoodsPublisPostModel post = new ShopGoodsPublisPostModel();
        post.setMemberID("1002");
        post.setProductName("阿克苏冰糖心苹果");
        post.setClassID(1);
        post.setCustomCatId(11);
        post.setRealPrice(20);
        post.setState(1);
        // Images go as an array, while SKUs and extended values go as JSON text; "[]" sends no
        // extended values.
        post.setS_Shop_ProductImages(paths.toArray(new String[0]));
        post.setPic(paths.get(0));
        post.setS_Shop_ProductSetmeals(setmeals.toString());
        post.setS_Shop_PropertyExtendedValues("[]");
        assertEquals(0, bll.SaveSellerProduct(post));

        ArrayList<ShangPinListModel> found = new ArrayList<>();
        // found.get(0) is taken as the new product, so the keyword search must rank it first.
        assertEquals(0, new HomeBll(app).getTypeGoodsList("冰糖心", 1, 10, 1, found));
        GoodsDetailModel detail = new GoodsDetailModel();
        assertEquals(0, new GoodsDetailBll(app).getGoodsDetail(found.get(0).getProductID(), "1", "", detail));
        // Both SKU lists hold two entries, one for each setmeal posted.
        assertEquals(2, detail.getProductSkuList().length());
        assertEquals(2, detail.getProductSkuDetailList().length());
        assertEquals(paths.get(1), detail.getPicList().getString(1));

        ArrayList<ShopManagerGoodSalesModel> onSale = new ArrayList<>();
        // onSale.get(0) is taken as the product just published, so the list must order newest
        // first.
        assertEquals(0, bll.GetSellerProductList("1002", 1, 1, 10, onSale));
        ShopManagerGoodSalesModel mine = onSale.get(0);
        assertEquals(1, mine.getClassID());
        assertEquals(11, mine.getCustomCatId());
        ArrayList<ProductSetmeal> skus = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        // Of the ten lists filled, only the SKUs and the images are checked, and both must come
        // back in the order they were posted.
        assertEquals(0, bll.GetEditSellerProduct(mine.getClassID(), mine.getShopID(), mine.getProductID(), new ArrayList<ShopPropertyFeaturesesModel>(),
                new ArrayList<ShopPropertyFeaturesesModel>(), new ArrayList<String>(), new ArrayList<String>(),
                new ArrayList<FeaturesObject>(), new ArrayList<FeaturesObject>(), skus, images));
        assertEquals(combos.get(3), skus.get(1).getProperties());
        assertEquals(paths, images);
    }

    @Test
    public void shippingMovesAPaidOrderToShipped() {
        ArrayList<ShopOderListModel> paid = new ArrayList<>();
        // State 2 lists paid orders, and suborder 2 is expected first.
        assertEquals(0, bll.GetSellerOrderInfo(2, "1002", 1, 10, paid));
        assertEquals("2", paid.get(0).getSubOrderID());
        assertEquals(0, bll.DoDelivery("2"));
        // After shipping, the paid list is empty, so the call returns 5, and shipping the same
        // order again is refused.
        assertEquals(5, bll.GetSellerOrderInfo(2, "1002", 1, 10, new ArrayList<ShopOderListModel>()));
        assertNotEquals(0, bll.DoDelivery("2"));
        ArrayList<OderListModel> toReceive = new ArrayList<>();
        // Buyer 1001 then finds the order in list state 3, the to-receive list.
        assertEquals(0, new DingDanBll(app).getOrderList("0", "1001", 3, null, 10, 1, toReceive));
        assertEquals("2", toReceive.get(0).getSubOrderID());
    }

    @Test
    public void aBuyersOrderReachesTheSellerAndOnlyUnpaidOrdersClose() throws Exception {
        // The seller's unpaid list (state 1) must then hold the order this helper creates, as its
        // first entry.
        buyerOrdersFromShop1(1);
        ArrayList<ShopOderListModel> unpaid = new ArrayList<>();
        assertEquals(0, bll.GetSellerOrderInfo(1, "1002", 1, 10, unpaid));
        ShopOderListModel order = unpaid.get(0);
        assertEquals("洛川苹果", order.getSubOrderItemList().get(0).getGoodsName());
        // Suborder 2 is paid, so closing it is refused; closing the unpaid order succeeds and
        // moves it to state 6.
        assertNotEquals(0, bll.DoCloseOrder("2"));
        assertEquals(0, bll.DoCloseOrder(order.getSubOrderID()));
        ArrayList<ShopOderListModel> closed = new ArrayList<>();
        assertEquals(0, bll.GetSellerOrderInfo(6, "1002", 1, 10, closed));
        assertEquals(order.getSubOrderID(), closed.get(0).getSubOrderID());
    }

    @Test
    public void ownCategoriesAddRenameDelete() {
        assertEquals(0, bll.addSellerClassifyManage("有机水果", "1002"));
        // A second category with the same name for the same seller is refused.
        assertNotEquals(0, bll.addSellerClassifyManage("有机水果", "1002"));
        ArrayList<ClassifyManageSlidModel> cats = new ArrayList<>();
        assertEquals(0, bll.getSellerClassifyManage("1002", cats));
        // Two categories: one from the seed data and the new one, which comes second.
        assertEquals(2, cats.size());
        ClassifyManageSlidModel added = cats.get(1);
        assertEquals(0, bll.UpdateSellerClassifyManage(added.getCustomCatID(), "进口水果", added.getShopID()));
        assertEquals(0, bll.delSellerClassifyManage(cats.get(0).getCustomCatID()));
        // cats is reused and expected at size 1, not 3, so this call replaces the list's contents
        // rather than appending.
        assertEquals(0, bll.getSellerClassifyManage("1002", cats));
        assertEquals(1, cats.size());
        assertEquals("进口水果", cats.get(0).getCustomCatName());
    }

    @Test
    public void shopSettingsAndCertificatesAreSaved() throws Exception {
        ShopMessegeModel shop = new ShopMessegeModel();
        // Loads the settings into shop, edits two fields and saves the same object back, so the
        // other fields go back unchanged.
        assertEquals(0, bll.GetSellerShopInfo("1002", shop));
        ArrayList<String> logo = new ArrayList<>();
        assertEquals(0, bll.UpShopImage(new File[]{image(3)}, logo));
        shop.setPic(logo.get(0));
        shop.setBulletin("周末八折");
        assertEquals(0, bll.SaveSellerShopInfo(shop));
        ShopMessegeModel saved = new ShopMessegeModel();
        assertEquals(0, bll.GetSellerShopInfo("1002", saved));
        assertEquals("周末八折", saved.getBulletin());
        assertEquals(logo.get(0), saved.getPic());

        // Certificates come back as paths relative to the image host. Fetching them yields bytes 4
        // and 5, which proves that their order matches the upload order.
        assertEquals(0, bll.UpShopCertificationImages("1002", new File[]{image(4), image(5)}));
        ArrayList<String> certificates = new ArrayList<>();
        assertEquals(0, bll.GetShopCertificationImages("1002", certificates));
        assertArrayEquals(new byte[]{4}, fetch("http://image.storefront.example" + certificates.get(0)));
        assertArrayEquals(new byte[]{5}, fetch("http://image.storefront.example" + certificates.get(1)));
    }

    /**
     * OutputStream.write(int) writes only the low 8 bits of content. Distinct values let the
     * uploads be told apart, and the file is deleted when the JVM exits.
     */
    private static File image(int content) throws Exception {
        File f = File.createTempFile("upload", ".jpg");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write(content);
        out.close();
        return f;
    }

    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies a byte at a time until read returns -1 at end of stream.
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        in.close();
        return out.toByteArray();
    }
}
