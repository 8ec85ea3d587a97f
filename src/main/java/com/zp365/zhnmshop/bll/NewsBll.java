/*
 * Fetches one page of news for a type with a GET request and appends each item's title, image and
 * content to the caller's list as CaiPinShareListModel objects. The return value is the reply's
 * ret, or 100 when no reply arrives or the JSON fails before "ret" is read. Along the way app
 * receives the reply's Result text and Success flag.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.CaiPinShareListModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsBll extends BaseBll {
    int ret;
    String url;
    public String TAG = "NewsBll";
    public NewsBll(Context context) {
        super(context);
    }

    public int getNewsList(int TypeId, final int PageSize, final int PageIndex,
                             ArrayList<CaiPinShareListModel> arrayList){

        // 100 is what the caller sees when the request returns null, since pareJson then never
        // runs.
        ret = 100;
        url = "http://api.mall.example/api/News/GetNewsList/";

        Map params = new LinkedHashMap();
        params.put("TypeId", TypeId);
        params.put("PageSize", PageSize);
        params.put("PageIndex", PageIndex);

        String str =  HttpURLConnectionUtil.ConnectionGet(app, params, url);

        Log.d(TAG,"getGoodsList: "+str);

        // The parser's return value is ignored here; it sets the shared ret field, which is
        // returned below.
        if(str != null){
            pareJson(str, arrayList);
        }
        return ret;

    }

    public int pareJson(String str, ArrayList<CaiPinShareListModel> arrayList) {
        ret = 100;
        try {
            JSONObject bytesJson = new JSONObject(str);


            ret = bytesJson.getInt("ret");

            Boolean Success = bytesJson.getBoolean("Success");

            String Result = bytesJson.getString("Result");

            app.setHttpResult(Result);
            app.setHttpSuccess(Success);

            // A non-zero status ends parsing before Content is read, so arrayList stays unchanged.
            if(ret != 0){
                return ret;
            }

            JSONArray jBodys = bytesJson.getJSONArray("Content");
            for (int i = 0; i < jBodys.length(); i++) {
                JSONObject newsItem = jBodys.getJSONObject(i);
                CaiPinShareListModel caiPinShareListModel = new CaiPinShareListModel();

                String Title = newsItem.getString("Title");
                String NewsImg = newsItem.getString("NewsImg");
                String NewContent = newsItem.getString("NewContent");

                caiPinShareListModel.setTitle(Title);
                caiPinShareListModel.setImagePath(NewsImg);
                caiPinShareListModel.setShareContent(NewContent);
                // Items are appended, not replaced, so earlier pages stay in the list; if a later
                // item lacks a key, the items already added remain and ret keeps the value it
                // already read.
                arrayList.add(caiPinShareListModel);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ret;
    }

}
