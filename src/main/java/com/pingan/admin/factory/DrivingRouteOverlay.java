/*
 * Draws a driving route from a DrivePath on an AMap map and keeps the drawn markers and coordinate
 * strings for later use. The constructor only stores the map, path, endpoints and through points
 * and loads the traffic textures; nothing appears until addToMap is called. addToMap walks every
 * DriveStep, gathering points for a single-color polyline and the TMC traffic segments, which
 * colorWayUpdate turns into a per-span colored polyline. Start, end, step and through-point
 * markers are added on the same pass, and removeFromMap takes them away again. The static helpers
 * compute a spherical distance in meters and interpolate a point along a segment.
 */
package com.pingan.admin.factory;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.pingan.admin.R;
import com.pingan.admin.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线叠加层
 */
public class DrivingRouteOverlay extends RouteOverlay {


    /**
     * Markers for the through points; addThroughPointMarker appends to this list and only
     * removeFromMap empties it, so calling addToMap twice without removeFromMap keeps the earlier
     * markers in the list as well.
     */
    private List<Marker> throughPointMarkerList = new ArrayList<Marker>();
    /**
     * Read when through-point markers are created, so a value set before addToMap also applies to
     * markers added later.
     */
    private boolean throughPointMarkerVisible = true;
    private List<LatLng> mLatLngsOfPath;
    private DrivePath drivePath;
    private Context mContext;
    /**
     * Traffic segments gathered from all steps in step order; when this is empty the plain
     * polyline is drawn instead of the colored one.
     */
    private List<TMC> tmcs;
    /**
     * Colored variant built by colorWayUpdate; only one of it and mPolylineOptions is handed to
     * addPolyLine per addToMap call.
     */
    private PolylineOptions mPolylineOptionscolor;
    private PolylineOptions mPolylineOptions;
    private boolean isColorfulline = true;
    private float mWidth = 25f;

    private BitmapDescriptor defaultRoute = null;
    private BitmapDescriptor  unknownTraffic = null; //没有路况
    private BitmapDescriptor smoothTraffic = null;//畅通
    private BitmapDescriptor  slowTraffic= null;//缓行
    private BitmapDescriptor  jamTraffic= null;//拥堵
    private BitmapDescriptor  veryJamTraffic= null;//严重拥堵
    /**
     * Comma-separated coordinate text, with a trailing comma after the last value; the path pair
     * is rebuilt by addToMap and the ways pair by addThroughPointMarker.
     */
    StringBuilder pathLats,pathLnts,waysLats,waysLnts;
    private List<LatLonPoint> throughPointList;
    /**
     * Endpoints are converted to LatLng here once; the through-point list is kept as given and
     * read later for markers and bounds.
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path,
            LatLonPoint latLonPoint, LatLonPoint latLonPoint2,
            List<LatLonPoint> throughPointList) {
        super(context);
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = path;
        startPoint = AMapUtil.convertToLatLng(latLonPoint);
        endPoint = AMapUtil.convertToLatLng(latLonPoint2);
        this.throughPointList = throughPointList;
        //get bitmap descriptor
        initBitmapDescriptor();
    }

    /**
     * 设置是否显示多颜色的线段
     *
     * @param isColorfulline 默认是true
     */
    public void setIsColorfulline(boolean isColorfulline) {
        this.isColorfulline = isColorfulline;
    }

    @Override
    public float getRouteWidth() {
        return mWidth;
    }

    /**
     * 设置路线宽度
     */
    public void setRouteWidth(float width) {
        this.mWidth = width;
    }

