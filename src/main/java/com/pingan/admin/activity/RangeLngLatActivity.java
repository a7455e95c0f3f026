/*
 * Loads one vehicle's track for a chosen date and clock range and draws it on either an AMap or a
 * Google map, along with four summary figures (maximum speed, travel time, average speed and
 * distance), stop and fuel markers, and a car icon that can replay the route. The map-loaded
 * callback triggers requestLngLats, which clears the map and sends one of three requests with this
 * activity as the callback. onResult keeps the range data in mRange, fills in the figures and
 * hands drawing to addVehicleLngLats or addVehicleGoogleLngLats, depending on isAMap. The play
 * button's view tag holds the playback state: 0 means idle and 1 means playing. The overlay's move
 * callback updates the car's info window and resets that state. Sharing asks for a number of
 * hours, requests a share token and needs mRange to be loaded first.
 */
package com.pingan.admin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RoundCap;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.dialog.CalendarDialog;
import com.pingan.admin.dialog.EditorDialog;
import com.pingan.admin.factory.PopMenuHelper;
import com.pingan.admin.factory.ShareWxFactory;
import com.pingan.admin.factory.google.MoveMarkOverlayGoogle;
import com.pingan.admin.utils.DateUtil;
import com.pingan.admin.view.ShadowDrawable;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetRangeLngLatsReq;
import com.work.api.open.model.GetRangeLngLatsResp;
import com.work.api.open.model.GetShareTokenReq;
import com.work.api.open.model.GetShareTokenResp;
import com.work.api.open.model.GetTravelTrackReq;
import com.work.api.open.model.client.OpenLngLat;
import com.work.api.open.model.client.OpenRange;
import com.work.api.open.model.client.OpenShare;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 行驶特征
 */
public class RangeLngLatActivity extends MapViewActivity implements View.OnClickListener, MovingPointOverlay.MoveListener {

    /**
     * Intent extra keys. launcherRangeLngLat writes them and requestLngLats reads them back. The
     * vehicle id uses the class's simple name as its key instead.
     */
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String MOCK_DATA = "mockData";
    private TextView mPlayBack;
    private TextView mMaxSpeed;
    private TextView mRunTime;
    private TextView mAvgSpeed;
    private TextView mRunMileage;
    private View mRangeDateLayout;
    private TextView mRangeSTime;
    private TextView mRangeETime;
    private TextView mRangeDate;
    /**
     * Dates from DateUtil.getYYYY_MM_DD. Each request joins one of them with the clock text, a
     * space and ":00".
     */
    private String mStartDate, mEndDate;
    /**
     * Marker icons, decoded and resized once in onInitValue and reused for every draw.
     */
    private Bitmap mStartMap, mEndMap, mStopMap, mAddVolume, mReduceVolume;

