/*
 * Wraps the Universal Image Loader singleton with app defaults, either showing images in
 * ImageViews or handing bitmaps to listeners. initCustomImageLoader configures the singleton and
 * has to run before the instance methods use it. Each instance keeps its own placeholder
 * resources, displayer and DisplayImageOptions, and createOption rebuilds the options whenever a
 * setter changes one of them. Web loads first pass through fixHttpUrl; the variants without
 * IgnoreSetting ask AppInfo.downLoadImageOrNot whether to download or to fall back to the matching
 * disc cache file. Static helpers stop loading, clear the caches, and map urls to cache files or
 * to size-suffixed thumbnail urls.
 */
package com.lantemex;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.util.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CustomImageLoader {
	private static final int              RES_ID_URI_NULL          = R.mipmap.nologo;
	private static final int              RES_ID_LOADING           = R.mipmap.nologo;
	private static final int              RES_ID_LOAD_FAIL         = R.mipmap.nologo;
	/**
	 * 100 MiB (104857600 bytes), the disc cache limit passed to the configuration.
	 */
	private static final int              MAX_DISC_CACHE_SIZE      = 100 * (1024 * 1024);
	private static final String           TAG        			   	   = "CustomImageLoader";
	private static final String           DISC_PREFIX              = "file://";
	private static final String           RES_PREFIX               = "drawable://";
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int res_loading;
	private int res_uri_null;
	private int res_load_fail;
	private BitmapDisplayer displayer = DefaultConfigurationFactory.createBitmapDisplayer();
	private DisplayImageOptions options;
	
	/**
	 * Default listener for loadImage(String, ImageView). On an out-of-memory failure it clears the
	 * shared memory cache and requests garbage collection; it ignores every other event.
	 */
	private ImageLoadingListener imageLoaderListener = new ImageLoadingListener() {

		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason reason) {
			switch (reason.getType()) {
			case OUT_OF_MEMORY:
				CustomImageLoader.deleteMemoryCache();
				System.gc();
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	};
	
	public CustomImageLoader() {
		setImageResForUnimage(RES_ID_LOADING, RES_ID_URI_NULL, RES_ID_LOAD_FAIL);
	}
	
	public void setImageResForUnimage(int res_loading,int res_uri_null,int res_load_fail){
		// A value of 0 selects the default resource. A value of -1 is kept, so createOption adds
		// no image for that state. Any other value is used as the resource id. The options must be
		// rebuilt afterwards because displayImage reads only the prebuilt options.
		this.res_loading = (res_loading == 0 ?  RES_ID_LOADING : (res_loading== -1 ?  -1 : res_loading));
		this.res_uri_null = (res_uri_null == 0 ? RES_ID_URI_NULL : (res_uri_null== -1 ?  -1 : res_uri_null));
		this.res_load_fail = (res_load_fail == 0 ? RES_ID_LOAD_FAIL : (res_load_fail== -1 ?  -1 : res_load_fail));
		options = createOption();
	}
	
	public void setDisplayer(BitmapDisplayer displayer){
		// Null restores the library default, so createOption never receives a null displayer.
		if (displayer == null)
			this.displayer  = DefaultConfigurationFactory.createBitmapDisplayer();
		else
			this.displayer = displayer;
		options = createOption();
	}
	
	/**
	 * Null makes loadImage(String, ImageView) call displayImage without a listener, which also
	 * drops the out-of-memory handling of the default listener.
	 */
	public void setImageLoadListener(ImageLoadingListener imageLoaderListener){
		this.imageLoaderListener = imageLoaderListener;
	}
	
	public void loadDiscImage(String filePath,ImageView imageview){
		loadImage(DISC_PREFIX + filePath, imageview);
	}
	
	public void loadResImage(int resId,ImageView imageview){
		String uri = RES_PREFIX + resId;
		loadImage(uri, imageview);
	}
	
	/**
	 * Always downloads, whatever AppInfo says, and hands the bitmap to the given listener instead
	 * of to a view.
	 */
	public  void loadWebImageIgnoreSetting(String httpUrl,ImageLoadingListener imageLoaderListener){
		httpUrl = fixHttpUrl(httpUrl);
		imageLoader.loadImage(httpUrl, imageLoaderListener);
	}

	/**
	 * When AppInfo disallows downloads, only the disc cache file for the url is used, as a file://
	 * uri. An empty url, or one not in the disc cache, gives a null uri. httpUrl must not be null
	 * here.
	 */
	public  void loadWebImage(String httpUrl,ImageLoadingListener imageLoaderListener){
		if(AppInfo.downLoadImageOrNot()){

			httpUrl = fixHttpUrl(httpUrl);
			imageLoader.loadImage(httpUrl, imageLoaderListener);

		}
		else{
			File cached = httpUrl.length() == 0 ? null : imageLoader.getDiscCache().get(httpUrl);
			String uri = cached == null ? null : DISC_PREFIX + cached.getAbsolutePath();
			imageLoader.loadImage(uri, imageLoaderListener);
		}
	}
	
	public  void loadWebImageIgnoreSetting(String httpUrl,ImageView imageView){
		httpUrl = fixHttpUrl(httpUrl);
		loadImage(httpUrl, imageView);
	}
	
	/**
	 * Makes the same choice as the listener overload but displays into the view. A null uri shows
	 * the res_uri_null image set in options.
	 */
	public  void loadWebImage(String httpUrl,ImageView imageView){
		if(AppInfo.downLoadImageOrNot()){
			httpUrl = fixHttpUrl(httpUrl);
			System.out.println(httpUrl+"----------loadWebImage");
			loadImage(httpUrl, imageView);
		}else{
			File cached = httpUrl.length() == 0 ? null : imageLoader.getDiscCache().get(httpUrl);
			String uri = cached == null ? null : DISC_PREFIX + cached.getAbsolutePath();
			loadImage(uri, imageView);
		}
	}
	
	/**
	 * Rewrites the url to its thumbnail form and then downloads without asking AppInfo.
	 * loadWebThumbImage instead goes through the AppInfo check in loadWebImage.
	 */
	public  void loadWebThumbImageIgnoreSetting(String httpUrl,ImageView imageView,int width_dp,int height_dp){
		httpUrl = makeThumbImageHttpUrl(imageView.getContext(),httpUrl,width_dp,height_dp);
		loadWebImageIgnoreSetting(httpUrl,imageView);
	}
	
	public  void loadWebThumbImage(String httpUrl,ImageView imageView,int width_dp,int height_dp){
		httpUrl = makeThumbImageHttpUrl(imageView.getContext(),httpUrl,width_dp,height_dp);
		loadWebImage(httpUrl, imageView);
	}
	
	public  void loadImage(String uri,ImageLoadingListener imageLoaderListener){
			imageLoader.loadImage(uri, imageLoaderListener);
	}
	
	public  void loadImage(String uri,ImageView imageview){
		System.out.println("uri----"+uri);
		if(imageLoaderListener == null){
			imageLoader.displayImage(uri, imageview, options);
		}else{
			imageLoader.displayImage(uri, imageview, options,imageLoaderListener);
		}
	
	}
	
	/**
	 * Overwrites, at quality 100, the disc cache file the loader maps httpUri to. The format is
	 * PNG only when the text after the last dot is png in any case, such as a.PNG; otherwise it is
	 * JPEG, such as for a.webp or a url with no dot. Null or empty urls are ignored, and I/O
	 * errors are only printed.
	 */
	public void saveBitmapToCache(Bitmap bitmap,String httpUri){
		if(httpUri == null || httpUri.length() == 0)
			return;
		File f = new File(imageLoader.getDiscCache().get(httpUri).toString());
		int lastDotIndex = httpUri.lastIndexOf(".");
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		
		if(lastDotIndex > -1){
			String shuffix = httpUri.substring(lastDotIndex + 1, httpUri.length());
			if(shuffix.toLowerCase().equals("png"))
				format = Bitmap.CompressFormat.PNG;
		}
		if(f.exists())
			f.delete();

		try {
			OutputStream os = new FileOutputStream(f);
			bitmap.compress(format, 100, os);
			os.flush();
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void removeForMemoryCache(String uri){
		imageLoader.getMemoryCache().remove(uri);
	}
	
	public void removeForMemoryCacheByHttpUrl(String httpUrl){
		removeForMemoryCache(httpUrl);
	}
	
	public void removeForMemoryCacheByResId(int resId){
		String uri = RES_PREFIX + resId;
		removeForMemoryCache(uri);
	}
	
	public void stopLoading(ImageView imageView){	
		imageLoader.cancelDisplayTask(imageView);
	}
	
	public static void stopAllLoading(){
		ImageLoader.getInstance().stop();
	}
	
	/**
	 * The memory cache gets one eighth of the max heap when the heap is at least 96 MiB: 96 MiB
	 * gives 12 MiB and 256 MiB gives 32 MiB. Below that it gets a fixed 6 MiB, for example with a
	 * 64 MiB heap. Disc files are named by ImageNameGenerator, which getDiscCacheUriFromHttpUrl
	 * relies on. LIFO order serves the newest request first.
	 */
	public static void initCustomImageLoader(Context context){
		int threadPoolSize = 2;
		int memoryCacheSize;
		
		long maxMemory = Runtime.getRuntime().maxMemory(); 

		if(maxMemory >= 96*1024*1024){
			memoryCacheSize = (int) (maxMemory/8);
		}
		else
			memoryCacheSize = 6*1024*1024;
		
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY)
		.threadPoolSize(threadPoolSize)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new WeakMemoryCache())
		.memoryCacheSize(memoryCacheSize)
		.discCacheSize(MAX_DISC_CACHE_SIZE)
		.discCacheFileNameGenerator(new ImageNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
	
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Inserts _auto_width_height before the last dot of the fixed url, with both sizes in pixels
	 * from AppInfo.dip2px. With 120 and 80 px, a url ending in /x.jpg becomes one ending in
	 * /x_auto_120_80.jpg. Without a dot, the fixed url is returned unchanged and an error is
	 * logged.
	 */
	public static String makeThumbImageHttpUrl(Context context,String httpUrl,int width_dp,int height_dp){
		httpUrl = fixHttpUrl(httpUrl);
		final int width = AppInfo.dip2px(context,width_dp);
		final int height = AppInfo.dip2px(context,height_dp);
		int lastDotIndex = httpUrl.lastIndexOf(".");
		
		if(lastDotIndex > -1){
			String postfix = httpUrl.substring(lastDotIndex);
			httpUrl = httpUrl.substring(0, lastDotIndex) + "_auto_" + width + "_" + height + postfix;
		}
		else
			Log.e(TAG, "unable to make a adapter image url");
		
		return httpUrl;
	}
	
	public static void deleteMemoryCache(){
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearMemoryCache();
	}
	
	public static void deleteAllCache(){
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.stop();
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
	}
	
	public static String getDiscCacheUriFromHttpUrl(Context context,String HttpUrl){
		File root = AppInfo.getDiscFile(context);
		File dir = new File(root,"uil-images");
		ImageNameGenerator nameGen = new ImageNameGenerator();
		File target =new File(dir,nameGen.generate(HttpUrl));
		return target.exists() ? DISC_PREFIX +  target.getAbsolutePath() : null;
	}
	
	/**
	 * Shared by every load of this instance. A -1 resource leaves that state without an image,
	 * while memory and disc caching are always on and the current displayer is used.
	 */
	private  DisplayImageOptions createOption(){
		DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();
		
		if(this.res_loading != -1)
			optionBuilder.showStubImage(this.res_loading);
		if(this.res_uri_null != -1)
			optionBuilder.showImageForEmptyUri(this.res_uri_null);
		if(this.res_load_fail != -1)
			optionBuilder.showImageOnFail(this.res_load_fail);
		
		
		return  optionBuilder
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(this.displayer)
		.build();
		
	}

	private static String fixHttpUrl(String httpUrl){
		if (httpUrl == null) {
			httpUrl = null;
		}else if(httpUrl.toLowerCase().indexOf("http://")<0 && httpUrl.toLowerCase().indexOf("https://")<0){
			httpUrl = "http://" + httpUrl;
		}
		return httpUrl;
	}
}
