/*
 * Shared base for the business-layer classes. It supplies the address pieces they concatenate into
 * request URLs and a reference to the app's MyApplication, which the HTTP helper and the JSON
 * parsers use for shared state. Subclasses call super(context), then build URLs such as URL +
 * Member + GetProvinceList.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.application.MyApplication;

public class BaseBll {

    protected final static String IMAGE_URL = "http://image.shop.example";
    /**
     * URL ends with "/" and every segment below also ends with "/", so plain concatenation needs
     * no separators. For example, URL + Member + AddShippingAddr yields the API base followed by
     * "Member/AddShippingAddr/", with a trailing slash.
     */
    protected final static String URL = "http://api.shop.example/api/";
    /**
     * Controller-level segments, placed directly after URL.
     */
    protected final static String Member = "Member/";
    protected final static String Shop = "Shop/";
    protected final static String Order = "Order/";
    protected final static String Reg = "Reg/";
    protected final static String Login = "Login/";
    protected final static String ShoppingCart = "ShoppingCart/";
    protected final static String Recommend = "Recommend/";
    protected final static String News = "News/";
    protected final static String Home = "Home/";



    /**
     * Action segments, placed after a controller segment. Each caller decides which controller an
     * action is paired with.
     */
    protected final static String Registered = "Registered/";
    protected final static String VerificationCode = "VerificationCode/";
    protected final static String UserLogin = "UserLogin/";
    protected final static String UpUserInfo = "UpUserInfo/";
    protected final static String GetShoppingCart = "GetShoppingCart/";

    protected final static String DeleteFromMyShoppingCart = "DeleteFromMyShoppingCart/";
    protected final static String AddToMyShoppingCart = "AddToMyShoppingCart/";
    protected final static String GetProvinceList = "GetProvinceList/";
    protected final static String GetCityList = "GetCityList/";
    protected final static String GetDistrictList = "GetDistrictList/";

    protected final static String GetShippingAddress = "GetShippingAddress/";
    protected final static String GetAllShippingAddr = "GetAllShippingAddr/";
    protected final static String GetConfirmOrder = "GetConfirmOrder/";

    protected final static String AddShippingAddr = "AddShippingAddr/";
    protected final static String SetDefaultAddr = "SetDefaultAddr/";
    protected final static String UpdateShippingAddr = "UpdateShippingAddr/";
    protected final static String CreateConfirmOrderByCart = "CreateConfirmOrderByCart/";
    protected final static String DeleteShippingAddr = "DeleteShippingAddr/";

    protected final static String SubmitOrder = "SubmitOrder/";


    protected final static String GetMemberOrders = "GetMemberOrders/";
    protected final static String PayOrder = "PayOrder/";
    protected final static String CloseOrder = "CloseOrder/";
    protected final static String DoCloseOrder = "DoCloseOrder/";
    protected final static String SuccessOrder = "SuccessOrder/";
    protected final static String GetGoodsList = "GetGoodsList/";
    protected final static String GetGoodsDetail = "GetGoodsDetail/";

    protected final static String GetBrowsedGoodsDetail = "GetBrowsedGoodsDetail/";
    protected final static String DeleteAllBrowsedGoodsDetail = "DeleteAllBrowsedGoodsDetail/";
    protected final static String AddBrowsedGoodsRecord = "AddBrowsedGoodsRecord/";
    protected final static String GetCollectedGoodsDetail = "GetCollectedGoodsDetail/";
    protected final static String AddCollectedGoods = "AddCollectedGoods/";
    protected final static String DeleteCollectedGoods = "DeleteCollectedGoods/";
    protected final static String DeleteAllCollectedGoods = "DeleteAllCollectedGoods/";
    protected final static String GetShopList = "GetShopList/";
    protected final static String GetGoodsTypeList = "GetGoodsTypeList/";

    protected final static String GetShopClassListForSelectClass = "GetShopClassListForSelectClass/";
    protected final static String GetShopClassList = "GetShopClassList/";
    protected final static String GetGoodsType = "GetGoodsType/";
    protected final static String GetNewsList = "GetNewsList/";
    protected final static String Farmer = "Farmer/";
    protected final static String Get_Shop_Property = "Get_Shop_Property/";
    protected final static String IsTransPort = "IsTransPort/";

    protected final static String UpShopImage  ="UpShopImage/";
    protected final static String   UpShopCertificationImages = "UpShopCertificationImages/";

    protected  final static String    UpProductImages ="UpProductImages/";
    protected  final static String    ShopAuthenticationApply ="ShopAuthenticationApply/";

    protected  final static String    GetShopCertificationImages ="GetShopCertificationImages/";
    protected  final static String    ShopAuthentication ="ShopAuthentication/";

    protected  final static String    FarmerList ="FarmerList/";

    protected  final static String    GetOrderList ="GetOrderList/";
    protected  final static String    GetSellerOrderInfo ="GetSellerOrderInfo/";

    protected  final static String    GetSellerShopInfo ="GetSellerShopInfo/";


    protected  final static String    GetMainShopClassType ="GetMainShopClassType/";
    protected  final static String    GetMainShopProductList ="GetMainShopProductList/";
    protected  final static String    DoOnShelvesProduct ="DoOnShelvesProduct/";
    protected  final static String    DeleteGoods ="DeleteGoods/";

    protected  final static String    GetEditSellerProduct ="GetEditSellerProduct/";

    protected  final static String    SaveSellerProduct ="SaveSellerProduct/";
    protected  final static String    SaveSellerShopInfo ="SaveSellerShopInfo/";
    protected  final static String    GetSellerProductList ="GetSellerProductList/";
    protected  final static String    AddSellerClassifyManage ="AddSellerClassifyManage/";

    protected  final static String    UpdateSellerClassifyManage ="UpdateSellerClassifyManage/";
    protected  final static String    DelSellerClassifyManage ="DelSellerClassifyManage/";
    protected  final static String    GetSellerClassifyManage ="GetSellerClassifyManage/";

    protected  final static String    DoDelivery ="DoDelivery/";

    protected  final static String    PayCreateConfirmOrderByCart="PayCreateConfirmOrderByCart/";


    /**
     * Shared application object, passed to HttpURLConnectionUtil and used by subclasses to store
     * results such as httpResult.
     */
    protected MyApplication app; // 全局Application

    public BaseBll(Context context) {
        // getApplicationContext returns the Application instance, so any Context works here. The
        // cast succeeds only when MyApplication is the app's application class; otherwise it
        // throws ClassCastException.
        this.app = (MyApplication) context.getApplicationContext();
    }
}
