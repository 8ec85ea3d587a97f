/*
 * Calls the app's bll classes directly, with no activity, against the ShopServerRule server. Each
 * test checks the int code a call returns, 0 on success and non-zero on failure; 5 is returned
 * where a page or list has no rows. Results come back through the ArrayList and model arguments
 * the bll fills. Some calls leave their response in app.getHttpResult(), which the next call
 * reads, so those calls must run in order. The seeded buyer is uid "1001", phone 13800138000,
 * password 123456.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.bll.GetVerifyCodeBll;
import com.zp365.zhnmshop.bll.LoginBll;
import com.zp365.zhnmshop.bll.DiQuListBll;
import com.zp365.zhnmshop.bll.DiZhiBll;
import com.zp365.zhnmshop.bll.DingDanBll;
import com.zp365.zhnmshop.bll.FarmerBll;
import com.zp365.zhnmshop.bll.GoodsDetailBll;
import com.zp365.zhnmshop.bll.HomeBll;
import com.zp365.zhnmshop.bll.RegisterPassBll;
import com.zp365.zhnmshop.bll.ShoppingCart;
import com.zp365.zhnmshop.bll.ShouCanListBll;
import com.zp365.zhnmshop.model.ClassTypeModel;
import com.zp365.zhnmshop.model.ConFirmBaseDataModel;
import com.zp365.zhnmshop.model.ConFirmOderListModel;
import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.model.GetDiQuListModel;
import com.zp365.zhnmshop.model.GoodsDetailModel;
import com.zp365.zhnmshop.model.OderListModel;
import com.zp365.zhnmshop.model.PostPayModel;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.model.ShoppingCartItemModel;
import com.zp365.zhnmshop.model.ShoppingCartListModel;
import com.zp365.zhnmshop.model.ShouCanListModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Buyer jobs through the app's own bll classes against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuyerApiTest {
    /**
     * A fresh server per test, so state built by one test, such as a cart, an address or a
     * favourite, does not reach another.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void registerNeedsTheSmsCodeThenLogsIn() throws Exception {
        String phone = "13512345678";
        assertEquals(0, new GetVerifyCodeBll(app).getVerifyCode(phone));
        // The code is read from the server after it was sent. The wrong code is derived so it
        // always differs: "111111" if the real one is "000000", otherwise "000000". Registration
        // must fail with it and succeed with the real code, and login must then set a non-empty
        // uid.
        String code = server.smsCode(phone);
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertNotEquals(0, new RegisterPassBll(app).RegisterLogin(phone, wrong, "secret1", "secret1"));
        assertEquals(0, new RegisterPassBll(app).RegisterLogin(phone, code, "secret1", "secret1"));
        assertEquals(0, new LoginBll(app).getLogin(phone, "secret1"));
        assertTrue(app.isLogined());
        assertFalse(app.userInfo.getUid().isEmpty());
    }

    @Test
    public void profileUpdateKeepsNameAndAvatar() throws Exception {
        // Writes a three-byte temp file as the avatar. UpUserInfo must store the name and an image
        // path starting with "/", and a fresh login must return the same name and path, so the
        // update outlives the login.
        File avatar = File.createTempFile("avatar", ".jpg");
        avatar.deleteOnExit();
        FileOutputStream out = new FileOutputStream(avatar);
        out.write(new byte[]{1, 2, 3});
        out.close();
        LoginBll login = new LoginBll(app);
        assertEquals(0, login.UpUserInfo("1001", "张小三", "女", avatar));
        String path = app.userInfo.getImageUriPath();
        assertTrue(path.startsWith("/"));
        assertEquals(0, login.getLogin("13800138000", "123456"));
        assertEquals("张小三", app.userInfo.getUserName());
        assertEquals(path, app.userInfo.getImageUriPath());
    }

    @Test
    public void goodsPagingEndsWithRet5() {
        HomeBll home = new HomeBll(app);
        ArrayList<ShangPinListModel> goods = new ArrayList<>();
        // Paging by 5: pages 1 and 2 return 0 and page 3 returns 5. The list ends with 8 goods
        // over the three calls, more than one page holds, so rows are appended across calls rather
        // than replaced.
        assertEquals(0, home.getGoodsList(1, 5, 1, goods));
        assertEquals(0, home.getGoodsList(1, 5, 2, goods));
        assertEquals(5, home.getGoodsList(1, 5, 3, goods));
        assertEquals(8, goods.size());
    }

    @Test
    public void subCategoryGoodsSortByPrice() {
        HomeBll home = new HomeBll(app);
        ArrayList<ClassTypeModel> top = new ArrayList<>(), sub = new ArrayList<>();
        assertEquals(0, home.getGoodsType(top));
        // Takes the first top class, then its subclasses. sub.get(1)'s class path, with argument
        // 2, yields two goods in ascending price: 6.00 before 7.50.
        assertEquals(0, home.getGoodsTypeList(top.get(0).getClassID(), 10, 1, sub));
        ArrayList<ShangPinListModel> goods = new ArrayList<>();
        assertEquals(0, home.getTypeGoodsList(1, 10, 1, 2, sub.get(1).getClassPath(), goods));
        assertEquals(2, goods.size());
        assertEquals("6.00", goods.get(0).getsalePrice());
        assertEquals("7.50", goods.get(1).getsalePrice());
    }

    @Test
    public void favouriteButtonToggles() {
        GoodsDetailBll detail = new GoodsDetailBll(app);
        GoodsDetailModel model = new GoodsDetailModel();
        ArrayList<ShouCanListModel> favourites = new ArrayList<>();
        // addCollectedGoods toggles. The first call makes goods 3 a favourite, and it heads the
        // favourites list. The identical second call removes it, after which the detail shows it
        // uncollected and the list call returns 5. The same model and list objects are reused
        // across calls.
        assertEquals(0, detail.addCollectedGoods("3", "1", "", "1001"));
        assertEquals(0, detail.getGoodsDetail("3", "1", "1001", model));
        assertTrue(model.isGoodsCollected());
        assertEquals(0, new ShouCanListBll(app).getShouCanList("1001", 10, 1, favourites));
        assertEquals("3", favourites.get(0).getGoodsID());
        assertEquals(0, detail.addCollectedGoods("3", "1", "", "1001"));
        assertEquals(0, detail.getGoodsDetail("3", "1", "1001", model));
        assertFalse(model.isGoodsCollected());
        assertEquals(5, new ShouCanListBll(app).getShouCanList("1001", 10, 1, favourites));
    }

    @Test
    public void newDefaultAddressGoesFirstAndDeletingItHandsDefaultBack() {
        // A new default address for user 1001 goes to the front of two entries, marked 1, with
        // city 深圳市, while the older one turns 0. Deleting the new one makes the remaining address
        // default again.
        assertEquals(0, new DiQuListBll(app).addShippingAddr(futianAddress("张三", "13800138000", 1)));
        ArrayList<DiZhiListModel> list = new ArrayList<>();
        DiZhiBll addresses = new DiZhiBll(app);
        assertEquals(0, addresses.getDiZhiList("1001", list));
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).isDefaultAddr());
        assertEquals("深圳市", list.get(0).getCity());
        assertEquals(0, list.get(1).isDefaultAddr());
        assertEquals(0, addresses.deleteShippingAddr(list.get(0).getAddrID()));
        assertEquals(0, addresses.getDiZhiList("1001", list));
        assertEquals(1, list.get(0).isDefaultAddr());
    }

    @Test
    public void cartCheckoutCreatesTheOrderAndEmptiesTheCart() {
        ShoppingCart cart = new ShoppingCart(app);
        // Two goods from different shops go into the cart. Item ids and quantities are gathered
        // from every shop group, giving two items.
        assertEquals(0, cart.addToMyShoppingCart("1", "1", "1001", "2", 2));
        assertEquals(0, cart.addToMyShoppingCart("6", "2", "1001", "6", 1));
        ArrayList<ShoppingCartListModel> shops = new ArrayList<>();
        assertEquals(0, cart.getShoppingCart(1, "1001", shops));
        ArrayList<String> ids = new ArrayList<>(), quantities = new ArrayList<>();
        for (ShoppingCartListModel shop : shops) {
            for (ShoppingCartItemModel item : shop.getShoppingCartItemModels()) {
                ids.add(item.getCartItemID());
                quantities.add(String.valueOf(item.getQuantity()));
            }
        }
        assertEquals(2, ids.size());
        // createConfirmOrderByCart leaves its response in app.getHttpResult(). getConfirmOrder,
        // with first argument 0, parses it into two sub-orders, a total of 34.5, and the
        // orderShopsJson, sign and address id that SubmitOrder needs.
        assertEquals(0, cart.createConfirmOrderByCart(ids, quantities, "1001"));
        ConFirmBaseDataModel base = new ConFirmBaseDataModel();
        ArrayList<ConFirmOderListModel> subOrders = new ArrayList<>();
        assertEquals(0, cart.getConfirmOrder(0, app.getHttpResult(), "1001", subOrders, base));
        assertEquals(2, subOrders.size());
        assertEquals(34.5, base.getTotalAmount(), 0.001);
        PostPayModel pay = new PostPayModel();
        assertEquals(0, cart.SubmitOrder(base.getOrderShopsJson(), base.getSign(), base.getShippingAddrID(), "1001", pay));
        assertEquals(34.5, pay.getPayableAmount(), 0.001);
        // Submitting the same confirm data a second time must fail. Afterwards the cart is empty,
        // and the unpaid list (status "0") shows both entries under the new order id.
        assertNotEquals(0, cart.SubmitOrder(base.getOrderShopsJson(), base.getSign(), base.getShippingAddrID(), "1001", pay));
        assertEquals(0, cart.getShoppingCart(1, "1001", shops));
        assertTrue(shops.isEmpty());
        ArrayList<OderListModel> unpaid = new ArrayList<>();
        assertEquals(0, new DingDanBll(app).getOrderList("0", "1001", 1, null, 10, 1, unpaid));
        assertEquals(pay.getNewOrderID(), unpaid.get(0).getOrderID());
        assertEquals(pay.getNewOrderID(), unpaid.get(1).getOrderID());
    }

    @Test
    public void buyNowSubmitsTheOrder() {
        ShoppingCart cart = new ShoppingCart(app);
        // The buy-now path creates the confirm data for one goods item and parses it with first
        // argument 1. The lowercase submitOrder returns only a code and fills no PostPayModel.
        assertEquals(0, cart.payCreateConfirmOrderByCart("1", "1", "2", "1001", 1));
        ConFirmBaseDataModel base = new ConFirmBaseDataModel();
        assertEquals(0, cart.getConfirmOrder(1, app.getHttpResult(), "1001", new ArrayList<ConFirmOderListModel>(), base));
        assertEquals(0, cart.submitOrder(base.getOrderShopsJson(), base.getSign(), base.getShippingAddrID(), "1001"));
    }

    @Test
    public void aFailedRequestDoesNotReturnTheEarlierSuccess() throws Exception {
        String phone = "13512345678";
        GetVerifyCodeBll code = new GetVerifyCodeBll(app);
        RegisterPassBll register = new RegisterPassBll(app);
        LoginBll login = new LoginBll(app);
        DiQuListBll regions = new DiQuListBll(app);
        DiZhiBll addresses = new DiZhiBll(app);
        FarmerBll markets = new FarmerBll(app);
        ShouCanListBll favourites = new ShouCanListBll(app);
        ArrayList<GetDiQuListModel> provinces = new ArrayList<>();
        ArrayList<DiZhiListModel> list = new ArrayList<>();
        ArrayList<FarmerListModel> farmers = new ArrayList<>();
        // Every call must succeed while the server is up. After ShopServer.stop() the same
        // instances must each return non-zero, so a code kept from the previous call would fail
        // the test.
        assertEquals(0, code.getVerifyCode(phone));
        assertEquals(0, register.RegisterLogin(phone, server.smsCode(phone), "secret1", "secret1"));
        assertEquals(0, login.getLogin(phone, "secret1"));
        assertEquals(0, regions.getProvinceList(provinces));
        assertEquals(0, addresses.getDiZhiList("1001", list));
        assertEquals(0, markets.getShopList(23.1372, 113.3290, farmers));
        assertEquals(0, favourites.deleteAllCollectedGoods("1001"));
        ShopServer.stop(); // no response from now on
        assertNotEquals(0, code.getVerifyCode(phone));
        assertNotEquals(0, register.RegisterLogin(phone, server.smsCode(phone), "secret1", "secret1"));
        assertNotEquals(0, login.getLogin(phone, "secret1"));
        assertNotEquals(0, regions.getProvinceList(provinces));
        assertNotEquals(0, addresses.getDiZhiList("1001", list));
        assertNotEquals(0, markets.getShopList(23.1372, 113.3290, farmers));
        assertNotEquals(0, favourites.deleteAllCollectedGoods("1001"));
    }

    @Test
    public void paymentLeavesTheOrderUnpaidAndOnlyUnpaidOrdersCancel() throws Exception {
        DingDanBll orders = new DingDanBll(app);
        // PayOrder leaves a payment string containing out_trade_no=1 in getHttpResult, yet order 1
        // still appears under unpaid status "0" with sub-order id "1".
        assertEquals(0, orders.PayOrder("1"));
        assertTrue(app.getHttpResult().contains("out_trade_no=1"));
        ArrayList<OderListModel> unpaid = new ArrayList<>();
        assertEquals(0, orders.getOrderList("0", "1001", 1, null, 10, 1, unpaid));
        assertEquals("1", unpaid.get(0).getSubOrderID());
        // Round-trips the order model through Java serialization. Its item objects must come back
        // with the same toString.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(unpaid.get(0));
        OderListModel copy = (OderListModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(unpaid.get(0).getOrderItemObjs().toString(), copy.getOrderItemObjs().toString());
        // Both closeOrder and SuccessOrder are rejected for order 2. Closing order 1 succeeds and
        // leaves the unpaid list empty (code 5), and SuccessOrder succeeds for order 4.
        assertNotEquals(0, orders.closeOrder("2", "1001"));
        assertNotEquals(0, orders.SuccessOrder("2", "1001"));
        assertEquals(0, orders.closeOrder("1", "1001"));
        assertEquals(5, orders.getOrderList("0", "1001", 1, null, 10, 1, new ArrayList<OderListModel>()));
        assertEquals(0, orders.SuccessOrder("4", "1001"));
    }
}
