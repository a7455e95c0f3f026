// Stand-in for AMap (com.amap.api.maps): the map object. AMap's served 3D map renders only through
// native libraries the host can't load, so this map keeps its markers, lines, circles, camera and
// listeners as plain objects, draws them simply and calls the listeners as the real map does
// (see README).
package com.amap.api.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map of a {@link MapView}. Overlays may be added from any thread; listeners are called on
 * the main thread after the change that causes them: onMapLoaded once the view has been created
 * and laid out, onCameraChange/onCameraChangeFinish after every camera move (moveCamera, the end
 * of animateCamera, a pan by touch), onMarkerClick when a marker is tapped.
 */
public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    /** AMap's first camera: Tian'anmen, Beijing, zoom 10. */
    static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private static final long DEFAULT_ANIMATION_MS = 250;

    public interface OnMarkerClickListener {
        /** @return true when the click is handled; false also shows the marker's info window */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mView;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new CopyOnWriteArrayList<>();
    private final List<Polyline> mPolylines = new CopyOnWriteArrayList<>();
    private final List<Circle> mCircles = new CopyOnWriteArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final Runnable mRedraw = new Runnable() {
        @Override
        public void run() {
            mView.postInvalidate();
        }
    };
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private volatile CameraPosition mCamera;
    private volatile int mMapType = MAP_TYPE_NORMAL;
    private volatile boolean mTrafficEnabled;
    private volatile OnMarkerClickListener mOnMarkerClickListener;
    private volatile OnMapLoadedListener mOnMapLoadedListener;
    private volatile OnCameraChangeListener mOnCameraChangeListener;
    private boolean mLoaded;
    private Runnable mPendingAnimation;
    private CancelableCallback mPendingCallback;

    private MyLocationStyle mMyLocationStyle = new MyLocationStyle();
    private boolean mMyLocationEnabled;
    private boolean mLocated;
    private volatile Location mMyLocation;
    private LocationListener mLocationListener;

    AMap(MapView view, CameraPosition camera) {
        mView = view;
        mCamera = clamp(camera != null ? camera : DEFAULT_CAMERA);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** @param type {@link #MAP_TYPE_NORMAL}, {@link #MAP_TYPE_SATELLITE} or {@link #MAP_TYPE_NIGHT} */
    public void setMapType(int type) {
        mMapType = type;
        mRedraw.run();
    }

    public void setTrafficEnabled(boolean enabled) {
        // The flag is stored but draw never reads it, so no traffic layer appears here, unlike
        // AMap, which overlays live traffic on the roads.
        mTrafficEnabled = enabled;
        mRedraw.run();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /** @return the projection for the current camera and view size */
    public Projection getProjection() {
        return new Projection(mCamera, width(), height());
    }

    /** @return metres per screen pixel at the camera target */
    public float getScalePerPixel() {
        return (float) metersPerPixel(mCamera.target.latitude);
    }

    /** Moves the camera at once; the camera listener hears of it. Cancels a running animation. */
    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(update.apply(mCamera, width(), height()));
        notifyCamera(true);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    /**
     * Moves the camera over {@code durationMs}; then the camera listener hears of it and the
     * callback's onFinish is called. A later camera change cancels it (onCancel).
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        cancelAnimation();
        final CameraPosition target = update.apply(mCamera, width(), height());
        final CancelableCallback finishing = callback;
        mPendingCallback = callback;
        // The camera jumps to the target in one step once the delay ends, and the listener hears
        // only that final position, unlike AMap, which moves the camera gradually and reports the
        // positions in between.
        mPendingAnimation = new Runnable() {
            @Override
            public void run() {
                mPendingAnimation = null;
                mPendingCallback = null;
                setCamera(target);
                OnCameraChangeListener listener = mOnCameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(mCamera);
                    listener.onCameraChangeFinish(mCamera);
                }
                if (finishing != null) finishing.onFinish();
            }
        };
        mMain.postDelayed(mPendingAnimation, Math.max(0, durationMs));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, mMarkers, mRedraw, options);
        mRedraw.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(mPolylines, mRedraw, options);
        mRedraw.run();
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(mCircles, mRedraw, options);
        mRedraw.run();
        return circle;
    }

    /** Removes every marker, line and circle. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mCircles.clear();
        mRedraw.run();
    }

    /** @return every marker on the map, bottom first (stand-in accessor) */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    /** @return every line on the map (stand-in accessor) */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(mPolylines);
    }

    /** @return every circle on the map (stand-in accessor) */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(mCircles);
    }

    /**
     * {@link MyLocationStyle#LOCATION_TYPE_LOCATE} moves the camera to the next known location
     * once.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
        // Only LOCATION_TYPE_LOCATE moves the camera here, and only once; follow types only draw
        // the dot in this stub, unlike AMap, where follow types keep moving the camera to the
        // device on each fix.
        if (style.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
            mLocated = false;
            Location location = mMyLocation;
            if (mMyLocationEnabled && location != null) {
                onMyLocation(location);
            }
        }
        mRedraw.run();
    }

    /**
     * Shows the device location, read from Android's LocationManager (last known fix, then
     * updates), when the app holds a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled) {
            return;
        }
        mMyLocationEnabled = enabled;
        if (enabled) {
            startLocationUpdates();
        } else {
            stopLocationUpdates();
        }
        mRedraw.run();
    }

    /** @return the last device location the map knows, or null */
    public Location getMyLocation() {
        return mMyLocation;
    }

    // ---- used by MapView ----

    /** The view has been created and laid out: onMapLoaded, once. */
    void postLoaded() {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mLoaded) return;
                mLoaded = true;
                OnMapLoadedListener listener = mOnMapLoadedListener;
                if (listener != null) listener.onMapLoaded();
            }
        });
    }

    void restoreCamera(CameraPosition camera) {
        setCamera(camera);
    }

    /** Moves the map with a finger drag of (dx, dy) pixels. */
    void panBy(float dx, float dy) {
        cancelAnimation();
        Projection projection = getProjection();
        LatLng target = projection.fromScreenLocation(new Point(Math.round(width() / 2f - dx),
                Math.round(height() / 2f - dy)));
        setCamera(new CameraPosition(target, mCamera.zoom, mCamera.tilt, mCamera.bearing));
        notifyCamera(false);
    }

    /** The drag has ended. */
    void finishPan() {
        final CameraPosition camera = mCamera;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = mOnCameraChangeListener;
                if (listener != null) listener.onCameraChangeFinish(camera);
            }
        });
    }

    /**
     * A tap at the pixel: the topmost visible marker under it is clicked; a tap beside every
     * marker closes the info windows.
     */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        List<Marker> markers = new ArrayList<>(mMarkers);
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            RectF rect = iconRect(marker, projection);
            if (marker.isVisible() && rect != null && rect.contains(x, y)) {
                OnMarkerClickListener listener = mOnMarkerClickListener;
                boolean handled = listener != null && listener.onMarkerClick(marker);
                if (!handled && !marker.isRemoved()
                        && (!TextUtils.isEmpty(marker.getTitle()) || !TextUtils.isEmpty(marker.getSnippet()))) {
                    hideInfoWindows();
                    marker.showInfoWindow();
                }
                return;
            }
        }
        hideInfoWindows();
    }

    void destroy() {
        stopLocationUpdates();
        cancelAnimation();
        mMain.removeCallbacksAndMessages(null);
    }

    /** Draws the map: background, circles, lines, device location, markers, info windows. */
    void draw(Canvas canvas, int width, int height) {
        Projection projection = new Projection(mCamera, width, height);
        int type = mMapType;
        // Each map type is one flat colour here, unlike AMap, which draws served map tiles, with
        // satellite imagery for MAP_TYPE_SATELLITE.
        canvas.drawColor(type == MAP_TYPE_NIGHT ? Color.rgb(31, 39, 51)
                : type == MAP_TYPE_SATELLITE ? Color.rgb(60, 74, 58) : Color.rgb(245, 243, 238));
        // Tile edges as a faint grid, so camera moves show.
        Paint paint = mPaint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(type == MAP_TYPE_NORMAL ? Color.rgb(225, 222, 214) : Color.argb(60, 255, 255, 255));
        double originX = Projection.worldX(mCamera.target.longitude, mCamera.zoom) - width / 2.0;
        double originY = Projection.worldY(mCamera.target.latitude, mCamera.zoom) - height / 2.0;
        for (double x = -(originX % Projection.TILE); x < width; x += Projection.TILE) {
            canvas.drawLine((float) x, 0, (float) x, height, paint);
        }
        for (double y = -(originY % Projection.TILE); y < height; y += Projection.TILE) {
            canvas.drawLine(0, (float) y, width, (float) y, paint);
        }
        for (Circle circle : mCircles) {
            if (circle.isVisible() && circle.getCenter() != null) {
                Point c = projection.toScreenLocation(circle.getCenter());
                float r = (float) (circle.getRadius() / metersPerPixel(circle.getCenter().latitude));
                drawCircle(canvas, c, r, circle.getFillColor(), circle.getStrokeColor(), circle.getStrokeWidth());
            }
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : mPolylines) {
            List<LatLng> points = polyline.getPoints();
            if (points.size() < 2) continue;
            paint.setStrokeWidth(polyline.getWidth());
            Point from = projection.toScreenLocation(points.get(0));
            for (int i = 1; i < points.size(); i++) {
                Point to = projection.toScreenLocation(points.get(i));
                paint.setColor(polyline.getSegmentColor(i - 1));
                canvas.drawLine(from.x, from.y, to.x, to.y, paint);
                from = to;
            }
        }
        Location location = mMyLocation;
        if (mMyLocationEnabled && location != null) {
            // The Android fix is drawn in its own WGS-84 coordinates, unlike AMap, whose location
            // layer uses GCJ-02 coordinates for places in mainland China.
            Point c = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            float r = (float) (location.getAccuracy() / metersPerPixel(location.getLatitude()));
            drawCircle(canvas, c, r, mMyLocationStyle.getRadiusFillColor(), mMyLocationStyle.getStrokeColor(), 2);
            drawCircle(canvas, c, 9, Color.rgb(3, 145, 255), Color.WHITE, 3);
        }
        for (Marker marker : mMarkers) {
            RectF rect = iconRect(marker, projection);
            if (!marker.isVisible() || rect == null) continue;
            paint.reset();
            paint.setAlpha(Math.round(255 * Math.max(0, Math.min(1, marker.getAlpha()))));
            canvas.drawBitmap(icon(marker).getBitmap(), rect.left, rect.top, paint);
        }
        for (Marker marker : mMarkers) {
            RectF rect = iconRect(marker, projection);
            if (marker.isVisible() && marker.isInfoWindowShown() && rect != null) {
                drawInfoWindow(canvas, marker, rect);
            }
        }
    }

    // ---- internals ----

    private void drawCircle(Canvas canvas, Point c, float r, int fill, int stroke, float strokeWidth) {
        Paint paint = mPaint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        canvas.drawCircle(c.x, c.y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(stroke);
        canvas.drawCircle(c.x, c.y, r, paint);
    }

    private void drawInfoWindow(Canvas canvas, Marker marker, RectF iconRect) {
        List<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(marker.getTitle())) Collections.addAll(lines, marker.getTitle().split("\n"));
        if (!TextUtils.isEmpty(marker.getSnippet())) Collections.addAll(lines, marker.getSnippet().split("\n"));
        if (lines.isEmpty()) return;
        float density = mView.getResources().getDisplayMetrics().density;
        Paint paint = mPaint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(13 * density);
        float lineHeight = paint.getFontSpacing();
        float pad = 8 * density;
        float textWidth = 0;
        for (String line : lines) textWidth = Math.max(textWidth, paint.measureText(line));
        float boxWidth = textWidth + 2 * pad;
        float boxHeight = lineHeight * lines.size() + 2 * pad;
        RectF box = new RectF(iconRect.centerX() - boxWidth / 2, iconRect.top - boxHeight - 4 * density,
                iconRect.centerX() + boxWidth / 2, iconRect.top - 4 * density);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, 4 * density, 4 * density, paint);
        paint.setColor(Color.rgb(51, 51, 51));
        float baseline = box.top + pad - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, box.left + pad, baseline, paint);
            baseline += lineHeight;
        }
    }

    private static BitmapDescriptor icon(Marker marker) {
        BitmapDescriptor icon = marker.getIcon();
        return icon != null && icon.getBitmap() != null ? icon : BitmapDescriptorFactory.defaultMarker();
    }

    /** @return the pixels the marker's icon covers, or null when it has no position */
    private static RectF iconRect(Marker marker, Projection projection) {
        Point p = marker.getPinnedPixel();
        if (p == null) {
            LatLng position = marker.getPosition();
            if (position == null) return null;
            p = projection.toScreenLocation(position);
        }
        Bitmap bitmap = icon(marker).getBitmap();
        float left = p.x - marker.getAnchorU() * bitmap.getWidth();
        float top = p.y - marker.getAnchorV() * bitmap.getHeight();
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    private void hideInfoWindows() {
        for (Marker marker : mMarkers) {
            if (marker.isInfoWindowShown()) marker.hideInfoWindow();
        }
    }

    private double metersPerPixel(double latitude) {
        return 2 * Math.PI * 6378137 * Math.cos(Math.toRadians(latitude)) / (Projection.TILE * Math.pow(2, mCamera.zoom));
    }

    private static CameraPosition clamp(CameraPosition camera) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, camera.zoom));
        return zoom == camera.zoom ? camera : new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing);
    }

    private void setCamera(CameraPosition camera) {
        mCamera = clamp(camera);
        mRedraw.run();
    }

    private void notifyCamera(final boolean finish) {
        final CameraPosition camera = mCamera;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = mOnCameraChangeListener;
                if (listener == null) return;
                listener.onCameraChange(camera);
                if (finish) listener.onCameraChangeFinish(camera);
            }
        });
    }

    private void cancelAnimation() {
        if (mPendingAnimation != null) {
            mMain.removeCallbacks(mPendingAnimation);
            mPendingAnimation = null;
            final CancelableCallback callback = mPendingCallback;
            mPendingCallback = null;
            if (callback != null) {
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel();
                    }
                });
            }
        }
    }

    private int width() {
        int width = mView.getWidth();
        return width > 0 ? width : mView.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        int height = mView.getHeight();
        return height > 0 ? height : mView.getResources().getDisplayMetrics().heightPixels;
    }

    private boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void startLocationUpdates() {
        Context context = mView.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !hasLocationPermission(context)) {
            return;
        }
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            }
            if (best != null) onMyLocation(best);
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onMyLocation(location);
                }
            };
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, 2000, 0, mLocationListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException ignored) {
            // Permission withdrawn meanwhile: the layer shows nothing.
        }
    }

    private void stopLocationUpdates() {
        if (mLocationListener != null) {
            LocationManager manager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) manager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
    }

    private void onMyLocation(Location location) {
        mMyLocation = location;
        if (!mLocated && mMyLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
            mLocated = true;
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        mRedraw.run();
    }
}
