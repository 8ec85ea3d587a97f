/*
 * Sends three product-detail requests to the shop API: mark a product as collected, record that it
 * was browsed, and fetch its details. The replies are parsed from JSON. Each request method resets
 * the shared ret field to 100 and puts its parameters into an ordered map. It sends them through
 * HttpURLConnectionUtil and passes the reply to a parser only when the reply is non-null. The
 * parser replaces ret with the reply's "ret" value and hands the "Result" message to app. Callers
 * therefore get 100 when no reply came back or "ret" could not be read, and the server's code
 * otherwise.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.GoodsDetailModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailBll extends BaseBll {
	public String TAG;
	String url;
	/**
	 * Status of the most recent request on this instance; every request method writes it, so a
	 * later call on the same object replaces an earlier result.
	 */
	int ret = 100;
	public GoodsDetailBll(Context context) {
		super(context);
	}
	
	
	/**
	 * 收藏商品
	 */
	public int addCollectedGoods(String GoodsID,String ShopID,String skuID,String MemberID){
		// Reset before sending so a null reply returns 100 instead of the previous call's code.
		ret = 100;
		url = "http://api.shop.example/api/Member/AddCollectedGoods/";
		// LinkedHashMap keeps the parameters in insertion order whenever the map is iterated.
		Map<String,Object> params = new LinkedHashMap<>();
		params.put("GoodsID",GoodsID);
		params.put("ShopID",ShopID);
		params.put("skuID",skuID);
		params.put("MemberID",MemberID);
		String data =  HttpURLConnectionUtil.Connection(app,params,url,"AddCollectedGoods");
		Log.d(TAG, "addCollectedGoods: "+data);
		// A null reply skips parsing entirely, leaving ret at 100.
		if(data != null ){
			pareJson1(data);
		}
		return ret;
	}
	
	/**
	 * 添加浏览记录
	 */
	public int addBrowsedGoodsRecord(String GoodsID,String ShopID,String skuID,String MemberID){
		ret = 100;
		url = "http://api.shop.example/api/Member/AddBrowsedGoodsRecord/";
		Map<String,Object> params = new LinkedHashMap<>();
		params.put("GoodsID",GoodsID);
		params.put("ShopID",ShopID);
		params.put("skuID",skuID);
		params.put("MemberID",MemberID);
		// Same flow as addCollectedGoods; only the endpoint and the label string passed to
		// Connection differ.
		String data =  HttpURLConnectionUtil.Connection(app,params,url,"AddBrowsedGoodsRecord");
		Log.d(TAG, "addBrowsedGoodsRecord: "+data);
		if(data != null ){
			pareJson1(data);
		}
		return ret;
	}
	
	/**
	 * 添加收藏\\浏览商品 解析JSON数据
	 */
	
	public int pareJson1(String data ){
		// ret is assigned before "Success" and "Result" are read, so a reply missing either key
		// still returns the server code, but then app never receives the message; only the message
		// reaches app here, not the Success flag.
		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean Success = jsonObject.getBoolean("Success");
			String errMsg = jsonObject.getString("Result");
			app.setHttpResult(errMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前商品信息
	 * @param detailmodel 返回商品对象
	 */
	public int getGoodsDetail(String GoodsID,String ShopID,String MemberID,GoodsDetailModel detailmodel){
		ret = 100;
		url = "http://api.shop.example/api/Home/GetGoodsDetail/";
		Map<String,Object> params = new LinkedHashMap<>();
		params.put("GoodsID",GoodsID);
		params.put("ShopID",ShopID);
		params.put("MemberID",MemberID);
		// Unlike the two calls above, this one goes through ConnectionGet, which takes no label
		// string.
		String data =  HttpURLConnectionUtil.ConnectionGet(app,params,url);
		Log.d(TAG, "getGoodsDetail: "+data);
		if(data != null ){
			// Results are written into the caller's detailmodel in place; the int only reports
			// status.
			pareJson(data,detailmodel);
		}
		return ret;
	}
	
	/**
	 * 获取当前商品信息

	 */
	
	public int pareJson(String data ,GoodsDetailModel detailmodel ){

		try {
			JSONObject jsonObject = new JSONObject(data);
			ret = jsonObject.getInt("ret");
			boolean Success = jsonObject.getBoolean("Success");
			String errMsg = jsonObject.getString("Result"); //提示信息
			app.setHttpResult(errMsg);
			// Content is unpacked only for ret 0; any other code leaves detailmodel untouched.
			if(ret == 0){
				//解析json
				JSONObject json = jsonObject.getJSONObject("Content");
				GoodsDetailModel goodsDetailModel = new GoodsDetailModel();
				// isNull is true both for an absent key and for a JSON null, so every optional
				// field the reply lacks keeps whatever value detailmodel already held.
				if (!json.isNull("ProductName")){
					detailmodel.setProductName(json.getString("ProductName"));//商品名字
				}//JSON数据里面可能不存在该字段 不解析
				if(!json.isNull("IsGoodsCollected"))
					detailmodel.setGoodsCollected(json.getBoolean("IsGoodsCollected")); //是否被收藏
				if (!json.isNull("MarketPrice"))
					detailmodel.setMarketPrice(json.getDouble("MarketPrice")); //市场价

				if (!json.isNull("RealPrice"))
					detailmodel.setRealPrice(json.getDouble("RealPrice")); //站点价

				if (!json.isNull("Amount"))
					detailmodel.setAmount(json.getInt("Amount")); //库存数量
				if (!json.isNull("SaleAmount"))
					detailmodel.setSaleAmount(json.getInt("SaleAmount")); //销售数量
				if (!json.isNull("ViewCount"))
					detailmodel.setViewCount(json.getInt("ViewCount")); //浏览量
				if (!json.isNull("EvaluationCount"))
					detailmodel.setEvaluationCount(json.getInt("EvaluationCount")); //评论数

				if (!json.isNull("DefaultPic"))
					detailmodel.setDefaultPic(json.getString("DefaultPic")); //默认首图
				if (!json.isNull("Info"))
					detailmodel.setInfo(json.getString("Info")); //商品详情描述
				if (!json.isNull("DistributionPrice"))
					detailmodel.setDistributionPrice(json.getDouble("DistributionPrice"));//分销价格
				// Lists and nested objects are stored as raw JSONArray/JSONObject values for later
				// code to unpack.
				if (!json.isNull("PicList"))
					detailmodel.setPicList(json.getJSONArray("PicList")); //商品轮播图
				if (!json.isNull("ProductSkuList"))
					detailmodel.setProductSkuList(json.getJSONArray("ProductSkuList")); //查询商品SKUList
				if (!json.isNull("ProductSkuDetailList"))
					detailmodel.setProductSkuDetailList(json.getJSONArray("ProductSkuDetailList")); //匹配详情SKU
				if (!json.isNull("ProductShop"))
					detailmodel.setProductShop(json.getJSONObject("ProductShop")); //店铺信息
				if (!json.isNull("MemberEvaluation"))
					detailmodel.setMemberEvaluation(json.getJSONObject("MemberEvaluation")); //商品评论
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
