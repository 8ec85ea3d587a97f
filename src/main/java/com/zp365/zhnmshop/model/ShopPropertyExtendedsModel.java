package com.zp365.zhnmshop.model;

import java.util.ArrayList;

/**
 * Holds one extended property with its ID, name and display name, plus its values as inner
 * ShopPropertyExtendedValues objects. The value list starts empty. The getter returns that list
 * itself and the setter keeps the list it is given, so caller and model share one list.
 */
public class ShopPropertyExtendedsModel {
    private int ExtendedID;
    private String ExtendedName;
    private String ShowName;
    /**
     * Starts empty, so a model whose setter was never called returns a list with no values rather
     * than null.
     */
    private ArrayList<ShopPropertyExtendedValues> s_Shop_PropertyExtendedValues = new ArrayList<>();

    public int getExtendedID() {
        return ExtendedID;
    }

    public void setExtendedID(int extendedID) {
        ExtendedID = extendedID;
    }

    public String getExtendedName() {
        return ExtendedName;
    }

    public void setExtendedName(String extendedName) {
        ExtendedName = extendedName;
    }

    public String getShowName() {
        return ShowName;
    }

    public void setShowName(String showName) {
        ShowName = showName;
    }

    public ArrayList<ShopPropertyExtendedValues> getS_Shop_PropertyExtendedValues() {
        return s_Shop_PropertyExtendedValues;
    }

    public void setS_Shop_PropertyExtendedValues(ArrayList<ShopPropertyExtendedValues> s_Shop_PropertyExtendedValues) {
        this.s_Shop_PropertyExtendedValues = s_Shop_PropertyExtendedValues;
    }
    /**
     * This is a non-static inner class without a public modifier. Each instance is tied to an
     * enclosing ShopPropertyExtendedsModel, and the type is visible only inside this package.
     */
    class ShopPropertyExtendedValues{
        private int PEVID;
        /**
         * ExtendedID repeats the outer model's ID, but nothing here keeps the two equal when
         * either one is set.
         */
        private int ExtendedID;
        private String ExtendedValue;
        private int OrderNo;

        public int getPEVID() {
            return PEVID;
        }

        public void setPEVID(int PEVID) {
            this.PEVID = PEVID;
        }

        public int getExtendedID() {
            return ExtendedID;
        }

        public void setExtendedID(int extendedID) {
            ExtendedID = extendedID;
        }

        public String getExtendedValue() {
            return ExtendedValue;
        }

        public void setExtendedValue(String extendedValue) {
            ExtendedValue = extendedValue;
        }

        public int getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(int orderNo) {
            OrderNo = orderNo;
        }
    }
}
