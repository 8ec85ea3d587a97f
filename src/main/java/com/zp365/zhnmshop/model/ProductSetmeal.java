/*
 * Holds one Setmeal entry: its own ID, a product ID, a name, a properties string, a price and a
 * quantity. Each is stored and returned unchanged by its accessor pair.
 */
package com.zp365.zhnmshop.model;

public class ProductSetmeal {
    /**
     * Both IDs are int fields, so an instance whose setters were never called reports 0 for them
     * rather than null.
     */
    private int SetmealID;
    private int ProductID;
    private String SetmealName;
    private String Properties;
    private double Price;
    private int Quantity;

    public int getSetmealID() {
        return SetmealID;
    }

    public void setSetmealID(int setmealID) {
        SetmealID = setmealID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getSetmealName() {
        return SetmealName;
    }

    public void setSetmealName(String setmealName) {
        SetmealName = setmealName;
    }

    public String getProperties() {
        return Properties;
    }

    public void setProperties(String properties) {
        Properties = properties;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }
}