    /**
     * 添加驾车路线添加到地图上显示。
     */
    public void addToMap() {
        // Runs before the guard checks so every call starts with a fresh options object carrying
        // the current color and width; a width set after addToMap has no effect on lines already
        // drawn.
        initPolylineOptions();
        try {
            if (mAMap == null) {
                return;
            }
            // A zero width or a missing path draws nothing, including no markers.
            if (mWidth == 0 || drivePath == null) {
                return;
            }
            pathLats = new StringBuilder();
            pathLnts = new StringBuilder();
            mLatLngsOfPath = new ArrayList<LatLng>();
            tmcs = new ArrayList<TMC>();
            List<DriveStep> drivePaths = drivePath.getSteps();
            // Point order is startPoint, then every point of every step in order, then endPoint,
            // so the line joins the given endpoints to the route geometry.
            mPolylineOptions.add(startPoint);
            for (int i = 0; i < drivePaths.size(); i++) {
                DriveStep step = drivePaths.get(i);
                List<LatLonPoint> latlonPoints = step.getPolyline();
                List<TMC> tmcSegments = step.getTMCs();
                tmcs.addAll(tmcSegments);
                // Each step gets a direction marker at its first polyline point; a step with an
                // empty polyline throws here, and the catch below ends drawing with whatever was
                // already added.
                addDrivingStationMarkers(step, convertToLatLng(latlonPoints.get(0)));
                for (LatLonPoint latLonPoint : latlonPoints) {
                    pathLats.append(latLonPoint.getLatitude()).append(",");
                    pathLnts.append(latLonPoint.getLongitude()).append(",");
                    mPolylineOptions.add(convertToLatLng(latLonPoint));
                    mLatLngsOfPath.add(convertToLatLng(latLonPoint));
                }
            }
            mPolylineOptions.add(endPoint);
            // Existing endpoint markers are removed first so repeated addToMap calls do not stack
            // duplicate start and end icons.
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
            addStartAndEndMarker();
            addThroughPointMarker();
            // Traffic colors are used only when enabled and at least one TMC segment exists;
            // otherwise the single-color polyline is drawn.
            if (isColorfulline && tmcs.size() > 0) {
                colorWayUpdate(tmcs);
                showcolorPolyline();
            } else {
                showPolyline();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } 
    }
    private void initPolylineOptions(){
        mPolylineOptions = null;
        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.color(getDriveColor()).width(getRouteWidth());
        
    }
    
    
    private void showPolyline(){
        addPolyLine(mPolylineOptions);
    }
    private void showcolorPolyline(){
        addPolyLine(mPolylineOptionscolor);
    }

    /**
     * Builds a polyline whose colorList holds one entry fewer than latLngList, one per span
     * between neighboring points. Example with two segments of 3 and 2 points: latLngList is
     * start, first TMC point, 5 segment points, end (8 points) and colorList is drive color, 5
     * traffic colors, drive color (7 entries), so the spans from start and into end use the drive
     * color.
     */
    private void colorWayUpdate(List<TMC> tmcSection) {
        if (mAMap == null) {
            return;
        }
        if (tmcSection != null && tmcSection.size() > 0) {
            mPolylineOptionscolor = null;
            mPolylineOptionscolor = new PolylineOptions();
            mPolylineOptionscolor.width(getRouteWidth());
            List<Integer> colorList = new ArrayList<Integer>();
            List<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
            List<LatLng> latLngList = new ArrayList<LatLng>();
            List<Integer> typeList = new ArrayList<Integer>();
            latLngList.add(startPoint);
            latLngList.add(AMapUtil.convertToLatLng(tmcSection.get(0).getPolyline().get(0)));

            colorList.add(this.getDriveColor());
            bitmapDescriptors.add(defaultRoute);

            typeList.add(0);
            typeList.add(1);
            // Counter for typeList, which grows alongside the point list but is not passed to the
            // polyline options.
            int m = 1;

            for (int i = 0; i < tmcSection.size(); i++) { // 这里注意的是起点 终点 与tmc集合的关系
                TMC segmentTmc = tmcSection.get(i);
                int colorIndex = getcolor(segmentTmc.getStatus());
                BitmapDescriptor  bitmapDescriptor =  getTrafficBitmapDescriptor(segmentTmc.getStatus());
                List<LatLonPoint> segmentPolyline = segmentTmc.getPolyline();
                for (int j = 0; j < segmentPolyline.size(); j++) {
                    latLngList.add(AMapUtil.convertToLatLng(segmentPolyline.get(j)));
                    colorList.add(colorIndex);
                    m++;
                    typeList.add(m);
                    bitmapDescriptors.add(bitmapDescriptor);
                }
            }
            latLngList.add(endPoint);
            colorList.add(this.getDriveColor());
            bitmapDescriptors.add(defaultRoute);
            typeList.add(m + 1);
            // Only the point list and color list reach the options; the width was set above, and
            // no single color is set on this variant.
            mPolylineOptionscolor.addAll(latLngList);
            mPolylineOptionscolor.colorValues(colorList);
        }
    }

    /**
     * Loaded once in the constructor and reused for every segment.
     */
    private void initBitmapDescriptor() {
        defaultRoute = BitmapDescriptorFactory.fromResource(R.drawable.amap_route_color_texture_6_arrow);
        smoothTraffic = BitmapDescriptorFactory.fromResource(R.drawable.amap_route_color_texture_4_arrow);
        unknownTraffic = BitmapDescriptorFactory.fromResource(R.drawable.amap_route_color_texture_0_arrow);
        slowTraffic = BitmapDescriptorFactory.fromResource(R.drawable.amap_route_color_texture_3_arrow);
        jamTraffic = BitmapDescriptorFactory.fromResource(R.drawable.amap_route_color_texture_2_arrow);
        veryJamTraffic = BitmapDescriptorFactory.fromResource(R.drawable.amap_route_color_texture_9_arrow);
    }

    /**
     * Matches the status text exactly; any other status, including an unknown one, falls back to
     * defaultRoute, and a null status throws.
     */
    private BitmapDescriptor getTrafficBitmapDescriptor(String trafficStatus) {

        Log.e("ggb","==> 路况信息 is " + trafficStatus);
        BitmapDescriptor bitmapDescriptor;
        if (trafficStatus.equals("畅通")) {
            bitmapDescriptor = smoothTraffic;
        } else if (trafficStatus.equals("缓行")) {
            bitmapDescriptor = slowTraffic;
        } else if (trafficStatus.equals("拥堵")) {
            bitmapDescriptor = jamTraffic;
        } else if (trafficStatus.equals("严重拥堵")) {
            bitmapDescriptor = veryJamTraffic;
        }  else {
            bitmapDescriptor = defaultRoute;
        }
        return bitmapDescriptor;
    }

    /**
     * Starts from a fixed blue and replaces it only when the status text matches one of the four
     * known values.
     */
    private int getcolor(String status) {
        int color = Color.parseColor("#537edc");
        if (status.equals("畅通")) {
            color = Color.GREEN;
        } else if (status.equals("缓行")) {
            color = Color.YELLOW;
        } else if (status.equals("拥堵")) {
            color = Color.RED;
        } else if (status.equals("严重拥堵")) {
            color = Color.parseColor("#990033");
        }
        return color;
    }

    public LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 在路段起点添加行驶方向标记
     * 
     * @param step 驾车路段
     * @param latLng 标记位置
     */
    private void addDrivingStationMarkers(DriveStep step,LatLng latLng) {
        // The title joins the step action and road name, the snippet carries the instruction, and
        // the centered anchor keeps the icon on the step's first point; visibility follows the
        // inherited nodeIconVisible.
        addStationMarker(new MarkerOptions()
                .position(latLng)
                .title("方向:" + step.getAction()
                        + "\n道路:" + step.getRoad())
                .snippet(step.getInstruction()).visible(nodeIconVisible)
                .anchor(0.5f, 0.5f)

                .icon((getDriveBitmapDescriptor())));
    }
    
    @Override
    protected  LatLngBounds getLatLngBounds() {
        // The bounds cover only the start, end and through points, not the intermediate route
        // points, so parts of a route that bend past them can fall outside.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        if (throughPointList != null && throughPointList.size() > 0) {
            for (int i = 0; i < throughPointList.size(); i++) {
                b.include(new LatLng(throughPointList.get(i).getLatitude(), throughPointList
                        .get(i).getLongitude()));
            }
        }
        return b.build();
    }  


