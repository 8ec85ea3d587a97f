package com.zp365.zhnmshop.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Pattern;

/**
 * Small app-wide helpers: network type, image sizing for uploads, the image cache root, settings
 * and the phone number check.
 */
public class AppInfo {

    /** 3 = wifi, 4 = mobile, written by PhoneInfo.checkAndSetNewWorkType; 0 until then. */
    public static int netWorkdType = 0;

    /** Picked images are shrunk to at most this many bytes as JPEG before upload. */
    private static final int MAX_UPLOAD_BYTES = 200 * 1024;

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The largest power of two that keeps both sides at or above the requested size, read from an
     * inJustDecodeBounds pass.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Lowers the JPEG quality until the picture fits MAX_UPLOAD_BYTES and returns it decoded again.
     * A null bitmap (a failed decode) is returned as null.
     */
    public static Bitmap compressBmpFromBmp(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_UPLOAD_BYTES && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap != null ? bitmap : image;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * When false, CustomImageLoader shows only images already in the disc cache. No setting of the
     * app turns downloads off, so images are always downloaded.
     */
    public static boolean downLoadImageOrNot() {
        return true;
    }

    /** The root of the image loader's disc cache, which keeps its files in "uil-images" below it. */
    public static File getDiscFile(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }

    /** The file path of a picked image: the path itself for file: uris, else the media store's DATA column. */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /** Reads a value that MyApplication saved in its "ZHNM" preferences, or defValue when it is absent. */
    public static Object getSettingFromSharedPreferences(Context context, String key, Object defValue) {
        Object value = context.getSharedPreferences("ZHNM", Context.MODE_PRIVATE).getAll().get(key);
        return value != null ? value : defValue;
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isCorrectPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
