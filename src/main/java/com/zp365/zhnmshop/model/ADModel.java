/*
 * Holds the fields of one banner ad. Only the image path can be read back; the other fields show
 * up only in toString.
 */
package com.zp365.zhnmshop.model;

/**
 * One banner ad of the home page.
 */
public class ADModel {
    private int adid;
    private String description;
    private String imagePath;
    private String name;
    private String url;

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, so the string is only good for logging.
        return "ADModel{adid=" + adid + ", name=" + name + ", imagePath=" + imagePath + ", url=" + url
                + ", description=" + description + "}";
    }
}
