/*
 * Calls the mall API's member endpoints for collected goods and browsed goods, then parses each
 * JSON reply. Every public request method resets ret to 100, builds a parameter map whose keys
 * keep insertion order, and sends it through HttpURLConnectionUtil: a GET for the paged lists and
 * Connection for the writes. A non-null reply goes to one of three parsers. Each parser stores the
 * reply's Result text and Success flag on app and returns the reply's ret. The two list parsers
 * also append model objects to the caller's list.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.model.ShouCanListModel;
import com.zp365.zhnmshop.model.ZuJiListModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouCanListBll extends BaseBll {
    /**
     * url and ret are instance fields that every request method rewrites, so overlapping calls on
     * one instance share and overwrite them.
     */
    String url;
    public String TAG = "ShouCanListBll";
    /**
     * Callers get 100 when the HTTP helper returned null, or when the reply could not be parsed as
     * far as its "ret" key.
     */
    int ret = 100;
    public ShouCanListBll(Context context) {
        super(context);
    }

    /**
     * Appends to list_result without clearing it, so the caller decides whether an earlier page's
     * items stay in the list.
     */
    public int getShouCanList(String MemberID, int PageSize,int PageIndex,ArrayList<ShouCanListModel> list_result){
        ret = 100;
        url = "http://api.mallhost.example/api/Member/GetCollectedGoodsDetail/";
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("MemberID",MemberID);
        map.put("PageSize",PageSize);
        map.put("PageIndex",PageIndex);

        // A null reply skips parsing entirely, so the method returns 100 and app's result fields
        // keep their previous values.
        String result = HttpURLConnectionUtil.ConnectionGet(app, map, url);
        if(result!=null){
            pareJson(result,list_result);
        }
        return ret;
    }
    /**
     * Removes one collected record by its ID. The reply only updates ret and app's result fields,
     * through pareJson1.
     */
    public int deleteCollectedGoods(String ID){
        ret = 100;
        url = "http://api.mallhost.example/api/Member/DeleteCollectedGoods/";
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ID",ID);
        String result = HttpURLConnectionUtil.Connection(app, map, url,"DeleteCollectedGoods/");
        if(result!=null){
            pareJson1(result);
        }
        return ret;
    }
    /**
     * Sends only MemberID and uses the same status-only parsing as the single delete.
     */
    public int deleteAllCollectedGoods(String MemberID){
        ret = 100;
        url = "http://api.mallhost.example/api/Member/DeleteAllCollectedGoods/";
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("MemberID",MemberID);
        String result = HttpURLConnectionUtil.Connection(app, map, url,"DeleteAllCollectedGoods/");
        if(result!=null){
            pareJson1(result);
        }
        return ret;
    }
    // 收藏
    public int addCollectedGoods(String shopId,String goodsId,String skuId,String memberId){
        ret = 100;
        url = "http://api.mallhost.example/api/Member/AddCollectedGoods/";
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ShopID",shopId);
        map.put("GoodsID",goodsId);
        map.put("SkuID",skuId);
        map.put("MemberID",memberId);
        String result = HttpURLConnectionUtil.Connection(app, map, url,"AddCollectedGoods/");
        if(result!=null){
            pareJson1(result);
        }
        return ret;
    }
    // 足迹
    public int getBrowsedGoodsDetail(String MemberID, int PageSize,int PageIndex,ArrayList<ZuJiListModel> list_result){
        ret = 100;
        url = "http://api.mallhost.example/api/Member/GetBrowsedGoodsDetail/";
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("MemberID",MemberID);
        map.put("PageSize",PageSize);
        map.put("PageIndex",PageIndex);

        String result = HttpURLConnectionUtil.ConnectionGet(app, map, url);
        if(result!=null){
            pareJson2(result,list_result);
        }
        return ret;
    }
    //删除足迹
    public int deleteAllBrowsedGoodsDetail(String MemberID){
        ret = 100;
        url = "http://api.mallhost.example/api/Member/DeleteAllBrowsedGoodsDetail/";
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("MemberID",MemberID);
        String result = HttpURLConnectionUtil.Connection(app, map, url,"DeleteAllBrowsedGoodsDetail/");
        if(result!=null){
            pareJson1(result);
        }
        return ret;
    }
    /**
     * ret is assigned before Success and Result are read. If either of those keys is missing, the
     * server's ret is still returned, while app's fields are left unchanged. A JSONException is
     * printed, not thrown.
     */
    public int pareJson1(String data) {
        ret = 100;
        try {
            JSONObject jsonobject = new JSONObject(data);
            ret = jsonobject.getInt("ret");
            boolean success = jsonobject.getBoolean("Success");
            String result = jsonobject.getString("Result");
            // These two setters run only after all three header keys were read without error.
            app.setHttpResult(result);
            app.setHttpSuccess(success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the same header as pareJson1, then builds one ShouCanListModel per element of Content.
     * Every element needs all eleven keys, because getString throws on a missing key. That throw
     * ends the loop, but models already added stay in list_result.
     */
    public int pareJson(String data, ArrayList<ShouCanListModel> list_result) {
        ret = 100;
        try {
            JSONObject jsonobject = new JSONObject(data);
            ret = jsonobject.getInt("ret");
            boolean success = jsonobject.getBoolean("Success");
            String result = jsonobject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            // Content is read only when ret is 0. For any other code, the list is left as it was,
            // though app still receives the Result text.
            if (ret == 0) {
                JSONArray goodsArray = jsonobject.getJSONArray("Content");
                for (int i = 0; i < goodsArray.length(); i++) {
                    ShouCanListModel model = new ShouCanListModel();
                    JSONObject json = goodsArray.getJSONObject(i);
                    model.setID(json.getString("ID"));
                    model.setGoodsID(json.getString("GoodsID"));
                    model.setGoodsName(json.getString("GoodsName"));
                    model.setSkuID(json.getString("SkuID"));
                    model.setSkuDesc(json.getString("SkuDesc"));
                    model.setShopID(json.getString("ShopID"));
                    model.setPerPrice(json.getString("PerPrice"));
                    model.setMarketPrice(json.getString("MarketPrice"));
                    model.setLinkHref(json.getString("LinkHref"));
                    model.setCollectedDt(json.getString("CollectedDt"));
                    model.setPic(json.getString("Pic"));
                    list_result.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Same flow as pareJson, with fourteen keys per element. SaleAmount and BrowseCount are read
     * with getInt, so a value that cannot be read as a number throws and stops the loop at that
     * element.
     */
    public int pareJson2(String data, ArrayList<ZuJiListModel> list_result) {
        ret = 100;
        try {
            JSONObject jsonobject = new JSONObject(data);
            ret = jsonobject.getInt("ret");
            boolean success = jsonobject.getBoolean("Success");
            String result = jsonobject.getString("Result");
            app.setHttpResult(result);
            app.setHttpSuccess(success);
            if (ret == 0) {
                JSONArray goodsArray = jsonobject.getJSONArray("Content");
                for (int i = 0; i < goodsArray.length(); i++) {
                    ZuJiListModel model = new ZuJiListModel();
                    JSONObject json = goodsArray.getJSONObject(i);
                    model.setID(json.getString("ID"));
                    model.setGoodsID(json.getString("GoodsID"));
                    model.setGoodsName(json.getString("GoodsName"));
                    model.setSkuID(json.getString("SkuID"));
                    model.setSkuDesc(json.getString("SkuDesc"));
                    model.setShopID(json.getString("ShopID"));
                    model.setPerPrice(json.getString("PerPrice"));
                    model.setMarketPrice(json.getString("MarketPrice"));
                    model.setLinkHref(json.getString("LinkHref"));
                    model.setMemberID(json.getString("MemberID"));
                    model.setPic(json.getString("Pic"));
                    model.setSaleAmount(json.getInt("SaleAmount"));
                    model.setFirstBrowsedDt(json.getString("FirstBrowsedDt"));
                    model.setLastBrowsedDt(json.getString("LastBrowsedDt"));
                    model.setBrowseCount(json.getInt("BrowseCount"));
                    list_result.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
