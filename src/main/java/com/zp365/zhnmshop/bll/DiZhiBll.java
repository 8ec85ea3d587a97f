/*
 * Wraps the shipping-address endpoints for listing, setting the default, deleting and updating a
 * member's addresses. Each request method resets the shared ret field to 100 and builds an ordered
 * parameter map. It sends the map through HttpURLConnectionUtil, using a GET for the list and
 * Connection for the rest, and parses any body with pareJson or pareJson1. The server's ret code
 * becomes the return value, and the server's Result string goes to app.setHttpResult, so callers
 * read the outcome from both. Overlapping calls on one instance share and overwrite ret.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiZhiBll extends BaseBll {
	public String url;
	public String TAG = "DiZhiBll";
	/**
	 * Last status code seen; 100 means no parsed response, and every request method restores it
	 * before sending.
	 */
	public int ret = 100;
	public DiZhiBll(Context context) {
		super(context);
	}
	public int getDiZhiList(String MemberID,ArrayList<DiZhiListModel> modelList){
		String json;
		ret = 100;
		int result = ret;
		url = "http://api.shop.example/api/Member/GetAllShippingAddr/";
		Map<String, Object> rawParams = new LinkedHashMap<String, Object>();
		rawParams.put("MemberID", MemberID);
		json = HttpURLConnectionUtil.ConnectionGet(app, rawParams, url);
		// A null body leaves result at 100 and leaves modelList exactly as the caller passed it.
		if(json!=null){
			result = pareJson(json,modelList);
		}
		return result;
	}
	
	public int setDefaultAddr(String AddrID,String menberid){
		String json;
		ret = 100;
		int result = ret;
		url = "http://api.shop.example/api/Member/SetDefaultAddr/";
		Map<String, Object> rawParams = new LinkedHashMap<String, Object>();
		rawParams.put("AddrID", AddrID);
		rawParams.put("MemberID", menberid);
		json = HttpURLConnectionUtil.Connection(app, rawParams, url, "SetDefaultAddr");
		if(json!=null){
			result = pareJson1(json);
		}
		return result;
	}
	
	public int deleteShippingAddr(String AddrID){
		String json;
		ret = 100;
		int result = ret;
		url = "http://api.shop.example/api/Member/DeleteShippingAddr/";
		Map<String, Object> rawParams = new LinkedHashMap<String, Object>();
		rawParams.put("AddrID", AddrID);
		json = HttpURLConnectionUtil.Connection(app, rawParams, url, "DeleteShippingAddr");
		if(json!=null){
			result = pareJson1(json);
		}
		return result;
	}
	
	/**
	 * Only the keys listed below are forwarded, in this fixed order. A key absent from rawParams
	 * is sent with a null value, because Map.get returns null for it.
	 */
	public int updateShippingAddr(Map<String, Object> rawParams){		
		String json;
		ret = 100;
		int result = ret;
		url = "http://api.shop.example/api/Member/UpdateShippingAddr/";
		Map<String, Object> param = new LinkedHashMap<String, Object>();
		param.put("AddrID",rawParams.get("AddrID"));
		param.put("ProvinceID",rawParams.get("ProvinceID"));
		param.put("MemberID",rawParams.get("MemberID"));
		param.put("CityID",rawParams.get("CityID"));
		param.put("AreaID",rawParams.get("AreaID"));
		param.put("Country",rawParams.get("Country"));
		param.put("Province",rawParams.get("Province"));
		param.put("City",rawParams.get("City"));
		param.put("Area",rawParams.get("Area"));
		param.put("DetailAddr",rawParams.get("DetailAddr"));
		param.put("PostCode",rawParams.get("PostCode"));
		param.put("ReceiverName",rawParams.get("ReceiverName"));
		param.put("ReceiverMobileNo",rawParams.get("ReceiverMobileNo"));
		param.put("ReceiverPhoneNo",rawParams.get("ReceiverPhoneNo"));
		param.put("IsDefaultAddr",rawParams.get("IsDefaultAddr"));
		param.put("ConfirmOrderID",rawParams.get("ConfirmOrderID"));
		param.put("Lat_baidu",rawParams.get("Lat_baidu"));
		param.put("Lng_baidu",rawParams.get("Lng_baidu"));
		json = HttpURLConnectionUtil.Connection(app, param, url, "UpdateShippingAddr");
		if(json!=null){
			result = pareJson1(json);
		}
		return result;
	}
	/**
	 * Returns the server's ret, or the previous ret if the body is not valid JSON. Success must be
	 * present even though its value is ignored. If Success or Result is missing, the exception
	 * skips setHttpResult while ret already holds the server code.
	 */
	public int pareJson1(String data){
		try{
			JSONObject jsonObjs = new JSONObject(data);
			ret = jsonObjs.getInt("ret");
			jsonObjs.getBoolean("Success");
			String Result = jsonObjs.getString("Result");
			app.setHttpResult(Result);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Fills modelList only when ret is 0; on any other code the caller's existing entries stay.
	 * Every field except the two coordinates is required. A missing field throws, which ends the
	 * loop, keeps the entries added so far, and returns 0.
	 */
	public int pareJson(String data,List<DiZhiListModel> modelList){
		try{
			JSONObject jsonObjs = new JSONObject(data);
			ret = jsonObjs.getInt("ret");
			jsonObjs.getBoolean("Success");
			String Result = jsonObjs.getString("Result");
			app.setHttpResult(Result);
			if(ret==0)
			{
				JSONArray jary = jsonObjs.getJSONArray("Content");
				modelList.clear();
				for(int i=0;i<jary.length();i++){
					DiZhiListModel diZhiListModel = new DiZhiListModel();
					JSONObject jsonObj = jary.getJSONObject(i);
					diZhiListModel.setAddrID(jsonObj.getString("AddrID"));
					diZhiListModel.setArea(jsonObj.getString("Area"));
					diZhiListModel.setAreaID(jsonObj.getString("AreaID"));
					diZhiListModel.setCity(jsonObj.getString("City"));
					diZhiListModel.setCityID(jsonObj.getString("CityID"));
					diZhiListModel.setConfirmOrderID(jsonObj.getString("ConfirmOrderID"));
					diZhiListModel.setCountry(jsonObj.getString("Country"));
					diZhiListModel.setDefaultAddr(jsonObj.getInt("IsDefaultAddr"));
					diZhiListModel.setProvinceID(jsonObj.getString("ProvinceID"));
					diZhiListModel.setProvince(jsonObj.getString("Province"));
					diZhiListModel.setDetailAddr(jsonObj.getString("DetailAddr"));
					diZhiListModel.setPostCode(jsonObj.getString("PostCode"));
					diZhiListModel.setReceiverName(jsonObj.getString("ReceiverName"));
					diZhiListModel.setReceiverMobileNo(jsonObj.getString("ReceiverMobileNo"));
					diZhiListModel.setReceiverPhoneNo(jsonObj.getString("ReceiverPhoneNo"));
					diZhiListModel.setMemberID(jsonObj.getString("MemberID"));
					// Coordinates may be null or absent, in which case the setter is skipped and
					// the model keeps its default.
					if(!jsonObj.isNull("Lat_baidu")){
						diZhiListModel.setLat_baidu(jsonObj.getString("Lat_baidu"));
					}
					if(!jsonObj.isNull("Lng_baidu")){
						diZhiListModel.setLng_baidu(jsonObj.getString("Lng_baidu"));
					}
				
					// the default address goes first
					if(diZhiListModel.isDefaultAddr()>0){
						// Inserting at index 0 shifts earlier entries right. For example, rows
						// A(0), B(1), C(0) end up as B, A, C, and with two defaults the later one
						// ends first.
						modelList.add(0,diZhiListModel);
					}else{
						modelList.add(diZhiListModel);
					}

					Log.d(TAG, "pareJson: "+i);
				}
				
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ret;
	}
}
