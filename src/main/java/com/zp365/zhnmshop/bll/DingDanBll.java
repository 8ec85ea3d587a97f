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
				OderListModel classtype;
				JSONArray jsonarray= jsonobj.getJSONArray("Content");
				for(int i=0;i<jsonarray.length();i++){
					classtype = new OderListModel();
					JSONObject jsonobj1 = jsonarray.getJSONObject(i);
					classtype.setSubOrderID(jsonobj1.getString("SubOrderID"));
					classtype.setOrderID(jsonobj1.getString("OrderID"));
					classtype.setShopID(jsonobj1.getString("ShopID"));
					classtype.setShopName(jsonobj1.getString("ShopName"));
					classtype.setDistribution(jsonobj1.getString("Distribution"));
					classtype.setDistributionPrice((jsonobj1.getDouble("DistributionPrice")));
					classtype.setBuyQuantity((jsonobj1.getInt("BuyQuantity")));
					classtype.setTotalAmount(jsonobj1.getDouble("TotalAmount"));
					classtype.setDescription(jsonobj1.getString("Description"));
					classtype.setMessages(jsonobj1.getString("Messages"));
					classtype.setStatus(jsonobj1.getInt("Status"));
					classtype.setCreateDt(jsonobj1.getString("CreateDt"));
					classtype.setShippingDt(jsonobj1.getString("ShippingDt"));
					classtype.setOrderItemObjs(jsonobj1.getJSONArray("OrderItemObjs"));
					classtype.setShippingAddrID(jsonobj1.getString("ShippingAddrID"));
					classtype.setShippingAddr(jsonobj1.getString("ShippingAddr"));
					classtype.setReceiverName(jsonobj1.getString("ReceiverName"));
					classtype.setReceiverMobileNo(jsonobj1.getString("ReceiverMobileNo"));
					classtype.setPostCode(jsonobj1.getString("PostCode"));
					JSONObject jsonobj2 = jsonobj1.getJSONObject("ShopObj");
					classtype.setShopImagLogo(jsonobj2.getString("ShopLogo"));
					classtype.setShopSaleCount(String.valueOf(jsonobj2.getInt("SaleCount")));
					classtype.setShopTel(jsonobj2.getString("Tel"));
					
					modellist.add(classtype);			
				}
				
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ret;
	}
}
