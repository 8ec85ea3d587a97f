/*
 * Requests a verification code for a phone number and reduces the reply to an int status.
 * getVerifyCode posts phoneNo with type 2, and parseJson copies the server's ret into the result
 * field only when Success is true.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;

import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifyCodeBll extends BaseBll {
	String url;
	int result = 2;

	public GetVerifyCodeBll(Context context) {
		super(context);
	}

	public int getVerifyCode(String phone) throws JSONException {
		result = 2;
		url = "http://api.shop.example/api/Reg/VerificationCode/";
		Map<String, Object> parMap = new LinkedHashMap<String, Object>();
		parMap.put("phoneNo", phone);
		parMap.put("type", 2);
		String json = HttpURLConnectionUtil.Connection(app, parMap, url,"VerificationCode");
		System.out.println("Json数据:" + json);
		if (json != null) {
			result = parseJson(json);
		}
		return result;
	}

	/**
	 * A false Success, a missing field or an unparsable body all leave result at 2. So 2 means no
	 * confirmed success, and only a successful reply yields the server's ret.
	 */
	private int parseJson(String json) {
		try {
			JSONObject jsonObjs = new JSONObject(json);
			try {
				boolean isOk = jsonObjs.getBoolean("Success");
				jsonObjs.getString("Result");
				int ret = jsonObjs.getInt("ret");
				if(isOk){
					result = ret;
				}
			}catch (Exception e) {
				// missing fields leave the result at 2
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
}