    /**
     * AMap playback overlay for the current track. onResult destroys it before a new track is
     * drawn, and onDestroy destroys it when the activity is torn down.
     */
    private MovingPointOverlay mMovePointOverlay;
    /**
     * Google counterpart of mMovePointOverlay, with the same lifecycle.
     */
    private MoveMarkOverlayGoogle mMoveMarkOverlayGoogle;
    private com.amap.api.maps.model.Marker mMoveCar;
    private Marker mGoogleMoveCar;
    /**
     * Hour and minute pickers, built the first time each is opened and then reused.
     */
    private TimePickerView mSTimePicker, mETimePicker;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mMaxSpeed = findViewById(R.id.max_speed);
        mRunTime = findViewById(R.id.run_time);
        mAvgSpeed = findViewById(R.id.avg_speed);
        mRunMileage = findViewById(R.id.run_mileage);
        mPlayBack = findViewById(R.id.play_back);
        mRangeDateLayout = findViewById(R.id.range_date_layout);
        mRangeSTime = findViewById(R.id.s_time);
        mRangeETime = findViewById(R.id.e_time);
        mRangeDate = findViewById(R.id.date);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The tag must be an Integer before any click, because onClick casts getTag() straight to
        // int.
        mPlayBack.setTag(0);
        mPlayBack.setOnClickListener(this);
        mRangeDateLayout.setOnClickListener(this);
        mRangeDate.setOnClickListener(this);
        mRangeSTime.setOnClickListener(this);
        mRangeETime.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        // Start and end icons become 20 by 30 dp. The stop and fuel icons below become 30 by 30
        // dp.
        mStartMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_start);
        mStartMap = scaleBitmap(mStartMap, 20);

        mEndMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_end);
        mEndMap = scaleBitmap(mEndMap, 20);

        mStopMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_stop);
        mStopMap = scaleBitmap(mStopMap, 30);

        mAddVolume = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_add_volume);
        mAddVolume = scaleBitmap(mAddVolume, 30);

        mReduceVolume = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_reduce_volume);
        mReduceVolume = scaleBitmap(mReduceVolume, 30);
        // The car gets its own 18 by 32 dp scale, since scaleBitmap always fixes the height at 30
        // dp. The factors are target pixels over source pixels. For example, a 54 px target on a
        // 108 px wide icon gives sx 0.5.
        Bitmap moveCar = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car_blue);
        float W = SizeUtils.dp2px(this, 18);
        float H = SizeUtils.dp2px(this, 32);
        float sx = W / moveCar.getWidth();
        float sy = H / moveCar.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        mCar = Bitmap.createBitmap(moveCar, 0, 0, moveCar.getWidth(), moveCar.getHeight(), matrix, true);
        playBackShadow(R.color.defaultColorPrimary);
        // Start and end default to the same day, so the first request covers a single day between
        // the two clock texts.
        mStartDate = mEndDate = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        mRangeDate.setText(getString(R.string.text_range_lng_lat_date, mStartDate, mEndDate));
        // Shows placeholders until the first response fills in real figures.
        initSubTitle();
    }


    /**
     * Rebuilds the play button's rounded shadow background in the given colour. switchBack calls
     * it on every state change.
     */
    private void playBackShadow(int resColor) {
        ShadowDrawable shadow = new ShadowDrawable.Builder()
                .setShape(2)
                .setBgColor(ContextCompat.getColor(this, resColor))
                .setShapeRadius(SizeUtils.dp2px(this, 8))
                .setShadowColor(ContextCompat.getColor(this, R.color.color_992979FF))
                .setShadowRadius(SizeUtils.dp2px(this, 2))
                .setOffsetX(SizeUtils.dp2px(this, 1))
                .setOffsetY(SizeUtils.dp2px(this, 1))
                .builder();
        ShadowDrawable.setShadowDrawable(mPlayBack, shadow);
    }

    /**
     * Scales the bitmap to width dp by a fixed 30 dp. Each axis has its own factor, so the aspect
     * ratio can change. The result is a new, filtered bitmap.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width) {
        float W = SizeUtils.dp2px(this, width);
        float H = SizeUtils.dp2px(this, 30);
        float sx = W / bitmap.getWidth();
        float sy = H / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Puts the shared placeholder text into each of the four figure labels. It passes the full
     * string, the placeholder part and a colour to StringUtils.getTextHeight, just as onResult
     * does with real values.
     */
    private void initSubTitle() {
        String nan = getString(R.string.text_nan);
        mMaxSpeed.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_max_speed, nan), nan, ContextCompat.getColor(this, R.color.color_333333)));
        mRunTime.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_travel_time, nan), nan, ContextCompat.getColor(this, R.color.color_333333)));
        mAvgSpeed.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_avg_speed, nan), nan, ContextCompat.getColor(this, R.color.color_333333)));
        mRunMileage.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_travel, nan), nan, ContextCompat.getColor(this, R.color.color_333333)));
    }

    @Override
    public void onMapLoaded() {
        // Waiting for the map to load means the drawing done after the response always has a ready
        // map.
        super.onMapLoaded();
        requestLngLats();
    }

    private void requestLngLats() {
        // Hidden until a new track with at least one point has been drawn, which shows the button
        // again.
        mPlayBack.setVisibility(View.GONE);
        // Removes the previous polylines and markers, including the old car marker. The old
        // playback overlays are destroyed later, in onResult.
        if (isAMap()) mAMap.clear();
        else mGoogleMap.clear();
        // Resets the figures so stale values don't stay on screen while the request runs.
        initSubTitle();
        double lat = getIntent().getDoubleExtra(LAT, 0.0);
        double lng = getIntent().getDoubleExtra(LNG, 0.0);
        String vehicleId = getIntent().getStringExtra(RangeLngLatActivity.class.getSimpleName());
        showProgressLoading(false, false);
        // The mock flag wins. Otherwise, a non-zero lat and a non-zero lng select the range
        // request. If either one is 0.0, the travel-track request with only the id and map type is
        // sent. The coordinates only choose the branch and are never sent.
        if (getIntent().getBooleanExtra(MOCK_DATA, false)) {
            // The mock request is sent without a vehicle id.
            Cheoa.getSession().mockGetRangeLngLats(getRangeLngLatsReq(null), this);
        } else if (lat != 0.0 && lng != 0.0) {
            Cheoa.getSession().getRangeLngLats(getRangeLngLatsReq(vehicleId), this);
        } else {
            GetTravelTrackReq travelTrackReq = new GetTravelTrackReq();
            travelTrackReq.setId(vehicleId);
            travelTrackReq.setType(isAMap() ? "amap" : "google");
            Cheoa.getSession().getTravelTrack(travelTrackReq, this);
        }
    }

    /**
     * Both times are built as date, a space, then the clock text plus ":00", so a clock text of
     * 08:30 becomes 08:30:00. The type string tells the server which map is in use.
     */
    private GetRangeLngLatsReq getRangeLngLatsReq(String vehicleId) {
        GetRangeLngLatsReq lngLatsReq = new GetRangeLngLatsReq();
        lngLatsReq.setVehicleId(vehicleId);
        String startClock = mRangeSTime.getText().toString() + ":00";
        String endClock = mRangeETime.getText().toString() + ":00";
        lngLatsReq.setStartTime(mStartDate + " " + startClock);
        lngLatsReq.setEndTime(mEndDate + " " + endClock);
        lngLatsReq.setType(isAMap() ? "amap" : "google");
        return lngLatsReq;
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_rangelnglat;
    }

    @Override
    public View onCustomTitleRight(TextView titleRight) {
        // Title-bar icon that opens the menu, padded 15 dp on the left and 10 dp top and bottom.
        ImageView imageView = new ImageView(this);
        imageView.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    private PopMenuHelper mMenu;

    @Override
    public void onRightClickListener(View mTitleRight) {
        super.onRightClickListener(mTitleRight);
        // The menu and its listener are built on the first tap only. Later taps just show the same
        // menu again.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.rangelnglat, mTitleRight, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.share_location:  // 分享路线
                            // The share dialog is also created once and shown again on later
                            // picks, so its confirm listener is attached only once.
                            if (mShareLocation == null) {
                                mShareLocation = new EditorDialog()
                                        .setTitleResId(R.string.text_map_share_location)
                                        .setEditorHintResId(R.string.hint_map_share_location)
                                        .setOnConfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The entered value is a number of hours from now
                                                // until the share link ends.
                                                String time = mShareLocation.value();
                                                if (TextUtils.isEmpty(time)) {
                                                    ToastUtil.error(RangeLngLatActivity.this, R.string.toast_map_share_location);
                                                    return;
                                                }
                                                // The dialog closes before parsing, so an unparsable
                                                // value shows the toast with the dialog already
                                                // gone.
                                                mShareLocation.dismiss();
                                                // The entered number is read as hours and turned
                                                // into milliseconds, so 2 gives 2 * 60 * 60 * 1000 =
                                                // 7,200,000 ms. A value that is not an integer gets
                                                // the same toast as an empty one.
                                                long interval;
                                                try {
                                                    interval = Long.parseLong(time) * 60 * 60 * 1000;
                                                } catch (NumberFormatException e) {
                                                    ToastUtil.error(RangeLngLatActivity.this, R.string.toast_map_share_location);
                                                    return;
                                                }
                                                // The end time is the current time plus the entered
                                                // hours, formatted with DateUtil before it is sent.
                                                long endTime = System.currentTimeMillis() + interval;
                                                String endTimeStr = DateUtil.getYYYY_MM_dd_HH_mm_ss(new Date(endTime));
                                                GetShareTokenReq req = new GetShareTokenReq();
                                                req.setEndTime(endTimeStr);
                                                // Uses the same intent key as requestLngLats, so the
                                                // share covers the same vehicle.
                                                req.setVehicleId(getIntent().getStringExtra(RangeLngLatActivity.class.getSimpleName()));
                                                // Clock texts and dates are read as shown on screen.
                                                // If they were changed but not confirmed, the share
                                                // uses the new values while the map still shows the
                                                // old track.
                                                String startClock = mRangeSTime.getText().toString() + ":00";
                                                String endClock = mRangeETime.getText().toString() + ":00";
                                                req.setFromTime(mStartDate + " " + startClock);
                                                req.setToTime(mEndDate + " " + endClock);
                                                showProgressLoading();
                                                // The reply comes back to onResult as a
                                                // GetShareTokenResp.
                                                Cheoa.getSession().getShareRangeToken(req, RangeLngLatActivity.this);
                                            }
                                        });
                            }
                            mShareLocation.show(getSupportFragmentManager(), "share_location");
                            break;
                        case R.id.time:
                            // Opens the date panel. The confirm button then closes it and requests
                            // the track again.
                            mRangeDateLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Returning false reports the menu click as not consumed.
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    /**
     * Lazily built share dialog, kept so its entered text survives between openings.
     */
    private EditorDialog mShareLocation;
    /**
     * Car icon scaled in onInitValue and used by both map types.
     */
    private Bitmap mCar;
    /**
     * The last successfully loaded range. It is read by the drawing methods, by move() and by the
     * share reply.
     */
    private OpenRange mRange;

    /**
     * 在高德地图上绘制轨迹、停车与油量标记以及回放车辆
     */
    private void addVehicleLngLats(int distance) {
        // Collects every point so the camera can fit the whole track.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        PolylineOptions polylineOptions = new PolylineOptions();
        // One colour per point, in the same order as the polyline points, as the gradient needs.
        List<Integer> list = new ArrayList<>();
        polylineOptions.useGradient(true);
        polylineOptions.width(SizeUtils.dp2px(this, 8));
        OpenLngLat position = null, end = null;
        for (OpenLngLat lngLat : mRange.getLngLats()) {
            double lat = lngLat.getLat();
            double lng = lngLat.getLng();
            LatLng pointTemp = new LatLng(lat, lng);
            polylineOptions.add(pointTemp);
            int speed = lngLat.getSpeed();
            int stopType = lngLat.getStopType();
            // Speed buckets: above 60, 41 to 60, 21 to 40, and 20 or below. A point at speed 45
            // therefore gets color_66FF66.
            if (speed > 60) {
                list.add(ContextCompat.getColor(this, R.color.color_0033FF));
            } else if (speed > 40) {
                list.add(ContextCompat.getColor(this, R.color.color_66FF66));
            } else if (speed > 20) {
                list.add(ContextCompat.getColor(this, R.color.color_FFCC33));
            } else {
                list.add(ContextCompat.getColor(this, R.color.color_FF0033));
            }
            // The first point is kept as the start, and the last point seen becomes the end.
            if (position == null) {
                position = lngLat;
            }
            builder.include(pointTemp);
            String reduceVolume = lngLat.getReduceVolume1();
            String addVolume = lngLat.getAddVolume1();
            // A stop marker's title shows when the stop began: the point's time minus timeInterval
            // seconds. For example, a 10:30 point with an interval of 900 shows a start of 10:15.
            // The snippet shows the point's own time as the end, plus the address.
            if (stopType == 1) {
                long timeInterval = lngLat.getTimeInterval();
                long time = DateUtil.getLongTime(lngLat.getTime());
                MarkerOptions options = new MarkerOptions();
                options.position(pointTemp);
                options.icon(BitmapDescriptorFactory.fromBitmap(mStopMap));
                com.amap.api.maps.model.Marker marker = mAMap.addMarker(options);
                time -= timeInterval * 1000;
                marker.setTitle(getString(R.string.text_range_s_date, DateUtil.getMM_DD_HH_mm(time)));
                time = DateUtil.getLongTime(lngLat.getTime());
                marker.setSnippet(getString(R.string.text_range_e_date, DateUtil.getMM_DD_HH_mm(time))
                        + "\n" + lngLat.getAddress());
            } else {
                // For points that are not stops, an added-fuel value takes priority. A
                // reduced-fuel marker appears only when the added-fuel value is empty.
                if (!TextUtils.isEmpty(addVolume)) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(pointTemp);
                    options.icon(BitmapDescriptorFactory.fromBitmap(mAddVolume));
                    com.amap.api.maps.model.Marker marker = mAMap.addMarker(options);
                    marker.setTitle(lngLat.getTime());
                    marker.setSnippet(getString(R.string.text_range_add_oil_volume, addVolume) + "\n" + lngLat.getAddress());
                } else if (!TextUtils.isEmpty(reduceVolume)) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(pointTemp);
                    options.icon(BitmapDescriptorFactory.fromBitmap(mReduceVolume));
                    com.amap.api.maps.model.Marker marker = mAMap.addMarker(options);
                    marker.setTitle(lngLat.getTime());
                    marker.setSnippet(getString(R.string.text_range_reduce_oil_volume, reduceVolume) + "\n" + lngLat.getAddress());
                }
            }
            end = lngLat;
        }
        // Colours are applied once, after the loop, when list is full and matches the points one
        // to one.
        polylineOptions.colorValues(list);
        mAMap.addPolyline(polylineOptions);
        if (position != null) {
            // 位置Marker
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(position.getLat(), position.getLng()));
            options.icon(BitmapDescriptorFactory.fromBitmap(mStartMap));
            com.amap.api.maps.model.Marker marker = mAMap.addMarker(options);
            marker.setTitle(getString(R.string.text_range_s_time, position.getTime()));
            marker.setSnippet(position.getAddress());
        }
        if (end != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(end.getLat(), end.getLng()));
            options.icon(BitmapDescriptorFactory.fromBitmap(mEndMap));
            com.amap.api.maps.model.Marker marker = mAMap.addMarker(options);
            marker.setTitle(getString(R.string.text_range_e_time, end.getTime()));
            marker.setSnippet(end.getAddress());
        }
        // Camera fitting uses 30 dp padding and is skipped when the track has no points.
        if (position != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SizeUtils.dp2px(this, 30)));
        }

        if (position != null) {
            // The car is centred on its position by the 0.5 anchor and raised above the other
            // markers so it stays visible during playback.
            mMoveCar = mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(mCar)).anchor(0.5f, 0.5f));
            mMoveCar.setToTop();
            mMovePointOverlay = new MovingPointOverlay(mAMap, mMoveCar);
            // The duration is the total distance in metres divided by 1000, done in integer maths,
            // and at least one second. So 12,500 m plays over 12 seconds, and under 1 km over 1.
            mMovePointOverlay.setTotalDuration(Math.max(1, distance / 1000));
            mMovePointOverlay.setMoveListener(this);
            // The overlay gets the same point list as the polyline, one point per entry in mRange
            // in the same order. This lets move() use the overlay's index to look up data in
            // mRange.
            mMovePointOverlay.setPoints(polylineOptions.getPoints());
            // The car stays hidden until playback starts in onClick.
            mMovePointOverlay.setVisible(false);
            mPlayBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Google version of addVehicleLngLats. Each point gets its own two-point polyline from the
     * previous point, coloured by the current point's speed. Points A, B and C give the polylines
     * [A], [A,B] and [B,C]. Stop snippets here leave out the address, and no fuel markers are
     * drawn.
     */
    private void addVehicleGoogleLngLats() {
        com.google.android.gms.maps.model.LatLngBounds.Builder builder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
        List<com.google.android.gms.maps.model.LatLng> list = new ArrayList<>();
        OpenLngLat position = null, end = null;
        com.google.android.gms.maps.model.LatLng lastPoint = null;
        for (OpenLngLat lngLat : mRange.getLngLats()) {
            double lat = lngLat.getLat();
            double lng = lngLat.getLng();
            com.google.android.gms.maps.model.LatLng pointTemp = new com.google.android.gms.maps.model.LatLng(lat, lng);
            // A new options object for each point is what lets each segment have its own colour.
            com.google.android.gms.maps.model.PolylineOptions options = new com.google.android.gms.maps.model.PolylineOptions();
            // 设置线的连接处样式为圆形
            options.jointType(JointType.ROUND);
            options.startCap(new RoundCap());
            options.endCap(new RoundCap());
            options.geodesic(true);
            options.width(SizeUtils.dp2px(this, 6));
            // The first point has no previous point, so its polyline holds a single point.
            if (lastPoint != null) {
                options.add(lastPoint);
            }
            options.add(pointTemp);
            int speed = lngLat.getSpeed();
            int stopType = lngLat.getStopType();
            if (speed > 60) {
                options.color(ContextCompat.getColor(this, R.color.color_0033FF));
            } else if (speed > 40) {
                options.color(ContextCompat.getColor(this, R.color.color_66FF66));
            } else if (speed > 20) {
                options.color(ContextCompat.getColor(this, R.color.color_FFCC33));
            } else {
                options.color(ContextCompat.getColor(this, R.color.color_FF0033));
            }
            if (position == null) {
                position = lngLat;
            }
            builder.include(pointTemp);
            if (stopType == 1) {
                long timeInterval = lngLat.getTimeInterval();
                com.google.android.gms.maps.model.MarkerOptions markerOption = new com.google.android.gms.maps.model.MarkerOptions().position(pointTemp);
                markerOption.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(mStopMap));
                Marker marker = mGoogleMap.addMarker(markerOption);
                long time = DateUtil.getLongTime(lngLat.getTime());
                time -= timeInterval * 1000;
                marker.setTitle(getString(R.string.text_range_s_date, DateUtil.getMM_DD_HH_mm(time)));
                time = DateUtil.getLongTime(lngLat.getTime());
                marker.setSnippet(getString(R.string.text_range_e_date, DateUtil.getMM_DD_HH_mm(time)));
            }
            // Each segment is added to the map inside the loop, not once after it.
            mGoogleMap.addPolyline(options);
            // Car path points, kept in the order of mRange so that move() can turn the overlay's
            // position into an index into mRange.
            list.add(pointTemp);
            lastPoint = pointTemp;
            end = lngLat;
        }
        // Keeps the start position for placing the car marker after the loop.
        com.google.android.gms.maps.model.LatLng p = null;
        if (position != null) {
            // 位置Marker
            com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
            p = new com.google.android.gms.maps.model.LatLng(position.getLat(), position.getLng());
            options.position(p);
            options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(mStartMap));
            Marker marker = mGoogleMap.addMarker(options);
            marker.setTitle(getString(R.string.text_range_s_time, position.getTime()));
            marker.setSnippet(position.getAddress());
        }
        if (end != null) {
            com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
            options.position(new com.google.android.gms.maps.model.LatLng(end.getLat(), end.getLng()));
            options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(mEndMap));
            Marker marker = mGoogleMap.addMarker(options);
            marker.setTitle(getString(R.string.text_range_e_time, end.getTime()));
            marker.setSnippet(end.getAddress());
        }
        if (position != null) {
            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(builder.build(), SizeUtils.dp2px(this, 30)));
        }
        if (p != null) {
            mGoogleMoveCar = mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(p).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(mCar)).anchor(0.5f, 0.5f));
            // A z-index of 99 lifts the car above the markers added here, which keep the default.
            mGoogleMoveCar.setZIndex(99);
            mMoveMarkOverlayGoogle = new MoveMarkOverlayGoogle(mGoogleMap, mGoogleMoveCar);
            // No total duration is set on this overlay, unlike the AMap path.
            mMoveMarkOverlayGoogle.setPoint(list);
            mMoveMarkOverlayGoogle.setVisible(false);
            mMoveMarkOverlayGoogle.setListener(this);
            mPlayBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        // The base class handles the response first, which may include ending the loading
        // indicator shown before the request.
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof GetRangeLngLatsResp) {
                mRange = ((GetRangeLngLatsResp) resp).getData();
                String maxSpeed = getString(R.string.text_travel_report_km_h, mRange.getMaxSpeed());
                mMaxSpeed.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_max_speed, maxSpeed), maxSpeed, ContextCompat.getColor(RangeLngLatActivity.this, R.color.color_333333)));

                // Travel time comes in seconds. It is cast to long before multiplying, so large
                // values don't overflow int. For example, 5400 s becomes 5,400,000 ms.
                String time = DateUtil.formatDayHoursMinutesDuring((long) mRange.getTravelTime() * 1000);
                mRunTime.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_travel_time, time), time, ContextCompat.getColor(RangeLngLatActivity.this, R.color.color_333333)));

                String avgSpeed = getString(R.string.text_travel_report_km_h, mRange.getAvgSpeed());
                mAvgSpeed.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_avg_speed, avgSpeed), avgSpeed, ContextCompat.getColor(RangeLngLatActivity.this, R.color.color_333333)));

                // Distance in metres, integer-divided to kilometres, so 12,500 shows as 12.
                String mileage = getString(R.string.text_travel_report_km, String.valueOf(mRange.getTotalDistance() / 1000));
                mRunMileage.setText(StringUtils.getTextHeight(getString(R.string.text_travel_report_travel, mileage), mileage, ContextCompat.getColor(RangeLngLatActivity.this, R.color.color_333333)));
                setTitleName(mRange.getDriverName() + "-" + mRange.getPlateNo());
                // The old overlays are destroyed here because mAMap.clear() in requestLngLats
                // removes only map objects.
                if (mMovePointOverlay != null) mMovePointOverlay.destroy();
                if (mMoveMarkOverlayGoogle != null) mMoveMarkOverlayGoogle.destroy();
                // Drawing a new track ends any playback, so the button returns to its play state.
                switchBack(0);
                if (isAMap()) addVehicleLngLats(mRange.getTotalDistance());
                else addVehicleGoogleLngLats();
            } else if (resp instanceof GetShareTokenResp) {
                // A share token can arrive before any range has loaded, and the shared text needs
                // the plate number from mRange.
                if (mRange == null) {
                    ToastUtil.error(this, R.string.toast_share_wx_error);
                    return;
                }
                OpenShare share = ((GetShareTokenResp) resp).getData();
                // The end time comes from the request object that produced this reply, so it
                // matches the time sent to the server.
                String content = getResources().getString(R.string.text_share_wx_range, mRange.getPlateNo(),
                        ((GetShareTokenReq) req).getEndTime());
                ShareWxFactory.getInstance(this).shareVehicleLocation(share, content);
            }
        } else {
            // Both request types share this failure path, which shows the server's message.
            ToastUtil.warning(this, resp.getMessage());
        }
    }


    /**
     * Starts this screen. The vehicle id goes under the class's simple name. lat and lng only
     * decide which request is sent, and mockData forces the mock request.
     */
    public static void launcherRangeLngLat(BaseActivity activity, String vehicleId, double lat, double lng, boolean mockData) {
        Intent intent = new Intent(activity, RangeLngLatActivity.class);
        intent.putExtra(RangeLngLatActivity.class.getSimpleName(), vehicleId);
        intent.putExtra(LAT, lat);
        intent.putExtra(LNG, lng);
        intent.putExtra(MOCK_DATA, mockData);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before destroying, so the overlay stops calling move() on an
        // activity that is going away.
        if (mMovePointOverlay != null) {
            mMovePointOverlay.setMoveListener(null);
            mMovePointOverlay.destroy();
        }
        if (mMoveMarkOverlayGoogle != null) mMoveMarkOverlayGoogle.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_back:
                // Tag 0 means idle, so this tap starts playback and shows the car. Any other tag
                // means playing, so the tap stops it.
                if ((int) mPlayBack.getTag() == 0) {
                    if (isAMap() && mMovePointOverlay != null) {
                        mMovePointOverlay.startSmoothMove();
                        mMovePointOverlay.setVisible(true);
                    } else {
                        if (mMoveMarkOverlayGoogle != null) {
                            mMoveMarkOverlayGoogle.startSmoothMove();
                            mMoveMarkOverlayGoogle.setVisible(true);
                        }
                    }
                    switchBack(1);
                    break;
                }
                // Stopping keeps the car where it is and only resets the button to play.
                if (isAMap()) mMovePointOverlay.stopMove();
                else mMoveMarkOverlayGoogle.stopMove();
                switchBack(0);
                break;
            // Tapping the panel's background closes it without sending a new request.
            case R.id.range_date_layout:
                mRangeDateLayout.setVisibility(View.GONE);
                break;
            // The new request reads the current dates and clock texts, then the panel closes.
            case R.id.confirm:  // 确定按钮
                requestLngLats();
                mRangeDateLayout.setVisibility(View.GONE);
                break;
            case R.id.s_time:
                if (mSTimePicker == null) {
                    // The picker shows only hour and minute, and the choice is written as HH:mm.
                    // Requests later add ":00".
                    mSTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) { // 选中事件回调
                            mRangeSTime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setType(new boolean[]{false, false, false, true, true, false})
                            .build();
                }
                mSTimePicker.show();
                break;
            case R.id.e_time:
                if (mETimePicker == null) {
                    mETimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) { // 选中事件回调
                            mRangeETime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setType(new boolean[]{false, false, false, true, true, false})
                            .build();
                }
                mETimePicker.show();
                break;
            case R.id.date:
                if (mDate == null) {
                    mDate = CalendarDialog.newInstance(this, true);
                    // Choosing a range updates the stored dates and the label only. The track
                    // reloads after confirm.
                    mDate.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                @Override
                                public void onSelectRangeDate(String start, String endDate) {
                                    super.onSelectRangeDate(start, endDate);
                                    mDate.dismiss();
                                    mStartDate = start;
                                    mEndDate = endDate;
                                    mRangeDate.setText(getString(R.string.text_range_lng_lat_date, start, endDate));
                                }
                            });
                }
                mDate.show(getSupportFragmentManager(), "date");
                break;
        }
    }

    /**
     * Stores the state in the tag that onClick reads. State 1 gets a red shadow and the pause
     * label. Any other value gets the primary colour and the play label.
     */
    private void switchBack(int backType) {
        mPlayBack.setTag(backType);
        if (backType == 1) {  // 暂停
            playBackShadow(R.color.color_ff5555);
            mPlayBack.setText(R.string.text_range_play_back_pause);
        } else {
            playBackShadow(R.color.defaultColorPrimary);
            mPlayBack.setText(R.string.text_range_play_back);
        }
    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
        // Tapping a marker whose info window is already open closes the window and consumes the
        // tap. Otherwise the base class handles it.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            return true;
        }
        return super.onMarkerClick(marker);
    }

    private CalendarDialog mDate;

    @Override
    public void onBackPressed() {
        // Back closes the calendar first, then the date panel, and only then leaves the screen.
        if (mDate != null && mDate.isShow()) {
            mDate.dismiss();
            return;
        }
        if (mRangeDateLayout.isShown()) {
            mRangeDateLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called by the overlay during playback. On AMap it reads the overlay's current index. On
     * Google it uses the position, cast to int, as the index. In both cases the speed and time of
     * that entry in mRange are shown in the car's info window.
     */
    @Override
    public void move(double position) {
        List<OpenLngLat> lngLats = mRange.getLngLats();
        if (isAMap()) {
            OpenLngLat lngLat = lngLats.get(mMovePointOverlay.getIndex());
            if (lngLat != null) {
                mMoveCar.setTitle(getString(R.string.text_vehicle_speed, String.valueOf(lngLat.getSpeed())));
                mMoveCar.setSnippet(lngLat.getTime());
            }
            if (!mMoveCar.isInfoWindowShown()) mMoveCar.showInfoWindow();
        } else {
            // On Google, a position of 0.0 updates nothing, because the check below treats it as
            // the end.
            if (position > 0.0) {
                OpenLngLat lngLat = lngLats.get((int) position);
                if (lngLat != null) {
                    mGoogleMoveCar.setTitle(getString(R.string.text_vehicle_speed, String.valueOf(lngLat.getSpeed())));
                    mGoogleMoveCar.setSnippet(lngLat.getTime());
                }
                mGoogleMoveCar.showInfoWindow();
            }
        }
        // Exactly 0.0 is taken as the end of playback. Posting to the button's queue runs the
        // reset on the main thread, whatever thread the overlay calls from.
        if (position == 0.0) {
            mPlayBack.post(new Runnable() {
                @Override
                public void run() {
                    switchBack(0);
                }
            });
        }
    }
}
