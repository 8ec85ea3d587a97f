/*
 * Posts a registration with phone number, code and both password entries, and returns the reply's
 * ret value. It returns 1 when there is no reply or the JSON fails before "ret" is read. The
 * reply's Result text is stored on app.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterPassBll extends BaseBll {
    String url;
    int ret = 1;

    public RegisterPassBll(Context context) {
        super(context);
    }

    public int RegisterLogin(String phoneNo, String code, String pwd, String pwd_c) {

        ret = 1;
        url = "http://api.mall.example/api/Reg/Registered/";

        Map params = new LinkedHashMap();
        params.put("PhoneNo", phoneNo);
        params.put("Code", code);
        params.put("Pwd", pwd);
        params.put("Pwd_c", pwd_c);

        String str = HttpURLConnectionUtil.Connection(app, params,
                url, "Registered");

        if (str != null) {
            // parseJson runs once for this printout and again for the return value; both runs read
            // the same reply, so they set the same ret and Result.
            System.out.println("parseJson(jsonString)" + parseJson(str));
            return parseJson(str);
        }
        return ret;
    }

    private int parseJson(String jsonStr) {
        try {
            JSONObject bytesJson = new JSONObject(jsonStr);

            // Success is read before ret, so a reply without Success leaves ret at 1.
            boolean suc = bytesJson.getBoolean("Success");
            ret = bytesJson.getInt("ret");
            String Result = bytesJson.getString("Result");
            app.setHttpResult(Result);
        } catch (Exception e) {
            return ret;
        }
        return ret;
    }

}
