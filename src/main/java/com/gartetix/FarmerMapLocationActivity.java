/*
 * Shows a map centred on a position passed in the intent extras, with one marker for that position
 * and one marker per farmer. The farmers come from three parallel string lists, and tapping any
 * marker opens an info window with that marker's title. onCreate reads the extras, then calls
 * initView, which wires the back button and map view and loads the shared marker icon. initView
 * then calls initMap, which builds every marker. The icon must be loaded before initMap, because
 * each MarkerOptions refers to it.
 */
package com.gartetix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FarmerMapLocationActivity extends BaseActivity {
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;

    private MarkerOptions mPptions;
    /**
     * Single marker icon shared by the own-position marker and every farmer marker; assigned in
     * initView just before initMap reads it.
     */
    private BitmapDescriptor bitmap;
    /**
     * Index-aligned lists: entry i of each list describes the same farmer. The initial empty lists
     * are replaced in onCreate by whatever the extras hold.
     */
    ArrayList<String> mFarmersLatitude = new ArrayList<>();
    ArrayList<String> mFarmersLongitude = new ArrayList<>();
    ArrayList<String> mNmaeString = new ArrayList<>();

    /**
     * Centre position as decimal strings; initMap parses them with Double.valueOf, which throws if
     * either is absent or not numeric.
     */
    String mLatitude;
    String mLongitude;
    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmermaplocation);

        // The keys read below are the ones LocationActivity writes when it opens this screen;
        // getStringArrayList returns null for an absent key, and initMap would then fail on
        // size().
        Intent data = getIntent();
        Bundle bundle = data.getExtras();

         mLatitude = bundle.getString("Latitude");
         mLongitude = bundle.getString("Longitude");
         mFarmersLatitude = bundle.getStringArrayList("LatitudeArray");
         mFarmersLongitude = bundle.getStringArrayList("LongitudeArray");
        mNmaeString = bundle.getStringArrayList("NmaeString");
        initView();
    }
    private void initView(){
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.bmapView);

        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(true);

        // Loaded here, before initMap, because every marker built there uses this icon.
        bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_openmap_focuse_mark);
        initMap();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }
        });
    }
    private void initMap(){
        List<OverlayOptions> mOptions=new ArrayList<>();
        // Removes earlier overlays and info windows, so a second call does not stack duplicate
        // markers.
        mBaiduMap.clear();
        LatLng cenpt=new LatLng(Double.valueOf(mLatitude),Double.valueOf(mLongitude));
        // Zoom level 15 centred on the passed position; the own-position marker below is placed on
        // the same point.
        MapStatus mMapStatus=new MapStatus.Builder().target(cenpt).zoom(15.f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        //定义Maker坐标点
        LatLng point = new LatLng(Double.valueOf(mLatitude), Double.valueOf(mLongitude));

        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions options = new MarkerOptions().position(point).icon(bitmap).title("我的位置");
        mOptions.add(options);
        // The loop is bounded by the latitude list, so the longitude and name lists must be at
        // least as long; for example, three latitudes with two names throws on i = 2.
        for (int i=0;i<mFarmersLatitude.size();i++){
            LatLng farmerPoint = new LatLng(Double.valueOf(mFarmersLatitude.get(i)), Double.valueOf(mFarmersLongitude.get(i)));
            Log.d("BaseActivity", "initMap mNmaeString: "+mNmaeString.get(i));
            // Farmer markers get zIndex 9 and perspective, while the own-position marker keeps the
            // defaults; the title carries the farmer name, which the click listener reads back.
            OverlayOptions farmerOptions = new MarkerOptions().position(farmerPoint).icon(bitmap).zIndex(9).perspective(true).title(mNmaeString.get(i));
            mOptions.add(farmerOptions);
        }
        // A tap shows a text-only info window with the marker's title at the marker's own position
        // (y offset 0); returning true marks the click as handled.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                TextView locationinfo = new TextView(getApplicationContext());
                locationinfo.setTextColor(Color.parseColor("#3F51B5"));
                locationinfo.setText(marker.getTitle());
                LatLng laglng = marker.getPosition();
                Point p = mBaiduMap.getProjection().toScreenLocation(laglng);
                LatLng ll = mBaiduMap.getProjection().fromScreenLocation(p);
                InfoWindow mInfoWindow = new InfoWindow(locationinfo, laglng,0);
                mBaiduMap.showInfoWindow(mInfoWindow);
                return true;
            }
        });
        // All markers are added in one call, with the own-position marker first in the list.
        mBaiduMap.addOverlays(mOptions);
    }
    private Bitmap createBitmap(String letter) {
        int width = 300;
        int height = 200;

        Bitmap imgTemp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imgTemp);
        // 画背景
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap.getBitmap(), src, dst, paint);
        // 画文字
        Paint textPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        if (screenHeight > 1280) {
            textPaint.setTextSize(42f);
            canvas.drawText(String.valueOf(letter), 115, 40, textPaint);
        } else {
            textPaint.setTextSize(25f);
            canvas.drawText(String.valueOf(letter), 123, 46, textPaint);
        }
        // 保存
        canvas.save();
        canvas.restore();
        BitmapDrawable pic = new BitmapDrawable(getResources(), imgTemp);

        return pic.getBitmap();
    }
}
