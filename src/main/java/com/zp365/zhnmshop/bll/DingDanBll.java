/*
 * Calls the order endpoints to fetch a page of orders and to close, complete or pay a sub-order.
 * Each request method sets ret to 100, sends a LinkedHashMap of parameters through
 * HttpURLConnectionUtil, and lets one of three parsers overwrite ret if a body arrives. The
 * methods ignore the parser's return value and return the field instead. The parsers also pass the
 * server's Success flag to app.setHttpSuccess and a message or payload to app.setHttpResult, which
 * callers read after the call.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.OderListModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDanBll extends BaseBll {
	public String url;
	String TAG = "DingDanBll";
	public int ret = 100;
	public DingDanBll(Context context) {
		super(context);
	}
	
	/**
	 * Returns 100 when no body arrives and otherwise the server code. Orders are appended to
	 * modellist, which is never cleared here, so successive PageIndex values accumulate in one
	 * list unless the caller clears it.
	 */
	public int getOrderList(String OrderID,String MemberID,int Status,String PayWay,int PageSize,int PageIndex,ArrayList<OderListModel> modellist){
		String json;
		ret=100;
		url = "http://api.shop.example/api/Order/GetOrderList/";
		Map<String, Object> rawParams = new LinkedHashMap<String, Object>();
		rawParams.put("OrderID",OrderID);
		rawParams.put("MemberID", MemberID);
		rawParams.put("Status", Status);
		rawParams.put("PageSize", PageSize);
		rawParams.put("PageIndex", PageIndex);
		json = HttpURLConnectionUtil.ConnectionGet(app, rawParams, url);
		Log.d(TAG, "getOrderList: "+json);
		if(json!=null){
			pareJson(json,modellist);
		}
		return ret;
	}
	
	public int closeOrder(String subOrderId,String MemberID){
		String json;
		ret=100;
		url = "http://api.shop.example/api/Order/CloseOrder/";
		Map<String, Object> rawParams = new LinkedHashMap<String, Object>();
		rawParams.put("subOrderId",subOrderId);
		rawParams.put("MemberID",MemberID);
		json = HttpURLConnectionUtil.Connection(app, rawParams, url, "CloseOrder/");
		Log.d(TAG, "closeOrder: "+json);
		if(json!=null){
			pareJson1(json);
		}
		return ret;
	}
	
	public int SuccessOrder(String subOrderId,String MemberID){
		String json;
		ret=100;
		url = "http://api.shop.example/api/Order/SuccessOrder/";
		Map<String, Object> rawParams = new LinkedHashMap<String, Object>();
		rawParams.put("subOrderId",subOrderId);
		rawParams.put("MemberID",MemberID);		
		json = HttpURLConnectionUtil.Connection(app, rawParams, url, "SuccessOrder");
		Log.d(TAG, "deleteFromMyShoppingCart: "+json);
		if(json!=null){
			pareJson1(json);
		}
		return ret;
	}
	public int PayOrder(String subOrderId){
		String json;
		ret=100;
		url = "http://api.shop.example/api/Order/PayOrder/";
		Map<String, Object> rawParams = new LinkedHashMap<String, Object>();
		rawParams.put("subOrderId",subOrderId);
		json = HttpURLConnectionUtil.Connection(app, rawParams, url, "PayOrder");
		Log.d(TAG, "deleteFromMyShoppingCart: "+json);
		if(json!=null){
			pareJson11(json);
		}
		return ret;
	}
	/**
	 * On ret 0 this stores the Content value in app.setHttpResult, unlike pareJson1, which stores
	 * Result. Content must be present even on a failure code. If it is missing, the exception
	 * leaves ret at the server code and skips setHttpResult, though setHttpSuccess has already
	 * run.
	 */
	public int pareJson11(String data){
		ret = 100;
		try{
			JSONObject jsonobj = new JSONObject(data);
			ret = jsonobj.getInt("ret");
			boolean result = jsonobj.getBoolean("Success");
			app.setHttpSuccess(result);
			jsonobj.getString("Result");
			String Content = jsonobj.getString("Content");
			if(ret==0)
			{   
				app.setHttpResult(Content);
			}	
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * If Success or Result is missing, the exception fires after ret is set. The server code is
	 * still returned, but neither app setter runs.
	 */
	public int pareJson1(String data){
		ret = 100;
		try{
			JSONObject jsonobj = new JSONObject(data);
			ret = jsonobj.getInt("ret");
			boolean result = jsonobj.getBoolean("Success");
			String errmsg = jsonobj.getString("Result");
			app.setHttpResult(errmsg);
			app.setHttpSuccess(result);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Every order field, plus the nested ShopObj and its three fields, is required. A missing one
	 * throws, stops the loop, and leaves the orders parsed so far in modellist with ret still 0.
	 */
	public int pareJson(String data,ArrayList<OderListModel> modellist){
		ret = 100;
		try{
			JSONObject jsonobj = new JSONObject(data);
			ret = jsonobj.getInt("ret");
			boolean result = jsonobj.getBoolean("Success");
			String errmsg = jsonobj.getString("Result");
			app.setHttpResult(errmsg);
			app.setHttpSuccess(result);
			if(ret==0)
			{
				OderListModel order;
				JSONArray jsonarray= jsonobj.getJSONArray("Content");
				for(int i=0;i<jsonarray.length();i++){
					order = new OderListModel();
					JSONObject orderObj = jsonarray.getJSONObject(i);
					order.setSubOrderID(orderObj.getString("SubOrderID"));
					order.setOrderID(orderObj.getString("OrderID"));
					order.setShopID(orderObj.getString("ShopID"));
					order.setShopName(orderObj.getString("ShopName"));
					order.setDistribution(orderObj.getString("Distribution"));
					order.setDistributionPrice((orderObj.getDouble("DistributionPrice")));
					order.setBuyQuantity((orderObj.getInt("BuyQuantity")));
					order.setTotalAmount(orderObj.getDouble("TotalAmount"));
					order.setDescription(orderObj.getString("Description"));
					order.setMessages(orderObj.getString("Messages"));
					order.setStatus(orderObj.getInt("Status"));
					order.setCreateDt(orderObj.getString("CreateDt"));
					order.setShippingDt(orderObj.getString("ShippingDt"));
					// Item details are stored unparsed as the JSONArray itself.
					order.setOrderItemObjs(orderObj.getJSONArray("OrderItemObjs"));
					order.setShippingAddrID(orderObj.getString("ShippingAddrID"));
					order.setShippingAddr(orderObj.getString("ShippingAddr"));
					order.setReceiverName(orderObj.getString("ReceiverName"));
					order.setReceiverMobileNo(orderObj.getString("ReceiverMobileNo"));
					order.setPostCode(orderObj.getString("PostCode"));
					JSONObject shopObj = orderObj.getJSONObject("ShopObj");
					order.setShopImagLogo(shopObj.getString("ShopLogo"));
					// SaleCount is read as an int and stored as its decimal string, so 42 becomes
					// "42".
					order.setShopSaleCount(String.valueOf(shopObj.getInt("SaleCount")));
					order.setShopTel(shopObj.getString("Tel"));
					
					modellist.add(order);			
				}
				
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ret;
	}
}
