/*
 * Create-or-edit screen for a shop product: it collects name, prices, stock, shipping and shelf
 * flags, up to five images, a two-level class, one value per feature of that class, any number of
 * extended values, and a price and quantity row for each combination whose parts are all selected.
 * onCreate reads a serialized product from the intent; a nonzero product id loads the saved
 * product, otherwise the top-level class list is fetched. Network work runs through ShopManageBll
 * on a lazily created cached thread pool, and each worker posts message 99 with a code that
 * onHandleMessage turns into a UI step on the main thread. Images are kept as JPEG files in a
 * ZHNMPIC folder on external storage; submitting uploads every image file found there, then
 * validates the form, builds the post model with JSON arrays and saves it.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantemex.CustomImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.SimplePopusWindow;
import com.zp365.zhnmshop.View.WordSkuTextView;
import com.zp365.zhnmshop.View.WordSkuView;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.listener.PopusWindowListener;
import com.zp365.zhnmshop.listener.WordSkuItemListener;
import com.zp365.zhnmshop.model.FeaturesObject;
import com.zp365.zhnmshop.model.ProductSetmeal;
import com.zp365.zhnmshop.model.ShopClassListModel;
import com.zp365.zhnmshop.model.ShopGoodsPublisPostModel;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;
import com.zp365.zhnmshop.model.ShopPropertyFeaturesesModel;
import com.zp365.zhnmshop.model.ShopPropertyValuesModel;
import com.zp365.zhnmshop.util.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopManagerGoodsPublish extends BaseActivity {

	private RelativeLayout left_btn;
	private LinearLayout mFeatrueLayout;
	private LinearLayout mDefineSkulayout;
	private LinearLayout mFreightLayout;
	private TextView edit_goodtype;
	private ImageView mImageUpload1;
	private ImageView mImageUpload2;
	private ImageView mImageUpload3;
	private ImageView mImageUpload4;
	private ImageView mImageUpload5;

	private LinearLayout mImageBacklayout1;
	private LinearLayout mImageBacklayout2;
	private LinearLayout mImageBacklayout3;
	private LinearLayout mImageBacklayout4;
	private LinearLayout mImageBacklayout5;
	
	private RelativeLayout mImageLayout1;
	private RelativeLayout mImageLayout2;
	private RelativeLayout mImageLayout3;
	private RelativeLayout mImageLayout4;
	private RelativeLayout mImageLayout5;
	private CustomImageLoader mImageLoader;
	private EditText mEditGoodname;
	private EditText mEditGoodmarketprice;
	private EditText mEditGoodprice;
	private EditText mEditGoodtiji;
	private EditText mEditGoodzhongliang;
	private EditText mEditKucun;
	private EditText mEditGoodyunfei;
	
	private CheckBox mCheckboxGoodbaoyou;
	private CheckBox mCheckboxGoodtuijian;
	private CheckBox mCheckboxGoodshangjia;
	
	private View mPopusView;
	private PopupWindow popupWindow;
	public SimplePopusWindow simplePopusWindow;
	/**
	 * Class names shown in the two popup columns, index-aligned with the ShopClassListModel lists
	 * below that supply their ids.
	 */
	ArrayList<String> mClassData1;
	ArrayList<String> mClassData2;
	ArrayList<ShopClassListModel> mClassListData1;
	ArrayList<ShopClassListModel> mClassListData2;
	/**
	 * Index of the feature row whose value popup is open; the popup callback reads it to know
	 * which row to update.
	 */
	private int mClickItem;
	/**
	 * One value TextView per feature, at the same index as its model in mFeaturesesModel.
	 */
	private ArrayList<TextView> mFeaturesesTextView;
	/**
	 * For each extended property, one flag per value index, true while that value is selected;
	 * kept at the same indices as mExtendedsModel and mExtendedsTextView.
	 */
	private ArrayList<boolean[]> mIsExtendedsModel;
	private ArrayList<WordSkuTextView[]> mExtendedsTextView;
	/**
	 * Value texts of the feature whose popup is open, rebuilt on each tap so a popup position maps
	 * straight to a value.
	 */
	private ArrayList<String> mFeaturesesString;
	private ArrayList<String> mExtendedsString;
	/**
	 * Combination keys from the server, read as ";"-joined "FeaturesID:PFVID" parts when matched
	 * against the selection; mSKUValue holds their ";"-joined display names at the same index.
	 */
	private ArrayList<String> mSKUPEVID;
	private ArrayList<String> mSKUValue;

	/**
	 * Feature and extended property definitions filled by the property workers; the views built in
	 * initClassifyView follow their order.
	 */
	private ArrayList<ShopPropertyFeaturesesModel> mFeaturesesModel;
	private ArrayList<ShopPropertyFeaturesesModel> mExtendedsModel;
	/**
	 * Request body filled by getAllPostDatas and sent by SaveSellerProduct.
	 */
	private ShopGoodsPublisPostModel mPostModel;
	private ExecutorService mExecutorService;
	/**
	 * Container of the price/quantity rows; created only when the chosen class has combinations.
	 */
	private LinearLayout mSkuLayoutExtendeds;
	/**
	 * Positions picked in the first and second popup column, used to label the class and look up
	 * its ids.
	 */
	private int mPopusPosition1;
	private int mPopusPosition2;
	private ShopManagerGoodSalesModel mGoodModel;
	/**
	 * Bitmap of image slots 1 to 5; set from the camera, album or server, written to disk by
	 * SavaImageFile and shown in the full-size preview.
	 */
	private Bitmap mBitMap1;
	private Bitmap mBitMap2;
	private Bitmap mBitMap3;
	private Bitmap mBitMap4;
	private Bitmap mBitMap5;
    private int mChooseNum=0; //1~5 对应第几张图片
    /**
     * Request codes that onActivityResult switches on to tell an album pick from a camera capture.
     */
    public final int REQUEST_CODE_PICK_IMAGE = 0;
    public final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    /**
     * One price field, one quantity field and one mSKUPEVID index per shown combination row; the
     * three lists are cleared and appended together, so entry k of each describes the same row.
     */
    private ArrayList<EditText> mEditTextPrices;
    private ArrayList<EditText> mEditTextAmount;
    private ArrayList<Integer> mEditNum;
    /**
     * Top-level class id; zero means no class chosen and stops validation. It is set as soon as a
     * first-column entry is picked.
     */
    private int mClassID;
    private int mShopID;
    private int mProductID;
    /**
     * Chosen feature values, at most one per FeaturesID, sent as the features JSON.
     */
    private ArrayList<FeaturesObject> mFeaturesModelList =new ArrayList<>();
    /**
     * Selected extended values keyed by PFVID, sent as the extended JSON.
     */
    private ArrayList<FeaturesObject> mExtendedModelList =new ArrayList<>();
    /**
     * Combinations of the product being edited; getSetmeaFinal copies their SetmealID onto rows
     * with the same Properties.
     */
    private ArrayList<ProductSetmeal> mExtendedProductSetmealList =new ArrayList<>();
    /**
     * Price and quantity typed so far per combination, kept across row rebuilds so toggling a
     * value does not wipe what was entered.
     */
    private ArrayList<ProductSetmeal> mBufferSetmealList = new ArrayList<>();
    /**
     * Server paths returned by the image upload; the first one becomes the product's main picture.
     */
    private String[] mPicString;
    private String mShopPropertyFeaturesValues;
    private String mShopProductSetmeals;
    private String mShopPropertyExtendedValues;
	/**
	 * Second-level class id, sent as CustomCatId; starts from the product model and is replaced
	 * when a second-column entry is picked.
	 */
	private int mPostClassifyId;
	/**
	 * Scaled copy shown in the preview popup; recycled when that popup closes.
	 */
	private Bitmap mBitmapShow;
	/**
	 * Image paths of the edited product as loaded, appended to the image host when displayed or
	 * fetched; only the first five are used.
	 */
	private ArrayList<String> mImagePathList=new ArrayList<>();

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initModelView and the load callbacks, because it looks up every
		// view they write to; the intent must carry a "GoodModel" extra or the cast and getters
		// below fail.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopmanagergoodpublish);
		initHandler();
		// Also clears the image folder, so files left from an earlier visit are not uploaded with
		// this product.
		initData();
		initView();
		Intent intent=getIntent();
		Bundle bundle =intent.getExtras();
		mGoodModel = (ShopManagerGoodSalesModel) bundle.getSerializable("GoodModel");
		mClassID = mGoodModel.getClassID();
		mShopID = mGoodModel.getShopID();
		mProductID = mGoodModel.getProductID();
		// A saved product loads its full data, including properties, combinations and images; a
		// new one only needs the top-level class list.
		if(mGoodModel.getProductID()!=0){
			LoadInfo();
		}else{
			GetClass();
		}
		mPostClassifyId=mGoodModel.getCustomCatId();
		Log.d("BaseActivity", "onCreate: mPostClassifyId:"+mPostClassifyId);
		// Fills the form from the intent's model right away, before the background load finishes.
		initModelView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Creates every list the handlers and views share; must run before any worker is started,
	 * since workers fill these same instances.
	 */
	public void initData(){
		mClassData1 =new ArrayList<>();
		mClassData2=new ArrayList<>();
		mClassListData1 =new ArrayList<>();
		mClassListData2=new ArrayList<>();
		mFeaturesesModel=new ArrayList<>();
		mExtendedsModel =new ArrayList<>();
		mSKUPEVID=new ArrayList<>();
		mSKUValue =new ArrayList<>();
		mFeaturesesTextView =new ArrayList<>();
		mExtendedsTextView=new ArrayList<>();
		mFeaturesesString=new ArrayList<>();
		mExtendedsString =new ArrayList<>();
		mIsExtendedsModel=new ArrayList<>();
		mPostModel = new ShopGoodsPublisPostModel();
		mEditTextPrices=new ArrayList<>();
		mEditTextAmount=new ArrayList<>();
		mEditNum =new ArrayList<>();
		deleteAllPicFiles(); //删除所有图片文件然后开始重新上传图片
	}
	
	public void initView(){
		left_btn= (RelativeLayout) findViewById(R.id.left_btn);
		// The back button closes the screen without saving.
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mFeatrueLayout=(LinearLayout) findViewById(R.id.featrue_layout);
		edit_goodtype=(TextView) findViewById(R.id.edit_goodtype);
		edit_goodtype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPopusWindow(v);
			}
		});
		
		mDefineSkulayout = (LinearLayout) findViewById(R.id.defineSku_layout);
		mFreightLayout = (LinearLayout) findViewById(R.id.freight_layout);
		
		initImageView();
		
		Button btn_tijiao=(Button) findViewById(R.id.btn_tijiao);
		// Submit uploads whatever image files are in the folder; form validation happens later in
		// SaveProduct, after upload message 13.
		btn_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> pathString = getAllPicFiles();
				if(pathString.size()>0){
					File[] files = new File[pathString.size()];
					for (int i = 0; i < files.length; i++) {
						files[i]=new File(pathString.get(i));
					}
					UpImages(files);
				}else{
					// Nothing is uploaded or saved without at least one image file.
					toastCenterShortshow("请添加至少一张图片");
				}
			}
		});
		// Binds the text fields and checkboxes last; initModelView in onCreate relies on them.
		initDataView();
	}
	
	/**
	 * Each of the five slots has a placeholder that opens the camera/album chooser, a close icon
	 * that empties the slot, a preview image that opens full size, and a layout that is visible
	 * while the slot holds an image.
	 */
	private void initImageView() {
		mImageLoader=new CustomImageLoader();
		mImageBacklayout1 = (LinearLayout) findViewById(R.id.image1_backlayout);
		mImageBacklayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slot number is recorded before the chooser opens, so onActivityResult knows
				// which slot the result belongs to.
				mChooseNum=1;
				showPopupWindow(v);
			}
		});
		mImageBacklayout2= (LinearLayout) findViewById(R.id.image2_backlayout);
		mImageBacklayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChooseNum=2;
				showPopupWindow(v);
			}
		});
		mImageBacklayout3= (LinearLayout) findViewById(R.id.image3_backlayout);
		mImageBacklayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChooseNum=3;
				showPopupWindow(v);
			}
		});
		mImageBacklayout4= (LinearLayout) findViewById(R.id.image4_backlayout);
		mImageBacklayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChooseNum=4;
				showPopupWindow(v);
			}
		});
		mImageBacklayout5= (LinearLayout) findViewById(R.id.image5_backlayout);
		mImageBacklayout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChooseNum=5;
				showPopupWindow(v);
			}
		});

        ImageView image1_close=(ImageView) findViewById(R.id.image1_close);
        // Closing a slot shows the placeholder again, recycles its bitmap and deletes its file so
        // the image is not uploaded on submit.
        image1_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				mImageBacklayout1.setVisibility(View.VISIBLE);
				mImageLayout1.setVisibility(View.GONE);
				if(mBitMap1!=null)
					mBitMap1.recycle();
				DeleteImageFile(1);
            }
        });
		ImageView image2_close=(ImageView) findViewById(R.id.image2_close);
		image2_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageBacklayout2.setVisibility(View.VISIBLE);
				mImageLayout2.setVisibility(View.GONE);
				if(mBitMap2!=null)
					mBitMap2.recycle();
				DeleteImageFile(2);
			}
		});
		ImageView image3_close=(ImageView) findViewById(R.id.image3_close);
		image3_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageBacklayout3.setVisibility(View.VISIBLE);
				mImageLayout3.setVisibility(View.GONE);
				if(mBitMap3!=null)
					mBitMap3.recycle();
				DeleteImageFile(3);
			}
		});
		ImageView image4_close=(ImageView) findViewById(R.id.image4_close);
		image4_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageBacklayout4.setVisibility(View.VISIBLE);
				mImageLayout4.setVisibility(View.GONE);
				if(mBitMap4!=null)
					mBitMap4.recycle();
				DeleteImageFile(4);
			}
		});
		ImageView image5_close=(ImageView) findViewById(R.id.image5_close);
		image5_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageBacklayout5.setVisibility(View.VISIBLE);
				mImageLayout5.setVisibility(View.GONE);
				if(mBitMap5!=null)
					mBitMap5.recycle();
				DeleteImageFile(5);
			}
		});

		mImageUpload1=(ImageView) findViewById(R.id.image_upload1);
		// Tapping a filled slot opens the full-screen preview of its bitmap; an empty slot does
		// nothing.
		mImageUpload1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBitMap1!=null){
					showImagePopusWindow(v,mBitMap1);
				}
			}
		});
		mImageUpload2=(ImageView) findViewById(R.id.image_upload2);
		mImageUpload2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBitMap2!=null){
					showImagePopusWindow(v,mBitMap2);
				}
			}
		});
		mImageUpload3=(ImageView) findViewById(R.id.image_upload3);
		mImageUpload3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBitMap3!=null){
					showImagePopusWindow(v,mBitMap3);
				}
			}
		});
		mImageUpload4=(ImageView) findViewById(R.id.image_upload4);
		mImageUpload4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBitMap4!=null){
					showImagePopusWindow(v,mBitMap4);
				}
			}
		});
		mImageUpload5=(ImageView) findViewById(R.id.image_upload5);
		mImageUpload5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBitMap5!=null){
					showImagePopusWindow(v,mBitMap5);
				}
			}
		});

		// Looked up after the listeners are set; the listeners only touch these fields when
		// clicked, by which time they are assigned.
		mImageLayout1=(RelativeLayout) findViewById(R.id.image1_layout);
		mImageLayout2=(RelativeLayout) findViewById(R.id.image2_layout);
		mImageLayout3=(RelativeLayout) findViewById(R.id.image3_layout);
		mImageLayout4=(RelativeLayout) findViewById(R.id.image4_layout);
		mImageLayout5=(RelativeLayout) findViewById(R.id.image5_layout);
	}

	/**
	 * Edit mode: path i goes to slot i+1 and further paths are ignored. The image view gets the
	 * picture through CustomImageLoader, while LoadBitmap fetches a separate Bitmap and writes it
	 * to the folder so an unchanged image is uploaded again on submit.
	 */
	private void LoadImageView() {
		for(int i=0;i<mImagePathList.size();i++){
			if(i==0){
				mImageLayout1.setVisibility(View.VISIBLE);
				mImageBacklayout1.setVisibility(View.GONE);
				mImageLoader.loadImage("http://image.example"+mImagePathList.get(i), mImageUpload1);
				LoadBitmap(0);
			}else if(i==1){
				mImageLayout2.setVisibility(View.VISIBLE);
				mImageBacklayout2.setVisibility(View.GONE);
				mImageLoader.loadImage("http://image.example"+mImagePathList.get(i), mImageUpload2);
				LoadBitmap(1);
			}else if(i==2){
				mImageLayout3.setVisibility(View.VISIBLE);
				mImageBacklayout3.setVisibility(View.GONE);
				mImageLoader.loadImage("http://image.example"+mImagePathList.get(i), mImageUpload3);
				LoadBitmap(2);
			}else if(i==3){
				mImageLayout4.setVisibility(View.VISIBLE);
				mImageBacklayout4.setVisibility(View.GONE);
				mImageLoader.loadImage("http://image.example"+mImagePathList.get(i), mImageUpload4);
				LoadBitmap(3);
			}else if(i==4){
				mImageLayout5.setVisibility(View.VISIBLE);
				mImageBacklayout5.setVisibility(View.GONE);
				mImageLoader.loadImage("http://image.example"+mImagePathList.get(i), mImageUpload5);
				LoadBitmap(4);
			}
		}
	}

	/**
	 * Runs one BitmapLoad for the given zero-based slot on the shared executor, creating the pool
	 * on first use.
	 */
	private void LoadBitmap(int id) {
		if(mExecutorService==null){
			mExecutorService= Executors.newCachedThreadPool();
		}
		BitmapLoad bitmapLoad=new BitmapLoad(id);
		mExecutorService.execute(bitmapLoad);
	}

	public void initModelView(){
		// Only a saved product has values to show; a new one keeps the empty form.
		if(mGoodModel.getProductID()!=0){
			mEditGoodname.setText(mGoodModel.getProductName());
			edit_goodtype.setText(mGoodModel.getClassPathName());
			mEditGoodmarketprice.setText(String.valueOf(mGoodModel.getMarketPrice()));
			mEditGoodprice.setText(String.valueOf(mGoodModel.getRealPrice()));
			mEditGoodtiji.setText(String.valueOf(mGoodModel.getCubage()));
			mEditGoodzhongliang.setText(String.valueOf(mGoodModel.getWeight()));
			mEditKucun.setText(String.valueOf(mGoodModel.getAmount()));
			Log.d("BaseActivity", "initModelView getAmount: "+mGoodModel.getAmount());
			mEditGoodyunfei.setText(String.valueOf(mGoodModel.getFreight()));
			mCheckboxGoodbaoyou.setChecked(mGoodModel.isFreightType());
			// State 1 checks the on-shelf box and 2 clears it; any other state leaves the layout
			// default. getAllPostDatas writes the same mapping back.
			if(mGoodModel.getState()==1){
				mCheckboxGoodshangjia.setChecked(true);
			}else if(mGoodModel.getState()==2){
				mCheckboxGoodshangjia.setChecked(false);
			}
			mCheckboxGoodtuijian.setChecked(mGoodModel.isShopRec());
		}
	}

	private void initDataView(){
		mEditGoodname=(EditText) findViewById(R.id.edit_goodname);
		mEditGoodmarketprice=(EditText) findViewById(R.id.edit_goodmarketprice);
		mEditGoodprice=(EditText) findViewById(R.id.edit_goodprice);
		mEditGoodtiji=(EditText) findViewById(R.id.edit_goodtiji);
		mEditGoodzhongliang=(EditText) findViewById(R.id.edit_goodzhongliang);
		mEditKucun=(EditText) findViewById(R.id.edit_kucun);
		mEditGoodyunfei=(EditText) findViewById(R.id.edit_goodyunfei);
		mCheckboxGoodbaoyou=(CheckBox) findViewById(R.id.checkbox_goodbaoyou);
		mCheckboxGoodshangjia=(CheckBox) findViewById(R.id.checkbox_goodshangjia);
		mCheckboxGoodtuijian=(CheckBox) findViewById(R.id.checkbox_goodtuijian);
	}
	/**
	 * Restores the loaded product's choices into the views built by initClassifyView, so it must
	 * run after it. Features match by FeaturesID and set the row text; extended values match by
	 * PFVID against every value of every property and mark that toggle selected.
	 */
	private void initFeatrueView(){
		//选择规格信息
		for (int i=0;i<mFeaturesModelList.size();i++){
			for (int j=0;j<mFeaturesesModel.size();j++){
				// A saved feature whose FeaturesID is not in the class's features changes no row
				// but stays in mFeaturesModelList and is still sent.
				if(mFeaturesesModel.get(j).getFeaturesID()==mFeaturesModelList.get(i).getFeaturesID()){
					mFeaturesesTextView.get(j).setText(mFeaturesModelList.get(i).getFeaturesValue());
				}
			}
		}
		//选择扩展信息
		for (int i=0;i<mExtendedModelList.size();i++){
			for (int j=0;j<mExtendedsModel.size();j++){
				ArrayList<ShopPropertyValuesModel> array =mExtendedsModel.get(j).getS_Shop_PropertyFeaturesValues();
				for (int kk=0;kk<array.size();kk++){
					if(array.get(kk).getPFVID()==mExtendedModelList.get(i).getPFVID()){
							mIsExtendedsModel.get(j)[kk]=true;
							mExtendedsTextView.get(j)[kk].setSelete(true);
					}
				}
			}
		}
		// Seeds the buffer with the saved combinations, so getItemView fills their rows with the
		// stored price and quantity.
		if(mExtendedModelList.size()>0){
			for (int i=0;i<mExtendedProductSetmealList.size();i++){
				mBufferSetmealList.add(mExtendedProductSetmealList.get(i));
			}
			getItemView();
		}
	}

	/**
	 * Rebuilds the property area from the property models: a row per feature, a title and a toggle
	 * group per extended property, and, when there are combinations, a heading plus the row
	 * container. The view lists are cleared first so their indices line up with the current
	 * models.
	 */
	private void initClassifyView(){
		mFeatrueLayout.removeAllViews();
		mFeaturesesTextView.clear();
		mExtendedsTextView.clear();
		mIsExtendedsModel.clear();
		mEditTextPrices.clear();
		mEditTextAmount.clear();
		mEditNum.clear();
		//特征列表
		if (mFeaturesesModel.size()>0){
			for (int i=0;i<mFeaturesesModel.size();i++){
				LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.additem_goodpublic,null);
				TextView name=(TextView) layout.findViewById(R.id.addtext_title);
				name.setText(mFeaturesesModel.get(i).getFeaturesName());
				TextView tv=(TextView) layout.findViewById(R.id.edit_goodtype);
				// The tag carries the row index; the click handler reads it back into mClickItem.
				tv.setTag(i);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mFeaturesesString.clear();
						mClickItem=(int) v.getTag();
						// A feature with no values opens no popup.
						ArrayList<ShopPropertyValuesModel> arrayList =mFeaturesesModel.get(mClickItem).getS_Shop_PropertyFeaturesValues();
						for (int i=0;i<arrayList.size();i++){
							mFeaturesesString.add(arrayList.get(i).getFeaturesValue());
						}
						if(mFeaturesesString.size()>0){
							simplePopusWindow =new SimplePopusWindow(getContext(), v,mFeaturesesString,false, new PopusWindowListener() {
								@Override
								public void onClicItem(View view, int widget, int position) {
									// Picking a value shows it and upserts the choice into
									// mFeaturesModelList by FeaturesID, so picking again for the
									// same feature replaces its value instead of adding a second
									// one.
									if(widget==0){
										mFeaturesesTextView.get(mClickItem).setText(mFeaturesesString.get(position));
										FeaturesObject object =new FeaturesObject();
										int PFVID=mFeaturesesModel.get(mClickItem).getS_Shop_PropertyFeaturesValues().get(position).getPFVID();
										int FeaturesID=mFeaturesesModel.get(mClickItem).getFeaturesID();
										String FeaturesesString=mFeaturesesString.get(position);
										boolean isRealIn=false;
										for(int kk=0;kk<mFeaturesModelList.size();kk++){
											FeaturesObject existing=mFeaturesModelList.get(kk);
											if (existing.getFeaturesID()==FeaturesID){
												mFeaturesModelList.get(kk).setPFVID(PFVID);
												mFeaturesModelList.get(kk).setFeaturesValue(FeaturesesString);
												mFeaturesModelList.get(kk).setFeaturesID(FeaturesID);
												isRealIn=true;
											}
										}
										if(!isRealIn){
											object.setFeaturesValue(FeaturesesString);
											object.setPFVID(PFVID);
											object.setFeaturesID(FeaturesID);
											mFeaturesModelList.add(object);
										}
										Log.d("BaseActivity", "onItemClick1: " + position);
									}
								}
							});
						}
					}
				});
				// Inserting at i equals appending here, since rows are added in index order.
				mFeaturesesTextView.add(i,tv);
				Log.d("BaseActivity", "initClassifyView: 1111");
				mFeatrueLayout.addView(layout);
			}
		}
		//自定义SKU列表
		if(mExtendedsModel.size()>0){
			for (int i=0;i<mExtendedsModel.size();i++){
				RelativeLayout text=(RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_skutext,null);
				TextView text_title=(TextView) text.findViewById(R.id.text_title);
				text_title.setText(mExtendedsModel.get(i).getFeaturesName()+">"+mExtendedsModel.get(i).getShowName());
				text_title.setTextSize(13);
				mFeatrueLayout.addView(text);
				// The listener indexes mIsExtendedsModel with skuview.getArrayNum(), so that must
				// give the i passed here for the flag to land on the right property.
				WordSkuView skuview=new WordSkuView(this, i, new WordSkuItemListener() {
					@Override
					public void onItemTouch(View view, int position1) {
						WordSkuView skuview=(WordSkuView) view.getParent();
						// A tap toggles the value's look and its flag together, keeping view and
						// flag in step.
						if(((WordSkuTextView)view).isSelete()){
							((WordSkuTextView)view).setSelete(false);
							mIsExtendedsModel.get(skuview.getArrayNum())[position1]=false;
						}else{
							((WordSkuTextView)view).setSelete(true);
							mIsExtendedsModel.get(skuview.getArrayNum())[position1]=true;
						}
						// getSetmeal runs first to save the prices typed in the current rows into
						// the buffer, then getItemView rebuilds the rows from the new selection
						// and refills them from it.
						getSetmeal();
						getItemView();
					}
				});
				ArrayList<ShopPropertyValuesModel> arrayList =mExtendedsModel.get(i).getS_Shop_PropertyFeaturesValues();
				// All values start unselected; initFeatrueView sets the saved ones in edit mode.
				boolean[] array=new boolean[arrayList.size()];
				WordSkuTextView[] skutext=new WordSkuTextView[arrayList.size()];
				for (int j=0;j<arrayList.size();j++){
					skutext[j]=new WordSkuTextView(this);
					skutext[j].setText(arrayList.get(j).getFeaturesValue());
					skutext[j].setTextSize(13);
					skutext[j].setCanSelete(true);
					skuview.addView(skutext[j]);
					array[j]=false;
				}
				mExtendedsTextView.add(skutext);
				mFeatrueLayout.addView(skuview);
				mIsExtendedsModel.add(array);
			}
		}
		// The combination heading joins each extended property's ShowName with "/", e.g. "Color"
		// and "Size" give "Color/Size".
		if(mSKUPEVID.size()>0){
			LinearLayout layoutTitle = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.additem_goodpublicboomtitle,null);
			TextView text=(TextView) layoutTitle.findViewById(R.id.text_title);
			String heading="";
			for (int k=0;k<mExtendedsModel.size();k++){
				if(k==0){
					heading=mExtendedsModel.get(k).getShowName();
				}else{
					heading=heading+"/"+mExtendedsModel.get(k).getShowName();
				}
			}
			text.setText(heading);
			mFeatrueLayout.addView(layoutTitle);
			mSkuLayoutExtendeds=new LinearLayout(this);
			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mSkuLayoutExtendeds.setLayoutParams(params);
			mSkuLayoutExtendeds.setOrientation(LinearLayout.VERTICAL);
			mFeatrueLayout.addView(mSkuLayoutExtendeds);
			// With combinations, prices come from the per-combination rows, so the custom SKU
			// section is hidden; without them it is shown.
			mDefineSkulayout.setVisibility(View.GONE);
		}else{
			mDefineSkulayout.setVisibility(View.VISIBLE);
		}
			mFreightLayout.setVisibility(View.VISIBLE);
		mFeatrueLayout.postInvalidate();
	}
	/**
	 * Turns the selection flags into mExtendedModelList and a selection string, then rebuilds one
	 * price row per combination whose parts are all selected. With property 3 values 17 selected
	 * and 18 not, and property 5 value 22 selected, the string is "3:17;5:22"; 17 and 22 are
	 * upserted by PFVID and 18 is removed.
	 */
	public void getItemView(){
		// Value count of each extended property, taken from the flag arrays built alongside the
		// views.
		ArrayList<Integer> lenght =new ArrayList<>();
		for (int i=0;i<mIsExtendedsModel.size();i++){
			lenght.add(mIsExtendedsModel.get(i).length);
		}
		String selection = "";
		// The row lists are cleared together because the rows below are rebuilt from nothing.
		mEditTextPrices.clear();
		mEditTextAmount.clear();
		mEditNum.clear();
			for (int i=0;i<mIsExtendedsModel.size();i++){
				for(int j=0;j<lenght.get(i);j++){
					boolean isRealIn=false;
					int PFVID=mExtendedsModel.get(i).getS_Shop_PropertyFeaturesValues().get(j).getPFVID();
					int FeaturesID=mExtendedsModel.get(i).getFeaturesID();
					String FeaturesesString=mExtendedsModel.get(i).getS_Shop_PropertyFeaturesValues().get(j).getFeaturesValue();
				if(mIsExtendedsModel.get(i)[j]){
					for(int kk=0;kk<mExtendedModelList.size();kk++){
						if (PFVID==mExtendedModelList.get(kk).getPFVID()){
							mExtendedModelList.get(kk).setFeaturesID(FeaturesID);
							mExtendedModelList.get(kk).setPFVID(PFVID);
							mExtendedModelList.get(kk).setFeaturesValue(FeaturesesString);
							isRealIn=true;
						}
					}
					if (!isRealIn){
						FeaturesObject object =new FeaturesObject();
						object.setFeaturesValue(FeaturesesString);
						object.setPFVID(PFVID);
						object.setFeaturesID(FeaturesID);
						mExtendedModelList.add(object);
					}
					ShopPropertyValuesModel model=mExtendedsModel.get(i).getS_Shop_PropertyFeaturesValues().get(j);
					// The first part has no separator; later ones are prefixed with ";".
					if(selection.equals("")){
						selection = String.valueOf(model.getFeaturesID())+":"+String.valueOf(model.getPFVID())+"";
					}else{
						selection=selection+";"+String.valueOf(model.getFeaturesID())+":"+String.valueOf(model.getPFVID())+"";
					}
				}else{
					// A deselected value is taken out of the extended choices by its PFVID.
					for(int kk=0;kk<mExtendedModelList.size();kk++){
						if (PFVID==mExtendedModelList.get(kk).getPFVID()){
							mExtendedModelList.remove(kk);
						}
					}
				}
				}
			}
		// The SKU table exists only once a class with combinations was shown.
		if(mSkuLayoutExtendeds!=null){
			mSkuLayoutExtendeds.removeAllViews();
			mSkuLayoutExtendeds.removeAllViewsInLayout();
			mSkuLayoutExtendeds.postInvalidate();
		}
		// Keys of the rows shown in this pass.
		ArrayList<String> bufferString=new ArrayList<>();
		// A combination in mSKUPEVID is shown only when every ";"-separated part of it is one of
		// the selection string's parts. With "3:17;5:22" selected, "3:17;5:22" is shown and
		// "3:18;5:22" is not; nor is "3:1;5:2", whose parts only occur as text inside them.
		for (int i=0;i<mSKUPEVID.size();i++){
			boolean allSelected=true;
			String [] parts =mSKUPEVID.get(i).split(";");
			for(int j=0;j<parts.length;j++){
				if(!(";"+selection+";").contains(";"+parts[j]+";")){
					allSelected=false;
				}
			}
			if(allSelected){
				bufferString.add(mSKUPEVID.get(i));
				LinearLayout layoutTitle = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.additem_goodpublicboom,null);
				TextView text=(TextView) layoutTitle.findViewById(R.id.text_title);
				EditText editext_price=(EditText) layoutTitle.findViewById(R.id.editext_price);
				EditText editext_amount=(EditText) layoutTitle.findViewById(R.id.editext_amount);
				// The row label turns the ";"-joined names into "/"-joined text, e.g. "Red;L"
				// becomes "Red/L".
				String [] valueNames =mSKUValue.get(i).split(";");
				String rowLabel="";
				for(int j=0;j<valueNames.length;j++){
					if(j==0){
						rowLabel= valueNames[j];
					}else{
						rowLabel = rowLabel +"/"+valueNames[j];
					}
				}
				text.setText(rowLabel);
				// A row keeps the price and quantity from the buffer entry whose Properties equal
				// its key.
				for(int kk=0;kk<mBufferSetmealList.size();kk++){
					if(mBufferSetmealList.get(kk).getProperties().equals(mSKUPEVID.get(i))){
						editext_price.setText(String.valueOf(mBufferSetmealList.get(kk).getPrice()));
						editext_amount.setText(String.valueOf(mBufferSetmealList.get(kk).getQuantity()));
					}
				}
				mEditTextPrices.add(editext_price);
				mEditTextAmount.add(editext_amount);
				// Records the index into mSKUPEVID and mSKUValue so getSetmeal and getSetmeaFinal
				// can read the row's key and name back.
				mEditNum.add(i);
				mSkuLayoutExtendeds.addView(layoutTitle);
			}
		}
	}
	/**
	 * Saves what the visible rows hold into mBufferSetmealList before they are rebuilt. A row with
	 * an empty price is skipped; otherwise its buffer entry with the same Properties is updated or
	 * a new one created, and an empty quantity counts as 0. The buffer is then replaced by the
	 * entries collected, so combinations no longer shown drop out.
	 */
	private void getSetmeal(){
		ArrayList<ProductSetmeal> buffer =new ArrayList<>(); //缓存数据
		for(int i=0;i<mEditNum.size();i++){
			int num=mEditNum.get(i);
			String price =mEditTextPrices.get(i).getText().toString();
			String amout =mEditTextAmount.get(i).getText().toString();
			String property =mSKUPEVID.get(num);
			String name =mSKUValue.get(num);
			boolean isRealIn=false;
			if(!price.equals("")){
				// E.g. price "12.5" and amount "" on key "3:17;5:22" yield an entry with price
				// 12.5 and quantity 0.
				double mprice=Double.valueOf(price);
				for (int kk=0;kk<mBufferSetmealList.size();kk++){
					if(mSKUPEVID.get(num).equals(mBufferSetmealList.get(kk).getProperties())){
						if(mprice<0.01){
							mBufferSetmealList.get(kk).setPrice(0.01);
						}else{
							mBufferSetmealList.get(kk).setPrice(Double.valueOf(price));
							if(amout.equals("")){
								mBufferSetmealList.get(kk).setQuantity(0);
							}else{
								mBufferSetmealList.get(kk).setQuantity(Integer.valueOf(amout));
							}
							isRealIn=true;
							buffer.add(mBufferSetmealList.get(kk));
						}
					}
				}
				if (!isRealIn&&mprice>=0.01){
					ProductSetmeal setmeal=new ProductSetmeal();
					setmeal.setPrice(Double.valueOf(price));
					if(amout.equals("")){
						setmeal.setQuantity(0);
					}else{
						setmeal.setQuantity(Integer.valueOf(amout));
					}
					setmeal.setSetmealName(name);
					setmeal.setProperties(property);
					mBufferSetmealList.add(setmeal);
					buffer.add(setmeal);
				}
			}
		}
		mBufferSetmealList.clear();
		for(int i=0;i<buffer.size();i++){
			mBufferSetmealList.add(buffer.get(i));
		}
	}
	/**
	 * Builds the combinations to submit, one per visible row: an empty price becomes 0.01 with
	 * quantity 0, a price below 0.01 is raised to 0.01 (so "0" gives 0.01), and an empty quantity
	 * counts as 0. Each carries mProductID.
	 */
	public ArrayList<ProductSetmeal> getSetmeaFinal(){
		ArrayList<ProductSetmeal> buffer =new ArrayList<>(); //缓存数据
		for(int i=0;i<mEditNum.size();i++){
			int num=mEditNum.get(i);
			String price =mEditTextPrices.get(i).getText().toString();
			String amout =mEditTextAmount.get(i).getText().toString();
			String property =mSKUPEVID.get(num);
			String name =mSKUValue.get(num);
			if(!price.equals("")){
				double mprice=Double.valueOf(price);
					if(mprice<0.01){
						mprice=0.01;
					}
					ProductSetmeal setmeal=new ProductSetmeal();
					setmeal.setPrice(mprice);
					if(amout.equals("")){
						setmeal.setQuantity(0);
					}else{
						setmeal.setQuantity(Integer.valueOf(amout));
					}
					setmeal.setSetmealName(name);
					setmeal.setProperties(property);
					setmeal.setProductID(mProductID);
					buffer.add(setmeal);
			}else{
				ProductSetmeal setmeal=new ProductSetmeal();
				setmeal.setPrice(0.01);
				setmeal.setQuantity(0);
				setmeal.setSetmealName(name);
				setmeal.setProperties(property);
				setmeal.setProductID(mProductID);
				buffer.add(setmeal);
			}
		}
		// Rows matching a saved combination by Properties take over its SetmealID; new
		// combinations get no id here.
		for(int i=0;i<buffer.size();i++){
			for(int j=0;j<mExtendedProductSetmealList.size();j++){
				if(buffer.get(i).getProperties().equals(mExtendedProductSetmealList.get(j).getProperties())){
					buffer.get(i).setSetmealID(mExtendedProductSetmealList.get(j).getSetmealID());
				}
			}
		}
		return buffer;
	}
	/**
	 * Two-column class picker. A first-column pick (widget 0) remembers the anchor view and
	 * position and fetches the second column, which GetClasSucess2 shows when message 11 arrives;
	 * a second-column pick (widget 1) sets the class label and loads its properties.
	 */
	public void ShowPopusWindow(View view){
			simplePopusWindow =new SimplePopusWindow(getContext(), view,mClassData1,true, new PopusWindowListener() {
				@Override
				public void onClicItem(View view, int widget, int position) {
					if(widget==0){
						mPopusView=view;
						mPopusPosition1=position;
						GetClass(mClassListData1.get(position).getClassID());
						// mClassID is taken from the first column at once, before the
						// second-column list arrives.
						mClassID=mClassListData1.get(position).getClassID();
						Log.d("BaseActivity", "onItemClick1: " + position);
					}else if(widget==1){
						mPopusPosition2=position;
						setClassAndLoad();
						Log.d("BaseActivity", "onItemClick2: " + position);
					}
				}
			});
	}

	public void DealImageView(){
	}

    /**
     * Image source chooser for the slot in mChooseNum: position 0 is the camera, 1 the album, and
     * 2 only closes the popup.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_seletpaixu, null);
        ListView mListView=(ListView) contentView.findViewById(R.id.selet_listview);
        ArrayList<String> paixuarrayList =new ArrayList<>();
        paixuarrayList.add(0,"拍照获取");
        paixuarrayList.add(1,"相册获取");
        paixuarrayList.add(2,"取消");
        ListAdapter adapter=new SimpleListAdapter(getContext(),paixuarrayList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("BaseActivity", "onItemClick: " + position);
                switch (position){
                    case 0:
						getImageFromCamera();
                        break;
                    case 1:
                        getImageFromAlbum();
						break;
                }
                popupWindow.dismiss();
            }
        });
        // Created focusable, so a touch outside or Back closes it; the field is replaced by the
        // next popup opened.
        popupWindow=new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.showAtLocation(view, Gravity.BOTTOM,0, 0);
    }
	//从相册获取图片
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}
	//从相机获取图片
	protected void getImageFromCamera() {
		String storageState = Environment.getExternalStorageState();
		// Without mounted external storage there is nowhere to write the capture, so only a toast
		// is shown.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "image.jpg")));
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("BaseActivity", "onActivityResult: ");
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_PICK_IMAGE:
					Uri uri = data.getData();
					// An album result without a URI and without extras only shows a toast; with
					// extras nothing happens.
					if (uri == null) {
						Bundle bundle = data.getExtras();
						if (bundle == null) {
							Toast.makeText(getApplicationContext(), "err****", 
								Toast.LENGTH_LONG).show();
						}
					}else {
                        // Two-pass decode: the first pass reads only the size,
                        // calculateInSampleSize derives a subsampling factor from it and a 720 by
                        // 1280 target, and the second pass decodes the scaled-down bitmap.
                        String Path = AppInfo.getFileAbsolutePath(this, uri);  //获取路径
                        BitmapFactory.Options option =new BitmapFactory.Options();
                        option.inJustDecodeBounds=true; //这个参数只获取图片边界信息
                        BitmapFactory.decodeFile(Path,option);
                        option.inSampleSize=AppInfo.calculateInSampleSize(option,720,1280);
                        option.inJustDecodeBounds=false;
                        switch (mChooseNum){
                            case 1:
                                mBitMap1=  BitmapFactory.decodeFile(Path,option); //获取Bitmap图片
                                mBitMap1 = AppInfo.compressBmpFromBmp(mBitMap1);
                                mImageUpload1.setImageBitmap(mBitMap1);
                                mImageLayout1.setVisibility(View.VISIBLE);
                                mImageBacklayout1.setVisibility(View.GONE);
								// Writing the file is what puts the image into the next upload;
								// the bitmap alone is only shown.
								SavaImageFile(1);
                                break;
                            case 2:
                                mBitMap2=  BitmapFactory.decodeFile(Path,option); //获取Bitmap图片
                                mBitMap2 = AppInfo.compressBmpFromBmp(mBitMap2);
                                mImageUpload2.setImageBitmap(mBitMap2);
                                mImageLayout2.setVisibility(View.VISIBLE);
                                mImageBacklayout2.setVisibility(View.GONE);
								SavaImageFile(2);
                                break;
                            case 3:
                                mBitMap3=  BitmapFactory.decodeFile(Path,option); //获取Bitmap图片
                                mBitMap3 = AppInfo.compressBmpFromBmp(mBitMap3);
                                mImageUpload3.setImageBitmap(mBitMap3);
                                mImageLayout3.setVisibility(View.VISIBLE);
                                mImageBacklayout3.setVisibility(View.GONE);
								SavaImageFile(3);
                                break;
                            case 4:
                                mBitMap4=  BitmapFactory.decodeFile(Path,option); //获取Bitmap图片
                                mBitMap4 = AppInfo.compressBmpFromBmp(mBitMap4);
                                mImageUpload4.setImageBitmap(mBitMap4);
                                mImageLayout4.setVisibility(View.VISIBLE);
                                mImageBacklayout4.setVisibility(View.GONE);
								SavaImageFile(4);
                                break;
                            case 5:
                                mBitMap5=  BitmapFactory.decodeFile(Path,option); //获取Bitmap图片
                                mBitMap5 = AppInfo.compressBmpFromBmp(mBitMap5);
                                mImageUpload5.setImageBitmap(mBitMap5);
                                mImageLayout5.setVisibility(View.VISIBLE);
                                mImageBacklayout5.setVisibility(View.GONE);
								SavaImageFile(5);
                                break;
                        }
					}
					break;
				case REQUEST_CODE_CAPTURE_CAMEIA:
					// Same two-pass decode, reading the file the camera intent was told to write.
					BitmapFactory.Options option =new BitmapFactory.Options();
					option.inJustDecodeBounds=true; //这个参数只获取图片边界信息
					BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg",option);
					option.inSampleSize=AppInfo.calculateInSampleSize(option,720,1280);
					option.inJustDecodeBounds=false;
                    switch (mChooseNum){
                        case 1:
							Log.d("BaseActivity", "onActivityResult CacheDir : "+getContext().getCacheDir());
                            mBitMap1 =  BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg",option);
                            mBitMap1 = AppInfo.compressBmpFromBmp(mBitMap1);
                            mImageUpload1.setImageBitmap(mBitMap1);
                            mImageLayout1.setVisibility(View.VISIBLE);
                            mImageBacklayout1.setVisibility(View.GONE);
							SavaImageFile(1);
                            break;
                        case 2:
                            mBitMap2=  BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg",option); //获取Bitmap图片
                            mBitMap2 = AppInfo.compressBmpFromBmp(mBitMap2);
                            mImageUpload2.setImageBitmap(mBitMap2);
                            mImageLayout2.setVisibility(View.VISIBLE);
                            mImageBacklayout2.setVisibility(View.GONE);
							SavaImageFile(2);
                            break;
                        case 3:
                            mBitMap3=  BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg",option); //获取Bitmap图片
                            mBitMap3 = AppInfo.compressBmpFromBmp(mBitMap3);
                            mImageUpload3.setImageBitmap(mBitMap3);
                            mImageLayout3.setVisibility(View.VISIBLE);
                            mImageBacklayout3.setVisibility(View.GONE);
							SavaImageFile(3);
                            break;
                        case 4:
                            mBitMap4=  BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg",option); //获取Bitmap图片
                            mBitMap4 = AppInfo.compressBmpFromBmp(mBitMap4);
                            mImageUpload4.setImageBitmap(mBitMap4);
                            mImageLayout4.setVisibility(View.VISIBLE);
                            mImageBacklayout4.setVisibility(View.GONE);
							SavaImageFile(4);
                            break;
                        case 5:
                            mBitMap5=  BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg",option); //获取Bitmap图片
                            mBitMap5 = AppInfo.compressBmpFromBmp(mBitMap5);
                            mImageUpload5.setImageBitmap(mBitMap5);
                            mImageLayout5.setVisibility(View.VISIBLE);
                            mImageBacklayout5.setVisibility(View.GONE);
							SavaImageFile(5);
                            break;
                    }
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The file name is the slot's ImageView resource id plus ".jpg", the same rule SavaImageFile
	 * uses, so both address the same file. Ids outside 1 to 5 do nothing.
	 */
	private void DeleteImageFile(int id){
		if(id==1||id==2||id==3||id==4||id==5){
			String  name="";
			switch (id){
				case 1:
					name=String.valueOf(mImageUpload1.getId());
					break;
				case 2:
					name=String.valueOf(mImageUpload2.getId());
					break;
				case 3:
					name=String.valueOf(mImageUpload3.getId());
					break;
				case 4:
					name=String.valueOf(mImageUpload4.getId());
					break;
				case 5:
					name=String.valueOf(mImageUpload5.getId());
					break;
			}
			File f=new File(Environment.getExternalStorageDirectory().getPath()+"/ZHNMPIC/", name+".jpg");
			if(f.exists()){
				f.delete();
			}
		}
	}
	/**
	 * Deletes every file in the folder, not only images; does nothing if the folder is missing.
	 */
	private void deleteAllPicFiles(){
		File picDirectory = new File(Environment.getExternalStorageDirectory().getPath()+"/ZHNMPIC");
		if(picDirectory.isDirectory()){
			File[] files= picDirectory.listFiles();
			for(File file:files){
				file.delete();
			}
		}
	}
	/**
	 * Lists the folder's .jpg, .jpeg and .png files in the order listFiles returns them; this
	 * list, not the slot order, decides upload order and so which image becomes the main picture.
	 */
	private ArrayList<String> getAllPicFiles(){
		ArrayList<String> picPaths =new ArrayList<>();
		File picDirectory = new File(Environment.getExternalStorageDirectory().getPath()+"/ZHNMPIC");
		if(picDirectory.isDirectory()){
			File[] files= picDirectory.listFiles();
			for(File file:files){
				String path=file.getAbsolutePath();
				if(path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")){
					picPaths.add(path);
				}
			}
		}
		return picPaths;
	}
	/**
	 * Writes a slot's bitmap as a full-quality JPEG named after its ImageView id, creating the
	 * folder on first use and replacing any previous file. Called on the UI thread after a pick
	 * and on a worker thread from BitmapLoad.
	 */
	private void SavaImageFile(int id){
		if(id==1||id==2||id==3||id==4||id==5){
			String  name="";
			switch (id){
				case 1:
					 name=String.valueOf(mImageUpload1.getId());
					break;
				case 2:
					name=String.valueOf(mImageUpload2.getId());
					break;
				case 3:
					name=String.valueOf(mImageUpload3.getId());
					break;
				case 4:
					name=String.valueOf(mImageUpload4.getId());
					break;
				case 5:
					name=String.valueOf(mImageUpload5.getId());
					break;
			}
			File dirFirstFolder = new File(Environment.getExternalStorageDirectory().getPath()+"/ZHNMPIC");
			if(!dirFirstFolder.exists()){//如果该文件夹不存在，则进行创建
				dirFirstFolder.mkdirs();//创建文件夹
			}
			File f=new File(Environment.getExternalStorageDirectory().getPath()+"/ZHNMPIC/", name+".jpg");
			// Deleting first means a smaller new image never leaves trailing bytes of the old one.
			if(f.exists()){
				f.delete();
			}
			try {
				f.createNewFile();
				FileOutputStream out = new FileOutputStream(f);
				if(id==1){
					if(mBitMap1!=null){
						mBitMap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
				}else if(id==2){
					if(mBitMap2!=null){
						mBitMap2.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
                }else if(id==3){
					if(mBitMap3!=null){
						mBitMap3.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
                }else if(id==4){
					if(mBitMap4!=null){
						mBitMap4.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
                }else if(id==5){
					if(mBitMap5!=null){
						mBitMap5.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
                }
				// Closing the stream completes the file before the submit button can list it.
				out.flush();
				out.close();
				Log.i("BaseActivity", "已经保存");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Full-screen preview: the bitmap is scaled by the smaller of the width and height ratios to
	 * fill the screen while keeping its shape. The popup closes on a tap and recycles the scaled
	 * copy.
	 */
	public void showImagePopusWindow(View parent,Bitmap bitmap){
		if(bitmap!=null){
			View contentView = LayoutInflater.from(getContext()).inflate(R.layout.component_showimagepopuswindow, null);
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
            ImageView image =(ImageView)contentView.findViewById(R.id.showimage);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            Matrix matrix = new Matrix();
			Log.d("BaseActivity", "showImagePopusWindow getWidth: "+bitmap.getWidth());
			Log.d("BaseActivity", "showImagePopusWindow getHeight: "+bitmap.getHeight());
            if(bitmap.getWidth()>dm.widthPixels){
                // A bitmap wider than the screen is shrunk by the smaller of the two ratios so it
                // fits whole.
                float scaleX = (float)dm.widthPixels / bitmap.getWidth();
                float scaleY = (float)dm.heightPixels / bitmap.getHeight();
                if (scaleX < scaleY) {
                    matrix.postScale(scaleX, scaleX);
                } else {
                    matrix.postScale(scaleY, scaleY);
                }
            }else{
                // Smaller bitmaps are enlarged the same way: 360x640 on a 1080x1920 screen gives
                // ratios 3 and 3, so 1080x1920; 1440x1080 gives 0.75 and about 1.78, so 0.75 and
                // 1080x810.
                float scaleX = (float)dm.widthPixels / bitmap.getWidth();
                float scaleY = (float)dm.heightPixels / bitmap.getHeight();
                if (scaleX < scaleY) {
                    matrix.postScale(scaleX, scaleX);
                } else {
                    matrix.postScale(scaleY, scaleY);
                }
            }
            // The matrix is applied while copying, with filtering, so the view shows the scaled
            // copy and the slot bitmap stays unchanged.
            mBitmapShow =Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
            image.setImageBitmap(mBitmapShow);
			popupWindow=new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
			popupWindow.setOnDismissListener(new  PopupWindow.OnDismissListener(){
				@Override
				public void onDismiss() {
					mBitmapShow.recycle();
				}
			});
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#595858")));
			popupWindow.showAtLocation(parent, Gravity.CENTER,0, 0);
		}else{
			toastCenterShortshow("请先点击上传图片");
		}
	}

	/**
	 * Validates name, class and price in that order, toasting the first one missing; an empty or
	 * zero price fails. When valid, copies every field into mPostModel, where empty optional
	 * fields keep the model's previous values.
	 */
	public boolean getAllPostDatas(){
		String goodName=mEditGoodname.getText().toString();
		double realPrice=0;
		if(!mEditGoodprice.getText().toString().equals("")){
			realPrice=Double.valueOf(mEditGoodprice.getText().toString());
		}
		boolean isValid=false;
		if(goodName.equals("")){
			toastCenterShortshow("请先填写名称");
		}else if(mClassID==0){
			toastCenterShortshow("请先选择类型");
		}else if(realPrice==0){
			toastCenterShortshow("请先填写价格");
		}else{
			Log.d("BaseActivity", "getAllPostDatas: 1111");
			isValid=true;
		}
		if(!goodName.equals("")&&mClassID!=0&&realPrice!=0){
			Log.d("BaseActivity", "getAllPostDatas: 2222");
			// mPicString is set by a successful upload; without it the image fields are not
			// touched.
			if(mPicString!=null&&mPicString.length>0){
				mPostModel.setS_Shop_ProductImages(mPicString);
				mPostModel.setPic(mPicString[0]);
			}
			mPostModel.setClassID(mClassID);
			mPostModel.setProductID(mProductID);
			mPostModel.setCustomCatId(mPostClassifyId);
			mPostModel.setMemberID(app.userInfo.getUid());
			mPostModel.setProductName(goodName);
			mPostModel.setRealPrice(realPrice);
			mPostModel.setFreightType(mCheckboxGoodbaoyou.isChecked());
			mPostModel.setShopRec(mCheckboxGoodtuijian.isChecked());
			if(mCheckboxGoodshangjia.isChecked()){
				mPostModel.setState(1);
			}else{
				mPostModel.setState(2);
			}
			Log.d("BaseActivity", "getAllPostDatas: 3333");
			if(!mEditGoodmarketprice.getText().toString().equals("")){
			mPostModel.setMarketPrice(Double.valueOf(mEditGoodmarketprice.getText().toString()));
			}
			String amount=mEditKucun.getText().toString();
			if(!amount.equals("")){
				mPostModel.setAmount(Integer.valueOf(amount));
			}
			Log.d("BaseActivity", "getAllPostDatas: 4444");
			String cubage=mEditGoodtiji.getText().toString();
			if(!cubage.equals("")){
				// Volume and weight are parsed as whole numbers, while market price and freight
				// are parsed as doubles.
				mPostModel.setCubage(Integer.valueOf(cubage));
			}
			Log.d("BaseActivity", "getAllPostDatas: 555");
			String zhongliang=mEditGoodzhongliang.getText().toString();
			if(!zhongliang.equals("")){
				mPostModel.setWeight(Integer.valueOf(zhongliang));
			}
			String yufei=mEditGoodyunfei.getText().toString();
			if(!yufei.equals("")){
				mPostModel.setFreight(Double.valueOf(yufei));
			}
			Log.d("BaseActivity", "getAllPostDatas: 666");
			String comSetmeals =ComBShopProductSetmeals();
			String comFeatures =ComBShopPropertyFeaturesValues();
			String comExtended =ComBShopPropertyExtendedValues();
			// "[]" is an empty JSONArray's text. Combinations and extended values are sent only
			// together and only when both are non-empty; features go on their own.
			if(!comSetmeals.equals("[]")&&!comExtended.equals("[]")){
				mPostModel.setS_Shop_ProductSetmeals(comSetmeals);
				mPostModel.setS_Shop_PropertyExtendedValues(comExtended);
			}
			if(!comFeatures.equals("[]")){
				mPostModel.setS_Shop_PropertyFeaturesValues(comFeatures);
			}
			Log.d("BaseActivity", "getAllPostDatas: 777");
		}
		return isValid;
	}
	/**
	 * Serializes getSetmeaFinal's rows, e.g.
	 * [{"SetmealID":…,"ProductID":…,"SetmealName":"Red;L","Properties":"3:17;5:22","Price":12.5,"Quantity":0}].
	 */
	private String ComBShopProductSetmeals (){
		ArrayList<ProductSetmeal> arraySetmeal=getSetmeaFinal();
		JSONArray jarray =new JSONArray();
		for(int i=0;i<arraySetmeal.size();i++){
			JSONObject jsonObject=new JSONObject();
			ProductSetmeal object=arraySetmeal.get(i);
			try {
				jsonObject.put("SetmealID",object.getSetmealID());
				jsonObject.put("ProductID",object.getProductID());
				jsonObject.put("SetmealName",object.getSetmealName());
				jsonObject.put("Properties",object.getProperties());
				jsonObject.put("Price",object.getPrice());
				jsonObject.put("Quantity",object.getQuantity());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jarray.put(jsonObject);
		}
		Log.d("BaseActivity", "ComBShopProductSetmeals: "+jarray.toString());
		return jarray.toString();
	}

	/**
	 * One object per chosen feature value with FeaturesID, FeaturesValue and PFVID.
	 */
	private String ComBShopPropertyFeaturesValues(){
		JSONArray jarray =new JSONArray();
		for (int i=0;i<mFeaturesModelList.size();i++){
			FeaturesObject object =mFeaturesModelList.get(i);
			JSONObject jsonObject =new JSONObject();
			try {
				jsonObject.put("FeaturesID",object.getFeaturesID());
				jsonObject.put("FeaturesValue",object.getFeaturesValue());
				jsonObject.put("PFVID",object.getPFVID());
				jarray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("BaseActivity", "ComBShopPropertyFeaturesValues: "+jarray.toString());
		return jarray.toString();
	}

	/**
	 * Extended values use the same FeaturesObject fields under different keys: FeaturesID goes out
	 * as ExtendedID, FeaturesValue as ExtendedValue and PFVID as PEVID.
	 */
	private String ComBShopPropertyExtendedValues(){
		JSONArray jarray =new JSONArray();
		for (int i=0;i<mExtendedModelList.size();i++){
			FeaturesObject object =mExtendedModelList.get(i);
			JSONObject jsonObject =new JSONObject();
			try {
				jsonObject.put("ExtendedID",object.getFeaturesID());
				jsonObject.put("ExtendedValue",object.getFeaturesValue());
				jsonObject.put("PEVID",object.getPFVID());
				jarray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("BaseActivity", "ComBShopPropertyExtendedValues: "+jarray.toString());
		return jarray.toString();
	}

	/**
	 * Labels the class as "first second", separated by a space, stores the second-level id as
	 * mPostClassifyId and fetches that class's properties.
	 */
	private void setClassAndLoad(){
		edit_goodtype.setText(mClassListData1.get(mPopusPosition1).getClassName()+" "+mClassListData2.get(mPopusPosition2).getClassName());
		mPostClassifyId=mClassListData2.get(mPopusPosition2).getClassID();
		GetShopProperty(mPostClassifyId);
	}
	/**
	 * Top-level list with a progress dialog; the one-argument version below fetches a second level
	 * without one. Both are answered through onHandleMessage.
	 */
	private void GetClass(){
		showProgressDialog("加载中...");
		if(mExecutorService==null){
			mExecutorService= Executors.newCachedThreadPool();
		}
		GetClassList1 getClass=new GetClassList1();
		mExecutorService.execute(getClass);
	}
	private void GetClass(int id){
		if(mExecutorService==null){
			mExecutorService= Executors.newCachedThreadPool();
		}
		GetClassList2 getClass=new GetClassList2(id);
		mExecutorService.execute(getClass);
	}
    /**
     * Parent id 0 asks for the top level. Success posts code 10; a nonzero result is posted as
     * arg1 under the same what 99.
     */
    class GetClassList1 implements Runnable{
        @Override
        public void run() {
        	ShopManageBll shopmangerbll=new ShopManageBll(getContext());
        	int ret=shopmangerbll.GetShopClassListForSelectClass(0, mClassListData1);
        	if(ret==0){
        		sendMessage(99,10);
        	}else{
        		sendMessage(99, ret);
        	}
        }
    }
	/**
	 * Fills mClassListData2 for the picked parent; code 11 then shows the second popup column.
	 */
	class GetClassList2 implements Runnable{
		int id;
		GetClassList2(int clasId){
			id=clasId;
		}
		@Override
		public void run() {
			ShopManageBll shopmangerbll=new ShopManageBll(getContext());
			int ret=shopmangerbll.GetShopClassListForSelectClass(id, mClassListData2);
			if(ret==0){
				sendMessage(99,11);
			}else{
				sendMessage(99, ret);
			}
		}
	}

	private void GetClasSucess1(){
		mClassData1.clear();
		for(int i=0;i<mClassListData1.size();i++){
			mClassData1.add(mClassListData1.get(i).getClassName());
		}
	}
	private void GetClasSucess2(){
		mClassData2.clear();
		for(int i=0;i<mClassListData2.size();i++){
			mClassData2.add(mClassListData2.get(i).getClassName());
		}
		if(simplePopusWindow!=null&&mPopusView!=null&&mClassData2.size()>0){
			simplePopusWindow.ShowScondItem(mPopusView,mPopusPosition1,mClassData2);
		}
	}

	private void GetShopProperty(int id){
		// The four lists are cleared here on the UI thread before the worker fills them, so
		// choosing another class does not append to the previous properties. The values chosen
		// for the previous class go with them.
		mFeaturesesModel.clear();
		mExtendedsModel.clear();
		mSKUPEVID.clear();
		mSKUValue.clear();
		mFeaturesModelList.clear();
		mExtendedModelList.clear();
		if(mExecutorService==null){
			mExecutorService= Executors.newCachedThreadPool();
		}
		GetShopProperty getProperty=new GetShopProperty(id);
		mExecutorService.execute(getProperty);
	}
    /**
     * Fills the four property lists for the class. Results 0 and 5 are posted as 12 and 25, and
     * both rebuild the property views from whatever the lists hold.
     */
    class GetShopProperty implements Runnable{
		int id;
		GetShopProperty(int clasId){
			id=clasId;
		}
        @Override
        public void run() {
        	ShopManageBll shopmangerbll=new ShopManageBll(getContext());
			int ret=shopmangerbll.Get_Shop_Property(id,
					mFeaturesesModel,mExtendedsModel,mSKUPEVID,mSKUValue);
        	if(ret==0){
        		sendMessage(99,12);
        	}else if(ret==5){
				sendMessage(99,25);
			}else{
				sendMessage(99, ret);
			}
        }
    }
	/**
	 * Rebuilds the property views once the property lists are filled.
	 */
	private void GetSuccessArrayDatas(){
		initClassifyView();
	}
	
	private void UpImages(File[]files){
		showProgressDialog("保存图片中...");
		if(mExecutorService==null){
			mExecutorService= Executors.newCachedThreadPool();
		}
		UpProductImages upImages=new UpProductImages(files);
		mExecutorService.execute(upImages);
	}
	/**
	 * On success the returned paths are copied into mPicString before message 13 is posted, so
	 * SaveProduct, run from the handler, sees them.
	 */
	class UpProductImages implements Runnable{
		File[] mFiles;
		public UpProductImages(File[] files) {
			mFiles=files;
		}
    	@Override
    	public void run() {
    		ArrayList<String> uploadedPaths =new ArrayList<>();
        	ShopManageBll shopmangerbll=new ShopManageBll(getContext());
        	int ret=shopmangerbll.UpProductImages(mFiles,uploadedPaths);
			Log.d("BaseActivity", "run: "+ret);
        	if(ret==0){
				Log.d("BaseActivity", "run: "+ret);
				mPicString=new String[uploadedPaths.size()];
				for (int i=0;i<uploadedPaths.size();i++){
					mPicString[i]=uploadedPaths.get(i);
					Log.d("BaseActivity", "run: "+mPicString[i]);
				}
        		sendMessage(99,13);
        	}else{
        		sendMessage(99, ret);
        	}
    	}
    }

	/**
	 * slotIndex 0 to 4 stands for slot 1 to 5. loadImageSync blocks until the image arrives, which is
	 * why this runs on the executor.
	 */
	class BitmapLoad implements Runnable{
		int slotIndex;
		public BitmapLoad(int id) {
			slotIndex=id;
		}
		@Override
		public void run() {
			if(slotIndex==0){
				// The network bitmap replaces the slot's field and is written to the folder, so
				// resubmitting an unchanged product uploads its images again.
				mBitMap1=ImageLoader.getInstance().loadImageSync("http://image.example"+mImagePathList.get(0));
				SavaImageFile(1);
			}else if(slotIndex==1){
				mBitMap2=ImageLoader.getInstance().loadImageSync("http://image.example"+mImagePathList.get(1));
				SavaImageFile(2);
			}else if(slotIndex==2){
				mBitMap3=ImageLoader.getInstance().loadImageSync("http://image.example"+mImagePathList.get(2));
				SavaImageFile(3);
			}else if(slotIndex==3){
				mBitMap4=ImageLoader.getInstance().loadImageSync("http://image.example"+mImagePathList.get(3));
				SavaImageFile(4);
			}else if(slotIndex==4){
				mBitMap5=ImageLoader.getInstance().loadImageSync("http://image.example"+mImagePathList.get(4));
				SavaImageFile(5);
			}
		}
	}

	/**
	 * Uploading images is the first step of saving; saving the product follows only after it
	 * succeeds.
	 */
	private void UpImagesSucess(){
		Log.d("BaseActivity", "UpImagesSucess: ");
		SaveProduct();
	}
	
	/**
	 * Saves only when getAllPostDatas accepts the form; otherwise its toast is the only feedback,
	 * the upload's progress dialog having already been hidden by the handler.
	 */
	private void SaveProduct(){
		Log.d("BaseActivity", "SaveProduct: 111");
		if(getAllPostDatas()){
		  showProgressDialog("保存中...");
			if(mExecutorService==null){
				mExecutorService= Executors.newCachedThreadPool();
			}
			SaveSellerProduct saveProduct=new SaveSellerProduct();
			mExecutorService.execute(saveProduct);
			Log.d("BaseActivity", "SaveProduct: 222");
		}
	}
	/**
	 * Sends mPostModel; code 14 closes the screen on success.
	 */
	class SaveSellerProduct implements Runnable{
    	@Override
    	public void run() {
        	ShopManageBll shopmangerbll=new ShopManageBll(getContext());
        	int ret=shopmangerbll.SaveSellerProduct(mPostModel);
        	if(ret==0){
        		sendMessage(99,14);
        	}else{
        		sendMessage(99, ret);
        	}
    	}
	}
	
	private void SaveSuccess(){
       toastCenterShortshow("保存成功！");
	   finish();
	}

	/**
	 * Order matters: initClassifyView builds the property views, initFeatrueView marks the saved
	 * choices in them and seeds the combination rows, then the images are shown.
	 */
	private void loadDataInfoSuccess(){
		toastCenterShortshow("获取成功！");
		initClassifyView();
		initFeatrueView();
		LoadImageView();
	}
	
	private void LoadInfo(){
		showProgressDialog("加载中....");
		if(mExecutorService==null){
			mExecutorService= Executors.newCachedThreadPool();
		}
		LoadDataInfo loadInfo=new LoadDataInfo();
		mExecutorService.execute(loadInfo);
	}
	
	/**
	 * One call fills the property definitions, combination keys and names, chosen features and
	 * extended values, saved combinations and image paths; failure posts what 100, which only
	 * hides the progress dialog.
	 */
	class LoadDataInfo implements Runnable{
    	@Override
    	public void run() {
        	ShopManageBll shopmangerbll=new ShopManageBll(getContext());
        	int ret=shopmangerbll.GetEditSellerProduct(mClassID,mShopID,mProductID,mFeaturesesModel,mExtendedsModel,mSKUPEVID,mSKUValue,mFeaturesModelList,mExtendedModelList,mExtendedProductSetmealList,mImagePathList);
        	if(ret==0){
        		sendMessage(99,101);
        	}else{
        		sendMessage(100, ret);
        	}
    	}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// Every message hides the progress dialog first, whichever worker sent it.
		hideProgressDialog();
		switch (msg.what) {
		case 99:
			switch (msg.arg1) {
			case 10:
				GetClasSucess1();
				break;
			case 11:
				GetClasSucess2();
				break;
			case 12:
				GetSuccessArrayDatas();
				break;
			case 13:
				UpImagesSucess();
				break;
			case 14:
				SaveSuccess();
				break;
				// Code 25 is handled like 12, rebuilding the property views.
				case 25:
					GetSuccessArrayDatas();
					break;
			case 101:
				loadDataInfoSuccess();
				break;
			default:
				break;
			}
			break;
		case 100:
			int ret=msg.arg1;
			break;

		default:
			break;
		}
	}
}
