/*
 * Lets the user fix a point on a Baidu map and hands it back to the caller. The chosen point lives
 * in mChosen, and every way of choosing goes through choose, which redraws the single marker,
 * recentres the map and updates the text. mMyLocation only holds the latest fix from the shared
 * LocationService. The service is borrowed from the application in onStart and released in onStop,
 * so fixes arrive only while the screen is visible. The first good fix becomes the answer only
 * when nothing has been chosen yet.
 */
package com.gartetix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the point of a delivery address on a Baidu map: the given point, a tap on the map or the
 * current location. "确定" returns it with result code 30 and the double extras Latitude and
 * Longitude.
 */
public class MapLocationActivity extends BaseActivity {
    private BaiduMap mBaiduMap;
    private TextView location_text;
    private LocationService locationService;
    /**
     * The point the confirm button returns. It stays null until one is given, tapped or taken from
     * a fix, and confirming is refused while it is null.
     */
    private LatLng mChosen;
    /**
     * The latest usable fix from the listener. It is kept even after the user picks another point,
     * so the my-location button can jump back to it.
     */
    private LatLng mMyLocation;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maplocation);
        // initView must run before choose, because choose draws on mBaiduMap and writes
        // location_text, both of which initView assigns.
        initView();
        // 0 means no point has been picked yet; the map then waits for the current location.
        double latitude = getIntent().getDoubleExtra("Latitude", 0);
        double longitude = getIntent().getDoubleExtra("Longitude", 0);
        if (latitude > 0 && longitude > 0) {
            choose(new LatLng(latitude, longitude));
        }
    }

    private void initView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout queding_btn = (RelativeLayout) findViewById(R.id.queding_btn);
        queding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChosen == null) {
                    toastCenterShortshow("请先在地图上选择位置");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("Latitude", mChosen.latitude);
                data.putExtra("Longitude", mChosen.longitude);
                // The result code is 30, not RESULT_OK, so a caller has to match 30 to read the
                // Latitude and Longitude extras.
                setResult(30, data);
                finish();
            }
        });
        Button mylocation_btn = (Button) findViewById(R.id.mylocation_btn);
        mylocation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first fix arrives there is nothing to jump to, so only a wait message
                // is shown.
                if (mMyLocation == null) {
                    toastCenterShortshow("正在定位，请稍候");
                } else {
                    choose(mMyLocation);
                }
            }
        });
        location_text = (TextView) findViewById(R.id.location_text);
        MapView mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(true);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                choose(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                // Returning false leaves a tap on a map POI unhandled here; only onMapClick picks
                // a point.
                return false;
            }
        });
    }

    /** Centres the map on the point, marks it and keeps it as the answer. */
    private void choose(LatLng point) {
        mChosen = point;
        // Clearing all overlays first leaves exactly one marker on the map, the one for the latest
        // choice.
        mBaiduMap.clear();
        // Each choice recentres the map at zoom level 15, whatever zoom the user had set.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(15.f).build()));
        List<OverlayOptions> options = new ArrayList<>();
        options.add(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_openmap_focuse_mark)).title("收货位置"));
        mBaiduMap.addOverlays(options);
        location_text.setText("纬度：" + point.latitude + "  经度：" + point.longitude);
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix of type TypeServerError is ignored, and mMyLocation keeps its previous value.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                mMyLocation = new LatLng(location.getLatitude(), location.getLongitude());
                // With no point given or tapped yet, the current location is taken.
                if (mChosen == null) {
                    choose(mMyLocation);
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        locationService = app.locationService;
        locationService.registerListener(mListener);
        // Resetting to the default option stops any client another screen left running and applies
        // a fix every 3 seconds. setLocationOption stops a started client, so start on the next
        // line starts it again with this option.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onStop() {
        // Unregistering before stopping means no fix reaches this screen once it is hidden. The
        // stop also ends fixes for any other listener still registered on the shared service.
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }
}
