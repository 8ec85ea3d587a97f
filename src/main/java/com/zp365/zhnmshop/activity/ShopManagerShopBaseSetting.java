/*
 * Lets a seller view, edit and submit the shop's basic settings. On create it clears logo files
 * saved earlier, then loads the shop info on a pool thread into the shared mShopDataModel, and the
 * handler copies it into the form. The area is picked in a popup that loads provinces, cities and
 * districts level by level on the pool. Each result returns as message 99 with arg1 naming the
 * level, and diqu_arg then follows that level. A logo from the camera or the album is downsampled,
 * compressed, shown and written to a local file. Submitting checks the fields in a fixed order,
 * uploads the logo first if one was saved, and then saves the model; messages 99 and 100, with
 * arg1 0 to 5, report each background step's success or failure.
 */
package com.zp365.zhnmshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.GetDiQuListAdapter;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.DiQuListBll;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.model.GetDiQuListModel;
import com.zp365.zhnmshop.model.ShopMessegeModel;
import com.zp365.zhnmshop.util.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @bief 商家管理——店铺基本设置
 */
public class ShopManagerShopBaseSetting extends BaseActivity
{
    /*
    逻辑流程 首先获取地址list<GetDiQuListModel> diqulist；模型
             通过选中地区id 加载下一层地区数据
               确定地区后 显示地址在文本框
    再者传输图片
    最后使内容基本处于编辑状态 使用edittext来展示。
     */
    private EditText mEditShopname; /* 店铺名称 */
    /**
     * Shown as text only; saveDataForModel requires it non-empty, and in this class only
     * addDataForModel fills it, from the loaded shop.
     */
    private TextView mEditGoodshoptype; /* 店铺分类 */
    /**
     * Filled either from the loaded shop's area or with the three picked names joined on the
     * third-level pick; clicking it opens the area popup.
     */
    private TextView mTextAreaType; /* 区域 */
    private EditText mEditDetailaddr; /* 详细地址 */
    private EditText mEditTelnum; /* 联系电话 */
    private EditText mEditQQnum; /* qq */
    private EditText mEditWorktime; /* 工作时间 */
    private EditText mEditShopnotice; /* 店铺公告 */
    private EditText mEditShopintroduce; /* 店铺介绍 */
    /**
     * Title views of the area popup; showPopupWindow rebinds them to a freshly inflated layout
     * each time it opens.
     */
    public TextView ProvinceText,CityText,AreaText;
    public ListView mListView;
    public GetDiQuListAdapter getDiQuListAdapter;
    /**
     * Shared by the image-choice popup and the area popup; the item clicks dismiss whichever of
     * the two was created last.
     */
    public PopupWindow popupWindow;
    private ImageView mIamgeShoplogo; /* Logo */
    private TextView mTextAreaTypeBtn;
    /**
     * Names of the current picks at each level; the district pick joins them into the area text.
     */
    public String Province,City,Area;
    /**
     * IDs kept as strings; DiQuRunnable reads ProvinceID and CityID on the pool thread to load the
     * next level, and the district pick parses all three into the model.
     */
    public String ProvinceID ,CityID, AreaID;
    public int diqu_arg=1; //当前选择层级：1省 2市 3区
    /**
     * This one list instance is given to the adapter. DiQuListBll fills a new list on a pool
     * thread, and message 99 with arg1 1, 2 or 3 moves it into this one on the UI thread.
     */
    public ArrayList<GetDiQuListModel> diqulist = new ArrayList<GetDiQuListModel>(); //地址集，经查询改变
    /**
     * Created lazily by whichever of loadShopInfo, showPopupWindow, its item clicks, UpImages or
     * SaveShopInfo runs first, then reused by every background task here.
     */
    private ExecutorService mExecutorService; /* 线程池 */
    /**
     * Shared across threads: workers fill or send it on the pool, while the handler and the form
     * read and write it on the UI thread.
     */
    private ShopMessegeModel mShopDataModel; /* 店铺信息model */
    /**
     * Latest decoded and compressed logo; SavaImageFile writes this bitmap to disk.
     */
    private Bitmap mLogoBitmap; /* logo图片 */
    /**
     * Stays null until SavaImageFile has written a bitmap; a non-null value makes the submit
     * upload the logo before saving.
     */
    private String mPicString; /* 图片路径 */
    //图片加载
    private CustomImageLoader customImageLoader;

