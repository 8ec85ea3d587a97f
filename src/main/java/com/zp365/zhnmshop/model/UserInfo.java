/*
 * Holds the signed-in member's session token, IDs and profile texts through plain getters and
 * setters.
 */
package com.zp365.zhnmshop.model;

/**
 * The signed-in member. MyApplication fills it from the login reply or from its saved
 * preferences; every field reads null until then.
 */
public class UserInfo {
    /**
     * Plain strings throughout, Sex and Telephone included, with no format check here. Callers
     * compare them as text.
     */
    private String Token;
    private String Uid;
    private String UserMsg;
    private String Telephone;
    private String UserName;
    /**
     * Holds the avatar location as text. Nothing here checks whether it is a file path or a web
     * address.
     */
    private String ImageUriPath;
    private String Sex;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getUserMsg() {
        return UserMsg;
    }

    public void setUserMsg(String userMsg) {
        UserMsg = userMsg;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getImageUriPath() {
        return ImageUriPath;
    }

    public void setImageUriPath(String imageUriPath) {
        ImageUriPath = imageUriPath;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }
}
