/*
 * Requests rowcnt items starting at startindex and parses the reply's root.data block into
 * ShangPinListModel objects, which it appends to the caller's list. The result is data.total, or 0
 * when there is no reply or any parsing step throws.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.model.ShangPinListModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShangPinListBll extends BaseBll {

    public ShangPinListBll(Context context) {
        super(context);
    }

    public int getShangPinList(ArrayList<ShangPinListModel> ShangPinListModelList,int startindex , int rowcnt){
        Map params = new LinkedHashMap();
        params.put("startindex", startindex);
        // The row count is sent under the key pageSite.
        params.put("pageSite", rowcnt);

        String str = HttpURLConnectionUtil.Connection(app, params, "http://api.estate.example/api/zygw/Center/GetCollectHouses", "GetCollectHouses");

        // Stays 0 when the request returns null.
        int total = 0;

        if (str != null) {
            total = parseJson(str,ShangPinListModelList,startindex);
        }
        return total;
    }


    public int parseJson(String jsonString, ArrayList<ShangPinListModel> modelList, int startindex){

        int total = 0;

        try {
            JSONObject jResult = new JSONObject(jsonString);


            JSONObject root = jResult.getJSONObject("root");
            String errorcode = root.optString("errorcode");
            String msg = root.optString("msg");
            // errorcode, msg and ret do not affect the result, but optString gives "" for a
            // missing ret and parseInt("") throws, so the method then returns 0.
            int ret = Integer.parseInt(root.optString("ret"));


            JSONObject data = root.getJSONObject("data");
            // total is parsed the same way, so a missing or non-numeric total also ends in 0.
            total = Integer.parseInt(data.optString("total"));

            JSONArray itemArray = new JSONArray();

            // A lone item arrives as an object instead of an array
            if(total == startindex){
                // Example: total 11 with startindex 11 reads item as a single object; total 20
                // with startindex 0 reads it as an array.
                JSONObject item = data.getJSONObject("item");
                itemArray.put(item);
            }else{
                itemArray = data.getJSONArray("item");
            }


            for (int i= 0; i<itemArray.length();i++){
                JSONObject jsonBody = itemArray.getJSONObject(i);
                ShangPinListModel model = new ShangPinListModel();
                model.setImagePath(jsonBody.optString("imagePath"));
                model.setIsHot(jsonBody.optBoolean("isHot"));
                model.setName(jsonBody.optString("name"));
                model.setPrice(jsonBody.optString("price"));
                model.setUrl(jsonBody.optString("url"));

                // If a later element is not an object, models already appended stay in the list
                // even though the catch below returns 0.
                modelList.add(model);
            }
        } catch (Exception e) {
            return 0;
        }
        return total;
    }
}
