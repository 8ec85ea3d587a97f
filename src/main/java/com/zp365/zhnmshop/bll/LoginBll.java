/*
 * Sends login, member-order and profile-update requests to the mall API and turns each JSON reply
 * into an integer status, where 0 means the server reported success. Each public call resets the
 * shared ret field to 1, builds an ordered parameter map, sends it through HttpURLConnectionUtil
 * and passes the reply to a parser that stores the server's Result text on app. When no reply text
 * arrives, or parsing fails before "ret" is read, the caller gets 1. The login parser also copies
 * the returned profile into app.userInfo and saves it, taking the phone number from the telephone
 * field that getLogin sets before the request.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBll extends BaseBll {
    String url;
    String telephone;
    /**
     * Reset to 1 at the start of each request, so a null reply or an early parse failure reports 1
     * rather than an earlier call's status.
     */
    int ret = 1;
    public String TAG ="LoginBll";
    public LoginBll(Context context) {
        super(context);
    }

    public int getLogin(String phoneNo, String password) {
        ret = 1;
        url = "http://api.mall.example/api/Login/UserLogin/";
        Map params = new LinkedHashMap();
        params.put("PhoneNo", phoneNo);
        params.put("Password", password);
        params.put("LoginWay", "android");
        params.put("UserHostAddr", "192.168.1.23");
        params.put("MachineType", "android");
        params.put("MachineInfo", "android");
        params.put("UserHostName", "android");
        params.put("MemberID", "android");
        params.put("Name", "android");
        params.put("Details", "192.168.1.23");

        // parseJson copies this value into userInfo; it does not take the phone number from the
        // reply.
        telephone = phoneNo;

        // The last argument names the request; a null result skips parsing and leaves ret at 1.
        String str = HttpURLConnectionUtil.Connection(app, params, url, "UserLogin");
        // The response carries the session token, so only its presence is printed
        System.out.println("parseJson" + (str == null ? "null" : "received"));

        if (str != null) {
            return parseJson(str);
        }
        return ret;
    }

    public int getMemberOrders(String MemberID, final int pageSize, final int pageIndex, final int orderType) {
        ret = 1;
        url = "http://api.mall.example/api/Member/GetMemberOrders/";
        Map params = new LinkedHashMap();
        params.put("MemberID", MemberID);

        // Sent as a GET with only MemberID; the orders themselves are not kept, only the status
        // and Result text that pareJson1 stores.
        String jsonStr = HttpURLConnectionUtil.ConnectionGet(app, params, url);

        if (jsonStr != null) {
            return pareJson1(jsonStr);
        }

        return ret;
    }

    public int UpUserInfo(String userID, String userName, String sex, File file) {

        ret = 1;
        url = "http://api.mall.example/api/Member/UpUserInfo/";
        Map params = new LinkedHashMap();
        params.put("MemberID", userID);
        params.put("RealName", userName);
        params.put("Sex", sex);

        // The profile fields and the image file go out together through the upload helper.
        String str = HttpURLConnectionUtil.Connection4UploadImg(app, params, file, url);

        Log.d(TAG, "UpUserInfo: " + str);

        if (str != null) {
            return pareJson2(str);
        }
        return ret;
    }

    /**
     * Reads ret, Success and Result from an upload reply, and on ret 0 stores the Content string
     * as the user's image path; a missing key throws, the trace is printed and ret keeps what it
     * held, for example 1 if "ret" itself was absent.
     */
    public int pareJson2(String str) {
        try {
            JSONObject bytesJson = new JSONObject(str);


            ret = bytesJson.getInt("ret");

            boolean suc = bytesJson.getBoolean("Success");
            String result = bytesJson.getString("Result");
            app.setHttpResult(result);
            if(ret == 0){
                String imagePath = bytesJson.getString("Content");
                app.userInfo.setImageUriPath(imagePath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same status read as pareJson2 without touching userInfo; because Success is read before
     * Result, a reply without Success never updates the Result text.
     */
    public int pareJson1(String str) {
        try {
            JSONObject bytesJson = new JSONObject(str);


            ret = bytesJson.getInt("ret");

            boolean suc = bytesJson.getBoolean("Success");
            String result = bytesJson.getString("Result");
            app.setHttpResult(result);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private int parseJson(String jsonStr) {
        try {
            JSONObject bytesJson = new JSONObject(jsonStr);

            // Failures after the outer parse, such as a missing Success or a Content that is not
            // an object, are swallowed here, so ret keeps either 1 or the value already read.
            try {
                boolean suc = bytesJson.getBoolean("Success");
                ret = bytesJson.getInt("ret");
                String Result = bytesJson.getString("Result");
                app.setHttpResult(Result);

                if (ret == 0) {
                    JSONObject jsonCon = bytesJson.getJSONObject("Content");
                    // Each field is copied only when present and not JSON null, so an absent field
                    // leaves the earlier userInfo value in place.
                    if (!jsonCon.isNull("Token"))
                        app.userInfo.setToken(jsonCon.getString("Token"));
                    if (!jsonCon.isNull("MemberID"))
                        app.userInfo.setUid(jsonCon.getString("MemberID"));
                    if (!jsonCon.isNull("LoginMessage"))
                        app.userInfo.setUserMsg(jsonCon.getString("LoginMessage"));
                    app.userInfo.setTelephone(telephone);
                    if (!jsonCon.isNull("RealName"))
                        app.userInfo.setUserName(jsonCon.getString("RealName"));
                    if (!jsonCon.isNull("HeadImgPath"))
                        app.userInfo.setImageUriPath(jsonCon.getString("HeadImgPath"));
                    if (!jsonCon.isNull("Sex"))
                        app.userInfo.setSex(jsonCon.getString("Sex"));

                    // Saved only after every field is set, so the stored copy reflects this whole
                    // login.
                    app.saveUserInfo();

                }
            } catch (Exception ex) {

            }


        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return ret;
    }

}
