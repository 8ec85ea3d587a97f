/*
 * Starts the camera app only on first creation, not after a restore, and has it write the photo to
 * one fixed file in external storage. A successful result is decoded on a worker thread, and the
 * text is posted back through the Handler. Decoding first reads only the bounds, then doubles the
 * sample size until the longer side is at most 1600 pixels (a 4000-pixel side gives 4), then runs
 * the QR reader with TRY_HARDER.
 */
package com.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Replacement for the scanner module's scan screen, which no registry serves. It takes a picture
 * with the camera app (the camera is a device) and decodes a QR code from it with zxing core,
 * showing the decoded text, or a message when there is none.
 */
public class ScanActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 1;
    private static final int MAX_SIDE = 1600;
    private TextView mResultText;
    private File mPhoto;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zp365.zhnmshop.R.layout.activity_scan);
        mResultText = (TextView) findViewById(com.zp365.zhnmshop.R.id.scan_result);
        mPhoto = new File(Environment.getExternalStorageDirectory(), "scan.jpg");
        findViewById(com.zp365.zhnmshop.R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(com.zp365.zhnmshop.R.id.scan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
            return;
        }
        mResultText.setText("识别中...");
        new Thread() {
            @Override
            public void run() {
                final String text = decode(mPhoto);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mResultText.setText(text != null ? text : "未识别到二维码，请重新拍摄");
                    }
                });
            }
        }.start();
    }

    /** Returns the QR code's text, or null when the picture holds none. */
    static String decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
