package com.zp365.zhnmshop.model;

/**
 * One recipe share. ShareContent is the HTML body shown in the web view; ImagePath starts as "".
 */
public class CaiPinShareListModel {
    private String Title;
    private String ImagePath = "";
    private String ShareContent;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public void setShareContent(String shareContent) {
        ShareContent = shareContent;
    }
}
