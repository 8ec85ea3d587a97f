/*
 * Collects app-wide settings: default city, key names for saved settings, response codes, image
 * hosts and API path segments. It also holds a few mutable static values, such as the assumed UI
 * size and a monitor flag. Two static helpers build paths on external storage and return null when
 * the canonical path cannot be resolved. The nested Settings, Codes, Urls and RET classes only
 * group constants; they can be inner classes because every member is a compile-time constant.
 */
package com.zp365.zhnmshop.util;

import android.os.Environment;

import java.io.IOException;

public class Constants {


	/**
	 * The default city ID and the name on the next line form one pair; change both together.
	 */
	public static final String CITY_ID_DEFAULT="1";
	public static final String CITY_NAME_DEFAULT="南宁";

	public static final String SETTING_TXT_NAME = "AppChannel.txt";

	/**
	 * Compile-time false, so code guarded by it can be left out by the compiler, and changing it
	 * needs a rebuild.
	 */
	public static final boolean DEBUG_OUTPUT = false;

	/**
	 * Not final, so any class can change it; it starts false each time the process starts.
	 */
	public static boolean mMonitorOpened = false;

	public static long startLogTimeInMillis = 0L;

	/**
	 * uiWidth and uiHeight start at 480 by 800 and are not final, so they may be overwritten at
	 * runtime.
	 */
	public static int uiWidth = 480;

	public static int uiHeight = 800;

	/**
	 * DISPLAY and ZPB share the value 21, so a switch on these constants cannot list both as
	 * cases.
	 */
	public static final int EDIT = 12;
	public static final int MINE = 20;
	public static final int ZPB = 21;
	public static final int HUXING = 13;
	public static final int OTHER = 14;
	public static final int DISPLAY = 21;
	public static final int NEW = 11;

	/**
	 * On/off pairs use 1 for on and 0 for off.
	 */
	public static final int REFRESH_ON = 1;
	public static final int REFRESH_OFF= 0;
	public static final int SWITCH_ON = 1;
	public static final int SWITCH_OFF= 0;

	public static final int OVER_TIME= 60;

	public static final int TOJJR_MODEL =1;//与经纪人交互模型
	/**
	 * Derived from TOJJR_MODEL, so it equals 0 while that is 1, and changing TOJJR_MODEL moves
	 * both.
	 */
	public static final int TOZYGW_MODEL =TOJJR_MODEL-1;//与自由顾问交互模型
	/**
	 * Both image hosts end with a slash, so a relative image path should be appended without a
	 * leading one; IMAGE_URL in Urls has no trailing slash and needs one added.
	 */
	public static final String IMG_LOCATION ="http://image.provider-a.example/";
	public static final String IMG_THUMB_LOCATION ="http://appimage.provider-a.example/";

	public static final String LOCAL_PIC_DIRNAME = "local-pic";
	public static final String CameraPhotoPath = "CameraPhotoPathCach.jpg";  // 系统相机拍照的图片文件名

	public static final int PAGE_SIZE = 10;

	public static final int MAX_IMG_LIBRARY_COUNT=5000;

	/**
	 * Key names and a file name for saved settings; SETTING_TXT_NAME here repeats the outer
	 * constant with the same value, so both must change together.
	 */
	public class Settings {

		public static final String SETTING_OLD_VERSION = "old_version";
		public static final String SETTING_TXT_NAME = "AppChannel.txt";

		// 上一次密码
		public static final String SETTING_PASSWORD = "password";

		// 上一次用户名
		public static final String SETTING_USERNAME = "username";

		// 记住密码
		public static final String SETTING_REMEMBER_PASSWORD = "remember_password";

		public static final String SETTING_TOKEN = "token";

		public static final String SETTING_UID = "uid";

	}

	/**
	 * Resolves external storage to its canonical path and appends the hidden ".zpbnew" folder. On
	 * IOException the error is swallowed and null is returned, so callers must check for null. The
	 * folder itself is not created here.
	 */
	public static String getImageCacheDir() {
		String path = null;
		try {
			path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/.zpbnew";
		} catch (IOException e) {
		}
		return path;
	}

	/**
	 * Same lookup as getImageCacheDir without the folder suffix, and it also returns null on
	 * IOException.
	 */
	public static String getSDDir() {
		String path = null;
		try {
			path = Environment.getExternalStorageDirectory().getCanonicalPath();
		} catch (IOException e) {
		}
		return path;
	}

	/**
	 * HTTP-style status numbers 200 and 403, separate from the result codes in RET and
	 * ActionResult.
	 */
	public class Codes {

		public static final int CODE_SUCCESS = 200;

		public static final int CODE_FAILE = 403;

	}

	/**
	 * Base hosts plus path segments, each ending with a slash, so INTERFACE_URL + Shop +
	 * GetShopList forms a path ending in api/Shop/GetShopList/ with no doubled separators.
	 * WebDeteail is instead a full address ending in a question mark, ready for query parameters.
	 */
	public class Urls {

	public static final String IMAGE_URL = "http://image.provider-b.example";
	public static final String INTERFACE_URL = "http://api.provider-b.example/api/";

		public static final String News = "News/";
		public static final String Home = "Home/";
		public static final String UserLogin = "UserLogin/";
		public static final String Shop = "Shop/";
		public static final String UpShopImage = "UpShopImage/";
		public static final String Member = "Member/";
		public static final String Reg = "Reg/";
		public static final String Recommend = "Recommend/";
		public static final String ShoppingCart = "ShoppingCart/";
		public static final String ShopAuthentication = "ShopAuthentication/";
		public static final String ShopAuthenticationApply = "ShopAuthenticationApply/";

