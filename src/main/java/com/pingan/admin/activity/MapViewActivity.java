/*
 * Base of the screens drawn on a map. onInitView creates one map view only, AMap's TextureMapView
 * or Google's MapView, and registers this activity as the listener for that provider. The AMap
 * object is available right away, while mGoogleMap stays null until onMapReady. The activity
 * lifecycle callbacks forward to whichever view exists, as both map SDKs need. Every map listener
 * is an empty default, so subclasses override only the ones they use.
 */
package com.pingan.admin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.pingan.admin.R;
import com.pingan.admin.fragment.MapManagerFragment;
import com.work.util.SharedUtils;

/**
 * Base of the screens drawn on a map. The map is AMap unless the saved "default_maps" setting
 * chose Google; it is put at the bottom of the layout's map_layout (mContainer), and addView puts
 * more views over it. Subclasses override the listener methods they need; onMapLoaded runs once
 * the map can be drawn on.
 */
public abstract class MapViewActivity extends BaseActivity implements AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, AMap.CancelableCallback,
        OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMarkerDragListener, GoogleMap.CancelableCallback {

    /**
     * The layout's map_layout frame: the map at index 0, with overlays added above it.
     */
    protected FrameLayout mContainer;
    /**
     * Set in onInitView only when AMap is active; null on Google screens.
     */
    protected AMap mAMap;
    /**
     * Null until onMapReady, so callers check it before using it.
     */
    protected GoogleMap mGoogleMap;
    private TextureMapView mMapView;
    private MapView mGoogleMapView;
    private boolean isAMap;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mContainer = findViewById(R.id.map_layout);
        // AMap is chosen unless the saved setting is false.
        isAMap = SharedUtils.getBoolean(MapManagerFragment.DEFAULT_AMAP, true);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (isAMap) {
            mMapView = new TextureMapView(this);
            // The map view is created without saved state.
            mMapView.onCreate(null);
            // Index 0 keeps the map under the views the layout already holds and under those added
            // later.
            mContainer.addView(mMapView, 0, params);
            // AMap hands back its map object at once, so its listeners are set here, whereas
            // Google's are set in onMapReady.
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.setOnMapLoadedListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnCameraChangeListener(this);
        } else {
            mGoogleMapView = new MapView(this);
            mGoogleMapView.onCreate(null);
            mContainer.addView(mGoogleMapView, 0, params);
            // The Google map arrives later through onMapReady, which then sets its listeners and
            // load callback.
            mGoogleMapView.getMapAsync(this);
        }
    }

    /**
     * Puts a view over the map.
     */
    public void addView(View view) {
        // Added last, so the view sits on top of the map and of earlier overlays.
        mContainer.addView(view);
    }

    /**
     * True when the screen shows AMap, false for Google Maps.
     */
    public boolean isAMap() {
        return isAMap;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.setOnMapLoadedCallback(this);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMarkerDragListener(this);
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
        // Returning false leaves the click to the map's default handling.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    /**
     * End of a camera animation started with this screen as its callback.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onResume() {
        // Exactly one of the two views is non-null, so each callback reaches only the active map.
        super.onResume();
        if (mMapView != null) mMapView.onResume();
        if (mGoogleMapView != null) mGoogleMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) mMapView.onPause();
        if (mGoogleMapView != null) mGoogleMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) mMapView.onSaveInstanceState(outState);
        if (mGoogleMapView != null) mGoogleMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) mMapView.onLowMemory();
        if (mGoogleMapView != null) mGoogleMapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the activity's own onDestroy.
        if (mMapView != null) mMapView.onDestroy();
        if (mGoogleMapView != null) mGoogleMapView.onDestroy();
    }
}
