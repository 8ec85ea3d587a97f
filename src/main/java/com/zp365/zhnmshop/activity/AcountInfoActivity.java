/*
 * Lets the user view and change their profile: avatar, name and sex, with the phone number only
 * displayed. onCreate empties the local avatar folder, and initTitleView wires the rows, shows the
 * current avatar and fetches it again as a Bitmap on a pooled thread. A new picture from the
 * gallery or camera arrives in onActivityResult, where it is scaled down and written by
 * SavaImageFile, which sets mPicString. Name and sex edits come back from MineInfoChangeAcitivty
 * with result code 30. Saving needs mPicString, runs SubmitInfo on the pool, and onHandleMessage
 * reports the outcome through message 99 or 100.
 */
package com.zp365.zhnmshop.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantemex.CustomImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.adapter.SimpleListAdapter;
import com.zp365.zhnmshop.bll.LoginBll;
import com.zp365.zhnmshop.util.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AcountInfoActivity extends BaseActivity {

	public ImageView picImg;
	public CustomImageLoader imageloader;
	public TextView text_name,text_sex;
	/**
	 * Picture to upload. It is set by a gallery pick, by a camera shot, or by the background
	 * avatar fetch, and only by the fetch while it is still null; SavaImageFile writes it to disk.
	 */
	private Bitmap mLogoBitmap ;
	public PopupWindow popupWindow;
	public String picPath;
	/**
	 * Path of the saved JPEG. It stays null until SavaImageFile writes a non-null bitmap; it gates
	 * the save button and names the file SubmitInfo uploads.
	 */
	private String mPicString;
	Uri photoUri;
	public final String IMAGE_FILE_NAME = "accountpic";
	/**
	 * Passed as request codes and compared in onActivityResult to tell a gallery result from a
	 * camera result; the edit screens use 200.
	 */
	public final int REQUEST_CODE_PICK_IMAGE = 0;// 图册选取
	public final int REQUEST_CODE_CAPTURE_CAMEIA = 1;	
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acountinfo);
		// Runs before initTitleView, whose GetBitMap posts its result to mHandler.
		initHandler();
		imageloader = new CustomImageLoader();
		// Empties the folder before GetBitMap or a pick writes a new avatar file into it.
		deleteAllPicFiles();
		initTitleView();
		app.addActivity(this);
	}

	public void initTitleView() {
		// 返回按钮
		RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
		left_btn.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				finish();						
			}
		});
		RelativeLayout touxiang = (RelativeLayout) findViewById(R.id.touxiang);
		touxiang.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				showPopupWindow(v);						
			}
		});
		RelativeLayout xingming = (RelativeLayout) findViewById(R.id.xingming);
		xingming.setOnClickListener(new View.OnClickListener() {	

			@Override
			public void onClick(View v) {
				// Type 0 edits the name and type 1 edits the sex; both pass the current value
				// under the key "name". The answer returns with result code 30.
				Intent intent = new Intent(AcountInfoActivity.this,MineInfoChangeAcitivty.class);
				Bundle bundle = new Bundle();  
	            bundle.putInt("type", 0);
	            bundle.putString("name", app.userInfo.getUserName());
	            intent.putExtras(bundle);
	            startActivityForResult(intent,200); 
			}
		
		});
		RelativeLayout xingbie = (RelativeLayout) findViewById(R.id.xingbie);
		xingbie.setOnClickListener(new View.OnClickListener() {	

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcountInfoActivity.this,MineInfoChangeAcitivty.class);
				Bundle bundle = new Bundle();  
	            bundle.putInt("type", 1);
	            bundle.putString("name", app.userInfo.getSex());
	            intent.putExtras(bundle);
	            startActivityForResult(intent,200); 
			}
		
		});
		RelativeLayout dianhuahaoma = (RelativeLayout) findViewById(R.id.dianhuahaoma);
		dianhuahaoma.setOnClickListener(new View.OnClickListener() {	

			@Override
			public void onClick(View v) {
			}
		
		});
		picImg = (ImageView) findViewById(R.id.geren_icon);
		// Only displays the avatar; GetBitMap fetches the same path again to get a Bitmap that can
		// be saved and uploaded.
		imageloader.loadImage("http://image.shop.example" + app.userInfo.getImageUriPath(), picImg);
		GetBitMap();
		
		text_name = (TextView) findViewById(R.id.text_name);
		text_sex = (TextView) findViewById(R.id.text_xingbie);
		// An empty value leaves the layout's default text in place.
		if(!app.userInfo.getUserName().equals("")){
			text_name.setText(app.userInfo.getUserName());
		}
		if(!app.userInfo.getSex().equals("")){
			text_sex.setText(app.userInfo.getSex());
		}
		TextView text_haoma = (TextView) findViewById(R.id.text_haoma);
		if(!app.userInfo.getTelephone().equals("")){
			text_haoma.setText(app.userInfo.getTelephone());
		}
		RelativeLayout account_save = (RelativeLayout) findViewById(R.id.account_save);
		account_save.setOnClickListener(new View.OnClickListener() {	

			@Override
			public void onClick(View v) {
				// mPicString can also come from the fetched current avatar, so saving without a
				// new pick re-sends the existing picture.
				if(mPicString != null){
					Submit();
				}else{
					toastCenterShortshow("请选择头像后上传");
				}
			}
		
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * 选择头像来源
	 * @param view
	 */
	public void showPopupWindow(View view) {
				
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.popupwindow_seletpaixu, null);
		ListView mListView = (ListView) contentView
				.findViewById(R.id.selet_listview);
		ArrayList<String> paixuarrayList = new ArrayList<String>();
		// Positions 0 to 2 match the cases in onItemClick; "取消" falls to default and only closes
		// the popup.
		paixuarrayList.add(0, "拍照获取");
		paixuarrayList.add(1, "相册获取");
		paixuarrayList.add(2, "取消");
		Context context = getContext();
		ListAdapter adapter = new SimpleListAdapter(
				context, paixuarrayList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Log.d("BaseActivity","onItemClick: " + position);
				switch(position){
				case 0:
					getImageFromCamera();
					break;
				case 1:
					getImageFromAlbum();
					break;
				default:
					break;
					
				}
				// Dismissed after every choice, including cancel.
				popupWindow.dismiss();
			}
		});
		view.getLayoutParams();
		// Full width and as tall as the list; the last argument makes the popup focusable.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.showAsDropDown(view);
	}
	// 请求Gallery程序  
    protected void getImageFromAlbum(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE);
    }
     
    // 请求相机  
    protected void getImageFromCamera(){
        String state = Environment.getExternalStorageState();  
        // The camera is told to write image.jpg at the storage root, the same path decoded for
        // REQUEST_CODE_CAPTURE_CAMEIA; without mounted storage only a toast appears.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"image.jpg")));
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
        }else{  
            Toast.makeText(getApplicationContext(),"请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
        }         
    }
	
	@Override  
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		Log.d("BaseActivity","onActivityResult: ");
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 30 comes from the edit screen: "type" true (the default) updates the name,
		// false updates the sex, and the text is only shown until Submit sends it.
		if(resultCode == 30){
	        boolean type = data.getBooleanExtra("type", true);
	        if(true == type){
	        	text_name.setText(data.getStringExtra("Change"));
	        }else{
	        	text_sex.setText(data.getStringExtra("Change"));
	        }
		}   
        //关于RESULT_OK的数值为一常量，其RESULT_OK=-1  
        if(resultCode == RESULT_OK){
            //来自相册的图片  
            if(requestCode == REQUEST_CODE_PICK_IMAGE){  
                Uri uri = data.getData();
                if(uri != null){
                    String path = AppInfo.getFileAbsolutePath(this, uri);
                    BitmapFactory.Options option=new BitmapFactory.Options();
                    
                    // Two-pass decode. The first pass reads only the size, then inSampleSize is
                    // picked for a 400x400 target; for example, a value of 4 decodes a 3200x2400
                    // image at 800x600.
                    option.inJustDecodeBounds = true;//不加载bitmap到内存中  
                    BitmapFactory.decodeFile(path,option);  
                    
                    option.inSampleSize = AppInfo.calculateInSampleSize(option, 400, 400);  
                    option.inJustDecodeBounds = false;
                    mLogoBitmap = BitmapFactory.decodeFile(path,option);
                    mLogoBitmap = AppInfo.compressBmpFromBmp(mLogoBitmap);
                    picImg.setImageBitmap(mLogoBitmap);
                    // Writing the file sets mPicString, which enables saving.
                    SavaImageFile();
                }  
                else{
                    Bundle bundle = data.getExtras();
                    if(bundle == null){
                        Toast.makeText(getApplicationContext(),"err****",Toast.LENGTH_LONG).show();
                    }  
                }             
            }else if(requestCode == REQUEST_CODE_CAPTURE_CAMEIA){
                // Same bounds-then-sample decode as the gallery branch, applied to the file the
                // camera wrote.
                BitmapFactory.Options option=new BitmapFactory.Options();
                option.inJustDecodeBounds = true;//不加载bitmap到内存中  
                BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg",option);
                option.inSampleSize = AppInfo.calculateInSampleSize(option, 400, 400);  
                option.inJustDecodeBounds = false;
                mLogoBitmap = AppInfo.compressBmpFromBmp(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg",option));
                picImg.setImageBitmap(mLogoBitmap);
                SavaImageFile();
            }     
        }
    }
    /**
     * 删除所有文件
     */
    private void deleteAllPicFiles() {
        File picDirectory = new File(Environment.getExternalStorageDirectory().getPath()+"/ZHNMPICLOGO");
        if (picDirectory.isDirectory()) {
            // Deletes only the entries directly inside the folder; the folder itself stays.
            for (File file : picDirectory.listFiles()) {
                file.delete();
            }
        }
    }
    
    private void SavaImageFile() {
		// The name comes from the view id, so every save reuses and overwrites one file.
		String name = String.valueOf(picImg.getId());
		File dirFirstFolder = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/ZHNMPICLOGO");// 这里定义的是一个文件夹的名字    
		if (!dirFirstFolder.exists()) { // 如果不存在     
			dirFirstFolder.mkdirs(); // 创建文件夹
		}

		File f = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/ZHNMPICLOGO/", name + ".jpg");
		// A stale copy is removed first, so the new file starts empty.
		if (f.exists()) {
			f.delete();
		}

		try {
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(f);
			// If there is no bitmap, an empty file is still created and mPicString keeps its old
			// value.
			if (mLogoBitmap != null) {
				mLogoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				mPicString = Environment.getExternalStorageDirectory().getPath()
						+ "/ZHNMPICLOGO/" + name + ".jpg";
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
 // 线程池
 	private ExecutorService mExecutorService;
	public void GetBitMap() {
		// Created lazily and shared by GetBitMap and Submit.
		if (mExecutorService == null) {
			mExecutorService = Executors.newCachedThreadPool();
		}
		GetImageBitamp loadAvatar = new GetImageBitamp();
		mExecutorService.execute(loadAvatar);
	}
	/**
	 * 提交信息至服务器
	 */
	public void Submit() {
		showProgressDialog("提交中...");
		if (mExecutorService == null) {
			mExecutorService = Executors.newCachedThreadPool();
		}

		SubmitInfo submit = new SubmitInfo();
		mExecutorService.execute(submit);
	}

	/**
	 * 提交信息成功后的回调
	 */
	public void SubmitSuccess() {
		finish();
	}
 	public class GetImageBitamp implements Runnable {

		@Override
		public void run() {
			
			// Blocking load; safe here only because it runs on a pool thread.
			final Bitmap bitmap = ImageLoader.getInstance().loadImageSync("http://image.shop.example" + app.userInfo.getImageUriPath());
			
			// Kept and saved on the UI thread, where a pick or a shot sets mLogoBitmap, and only
			// if none came while this loaded: the old avatar must not replace the new picture.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mLogoBitmap == null) {
						mLogoBitmap = bitmap;
						SavaImageFile();
					}
				}
			});
		}

	}
	/**
	 * 上传
	 */
	public class SubmitInfo implements Runnable {
		@Override
		public void run() {
			// Uploads the file saved last, together with the name and sex currently shown.
			File file = new File(mPicString);
			int ret = new LoginBll(getContext()).UpUserInfo(app.userInfo.getUid(), text_name.getText().toString(), text_sex.getText().toString(), file);
			// A return of 0 means success; the success message is queued before the local userInfo
			// is updated and saved.
			if(ret == 0){
				// What 99, with arg1 0, and 100, with arg1 101, do is decided in onHandleMessage.
				sendMessage(99, 0);
				app.userInfo.setSex(text_sex.getText().toString());
				app.userInfo.setUserName(text_name.getText().toString());
				app.saveUserInfo();
			}else{
				sendMessage(100, 101);
			}
			
		}

	}
 	
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// Hidden for every message, so the dialog shown by Submit closes on either outcome.
		hideProgressDialog();
		switch (msg.what) {
		case 99:// Succeed
			switch (msg.arg1) {
			// Only arg1 0 counts as success: it toasts and closes the screen through
			// SubmitSuccess.
			case 0:
				toastCenterShortshow("保存成功");
				SubmitSuccess();
				break;
			}
			break;
		// No case matches 101, so a failure only hides the dialog and leaves the screen open.
		case 100:// Fail
			switch (msg.arg1) {
			}
			break;
		}

	}
}
