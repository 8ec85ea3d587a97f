/*
 * Wraps the shop's cart, order and address endpoints. Each public request method resets the shared
 * ret to 100, fills an insertion-ordered parameter map, and sends it through
 * HttpURLConnectionUtil: Connection is given an endpoint name, while ConnectionGet is used for the
 * lookups. It then logs the raw reply and, if a reply arrived, hands it to one of the pareJson
 * parsers. Every parser reads the envelope fields ret, Success and Result, saves a string through
 * app.setHttpResult, and copies Content into caller-supplied models or lists only when ret is 0.
 * The returned int is the envelope's ret, or 100 when no reply came back or ret could not be read;
 * since ret and url are instance fields rewritten by every call, calls on one instance must not
 * overlap for the returned code to match its request.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.ConFirmBaseDataModel;
import com.zp365.zhnmshop.model.ConFirmOderItemModel;
import com.zp365.zhnmshop.model.ConFirmOderListModel;
import com.zp365.zhnmshop.model.DiZhiListModel;
import com.zp365.zhnmshop.model.PostPayModel;
import com.zp365.zhnmshop.model.ShoppingCartItemModel;
import com.zp365.zhnmshop.model.ShoppingCartListModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCart extends BaseBll {
    // stays 100 when no response could be parsed
    int ret = 100;
    String TAG = "ShoppingCart";
    /**
     * Endpoint of the latest request, overwritten at the start of each request method.
     */
    String url;
    public ShoppingCart(Context context) {
        super(context);
    }

    /**
     * Sends the order-submission parameters and reduces the reply to its status through pareJson,
     * so only ret and the Result text are kept; SubmitOrder below hits the same endpoint but also
     * captures the payment fields.
     */
    public int submitOrder(String OrderShopsJson,String Sign,String AddrID,String MemberID){
        // Reset first so that a null reply, or a reply whose ret cannot be read, yields 100 rather
        // than the previous call's code.
        ret = 100;
        url = "http://api.shop.example/api/ShoppingCart/SubmitOrder/";
        // LinkedHashMap keeps the parameters in the order they are put, here OrderShopsJson, Sign,
        // AddrID, MemberID.
        Map<String, Object> map=new LinkedHashMap<String, Object>();
        map.put("OrderShopsJson", OrderShopsJson);
        map.put("Sign",Sign);
        map.put("AddrID",AddrID);
        map.put("MemberID",MemberID);
        String httpResult= HttpURLConnectionUtil.Connection(app, map, url,"SubmitOrder");
        Log.d(TAG, "submitOrder: "+httpResult);
        // A null reply skips parsing entirely, so the method returns 100.
        if(httpResult!=null){
            pareJson(httpResult);
        }
        return ret;
    }


    /**
     * Looks up one address by AddrID and fills the caller's model in place. model must be non-null
     * whenever the server answers ret 0, otherwise the first setter throws a NullPointerException
     * that the parser does not catch.
     */
    public int getShippingAddress(String AddrID,DiZhiListModel model){
        ret = 100;
        url = "http://api.shop.example/api/Member/GetShippingAddress/";
        Map<String, Object> map=new LinkedHashMap<String, Object>();
        map.put("AddrID", AddrID);
        String httpResult= HttpURLConnectionUtil.ConnectionGet(app, map, url);
        Log.d(TAG, "getShippingAddress: "+httpResult);
        if(httpResult!=null){
            pareJsonDizhi(httpResult,model);
        }
        return ret;
    }
    /**
     * Every Content field is read with a strict getter, so one missing key raises JSONException
     * partway through. The fields set before it stay on the model, the rest keep their old values,
     * and ret still holds the server's code because it was read first.
     */
    public int pareJsonDizhi(String data, DiZhiListModel model) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            // The Success flag is read and discarded, but a missing key still throws here, which
            // also stops Result from being stored.
            jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            if (ret == 0) {
                JSONObject jsonObject1= jsonObject.getJSONObject("Content");
                model.setAddrID(jsonObject1.getString("AddrID"));
                model.setProvinceID(jsonObject1.getString("ProvinceID"));
                model.setMemberID(jsonObject1.getString("MemberID"));
                model.setCityID(jsonObject1.getString("CityID"));
                model.setAreaID(jsonObject1.getString("AreaID"));
                model.setCountry(jsonObject1.getString("Country"));
                model.setProvince(jsonObject1.getString("Province"));
                model.setCity(jsonObject1.getString("City"));
                model.setArea(jsonObject1.getString("Area"));
                model.setDetailAddr(jsonObject1.getString("DetailAddr"));
                model.setPostCode(jsonObject1.getString("PostCode"));
                model.setReceiverName(jsonObject1.getString("ReceiverName"));
                model.setReceiverMobileNo(jsonObject1.getString("ReceiverMobileNo"));
                model.setReceiverPhoneNo(jsonObject1.getString("ReceiverPhoneNo"));
                // IsDefaultAddr must be numeric; getInt throws on non-numeric text and aborts the
                // remaining copies.
                model.setDefaultAddr(jsonObject1.getInt("IsDefaultAddr"));
                model.setConfirmOrderID(jsonObject1.getString("ConfirmOrderID"));
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return ret;
    }
    /**
     * ids goes out unchanged as the CartItemIDList parameter; the reply only updates ret and the
     * saved Result text.
     */
    public int deleteFromMyShoppingCart(String ids,String MemberID){
        ret = 100;
        url = "http://api.shop.example/api/ShoppingCart/DeleteFromMyShoppingCart/";
        Map<String, Object> map=new LinkedHashMap<String, Object>();
        map.put("CartItemIDList", ids);
        map.put("MemberID",MemberID);
        String httpResult= HttpURLConnectionUtil.Connection(app, map, url,"DeleteFromMyShoppingCart");
        Log.d(TAG, "deleteFromMyShoppingCart: "+httpResult);
        if(httpResult!=null){
            pareJson(httpResult);
        }
        return ret;
    }

    /**
     * Requests a confirm order for one SKU with the given Quantity. pareJson2 saves Content
     * instead of Result, so on success the string passed to setHttpResult is the Content value.
     */
    public int payCreateConfirmOrderByCart(String ShopID,String GoodsID,String SkuID,String MemberID,int Quantity){
        ret = 100;
        url = "http://api.shop.example/api/ShoppingCart/PayCreateConfirmOrderByCart/";
        Map<String, Object> map=new LinkedHashMap<String, Object>();
        map.put("ShopID", ShopID);
        map.put("GoodsID",GoodsID);
        map.put("SkuID",SkuID);
        map.put("MemberID",MemberID);
        // Quantity goes in as an Integer, unlike the String parameters, and its encoding is left
        // to HttpURLConnectionUtil.
        map.put("Quantity",Quantity);
        String httpResult= HttpURLConnectionUtil.Connection(app, map, url,"PayCreateConfirmOrderByCart");
        Log.d(TAG, "deleteFromMyShoppingCart: "+httpResult);
        if(httpResult!=null){
            pareJson2(httpResult);
        }
        return ret;
    }
    /**
     * Same flow as the single-SKU variant, but for several cart lines. The two lists are put into
     * the map as list objects, and how they are written into the request is decided by
     * HttpURLConnectionUtil.
     */
    public int createConfirmOrderByCart(ArrayList<String> CartItemID,ArrayList<String> Quantity,String MemberID){
        ret = 100;
        url = "http://api.shop.example/api/ShoppingCart/CreateConfirmOrderByCart/";
        Map<String, Object> map=new LinkedHashMap<String, Object>();
        map.put("CartItemID", CartItemID);
        map.put("Quantity",Quantity);
        map.put("MemberID",MemberID);
        String httpResult= HttpURLConnectionUtil.Connection(app, map, url,"CreateConfirmOrderByCart");
        Log.d(TAG, "deleteFromMyShoppingCart: "+httpResult);
        if(httpResult!=null){
            pareJson2(httpResult);
        }
        return ret;
    }

    /**
     * Same endpoint and parameters as submitOrder, but a successful reply also fills payModel with
     * the new order ID, the order string and the payable amount.
     */
    public int SubmitOrder(String OrderShopsJson,String Sign,String AddrID,String MemberID,PostPayModel payModel){
        ret = 100;
        url = "http://api.shop.example/api/ShoppingCart/SubmitOrder/";
        Map<String, Object> map=new LinkedHashMap<String, Object>();
        map.put("OrderShopsJson", OrderShopsJson);
        map.put("Sign",Sign);
        map.put("AddrID",AddrID);
        map.put("MemberID",MemberID);
        String httpResult= HttpURLConnectionUtil.Connection(app, map, url,"SubmitOrder");
        Log.d(TAG, "SubmitOrder: "+httpResult);
        if(httpResult!=null){
            pareJson11(httpResult,payModel);
        }
        return ret;
    }
    /**
     * Copies the three payment fields only for ret 0. PayableAmount is read with getDouble, so a
     * reply carrying 12.5 sets 12.5, while a non-numeric value throws and leaves NewOrderID and
     * OrderString already set.
     */
    public int pareJson11(String data,PostPayModel payModel) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            if(ret==0){
                JSONObject object=jsonObject.getJSONObject("Content");
                payModel.setNewOrderID(object.getString("NewOrderID"));
                payModel.setOrderString(object.getString("OrderString"));
                payModel.setPayableAmount(object.getDouble("PayableAmount"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Fetches a confirm order by type and ID, and pareJson4 then refills listModel with sub-orders
     * and writes the header fields into conFirmBaseDataModel; both arguments must be non-null when
     * ret is 0.
     */
    public int getConfirmOrder(int ConfirmOrderType,String ConfirmOrderID,String MemberID,ArrayList<ConFirmOderListModel> listModel ,ConFirmBaseDataModel conFirmBaseDataModel){
        ret = 100;
        url = "http://api.shop.example/api/ShoppingCart/GetConfirmOrder/";
        Map<String, Object> map=new LinkedHashMap<String, Object>();
        map.put("ConfirmOrderType", ConfirmOrderType);
        map.put("ConfirmOrderID",ConfirmOrderID);
        map.put("MemberID",MemberID);
        String httpResult= HttpURLConnectionUtil.ConnectionGet(app, map,url);
        Log.d(TAG, "getConfirmOrder: "+httpResult);
        if(httpResult!=null){
            pareJson4(httpResult,listModel,conFirmBaseDataModel);
        }
        return ret;
    }
    /**
     * Posts GoodsID, ShopID, MemberID, SkuID and Quantity to the add-to-cart endpoint; only the
     * status and Result text come back.
     */
    public int addToMyShoppingCart(String GoodsID,String ShopID,String MemberID,String SkuID,int Quantity){
        ret = 100;
        url = "http://api.shop.example/api/ShoppingCart/AddToMyShoppingCart/";
        Map<String, Object> map=new LinkedHashMap<String, Object>();
        map.put("GoodsID", GoodsID);
        map.put("ShopID",ShopID);
        map.put("MemberID",MemberID);
        map.put("SkuID",SkuID);
        map.put("Quantity",Quantity);
        String httpResult= HttpURLConnectionUtil.Connection(app, map, url,"AddToMyShoppingCart");
        Log.d(TAG, "getGoodsDetail: "+httpResult);
        if(httpResult!=null){
            pareJson(httpResult);
        }
        return ret;
    }

    /**
     * Sends the coordinates, SendScope and AddrID to the transport check. The answer is carried
     * only by ret, so callers compare the returned code, with 100 meaning there was no usable
     * reply.
     */
    public int IsTransPort(String Lat_baidu,String Lng_baidu,int SendScope,String AddrID){
        ret = 100;
        url = "http://api.shop.example/api/ShoppingCart/IsTransPort/";
        Map<String, Object> map=new LinkedHashMap<String, Object>();
        map.put("Lat_baidu", Lat_baidu);
        map.put("Lng_baidu",Lng_baidu);
        map.put("SendScope",SendScope);
        map.put("AddrID",AddrID);
        String httpResult= HttpURLConnectionUtil.Connection(app, map, url,"IsTransPort");
        Log.d(TAG, "IsTransPort: "+httpResult);
        if(httpResult!=null){
            pareJson(httpResult);
        }
        return ret;
    }


    /**
     * Minimal envelope parser: it sets ret, then saves Result through setHttpResult whatever ret
     * is, so server error messages are stored as well as success text. For example,
     * {"ret":2,"Success":false,"Result":"x"} returns 2 and stores x.
     */
    public int pareJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Differs from pareJson in what it stores. Result is still read, so a missing Result aborts
     * parsing, but only Content is saved and only when ret is 0. On a nonzero code nothing is
     * passed to setHttpResult.
     */
    public int pareJson2(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            jsonObject.getBoolean("Success");
            jsonObject.getString("Result");
            if(ret==0){
                // getString returns Content as text, so an object or array Content is saved in its
                // JSON string form.
                String content = jsonObject.getString("Content");
                app.setHttpResult(content);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Loads the member's cart for a FarmerID and rebuilds arrayList in place through pareJson1.
     * The list is left as it was when the reply is missing or ret is nonzero.
     */
    public int getShoppingCart(int FarmerID,String MemberID,ArrayList<ShoppingCartListModel> arrayList){
        ret = 100;
        url = "http://api.shop.example/api/ShoppingCart/GetShoppingCart/";
        Map<String, Object> map=new LinkedHashMap<String, Object>();
        map.put("FarmerID",FarmerID);
        map.put("MemberID",MemberID);
        String httpResult= HttpURLConnectionUtil.ConnectionGet(app, map,url);
        Log.d(TAG, "getShoppingCart: "+httpResult);
        if(httpResult!=null){
            pareJson1(httpResult,arrayList);
        }
        return ret;
    }

    /**
     * Turns Content, an array of shops each holding ShoppingCartItemObjs, into one
     * ShoppingCartListModel per shop, each with its own item list. For example, two shops with 3
     * and 1 items give an arrayList of size 2 with item lists of size 3 and 1.
     */
    public int pareJson1(String data,ArrayList<ShoppingCartListModel> arrayList) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            if (ret == 0) {
                // Clearing happens only once ret is 0, so a failed call keeps the old list. A
                // JSONException later in the loop leaves only the shops finished before the
                // failing entry.
                arrayList.clear();
                JSONArray array = jsonObject.getJSONArray("Content");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject1 = array.getJSONObject(j);
                    ShoppingCartListModel shoppingCartListModel = new ShoppingCartListModel();
                    shoppingCartListModel.setShopID(jsonObject1.getString("ShopID"));
                    shoppingCartListModel.setShopPic(jsonObject1.getString("ShopPic"));
                    shoppingCartListModel.setShopName(jsonObject1.getString("ShopName"));
                    shoppingCartListModel.setShopTel(jsonObject1.getString("ShopTel"));
                    shoppingCartListModel.setQuantity(jsonObject1.getInt("Quantity"));
                    shoppingCartListModel.setSaleCount(jsonObject1.getInt("SaleCount"));
                    shoppingCartListModel.setTotalAmount(jsonObject1.getDouble("TotalAmount"));
                    // The item array is required; a shop without ShoppingCartItemObjs throws and
                    // stops the whole parse.
                    JSONArray array2 = jsonObject1.getJSONArray("ShoppingCartItemObjs");
                    ArrayList<ShoppingCartItemModel> shopitemList = new ArrayList<>();
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject jsonObject11 = array2.getJSONObject(i);
                        ShoppingCartItemModel shoppingCartItemModel = new ShoppingCartItemModel();
                        shoppingCartItemModel.setTotalAmount(jsonObject11.getDouble("TotalAmount"));
                        shoppingCartItemModel.setSaleCount(jsonObject11.getInt("SaleCount"));
                        shoppingCartItemModel.setQuantity(jsonObject11.getInt("Quantity"));
                        shoppingCartItemModel.setShopName(jsonObject11.getString("ShopName"));
                        shoppingCartItemModel.setCartItemID(jsonObject11.getString("CartItemID"));
                        shoppingCartItemModel.setGoodsID(jsonObject11.getString("GoodsID"));
                        shoppingCartItemModel.setPerPrice(jsonObject11.getDouble("PerPrice"));
                        shoppingCartItemModel.setPic(jsonObject11.getString("Pic"));
                        shoppingCartItemModel.setShopLogo(jsonObject11.getString("ShopLogo"));
                        shoppingCartItemModel.setTel(jsonObject11.getString("Tel"));
                        shoppingCartItemModel.setMaxQuantity(jsonObject11.getInt("MaxQuantity"));
                        shoppingCartItemModel.setSetmealName(jsonObject11.getString("SetmealName"));
                        shoppingCartItemModel.setShopID(jsonObject11.getString("ShopID"));
                        shoppingCartItemModel.setProductName(jsonObject11.getString("ProductName"));
                        shoppingCartItemModel.setSkuID(jsonObject11.getString("SkuID"));
                        shopitemList.add(shoppingCartItemModel);
                        Log.d(TAG, "pareJson1: " + i);
                    }
                    Log.d(TAG, "pareJson2: " + j);
                    // The shop is appended only after all its items have parsed, so a partly read
                    // shop is never added.
                    shoppingCartListModel.setShoppingCartItemModels(shopitemList);
                    arrayList.add(shoppingCartListModel);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Unlike pareJson1, most fields here are guarded with isNull, which is true for both a missing
     * key and JSON null, so an absent value leaves the model's current value in place instead of
     * failing. The header fields from OrderID to ShippingAddrID, PlaceOrderInfo and both arrays
     * remain required.
     */
    public int pareJson4(String data,ArrayList<ConFirmOderListModel> arrayList ,ConFirmBaseDataModel conFirmBaseDataModel) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = jsonObject.getInt("ret");
            jsonObject.getBoolean("Success");
            String result = jsonObject.getString("Result");
            app.setHttpResult(result);
            if (ret == 0) {
                // The list is cleared before the header is read, so a failure in the header leaves
                // arrayList empty while conFirmBaseDataModel may be only partly updated.
                arrayList.clear();
                JSONObject content = jsonObject.getJSONObject("Content");
                conFirmBaseDataModel.setOrderID(content.getString("OrderID"));
                conFirmBaseDataModel.setCreateDt(content.getString("CreateDt"));
                conFirmBaseDataModel.setTotalAmount(content.getDouble("TotalAmount"));
                conFirmBaseDataModel.setProductCount(content.getInt("ProductCount"));
                conFirmBaseDataModel.setOrderStatus(content.getInt("OrderStatus"));
                conFirmBaseDataModel.setShippingAddrID(content.getString("ShippingAddrID"));
                JSONObject placeOrderInfo=content.getJSONObject("PlaceOrderInfo");
                if(!placeOrderInfo.isNull("OrderShopsJson")){
                    conFirmBaseDataModel.setOrderShopsJson(placeOrderInfo.getString("OrderShopsJson"));
                }
                if(!placeOrderInfo.isNull("Sign")){
                    conFirmBaseDataModel.setSign(placeOrderInfo.getString("Sign"));
                }
                if(!placeOrderInfo.isNull("AddrID")){
                    conFirmBaseDataModel.setAddrID(placeOrderInfo.getString("AddrID"));
                }
                if(!placeOrderInfo.isNull("ConfirmOrderID")){
                    conFirmBaseDataModel.setConfirmOrderID(placeOrderInfo.getString("ConfirmOrderID"));
                }
                // Each sub-order becomes one ConFirmOderListModel whose items come from its own
                // ConfirmOrderItems array. For example, two sub-orders with 2 and 1 items give a
                // list of 2 entries.
                JSONArray array = content.getJSONArray("ConfirmSubOrderList");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject1 = array.getJSONObject(j);
                    ConFirmOderListModel subOrder = new ConFirmOderListModel();
                    if(!jsonObject1.isNull("SubOrderID")){
                        subOrder.setSubOrderID(jsonObject1.getString("SubOrderID"));
                    }
                    if(!jsonObject1.isNull("ShopID")){
                        subOrder.setShopID(jsonObject1.getString("ShopID"));
                    }
                    if(!jsonObject1.isNull("ShopLogo")){
                        subOrder.setShopLogo(jsonObject1.getString("ShopLogo"));
                    }
                    if(!jsonObject1.isNull("Tel")){
                        subOrder.setTel(jsonObject1.getString("Tel"));
                    }

                    // isNull only covers absent or null values; getInt still throws on text that
                    // is not a number.
                    if(!jsonObject1.isNull("SaleCount")){
                        subOrder.setSaleCount(jsonObject1.getInt("SaleCount"));
                    }
                    if(!jsonObject1.isNull("ShopName")){
                        subOrder.setShopName(jsonObject1.getString("ShopName"));
                    }
                    if(!jsonObject1.isNull("TotalAmount")){
                        subOrder.setTotalAmount(jsonObject1.getDouble("TotalAmount"));
                    }
                    if(!jsonObject1.isNull("Messages")){
                        subOrder.setMessages(jsonObject1.getString("Messages"));
                    }
                    if(!jsonObject1.isNull("Distribution")){
                        subOrder.setDistribution(jsonObject1.getString("Distribution"));
                    }
                    if(!jsonObject1.isNull("DistributionPrice")){
                        subOrder.setDistributionPrice(jsonObject1.getDouble("DistributionPrice"));
                    }


                    // Required even though the sub-order's scalar fields are optional; a null or
                    // missing array throws and ends the parse.
                    JSONArray array2 = jsonObject1.getJSONArray("ConfirmOrderItems");
                    ArrayList<ConFirmOderItemModel> shopitemList = new ArrayList<>();
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject jsonObject11 = array2.getJSONObject(i);
                        ConFirmOderItemModel orderItem = new ConFirmOderItemModel();
                        if(!jsonObject11.isNull("TotalAmount")){
                            orderItem.setTotalAmount(jsonObject11.getDouble("TotalAmount"));
                        }
                        if(!jsonObject11.isNull("SaleCount")){
                            orderItem.setSaleCount(jsonObject11.getInt("SaleCount"));
                        }
                        if(!jsonObject11.isNull("Quantity")){
                            orderItem.setQuantity(jsonObject11.getInt("Quantity"));
                        }
                        if(!jsonObject11.isNull("ShopName")){
                            orderItem.setShopName(jsonObject11.getString("ShopName"));
                        }
                        if(!jsonObject11.isNull("CartItemID")){
                            orderItem.setCartItemID(jsonObject11.getString("CartItemID"));
                        }
                        if(!jsonObject11.isNull("GoodsID")){
                            orderItem.setGoodsID(jsonObject11.getString("GoodsID"));
                        }
                        if(!jsonObject11.isNull("PerPrice")){
                            orderItem.setPerPrice(jsonObject11.getDouble("PerPrice"));
                        }
                        if(!jsonObject11.isNull("Pic")){
                            orderItem.setPic(jsonObject11.getString("Pic"));
                        }
                        if(!jsonObject11.isNull("ShopLogo")){
                            orderItem.setShopLogo(jsonObject11.getString("ShopLogo"));
                        }
                        if(!jsonObject11.isNull("Tel")){
                            orderItem.setTel(jsonObject11.getString("Tel"));
                        }
                        if(!jsonObject11.isNull("MaxQuantity")){
                            orderItem.setMaxQuantity(jsonObject11.getInt("MaxQuantity"));
                        }
                        if(!jsonObject11.isNull("SetmealName")){
                            orderItem.setSetmealName(jsonObject11.getString("SetmealName"));
                        }
                        if(!jsonObject11.isNull("ShopID")){
                            orderItem.setShopID(jsonObject11.getString("ShopID"));
                        }
                        if(!jsonObject11.isNull("ProductName")){
                            orderItem.setProductName(jsonObject11.getString("ProductName"));
                        }
                        if(!jsonObject11.isNull("SkuID")){
                            orderItem.setSkuID(jsonObject11.getString("SkuID"));
                        }
                        if(!jsonObject11.isNull("SubOrderItemID")){
                            orderItem.setSubOrderItemID(jsonObject11.getString("SubOrderItemID"));
                        }
                        if(!jsonObject11.isNull("SubOrderID")){
                            orderItem.setSubOrderID(jsonObject11.getString("SubOrderID"));
                        }


                        shopitemList.add(orderItem);
                        Log.d(TAG, "pareJson1: " + i);
                    }
                    Log.d(TAG, "pareJson2: " + j);
                    subOrder.setConfirmOrderItems(shopitemList);
                    // Added only after its items, as in pareJson1, so arrayList holds only fully
                    // read sub-orders.
                    arrayList.add(subOrder);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return ret;
    }

}
