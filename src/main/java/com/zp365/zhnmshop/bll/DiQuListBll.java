/*
 * Calls the Member endpoints that return region lists and the one that adds a shipping address.
 * getProvinceList, getCityList and getAreaList request a list, with the city and area calls
 * passing the parent id as pid, and let pareJson fill the caller's list. addShippingAddr forwards
 * the address fields and lets pareJsons read only the status. Both parsers store the server's
 * Result text on the application through setHttpResult and return the server's ret; 100 means no
 * reply was parsed.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.model.GetDiQuListModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取地区数据信息 、添加地址信息管理信息*/
public class DiQuListBll extends BaseBll {
    /**
     * url and ret are instance fields that every call rewrites. On a shared instance, their values
     * belong to the most recent call.
     */
    String url;
     int ret = 100;

    public DiQuListBll(Context context) {
        super(context);
    }

    public int addShippingAddr(Map<String, Object> addrParams) {
        // Resetting to 100 means that a null reply returns 100 instead of the previous call's
        // code.
        ret = 100;
        url = URL + Member + AddShippingAddr;
        String strResult;
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        // Copies 18 named fields. A key absent from addrParams becomes a null value in param, and
        // keys in addrParams that are not named here are not sent. LinkedHashMap keeps the order
        // shown.
        Object AddrID = addrParams.get("AddrID");
        Object ProvinceID = addrParams.get("ProvinceID");
        Object MemberID = addrParams.get("MemberID");
        Object CityID = addrParams.get("CityID");
        Object AreaID = addrParams.get("AreaID");
        Object Country = addrParams.get("Country");
        Object Province = addrParams.get("Province");
        Object City = addrParams.get("City");
        Object Area = addrParams.get("Area");
        Object DetailAddr = addrParams.get("DetailAddr");
        Object PostCode = addrParams.get("PostCode");
        Object ReceiverName = addrParams.get("ReceiverName");
        Object ReceiverMobileNo = addrParams.get("ReceiverMobileNo");
        Object ReceiverPhoneNo = addrParams.get("ReceiverPhoneNo");
        Object IsDefaultAddr = addrParams.get("IsDefaultAddr");
        Object ConfirmOrderID = addrParams.get("ConfirmOrderID");
        Object Lat_baidu = addrParams.get("Lat_baidu");
        Object Lng_baidu = addrParams.get("Lng_baidu");
        param.put("AddrID", AddrID);
        param.put("ProvinceID", ProvinceID);
        param.put("MemberID", MemberID);
        param.put("CityID", CityID);
        param.put("AreaID", AreaID);
        param.put("Country", Country);
        param.put("Province", Province);
        param.put("City", City);
        param.put("Area", Area);
        param.put("DetailAddr", DetailAddr);
        param.put("PostCode", PostCode);
        param.put("ReceiverName", ReceiverName);
        param.put("ReceiverMobileNo", ReceiverMobileNo);
        param.put("ReceiverPhoneNo", ReceiverPhoneNo);
        param.put("IsDefaultAddr", IsDefaultAddr);
        param.put("ConfirmOrderID", ConfirmOrderID);

        param.put("Lat_baidu", Lat_baidu);
        param.put("Lng_baidu", Lng_baidu);

        strResult = HttpURLConnectionUtil.Connection(app, param, url,"AddShippingAddr");
        if (strResult != null) {
            ret = pareJsons(strResult);
        }
        return ret;
    }

    /**
     * The caller supplies the list to fill. The return value is the status code, not a count.
     */
    public int getProvinceList(ArrayList<GetDiQuListModel> getDiQuListModel) {
        ret = 100;
        url = URL + Member + GetProvinceList;
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        String strResult = HttpURLConnectionUtil.ConnectionGet(app, param, url);
        if (strResult != null) {
            pareJson(strResult, getDiQuListModel);
        }
        return ret;
    }

    public int getCityList(String ProvinceID, ArrayList<GetDiQuListModel> getDiQuListModel) {
        ret = 100;
        url = URL + Member + GetCityList;
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        // pid carries the parent id: a province id here, and a city id in getAreaList.
        param.put("pid", ProvinceID);
        String strResult = HttpURLConnectionUtil.ConnectionGet(app, param, url);
        if (strResult != null) {
            pareJson(strResult, getDiQuListModel);
        }
        return ret;
    }

    public int getAreaList(String CityID, ArrayList<GetDiQuListModel> getDiQuListModel) {
        ret = 100;
        url = URL + Member + GetDistrictList;
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("pid", CityID);
        String strResult = HttpURLConnectionUtil.ConnectionGet(app, param, url);
        if (strResult != null) {
            pareJson(strResult, getDiQuListModel);
        }
        return ret;
    }

    public int pareJson(String Result, List<GetDiQuListModel> getDiQuListModel) {
        try {
            JSONObject jsObject = new JSONObject(Result);
            boolean Success = jsObject.getBoolean("Success");
            // Reading "Success" can throw before ret is set, in which case ret keeps the 100 set
            // by the caller. Because ret is assigned before "Result" is read, a missing "Result"
            // still leaves the server's code in ret.
            ret = jsObject.getInt("ret");
            String StrResult = jsObject.getString("Result");
            app.setHttpResult(StrResult);
            if (ret == 0) {
                JSONArray areas = jsObject.getJSONArray("Content");
                // The list is cleared only when ret is 0, so on a non-zero code the caller's list
                // keeps its old contents. An exception partway through the loop leaves the list
                // partly filled.
                getDiQuListModel.clear();
                for (int i = 0; i < areas.length(); i++) {
                    JSONObject item = areas.getJSONObject(i);
                    GetDiQuListModel model = new GetDiQuListModel();
                    // getString and getInt throw JSONException on a missing field, which ends the
                    // loop at that entry.
                    model.setAreaID(item.getString("AreaID"));
                    model.setAreaName(item.getString("AreaName"));
                    model.setAreaLevel(item.getInt("AreaLevel"));
                    model.setPID(item.getInt("PID"));
                    model.setSorting(item.getInt("Sorting"));
                    getDiQuListModel.add(model);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Used where only the status matters: it returns ret and records the Result message, without
     * reading any content.
     */
    public int pareJsons(String Result) {
        try {
            JSONObject jsObject = new JSONObject(Result);
            boolean Success = jsObject.getBoolean("Success");
            ret = jsObject.getInt("ret");
            String StrResult = jsObject.getString("Result");
            app.setHttpResult(StrResult);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return ret;
    }

}
