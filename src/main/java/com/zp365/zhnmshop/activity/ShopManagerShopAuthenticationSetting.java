/*
 * Lets a shop manager view and replace two certification images, kept in two parallel slots
 * (shenfen at index 0, zhizhao at index 1). On create it clears locally saved pictures and fetches
 * the current image paths on a worker thread through ShopManageBll. A what 99, arg1 0 message then
 * makes getImageSuccess show both images from the server and load full bitmaps in the background.
 * Each upload button sets isFirst to choose the slot and opens a camera or gallery chooser;
 * onActivityResult decodes the picked image downsampled, shows it and saves it as a JPEG.
 * Submitting rewrites both slot files and uploads them on a worker thread, and a 99/1 reply shows
 * a toast and closes the screen.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lantemex.CustomImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.ShopManageBll;
import com.zp365.zhnmshop.util.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopManagerShopAuthenticationSetting extends BaseActivity {

    /**
     * Index 0 belongs to the shenfen slot and index 1 to the zhizhao slot; entries first hold the
     * server-relative paths from GetShopCertificationImages and are later replaced by local file
     * paths in SavaImageFile.
     */
    private String[] mPicPath = new String[2];
    private CustomImageLoader imageLoader;
    private ImageView image_shenfen,image_zhizhao;
    /**
     * Set by the two upload buttons before the chooser opens and read in onActivityResult to
     * decide which slot receives the new picture: true targets shenfen, false targets zhizhao.
     */
    private boolean isFirst = true;
    private Bitmap bitmap_shenfen,bitmap_zhizhao;
    private Bitmap bitmap_show;
    private String capturePath;
    /**
     * Cached thread pool created lazily by whichever of GetImages, UpImages, LoadBitmap or
     * LoadBitmap1 runs first, then shared by all background tasks of this screen.
     */
    private ExecutorService mExecutorService;
    @Override
    protected Context getContext() {
        return ShopManagerShopAuthenticationSetting.this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagershopauthenticationsetting);
        // Runs before any image is chosen, so JPEGs saved during an earlier visit are removed
        // before this visit writes its own.
        deleteAllPicFiles();
        initView();
        initHandler();
        Log.d("BaseActivity", "onCreate: ");
        imageLoader = new CustomImageLoader();
        // Needs imageLoader from the line above, because the reply to this request ends in
        // getImageSuccess, which uses it.
        GetImages();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("BaseActivity", "onConfigurationChanged: ");
    }

    public void initView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btn_uploadshenfen = (Button) findViewById(R.id.btn_uploadshenfen);
        btn_uploadshenfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirst = true;
                showPopupWindow(v);
            }
        });
        Button btn_uploadzhizhao = (Button) findViewById(R.id.btn_uploadzhizhao);
        btn_uploadzhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirst = false;
                showPopupWindow(v);
            }
        });
        image_shenfen = (ImageView) findViewById(R.id.image_shenfen);
        image_shenfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap stays null until a picture is chosen or a background load finishes,
                // so a tap before then does nothing.
                if(bitmap_shenfen != null) {
                    showImagePopusWindow(v, bitmap_shenfen);
                }
            }
        });
        image_zhizhao = (ImageView) findViewById(R.id.image_zhizhao);
        image_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bitmap_zhizhao != null) {
                    showImagePopusWindow(v, bitmap_zhizhao);
                }
            }
        });
        Button btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
        btn_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both slots must hold a bitmap; SavaImageFile writes the current bitmaps to disk
                // again, so an image loaded from the server is also uploaded from a fresh local
                // file.
                if(bitmap_zhizhao!=null && bitmap_shenfen != null) {
                    File[] files = {SavaImageFile(1), SavaImageFile(2)};
                    Log.d("BaseActivity", "onClick: 22222");
                    UpImages(files);
                }else{
                    Log.d("BaseActivity", "onClick: 33333");
                    toastCenterShortshow("请先添加图片再上传");
                }
            }
        });
    }
    /**
     * Shared by the chooser and the enlarged-image popup; each click listener dismisses whatever
     * window this field holds at the moment of the click.
     */
    public PopupWindow popupWindow;
    public void showImagePopusWindow(View view,Bitmap bitmap){
        if(bitmap != null) {
            //定义LayoutInflater对象
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.component_showimagepopuswindow, null);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupWindow.dismiss();
                }
            });
            final ImageView image = (ImageView) contentView.findViewById(R.id.showimage);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            Matrix matrix = new Matrix();
            float scaleX, scaleY;
            Log.d("BaseActivity", "showImagePopusWindow getWidth: "+bitmap.getWidth());
            Log.d("BaseActivity", "showImagePopusWindow getHeight: "+bitmap.getHeight());
            // Scales both axes by the same factor to keep the aspect ratio; for a 360x480 bitmap
            // on a 720x1280 screen the else branch gives scaleX 2 and scaleY 2.667, keeps the
            // smaller 2, and shows 720x960; for a 1440x1920 bitmap the first branch gives 2 and
            // 1.5 and keeps the larger 2.
            if (bitmap.getWidth() > dm.widthPixels) {
                scaleX = (float) bitmap.getWidth() / (float) dm.widthPixels;
                scaleY = (float) bitmap.getHeight() / (float) dm.heightPixels;

                if (scaleX > scaleY)
                    scaleY = scaleX;
                else
                    scaleX = scaleY;

            } else {
                scaleX = (float) dm.widthPixels / (float) bitmap.getWidth();
                scaleY = (float) dm.heightPixels / (float) bitmap.getHeight();

                if (scaleX < scaleY)
                    scaleY = scaleX;
                else
                    scaleX = scaleY;
            }
            matrix.postScale(scaleX, scaleY);
            // Builds a new scaled copy each time the popup opens, so the source bitmap in the slot
            // stays unchanged.
            bitmap_show = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            image.setImageBitmap(bitmap_show);
            popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#595858")));
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);//设置全屏

        }else{
            toastCenterShortshow("请先点击上传图片");
        }
    }

    /**
     * Shows a three-row list under the tapped button; the slot was already fixed by isFirst before
     * this call.
     */
    public void showPopupWindow(View view) {

        //定义LayoutInflater对象
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_seletpaixu, null);
        final ListView mListView = (ListView) contentView.findViewById(R.id.selet_listview);

        final ArrayList<String> choiceList = new ArrayList<String>();
        choiceList.add(0, "拍照获取");
        choiceList.add(1, "相册获取");
        choiceList.add(2, "取消");

        Context context = getContext();
        ListAdapter adapter = new SimpleListAdapter(context, choiceList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("BaseActivity", "onItemClick: " + position);
                // Positions follow the order of choiceList: 0 is camera, 1 is gallery, and 2
                // (cancel) or anything else only closes the popup.
                switch (position) {
                    case 0:
                        getImageFromCamera();
                        break;
                    case 1:
                        getImageFromAlbum();
                        break;
                    case 2:
                    default:
                        break;
                }
                popupWindow.dismiss();
            }
        });

        view.getLayoutParams();
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(view);

    }

    /**
     * 从相册获取
     *
     */
    protected void getImageFromAlbum() {

        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * The camera writes the full-size photo to a fixed image.jpg in the external storage root,
     * which onActivityResult reads back by the same path; without mounted storage only a toast is
     * shown.
     */
    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    public final int REQUEST_CODE_PICK_IMAGE = 0;
    public final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("BaseActivity", "onDestroy: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("BaseActivity", "onResume: ");
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){

        Log.d("BaseActivity", "onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the slot keeps its previous bitmap.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    Uri uri = data.getData();
                    // Without a content URI the result may carry only a small bitmap in the "data"
                    // extra; that bitmap is shown but not saved to a file here.
                    if(uri == null){
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if (isFirst) {
                                bitmap_shenfen = (Bitmap) bundle.get("data");//绑定相片
                                image_shenfen.setImageBitmap(bitmap_shenfen);
                            } else {
                                bitmap_zhizhao = (Bitmap) bundle.get("data");//绑定相片
                                image_zhizhao.setImageBitmap(bitmap_zhizhao);
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                        }
                    }else{

                        // The URI is turned into a file path so BitmapFactory can decode it in two
                        // passes.
                        String Path = AppInfo.getFileAbsolutePath(this, uri);
                        BitmapFactory.Options option = new BitmapFactory.Options();

                        // first pass only reads the image bounds to pick a sample size
                        option.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(Path, option);

                        // The sample size is derived from the bounds read in the first pass and
                        // the 720x1280 target passed to AppInfo.
                        option.inSampleSize = AppInfo.calculateInSampleSize(option, 720, 1280);
                        Log.d("BaseActivity", "onActivityResult inSampleSize: " + option.inSampleSize);
                        // Must be reset to false, otherwise the next decodeFile would again return
                        // only bounds and no bitmap.
                        option.inJustDecodeBounds = false;
                        if (isFirst) {
                            bitmap_shenfen = BitmapFactory.decodeFile(Path, option);
                            bitmap_shenfen = AppInfo.compressBmpFromBmp(bitmap_shenfen);
                            image_shenfen.setImageBitmap(bitmap_shenfen);
                            // Saving right away records the local path in mPicPath for this slot.
                            SavaImageFile(1);
                        } else {
                            bitmap_zhizhao = BitmapFactory.decodeFile(Path, option);
                            bitmap_zhizhao = AppInfo.compressBmpFromBmp(bitmap_zhizhao);
                            image_zhizhao.setImageBitmap(bitmap_zhizhao);
                            SavaImageFile(2);
                        }
                    }
                    break;
                case REQUEST_CODE_CAPTURE_CAMEIA:
                    BitmapFactory.Options option = new BitmapFactory.Options();

                    option.inJustDecodeBounds = true;
                    // Same two-pass decode as the gallery branch, reading the file that
                    // getImageFromCamera named as EXTRA_OUTPUT.
                    BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg", option);

                    option.inSampleSize = AppInfo.calculateInSampleSize(option, 720, 1280);
                    Log.d("BaseActivity", "onActivityResult inSampleSize: " + option.inSampleSize);
                    option.inJustDecodeBounds = false;
                    if (isFirst) {
                        bitmap_shenfen = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg", option);
                        bitmap_shenfen = AppInfo.compressBmpFromBmp(bitmap_shenfen);
                        image_shenfen.setImageBitmap(bitmap_shenfen);
                       SavaImageFile(1);
                    } else {
                        bitmap_zhizhao = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg", option);
                        bitmap_zhizhao = AppInfo.compressBmpFromBmp(bitmap_zhizhao);
                        image_zhizhao.setImageBitmap(bitmap_zhizhao);
                        SavaImageFile(2);
                    }
                    break;
            }
        }
    }
    /**
     * Private directory under the app's files directory holding one JPEG per slot.
     */
    private File getPicDirectory(){
        return new File(getFilesDir(), "ZHNMPICLOGO");
    }
    /**
     * Only files directly inside the directory are deleted; a missing directory or a null listing
     * is skipped.
     */
    private void deleteAllPicFiles(){
        File picDirectory = getPicDirectory();
        if(picDirectory.isDirectory()) {
            File[] picFiles = picDirectory.listFiles();
            if(picFiles != null) {
                for (File picFile : picFiles) {
                    picFile.delete();
                }
            }
        }
    }
    /**
     * File name is the slot's ImageView id plus ".jpg", so each slot overwrites its own file; an
     * existing file is deleted and recreated before the JPEG is written at quality 100.
     */
    private File SavaImageFile(int id) {
        FileOutputStream out = null;
        String name = "";
        if(id == 1)
            name = String.valueOf(image_shenfen.getId());
        else if(id == 2)
            name = String.valueOf(image_zhizhao.getId());
        File dirFirstFolder = getPicDirectory();
        if (!dirFirstFolder.exists()) {//如果不存在
            dirFirstFolder.mkdirs();
        }
        File f = new File(dirFirstFolder, name+".jpg");
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            out = new FileOutputStream(f);
            // The path is recorded only when the slot has a bitmap; for ids other than 1 or 2
            // nothing is written.
            if(id == 1) {
                if (bitmap_shenfen != null) {
                    bitmap_shenfen.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    mPicPath[0] = f.getPath();
                }
                out.flush();
                out.close();

            }else if(id == 2) {
                if(bitmap_zhizhao != null) {
                    bitmap_zhizhao.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    mPicPath[1] = f.getPath();
                }
                out.flush();
                out.close();

            }
            Log.i("BaseActivity", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when writing threw, so callers receive a path whatever the
        // outcome.
        return f;
    }

    // loads the licence image in the background so it can be shown enlarged
    class BitmapLoad implements Runnable{

        @Override
        public void run() {
            bitmap_zhizhao = ImageLoader.getInstance().loadImageSync("http://image.storefront.example"+mPicPath[1]);
        }
    }

    // loads the ID card image in the background so it can be shown enlarged
    class BitmapLoad1 implements Runnable{

        @Override
        public void run() {
            bitmap_shenfen = ImageLoader.getInstance().loadImageSync("http://image.storefront.example"+mPicPath[0]);
        }
    }

    /**
     * Runs BitmapLoad on the shared pool so the zhizhao bitmap can later be enlarged; until it
     * finishes that field stays as it was.
     */
    private void LoadBitmap(){

        if(mExecutorService == null){
            mExecutorService = Executors.newCachedThreadPool();
        }
        BitmapLoad bitmapLoad = new BitmapLoad();
        mExecutorService.execute(bitmapLoad);
    }

    private void LoadBitmap1(){

        if(mExecutorService == null){
            mExecutorService = Executors.newCachedThreadPool();
        }
        BitmapLoad1 bitmapLoad = new BitmapLoad1();
        mExecutorService.execute(bitmapLoad);
    }

    /**
     * The progress dialog shown here is hidden in onHandleMessage when the worker's reply arrives.
     */
    private void GetImages(){

        showProgressDialog("加载中...");
        if(mExecutorService == null){
            mExecutorService = Executors.newCachedThreadPool();
        }
        GetShopCertificationImages getImages = new GetShopCertificationImages();
        mExecutorService.execute(getImages);
    }

    class GetShopCertificationImages implements  Runnable {

        @Override
        public void run() {
            ArrayList<String> imagePaths = new ArrayList<>();
            // Runs on the pool thread and fills imagePaths; a return of 0 means success.
            int ret = new ShopManageBll(getContext())
                    .GetShopCertificationImages(app.userInfo.getUid(),imagePaths);
            // Paths are read from index 0 and 1 only on success, so mPicPath holds both before the
            // 99/0 message is sent.
            if(ret == 0){
                mPicPath[0] = imagePaths.get(0);
                mPicPath[1] = imagePaths.get(1);
                sendMessage(99,0);

            }else {
                sendMessage(100, ret);
            }
        }
    }

    /**
     * Reached only through the 99/0 message, after both entries were set; an empty entry means the
     * server has no image for that slot.
     */
    private void getImageSuccess(){
        if(!mPicPath[0].equals("")){
            Log.d("BaseActivity", "getImageSuccess: 000");
            // Shows the server image in the view and also starts a separate background load that
            // fills the slot bitmap used by the enlarged view and by submit.
            imageLoader.loadImage("http://image.storefront.example"+mPicPath[0],image_shenfen);
            LoadBitmap1();
        }if(!mPicPath[1].equals("")){
            Log.d("BaseActivity", "getImageSuccess: 111");
            imageLoader.loadImage("http://image.storefront.example"+mPicPath[1],image_zhizhao);
            LoadBitmap();
        }
    }

    /**
     * Files must already exist on disk; the worker sends them together with the current user's
     * uid.
     */
    private void UpImages(File[] files){

        showProgressDialog("上传中...");
        if(mExecutorService == null){
            mExecutorService = Executors.newCachedThreadPool();
        }
        UpShopCertificationImages upImages = new UpShopCertificationImages(files);
        mExecutorService.execute(upImages);
    }

    class UpShopCertificationImages implements  Runnable {

        File[] files;
        /**
         * Keeps the array given by the submit handler, which orders the shenfen file before the
         * zhizhao file.
         */
        public UpShopCertificationImages(File[] file){
            files = file;
        }
        @Override
        public void run() {
            new ArrayList<String>();

            // Runs off the main thread; the reply goes through sendMessage so onHandleMessage runs
            // upload completion on the activity's message handling.
            int ret = new ShopManageBll(getContext())
                            .UpShopCertificationImages(app.userInfo.getUid(), files);
                    if(ret == 0){
                        sendMessage(99,1);
                    }else {
                        sendMessage(100, ret);
                    }

        }
    }

    /**
     * Shows a confirmation toast and closes the screen after a successful upload.
     */
    private void upImageSuccess() {

        toastCenterShortshow("上传成功！");

        finish();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Hidden for every message, since both the load and the upload reply here whether they
        // succeed or fail.
        hideProgressDialog();

        switch (msg.what){
            case 99:{
                // arg1 tells which request succeeded: 0 is the image-path load and 1 is the
                // upload.
                switch (msg.arg1){
                    case 0:
                        getImageSuccess();
                        break;
                    case 1:
                        upImageSuccess();
                        break;
                    default:
                        break;
                }

                break;
            }
            // On failure arg1 carries the nonzero code returned by ShopManageBll; it is read into
            // a local and nothing further is done with it.
            case 100:{
                int status = msg.arg1;
                break;
            }
        }
    }
}
