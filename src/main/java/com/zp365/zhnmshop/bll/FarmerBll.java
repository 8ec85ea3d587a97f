/*
 * Fetches the farmers near a coordinate and turns the JSON reply into FarmerListModel objects.
 * getShopList sends lat and lng as GET parameters. pareJson then sets the shared ret field from
 * the reply, passes the Result message to app.setHttpResult, and replaces the contents of the
 * caller's list only when ret is 0. The return value is ret, which stays 100 when no reply
 * arrives.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.FarmerListModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmerBll extends BaseBll{
	public String url;
	String TAG = "FarmerBll";
	public int ret = 100;
	public FarmerBll(Context context) {
		super(context);
	}
	
	public int getShopList(double lat,double lng,ArrayList<FarmerListModel> farmerlist){
		String json;
		ret = 100;
		url = "http://api.shop.example/api/Farmer/FarmerList/";
		Map<String, Object> rawParams = new LinkedHashMap<String, Object>();
		rawParams.put("lat",lat);
		rawParams.put("lng",lng);
		json = HttpURLConnectionUtil.ConnectionGet(app, rawParams, url);
		Log.d(TAG, "getDiZhiList: "+json);
		if (json != null) {
			pareJson(json, farmerlist);
		}
		return ret;
	}
	
	/**
	 * ret is not reset here, so on unparsable data this returns whatever code was last stored;
	 * getShopList resets it to 100 before calling.
	 */
	public int pareJson(String data,ArrayList<FarmerListModel> farmerlist){
		try{
			JSONObject jsonObjs = new JSONObject(data);
			ret = jsonObjs.getInt("ret");
			jsonObjs.getBoolean("Success");
			String Result = jsonObjs.getString("Result");
			app.setHttpResult(Result);
			if(ret ==0)
			{			
				// Cleared only on success, so a failure code leaves the previous farmers in the
				// list.
				farmerlist.clear();
				JSONArray jsonarray = jsonObjs.getJSONArray("Content");
				Log.d(TAG, "pareJson:json "+jsonarray);
				for  (int i  =  0 ; i  <  jsonarray.length();  i ++ )
				{   
					JSONObject jsonobj = jsonarray.getJSONObject(i);
					FarmerListModel farmer = new FarmerListModel();
					// Every field is guarded by isNull, which is true for both an absent key and a
					// JSON null. Sparse records therefore still become models with default values.
					// Only a value of the wrong type throws and stops the loop.
					if(!jsonobj.isNull("FarmerID")){
						farmer.setFarmerID(jsonobj.getInt("FarmerID"));
					}
					if(!jsonobj.isNull("FarmerName")){
						farmer.setFarmerName(jsonobj.getString("FarmerName"));
					}
					
					if(!jsonobj.isNull("Address")){
						farmer.setAddress(jsonobj.getString("Address"));
					}
					if(!jsonobj.isNull("Logo")){
						farmer.setLogo(jsonobj.getString("Logo"));
					}
					if(!jsonobj.isNull("Lng_baidu")){
						farmer.setLng_baidu(jsonobj.getString("Lng_baidu"));
					}
					if(!jsonobj.isNull("Lat_baidu")){
						farmer.setLat_baidu(jsonobj.getString("Lat_baidu"));
					}
					if(!jsonobj.isNull("Tel")){
						farmer.setTel(jsonobj.getString("Tel"));
					}
					if(!jsonobj.isNull("Manager")){
						farmer.setManager(jsonobj.getString("Manager"));
					}
					if(!jsonobj.isNull("ManagerPhone")){
						farmer.setManagerPhone(jsonobj.getString("ManagerPhone"));
					}
					if(!jsonobj.isNull("CreateTime")){
						farmer.setCreateTime(jsonobj.getString("CreateTime"));
					}
					if(!jsonobj.isNull("UpdateTime")){
						farmer.setUpdateTime(jsonobj.getString("UpdateTime"));
					}
					if(!jsonobj.isNull("IsDeleted")){
						farmer.setDeleted(jsonobj.getBoolean("IsDeleted"));
					}
					if(!jsonobj.isNull("FarmerInfo")){
						farmer.setFarmerInfo(jsonobj.getString("FarmerInfo"));
					}
					if(!jsonobj.isNull("UpdateTime")){
						farmer.setUpdateTime(jsonobj.getString("UpdateTime"));
					}
					if(!jsonobj.isNull("IsDeleted")){
						farmer.setDeleted(jsonobj.getBoolean("IsDeleted"));
					}
					if(!jsonobj.isNull("BoothNumber")){
						farmer.setBoothNumber(jsonobj.getString("BoothNumber"));
					}
					// Distance and SendScope must be numeric when present, or getInt throws and
					// the remaining records are dropped.
					if(!jsonobj.isNull("Distance")){
						farmer.setDistance(jsonobj.getInt("Distance"));
					}
					if(!jsonobj.isNull("s_Shops")){
						farmer.setS_Shops(jsonobj.getString("s_Shops"));
					}
					if(!jsonobj.isNull("UrlPrefix")){
						farmer.setUrlPrefix(jsonobj.getString("UrlPrefix"));
					}
					if(!jsonobj.isNull("nmsc_FarmerStaffs")){
						farmer.setNmsc_FarmerStaffs(jsonobj.getString("nmsc_FarmerStaffs"));
					}
					if(!jsonobj.isNull("SendScope")){
						farmer.setSendScope(jsonobj.getInt("SendScope"));
						Log.d(TAG, "pareJsonSendScope: "+jsonobj.getInt("SendScope"));
					}else{
						Log.d(TAG, "pareJsonSendScope: ");
					}
					farmerlist.add(farmer);
			 
					Log.d(TAG, "pareJson: "+i);
				}			
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ret;
	}
}
