/*
 * Screen for placing a new circular fence, or editing one passed in the launching Intent, on
 * either an AMap or a Google map, then sending it to the server. After the map loads, onEditor
 * gets a centre from the device location, a stored fence or a search tip, and loadDataMaps draws
 * one draggable marker, moves the camera and draws the circle. Each map has its own centre, marker
 * and circle fields, and isAMap() picks which set every method uses. showFenceAdd opens a reused
 * dialog whose confirm sends addFence or updateFence, and onResult closes the screen on success. A
 * search box feeds AMap input tips into a list, and tapping a tip recentres the fence.
 */
package com.pingan.admin.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.FenceAddPoiAdapter;
import com.pingan.admin.dialog.ConfirmDialog;
import com.pingan.admin.dialog.FenceAddDialog;
import com.pingan.admin.factory.AMapManager;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddFenceReq;
import com.work.api.open.model.ListGroupResp;
import com.work.api.open.model.client.OpenFence;
import com.work.api.open.model.client.OpenGroup;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;
import com.workstation.permission.PermissionsResultAction;

import java.util.List;

public class FenceAddActivity extends MapViewActivity implements SeekBar.OnSeekBarChangeListener, AMapManager.OnAmapLocationChangeListener, OnSuccessListener<Location>, TextWatcher, Inputtips.InputtipsListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Fine and coarse location permissions, requested before locating the device for a new fence.
     */
    private static String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Broadcast action the system sends when location providers are switched; GPSReceiver filters
     * on it.
     */
    private final String GPS_ACTION = "android.location.PROVIDERS_CHANGED";
    /**
     * Fence centre while AMap is in use, with mGoogleLatLng doing the same for Google Maps. It
     * stays null until a fix, a stored fence or a search tip sets it, and GPSReceiver treats both
     * being null as no position found yet.
     */
    private com.amap.api.maps.model.LatLng mLatLng = null;
    private FenceAddDialog mFenceAdd;
    /**
     * Fence radius in metres, handed to the circle's setRadius; it is 1000 until a stored fence or
     * the dialog's SeekBar replaces it.
     */
    private int mRadius = 1000;
    private com.amap.api.maps.model.Marker mMark;
    private Circle mCircle;
    /**
     * Id of the fence being edited; when empty, confirm calls addFence and the group list is
     * fetched, otherwise it calls updateFence.
     */
    private String mId;
    private EditText mSearch;
    private FenceAddPoiAdapter mAdapter = null;
    /**
     * Fence read from the Intent extra keyed by this class's simple name; non-null means edit
     * mode.
     */
    private OpenFence mOpenFence;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private GPSReceiver mGpsReceiver;
    private com.google.android.gms.maps.model.Circle mGoogleCircle;
    private Marker mGoogleMark;
    private LatLng mGoogleLatLng;

    /**
     * Adds the search card above the map; typing is routed to onTextChanged and tapping a
     * suggestion row to onItemClick.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        View mSearchView = LayoutInflater.from(this).inflate(R.layout.map_card_view_search, mContainer, false);
        mSearch = mSearchView.findViewById(R.id.search);
        mSearch.setHint(R.string.hint_fence_search);
        addView(mSearchView);
        mSearch.addTextChangedListener(this);

        RecyclerView mRecyclerView = mSearchView.findViewById(R.id.recycler_view);
        // Starts with no data; onGetInputtips fills it.
        mAdapter = new FenceAddPoiAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
    }


    /**
     * Edit mode is entered only when the Intent carries an OpenFence, and the title then switches
     * to the editor string.
     */
    @Override
    public void onInitValue() throws Exception {
        mOpenFence = (OpenFence) getIntent().getSerializableExtra(FenceAddActivity.class.getSimpleName());
        if (mOpenFence != null) {
            setTitleName(R.string.activity_fenceditor);
        }
        super.onInitValue();
    }

    /**
     * Picks the starting centre. A new fence needs the device location, so missing permissions are
     * requested first, and startLocation runs whether they are granted or denied. An existing
     * fence takes its stored id, position and radius and is drawn at once; because mId is then
     * set, loadDataMaps also opens the dialog.
     */
    private void onEditor() {
        // The client is created once and kept, so onDestroy and the location callback remove
        // updates from the same instance.
        if (mFusedLocationProviderClient == null) {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        }
        if (mOpenFence == null) {
            if (!hasPermission(PERMISSIONS)) {
                onPermissionChecker(PERMISSIONS, new PermissionsResultAction() {

                    @Override
                    public void onGranted() {
                        startLocation();
                    }

                    @Override
                    public void onDenied(String permission) {
                        startLocation();
                    }

                });
                return;
            }
            startLocation();
        } else {
            mId = mOpenFence.getId();
            if (isAMap()) {
                mLatLng = new com.amap.api.maps.model.LatLng(mOpenFence.getLat(), mOpenFence.getLng());
            } else {
                mGoogleLatLng = new LatLng(mOpenFence.getLat(), mOpenFence.getLng());
            }
            mRadius = mOpenFence.getRadius();
            loadDataMaps();
        }
    }

    /**
     * On AMap, registers with the shared AMapManager and starts it, with results arriving at
     * onLocationChange or onLocationError. On Google Maps, asks for the last known location only
     * when coarse permission is granted, and onSuccess handles it; without that permission no
     * marker is placed.
     */
    private void startLocation() {
        if (isAMap()) {
            AMapManager mAMapManager = AMapManager.getInstance(this);
            mAMapManager.addOnAmapLocationChangeListener(this);
            mAMapManager.onStart();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(this);
            }
        }
    }

    @Override
    public View onCustomTitleRight(TextView view) {
        ImageView mRight = new ImageView(this);
        mRight.setImageResource(R.mipmap.nav_add);
        return mRight;
    }

    /**
     * Title bar add button. Before any position is found both markers are null and an error toast
     * is shown. Otherwise the marker's current position is taken, since the user may have moved
     * it.
     */
    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        if (mMark == null && mGoogleMark == null) {
            ToastUtil.error(this, R.string.text_gps_add_error);
            return;
        }
        if (isAMap()) {
            mLatLng = mMark.getPosition();
        } else {
            mGoogleLatLng = mGoogleMark.getPosition();
        }
        showFenceAdd();
    }

    /**
     * Tapping the AMap marker opens the dialog at the marker's position.
     */
    @Override
    public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
        mLatLng = marker.getPosition();
        showFenceAdd();
        return super.onMarkerClick(marker);
    }

    /**
     * The position is read from mGoogleMark, the single Google marker loadDataMaps keeps on the
     * map.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        mGoogleLatLng = mGoogleMark.getPosition();
        showFenceAdd();
        return super.onMarkerClick(marker);
    }

    /**
     * The dialog is built once and reused; this activity is set as its radius watcher, so SeekBar
     * events reach onProgressChanged. For a new fence the group list is requested once here, and
     * onResult hands it to the dialog. Every call pushes the current mRadius into the dialog
     * before showing it.
     */
    private void showFenceAdd() {
        if (mFenceAdd == null) {
            mFenceAdd = new FenceAddDialog().setOpenFence(mOpenFence).setRadiusWatcher(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fenceName = mFenceAdd.fenceName();
                    String fenceRadius = mFenceAdd.fenceRadius();
                    int fenceAlarm = mFenceAdd.fenceAlarm();
                    // Confirm does nothing while the name or radius is empty or no alarm is chosen
                    // (fenceAlarm is -1), and the dialog stays open.
                    if (TextUtils.isEmpty(fenceName) || TextUtils.isEmpty(fenceRadius) || fenceAlarm == -1) {
                        return;
                    }
                    mFenceAdd.dismiss();
                    AddFenceReq mReq = new AddFenceReq();
                    mReq.setFenceName(fenceName);
                    mReq.setRadius(fenceRadius);
                    mReq.setAlarm(fenceAlarm);
                    mReq.setGroupCode(mFenceAdd.groupCode());
                    // Coordinates come from the marker at confirm time, so a move made after the
                    // dialog opened is included.
                    if (isAMap()) {
                        mReq.setLat(mMark.getPosition().latitude);
                        mReq.setLng(mMark.getPosition().longitude);
                    } else {
                        mReq.setLat(mGoogleMark.getPosition().latitude);
                        mReq.setLng(mGoogleMark.getPosition().longitude);
                    }
                    // The loading indicator stays up until onResult answers.
                    showProgressLoading(false, false);
                    // The same request goes to addFence for a new fence, or carries the id to
                    // updateFence; both answer through onResult.
                    if (TextUtils.isEmpty(mId)) {
                        Cheoa.getSession().addFence(mReq, FenceAddActivity.this);
                    } else {
                        mReq.setId(mId);
                        Cheoa.getSession().updateFence(mReq, FenceAddActivity.this);
                    }
                }
            });
            if (TextUtils.isEmpty(mId)) {
                Cheoa.getSession().listGroup(this);
            }
        }
        mFenceAdd.setRadius(mRadius);
        mFenceAdd.show(getSupportFragmentManager(), "add_fence");
    }

    /**
     * Entry point once the map is ready. For a new fence with neither GPS nor network location on,
     * shows a dialog linking to location settings and registers GPSReceiver to resume once
     * providers change. Editing skips this check because the stored position needs no location
     * fix.
     */
    @Override
    public void onMapLoaded() {
        if (!(isOpenGps()) && mOpenFence == null) {
            new ConfirmDialog().setContent(R.string.text_gps_error).setConfirmTextResId(R.string.label_go_setting).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(mIntent, 0);
                }
            }).show(getSupportFragmentManager(), "gps");
            mGpsReceiver = new GPSReceiver();
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(GPS_ACTION);
            registerReceiver(mGpsReceiver, mIntentFilter);
            return;
        }
        onEditor();
    }

    /**
     * Replaces the one draggable marker at the current centre and animates the camera to zoom 12
     * over 400 ms, with this activity as callback so onFinish runs when it ends. Removing the old
     * marker first keeps mMark or mGoogleMark pointing at the only marker drawn. In edit mode the
     * dialog opens straight away.
     */
    private void loadDataMaps() {
        if (isAMap()) {
            com.amap.api.maps.model.MarkerOptions mAMarkOptions = new com.amap.api.maps.model.MarkerOptions();
            mAMarkOptions.position(mLatLng);
            mAMarkOptions.draggable(true);
            if (mMark != null) {
                mMark.remove();
            }
            mMark = mAMap.addMarker(mAMarkOptions);

            com.amap.api.maps.CameraUpdate mAMapCameraUpdate = com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(mLatLng, 12);
            mAMap.animateCamera(mAMapCameraUpdate, 400, this);
        } else {
            com.google.android.gms.maps.model.MarkerOptions mMarkerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            mMarkerOptions.position(mGoogleLatLng);
            mMarkerOptions.draggable(true);
            // defaultMarker takes a hue in degrees, from 0 to 360.
            mMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(210));
            if (mGoogleMark != null) {
                mGoogleMark.remove();
            }
            mGoogleMark = mGoogleMap.addMarker(mMarkerOptions);

            com.google.android.gms.maps.CameraUpdate mCameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mGoogleLatLng, 12);
            mGoogleMap.animateCamera(mCameraUpdate, 400, this);
        }
        addCircle();
        if (!TextUtils.isEmpty(mId)) {
            showFenceAdd();
        }
    }

    /**
     * Runs when the camera animation completes. On AMap, if the centre projects to a pixel with
     * positive x and y, the marker is pinned to that screen point, its position read back and
     * pinned again at that position's pixel. An AMap marker placed by pixels stays fixed on screen
     * while the map moves, so onCameraChangeFinish later reads the map point under it. Each map
     * shows its own hint toast.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        if (isAMap()) {
            Projection mProjection = mAMap.getProjection();
            Point point = mProjection.toScreenLocation(mLatLng);
            if (point.x > 0
                    && point.y > 0) {
                mMark.setPositionByPixels(point.x, point.y);
                mLatLng = mMark.getPosition();
                point = mProjection.toScreenLocation(mLatLng);
                mMark.setPositionByPixels(point.x, point.y);
            }
            ToastUtil.info(FenceAddActivity.this, R.string.toast_fence_amap_add);
        } else {
            ToastUtil.info(FenceAddActivity.this, R.string.toast_fence_google_map_add);
        }
    }

    /**
     * Each map's circle is created once and afterwards only moved and resized, so repeated calls
     * from camera, drag and SeekBar events never stack circles. The fill is near-black at alpha
     * 100 of 255. It reads the centre fields and mRadius, so callers set those first.
     */
    private void addCircle() {
        if (isAMap()) {
            if (mCircle == null) {
                CircleOptions mAMapCircleOptions = new CircleOptions();
                mAMapCircleOptions.strokeColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                mAMapCircleOptions.fillColor(Color.argb(100, 1, 1, 1));
                mAMapCircleOptions.strokeWidth(4);
                mCircle = mAMap.addCircle(mAMapCircleOptions);
            }
            mCircle.setCenter(mLatLng);
            mCircle.setRadius(mRadius);
        } else {
            if (mGoogleCircle == null) {
                com.google.android.gms.maps.model.CircleOptions mGoogleCircleOptions = new com.google.android.gms.maps.model.CircleOptions();
                mGoogleCircleOptions.strokeColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                mGoogleCircleOptions.fillColor(Color.argb(100, 1, 1, 1));
                mGoogleCircleOptions.strokeWidth(4);
                mGoogleCircleOptions.center(mGoogleLatLng);
                mGoogleCircle = mGoogleMap.addCircle(mGoogleCircleOptions);
            }
            mGoogleCircle.setCenter(mGoogleLatLng);
            mGoogleCircle.setRadius(mRadius);
        }
    }

    /**
     * The AMap circle is hidden while the camera moves and is redrawn around the marker's new
     * position in onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (mCircle != null) {
            if (mCircle.isVisible()) {
                mCircle.setVisible(false);
            }
        }
    }

    /**
     * mCircle is only created on the AMap path, so on Google Maps this does nothing.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mCircle != null) {
            mCircle.setVisible(true);
            mLatLng = mMark.getPosition();
            addCircle();
        }
    }

    /**
     * Google counterpart: the circle is hidden while the marker is dragged and redrawn at the drop
     * point in onMarkerDragEnd.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        super.onMarkerDragStart(marker);
        if (mGoogleCircle != null) {
            if (mGoogleCircle.isVisible()) {
                mGoogleCircle.setVisible(false);
            }
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        super.onMarkerDragEnd(marker);
        if (mGoogleCircle != null) {
            mGoogleCircle.setVisible(true);
            mGoogleLatLng = mGoogleMark.getPosition();
            addCircle();
        }
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    private boolean isOpenGps() {
        LocationManager mManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gps = mManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = mManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * The receiver is registered only in onMapLoaded's no-provider branch, and errors from
     * unregistering are swallowed. Location updates are removed so the callback can no longer
     * reach this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGpsReceiver != null) {
            try {
                unregisterReceiver(mGpsReceiver);
            } catch (Exception e) {

            }
        }
        if (mFusedLocationProviderClient != null) {
            mFusedLocationProviderClient.removeLocationUpdates(mGoogleLocation);
        }
    }

    /**
     * A successful add or update, both sent as AddFenceReq, returns ReloadCode and closes the
     * screen. A successful group list fills the dialog's group choices. Any failure shows the
     * server message and leaves the screen open.
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (request instanceof AddFenceReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (response instanceof ListGroupResp) {
                List<OpenGroup> datas = ((ListGroupResp) response).getData();
                mFenceAdd.setGroups(datas);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    /**
     * Every AMap fix delivered recentres the marker, camera and circle.
     */
    @Override
    public void onLocationChange(AMapLocation mLocation) {
        mLatLng = new com.amap.api.maps.model.LatLng(mLocation.getLatitude(), mLocation.getLongitude());
        loadDataMaps();
    }

    /**
     * Only error code 12 is handled, with a dialog that opens this app's settings page; other
     * codes are ignored.
     */
    @Override
    public void onLocationError(AMapLocation mLocation) {
        int code = mLocation.getErrorCode();
        if (code == 12) {
            new ConfirmDialog().setContent(R.string.text_gps_permission_error).setConfirmTextResId(R.string.label_go_setting).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    mIntent.setData(Uri.parse("package:" + getPackageName()));
                    // The settings screen opens only when some activity resolves the Intent, so
                    // startActivity is not called with nothing to handle it.
                    if (!isIntentAvailable(mIntent)) {
                        return;
                    }
                    startActivity(mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }).show(getSupportFragmentManager(), "location");
        }
    }

    /**
     * True when at least one activity matches the Intent under MATCH_DEFAULT_ONLY.
     */
    private boolean isIntentAvailable(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * A cached last location is used directly. When there is none, a high-accuracy request for at
     * most 10 updates is started on the main looper, with a loading indicator and a long toast
     * shown until mGoogleLocation gets a fix.
     */
    @Override
    public void onSuccess(Location mLocation) {
        if (mLocation != null) {
            mGoogleLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            loadDataMaps();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationRequest mLocationRequest = LocationRequest.create();
                mLocationRequest.setInterval(100);
                mLocationRequest.setFastestInterval(5000);
                mLocationRequest.setNumUpdates(10);
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                showProgressLoading(false, false);
                ToastUtil.info(FenceAddActivity.this, R.string.toast_location_ing, Toast.LENGTH_LONG);
                mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mGoogleLocation, getMainLooper());
            }
        }
    }

    /**
     * Only the first fix is used, and only when no centre is set yet, so it never moves a position
     * already chosen by search. Updates are removed after any non-null fix, ending the request
     * early.
     */
    private LocationCallback mGoogleLocation = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            Location mLocation = locationResult.getLastLocation();
            if (mLocation != null) {
                if (mGoogleLatLng == null) {
                    mGoogleLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                    loadDataMaps();
                    dismissProgress();
                }
                if (mFusedLocationProviderClient != null) {
                    mFusedLocationProviderClient.removeLocationUpdates(mGoogleLocation);
                }
            }
        }
    };

    /**
     * Back closes the fence dialog first if it is showing; a second Back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mFenceAdd != null) {
            if (mFenceAdd.isShow()) {
                mFenceAdd.dismiss();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Driven by the dialog's SeekBar. The progress value becomes the radius in metres, so progress
     * 500 draws a 500 m circle around the marker's current position. mRadius is also kept so the
     * next showFenceAdd seeds the dialog with it.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        mRadius = progress;
        if (isAMap()) {
            mLatLng = mMark.getPosition();
        } else {
            mGoogleLatLng = mGoogleMark.getPosition();
        }
        addCircle();
    }

    /**
     * Resumes onEditor when providers change and at least one is on while no centre has been
     * found; broadcasts after a position exists do nothing.
     */
    class GPSReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (GPS_ACTION.equals(intent.getAction())) {
                if (isOpenGps() && mLatLng == null && mGoogleLatLng == null) {
                    onEditor();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Each change with non-blank trimmed text starts an async AMap input-tips query with an empty
     * city string, and results arrive in onGetInputtips. Blank text clears the list at once.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String keyword = charSequence.toString().trim();

        if (TextUtils.isEmpty(keyword)) {
            mAdapter.clear();
            return;
        }
        InputtipsQuery inputtipsQuery = new InputtipsQuery(keyword, "");
        Inputtips mInputTips = new Inputtips(FenceAddActivity.this, inputtipsQuery);
        mInputTips.setInputtipsListener(this);
        mInputTips.requestInputtipsAsyn();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * The box is checked again because the answer arrives later; if it was cleared meanwhile, the
     * results are dropped so old tips do not reappear.
     */
    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        if (TextUtils.isEmpty(mSearch.getText().toString().trim())) {
            mAdapter.clear();
        } else {
            mAdapter.setNewData(list);
        }
    }

    /**
     * A tip without a coordinate cannot place a fence and shows an error. Otherwise the list is
     * cleared, the keyboard hidden and the tip's point becomes the new centre.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Tip mTip = mAdapter.getItem(i);
        if (mTip == null) {
            ToastUtil.error(this, R.string.toast_fence_add_location_error);
            return;
        }
        LatLonPoint mLatLonPoint = mTip.getPoint();
        if (mLatLonPoint == null) {
            ToastUtil.error(this, R.string.toast_fence_add_location_error);
            return;
        }
        mAdapter.clear();
        KeyboardUtils.hideSoftInput(mSearch);
        // The suggestions come from the AMap search service; the position is set for whichever
        // map is in use.
        if (isAMap()) {
            mLatLng = new com.amap.api.maps.model.LatLng(mLatLonPoint.getLatitude(), mLatLonPoint.getLongitude());
        } else {
            mGoogleLatLng = new LatLng(mLatLonPoint.getLatitude(), mLatLonPoint.getLongitude());
        }
        loadDataMaps();
    }
}