		public static final String Registered = "Registered/";
		public static final String Login = "Login/";
		public static final String GetGoodsType= "GetGoodsType/";
		public static final String Farmer= "Farmer/";
		public static final String FarmerList= "FarmerList/";
		public static final String GetNewsList= "GetNewsList/";
		public static final String GetShopList= "GetShopList/";
		public static final String GetGoodsList= "GetGoodsList/";
		public static final String GetCityList= "GetCityList/";
		public static final String VerificationCode= "VerificationCode/";
		public static final String UpProductImages= "UpProductImages/";
		public static final String GetEditSellerProduct= "GetEditSellerProduct/";
		public static final String SaveSellerProduct= "SaveSellerProduct/";
		public static final String GetProvinceList= "GetProvinceList/";
		public static final String GetDistrictList= "GetDistrictList/";
		public static final String DoOnShelvesProduct= "DoOnShelvesProduct/";
		public static final String DeleteGoods= "DeleteGoods/";
		public static final String GetSellerProductList= "GetSellerProductList/";
		public static final String Get_Shop_Property= "Get_Shop_Property/";
		public static final String UpUserInfo= "UpUserInfo/";
		public static final String GetSellerOrderInfo="GetSellerOrderInfo/";
		public static final String DoCloseOrder="DoCloseOrder/";
		public static final String CloseOrder="CloseOrder/";
		public static final String DoDelivery="DoDelivery/";

		public static final String GetMemberOrders="GetMemberOrders/";
		public static final String GetBrowsedGoodsDetail="GetBrowsedGoodsDetail/";
		public static final String DeleteAllBrowsedGoodsDetail="DeleteAllBrowsedGoodsDetail/";
		public static final String AddBrowsedGoodsRecord="AddBrowsedGoodsRecord/";

		public static final String UpShopCertificationImages="UpShopCertificationImages/";
		public static final String GetShopCertificationImages="GetShopCertificationImages/";

		public static final String SaveSellerShopInfo="SaveSellerShopInfo/";

		public static final String GetShippingAddress = "GetShippingAddress/";
		public static final String GetCollectedGoodsDetail = "GetCollectedGoodsDetail/";
		public static final String DeleteCollectedGoods = "DeleteCollectedGoods/";
		public static final String AddToMyShoppingCart = "AddToMyShoppingCart/";
		public static final String AddCollectedGoods = "AddCollectedGoods/";
		public static final String GetGoodsTypeList = "GetGoodsTypeList/";
		public static final String GetShopClassList = "GetShopClassList/";
		public static final String GetGoodsDetail = "GetGoodsDetail/";
		public static final String Order = "Order/";
		public static final String AddShippingAddr = "AddShippingAddr/";
		public static final String GetShoppingCart = "GetShoppingCart/";
		public static final String IsTransPort = "IsTransPort/";
		public static final String DeleteFromMyShoppingCart = "DeleteFromMyShoppingCart/";
		public static final String UpdateShippingAddr = "UpdateShippingAddr/";
		public static final String WebDeteail = "http://192.168.1.33:8087/nmsc//spxq.html?";
		public static final String CreateConfirmOrderByCart = "CreateConfirmOrderByCart/";
		public static final String GetConfirmOrder = "GetConfirmOrder/";
		public static final String SubmitOrder = "SubmitOrder/";
		public static final String PayOrder = "PayOrder/";
		public static final String SuccessOrder = "SuccessOrder/";
		public static final String DeleteAllCollectedGoods = "DeleteAllCollectedGoods/";
		public static final String SetDefaultAddr = "SetDefaultAddr/";
		public static final String GetOrderList = "GetOrderList/";
		public static final String DeleteShippingAddr = "DeleteShippingAddr/";
		public static final String PayCreateConfirmOrderByCart  = "PayCreateConfirmOrderByCart/";
		public static final String GetAllShippingAddr = "GetAllShippingAddr/";
		public static final String GetSellerShopInfo = "GetSellerShopInfo/";
		public static final String GetShopClassListForSelectClass = "GetShopClassListForSelectClass/";
		public static final String GetMainShopClassType = "GetMainShopClassType/";
		public static final String GetMainShopProductList = "GetMainShopProductList/";
		public static final String GetSellerClassifyManage = "GetSellerClassifyManage/";
		public static final String AddSellerClassifyManage = "AddSellerClassifyManage/";
		public static final String UpdateSellerClassifyManage = "UpdateSellerClassifyManage/";
		public static final String DelSellerClassifyManage = "DelSellerClassifyManage/";

	};





	/**
	 * Values 0 to 5 are contiguous, so a code outside that range is not one of these.
	 */
	public class RET {
		/** 0 检查成功 */
		public static final int SUCCESS = 0;

		/** 1 传入的参数错误 */
		public static final int PARAMETERERROR = 1;

		/** 2 权限认证错误 */
		public static final int AUTHORITYERROR = 2;

		/** 3 服务器内部错误。数据库故障 */
		public static final int INSIDEERROR = 3;

		/** 4 其它错误(各接口定义) */
		public static final int OTHERERROR = 4;

		/** 5 无结果记录(各接口定义) */
		public static final int NORECORD = 5;
	};
}
