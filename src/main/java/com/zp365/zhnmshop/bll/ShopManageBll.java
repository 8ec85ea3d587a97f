/*
 * Calls the shop backend's member API for a seller: custom shop categories, shop certification,
 * product lists, product saving and editing, image uploads, shop info and seller orders. Each
 * public request method resets the shared ret field to 100 and fills an insertion-ordered
 * parameter map. It then calls a HttpURLConnectionUtil helper and, when that returns a non-null
 * string, passes it to a matching parser. Every parser reads ret and Success from the reply
 * envelope and stores Success, and in most cases a result string, on the inherited app object.
 * Parsers that fill data do so only when ret is 0, into lists or models the caller passed in. The
 * returned int is that ret, or 100 when no response text came back, so callers read app for the
 * message and their own containers for the data.
 */
package com.zp365.zhnmshop.bll;

import android.content.Context;
import android.util.Log;

import com.zp365.zhnmshop.model.ClassifyManageSlidModel;
import com.zp365.zhnmshop.model.FeaturesObject;
import com.zp365.zhnmshop.model.ProductSetmeal;
import com.zp365.zhnmshop.model.ShopAuthenticationModel;
import com.zp365.zhnmshop.model.ShopClassListModel;
import com.zp365.zhnmshop.model.ShopGoodsPublisPostModel;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;
import com.zp365.zhnmshop.model.ShopMessegeModel;
import com.zp365.zhnmshop.model.ShopOderItemListModel;
import com.zp365.zhnmshop.model.ShopOderListModel;
import com.zp365.zhnmshop.model.ShopPropertyFeaturesesModel;
import com.zp365.zhnmshop.model.ShopPropertyValuesModel;
import com.zp365.zhnmshop.util.HttpURLConnectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A method returns only after the helper has handed back the whole response string and the parser
 * has finished with it, so each call blocks its caller for the full request.
 */
public class ShopManageBll extends BaseBll {
    /**
     * Status code shared by every request method and parser in this class. Each request sets it to
     * 100 first, so 100 is what comes back when the helper returns null or when parsing fails
     * before the ret key is read. In every parser, 0 from the server is the value that unlocks
     * data filling.
     */
    private int ret = 100;
    private String TAG = "ShopManageBll";
    /**
     * Each request method overwrites this before it calls the helper, so it only ever holds the
     * endpoint of the most recent call; nothing else in the class reads it.
     */
    private String url ;

    /**
     * Only forwards the Context to BaseBll; the app object that every parser writes Success and
     * result text to comes from there.
     */
    public ShopManageBll(Context context) {
        super(context);

    }

    /**
     * Fetches the member's custom categories through ConnectionGet and lets pareJson replace the
     * contents of listData. When the helper yields null, 100 is returned and listData is left
     * exactly as it was.
     */
    public int getSellerClassifyManage(String memberID,ArrayList<ClassifyManageSlidModel> listData) {
        ret = 100;
        url="http://api.shopbackend.example/api/Member/GetSellerClassifyManage/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();

        params.put("MemberID", memberID);



        String result = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        if (result != null) {
            ret = pareJson(result,listData);
        }
        return ret;
    }

    /**
     * Parses the category reply. Only on ret 0 is listData rebuilt, with one
     * ClassifyManageSlidModel per Content element. Every element must carry all five keys, because
     * getInt and getString throw on a missing key. Example: with three elements where the second
     * lacks DisplayOrder, the list holds only the first one, and 0 is still returned because ret
     * was set before the throw.
     */
    public int pareJson(String json,ArrayList<ClassifyManageSlidModel> listData) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If the text is not JSON or has no ret key, the exception lands here, ret keeps the
            // 100 the caller set, and app is not touched.
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            // app is updated before the ret check, so an error reply still leaves its Result text
            // and Success flag on app.
            app.setHttpResult(str);
            app.setHttpSuccess(success);

            // 判断ret是否为0
            if (ret == 0) {
                // Cleared before Content is read, so a ret-0 reply without a Content array ends
                // with an empty list rather than the previous one.
                listData.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("Content");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject done = jsonArray.getJSONObject(i);
                    ClassifyManageSlidModel c = new ClassifyManageSlidModel();
                    c.setCustomCatID(done.getInt("CustomCatID"));
                    c.setCustomCatName(done.getString("CustomCatName"));
                    c.setDisplayOrder(done.getInt("DisplayOrder"));
                    c.setParentID(done.getInt("ParentID"));
                    c.setShopID(done.getInt("ShopID"));
                    listData.add(c);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Sends the new category name together with the member id through the Connection helper,
     * labelled by the endpoint name. The reply carries nothing to keep, so pareJson1 only records
     * ret, Success and Result.
     */
    public int addSellerClassifyManage(String CustomCatName,String MemberID) {
        ret = 100;
        url="http://api.shopbackend.example/api/Member/AddSellerClassifyManage/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CustomCatName", CustomCatName);
        params.put("MemberID", MemberID);

        String result = HttpURLConnectionUtil.Connection(app, params, url, "AddSellerClassifyManage");
        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }

/**
 * Queries the member's shop certification state. On success the Content integer ends up as text in
 * app's result slot rather than in any container passed in.
 */
public int ShopAuthentication(String MemberID) {

    ret = 100;
    url="http://api.shopbackend.example/api/Member/ShopAuthentication/";
    Map<String, Object> params = new LinkedHashMap<String, Object>();

    params.put("MemberID", MemberID);



    String result = HttpURLConnectionUtil.ConnectionGet(app, params, url);
    if (result != null) {
        ret = pareJsonAuthen(result);
    }
    return ret;
}
    /**
     * Unlike pareJson1, the Result text is read but never stored. app's result is set only on ret
     * 0, to Content turned into a string with + "", so Content 2 becomes "2". On any other ret,
     * app keeps the result string an earlier call left there, while Success is updated in every
     * case that gets this far.
     */
    public int pareJsonAuthen(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            // The read still matters: a reply without Result throws here, skips both app updates
            // and returns the ret just parsed.
            jsonObject.getString("Result");

            app.setHttpSuccess(success);

            // 判断ret是否为0
            if (ret == 0) {

                app.setHttpResult(jsonObject.getInt("Content")+"");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }
/*                     <param name="FarmerID"><appsum>生产者ID</appsum></param>
                        <param name="CatID"><appsum>分类ID</appsum></param>
                        <param name="Area"><appsum>地区ID,</appsum></param>
                        <param name="Address"><appsum>地址</appsum></param>
                        <param name="MemberID"><appsum>会员ID</appsum></param>
                        <param name="ShopName"><appsum>店铺名</appsum></param>
                        <param name="Tel"><appsum>电话号码</appsum></param>*/

   public int ShopAuthenticationApply(ShopAuthenticationModel c) {
       // Posts the certification application built from c. Besides the keys listed above it also
       // sends the province, city and region area ids. Every getter value is put as it is, with no
       // null or zero filtering, so empty fields reach the helper as null entries.
       ret = 100;
        url="http://api.shopbackend.example/api/Member/ShopAuthenticationApply/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("FarmerID",c.getFarmerID());
        params.put("CatID",c.getCatID());
        params.put("Area",c.getArea());
        params.put("Province_AreaID",c.getProvince_AreaID());
        params.put("City_AreaID",c.getCity_AreaID());
        params.put("Region_AreaID",c.getRegion_AreaID());
        params.put("Address",c.getAddress());
        params.put("MemberID",c.getMemberID());
        params.put("ShopName",c.getShopName());
        params.put("Tel",c.getTel());
        String result = HttpURLConnectionUtil.Connection(app, params, url, "ShopAuthenticationApply");
        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }
    /**
     * Deletes one custom category by its id. Only the envelope is parsed, so success shows up
     * solely as a return value of 0 and app's Success flag.
     */
    public int delSellerClassifyManage(int CustomCatID) {
        ret = 100;
        url="http://api.shopbackend.example/api/Member/DelSellerClassifyManage/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CustomCatID", CustomCatID);

        String result = HttpURLConnectionUtil.Connection(app, params, url, "DelSellerClassifyManage");
        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }

