/*
 * Shows fleet vehicles on one of two map engines, an AMap TextureMapView or a Google Maps MapView,
 * picked from a saved flag and switchable at runtime from the settings menu. Polling runs through
 * a shared Handler that posts this fragment as a Runnable: run() asks the drawer menu for data,
 * results come back through onVehiclesData, addCar draws them, and handlerRequest queues the next
 * poll after the saved interval. Vehicles are drawn either as cluster items or as single markers
 * keyed by IMEI, with reused markers animated between polls. clearMaps and the menu reset the
 * marker maps, cluster objects and saved camera bounds whenever the engine or the clustering mode
 * changes. Lifecycle callbacks are forwarded to whichever map view exists, and polling is stopped
 * on pause and restarted on resume.
 */
package com.pingan.admin.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.android.clustering.ClusterManager;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.activity.FenceActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.activity.ShoppingWebActivity;
import com.pingan.admin.adapter.MapVehicleSearchAdapter;
import com.pingan.admin.dialog.EditorDialog;
import com.pingan.admin.dialog.MapVehicleInfoDialog;
import com.pingan.admin.factory.AMapManager;
import com.pingan.admin.factory.DrawerLayoutLeftMenu;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.inter.MapDrawerMenuDataListener;
import com.pingan.admin.overlay.Cluster;
import com.pingan.admin.overlay.ClusterItem;
import com.pingan.admin.overlay.ClusterOverlay;
import com.pingan.admin.overlay.ClusterOverlayUtils;
import com.pingan.admin.overlay.ClusterRenderer;
import com.pingan.admin.task.SearchModelTask;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.model.GetAllLngLatsGroupResp;
import com.work.api.open.model.GetAllLngLatsReq;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.KeyboardUtils;
import com.work.util.PhoneUtils;
import com.work.util.SLog;
import com.work.util.SharedUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.workstation.permission.PermissionsResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图管理界面
 */
