/*
 * Mutable holder for a ClassName and ClassPath pair with its ClassID and Parent_ClassID; it only
 * stores and returns values, with no checks.
 */
package com.zp365.zhnmshop.model;

public class ClassTypeModel {
    private String ClassName;
    private String ClassPath;
    private int ClassID;
    /**
     * Like ClassID, this reads 0 until set, so an unset parent looks the same as a parent ID of 0.
     */
    private int Parent_ClassID;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassPath() {
        return ClassPath;
    }

    public void setClassPath(String classPath) {
        ClassPath = classPath;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }

    public int getParent_ClassID() {
        return Parent_ClassID;
    }

    public void setParent_ClassID(int parent_ClassID) {
        Parent_ClassID = parent_ClassID;
    }

}