    /* /// <param name="ShopID"><appsum>店铺ID</appsum></param>
                        /// <param name="CustomCatID"><appsum>店铺自定义分类ID</appsum></param>
                        /// <param name="CustomCatName"><appsum>店铺自定义分类名称</appsum></param>*/
    public int UpdateSellerClassifyManage(int CustomCatID,String CustomCatName,int ShopID) {
        // Renames a custom category: the id, the new name and the owning shop id are sent in that
        // order. Only the reply envelope is parsed.
        ret = 100;
        url="http://api.shopbackend.example/api/Member/UpdateSellerClassifyManage/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CustomCatID", CustomCatID);
        params.put("CustomCatName", CustomCatName);
        params.put("ShopID", ShopID);

        String result = HttpURLConnectionUtil.Connection(app, params, url, "UpdateSellerClassifyManage");
        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }
    /*/// <param name="ProductID"><appsum>商品IDs</appsum></param>
                     /// <param name="Status"><appsum>修改状态(1上架,0为下架)</appsum></param>*/
    public int DoOnShelvesProduct(ArrayList<Integer> ProductID,int Status) {
        // Builds one indexed key per id. For example, ids [12, 40] with Status 1 give
        // ProductID[0]=12, ProductID[1]=40, Status=1, kept in that order by the LinkedHashMap. An
        // empty id list sends Status alone.
        ret = 100;
        url="http://api.shopbackend.example/api/Member/DoOnShelvesProduct/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        for (int i=0;i<ProductID.size();i++) {
            // 每个ID单独编号，避免同名键互相覆盖
            params.put("ProductID["+String.valueOf(i)+"]", ProductID.get(i));
        }
        params.put("Status", Status);


        String result = HttpURLConnectionUtil.Connection(app, params, url, "DoOnShelvesProduct");
        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }

    /* /// <param name="ProductID"><appsum>商品IDs</appsum></param>
                       /// <param name="IsShopRec"><appsum>是否店铺推荐(1设置为店铺推荐，0为非店铺推荐)</appsum></param>*/
    public int Recommend(ArrayList<Integer> ProductID,int IsShopRec) {
        // Uses the same indexed ProductID[i] layout as DoOnShelvesProduct, followed by IsShopRec.
        // With an empty id list only the flag is sent.
        ret = 100;
        url="http://api.shopbackend.example/api/Member/Recommend/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        for (int i=0;i<ProductID.size();i++) {
            params.put("ProductID["+String.valueOf(i)+"]", ProductID.get(i));
        }
        params.put("IsShopRec", IsShopRec);


        String result = HttpURLConnectionUtil.Connection(app, params, url, "Recommend");
        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }

    /*           /// <param name="ProductID"><appsum>商品IDs</appsum></param>*/
    public int DeleteGoods(ArrayList<Integer> ProductID) {
        // Sends only the indexed ProductID[i] keys. With an empty list the map stays empty and the
        // request carries no ids at all.
        ret = 100;
        url="http://api.shopbackend.example/api/Member/DeleteGoods/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        for (int i=0;i<ProductID.size();i++) {
            params.put("ProductID["+String.valueOf(i)+"]", ProductID.get(i));
        }



        String result = HttpURLConnectionUtil.Connection(app, params, url, "DeleteGoods");
        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }


    /**
     * Builds the product save form from mm. ProductID, FreightType and ShopRec are always sent;
     * every other field is sent only when it is non-null or non-zero. A real zero therefore cannot
     * be sent: MarketPrice 0 and Amount 0 both leave their keys out of the map, so the server sees
     * them as absent. The set-meal and property collections are each put whole under a single key,
     * unlike the detail images, which are split into indexed keys.
     */
    public int SaveSellerProduct(ShopGoodsPublisPostModel mm) {
        ret = 100;
        url="http://api.shopbackend.example/api/Member/SaveSellerProduct/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ProductID", mm.getProductID());   //商品ID 新增为0，修改时为正数
        if (mm.getMemberID()!=null) params.put("MemberID", mm.getMemberID());  //会员ID
        if (mm.getProductName()!=null) params.put("ProductName", mm.getProductName());  //商品名称
        if (mm.getClassID()!=0) params.put("ClassID", mm.getClassID());  //所在分类ID
        if (mm.getMarketPrice()!=0) params.put("MarketPrice", mm.getMarketPrice());  //市场价
        if (mm.getRealPrice()!=0) params.put("RealPrice", mm.getRealPrice());  //实际售价
        if (mm.getAmount()!=0) params.put("Amount", mm.getAmount());  //库存数量
        if (mm.getPic()!=null) params.put("Pic", mm.getPic());  //商品图片
        if (mm.getState()!=0) params.put("State", mm.getState());  //商品状态
        if (mm.getWeight()!=0) params.put("Weight", mm.getWeight());  //重量
        if (mm.getCubage()!=0) params.put("Cubage", mm.getCubage());  //体积
        if (mm.getFreight()!=0) params.put("Freight", mm.getFreight());  //运费
        params.put("FreightType", mm.isFreightType());  //标准运费true false
        if (mm.getCustomCatId()!=0) params.put("CustomCatId", mm.getCustomCatId());  //店铺自定义分类ID
        params.put("ShopRec", mm.isShopRec());  //店铺推荐  true false
        // Each detail image gets its own key, so three images become s_Shop_ProductImages[0], [1]
        // and [2]. A null array adds no keys.
        if (mm.getS_Shop_ProductImages()!=null) {
            for (int i = 0; i < mm.getS_Shop_ProductImages().length; i++) {
                params.put("s_Shop_ProductImages["+String.valueOf(i)+"]", mm.getS_Shop_ProductImages()[i]);  //商品详情图片列表
             }
        }
        if (mm.getS_Shop_ProductSetmeals()!=null) params.put("s_Shop_ProductSetmeals", mm.getS_Shop_ProductSetmeals());  //商品sku套餐内容
        if (mm.getS_Shop_PropertyExtendedValues()!=null) params.put("s_Shop_PropertyExtendedValues", mm.getS_Shop_PropertyExtendedValues());  //商品sku扩展属性
        if (mm.getS_Shop_PropertyFeaturesValues()!=null) params.put("s_Shop_PropertyFeaturesValues", mm.getS_Shop_PropertyFeaturesValues());  //商品特征属性
        String result = HttpURLConnectionUtil.Connection(app, params, url, "SaveSellerProduct");
        Log.d(TAG, "SaveSellerProduct: "+result);
        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }
