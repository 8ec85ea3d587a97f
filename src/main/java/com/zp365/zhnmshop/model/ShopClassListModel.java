package com.zp365.zhnmshop.model;

/**
 * One platform goods class, as chosen when a shop is set up or goods are published.
 */
public class ShopClassListModel {
    private int ClassID;
    private String ClassName;
    private int ChildCount;
    private int ClassDepth;

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public void setChildCount(int childCount) {
        ChildCount = childCount;
    }

    public void setClassDepth(int classDepth) {
        ClassDepth = classDepth;
    }
}
