/*
 * Fetches advertisement entries for a type number and turns the JSON reply into ADModel objects.
 * getAdModelList sends typeno through HttpURLConnectionUtil.Connection, using the application
 * object from BaseBll, and passes any non-null reply to parseJson. Callers get null when the
 * request returns null, when the reply fails to parse, or when the server's ret is not 0.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.model.ADModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADListBll extends BaseBll{

    public ADListBll(Context context) {
        super(context);
    }

    public ArrayList<ADModel> getAdModelList(String typeno) {
        String url = "http://api.portal.example/api/more/ad/adlist";
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("typeno", typeno);
        String strResult = HttpURLConnectionUtil.Connection(app, param, url, "adlist");
        ArrayList<ADModel> adModelList = null;
        if (strResult != null) {
            adModelList = parseJson(strResult);
        }
        return adModelList;
    }


    private  ArrayList<ADModel>parseJson(String strResult){
        ArrayList<ADModel> adModelList=new ArrayList<ADModel>() ;
        try {
            JSONObject jsonObj = new JSONObject(strResult);

            JSONObject jsonRoot = jsonObj.getJSONObject("root");
            String errorcode = jsonRoot.optString("errorcode");
            String msg = jsonRoot.optString("msg");
            String strRet = jsonRoot.optString("ret");
            // optString returns "" when "ret" is missing, and Integer.parseInt then throws
            // NumberFormatException. The catch below swallows it, and the method returns null.
            int ret = Integer.parseInt(strRet);
            if (ret == 0) {
                JSONObject data = jsonRoot.getJSONObject("data");
                String total = data.optString("total");
                int Total =  Integer.parseInt(total);
                // a single entry comes as an object instead of an array
                JSONArray arrayitem;
                // The JSON type of "item" is chosen from total. For total "1", the object is
                // wrapped in a one-element array; for total "3", it is read as an array. If "item"
                // does not match the expected type, the getter throws and the result is null.
                if (Total == 1){
                    JSONObject item = data.getJSONObject("item");
                    arrayitem = new JSONArray();
                    arrayitem.put(item);
                } else {
                    arrayitem = data.getJSONArray("item");
                }
                for (int i = 0; i < arrayitem.length(); i++) {

                    JSONObject item = arrayitem.getJSONObject(i);
                    ADModel model = new ADModel();
                    // The opt getters return 0 or "" for a missing field instead of throwing, so
                    // one incomplete entry still yields a model.
                    model.setAdid(item.optInt("adid"));
                    model.setDescription(item.optString("description"));
                    model.setImagePath(item.optString("imgpath"));
                    model.setName(item.optString("name"));
                    model.setUrl(item.optString("url"));
                    adModelList.add(model);
                    System.out.println("ADModel.toString():"+model.toString());
                }
                return adModelList;
            }

        } catch (Exception ex) {

        }
        // Reached when ret is not 0 or when any exception was caught. A partly filled list is
        // discarded.
        return null;
    }
}