/*
/// <param name="ShopID">店铺ID</param>
/// <param name="ShopName">店铺名称</param>
/// <param name="ShopClassifyName">店铺分类（文字 如：水果/海鲜）</param>
/// <param name="Pic">店铺门头照（图片地址）</param>
/// <param name="Province_AreaID">地址（省ID）</param>
/// <param name="City_AreaID">地址（市ID）</param>
/// <param name="Region_AreaID">地址（区ID）</param>
/// <param name="Area">地址（地区编号）</param>
/// <param name="Address">详细地址</param>
/// <param name="Tel">店铺电话</param>
/// <param name="QQ">店铺QQ</param>
/// <param name="BusinessTime">营业时间</param>
/// <param name="Bulletin">公告</param>
/// <param name="ShopInfo">店铺简介</param>*/


    public int SaveSellerShopInfo(ShopMessegeModel sshop) {
        // Unlike SaveSellerProduct, nothing is filtered here: all fourteen shop keys go into the
        // map on every call, and null or zero values are included as they are.
        ret = 100;
        url="http://api.shopbackend.example/api/Member/SaveSellerShopInfo/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ShopID", sshop.getShopID());   //店铺ID
        params.put("ShopName", sshop.getShopName());  //店铺名称
        params.put("ShopClassifyName", sshop.getShopClassifyName());  //店铺分类（文字 如：水果/海鲜）
        params.put("Pic", sshop.getPic());  //店铺门头照（图片地址）
        params.put("Province_AreaID", sshop.getProvince_AreaID());  //地址（省ID）
        params.put("City_AreaID", sshop.getCity_AreaID());  //地址（市ID）
        params.put("Region_AreaID", sshop.getRegion_AreaID());  //地址（区ID）
        params.put("Area", sshop.getArea());  //地址（地区编号）
        params.put("Address", sshop.getAddress());  //详细地址
        params.put("Tel", sshop.getTel());  //店铺电话
        params.put("QQ", sshop.getQQ());  //店铺QQ
        params.put("BusinessTime", sshop.getBusinessTime());  //营业时间
        params.put("Bulletin", sshop.getBulletin());  //公告
        params.put("ShopInfo", sshop.getShopInfo());  //店铺简介

        String result = HttpURLConnectionUtil.Connection(app, params, url, "SaveSellerShopInfo");

        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }

    /**
     * Envelope-only parser shared by every request whose reply carries no data to keep. It sets
     * ret, then stores the Result text and Success flag on app. A reply missing Success or Result
     * throws after ret was set, so the caller gets the server's ret while app still holds the
     * values of the previous call.
     */
    public int pareJson1(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            app.setHttpResult(str);
            app.setHttpSuccess(success);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }

    /* /// <param name="MemberID"><appsum>会员ID</appsum></param>
                        /// <param name="State"><appsum>商品状态(0|1|2分别表示仓库中、出售中、卖光了的)</appsum></param>
                        /// <param name="PageIndex"><appsum> 页索引</appsum></param>
                        /// <param name="PageSize"><appsum> 页大小</appsum></param>*/
    public int GetSellerProductList(String MemberID,int State,int PageIndex,int PageSize,ArrayList<ShopManagerGoodSalesModel> listModel) {
        // Requests one page of the member's products in the given State. pareJson2 appends the
        // results to listModel instead of replacing its contents.
        ret = 100;
        url="http://api.shopbackend.example/api/Member/GetSellerProductList/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("MemberID", MemberID);   //会员ID
        params.put("State", State);  //商品状态(0|1|2分别表示仓库中、出售中、卖光了的)
        params.put("PageIndex", PageIndex);  //页索引
        params.put("PageSize", PageSize);  //页大小




        String result = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        if (result != null) {
            ret = pareJson2(result,listModel);
        }
        return ret;
    }
    /**
     * On ret 0, appends one ShopManagerGoodSalesModel per Content element and never clears
     * listModel first. Page 1 with 10 items followed by page 2 with 10 items therefore leaves 20
     * entries, unless the caller clears the list between loads.
     */
    public int pareJson2(String json,ArrayList<ShopManagerGoodSalesModel> listModel) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            app.setHttpResult(str);
            app.setHttpSuccess(success);

            // 判断ret是否为0
            if (ret == 0) {


                JSONArray jsonArray = jsonObject.getJSONArray("Content");
                for (int i = 0; i < jsonArray.length(); i++) {


                    ShopManagerGoodSalesModel model = new ShopManagerGoodSalesModel();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // isNull is true both for an absent key and for JSON null, so every field
                    // below is optional and keeps the model's default when missing. Only a value
                    // of the wrong kind, such as a non-numeric Amount, throws; that stops the loop
                    // with just the items added so far.
                    if (!jsonObject1.isNull("ProductID")) {
                        model.setProductID(jsonObject1.getInt("ProductID"));
                    }  //商品ID
                    if (!jsonObject1.isNull("ProductName")) {
                        model.setProductName(jsonObject1.getString("ProductName"));
                    } //商品名称
                    if (!jsonObject1.isNull("ClassID")) {
                        model.setClassID(jsonObject1.getInt("ClassID"));
                    }
                    //分类ID
                    if (!jsonObject1.isNull("ClassPathName")) {
                        model.setClassPathName(jsonObject1.getString("ClassPathName"));
                    } //所在分类最终名称路径
                    if (!jsonObject1.isNull("ShopID")) {
                        model.setShopID(jsonObject1.getInt("ShopID"));
                    } //店铺ID

                    if (!jsonObject1.isNull("MarketPrice")) {
                        model.setMarketPrice(jsonObject1.getDouble("MarketPrice"));
                    }  //市场价格
                    if (!jsonObject1.isNull("RealPrice")){
                        model.setRealPrice(jsonObject1.getDouble("RealPrice"));
                    } //实际售价
                    if (!jsonObject1.isNull("Amount")) {
                        model.setAmount(jsonObject1.getInt("Amount"));
                    } //库存数量
                    if (!jsonObject1.isNull("SaleAmount")) {
                        model.setSaleAmount(jsonObject1.getInt("SaleAmount"));
                    } //销售量
                    if (!jsonObject1.isNull("CommonCount")) {
                        model.setCommonCount(jsonObject1.getInt("CommonCount"));
                    } //评价数量
                    if (!jsonObject1.isNull("Pic")) {
                        model.setPic(jsonObject1.getString("Pic"));
                    } //商品主图
                    if (!jsonObject1.isNull("State")) {
                        model.setState(jsonObject1.getInt("State"));
                    } //商品状态
                    if (!jsonObject1.isNull("Weight")) {
                        model.setWeight(jsonObject1.getInt("Weight"));
                    } //重量
                    if (!jsonObject1.isNull("Cubage")) {
                        model.setCubage(jsonObject1.getInt("Cubage"));
                    } //体积
                    if (!jsonObject1.isNull("Freight")) {
                        model.setFreight(jsonObject1.getDouble("Freight"));
                    } //运费
                    if (!jsonObject1.isNull("CustomCatId")) {
                        model.setCustomCatId(jsonObject1.getInt("CustomCatId"));
                    } //店铺自定义分类Id
                    if (!jsonObject1.isNull("CustomCatName")) {
                        model.setCustomCatName(jsonObject1.getString("CustomCatName"));
                    } //店铺自定义分类名称
                    if (!jsonObject1.isNull("FreightType"))
                    model.setFreightType(jsonObject1.getBoolean("FreightType")); //运费规则(true运费标准按千克数量 false 为每批次一个价格)
                    if (!jsonObject1.isNull("ShopRec")){
                        model.setShopRec(jsonObject1.getBoolean("ShopRec")); //是否店铺推荐
                    }
                    listModel.add(model);
                    Log.d(TAG, "pareJson2: 1111");
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Loads the child classes under ClassID. On ret 0, pareJson3 replaces the contents of
     * listModel.
     */
    public int GetShopClassListForSelectClass(int ClassID,ArrayList<ShopClassListModel> listModel) {
        ret = 100;
        url="http://api.shopbackend.example/api/Member/GetShopClassListForSelectClass/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ClassID", ClassID);   //分类ID



        String result = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        if (result != null) {
            ret = pareJson3(result,listModel);
        }
        return ret;
    }
    /**
     * Clears listModel only on ret 0, then adds one ShopClassListModel per Content element, each
     * of its four fields guarded by isNull. For any other ret, the list still holds the previous
     * result.
     */
    public int pareJson3(String json,ArrayList<ShopClassListModel> listModel) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            app.setHttpResult(str);
            app.setHttpSuccess(success);

            // 判断ret是否为0
            if (ret == 0) {
                // Cleared before Content is read. If Content is missing or not an array, the next
                // line throws, leaving an empty list and returning 0.
                listModel.clear();

                JSONArray jsonArray = jsonObject.getJSONArray("Content");
                for (int i = 0; i < jsonArray.length(); i++) {


                    ShopClassListModel model = new ShopClassListModel();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (!jsonObject1.isNull("ChildCount")) {
                        model.setChildCount(jsonObject1.getInt("ChildCount"));
                    }  //子分类个数
                    if (!jsonObject1.isNull("ClassDepth")) {
                        model.setClassDepth(jsonObject1.getInt("ClassDepth"));
                    } //分类深度
                    if (!jsonObject1.isNull("ClassID")) {
                        model.setClassID(jsonObject1.getInt("ClassID"));
                    }
                    //分类ID
                    if (!jsonObject1.isNull("ClassName")) {
                        model.setClassName(jsonObject1.getString("ClassName"));
                    } //分类名称


                    listModel.add(model);
                    Log.d(TAG, "pareJson3: 1111");
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }
/*
 /// <param name="ClassID"><appsum>分类ID</appsum></param>*/


    public int Get_Shop_Property(int ClassID,ArrayList<ShopPropertyFeaturesesModel> listModel,ArrayList<ShopPropertyFeaturesesModel> listSKU,ArrayList<String>listSKUIDS,ArrayList<String>listSKUVALUES) {
    // Fetches the property catalogue for product class ClassID and splits it into four
    // caller-owned lists. Two hold model objects: feature properties and extended (SKU)
    // properties. The other two are parallel string lists of SKU value ids and their texts.
    ret = 100;
    url="http://api.shopbackend.example/api/Member/Get_Shop_Property/";
    Map<String, Object> params = new LinkedHashMap<String, Object>();
    params.put("ClassID", ClassID);   //分类ID



    String result = HttpURLConnectionUtil.ConnectionGet(app, params, url);
    if (result != null) {
        ret = pareJson4(result,listModel,listSKU,listSKUIDS,listSKUVALUES);
    }
    return ret;
}
    /**
     * Content is read as an object before the ret check. An error reply whose Content is null or
     * not an object throws there, skips all list filling and still returns the parsed ret. None of
     * the four lists is cleared, so two calls with the same lists double their contents. The
     * nested value arrays are required: a property without its value array throws and ends parsing
     * at that point.
     */
    public int pareJson4(String json,ArrayList<ShopPropertyFeaturesesModel> listModel,ArrayList<ShopPropertyFeaturesesModel> listSKU,ArrayList<String>listSKUIDS,ArrayList<String>listSKUVALUES) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            app.setHttpResult(str);
            app.setHttpSuccess(success);
            JSONObject goodsProperty = jsonObject.getJSONObject("Content");

            // 判断ret是否为0
            if (ret == 0) {


                JSONArray featrueArray = goodsProperty.getJSONArray("s_Shop_PropertyFeatureses");
                for (int i = 0; i < featrueArray.length(); i++) {


                    ShopPropertyFeaturesesModel model = new ShopPropertyFeaturesesModel();
                    JSONObject jsonObject11 = featrueArray.getJSONObject(i);
                    if (!jsonObject11.isNull("FeaturesID")) {
                        model.setFeaturesID(jsonObject11.getInt("FeaturesID"));
                    }  //特征属性ID
                    if (!jsonObject11.isNull("FeaturesMode")) {
                        model.setFeaturesMode(jsonObject11.getInt("FeaturesMode"));
                    }
                    if (!jsonObject11.isNull("FeaturesName")) {
                        model.setFeaturesName(jsonObject11.getString("FeaturesName"));
                    }
                    if (!jsonObject11.isNull("OrderNo")) {
                        model.setOrderNo(jsonObject11.getInt("OrderNo"));
                    } //序号
                    if (!jsonObject11.isNull("PropertyID")) {
                        model.setPropertyID(jsonObject11.getInt("PropertyID"));
                    }




                    // Each feature's values become ShopPropertyValuesModel entries added to the
                    // model's own value list, so every feature carries its selectable values with
                    // it.
                    JSONArray jsonArray12 = jsonObject11.getJSONArray("s_Shop_PropertyFeaturesValues");
                    for (int j = 0; j < jsonArray12.length(); j++) {
                        ShopPropertyValuesModel cc = new ShopPropertyValuesModel();
                        JSONObject done = jsonArray12.getJSONObject(j);
                        if (!done.isNull("PFVID")) {
                        cc.setPFVID(done.getInt("PFVID"));}
                        if (!done.isNull("FeaturesID")) {
                        cc.setFeaturesID(done.getInt("FeaturesID"));}
                        if (!done.isNull("FeaturesValue")) {
                        cc.setFeaturesValue(done.getString("FeaturesValue"));}
                        model.getS_Shop_PropertyFeaturesValues().add(cc);
                    }




                    listModel.add(model);

                }
                // Extended (SKU) properties reuse ShopPropertyFeaturesesModel: ExtendedID goes
                // into FeaturesID, ExtendedName into FeaturesName, and ShowName is added. Code
                // reading listSKU has to treat those fields as extended ids and names.
                JSONArray featrueArray1 = goodsProperty.getJSONArray("s_Shop_PropertyExtendeds");
                for (int i = 0; i < featrueArray1.length(); i++) {


                    ShopPropertyFeaturesesModel model = new ShopPropertyFeaturesesModel();
                    JSONObject jsonObject11 = featrueArray1.getJSONObject(i);
                    if (!jsonObject11.isNull("ExtendedID")) {
                        model.setFeaturesID(jsonObject11.getInt("ExtendedID"));
                    }

                    if (!jsonObject11.isNull("ExtendedName")) {
                        model.setFeaturesName(jsonObject11.getString("ExtendedName"));
                    }

                    if (!jsonObject11.isNull("ShowName")) {
                        model.setShowName(jsonObject11.getString("ShowName"));
                    }




                    JSONArray jsonArray12 = jsonObject11.getJSONArray("s_Shop_PropertyExtendedValues");
                    for (int j = 0; j < jsonArray12.length(); j++) {
                        ShopPropertyValuesModel cc = new ShopPropertyValuesModel();
                        JSONObject done = jsonArray12.getJSONObject(j);
                        // Extended value ids likewise land in PFVID, taken from PEVID. Among the
                        // value models, only these extended values also carry an OrderNo.
                        if (!done.isNull("PEVID")) {
                        cc.setPFVID(done.getInt("PEVID"));Log.d(TAG, "pareJson4: PFVID");}
                        if (!done.isNull("ExtendedID")) {
                        cc.setFeaturesID(done.getInt("ExtendedID"));}
                        if (!done.isNull("ExtendedValue")) {
                        cc.setFeaturesValue(done.getString("ExtendedValue"));}
                        if (!done.isNull("OrderNo")) {
                        cc.setOrderNo(done.getInt("OrderNo"));}
                        model.getS_Shop_PropertyFeaturesValues().add(cc);
                    }


                    listSKU.add(model);

                }

                // add(j, ...) inserts at index j. On an empty list this is a plain append, so
                // PEVIDs 5 and 9 give ["5","9"]. On a list already holding ["x"], the same reply
                // gives ["5","9","x"], with the new ids in front. The index never exceeds the list
                // size, because each insert grows the list by one.
                JSONArray jsonArray = goodsProperty.getJSONArray("SKUPropertyExtendedPEVID");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject done = jsonArray.getJSONObject(j);
                    String str1 = done.getString("PEVID");
                    listSKUIDS.add(j,str1);
                }
                // The texts fill listSKUVALUES the same way. The two lists line up by index only
                // if the server sends both arrays with matching order and length, since nothing
                // here compares them.
                JSONArray jsonArray2 = goodsProperty.getJSONArray("SKUPropertyExtendedExtendedValue");
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject done = jsonArray2.getJSONObject(j);
                    String str1 = done.getString("ExtendedValue");
                    listSKUVALUES.add(j,str1);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }
/// <param name="images">商品图片</param>
public int UpProductImages(File[] images,ArrayList<String> attr) {
    // Uploads the files with an empty form map through the multi-file helper. On ret 0, pareJson5
    // appends each returned path to attr in Content order.
    ret = 100;
    url="http://api.shopbackend.example/api/Member/UpProductImages/";
    Map<String, String> params = new LinkedHashMap<String, String>();
    String result = HttpURLConnectionUtil.Connection4UploadImgS(app, params, images, url);
    Log.d(TAG, "UpProductImages: "+result);
    if (result != null) {
        ret = pareJson5(result,attr);
    }
    return ret;
}
    /**
     * Follows the same upload path as UpProductImages but posts to the shop-image endpoint. Its
     * reply holds a single path string, which pareJsonShopImage handles.
     */
    public int UpShopImage(File[] images,ArrayList<String> attr) {
        ret = 100;
        url="http://api.shopbackend.example/api/Member/UpShopImage/";
        Map<String, String> params = new LinkedHashMap<String, String>();
        String result = HttpURLConnectionUtil.Connection4UploadImgS(app, params, images, url);
        Log.d(TAG, "UpProductImages: "+result);
        if (result != null) {
            ret = pareJsonShopImage(result,attr);
        }
        return ret;
    }
    /**
     * On ret 0, appends exactly one entry to attr, the Content string. attr is never cleared, so
     * repeated uploads into the same list collect all their paths.
     */
    public int pareJsonShopImage(String json,ArrayList<String> attr) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            app.setHttpResult(str);
            app.setHttpSuccess(success);

            // 判断ret是否为0
            if (ret == 0) {

                String imagePath =jsonObject.getString("Content");


                attr.add(imagePath);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }
    /**
     * Each Content element is appended through toString, so string paths are kept as they are and
     * any number becomes its text. attr is not cleared, so several upload batches gather in one
     * list.
     */
    public int pareJson5(String json,ArrayList<String> attr) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            app.setHttpResult(str);
            app.setHttpSuccess(success);

            // 判断ret是否为0
            if (ret == 0) {

                JSONArray jsonarray = jsonObject.getJSONArray("Content");
                for (int i=0;i<jsonarray.length();i++) {
                    attr.add(jsonarray.get(i).toString());
                }





            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }

    // /// <param name="MemberID"><appsum>会员ID</appsum></param>
    public int GetSellerShopInfo(String MemberID,ShopMessegeModel model) {
        // Fills the caller's ShopMessegeModel in place rather than returning a new one. Fields
        // that are absent or null in the reply keep the values the model already had.
        ret = 100;
        url="http://api.shopbackend.example/api/Member/GetSellerShopInfo/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("MemberID", MemberID);   //会员ID



        String result = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        if (result != null) {
            ret = pareJson6(result,model);
        }
        return ret;
    }
    /**
     * On ret 0 Content must be an object. Each of the fourteen keys is copied only when present
     * and non-null, so a reply holding just ShopID and ShopName changes only those two fields. A
     * value of the wrong kind, such as a non-numeric City_AreaID, throws and leaves the model
     * partly updated.
     */
    public int pareJson6(String json,ShopMessegeModel model) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            app.setHttpResult(str);
            app.setHttpSuccess(success);

            // 判断ret是否为0
            if (ret == 0) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("Content");

                if (!jsonObject1.isNull("ShopID")) {
                    model.setShopID(jsonObject1.getInt("ShopID"));
                }
                if (!jsonObject1.isNull("ShopName")) {
                    model.setShopName(jsonObject1.getString("ShopName"));
                }
                if (!jsonObject1.isNull("ShopClassifyName")) {
                    model.setShopClassifyName(jsonObject1.getString("ShopClassifyName"));
                }
                if (!jsonObject1.isNull("Pic")) {
                    model.setPic(jsonObject1.getString("Pic"));
                }
                if (!jsonObject1.isNull("Province_AreaID")) {
                    model.setProvince_AreaID(jsonObject1.getInt("Province_AreaID"));
                }
                if (!jsonObject1.isNull("City_AreaID")) {
                    model.setCity_AreaID(jsonObject1.getInt("City_AreaID"));
                }
                if (!jsonObject1.isNull("Region_AreaID")) {
                    model.setRegion_AreaID(jsonObject1.getInt("Region_AreaID"));
                }
                if (!jsonObject1.isNull("Area")) {
                    model.setArea(jsonObject1.getString("Area"));
                }
                if (!jsonObject1.isNull("Address")) {
                    model.setAddress(jsonObject1.getString("Address"));
                }
                if (!jsonObject1.isNull("Tel")) {
                    model.setTel(jsonObject1.getString("Tel"));
                }
                if (!jsonObject1.isNull("QQ")) {
                    model.setQQ(jsonObject1.getString("QQ"));
                }
                if (!jsonObject1.isNull("BusinessTime")) {
                    model.setBusinessTime(jsonObject1.getString("BusinessTime"));
                }
                if (!jsonObject1.isNull("Bulletin")) {
                    model.setBulletin(jsonObject1.getString("Bulletin"));
                }
                if (!jsonObject1.isNull("ShopInfo")) {
                    model.setShopInfo(jsonObject1.getString("ShopInfo"));
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }

    /*     ///<param name="MemberID"> <appsum>会员ID</appsum></param>*/
   public int GetShopCertificationImages(String MemberID,ArrayList<String> model){
       // Fetches the member's two certification image paths into the caller's string list.
       ret = 100;
       url="http://api.shopbackend.example/api/Member/GetShopCertificationImages/";
       Map<String, Object> params = new LinkedHashMap<String, Object>();
       params.put("MemberID", MemberID);   //会员ID



       String result = HttpURLConnectionUtil.ConnectionGet(app, params, url);
       if (result != null) {
           ret = pareJson7(result,model);
       }
       return ret;
   }
    /**
     * On ret 0, inserts IdentityPic at index 0 and LicencePic at index 1. An empty list becomes
     * [identity, licence], and a list holding [old] becomes [identity, licence, old]. Both keys
     * are required: a missing LicencePic throws after the identity path has already been inserted.
     */
    public int pareJson7(String json,ArrayList<String> model) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            app.setHttpResult(str);
            app.setHttpSuccess(success);

            // 判断ret是否为0
            if (ret == 0) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("Content");

               model.add(0,jsonObject1.getString("IdentityPic"));
                model.add(1,jsonObject1.getString("LicencePic"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Requests one page of the member's sub-orders filtered by Status. pareJson8 appends them to
     * listModel without clearing it.
     */
    public int GetSellerOrderInfo(int Status,String MemberID,int PageIndex, int   PageSize,ArrayList<ShopOderListModel> listModel) {
        ret = 100;
        url="http://api.shopbackend.example/api/Member/GetSellerOrderInfo/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("Status", Status);
        params.put("MemberID", MemberID);   //会员ID
        params.put("PageIndex", PageIndex);
        params.put("PageSize", PageSize);


        String result = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        Log.d(TAG, "GetSellerOrderInfo: "+result);
        if (result != null) {
            ret = pareJson8(result,listModel);
        }
        return ret;
    }
    /**
     * Each Content element becomes one ShopOderListModel, and listModel is never cleared. Items
     * come from the optional subOrderItemList: an order without that key is still added with no
     * items, and an order whose list has two entries gets two ShopOderItemListModel children. As
     * in pareJson2, the isNull guards make every scalar field optional.
     */
    public int pareJson8(String json,ArrayList<ShopOderListModel> listModel) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            app.setHttpResult(str);
            app.setHttpSuccess(success);

            // 判断ret是否为0
            if (ret == 0) {
                JSONArray jsonarray = jsonObject.getJSONArray("Content");

                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject jsonObject1 = jsonarray.getJSONObject(i);

                    ShopOderListModel model = new ShopOderListModel();
                    if (!jsonObject1.isNull("SubOrderID")) {
                        model.setSubOrderID(jsonObject1.getString("SubOrderID"));
                    }

                    if (!jsonObject1.isNull("TotalAmount")) {
                        model.setTotalAmount(jsonObject1.getDouble("TotalAmount"));
                    }
                    if (!jsonObject1.isNull("Status")) {
                        model.setStatus(jsonObject1.getInt("Status"));
                    }
                    if (!jsonObject1.isNull("subOrderItemList")) {
                        JSONArray jsonArray1= jsonObject1.getJSONArray("subOrderItemList");
                        for(int j=0;j<jsonArray1.length();j++){
                            ShopOderItemListModel model2=new ShopOderItemListModel();
                            JSONObject jsonObject2= jsonArray1.getJSONObject(j);
                            if (!jsonObject2.isNull("PicPath")) {
                                model2.setPicPath(jsonObject2.getString("PicPath"));}
                            if (!jsonObject2.isNull("PicPath")) {
                                model2.setPicPath(jsonObject2.getString("PicPath"));}
                            if (!jsonObject2.isNull("GoodsName")) {
                                model2.setGoodsName(jsonObject2.getString("GoodsName"));}
                            if (!jsonObject2.isNull("PerPrice")) {
                                model2.setPerPrice(jsonObject2.getDouble("PerPrice"));}
                            if (!jsonObject2.isNull("Quantity")) {
                                model2.setQuantity(jsonObject2.getInt("Quantity"));}
                            if (!jsonObject2.isNull("TotalAmount")) {
                                model2.setTotalAmount(jsonObject2.getDouble("TotalAmount"));
                            }
                            model.getSubOrderItemList().add(model2);
                            Log.d(TAG, "pareJson8: 11");
                        }
                    }

                    listModel.add(model);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }

 /*      /// <param name="SubOrderID">子订单编号</param>*/
    public int DoDelivery(String SubOrderID){
    // Posts the sub-order id to the delivery endpoint. Only the envelope is parsed, so callers
    // check the return value and app's Success flag.
    ret = 100;
    url="http://api.shopbackend.example/api/Member/DoDelivery/";
    Map<String, Object> params = new LinkedHashMap<String, Object>();
    params.put("SubOrderID", SubOrderID);





    String result = HttpURLConnectionUtil.Connection(app, params, url, "DoDelivery");
    if (result != null) {
        ret = pareJson1(result);
    }
    return ret;
}

   /**
    * Same shape as DoDelivery; only the endpoint and the helper label differ.
    */
   public int DoCloseOrder(String SubOrderID){
        ret = 100;
        url="http://api.shopbackend.example/api/Member/DoCloseOrder/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("SubOrderID", SubOrderID);





        String result = HttpURLConnectionUtil.Connection(app, params, url, "DoCloseOrder");
        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }
    /**
     * Unlike the other uploads, this one sends MemberID in the form map alongside the files. The
     * reply is parsed as envelope-only, so no returned paths are collected.
     */
    public int UpShopCertificationImages(String MemberID,File[] images) {
        ret = 100;
        url = "http://api.shopbackend.example/api/Member/UpShopCertificationImages/";

        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("MemberID", MemberID);   //会员ID

        String result = HttpURLConnectionUtil.Connection4UploadImgS(app, params, images, url);
        if (result != null) {
            ret = pareJson1(result);
        }
        return ret;
    }



    /*
             /// <param name="ShopID"><appsum>店铺ID</appsum></param>
                /// <param name="ProductID"><appsum>商品ID</appsum></param>*/
    public int GetEditSellerProduct(int ClassID,int ShopID,int ProductID,ArrayList<ShopPropertyFeaturesesModel> listModel,ArrayList<ShopPropertyFeaturesesModel> listSKU,ArrayList<String>listSKUIDS,ArrayList<String>listSKUVALUES,
                                    ArrayList<FeaturesObject> fi,ArrayList<FeaturesObject> ei,ArrayList<ProductSetmeal> pi,ArrayList<String> md5Images){
        // Loads everything needed to edit one product, selected by ClassID, ShopID and ProductID.
        // pareJson9 fills eight caller lists: the first four have the same shape as
        // Get_Shop_Property's output, and the last four hold the product's current selections, SKU
        // groups and image paths.
        ret = 100;
        url="http://api.shopbackend.example/api/Member/GetEditSellerProduct/";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("ClassID", ClassID);
        params.put("ShopID", ShopID);   //店铺ID
        params.put("ProductID", ProductID);




        String result = HttpURLConnectionUtil.ConnectionGet(app, params, url);
        if (result != null) {
            ret = pareJson9(result,listModel,listSKU,listSKUIDS,listSKUVALUES,fi,ei,pi,md5Images);
        }
        return ret;
    }
    /**
     * Content and its GoodsProperty object are both read before the ret check, so a reply lacking
     * either throws there and no list is touched. On ret 0 it fills fi with the selected feature
     * values, ei with the selected extended values, pi with the SKU groups and md5Images with the
     * image paths. It then parses the catalogue in GoodsProperty the same way pareJson4 does. All
     * eight lists only grow, and a missing array at any stage leaves the earlier lists filled and
     * the later ones untouched.
     */
    public int pareJson9(String json,ArrayList<ShopPropertyFeaturesesModel> listModel,ArrayList<ShopPropertyFeaturesesModel> listSKU,ArrayList<String>listSKUIDS,ArrayList<String>listSKUVALUES,
                         ArrayList<FeaturesObject> fi,ArrayList<FeaturesObject> ei,ArrayList<ProductSetmeal> pi,ArrayList<String> md5Images){
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.getInt("ret");
            boolean success = jsonObject.getBoolean("Success");
            String str = jsonObject.getString("Result");

            app.setHttpResult(str);
            app.setHttpSuccess(success);
            JSONObject jsonObject1 = jsonObject.getJSONObject("Content"); // 不是json数组，所以通过名称找到
            JSONObject goodsProperty = jsonObject1.getJSONObject("GoodsProperty");
            // 判断ret是否为0
            if (ret == 0) {

                // Selected feature values map PFVID, FeaturesID and FeaturesValue one to one into
                // FeaturesObject, each field optional.
                JSONArray sletefeatrueArray = jsonObject1.getJSONArray("GetSelectedFeaturesValue");
                for (int i=0;i<sletefeatrueArray.length();i++) {
                    FeaturesObject model1 = new FeaturesObject();

                    JSONObject jsonObject11 = sletefeatrueArray.getJSONObject(i);
                    if (!jsonObject11.isNull("PFVID")) {
                       model1.setPFVID(jsonObject11.getInt("PFVID"));
                    }


                    if (!jsonObject11.isNull("FeaturesID")) {
                        model1.setFeaturesID(jsonObject11.getInt("FeaturesID"));
                    }


                    if (!jsonObject11.isNull("FeaturesValue")) {
                        model1.setFeaturesValue(jsonObject11.getString("FeaturesValue"));
                    }

                    fi.add(model1);
                    Log.d(TAG, "pareJson9: 123");
                }
                // Selected extended values reuse FeaturesObject: PEVID goes into PFVID and
                // ExtendedID into FeaturesID. fi and ei therefore share one shape and can be told
                // apart only by the list they are in.
                JSONArray sleteExtendedArray = jsonObject1.getJSONArray("GetSelectedExtendedValue");
                Log.d(TAG, "pareJson9 ExtendedArray: "+sleteExtendedArray.toString());
                for (int i=0;i<sleteExtendedArray.length();i++) {
                    FeaturesObject sleteExtended = new FeaturesObject();

                    JSONObject jsonObject11 = sleteExtendedArray.getJSONObject(i);
                    if (!jsonObject11.isNull("PEVID")) {
                        sleteExtended.setPFVID(jsonObject11.getInt("PEVID"));
                    }


                    if (!jsonObject11.isNull("ExtendedID")) {
                        sleteExtended.setFeaturesID(jsonObject11.getInt("ExtendedID"));
                    }


                    if (!jsonObject11.isNull("ExtendedValue")) {
                        sleteExtended.setFeaturesValue(jsonObject11.getString("ExtendedValue"));
                    }

                    ei.add(sleteExtended);
                    Log.d(TAG, "pareJson9: 22");
                }

  //---------------------------------------------------------------已经拿到以选择的特征属性值id、sku关联属性值id，剩下还有SKU套餐、图片
                JSONArray sleteExtendedSKUGroup = jsonObject1.getJSONArray("GetSelectedExtendedSKUGroup");
                // Each SKU group becomes a ProductSetmeal with its id, product id, name,
                // Properties string, Price and Quantity, all optional. The groups are kept in
                // server order.
                for (int i=0;i<sleteExtendedSKUGroup.length();i++) {
                    ProductSetmeal catese = new ProductSetmeal();

                    JSONObject jsonObject11 = sleteExtendedSKUGroup.getJSONObject(i);
                    if (!jsonObject11.isNull("SetmealID")) {
                        catese.setSetmealID(jsonObject11.getInt("SetmealID"));
                    }


                    if (!jsonObject11.isNull("ProductID")) {
                        catese.setProductID(jsonObject11.getInt("ProductID"));
                    }


                    if (!jsonObject11.isNull("SetmealName")) {
                        catese.setSetmealName(jsonObject11.getString("SetmealName"));
                    }
                    if (!jsonObject11.isNull("Properties")) {
                        catese.setProperties(jsonObject11.getString("Properties"));
                    }
                    if (!jsonObject11.isNull("Price")) {
                        catese.setPrice(jsonObject11.getDouble("Price"));
                    }
                    if (!jsonObject11.isNull("Quantity")) {
                        catese.setQuantity(jsonObject11.getInt("Quantity"));
                    }

                    pi.add(catese);
                }
                // Only the ImagePath of each image object is kept, appended in server order. Every
                // element must have ImagePath, or parsing stops here with the earlier paths
                // already added.
                JSONArray jsonImagesArray = jsonObject1.getJSONArray("GetSelectedProductImages");
                for (int j = 0; j < jsonImagesArray.length(); j++) {
                    JSONObject jsonObject2 = jsonImagesArray.getJSONObject(j);
                    String str1 = jsonObject2.getString("ImagePath");
                    md5Images.add(str1);
                }
                //-------------------------------------------------------已经拿到列表，剩下等特征属性了


                JSONArray featrueArray = goodsProperty.getJSONArray("s_Shop_PropertyFeatureses");     ///这里是个数组，所以用对应列表获取
                // From here the catalogue parsing repeats pareJson4's feature, extended and
                // id/value sections field for field, so a change to one copy needs the same change
                // in the other.
                for (int i=0;i<featrueArray.length();i++) {


                    ShopPropertyFeaturesesModel model = new ShopPropertyFeaturesesModel();
                    JSONObject jsonObject11 = featrueArray.getJSONObject(i);
                    if (!jsonObject11.isNull("FeaturesID")) {
                        model.setFeaturesID(jsonObject11.getInt("FeaturesID"));
                    }  //特征属性ID
                    if (!jsonObject11.isNull("FeaturesMode")) {
                        model.setFeaturesMode(jsonObject11.getInt("FeaturesMode"));
                    }
                    if (!jsonObject11.isNull("FeaturesName")) {
                        model.setFeaturesName(jsonObject11.getString("FeaturesName"));
                    }
                    if (!jsonObject11.isNull("OrderNo")) {
                        model.setOrderNo(jsonObject11.getInt("OrderNo"));
                    } //序号
                    if (!jsonObject11.isNull("PropertyID")) {
                        model.setPropertyID(jsonObject11.getInt("PropertyID"));
                    }




                    JSONArray jsonArray12 = jsonObject11.getJSONArray("s_Shop_PropertyFeaturesValues");
                    for (int j = 0; j < jsonArray12.length(); j++) {
                        ShopPropertyValuesModel cc = new ShopPropertyValuesModel();
                        JSONObject done = jsonArray12.getJSONObject(j);
                        if (!done.isNull("PFVID")) {
                            cc.setPFVID(done.getInt("PFVID"));}
                        if (!done.isNull("FeaturesID")) {
                            cc.setFeaturesID(done.getInt("FeaturesID"));}
                        if (!done.isNull("FeaturesValue")) {
                            cc.setFeaturesValue(done.getString("FeaturesValue"));}
                        model.getS_Shop_PropertyFeaturesValues().add(cc);
                    }




                    listModel.add(model);

                }
                // Extended properties again land in the FeaturesID and FeaturesName fields of
                // ShopPropertyFeaturesesModel, together with ShowName, and their values carry
                // OrderNo.
                JSONArray featrueArray1 = goodsProperty.getJSONArray("s_Shop_PropertyExtendeds");///这里是个数组，所以用对应列表获取
                for (int i=0;i<featrueArray1.length();i++) {


                    ShopPropertyFeaturesesModel model = new ShopPropertyFeaturesesModel();
                    JSONObject jsonObject11 = featrueArray1.getJSONObject(i);
                    if (!jsonObject11.isNull("ExtendedID")) {
                        model.setFeaturesID(jsonObject11.getInt("ExtendedID"));
                    }

                    if (!jsonObject11.isNull("ExtendedName")) {
                        model.setFeaturesName(jsonObject11.getString("ExtendedName"));
                    }

                    if (!jsonObject11.isNull("ShowName")) {
                        model.setShowName(jsonObject11.getString("ShowName"));
                    }




                    JSONArray jsonArray12 = jsonObject11.getJSONArray("s_Shop_PropertyExtendedValues");
                    for (int j = 0; j < jsonArray12.length(); j++) {
                        ShopPropertyValuesModel cc = new ShopPropertyValuesModel();
                        JSONObject done = jsonArray12.getJSONObject(j);
                        if (!done.isNull("PEVID")) {
                            cc.setPFVID(done.getInt("PEVID"));Log.d(TAG, "pareJson4: PFVID");}
                        if (!done.isNull("ExtendedID")) {
                            cc.setFeaturesID(done.getInt("ExtendedID"));}
                        if (!done.isNull("ExtendedValue")) {
                            cc.setFeaturesValue(done.getString("ExtendedValue"));}
                        if (!done.isNull("OrderNo")) {
                            cc.setOrderNo(done.getInt("OrderNo"));}
                        model.getS_Shop_PropertyFeaturesValues().add(cc);
                    }


                    listSKU.add(model);

                }

                // Uses the same add(j, ...) insertion as pareJson4: into an empty list it appends,
                // and into a non-empty list the new ids go in front of the old ones.
                JSONArray jsonArray = goodsProperty.getJSONArray("SKUPropertyExtendedPEVID");  ///这里是个数组，所以用对应列表获取
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject done = jsonArray.getJSONObject(j);
                    String str1 = done.getString("PEVID");
                    listSKUIDS.add(j,str1);
                }
                JSONArray jsonArray2 = goodsProperty.getJSONArray("SKUPropertyExtendedExtendedValue");
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject done = jsonArray2.getJSONObject(j);
                    String str1 = done.getString("ExtendedValue");
                    listSKUVALUES.add(j,str1);
                }
                Log.d(TAG, "pareJson9: 0000000000000");



            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;

    }





}