    /* 图片选择 */
    public final int REQUEST_CODE_PICK_IMAGE = 0;
    /**
     * These codes let onActivityResult tell an album pick (0) from a camera shot (1).
     */
    public final int REQUEST_CODE_CAPTURE_CAMEIA = 1;


    @Override
    protected Context getContext() {
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_shopmanagershopbasesetting);
        // Removes logo files saved in earlier sessions before this one can write its own.
        deleteAllPicFiles();
        // initData prepares the model before loadShopInfo starts a worker that writes into it;
        // initModelDataView binds the fields that the success message later fills.
        initData();
        initView();
        initModelDataView();
        loadShopInfo();
    }
    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * 初始化变量
     */
    public void initData()
    {
        // Runs before any worker is started here, since every worker result reaches
        // onHandleMessage through sendMessage.
        initHandler();
        customImageLoader = new CustomImageLoader();
        mShopDataModel = new ShopMessegeModel();
    }

    /**
     * 初始化控件
     */
    public void initView()
    {
        RelativeLayout left_btn = (RelativeLayout)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the bottom popup offering camera, album or cancel.
        Button btn_uploadlogo = (Button)findViewById(R.id.btn_uploadlogo);
        btn_uploadlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindowGetImage(v);
            }
        });

        // Validation and, if it passes, the upload-then-save chain start in saveDataForModel.
        Button btn_tijiao = (Button)findViewById(R.id.btn_tijiao);
        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDataForModel();
            }
        });
    }

    /**
     * 定义model中的控件
     */
    public void initModelDataView(){
        mEditShopname = (EditText)findViewById(R.id.edit_shopname);
        mEditGoodshoptype = (TextView)findViewById(R.id.edit_goodshoptype);
        mIamgeShoplogo = (ImageView)findViewById(R.id.iamge_shoplogo);
        mTextAreaType = (TextView)findViewById(R.id.text_areaType);
        mTextAreaType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        mEditDetailaddr = (EditText)findViewById(R.id.edit_detailaddr);
        mEditTelnum = (EditText)findViewById(R.id.edit_telnum);
        mEditQQnum = (EditText)findViewById(R.id.edit_qqnum);
        mEditWorktime = (EditText)findViewById(R.id.edit_worktime);
        mEditShopnotice = (EditText)findViewById(R.id.edit_shopnotice);
        mEditShopintroduce = (EditText)findViewById(R.id.edit_shopintroduce);
    }
    /**
     * 加载数据
     */
    private void addDataForModel(){
        // Runs on the UI thread after the info load succeeds; each view is set only for a non-null
        // model value, so a null leaves what the view already showed.
        if(mShopDataModel.getShopName()!=null)
        {
            mEditShopname.setText(mShopDataModel.getShopName());
        }
        if(mShopDataModel.getShopClassifyName()!=null)
        {
            mEditGoodshoptype.setText(mShopDataModel.getShopClassifyName());
        }
        if(mShopDataModel.getPic()!=null)
        {
            // The stored pic value is appended to a fixed base address, and the loader fetches the
            // image into the logo view.
            customImageLoader.loadImage("http://image.shop.example" + mShopDataModel.getPic(), mIamgeShoplogo);

        }
        if(mShopDataModel.getArea()!=null)
        {
            mTextAreaType.setText(mShopDataModel.getArea());
        }
        if(mShopDataModel.getAddress()!=null)
        {
            mEditDetailaddr.setText(mShopDataModel.getAddress());
        }
        if(mShopDataModel.getTel()!=null)
        {
            mEditTelnum.setText(mShopDataModel.getTel());
        }
        if(mShopDataModel.getQQ()!=null)
        {
            mEditQQnum.setText(mShopDataModel.getQQ());
        }
        if(mShopDataModel.getBusinessTime()!=null)
        {
            mEditWorktime.setText(mShopDataModel.getBusinessTime());
        }
        if(mShopDataModel.getBulletin()!=null)
        {
            mEditShopnotice.setText(mShopDataModel.getBulletin());
        }
        if(mShopDataModel.getShopInfo()!=null)
        {
            mEditShopintroduce.setText(mShopDataModel.getShopInfo());
        }
    }

    /**
     * 保存编辑后的数据
     */
    private void saveDataForModel(){
        // Checks run in a fixed order and stop at the first failure with its own toast; each field
        // that passed was already written to the model, so a failed submit still leaves those
        // edits in mShopDataModel.
        if(!mEditShopname.getText().toString().equals("")){
            mShopDataModel.setShopName(mEditShopname.getText().toString());
            if(!mEditGoodshoptype.getText().toString().equals("")){
                mShopDataModel.setShopClassifyName(mEditGoodshoptype.getText().toString());
                if(!mTextAreaType.getText().toString().equals("")){
                    mShopDataModel.setArea(mTextAreaType.getText().toString());
                    if(!mEditDetailaddr.getText().toString().equals("")){
                        mShopDataModel.setAddress(mEditDetailaddr.getText().toString());
                        if(!mEditTelnum.getText().toString().equals("")){
                            // Non-empty is not enough here: AppInfo.isCorrectPhone must also
                            // accept the number, or a different toast is shown.
                            if(AppInfo.isCorrectPhone(mEditTelnum.getText().toString())){
                                mShopDataModel.setTel(mEditTelnum.getText().toString());
                                if(!mEditQQnum.getText().toString().equals("")) {
                                    mShopDataModel.setQQ(mEditQQnum.getText().toString());
                                    if (!mEditWorktime.getText().toString().equals("")) {
                                        mShopDataModel.setBusinessTime(mEditWorktime.getText().toString());
                                        if (!mEditShopnotice.getText().toString().equals("")) {
                                            mShopDataModel.setBulletin(mEditShopnotice.getText().toString());
                                            if (!mEditShopintroduce.getText().toString().equals("")) {
                                                mShopDataModel.setShopInfo(mEditShopintroduce.getText().toString());
                                                // The area text alone is not enough: all three IDs
                                                // in the model must be nonzero, and a district pick
                                                // in the area popup sets them.
                                                if(!(mShopDataModel.getCity_AreaID() == 0)&&!(mShopDataModel.getProvince_AreaID() == 0)&&!(mShopDataModel.getRegion_AreaID() == 0)){
                                                    // A saved logo path means the image goes up first;
                                                    // its success message then starts the save, so the
                                                    // model carries the new pic value.
                                                    if(mPicString != null){
                                                        //先上传图片，成功后再上传数据
                                                        File[] files = new File[]{new File(mPicString),};
                                                        UpImages(files);
                                                    }else {
                                                        //直接上传数据
                                                        UpLoadData();
                                                    }
                                                }else{
                                                    toastCenterShortshow("请选择地区");
                                                }
                                            }else{
                                                toastCenterShortshow("请填写店铺介绍");
                                            }
                                        }else {
                                            toastCenterShortshow("请填写店铺公告");
                                        }
                                    } else {
                                        toastCenterShortshow("请填写工作时间");
                                    }
                                }else{
                                    toastCenterShortshow("请填写QQ");
                                }
                            }else {
                                toastCenterShortshow("请正确填写号码");
                            }
                        }else{
                            toastCenterShortshow("请填写联系电话");
                        }
                    }else{
                        toastCenterShortshow("请填写详细地址");
                    }
                }else{
                    toastCenterShortshow("请选择地区");
                }
            }else{
                toastCenterShortshow("请选择店铺分类");
            }
        }else{
            toastCenterShortshow("请填写店铺名字");
        }
    }

    /**
     * 提交数据
     */
    private void UpLoadData() {
        // Both the direct path and the after-upload path arrive here; it only hands off to
        // SaveShopInfo.
        SaveShopInfo();
    }

    /**
     * @bief 显示选择图片弹出窗
     * @param v
     */
    private void showPopupWindowGetImage(final View v) {
        // List rows map by position: 0 camera, 1 album, 2 cancel.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_seletpaixu, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.selet_listview);
        //设置数据
        ArrayList<String> choiceList = new ArrayList<String>();
        choiceList.add(0,"拍照获取");
        choiceList.add(1,"相册获取");
        choiceList.add(2,"取消");
        ListAdapter adapter = new SimpleListAdapter(getContext(),choiceList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("BaseActivity", "onItemClick: " + position);
                // Position 2, cancel, matches no case and only dismisses.
                switch (position)
                {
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

        // The last argument makes the window focusable; it is anchored to the bottom of the
        // clicked view's window.
        popupWindow = new PopupWindow(contentView,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 从相册中选择照片
     */
    protected void getImageFromAlbum(){
        // ACTION_PICK with an image type; the chosen item comes back to onActivityResult as a
        // content Uri.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 打开照相机照相
     */
    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        // The camera is told to write a fixed file at the root of external storage, so storage
        // must be mounted; onActivityResult reads the same path back.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // Because the name is fixed, each shot overwrites the one before.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 设置返回参考图像，并保存图像
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("BaseActivity", "onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without touching the logo view, the bitmap or the
        // saved path.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                if (uri == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {

                    } else {
                        // A result with neither a Uri nor extras only shows a toast.
                        Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The Uri is turned into a file path so BitmapFactory can decode it from disk.
                    String Path = AppInfo.getFileAbsolutePath(this,uri);
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    //只返回图片宽高
                    option.inJustDecodeBounds = true;
                    // First pass of a two-pass decode: only width and height land in option, and
                    // calculateInSampleSize weighs them against a 500 by 500 target; if it returns
                    // 4, a 2000 by 2000 image decodes as 500 by 500 in the second pass.
                    BitmapFactory.decodeFile(Path, option);
                    //显示缩放
                    option.inSampleSize = AppInfo.calculateInSampleSize(option,500, 500);
                    //加载到内存
                    option.inJustDecodeBounds = false;
                    mLogoBitmap = BitmapFactory.decodeFile(Path, option);
                    //进行质量压缩
                   mLogoBitmap = AppInfo.compressBmpFromBmp(mLogoBitmap);
                    // The view shows the very bitmap that SavaImageFile then writes, so the
                    // preview matches what is uploaded.
                    mIamgeShoplogo.setImageBitmap(mLogoBitmap);
                    //保存
                    SavaImageFile();
                }
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
                //BitmapFactory.Options对象
                BitmapFactory.Options option = new BitmapFactory.Options();
                //只返回图片宽高
                option.inJustDecodeBounds = true;
                // Same two-pass decode as the album branch, run on the file the camera intent was
                // told to write.
                BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + "image.jpg", option);
                //显示缩放
                option.inSampleSize = AppInfo.calculateInSampleSize(option,500, 500);
                //加载到内存
                option.inJustDecodeBounds = false;
                mLogoBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + "image.jpg", option);
                //进行质量压缩
                mLogoBitmap = AppInfo.compressBmpFromBmp(mLogoBitmap);
                mIamgeShoplogo.setImageBitmap(mLogoBitmap);
                //保存
                SavaImageFile();
            }

        }
    }

    /**
     * 删除之前保存的文件
     */
    private void deleteAllPicFiles(){
        // Only files directly inside the folder are deleted; the folder itself stays for
        // SavaImageFile to reuse.
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/ZHNMPICLOGO");
        if(folder.isDirectory()){
            for(File f:folder.listFiles())
                f.delete();
        }
    }

    /**
     * 保存到本地文件
     */
    private void SavaImageFile(){
        // The file name comes from the logo view's resource id, so every save targets the same
        // file and replaces the previous one.
        String picName = String.valueOf(mIamgeShoplogo.getId());
        //先新建文件夹
        File dirFirstFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/ZHNMPICLOGO");
        if (!dirFirstFolder.exists()){
            dirFirstFolder.mkdirs();//创建文件夹
        }
        File f = new File(Environment.getExternalStorageDirectory().getPath() + "/ZHNMPICLOGO/", picName + ".jpg");
        // Deleting and then recreating gives an empty file before the JPEG is written.
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            FileOutputStream out = new FileOutputStream(f);
            // With a null bitmap the file is left empty and mPicString keeps its earlier value.
            if (mLogoBitmap!=null) {
                // Written at quality 100; any size reduction came earlier from sampling and
                // compressBmpFromBmp.
                mLogoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                mPicString = Environment.getExternalStorageDirectory().getPath() + "/ZHNMPICLOGO/" + picName + ".jpg";
            }
            out.flush();
            out.close();
            Log.i("BaseActivity", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据布局 创建选择地区的popuwindow
     *
     * @param v view
     */
    public void showPopupWindow(View v) {
        // Each opening inflates a new layout and builds a new adapter, but the adapter wraps the
        // same diqulist, which the handler refills.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_adddizhi, null);

        ProvinceText = (TextView)contentView.findViewById(R.id.title_one);
        CityText =  (TextView)contentView.findViewById(R.id.title_two);
        AreaText = (TextView)contentView.findViewById(R.id.title_three);

        mListView = (ListView)contentView.findViewById(R.id.selet_listview);
        getDiQuListAdapter = new GetDiQuListAdapter(getContext(),diqulist);
        mListView.setAdapter(getDiQuListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // diqu_arg is the level of the list now shown, set by the handler when that list
                // arrives, so a click is read as a province, city or district pick.
                if(diqu_arg==1){

                    Province = diqulist.get(position).getAreaName();
                    ProvinceID = diqulist.get(position).getAreaID();
                    ProvinceText.setText(Province);
                    Log.d("BaseActivity", "onItemClick: Province:"+Province);

                    ProvinceText.setTextColor(Color.BLACK);
                    CityText.setVisibility(View.VISIBLE);
                    CityText.setText("请选择");
                    CityText.setTextColor(Color.parseColor("#f96807"));

                    if (mExecutorService == null) {
                        mExecutorService =  Executors.newCachedThreadPool();
                    }
                    // The city load reads ProvinceID from the field when it runs on the pool, so
                    // the field is set above before execute.
                    mDiZhiRunnable = new DiQuRunnable(2);
                    mExecutorService.execute(mDiZhiRunnable);

                }else if(diqu_arg==2){

                    City = diqulist.get(position).getAreaName();
                    CityID = diqulist.get(position).getAreaID();
                    CityText.setText(City);
                    CityText.setTextColor(Color.BLACK);
                    AreaText.setVisibility(View.VISIBLE);
                    AreaText.setText("请选择");
                    AreaText.setTextColor(Color.parseColor("#f96807"));

                    if (mExecutorService == null) {
                        mExecutorService =  Executors.newCachedThreadPool();
                    }
                    mDiZhiRunnable = new DiQuRunnable(3);
                    // Likewise the district load reads CityID, assigned just above.
                    mExecutorService.execute(mDiZhiRunnable);

                }else if(diqu_arg==3){

                    Area = diqulist.get(position).getAreaName();
                    AreaID = diqulist.get(position).getAreaID();
                    AreaText.setText(Area);
                    AreaText.setTextColor(Color.BLACK);
                    // Only the district pick writes IDs into the model, parsing each string ID
                    // with Integer.valueOf.
                    mShopDataModel.setProvince_AreaID(Integer.valueOf(ProvinceID));
                    mShopDataModel.setCity_AreaID(Integer.valueOf(CityID));
                    mShopDataModel.setRegion_AreaID(Integer.valueOf(AreaID));

                    // Names are joined with no separator: picks A, B and C give ABC.
                    mTextAreaType.setText(Province + City + Area);

                    popupWindow.dismiss();
                }
            }
        });

        // 设置好参数之后再show
        popupWindow = new PopupWindow(contentView,
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);


        if (mExecutorService == null) {
            mExecutorService =  Executors.newCachedThreadPool();
        }
        // The popup shows before the level-1 load starts, so its list stays empty until message 99
        // with arg1 1 arrives and refreshes it.
        mDiZhiRunnable = new DiQuRunnable(1);
        mExecutorService.execute(mDiZhiRunnable);
    }

    /**
     * 从服务器加载店铺信息
     */
    private void loadShopInfo() {
        // onHandleMessage hides this dialog on any message, success or failure.
        showProgressDialog("加载中...");

        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        GetSellerShopInfo getInfo = new GetSellerShopInfo();
        mExecutorService.execute(getInfo);
    }
    /**
     * @bief 获取地区
     */
    public class DiQuRunnable implements Runnable {
        /**
         * Level to load: 1 provinces, 2 cities of ProvinceID, 3 districts of CityID; any other
         * value does nothing.
         */
        int order;
        public DiQuRunnable(int level) {
            order = level;
        }
        @Override
        public void run() {
            if (order == 1)
            {
                DiQuListBll bll = new DiQuListBll(getContext());
                ArrayList<GetDiQuListModel> list = new ArrayList<GetDiQuListModel>();
                int ret = bll.getProvinceList(list);
                // A return of 0 means the list was filled; it goes to the handler with the message.
                // Any other value reports message 100 for this level.
                if (ret == 0)
                    sendMessage(99, 1, list);
                else
                    sendMessage(100, 1);
            }else if(order == 2)
            {
                DiQuListBll bll = new DiQuListBll(getContext());
                ArrayList<GetDiQuListModel> list = new ArrayList<GetDiQuListModel>();
                // ProvinceID is read when the task runs, not when it was built.
                int ret = bll.getCityList(ProvinceID, list);
                if (ret == 0)
                    sendMessage(99, 2, list);
                else
                    sendMessage(100, 2);
            }else if(order == 3) {
                DiQuListBll bll = new DiQuListBll(getContext());
                ArrayList<GetDiQuListModel> list = new ArrayList<GetDiQuListModel>();
                int ret = bll.getAreaList(CityID, list);
                if (ret == 0)
                    sendMessage(99, 3, list);
                else
                    sendMessage(100, 3);
            }
        }
    }
    /**
     * 从服务器加载商家信息
     */
    class GetSellerShopInfo implements Runnable {
        @Override
        public void run() {
            // Runs on the pool; the seller id comes from the app's user info, and the result fills
            // mShopDataModel in place.
            ShopManageBll bll = new ShopManageBll(getContext());
            // On success, arg1 0 makes the handler copy the model into the fields. On failure,
            // message 100 carries arg1 0, where it triggers nothing.
            int ret = bll.GetSellerShopInfo(app.userInfo.getUid(), mShopDataModel);
            if (ret == 0)
                sendMessage(99, 0);
            else
                sendMessage(100, 0);
        }
    }

    /**
     * @bief 上传店铺图片
     */
    class UpProductImages implements Runnable {
        File[] mFiles;
        public UpProductImages(File[] files) { mFiles = files;}
        @Override
        public void run() {
            ArrayList<String> picUrls = new ArrayList<>();
            ShopManageBll bll = new ShopManageBll(getContext());
            // UpShopImage fills picUrls; on success only the first URL is kept as the shop's pic.
            int ret = bll.UpShopImage(mFiles, picUrls);
            Log.d("BaseActivity", "run: " + ret);
            if (ret == 0) {
                Log.d("BaseActivity", "run: " + ret);
                Log.d("BaseActivity", "run string: " + picUrls.get(0));
                // Set before the message so the save that follows reads the new pic from the
                // model.
                mShopDataModel.setPic(picUrls.get(0));
                sendMessage(99, 4);
            }
            else
                sendMessage(100, 4);
        }
    }
    /**
     * Holds the latest area task; the code here only assigns and runs it.
     */
    private DiQuRunnable mDiZhiRunnable;
    /**
     * @param files
     * @bief 上传图片
     */
    private void UpImages(File[] files) {

        if (mExecutorService == null) {
            mExecutorService =  Executors.newCachedThreadPool();
        }
        // The upload runs on the pool, and its result comes back as message 99 or 100 with arg1 4.
        UpProductImages upLoadImage = new UpProductImages(files);
        mExecutorService.execute(upLoadImage);
    }

    /**
     * @bief 图片上传成功
     */
    private void UpImagesSucess() {
        // Runs on the UI thread after message 99/4; the save that follows sends the model with the
        // uploaded pic.
        Log.d("BaseActivity", "UpImagesSucess: ");
        UpLoadData();

    }

    /**
     * @bief 保存商家信息
     */
    class SaveSellerShopInfo implements Runnable {
        @Override
        public void run() {
            ArrayList<GetDiQuListModel> resultlist = new ArrayList<GetDiQuListModel>();
            ShopManageBll bll = new ShopManageBll(getContext());
            // A return of 0 leads to message 99/5, where SaveSuccess closes the screen. Any other
            // code leads to message 100/5, where the failure is shown and the screen stays.
            int ret = bll.SaveSellerShopInfo(mShopDataModel);
            Log.d("BaseActivity", "run: " + ret);
            if (ret == 0){
                Log.d("BaseActivity", "run: " + ret);
                sendMessage(99, 5);}
            else
                sendMessage(100, 5);
        }
    }

    /**
     * @bief 保存商家信息
     */
    private void SaveShopInfo() {
        // The dialog stays up until message 99/5 or 100/5 arrives.
        showProgressDialog("保存中...");
        if (mExecutorService == null) {
            mExecutorService =  Executors.newCachedThreadPool();
        }
        final SaveSellerShopInfo saveShopInfo = new SaveSellerShopInfo();
        mExecutorService.execute(saveShopInfo);
    }

    /**
     * @bief 商家信息成功保存，通知用户
     */
    private void SaveSuccess() {
        // Closing the screen is the only success outcome; the model is not reloaded.
        toastCenterShortshow("提交成功");
        finish();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Every message hides the progress dialog, including the area-list results, which never
        // opened one.
        hideProgressDialog();
        switch (msg.what) {
            case 99:
                // An area level (arg1 1 to 3) refills diqulist from the worker's list, here on the
                // UI thread.
                if (msg.arg1 >= 1 && msg.arg1 <= 3) {
                    diqulist.clear();
                    diqulist.addAll((ArrayList<GetDiQuListModel>) msg.obj);
                }
                //arg1 表示消息来源
                switch (msg.arg1){
                    case 0:
                        // Loaded shop info is copied into the form.
                        addDataForModel();
                        ;break;
                    case 1:
                        getDiQuListAdapter.notifyDataSetChanged();
                        // diqu_arg changes only once the new level's list is in place, so clicks
                        // made before then are still read at the old level.
                        diqu_arg=1;
                        ;break;
                    case 2:
                        getDiQuListAdapter.notifyDataSetChanged();
                        diqu_arg=2;
                        ;break;
                    case 3:
                        getDiQuListAdapter.notifyDataSetChanged();
                        diqu_arg=3;
                        ;break;
                    case 4:
                        UpImagesSucess();
                        ;break;
                    case 5:
                        SaveSuccess();
                        ;break;
                }
                break;
            // Failures arrive here, arg1 naming the source as above. The info load and the area
            // loads do nothing beyond closing the dialog; the upload and the save show the failure.
            case 100:

                switch (msg.arg1){
                    case 0:
                        break;
                    case 1:
                        break;
                    case 4:
                        // The chosen logo stays shown and mPicString stays set, so a new submit
                        // tries the upload again.
                        toastCenterShortshow("图片上传失败");
                        break;
                    case 5:
                        // The edits remain in the form and the model, so the user can submit
                        // again.
                        toastCenterShortshow("提交失败");
                        break;
                }
                break;
        }
    }
}
