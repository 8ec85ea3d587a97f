/*
 * Fetches the home-screen lists: product pages, product categories, a shop's featured categories
 * and products, shop categories, and shops. Each JSON reply is parsed into an ArrayList the caller
 * supplies. Every public getter resets the shared ret field to 100 and builds an ordered parameter
 * map. It calls HttpURLConnectionUtil.ConnectionGet and, for a non-null reply, hands it to the
 * matching pareJson variant. Each parser reads "ret", "Success" and "Result", passes the last two
 * to app, and unpacks "Content" only when ret is 0. pareJson9, the list form of pareJson1 and
 * pareJson3 clear the list first. pareJson, pareJson6 and pareJson4 append to it.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.ClassTypeModel;
import com.zp365.zhnmshop.model.DianPuListModel;
import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.model.ShopClassTypeModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBll extends BaseBll {
	String TAG = "HomeBll";
	public String url;
	/**
	 * Public and shared by all requests on this instance; 100 means no reply was parsed, otherwise
	 * it holds the server's last "ret" value.
	 */
	public int ret = 100;

	public HomeBll(Context context) {
		super(context);
	}
	
	/**
	 * 获得商品列表
	 * @param modellist  返回结果数据
	 */
	public int getGoodsList(int farmerID,int pagesize,int pageindex,ArrayList<ShangPinListModel> modellist){
		// Reset first so a null reply reports 100 instead of the previous call's code.
		ret = 100;
		url = "http://api.shop.example/api/Home/GetGoodsList/";
		// LinkedHashMap keeps parameters in insertion order for whatever iterates the map.
		Map<String,Object> params = new LinkedHashMap<>();
		params.put("FarmerID",farmerID);
		params.put("PageSize",pagesize);
		params.put("PageIndex",pageindex);
		String data =  HttpURLConnectionUtil.ConnectionGet(app,params,url);
		Log.d(TAG, "getGoodsList: "+data);
		if(data != null ){
			// pareJson appends, so successive PageIndex calls with the same list accumulate pages;
			// callers clear the list themselves when they want a fresh result.
			pareJson(data,modellist);
		}
		
		return ret;
	}
	
	/**
	 * 按分类获取商品列表
	 */
	public int getTypeGoodsList(int farmerID, int pagesize,int pageindex,int type,String path,ArrayList<ShangPinListModel> modellist){
		// Same endpoint as getGoodsList, with the sort value sent as SearchSortEnum and the
		// category path as ClassPath, both passed through unchanged.
		ret = 100;
		url = "http://api.shop.example/api/Home/GetGoodsList/";
		Map<String,Object> params = new LinkedHashMap<>();
		params.put("FarmerID",farmerID);
		params.put("PageSize",pagesize);
		params.put("PageIndex",pageindex);
		params.put("SearchSortEnum",type);
		params.put("ClassPath",path);
		String data =  HttpURLConnectionUtil.ConnectionGet(app,params,url);
		Log.d(TAG, "getGoodsList: "+data);
		if(data != null ){
			pareJson(data,modellist);
		}
		return ret;
	}
	/**
	 * 搜索框搜索商品
	 */
	public int getTypeGoodsList(String ProductName,int farmerID, int pagesize,int pageindex,ArrayList<ShangPinListModel> modellist){
		// Search overload distinguished by its leading String; it adds ProductName and appends
		// through the same pareJson.
		ret = 100;
		url = "http://api.shop.example/api/Home/GetGoodsList/";
		Map<String,Object> params = new LinkedHashMap<>();
		params.put("FarmerID",farmerID);
		params.put("ProductName",ProductName);
		params.put("PageSize",pagesize);
		params.put("PageIndex",pageindex);
		String data =  HttpURLConnectionUtil.ConnectionGet(app,params,url);
		Log.d(TAG, "getGoodsList: "+data);
		if(data != null ){
			pareJson(data,modellist);
		}
		return ret;
	}
	
	/**
	 * 获取所有商品分类
	 */
	public int getGoodsType(ArrayList<ClassTypeModel> modellist){
		ret = 100;
		url = "http://api.shop.example/api/Home/GetGoodsType/";
		Map<String,Object> params = new LinkedHashMap<>();
		// No parameters are sent; the empty map is still passed to ConnectionGet.
		String data =  HttpURLConnectionUtil.ConnectionGet(app,params,url);
		Log.d(TAG, "getGoodsList: "+data);
		if(data != null ){
			// The ClassTypeModel list selects the two-argument pareJson1 overload, which clears
			// modellist before filling it.
			pareJson1(data,modellist);
		}
		return ret;
	}
	
	/**
	 * 所有主打商品分类
	 */
	public int getMainShopClassType(ArrayList<ClassTypeModel> modellist){
		ret = 100;
		url = "http://api.shop.example/api/Shop/GetMainShopClassType/";
		Map<String,Object> params = new LinkedHashMap<>();
		String data =  HttpURLConnectionUtil.ConnectionGet(app,params,url);
		Log.d(TAG, "getGoodsList: "+data);
		if(data != null ){
			// pareJson6 appends the featured categories and then puts a synthetic "全部" entry at
			// the front.
			pareJson6(data,modellist);
		}
		return ret;
	}

	/**
	 * 根据主打商品分类获取商品列表
	 */
	public int  getMainShopProductList(int ShopID,int ClassID, int PageSize,int PageIndex,ArrayList<ShangPinListModel> modellist){
		ret = 100;
		url = "http://api.shop.example/api/Shop/GetMainShopProductList/";
		Map<String,Object> params = new LinkedHashMap<>();
		params.put("ShopID",ShopID);
		params.put("PageSize",PageSize);
		params.put("PageIndex",PageIndex);
		// ClassID goes out as CustomCatId, matching the CustomCatID that pareJson6 stores as
		// ClassID; choosing the "全部" entry sends 0.
		params.put("CustomCatId",ClassID);
		String data =  HttpURLConnectionUtil.ConnectionGet(app,params,url);
		Log.d(TAG, "GetMainShopProductList: "+data);
		if(data != null ){
			// pareJson9 clears modellist first, so each call replaces the list rather than
			// extending it.
			pareJson9(data,modellist);
		}
		return ret;
	}
	
	/**
	 * 获取店铺分类
	 */
	public int getShopClassList(ArrayList<ShopClassTypeModel> modellist){
		ret = 100;
		url = "http://api.shop.example/api/Shop/GetShopClassList/";
		Map<String,Object> params = new LinkedHashMap<>();
		String data =  HttpURLConnectionUtil.ConnectionGet(app,params,url);
		Log.d(TAG, "getGoodsList: "+data);
		if(data != null ){
			// pareJson3 clears modellist before filling it with shop categories.
			pareJson3(data,modellist);
		}
		return ret;
	}
	/**
	 * 获取店铺列表
	 * @param type 商铺排序
	 */
	public int getShopList(int farmerID,int pageindex,int pagesize,int catId,int type,ArrayList<DianPuListModel> modellist){
		ret = 100;
		url = "http://api.shop.example/api/Shop/GetShopList/";
		Map<String,Object> params = new LinkedHashMap<>();
		params.put("FarmerID",farmerID);
		params.put("PageIndex",pageindex);
		params.put("PageSize",pagesize);
		params.put("CatID",catId);
		// The sort choice is forwarded as SearchShopListSortEnum.
		params.put("SearchShopListSortEnum",type);
		String data =  HttpURLConnectionUtil.ConnectionGet(app,params,url);
		Log.d(TAG, "getShopList: "+data);
		if(data != null ){
			// pareJson4 appends without clearing, so paging calls accumulate shops.
			pareJson4(data,modellist);
		}
		return ret;
	}

	/**
	 * 获取子集分类
	 */
	public int getGoodsTypeList(int id, int page_size, int pageoder,ArrayList<ClassTypeModel> modellist){
		ret = 100;
		url = "http://api.shop.example/api/Home/GetGoodsTypeList/";
		Map<String,Object> params = new LinkedHashMap<>();
		params.put("Parent_ClassID",id);
		String data =  HttpURLConnectionUtil.ConnectionGet(app,params,url);
		Log.d(TAG, "getGoodsList: "+data);
		if(data != null ){
			// Reuses the category parser, so the child categories replace the list's previous
			// contents.
			pareJson1(data,modellist);
		}
		return ret;
	}


	/**
	 * 解析通用返回结果
	 */

	public int pareJson1(String data){
		// Unlike the list parsers, this one fills no collection; it only updates ret and passes
		// Success and Result to app.
		ret = 100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean Success = jsonObject.getBoolean("Success");
			String errMsg = jsonObject.getString("Result");
			app.setHttpResult(errMsg);
			app.setHttpSuccess(Success);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取商品列表 解析JSON数据
	 */
	
	public int pareJson(String data ,ArrayList<ShangPinListModel> modellist){
		ret = 100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean Success = jsonObject.getBoolean("Success");
			String errMsg = jsonObject.getString("Result");
			app.setHttpResult(errMsg);
			app.setHttpSuccess(Success);


			if(ret == 0){

				// Content is required here; if it is absent, getJSONArray throws, the catch leaves
				// ret at the server code, and nothing is added.
				JSONArray jsonArray = jsonObject.getJSONArray("Content");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					// Every item must carry an s_Shop object; if one lacks it, getJSONObject
					// throws and that item and all later items are skipped, while earlier items
					// stay in modellist.
					JSONObject jsonObject2 =jsonObject1.getJSONObject("s_Shop");
					ShangPinListModel shangPinListModel = new ShangPinListModel();

					// isNull is true for absent keys and JSON nulls alike, so missing optional
					// fields keep the model's defaults.
					if (!jsonObject1.isNull("ProductName"))
						shangPinListModel.setName(jsonObject1.getString("ProductName"));//商品名

					if (!jsonObject1.isNull("Pic"))
						shangPinListModel.setImagePath(jsonObject1.getString("Pic"));//商品图片

					if (!jsonObject1.isNull("SaleAmount"))
						shangPinListModel.setxiaoLiang(String.valueOf(jsonObject1.getInt("SaleAmount"))); //销售量

					if (!jsonObject1.isNull("RealPrice"))
						shangPinListModel.setsalePrice(jsonObject1.getString("RealPrice")); //商品价格

					if (!jsonObject1.isNull("MarketPrice"))
						shangPinListModel.setPrice(jsonObject1.getString("MarketPrice"));//商品市场价

					if (!jsonObject1.isNull("ProductID"))
						shangPinListModel.setProductID(jsonObject1.getString("ProductID")); //商品id

					if (!jsonObject1.isNull("ShopID"))
						shangPinListModel.setShopID(jsonObject1.getString("ShopID"));//店铺ID

					modellist.add(shangPinListModel);

					Log.d(TAG, "pareJson: "+i);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 获取主打商品列表 解析JSON数据
	 */

	public int pareJson9(String data ,ArrayList<ShangPinListModel> modellist){
		ret = 100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean Success = jsonObject.getBoolean("Success");
			String errMsg = jsonObject.getString("Result");
			app.setHttpResult(errMsg);
			app.setHttpSuccess(Success);

			if(ret == 0){
				// Cleared only after ret is 0, so a failed call keeps the previously shown
				// products.
				modellist.clear();
				JSONArray jsonArray = jsonObject.getJSONArray("Content");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					ShangPinListModel shangPinListModel = new ShangPinListModel();

					if (!jsonObject1.isNull("ProductName"))
						shangPinListModel.setName(jsonObject1.getString("ProductName"));//商品名

					if (!jsonObject1.isNull("Pic"))
						shangPinListModel.setImagePath(jsonObject1.getString("Pic"));//商品图片

					if (!jsonObject1.isNull("SaleAmount")) {
						shangPinListModel.setxiaoLiang(String.valueOf(jsonObject1.getInt("SaleAmount")));
						Log.d(TAG, "pareJson9: SaleAmount:"+jsonObject1.getInt("SaleAmount"));

					}//销售量

					if (!jsonObject1.isNull("RealPrice"))
						shangPinListModel.setsalePrice(jsonObject1.getString("RealPrice")); //商品价格

					if (!jsonObject1.isNull("MarketPrice"))
						shangPinListModel.setPrice(jsonObject1.getString("MarketPrice"));//商品市场价

					if (!jsonObject1.isNull("ProductID"))
						shangPinListModel.setProductID(jsonObject1.getString("ProductID")); //商品id

					if (!jsonObject1.isNull("ShopID"))
						shangPinListModel.setShopID(jsonObject1.getString("ShopID"));//店铺ID

					modellist.add(shangPinListModel);

					Log.d(TAG, "pareJson: "+i);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}




	/**
	 * 获取商品分类列表 解析JSON数据
	 */
	
	public int pareJson1(String data ,ArrayList<ClassTypeModel> modellist){
		ret = 100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean Success = jsonObject.getBoolean("Success");
			String errMsg = jsonObject.getString("Result");
			
			app.setHttpResult(errMsg);
			app.setHttpSuccess(Success);
			if(ret == 0){
				// Cleared before parsing; ClassID, ClassName, ClassPath and Parent_ClassID are all
				// required, so one incomplete item throws and leaves only the items before it.
				modellist.clear();
				JSONArray jsonArray = jsonObject.getJSONArray("Content");
				for(int i=0;i<jsonArray.length();i++){
					ClassTypeModel classtype = new ClassTypeModel();
					JSONObject jsonobj = jsonArray.getJSONObject(i);
					classtype.setClassID(jsonobj.getInt("ClassID"));//分类id

					classtype.setClassName(jsonobj.getString("ClassName")); //分类名称

					classtype.setClassPath(jsonobj.getString("ClassPath"));//分类路径
					classtype.setParent_ClassID(jsonobj.getInt("Parent_ClassID"));
					modellist.add(classtype);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}



	/**
	 * 获取店铺分类 解析JSON数据
	 */
	
	public int pareJson3(String data ,ArrayList<ShopClassTypeModel> modellist){
		ret = 100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean Success = jsonObject.getBoolean("Success");
			String errMsg = jsonObject.getString("Result");
			app.setHttpResult(errMsg); 
			app.setHttpSuccess(Success);
			if(ret == 0){
				modellist.clear();
				JSONArray jsonarray = jsonObject.getJSONArray("Content");
				for(int i=0;i<jsonarray.length();i++){
					ShopClassTypeModel classtype = new ShopClassTypeModel();
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					// CatID and CatName are both required; a missing one stops parsing after the
					// list was already cleared.
					classtype.setCatID(jsonobj.getInt("CatID"));//分类id

					classtype.setCatName(jsonobj.getString("CatName"));  //分类名称

					modellist.add(classtype);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取主打商品分类 解析JSON数据
	 */

	public int pareJson6(String data ,ArrayList<ClassTypeModel> modellist){
		ret = 100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean Success = jsonObject.getBoolean("Success");
			String errMsg = jsonObject.getString("Result");


			app.setHttpResult(errMsg);
			app.setHttpSuccess(Success);
			if(ret == 0){
				JSONArray jsonarray = jsonObject.getJSONArray("Content");
				for(int i=0;i<jsonarray.length();i++){
					ClassTypeModel classtype = new ClassTypeModel();
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					// Featured categories map CustomCatID, CustomCatName and ParentID onto the
					// general ClassTypeModel fields; ClassPath is not set.
					classtype.setClassID(jsonobj.getInt("CustomCatID"));//分类id

					classtype.setClassName(jsonobj.getString("CustomCatName"));//分类名称

					classtype.setParent_ClassID(jsonobj.getInt("ParentID"));//所属的父分类ID

					modellist.add(classtype);
				}
				// Example: Content holding three categories yields a list of four, with index 0
				// being ID 0 named "全部" and the three server entries after it. The entry is only
				// added when the whole loop finishes without an exception.
				ClassTypeModel classtype = new ClassTypeModel();
				classtype.setClassID(0);//分类id

				classtype.setClassName("全部");//分类名称


				modellist.add(0,classtype);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取店铺列表 解析JSON数据
	 */
	
	public int pareJson4(String data ,ArrayList<DianPuListModel> modellist){
		ret = 100;
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean Success = jsonObject.getBoolean("Success");
			String errMsg = jsonObject.getString("Result");
			
			app.setHttpResult(errMsg);
			app.setHttpSuccess(Success);
			if(ret == 0){
				JSONArray jsonarray = jsonObject.getJSONArray("Content");
				for(int i=0;i<jsonarray.length();i++){
					DianPuListModel shop = new DianPuListModel();
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					// ShopID, SaleCount, ShopName and ShopLogo are all required; a missing key
					// ends parsing and keeps only the shops already appended.
					shop.setDianpuNum(jsonobj.getInt("ShopID"));//店铺id
					// SaleCount fills both the order count and the sales figure, each converted to
					// text.
					shop.setOrderNum(String.valueOf(jsonobj.getInt("SaleCount")));
					shop.setType(jsonobj.getString("ShopName"));//店铺名称
					shop.setXiaoLiang(String.valueOf(jsonobj.getInt("SaleCount")));//店铺销量
					shop.setImagePath(jsonobj.getString("ShopLogo"));//店铺logo
					modellist.add(shop);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