    /**
     * 経由点のアイコンを表示するかどうかを設定します。
     * 
     * @param visible true 表示、false 非表示
     */
    public void setThroughPointIconVisibility(boolean visible) {
        try {
            // The flag is stored before the loop so markers created later by addThroughPointMarker
            // also use it.
            throughPointMarkerVisible = visible;
            if (throughPointMarkerList != null
                    && throughPointMarkerList.size() > 0) {
                for (int i = 0; i < throughPointMarkerList.size(); i++) {
                    Marker marker = throughPointMarkerList.get(i);
                    marker.setVisible(visible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
       
    }

    /**
     * 地図上に経由点のアイコンを追加します。
     */
    private void addThroughPointMarker() {
        // Null entries in the through-point list are skipped for both the strings and the markers.
        waysLats = new StringBuilder();
        waysLnts = new StringBuilder();
        if (throughPointList != null && throughPointList.size() > 0) {
            for (int i = 0; i < throughPointList.size(); i++) {
                LatLonPoint latLonPoint = throughPointList.get(i);
                if (latLonPoint != null) {
                    waysLnts.append(latLonPoint.getLongitude()).append(",");
                    waysLats.append(latLonPoint.getLatitude()).append(",");
                    Marker marker =  mAMap
                            .addMarker(new MarkerOptions()
                                    .position(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()))
                                    .visible(throughPointMarkerVisible)
                                    .icon(getThroughPointBitDes()).title("途经点"));
                    throughPointMarkerList.add(marker);
                }
            }
        }
    }

    /**
     * Creates a new descriptor from the resource on each call, once per through-point marker.
     */
    private BitmapDescriptor getThroughPointBitDes() {
        BitmapDescriptor thoughPointBitmapDescriptor = BitmapDescriptorFactory
            .fromResource(R.drawable.amap_through);
        return thoughPointBitmapDescriptor;
    }

    public static int calculateDistance(LatLng minLatLng, LatLng maxLatLng) {
        // Reorders the fields into the longitude-first order of the overload below.
        return calculateDistance(minLatLng.longitude, minLatLng.latitude, maxLatLng.longitude,
                maxLatLng.latitude);
    }

    /**
     * 根据经纬度计算两点间距离
     * 
     * @param jd1 点1的经度
     * @param wd1 点1的纬度
     * @param jd2 点2的经度
     * @param wd2 点2的纬度
     * @return 两点间的距离 单位：米
     */
    public static int calculateDistance(double jd1, double wd1, double jd2, double wd2) {

        // 将角度换算成弧度
        double lnga = jd1 * 0.01745329251994329;
        // Each degree value is multiplied by the same degree-to-radian factor.
        double lata = wd1 * 0.01745329251994329;
        double lngb = jd2 * 0.01745329251994329;
        double latb = 0.01745329251994329 * wd2;

        double sinLnga = Math.sin(lnga);
        double sinLata = Math.sin(lata);
        double cosLnga = Math.cos(lnga);
        double cosLata = Math.cos(lata);
        double sinLngb = Math.sin(lngb);
        double sinLatb = Math.sin(latb);
        double cosLngb = Math.cos(lngb);
        double cosLatb = Math.cos(latb);

        // 两点在单位球上的弦向量
        double[] chord = {cosLnga * cosLata - cosLngb * cosLatb, cosLata * sinLnga - cosLatb * sinLngb,
                sinLata - sinLatb};
        // The half-length of the chord between the two unit-sphere vectors is the sine of half the
        // central angle; asin recovers that half angle, which is scaled and truncated toward zero
        // to whole meters, so identical points give 0.
        double halfChord = Math.sqrt(chord[0] * chord[0] + chord[1] * chord[1] + chord[2] * chord[2]) / 2.0;
        return (int) (Math.asin(halfChord) * 1.27420015798544E07);
    }

    /**
     * Interpolates linearly in degrees: dis is turned into a fraction of the distance between the
     * points. Example: dis 250 with a 1000 m distance gives 0.25, a point a quarter of the way
     * from minLatLng toward maxLatLng.
     */
    public static LatLng getPointForDis(LatLng minLatLng, LatLng maxLatLng, double dis) {
        double disOld = calculateDistance(minLatLng, maxLatLng);
        double dxDivDyOld = dis / disOld;

        LatLng p = new LatLng(minLatLng.latitude + dxDivDyOld * (maxLatLng.latitude - minLatLng.latitude),
                minLatLng.longitude + dxDivDyOld * (maxLatLng.longitude - minLatLng.longitude));
        return p;
    }
    
    
    /**
     * 从地图上去掉DrivingRouteOverlay绘制的Marker和Polyline。
     */
    @Override
    public void removeFromMap() {
        try {
            // Base-class cleanup runs first, then the through-point markers are removed and the
            // list cleared; the coordinate strings are left as they were.
            super.removeFromMap();
            if (throughPointMarkerList != null
                    && throughPointMarkerList.size() > 0) {
                for (int i = 0; i < throughPointMarkerList.size(); i++) {
                    Marker marker =  throughPointMarkerList.get(i);
                    marker.remove();
                }
                throughPointMarkerList.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until addToMap has run, because the builder is created there.
     */
    public StringBuilder getPathLats() {
        return pathLats;
    }

    public void setPathLats(StringBuilder pathLats) {
        this.pathLats = pathLats;
    }

    public StringBuilder getPathLnts() {
        return pathLnts;
    }

    public void setPathLnts(StringBuilder pathLnts) {
        this.pathLnts = pathLnts;
    }

    public StringBuilder getWaysLats() {
        return waysLats;
    }

    public void setWaysLats(StringBuilder waysLats) {
        this.waysLats = waysLats;
    }

    public StringBuilder getWaysLnts() {
        return waysLnts;
    }

    public void setWaysLnts(StringBuilder waysLnts) {
        this.waysLnts = waysLnts;
    }
}