public class MapManagerFragment extends BaseFragment implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, Runnable,
        View.OnFocusChangeListener, TextWatcher, BaseQuickAdapter.OnItemClickListener, OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener, ClusterManager.OnClusterItemClickListener<ClusterItem>,
        MapDrawerMenuDataListener {

    /**
     * Preference key for the engine choice: true selects AMap and false selects Google Maps. It is
     * read in onInitView and written by the change_map menu item.
     */
    public static final String DEFAULT_AMAP = "default_maps";

    private ImageView mSetting;

    private ImageView mRefresh;

    /**
     * Container for whichever map view is active. Map views are inserted at child index 0, so they
     * are drawn beneath any other children of this layout.
     */
    private FrameLayout mMapLayout;

    /**
     * One MATCH_PARENT params object, shared by both map views when they are added to mMapLayout.
     */
    private FrameLayout.LayoutParams mMapParams;

    //高德地图
    private TextureMapView mMapView;

    //谷歌地图
    private MapView mGoogleMapView;

    //高德地图相关
    private AMap mAMap;

    /**
     * Created only in onMapLoaded when AMap is active, and switched from locate to show mode once
     * vehicle data arrives.
     */
    private MyLocationStyle myLocationStyle;

    //自定义的车辆汇聚点图标
    private ClusterOverlay mClusterOverlay;

    //谷歌地图汇聚点
    private ClusterManager<ClusterItem> mGoogleClusterOverlay;

    /**
     * Static, so every instance of this fragment class shares it. It is created lazily in
     * handlerData on the calling thread and set to null in onDestroyView. It only ever carries
     * this fragment posted as a Runnable.
     */
    private static Handler mHandler;

    /**
     * Location permissions that onInitView requests when they are not yet granted.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private PopMenuHelper mMenu;

    //设置地图
    private static final String GET_ALL_LNG_LAT_TIMER = "getAllLnglatsTimer";
    /**
     * Poll interval in milliseconds, used when nothing is saved under GET_ALL_LNG_LAT_TIMER.
     * moveHandler also uses it, minus 1000 ms, as the marker animation length: 5000 gives a 4000
     * ms slide.
     */
    private static final long GET_ALL_LNG_LAT_TIMER_DEFAULT = 5000;
    /**
     * Preference keys for clustering, map type and the traffic layer. Each is read at start-up and
     * written by the settings menu.
     */
    private static final String CLUSTER_OVERLAY = "cluster_overlay";
    private static final String MAP_TYPE = "map_type";
    private static final String ROAD_CONDITION = "road_condition";

    /**
     * Dialog for entering the poll interval in seconds, created the first time that menu item is
     * chosen.
     */
    private EditorDialog mMapRefresh;

    private EditText mSearch;

    private DrawerLayoutLeftMenu mLeftMenu;

    /**
     * Vehicle detail dialog. addCar hands it the newest record of the vehicle it is showing, so it
     * stays current across polls.
     */
    private MapVehicleInfoDialog mVehicleInfo;

    //自动聚合
    private boolean isClusterOverlay = true;
    /**
     * Traffic layer flag and map type, both restored from preferences in onInitView. mMapType
     * always holds AMap constants, even when Google Maps is shown; onMapReady and the menu
     * translate them into Google types and styles.
     */
    private boolean isRoadCondition = false;
    private int mMapType = AMap.MAP_TYPE_NORMAL;

    private RecyclerView mRecyclerView;

    private MapVehicleSearchAdapter mAdapter;

    /**
     * Vehicle list from the last successful response. addCar draws from it and the search box
     * filters it.
     */
    private List<OpenVehicle> mVehicles;

    private View mMapsGpsLayout;
    //Google 地图
    private GoogleMap mGoogleMap;
    /**
     * True while AMap is the engine in use. Nearly every drawing and camera call branches on it.
     */
    private boolean isAMaps = true;

    /**
     * Created lazily in changeToGoogleMaps. addCar uses its last known location to widen the first
     * Google camera fit.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;

    // Map车辆信息比对
    private HashMap<String, Marker> mVehicleGoogleMarkerArray;
    /**
     * IMEI-to-marker maps for non-cluster mode, one per engine. Each marker's object or tag holds
     * the OpenVehicle it last drew, and the next poll compares against that record to decide
     * whether to keep, move or rebuild the marker.
     */
    private HashMap<String, com.amap.api.maps.model.Marker> mVehicleMarkerArray;

    /**
     * Bounds of the last Google camera fit. While it is non-null, addCar leaves the camera alone;
     * it is cleared when the engine or the clustering mode changes.
     */
    private com.google.android.gms.maps.model.LatLngBounds mGoogleBounds;

    //车辆汇聚点移动视角
    private LatLngBounds mBounds;

    //轮播引导
    private Controller mGroupController;

    /**
     * Button that opens the drawer. It is also the highlight target of the first-run guide.
     */
    private View mVehicleAllLatLng;

    /**
     * Reads the saved traffic and map-type settings before building the map, because changeToAMap
     * and onMapReady apply them at creation time. It then creates the engine chosen by
     * DEFAULT_AMAP. If location permission is missing, it requests it with empty callbacks; the
     * map location layers check permission on their own when they are set up.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mVehicleAllLatLng = findViewById(R.id.vehicle_all_lnglats);
        isRoadCondition = SharedUtils.getBoolean(ROAD_CONDITION, false);
        mMapType = SharedUtils.getInt(MAP_TYPE, AMap.MAP_TYPE_NORMAL);
        mMapsGpsLayout = findViewById(R.id.map_gps_layout);
        findViewById(R.id.call).setOnClickListener(this);
        findViewById(R.id.shopping).setOnClickListener(this);
        mMapLayout = findViewById(R.id.map_layout);
        mMapParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mSetting = findViewById(R.id.setting);
        mRefresh = findViewById(R.id.refresh);
        mSearch = findViewById(R.id.search);
        mRecyclerView = findViewById(R.id.recycler_view);
        // The saved engine defaults to AMap when nothing has been stored.
        isAMaps = SharedUtils.getBoolean(DEFAULT_AMAP, true);
        if (isAMaps) {
            changeToAMap();
        } else {
            changeToGoogleMaps();
        }

        if (!hasPermission(PERMISSIONS)) {
            onPermissionChecker(PERMISSIONS, new PermissionsResultAction() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied(String permission) {

                }
            });
        }
    }

    /**
     * Builds the per-engine marker maps and the search result list, and reads the clustering flag.
     * The list adapter starts with null data and is filled only by SearchModelTask when the user
     * types into the search box.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mVehicleMarkerArray = new HashMap<>();
        mVehicleGoogleMarkerArray = new HashMap<>();
        isClusterOverlay = SharedUtils.getBoolean(CLUSTER_OVERLAY, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new MapVehicleSearchAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).colorResId(R.color.background_color).build());
        mRefresh.setOnClickListener(this);
        mVehicleAllLatLng.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mSearch.addTextChangedListener(this);
        mSearch.setOnFocusChangeListener(this);
    }

    /**
     * Passes saved state to whichever map views exist. Exceptions from the Google view are caught
     * and ignored.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mMapView)
            mMapView.onSaveInstanceState(outState);
        if (null != mGoogleMapView) {
            try {
                mGoogleMapView.onSaveInstanceState(outState);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Resumes the map views and turns polling back on. An immediate poll, after resetting the
     * drawer tree, is posted only when mHandler already exists. When it is null, the first request
     * waits for onMapLoaded, which calls handlerData itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != mMapView) {
            mMapView.onResume();
        }
        if (null != mGoogleMapView) {
            try {
                mGoogleMapView.onResume();
            } catch (Exception e) {

            }
        }
        SLog.w("map onResume...");
        // Set before handlerData posts run(), because run() stops instead of requesting while this
        // flag is false.
        mHandlerRequestData = true;
        if (mHandler != null) {
            if (mLeftMenu != null) {
                mLeftMenu.cleanTreeView();
            }
            handlerData(0);
        }
        KeyboardUtils.hideSoftInput(mSearch);
    }

    /**
     * Clears the polling flag and removes the queued poll. Any run() that still fires sees the
     * flag as false and removes callbacks again instead of requesting.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != mMapView) {
            mMapView.onPause();
        }
        if (null != mGoogleMapView) {
            try {
                mGoogleMapView.onPause();
            } catch (Exception e) {

            }
        }
        SLog.w("map onPause...");
        mHandlerRequestData = false;
        removeHandler();
    }

    /**
     * Forwards destruction to the map views; the Google call is wrapped so its exceptions are
     * ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mMapView)
            mMapView.onDestroy();
        if (null != mGoogleMapView) {
            try {
                mGoogleMapView.onDestroy();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Forwards the low-memory signal to whichever map views exist.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != mMapView)
            mMapView.onLowMemory();
        if (null != mGoogleMapView) {
            try {
                mGoogleMapView.onLowMemory();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Icon cache of sixteen bitmaps: four colours chosen by GPS status times four body types
     * chosen by the vehicle icon value. addCar builds each one on first use and rebuilds it if it
     * has been recycled.
     */
    private Bitmap mRedCarBitmap;
    private Bitmap mRedLorryBitmap;
    private Bitmap mRedBusBitmap;
    private Bitmap mRedTankBitmap;

    private Bitmap mBlueCarBitmap;
    private Bitmap mBlueLorryBitmap;
    private Bitmap mBlueBusBitmap;
    private Bitmap mBlueTankBitmap;

    private Bitmap mGreenCarBitmap;
    private Bitmap mGreenLorryBitmap;
    private Bitmap mGreenBusBitmap;
    private Bitmap mGreenTankBitmap;

    private Bitmap mYellowCarBitmap;
    private Bitmap mYellowLorryBitmap;
    private Bitmap mYellowBusBitmap;
    private Bitmap mYellowTankBitmap;

    /**
     * Draws mVehicles on the active engine and returns at once when the list is null or empty. It
     * first drops the other engine's cluster object and prepares this engine's clustering. For
     * each vehicle it picks a cached icon. In non-cluster mode it reuses the old marker (kept,
     * slid to a new position, or removed and rebuilt); otherwise it adds a cluster item or a new
     * marker. Newly added points widen a bounds builder, which fits the camera only on the first
     * draw. Finally it refreshes the open detail dialog and may show the first-run guide.
     */
    private void addCar() {
        if (mVehicles == null || mVehicles.size() <= 0) {
            return;
        }
        // Exactly one of these two builders becomes non-null, matching isAMaps. The include step
        // at the end of the loop relies on that to choose a branch.
        LatLngBounds.Builder aMapBuilder = null;
        com.google.android.gms.maps.model.LatLngBounds.Builder googleMapBuilder = null;
        // True only when no bounds are saved for the active engine, which happens on the first
        // draw after start-up, an engine switch or a clustering toggle, because those set the
        // bounds to null. Later polls keep the user's camera.
        boolean changeBounds = true;
        if (isAMaps) {
            // In AMap mode, any Google cluster manager left over from before is emptied and
            // dropped.
            if (mGoogleClusterOverlay != null) {
                mGoogleClusterOverlay.clearItems();
                mGoogleClusterOverlay = null;
            }

            if (mBounds != null) {
                changeBounds = false;
            }

            aMapBuilder = new LatLngBounds.Builder();
            // The AMap cluster overlay is created once, with 100 dp converted to pixels, and
            // reused on later polls until something destroys it.
            if (isClusterOverlay && mClusterOverlay == null) {
                mClusterOverlay = new ClusterOverlay(mMapView, SizeUtils.dp2px(mActivity, 100), mActivity.getApplicationContext());
            }
        } else {
            // In Google mode, any AMap cluster overlay left over from before is destroyed first.
            if (mClusterOverlay != null) {
                mClusterOverlay.onDestroy();
                mClusterOverlay = null;
            }

            if (mGoogleBounds != null) {
                changeBounds = false;
            }

            googleMapBuilder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
            // In cluster mode the manager is built once and wired as the camera-idle and
            // marker-click listener, so item clicks reach onClusterItemClick. On later polls it is
            // only emptied, and the loop re-adds the items. In non-cluster mode, marker clicks go
            // straight to this fragment.
            if (isClusterOverlay) {
                if (mGoogleClusterOverlay == null) {
                    mGoogleClusterOverlay = new ClusterManager<>(mActivity, mGoogleMap);
                    mGoogleClusterOverlay.setAnimation(false);
                    mGoogleClusterOverlay.setRenderer(new ClusterRenderer(mActivity, mGoogleMap, mGoogleClusterOverlay));
                    mGoogleClusterOverlay.setOnClusterItemClickListener(this);
                    mGoogleMap.setOnCameraIdleListener(mGoogleClusterOverlay);
                    mGoogleMap.setOnMarkerClickListener(mGoogleClusterOverlay);
                } else {
                    mGoogleClusterOverlay.clearItems();
                }
            } else {
                mGoogleMap.setOnMarkerClickListener(this);
            }
        }

        // Vehicle shown in the detail dialog, if any. The loop stores its freshly received record
        // in current so the dialog can be updated after drawing.
        OpenVehicle currentOpenVehicle = null; //当前打开详情窗
        if (mVehicleInfo != null && mVehicleInfo.isShow()) {
            currentOpenVehicle = mVehicleInfo.getOpenVehicle();
        }
        OpenVehicle current = null;
        Bitmap itemCar = null;
        // Inside the loop, a continue statement skips both marker creation and the bounds include
        // at the bottom. Reused or filtered-out vehicles therefore never widen the camera fit.
        for (OpenVehicle mVehicle : mVehicles) {
            if (currentOpenVehicle != null) {
                if (currentOpenVehicle.getVehicleId().equals(mVehicle.getVehicleId())) {
                    current = mVehicle;
                }
            }
            LatLng amap = null;
            com.google.android.gms.maps.model.LatLng google = null;
            // GPS status picks the colour group: 2 is driving, 3 offline, 4 standby, and any other
            // value means engine off. The icon string "2", "3" or "4" then picks the body, and
            // anything else, including null, falls back to the small car.
            int gps = mVehicle.getGpsStatus();
            String carType = mVehicle.getVehicleIcon();
            //车辆颜色
            switch (gps) {
                // Each branch follows the same lazy cache pattern. For example, ten driving
                // lorries in one poll build mGreenLorryBitmap once and share it.
                case 2: //行驶
                    if ("2".equals(carType)) {  //拖车
                        if (mGreenLorryBitmap == null || mGreenLorryBitmap.isRecycled()) {
                            mGreenLorryBitmap = ClusterOverlayUtils.getLorryCar(mActivity, gps);
                        }
                        itemCar = mGreenLorryBitmap;
                    } else if ("3".equals(carType)) { //大巴
                        if (mGreenBusBitmap == null || mGreenBusBitmap.isRecycled()) {
                            mGreenBusBitmap = ClusterOverlayUtils.getBusCar(mActivity, gps);
                        }
                        itemCar = mGreenBusBitmap;
                    } else if ("4".equals(carType)) { //槽罐
                        if (mGreenTankBitmap == null || mGreenTankBitmap.isRecycled()) {
                            mGreenTankBitmap = ClusterOverlayUtils.getTankCar(mActivity, gps);
                        }
                        itemCar = mGreenTankBitmap;
                    } else { //小车
                        if (mGreenCarBitmap == null || mGreenCarBitmap.isRecycled()) {
                            mGreenCarBitmap = ClusterOverlayUtils.getCar(mActivity, gps);
                        }
                        itemCar = mGreenCarBitmap;
                    }
                    break;
                // Offline vehicles use the red set, built with the same status value passed to
                // ClusterOverlayUtils.
                case 3:  //离线
                    if ("2".equals(carType)) {  //拖车
                        if (mRedLorryBitmap == null || mRedLorryBitmap.isRecycled()) {
                            mRedLorryBitmap = ClusterOverlayUtils.getLorryCar(mActivity, gps);
                        }
                        itemCar = mRedLorryBitmap;
                    } else if ("3".equals(carType)) { //大巴
                        if (mRedBusBitmap == null || mRedBusBitmap.isRecycled()) {
                            mRedBusBitmap = ClusterOverlayUtils.getBusCar(mActivity, gps);
                        }
                        itemCar = mRedBusBitmap;
                    } else if ("4".equals(carType)) { //槽罐
                        if (mRedTankBitmap == null || mRedTankBitmap.isRecycled()) {
                            mRedTankBitmap = ClusterOverlayUtils.getTankCar(mActivity, gps);
                        }
                        itemCar = mRedTankBitmap;
                    } else { //小车
                        if (mRedCarBitmap == null || mRedCarBitmap.isRecycled()) {
                            mRedCarBitmap = ClusterOverlayUtils.getCar(mActivity, gps);
                        }
                        itemCar = mRedCarBitmap;
                    }
                    break;
                // Standby vehicles use the yellow set.
                case 4: //待机
                    if ("2".equals(carType)) {  //拖车
                        if (mYellowLorryBitmap == null || mYellowLorryBitmap.isRecycled()) {
                            mYellowLorryBitmap = ClusterOverlayUtils.getLorryCar(mActivity, gps);
                        }
                        itemCar = mYellowLorryBitmap;
                    } else if ("3".equals(carType)) { //大巴
                        if (mYellowBusBitmap == null || mYellowBusBitmap.isRecycled()) {
                            mYellowBusBitmap = ClusterOverlayUtils.getBusCar(mActivity, gps);
                        }
                        itemCar = mYellowBusBitmap;
                    } else if ("4".equals(carType)) { //槽罐
                        if (mYellowTankBitmap == null || mYellowTankBitmap.isRecycled()) {
                            mYellowTankBitmap = ClusterOverlayUtils.getTankCar(mActivity, gps);
                        }
                        itemCar = mYellowTankBitmap;
                    } else { //小车
                        if (mYellowCarBitmap == null || mYellowCarBitmap.isRecycled()) {
                            mYellowCarBitmap = ClusterOverlayUtils.getCar(mActivity, gps);
                        }
                        itemCar = mYellowCarBitmap;
                    }
                    break;
                // Every status other than 2, 3 and 4 uses the blue set.
                default: //熄火
                    if ("2".equals(carType)) {  //拖车
                        if (mBlueLorryBitmap == null || mBlueLorryBitmap.isRecycled()) {
                            mBlueLorryBitmap = ClusterOverlayUtils.getLorryCar(mActivity, gps);
                        }
                        itemCar = mBlueLorryBitmap;
                    } else if ("3".equals(carType)) { //大巴
                        if (mBlueBusBitmap == null || mBlueBusBitmap.isRecycled()) {
                            mBlueBusBitmap = ClusterOverlayUtils.getBusCar(mActivity, gps);
                        }
                        itemCar = mBlueBusBitmap;
                    } else if ("4".equals(carType)) { //槽罐
                        if (mBlueTankBitmap == null || mBlueTankBitmap.isRecycled()) {
                            mBlueTankBitmap = ClusterOverlayUtils.getTankCar(mActivity, gps);
                        }
                        itemCar = mBlueTankBitmap;
                    } else { //小车
                        if (mBlueCarBitmap == null || mBlueCarBitmap.isRecycled()) {
                            mBlueCarBitmap = ClusterOverlayUtils.getCar(mActivity, gps);
                        }
                        itemCar = mBlueCarBitmap;
                    }
                    break;
            }
            double latitude = mVehicle.getLat(); //纬度
            double longitude = mVehicle.getLng(); //经度
            // For AMap, existing markers are reused only when clustering is off. In cluster mode
            // every vehicle goes into the overlay again.
            if (isAMaps) {
                amap = new LatLng(latitude, longitude);
                if (!isClusterOverlay) {
                    // Marker drawn for this IMEI on an earlier poll, if any.
                    com.amap.api.maps.model.Marker carMakerOld = mVehicleMarkerArray.get(mVehicle.getImei());
                    if (carMakerOld != null) {
                        OpenVehicle ov = (OpenVehicle) carMakerOld.getObject();
                        if (ov != null) {
                            double latOld = ov.getLat();
                            double lngOld = ov.getLng();
                            int gpsOld = ov.getGpsStatus();
                            int dirOld = ov.getDirection();
                            int doingOld = ov.getIsDoing();
                            String carTypeOld = ov.getVehicleIcon();
                            // Treated as unchanged when position, GPS status, doing flag, icon
                            // type and direction all match. Plate and name count as matching when
                            // the new value is empty or equal to the old one, so a poll that omits
                            // the plate does not force a redraw.
                            if (!(latOld == latitude && lngOld == longitude && gpsOld == gps
                                    && doingOld == mVehicle.getIsDoing() && carTypeOld.equals(carType) && dirOld == mVehicle.getDirection()
                                    //车牌、名称
                                    && (TextUtils.isEmpty(mVehicle.getPlateNo()) || mVehicle.getPlateNo().equals(ov.getPlateNo()))
                                    && (TextUtils.isEmpty(mVehicle.getVehicleName()) || mVehicle.getVehicleName().equals(ov.getVehicleName())))) {
                                //缓慢移动 在行车中
                                if (gps == 2 && doingOld == mVehicle.getIsDoing()) {
                                    // A changed vehicle that is still driving with the same doing
                                    // flag keeps its marker. It gets the new record and a fresh
                                    // icon, then slides to the new position.
                                    carMakerOld.setObject(mVehicle);
                                    // 移动动画 缓慢移动
                                    movingAMapCar(createCarView(mVehicle, itemCar), carMakerOld, latitude, longitude);
                                    continue;
                                } else {
                                    // Any other change removes the old marker, and the code falls
                                    // through to add a new one.
                                    carMakerOld.remove();
                                    carMakerOld.destroy();
                                }
                            } else {
                                // Nothing visible changed, so only the stored record is replaced
                                // and the marker is left as it is.
                                carMakerOld.setObject(mVehicle);
                                continue;
                            }
                        }
                    }
                }
            } else {
                // Unlike the AMap branch, this lookup is not gated by isClusterOverlay. Entries
                // are put into this map only by flashCar, which runs in non-cluster mode.
                google = new com.google.android.gms.maps.model.LatLng(latitude, longitude);
                Marker carMakerOld = mVehicleGoogleMarkerArray.get(mVehicle.getImei());
                if (carMakerOld != null) {
                    // The tag holds the OpenVehicle that flashCar or an earlier poll stored.
                    OpenVehicle ov = (OpenVehicle) carMakerOld.getTag();
                    if (ov != null) {
                        double latOld = ov.getLat();
                        double lngOld = ov.getLng();
                        int gpsOld = ov.getGpsStatus();
                        int dirOld = ov.getDirection();
                        int doingOld = ov.getIsDoing();
                        String carTypeOld = ov.getVehicleIcon();
                        if (!(latOld == latitude && lngOld == longitude && gpsOld == gps
                                && doingOld == mVehicle.getIsDoing() && carTypeOld.equals(carType) && dirOld == mVehicle.getDirection()
                                //车牌、名称
                                && (TextUtils.isEmpty(mVehicle.getPlateNo()) || mVehicle.getPlateNo().equals(ov.getPlateNo()))
                                && (TextUtils.isEmpty(mVehicle.getVehicleName()) || mVehicle.getVehicleName().equals(ov.getVehicleName())))) {
                            if (gps == 2 && doingOld == mVehicle.getIsDoing()) { //缓慢移动 在行车中
                                carMakerOld.setTag(mVehicle);
                                movingGoogleCar(createCarView(mVehicle, itemCar), carMakerOld, latitude, longitude);
                                continue;
                            } else {
                                // A Google marker is only removed here; the AMap branch also calls
                                // destroy.
                                carMakerOld.remove();
                            }
                        } else {
                            carMakerOld.setTag(mVehicle);
                            continue;
                        }
                    }
                }
            }
            // In cluster mode, vehicles filtered out in the drawer are skipped completely,
            // including the bounds include below.
            if (isClusterOverlay) {
                if (mLeftMenu != null && mLeftMenu.getFilterVehicles() != null && mLeftMenu.getFilterVehicles().contains(mVehicle.getImei())) {
                    continue;
                }
                //聚合汇聚点
                ClusterItem clusterItem = new ClusterItem(mVehicle, itemCar);
                if (isAMaps) {
                    mClusterOverlay.addClusterItem(clusterItem);
                } else {
                    mGoogleClusterOverlay.addItem(clusterItem);
                }
            } else {
                // 非聚合 直接用点显示
                flashCar(createCarView(mVehicle, itemCar), mVehicle, amap, google);
                // In non-cluster mode, a filtered vehicle still gets a marker and a bounds point;
                // the marker is just hidden right away.
                if (mLeftMenu != null && mLeftMenu.getFilterVehicles() != null && mLeftMenu.getFilterVehicles().contains(mVehicle.getImei())) {
                    onCarMarkerVisible(mVehicle, false);
                }
            }
            // Points are added only for markers or items created in this pass. aMapBuilder is
            // non-null only in AMap mode, so the else branch is the Google case.
            if (aMapBuilder != null) {
                aMapBuilder.include(amap);
            } else if (google != null) {
                googleMapBuilder.include(google);
            }
        }
        // Final copy of the builder so the asynchronous location listener below can keep adding to
        // it.
        final com.google.android.gms.maps.model.LatLngBounds.Builder finalBoundsBuilder = googleMapBuilder;
        if (isAMaps) {
            // Runs after every item has been added, passing null to the overlay's camera-change
            // handler.
            if (mClusterOverlay != null) {
                mClusterOverlay.onCameraChangeFinish(null);
            }
            // First-fit camera for AMap. The user's position comes from the map's own location, or
            // else from AMapManager's stored coordinates, and is added only when both latitude and
            // longitude are positive.
            if (changeBounds) {
                Location myLocation = mAMap.getMyLocation();
                if (myLocation != null && aMapBuilder != null) {
                    double myLat = myLocation.getLatitude();
                    double myLng = myLocation.getLongitude();
                    if (myLat > 0 && myLng > 0) {
                        aMapBuilder.include(new LatLng(myLat, myLng));
                    }
                    // Once mBounds is non-null, later polls leave the camera alone until something
                    // clears it.
                    mBounds = aMapBuilder.build();
                } else {
                    if (aMapBuilder != null) {
                        double lat = AMapManager.getInstance(mActivity).getLat();
                        double lng = AMapManager.getInstance(mActivity).getLng();
                        if (lat > 0 && lng > 0) {
                            aMapBuilder.include(new LatLng(lat, lng));
                        }
                        mBounds = aMapBuilder.build();
                    }
                }
                if (mBounds != null) {
                    // Moves the camera to fit the bounds with 200 px of padding.
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBounds, 200));
                }
            }

        } else {
            if (mGoogleClusterOverlay != null) {
                // Re-runs Google clustering after the items have been re-added.
                mGoogleClusterOverlay.cluster();
            }
            // Google first fits to the vehicles right away. If coarse location is granted, it fits
            // again once the last known device location arrives and has been added to the same
            // builder. The listener is tied to the activity.
            if (changeBounds && finalBoundsBuilder != null) {
                mGoogleBounds = finalBoundsBuilder.build();
                mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(mGoogleBounds, 200));
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(mActivity, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                finalBoundsBuilder.include(new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude()));
                                mGoogleBounds = finalBoundsBuilder.build();
                                mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(mGoogleBounds, 200));
                            }
                        }
                    });
                }
            }
        }
        // Refreshes the open dialog with the record received in this poll, so its details follow
        // the live data.
        if (mVehicleInfo != null && mVehicleInfo.isShow() && current != null) {
            mVehicleInfo.setOpenVehicle(current);
            mVehicleInfo.updateOpenVehicleInfo();
        }
        // The first-run guide is built only while this fragment is MainActivity's current page and
        // no guide exists yet. Tapping the highlight opens the drawer and removes the guide.
        MainActivity act = (MainActivity) getActivity();
        if (act != null && act.getCurrentFragment() == this && mGroupController == null) {
            HighlightOptions options = new HighlightOptions.Builder()
                    .setRelativeGuide(new RelativeGuide(R.layout.guide_map_group, Gravity.BOTTOM, 20))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mLeftMenu != null) {
                                    mLeftMenu.open();
                                }
                                mGroupController.remove();
                            }
                        }).build();
            mGroupController = NewbieGuide.with(this)
                    .setLabel("guide_map_group")
                    .addGuidePage(GuidePage.newInstance().addHighLightWithOptions(mVehicleAllLatLng, options))
                    .build();
            mGroupController.show();
        }
    }

    /**
     * 移除按钮引导
     */
    public void dismissGuide() {
        if (mGroupController != null) {
            mGroupController.remove();
        }
    }

    /**
     * Re-renders the marker icon from the updated vehicle view, then starts the slide animation.
     */
    private void movingGoogleCar(final View customView, final Marker marker, final double latitude, final double longitude) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(ClusterOverlayUtils.viewToBitmap(mActivity, customView)));
        moveHandler(marker, latitude, longitude);
    }

    /**
     * Same as movingGoogleCar, but AMap builds the descriptor straight from the view.
     */
    private void movingAMapCar(final View customView, final com.amap.api.maps.model.Marker marker, final double latitude, final double longitude) {
        marker.setIcon(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(customView));
        moveHandler(marker, latitude, longitude);
    }

    /**
     * Slides a marker of either engine from its current position to the target. Nothing happens
     * when the start latitude is 0, the target latitude is 0, or both deltas are zero. When both
     * deltas are under 0.0001 degrees, the marker jumps straight to the target. Otherwise the
     * position is interpolated on the main-thread Handler, one frame every 10 ms.
     */
    private void moveHandler(Object marker, final double latitude, final double longitude) {
        double startLatitude = 0.0, startLongitude = 0.0, endLatitude, endLongitude;
        if (marker instanceof com.amap.api.maps.model.Marker) {
            startLatitude = ((com.amap.api.maps.model.Marker) marker).getPosition().latitude;
            startLongitude = ((com.amap.api.maps.model.Marker) marker).getPosition().longitude;
        } else if (marker instanceof Marker) {
            startLatitude = ((Marker) marker).getPosition().latitude;
            startLongitude = ((Marker) marker).getPosition().longitude;
        }
        endLatitude = latitude - startLatitude;
        endLongitude = longitude - startLongitude;
        if (startLatitude != 0.0d && latitude != 0.0 && (endLatitude != 0 || endLongitude != 0)) {
            // 0.0001 degrees of latitude is about 11 m, so small jitters jump instead of
            // animating.
            if (Math.abs(endLatitude) < 0.0001 && Math.abs(endLongitude) < 0.0001) {
                if (marker instanceof com.amap.api.maps.model.Marker) {
                    com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(latitude, longitude);
                    ((com.amap.api.maps.model.Marker) marker).setPosition(latLng);
                } else {
                    com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(latitude, longitude);
                    ((Marker) marker).setPosition(latLng);
                }
            } else {
                final long start = SystemClock.uptimeMillis();
                final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
                // The animation lasts 1000 ms less than the poll interval, so it ends before the
                // next poll. The dialog enforces at least 2000 ms, which leaves 1000 ms; the 5000
                // ms default gives 4000 ms.
                long duration = SharedUtils.getLong(GET_ALL_LNG_LAT_TIMER, GET_ALL_LNG_LAT_TIMER_DEFAULT) - 1000;
                final long durationInMs = duration;
                final double finalStartLatitude = startLatitude;
                final double finalStartLongitude = startLongitude;
                // A new Handler per animation, bound to the calling thread's looper, so several
                // markers can slide at the same time.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    long elapsed;
                    float t;
                    float v;

                    @Override
                    public void run() {
                        try {
                            // Example with 4000 ms: at 2000 ms, t is 0.5, the
                            // accelerate-decelerate curve gives 0.5, and the marker sits exactly
                            // halfway between start and target.
                            elapsed = SystemClock.uptimeMillis() - start;
                            t = (float) elapsed / durationInMs;
                            v = interpolator.getInterpolation(t);
                            double lat = (finalStartLatitude) * (1 - v) + (latitude) * v;
                            double lng = (finalStartLongitude) * (1 - v) + (longitude) * v;
                            if (marker instanceof com.amap.api.maps.model.Marker) {
                                com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(lat, lng);
                                ((com.amap.api.maps.model.Marker) marker).setPosition(latLng);
                            } else {
                                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lng);
                                ((Marker) marker).setPosition(latLng);
                            }
                            // A new frame is posted every 10 ms until t reaches 1.
                            if (t < 1.0) {
                                handler.postDelayed(this, 10);
                            }
                        } catch (Exception e) {
                            // An exception during a frame is printed, and because nothing reposts,
                            // that animation stops.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds a marker on the active engine only when its map object exists. It stores the vehicle on
     * the marker and registers it under the IMEI, replacing any earlier entry. The unused position
     * argument may be null.
     */
    private void flashCar(final View customView, final OpenVehicle mVehicle, LatLng amap,
                          com.google.android.gms.maps.model.LatLng google) {
        //咨询包括所有的类型的车辆 并对车辆进行赋点，并展示在地图上
        if (isAMaps) {
            if (mAMap != null) {
                MarkerOptions marker = new MarkerOptions();
                marker.icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(customView));
                marker.position(amap);
                com.amap.api.maps.model.Marker carMarkerNew = mAMap.addMarker(marker);
                carMarkerNew.setObject(mVehicle);
                mVehicleMarkerArray.put(mVehicle.getImei(), carMarkerNew);
            }
        } else {
            if (mGoogleMap != null) {
                Bitmap bitmap = ClusterOverlayUtils.viewToBitmap(mActivity, customView);
                com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
                options.position(google);
                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                Marker carMarkerNew = mGoogleMap.addMarker(options);
                carMarkerNew.setTag(mVehicle);
                mVehicleGoogleMarkerArray.put(mVehicle.getImei(), carMarkerNew);
            }
        }
    }

    /**
     * Builds the marker view from the vehicle and its icon; both engines' markers are rendered
     * from it.
     */
    private View createCarView(OpenVehicle mVehicle, Bitmap bitmap) {
        return ClusterOverlayUtils.createSingleMarkerCar(mActivity, mVehicle, bitmap);
    }

    /**
     * 请求车辆信息接口
     */
    private void requestVehicle() {
        if (mLeftMenu == null) {
            DrawerLayout layout = findViewById(R.id.drawer_layout);
            if (layout != null) {
                mLeftMenu = new DrawerLayoutLeftMenu(this, layout);
                mLeftMenu.setMapDrawerMenuDataListener(this);
            }
        } else {
            mLeftMenu.requestData();
        }
    }

    /**
     * 地图加载完成监听
     */
    @Override
    public void onMapLoaded() {
        SLog.e("onMapLoaded...");
        if (isAMaps) {
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeColor(Color.TRANSPARENT);
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            mAMap.setMyLocationStyle(myLocationStyle);
            mAMap.setMyLocationEnabled(true);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        }
        // 请求车辆数据
        handlerData(0);
    }

    /**
     * Keeps at most one queued poll: any pending post of this Runnable is removed before the new
     * one is posted. A delay of 0 polls on the next loop pass, and handlerRequest passes the saved
     * interval.
     */
    public void handlerData(long delayed) {
        if (mHandler == null) {
            mHandler = new Handler();
        } else {
            mHandler.removeCallbacks(this);
        }
        mHandler.postDelayed(this, delayed);
    }

    /**
     * Polling gate: true between onResume and onPause.
     */
    private boolean mHandlerRequestData = true;

    /**
     * Removes the queued poll without changing the gate flag.
     */
    public void removeHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }
    }

    /**
     * Poll tick. It requests data while polling is enabled and otherwise clears the queue.
     */
    @Override
    public void run() {
        if (mHandlerRequestData) {
            requestVehicle();
        } else {
            removeHandler();
        }
    }

    /**
     * For AMap in cluster mode, the marker's object is a Cluster. Tapping a cluster of two or more
     * vehicles zooms to fit them with 100 dp padding, posted to the map view; a one-item cluster
     * opens that vehicle. In non-cluster mode the object is the vehicle itself. Returns false, so
     * the click is not reported as consumed.
     */
    @Override
    public boolean onMarkerClick(final com.amap.api.maps.model.Marker marker) {
        if (isClusterOverlay) {
            final Cluster cluster = (Cluster) marker.getObject();
            if (cluster != null) {
                final List<ClusterItem> clusterItemList = cluster.getClusterItems();
                if (clusterItemList.size() > 1) {
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (ClusterItem item : clusterItemList) {
                                LatLng itemPosition = item.getLatLng();
                                builder.include(itemPosition);
                            }
                            LatLngBounds latLngBounds = builder.build();
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,
                                    SizeUtils.dp2px(mActivity, 100)));
                        }
                    });
                } else {
                    // Reached when the cluster holds at most one item; it reads the first one.
                    ClusterItem clusterItem = clusterItemList.get(0);
                    OpenVehicle mVehicle = clusterItem.getVehicle();
                    showVehicleInfo(mVehicle);
                }
            }
        } else {
            OpenVehicle mVehicle = (OpenVehicle) marker.getObject();
            showVehicleInfo(mVehicle);
        }
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        OpenVehicle mVehicle = (OpenVehicle) marker.getTag();
        showVehicleInfo(mVehicle);
        return false;
    }

    /**
     * Ignores null. It hides the keyboard and clears the search text, which empties the result
     * list through onTextChanged. The dialog is created once, then either shown or, if already up
     * or added, refreshed in place. Finally it centres on the vehicle at zoom 21 on AMap or 20 on
     * Google.
     */
    private void showVehicleInfo(OpenVehicle mVehicle) {
        if (null == mVehicle) {
            return;
        }
        KeyboardUtils.hideSoftInput(mSearch);
        mSearch.setText(null);
        if (mVehicleInfo == null) {
            mVehicleInfo = new MapVehicleInfoDialog().setActivity(mActivity);
        }
        mVehicleInfo.setOpenVehicle(mVehicle);
        mVehicleInfo.setMockData(mLeftMenu.isMockData());
        // Checking isAdded as well keeps a dialog that is still being attached from being shown
        // twice.
        if (!mVehicleInfo.isShow() && !mVehicleInfo.isAdded()) {
            mVehicleInfo.show(getChildFragmentManager(), "vehicle_info");
        } else {
            mVehicleInfo.updateOpenVehicleInfo();
        }
        if (isAMaps) {
            LatLng cameraLatLng = new LatLng(mVehicle.getLat(), mVehicle.getLng());
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraLatLng, 21));
        } else {
            com.google.android.gms.maps.model.LatLng google = new com.google.android.gms.maps.model.LatLng(mVehicle.getLat(), mVehicle.getLng());
            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(google, 20));
        }
    }

    /**
     * 隐藏车辆详情
     *
     * @return 是否要隐藏
     */
    public boolean dismissVehicleInfo() {
        if (mVehicleInfo != null && mVehicleInfo.isShow()) {
            mVehicleInfo.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The popup menu is built once. Its titles are rewritten on every show, after showMenu, so
     * they reflect the current engine, clustering, traffic and map-type state.
     */
    private void showSetting() {
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.map_setting, mSetting, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.change_map:
                            //是否更换更换地图
                            clearMaps();
                            // Before switching engines, everything drawn is cleared and both
                            // bounds are dropped, so the first poll on the new engine fits the
                            // camera again.
                            mGoogleBounds = null;
                            mBounds = null;
                            // The flipped flag is saved, and the matching change method builds the
                            // new view. The old view is removed later, either after a 500 ms post
                            // or at the end of a fade.
                            isAMaps = !isAMaps;
                            SharedUtils.putData(DEFAULT_AMAP, isAMaps);
                            dismissVehicleInfo();
                            if (mLeftMenu != null) {
                                mLeftMenu.cleanTreeView();
                            }
                            if (isAMaps) {
                                changeToAMap();
                            } else {
                                changeToGoogleMaps();
                            }
                            break;
                        case R.id.cluster:
                            //是否聚合车辆
                            mGoogleBounds = null;
                            // Dropping both bounds makes the next draw refit the camera. The flag
                            // is flipped and saved, and the map is cleared before redrawing.
                            mBounds = null;
                            // With no drawer menu yet, building it starts the flow. Otherwise its
                            // tree is reset and refresh polls immediately.
                            isClusterOverlay = !isClusterOverlay;
                            SharedUtils.putData(CLUSTER_OVERLAY, isClusterOverlay);
                            clearMaps();
                            if (mLeftMenu == null) {
                                DrawerLayout layout = findViewById(R.id.drawer_layout);
                                mLeftMenu = new DrawerLayoutLeftMenu(MapManagerFragment.this, layout);
                                mLeftMenu.setMapDrawerMenuDataListener(MapManagerFragment.this);
                            } else {
                                mLeftMenu.cleanTreeView();
                                refresh();
                            }
                            break;
                        case R.id.map_type_1:
                            // Each map type is saved as an AMap constant. On Google, normal uses
                            // the default style and normal type, satellite becomes hybrid with the
                            // default style, and night uses the night style on normal type.
                            SharedUtils.putData(MAP_TYPE, AMap.MAP_TYPE_NORMAL);
                            mMapType = AMap.MAP_TYPE_NORMAL;
                            if (isAMaps) {
                                mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
                            } else {
                                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_default_style));
                                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            }
                            break;
                        case R.id.map_type_2:
                            SharedUtils.putData(MAP_TYPE, AMap.MAP_TYPE_SATELLITE);
                            mMapType = AMap.MAP_TYPE_SATELLITE;
                            if (isAMaps) {
                                mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                            } else {
                                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_default_style));
                                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            }
                            break;
                        case R.id.map_type_3:
                            SharedUtils.putData(MAP_TYPE, AMap.MAP_TYPE_NIGHT);
                            mMapType = AMap.MAP_TYPE_NIGHT;
                            if (isAMaps) {
                                mAMap.setMapType(AMap.MAP_TYPE_NIGHT);
                            } else {
                                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_night_style));
                                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            }
                            break;
                        case R.id.fence:
                            //电子围栏
                            startActivity(new Intent(mActivity, FenceActivity.class));
                            break;
                        case R.id.refresh_setting:
                            if (mMapRefresh == null) {
                                mMapRefresh = new EditorDialog();
                                mMapRefresh.setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String value = mMapRefresh.value();
                                        // Input is in whole seconds. Empty or non-numeric text
                                        // shows the dialog's hint as an error and keeps the dialog
                                        // open.
                                        if (TextUtils.isEmpty(value)) {
                                            ToastUtil.error(mActivity, mMapRefresh.getEditorHintResId());
                                            return;
                                        }
                                        long countTime;
                                        try {
                                            countTime = Long.parseLong(value);
                                        } catch (NumberFormatException e) {
                                            ToastUtil.error(mActivity, mMapRefresh.getEditorHintResId());
                                            return;
                                        }
                                        // Seconds are converted to milliseconds, and anything
                                        // under 2000 is rejected. For example, 10 stores 10000,
                                        // which takes effect when handlerRequest next schedules a
                                        // poll.
                                        long times = countTime * 1000;
                                        if (times < 2000) {
                                            ToastUtil.error(mActivity, R.string.toast_map_editor_min_time);
                                        } else {
                                            SharedUtils.putData(GET_ALL_LNG_LAT_TIMER, times);
                                            mMapRefresh.dismiss();
                                            ToastUtil.success(mActivity, R.string.toast_setting_success);
                                        }
                                    }
                                });
                            }
                            // The dialog is pre-filled with the current interval in seconds: the
                            // 5000 ms default shows 5.
                            long times = SharedUtils.getLong(GET_ALL_LNG_LAT_TIMER, GET_ALL_LNG_LAT_TIMER_DEFAULT);
                            mMapRefresh.setDefaultValue(String.valueOf(times / 1000));
                            mMapRefresh.show(mActivity.getSupportFragmentManager(), "refresh");
                            break;
                        case R.id.road_condition:
                            //路况
                            isRoadCondition = !isRoadCondition;
                            SharedUtils.putData(ROAD_CONDITION, isRoadCondition);
                            // The traffic flag is flipped and saved, then applied to whichever map
                            // object exists.
                            if (isAMaps && mAMap != null) {
                                mAMap.setTrafficEnabled(isRoadCondition);
                            } else {
                                if (mGoogleMap != null) {
                                    mGoogleMap.setTrafficEnabled(isRoadCondition);
                                }
                            }

                            break;
                    }
                    // Returns false for every item.
                    return false;
                }
            });
        }
        mMenu.showMenu(mActivity);
        // The cluster and engine titles name the action a tap would take, based on the current
        // state.
        mMenu.getMenu().getMenu().findItem(R.id.cluster).setTitle(isClusterOverlay ? R.string.label_cluster_split : R.string.label_cluster_merge);
        mMenu.getMenu().getMenu().findItem(R.id.change_map).setTitle(isAMaps ? R.string.label_map_google : R.string.label_map_amap);
        //路况
        mMenu.getMenu().getMenu().findItem(R.id.road_condition).setTitle(isRoadCondition ? R.string.label_map_road_condition_close : R.string.label_map_road_condition_open);
        //地图类型
        MenuItem mapType = mMenu.getMenu().getMenu().findItem(R.id.map_type);
        // The map-type submenu title shows the current type; any other value leaves the title
        // unchanged.
        switch (mMapType) {
            case AMap.MAP_TYPE_NORMAL:
                mapType.setTitle(R.string.label_map_type_1);
                break;
            case AMap.MAP_TYPE_SATELLITE:
                mapType.setTitle(R.string.label_map_type_2);
                break;
            case AMap.MAP_TYPE_NIGHT:
                mapType.setTitle(R.string.label_map_type_3);
                break;
        }
    }

    /**
     * 清除地图
     */
    public void clearMaps() {
        if (mAMap != null) {
            mAMap.clear();
        }
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        if (mVehicleMarkerArray != null) {
            mVehicleMarkerArray.clear();
        }
        if (mVehicleGoogleMarkerArray != null) {
            mVehicleGoogleMarkerArray.clear();
        }
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }
        if (mGoogleClusterOverlay != null) {
            mGoogleClusterOverlay.clearItems();
            mGoogleClusterOverlay = null;
        }
    }

    /**
     * Builds the Google view. When an AMap camera exists, it reuses that target and zoom, with
     * tilt and bearing set to 0. onCreate and onResume are called by hand because the view is
     * created after the fragment's own lifecycle calls. The map object arrives later in
     * onMapReady. The AMap view is removed and destroyed 500 ms later.
     */
    private void changeToGoogleMaps() {
        if (mAMap != null && mAMap.getCameraPosition() != null) {
            float zoom = mAMap.getCameraPosition().zoom;
            double latLat = mAMap.getCameraPosition().target.latitude;
            double lngLat = mAMap.getCameraPosition().target.longitude;
            //沿用高德地图当前视角
            mGoogleMapView = new MapView(mActivity,
                    new GoogleMapOptions().camera(new CameraPosition(
                            new com.google.android.gms.maps.model.LatLng(latLat, lngLat),
                            zoom,
                            0,
                            0)));
        } else {
            mGoogleMapView = new MapView(mActivity);
        }
        mGoogleMapView.onCreate(null);
        mGoogleMapView.onResume();
        mMapLayout.addView(mGoogleMapView, 0, mMapParams);
        mGoogleMapView.getMapAsync(this);
        if (null == mFusedLocationProviderClient) {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
        }
        if (mMapView != null) {
            mGoogleMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMapView.setVisibility(View.GONE);
                    mMapLayout.removeView(mMapView);
                    if (null != mMapView) {
                        mMapView.onDestroy();
                        mMapView = null;
                    }
                }
            }, 500);
        }
    }

    /**
     * Stores the map and applies the saved traffic and map-type settings, translating AMap
     * constants. It turns off zoom, tilt, rotate and location-button controls, and wires load and
     * marker callbacks to this fragment. The location layer is enabled only if fine location is
     * already granted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setTrafficEnabled(isRoadCondition);//路况
        switch (mMapType) {
            case AMap.MAP_TYPE_NORMAL:
                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_default_style));
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case AMap.MAP_TYPE_SATELLITE:
                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_default_style));
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case AMap.MAP_TYPE_NIGHT:
                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mActivity, R.raw.google_night_style));
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
        }
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mGoogleMap.setOnMapLoadedCallback(this);
        mGoogleMap.setOnMarkerClickListener(this);
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Builds the AMap view, reusing the Google camera target and zoom when one exists. Unlike
     * Google, the map object is available at once, so type, traffic, gestures and listeners are
     * set right here. Any Google view fades to transparent over 500 ms, then is removed and
     * destroyed.
     */
    private void changeToAMap() {
        if (mGoogleMap != null && mGoogleMap.getCameraPosition() != null) {
            float zoom = mGoogleMap.getCameraPosition().zoom;
            double lat = mGoogleMap.getCameraPosition().target.latitude;
            double lng = mGoogleMap.getCameraPosition().target.longitude;
            //沿用谷歌地图当前视角
            mMapView = new TextureMapView(mActivity, new AMapOptions()
                    .camera(new com.amap.api.maps.model.CameraPosition(
                            new LatLng(lat, lng),
                            zoom,
                            0,
                            0)
                    )
            );
        } else {
            mMapView = new TextureMapView(mActivity);
        }
        // 创建地图
        mMapView.onCreate(null);
        // Lifecycle calls are made by hand because this view is created after the fragment has
        // already resumed.
        mMapView.onResume();
        // 加载地图
        mMapLayout.addView(mMapView, 0, mMapParams);
        mAMap = mMapView.getMap();
        // 添加默认地图类型
        mAMap.setMapType(mMapType);
        mAMap.setTrafficEnabled(isRoadCondition);//路况
        UiSettings uiSettings = mAMap.getUiSettings();
        // 设置缩放按钮的显示与隐藏
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        // 地图的点击标记物
        mAMap.setOnMarkerClickListener(this);
        // 添加地图监听加载成功
        mAMap.setOnMapLoadedListener(this);
        if (mGoogleMapView != null) {
            // Only onAnimationEnd does anything; the other animator callbacks are empty.
            mGoogleMapView.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mGoogleMapView.setVisibility(View.GONE);
                    mMapLayout.removeView(mGoogleMapView);
                    mGoogleMapView.onDestroy();
                    mGoogleMapView = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Routes the toolbar and overlay buttons. Refresh resets the drawer tree and polls at once,
     * search dismisses the dialog, and the all-vehicles button builds the drawer menu if needed
     * before opening it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting:
                showSetting();
                break;
            case R.id.refresh:
                if (mLeftMenu != null) {
                    mLeftMenu.cleanTreeView();
                }
                refresh();
                break;
            case R.id.search:
                dismissVehicleInfo();
                break;
            case R.id.vehicle_all_lnglats:
                //全部车辆列表
                if (mLeftMenu == null) {
                    DrawerLayout layout = findViewById(R.id.drawer_layout);
                    mLeftMenu = new DrawerLayoutLeftMenu(this, layout);
                    mLeftMenu.setMapDrawerMenuDataListener(this);
                }
                mLeftMenu.open();
                dismissVehicleInfo();
                break;
            case R.id.call:
                // Dials the service number stored in string resources.
                PhoneUtils.dial(mActivity, mActivity.getResources().getString(R.string.cheoa_contact_service));
                break;
            case R.id.shopping:
                ShoppingWebActivity.launcherShopping(mActivity, 0, "GPS");
                break;
        }
    }

    /**
     * Dismisses the dialog and polls immediately. The refresh button is disabled for 1000 ms to
     * limit repeated taps.
     */
    public void refresh() {
        dismissVehicleInfo();
        handlerData(0);
        mRefresh.setEnabled(false);
        mRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefresh.setEnabled(true);
            }
        }, 1000);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dismissVehicleInfo();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && mVehicles != null && mVehicles.size() != 0) {
            new SearchModelTask<>(mVehicles, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenVehicle>() {
                @Override
                public List<OpenVehicle> doInBackground(List<OpenVehicle> models, String search) {
                    List<OpenVehicle> resultModels = new ArrayList<>();
                    // Only the query is upper-cased, so "ab12" becomes "AB12" and matches only
                    // fields that contain that upper-case text.
                    search = search.toUpperCase();
                    for (OpenVehicle model : mVehicles) {
                        if (model.getPlateNo().contains(search)) {
                            resultModels.add(model);
                        } else if (model.getDriverName().contains(search)) {
                            resultModels.add(model);
                        } else if (model.getDriverPhone().contains(search)) {
                            resultModels.add(model);
                        } else if (!TextUtils.isEmpty(model.getVehicleName()) && model.getVehicleName().contains(search)) {
                            resultModels.add(model);
                        }
                    }
                    return resultModels;
                }
            }).execute(s.toString().trim());
        } else {
            mAdapter.clear();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Tapping a search result opens that vehicle, which also clears the search text.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenVehicle mVehicle = mAdapter.getItem(position);
        showVehicleInfo(mVehicle);
    }

    /**
     * Reveals the GPS contact layout once, and only while the fragment is attached to an activity.
     */
    private void showGpsContacts() {
        MainActivity act = (MainActivity) getActivity();
        if (act != null) {
            if (!mMapsGpsLayout.isShown()) {
                mMapsGpsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On success it stores the list, draws it and schedules the next poll. On a failed group
     * response, an active AMap's location style switches to show mode. Code 104 (no vehicles) with
     * no status filter clears the map, turns clustering off without saving it, switches the drawer
     * to mock data, shows the contact layout and requests again without scheduling. Other group
     * failures just schedule the next poll. A failed response of any other type schedules nothing.
     */
    @Override
    public void onVehiclesData(List<OpenVehicle> vehicles, RequestWork request, ResponseWork response) {
        if (response.isSuccess()) {
            mVehicles = vehicles;
            addVehicleData();
        } else if (response instanceof GetAllLngLatsGroupResp) {
            if (isAMaps) {
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
                mAMap.setMyLocationStyle(myLocationStyle);
            }
            GetAllLngLatsGroupResp resp = (GetAllLngLatsGroupResp) response;
            if (resp.getCode() == 104) {
                //没有车辆数据
                if (request instanceof GetAllLngLatsReq) {
                    GetAllLngLatsReq req = (GetAllLngLatsReq) request;
                    //表示没有过滤车辆
                    if (TextUtils.isEmpty(req.getStatus())) {
                        //将地图和车辆标记的缓存清空
                        clearMaps();
                        // This clustering change is in memory only, so the saved preference still
                        // applies on the next start.
                        isClusterOverlay = false;
                        mLeftMenu.setMockData(true);
                        showGpsContacts();
                        requestVehicle();
                        return;
                    }
                }
            }
            handlerRequest();
        }
    }

    /**
     * Drawer selection opens the same detail flow as a marker tap.
     */
    @Override
    public void onClickVehicle(OpenVehicle vehicle) {
        showVehicleInfo(vehicle);
    }

    /**
     * Shows or hides one marker by IMEI and ignores an empty IMEI. On AMap it acts only in
     * non-cluster mode, since cluster items have no individual marker here. On Google it looks in
     * the marker map regardless of mode.
     */
    @Override
    public void onCarMarkerVisible(OpenVehicle vehicle, boolean visible) {
        String imei = vehicle.getImei();
        if (!TextUtils.isEmpty(imei)) {
            if (isAMaps) {
                if (!isClusterOverlay) {
                    //非聚合车辆直接显示
                    if (mVehicleMarkerArray != null && mVehicleMarkerArray.size() > 0) {
                        com.amap.api.maps.model.Marker masker = mVehicleMarkerArray.get(imei);
                        if (masker != null) {
                            masker.setVisible(visible);
                        }
                    }
                }
            } else {
                if (mVehicleGoogleMarkerArray != null && mVehicleGoogleMarkerArray.size() > 0) {
                    Marker masker = mVehicleGoogleMarkerArray.get(imei);
                    if (masker != null) {
                        masker.setVisible(visible);
                    }
                }
            }
        }
    }

    /**
     * In cluster mode, filter changes are applied by rebuilding: the overlay is destroyed and a
     * poll runs, so addCar re-adds only the vehicles that are not filtered out.
     */
    @Override
    public void onCarMarkerChangeFinish() {
        if (isClusterOverlay) {
            if (mClusterOverlay != null) {
                mClusterOverlay.onDestroy();
                mClusterOverlay = null;
            }
            refresh();
        }
    }

    /**
     * After drawing, AMap's location style moves from the locate mode set in onMapLoaded to show
     * mode, and then the next poll is queued.
     */
    private void addVehicleData() {
        addCar();
        if (isAMaps && myLocationStyle != null) {
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
            mAMap.setMyLocationStyle(myLocationStyle);
        }
        handlerRequest();
    }

    /**
     * The next poll is queued only while this fragment is MainActivity's current page. Otherwise
     * polling stops until onResume or refresh posts again.
     */
    private void handlerRequest() {
        MainActivity act = (MainActivity) getActivity();
        if (act != null && act.getCurrentFragment() == this) {
            handlerData(SharedUtils.getLong(GET_ALL_LNG_LAT_TIMER, GET_ALL_LNG_LAT_TIMER_DEFAULT));
        }
    }

    /**
     * Destroys the AMap cluster overlay and drops the shared handler reference, so the next
     * handlerData creates a new Handler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }
        if (mHandler != null) {
            mHandler = null;
        }
    }

    /**
     * Google cluster item taps open the item's vehicle. Returns true, so the click counts as
     * handled.
     */
    @Override
    public boolean onClusterItemClick(ClusterItem item) {
        showVehicleInfo(item.getVehicle());
        return true;
    }
}
