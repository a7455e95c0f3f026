/*
 * Groups vehicle positions into clusters and draws each as an AMap marker. Clustering runs on one
 * background thread, where mClusterItems and mClusters are changed; marker creation and updates
 * run on a second thread, which receives a snapshot list or a single cluster by message. A
 * finished camera move recomputes the merge distance from the current meters per pixel and queues
 * a full recalculation, while addClusterItem queues an incremental placement of one vehicle. The
 * constructor starts both threads before the first recalculation, and onDestroy stops them,
 * removes the drawn markers and clears the map.
 */
package com.pingan.admin.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.pingan.admin.R;
import com.work.api.open.model.client.OpenVehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * 点聚合
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener {

    /**
     * Runs on the marker thread: turns clusters computed elsewhere into map markers.
     */
    @SuppressLint("HandlerLeak")
    class MarkerHandler extends Handler {
        /**
         * A new cluster from an incremental add gets its own marker.
         */
        static final int ADD_SINGLE_CLUSTER = 1;//添加单个聚合元素
        /**
         * A full list of clusters replaces every marker drawn so far.
         */
        static final int ADD_CLUSTER_LIST = 0;//添加聚合元素
        /**
         * A cluster that took in another item has its marker repositioned and redrawn.
         */
        static final int UPDATE_SINGLE_CLUSTER = 2;//更新单个的聚合元素

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case ADD_SINGLE_CLUSTER:
                    Cluster cluster = (Cluster) message.obj;
                    addSingleClusterToMap(cluster);
                    break;
                case ADD_CLUSTER_LIST:
                    List<Cluster> list = (List<Cluster>) message.obj;
                    addClusterToMap(list);
                    break;
                case UPDATE_SINGLE_CLUSTER:
                    cluster = (Cluster) message.obj;
                    updateCluster(cluster);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the calculation thread, so the item list and cluster list are changed by one thread
     * here.
     */
    @SuppressLint("HandlerLeak")
    class SignClusterHandler extends Handler {
        static final int CALCULATE_SINGLE_CLUSTER = 1;//计算单个新添item
        static final int CALCULATE_CLUSTER = 0; //计算可聚合的clusters

        SignClusterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case CALCULATE_SINGLE_CLUSTER:
                    ClusterItem item = (ClusterItem) message.obj;
                    // An incoming vehicle replaces any stored item with the same IMEI, so a
                    // repeated position update keeps one entry per vehicle.
                    for (ClusterItem clusterItem : mClusterItems) {
                        if (clusterItem.getVehicle().getImei().equals(item.getVehicle().getImei())) {
                            mClusterItems.remove(clusterItem);
                            break;
                        }
                    }
                    mClusterItems.add(item);
                    // The item is stored even if it is off screen, so the next full recalculation
                    // still includes it.
                    calculateSingleCluster(item);
                    break;

                case CALCULATE_CLUSTER:
                    calculateClusters();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The marker thread and calculation thread are started once, in initThreadHandler, and quit in
     * onDestroy.
     */
    private HandlerThread mMarkerHandlerThread = new HandlerThread("addMarker");
    private HandlerThread mSignClusterThread = new HandlerThread("calculateCluster");
    private Handler mMarkerHandler;
    private Handler mSignClusterHandler;
    /**
     * Meters per screen pixel at the current zoom, read from the map.
     */
    private float mPXInMeters;
    /**
     * Merge radius in meters: pixels times meters per pixel, e.g. 100 px at 2 m/px gives 200 m, so
     * the on-screen spacing stays constant while zoom changes.
     */
    private double mClusterDistance;
    /**
     * Merge radius in screen pixels, fixed at construction.
     */
    private int mClusterSize;
    private AMap mAMap;
    /**
     * Clusters from the latest calculation; their anchors are what new items are tested against.
     */
    private List<Cluster> mClusters;
    /**
     * Every vehicle item known to the overlay, visible or not.
     */
    private List<ClusterItem> mClusterItems;

    /**
     * Set by assignClusters and onDestroy so a calculation already running stops early;
     * calculateClusters clears it when it starts.
     */
    private boolean mIsCanceled = false;
    /**
     * Number bubbles keyed by item count, up to 80 counts held at once.
     */
    private LruCache<Integer, BitmapDescriptor> mLruCache = new LruCache<Integer, BitmapDescriptor>(80) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {

        }
    };

    private Context mContext;
    /**
     * Markers from the latest full pass and any incremental adds since; the next full pass fades
     * them out, and onDestroy removes them.
     */
    private List<Marker> mAddMarkers = new ArrayList<>();
    private LayoutInflater mInflater;
    private TextureMapView mMapView;


    /**
     * A null list starts the overlay with no items.
     */
    private ClusterOverlay(TextureMapView mapView, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        if (clusterItems != null) {
            mClusterItems = clusterItems;
        } else {
            mClusterItems = new ArrayList<>();
        }
        mMapView = mapView;
        mContext = context;
        mClusters = new ArrayList<>();
        mAMap = mMapView.getMap();
        mClusterSize = clusterSize;
        mPXInMeters = mAMap.getScalePerPixel();
        mClusterDistance = mPXInMeters * mClusterSize;
        // Registered before the handlers exist; assignClusters checks for a null handler, so a
        // camera event arriving this early is skipped.
        mAMap.setOnCameraChangeListener(this);
        initThreadHandler();
        // Runs after initThreadHandler so the first full calculation has a handler to be posted
        // to.
        assignClusters();
    }

    public ClusterOverlay(TextureMapView mapView, int clusterSize, Context context) {
        this(mapView, null, clusterSize, context);
    }

    /**
     * 添加一个聚合元素
     *
     * @param clusterItem
     */
    public void addClusterItem(ClusterItem clusterItem) {
        // The item is handed to the calculation thread; this must not be called after onDestroy,
        // which sets that handler to null.
        Message message = Message.obtain();
        message.what = SignClusterHandler.CALCULATE_SINGLE_CLUSTER;
        message.obj = clusterItem;
        mSignClusterHandler.sendMessage(message);
    }

    /**
     * 清理资源
     */
    public void onDestroy() {
        // Stops a running calculation at its next item check before the threads are quit.
        mIsCanceled = true;
        if (mSignClusterHandler != null) {
            mSignClusterHandler.removeCallbacksAndMessages(null);
            mSignClusterHandler = null;
        }
        mMarkerHandler.removeCallbacksAndMessages(null);
        mSignClusterThread.quit();
        mMarkerHandlerThread.quit();
        // A batch the marker thread is adding right now ends first, so none of it outlives the
        // removal below.
        try {
            mMarkerHandlerThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The map calls run on the calling thread after the marker thread has been joined or the
        // one-second wait has passed.
        for (Marker marker : mAddMarkers) {
            marker.remove();
        }
        mAddMarkers.clear();
        mLruCache.evictAll();
        mAMap.setOnCameraChangeListener(null);
        mAMap.clear();
    }


    /**
     * 初始化Handler
     */

    private void initThreadHandler() {
        // Each thread is started before getLooper is called on it, since a looper exists only once
        // its thread runs.
        mMarkerHandlerThread.start();
        mSignClusterThread.start();
        mMarkerHandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
        mSignClusterHandler = new SignClusterHandler(mSignClusterThread.getLooper());
    }

    /**
     * 对marker进行点聚合判断
     *
     * @param cameraPosition
     */

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mPXInMeters = mAMap.getScalePerPixel();
        // Same derivation as at construction, with the scale for the new zoom.
        mClusterDistance = mPXInMeters * mClusterSize;
        assignClusters();
    }


    /**
     * 将聚合元素添加至地图上
     */
    private void addClusterToMap(List<Cluster> clusters) {
        // Copy taken before new markers are added, so only the earlier set fades out and leaves
        // the list. It is removed when the fade ends (on the main thread, from the listener's own
        // copy) while the new markers appear at once.
        ArrayList<Marker> removeMarkers = new ArrayList<>(mAddMarkers);
        mAddMarkers.clear();
        // One fade from fully opaque to transparent, shared by every outgoing marker with a single
        // listener.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        MyAnimationListener myAnimationListener = new MyAnimationListener(new ArrayList<>(removeMarkers));
        for (Marker marker : removeMarkers) {
            marker.setAnimation(alphaAnimation);
            marker.setAnimationListener(myAnimationListener);
            marker.startAnimation();
        }

        // Each cluster in the snapshot gets a new marker; none of the previous markers are reused.
        for (Cluster cluster : clusters) {
            addSingleClusterToMap(cluster);
        }
    }

    private void addSingleClusterToMap(Cluster cluster) {
        // The marker sits at the anchor item's position, not at an average of the members.
        LatLng latlng = cluster.getClusterItems().get(0).getLatLng();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(getBitmapDes(cluster)).position(latlng);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setToTop();
        // The cluster is attached to the marker so code that receives the marker, such as a click
        // handler, can get back to its vehicles.
        marker.setObject(cluster);
        cluster.setMarker(marker);
        // Recorded so the next full pass fades this marker out with the rest.
        mAddMarkers.add(marker);
    }

    /**
     * 根据当前镜头，计算聚合点
     */
    private void calculateClusters() {
        // A new run clears the cancel flag that assignClusters set to supersede the previous run.
        mIsCanceled = false;
        mClusters.clear();
        // Only items inside the current visible region are clustered; off-screen vehicles get no
        // marker in this pass.
        LatLngBounds visibleBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
        for (ClusterItem clusterItem : mClusterItems) {
            if (mIsCanceled) {
                return;
            }
            LatLng latlng = clusterItem.getLatLng();
            if (visibleBounds.contains(latlng)) {
                // Greedy grouping: each item joins the first existing cluster in range, or starts
                // a new one, so the result depends on the order of mClusterItems.
                Cluster cluster = getCluster(latlng, mClusters);
                if (cluster != null) {
                    cluster.addClusterItem(clusterItem);
                } else {
                    cluster = new Cluster(clusterItem);
                    mClusters.add(cluster);
                }
            }
        }
        // The marker thread gets its own copy, so the next run clearing mClusters cannot change
        // the list it is drawing from.
        ArrayList<Cluster> clusters = new ArrayList<>(mClusters);

        Message message = Message.obtain();
        message.what = MarkerHandler.ADD_CLUSTER_LIST;
        message.obj = clusters;
        // A run superseded after the loop finished still drops its result instead of drawing stale
        // clusters.
        if (mIsCanceled) {
            return;
        }
        mMarkerHandler.sendMessage(message);
    }

    /**
     * Collapses a burst of camera moves into one calculation: the flag stops the run in progress,
     * and any queued run is removed before a single new one is posted.
     */
    private void assignClusters() {
        mIsCanceled = true;
        try {
            if (mSignClusterHandler != null) {
                mSignClusterHandler.removeMessages(SignClusterHandler.CALCULATE_CLUSTER);
                mSignClusterHandler.sendEmptyMessage(SignClusterHandler.CALCULATE_CLUSTER);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 计算单个聚合点
     */
    private void calculateSingleCluster(ClusterItem clusterItem) {
        // Places one item against the clusters from the last full pass without recomputing the
        // others.
        LatLngBounds visibleBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
        LatLng latlng = clusterItem.getLatLng();
        // An off-screen item has already been added to mClusterItems, so it only waits for the
        // next full pass.
        if (!visibleBounds.contains(latlng)) {
            return;
        }
        Cluster cluster = getCluster(latlng, mClusters);
        if (cluster != null) {
            cluster.addClusterItem(clusterItem);

            Message message = Message.obtain();
            message.what = MarkerHandler.UPDATE_SINGLE_CLUSTER;
            message.obj = cluster;
            // Any update still waiting is dropped and the new one waits 5 ms, so within a quick
            // burst only the last update is drawn.
            mMarkerHandler.removeMessages(MarkerHandler.UPDATE_SINGLE_CLUSTER);
            mMarkerHandler.sendMessageDelayed(message, 5);

        } else {
            cluster = new Cluster(clusterItem);
            mClusters.add(cluster);
            // Adding the creating item again matches its own IMEI, removes it and re-adds it, so
            // the count stays 1.
            cluster.addClusterItem(clusterItem);

            Message message = Message.obtain();
            message.what = MarkerHandler.ADD_SINGLE_CLUSTER;
            message.obj = cluster;
            mMarkerHandler.sendMessage(message);
        }

    }

    /**
     * 根据一个点获取是否可以依附的聚合点，没有则返回null
     */
    private Cluster getCluster(LatLng latLng, List<Cluster> clusters) {
        // Distances from calculateLineDistance are in meters, the same unit as mClusterDistance.
        for (Cluster cluster : clusters) {
            LatLng clusterCenterPoint = cluster.getClusterItems().get(0).getLatLng();
            double distance = AMapUtils.calculateLineDistance(latLng, clusterCenterPoint);
            // Items merge only when the zoom level is below 19; at 19 or above every visible item
            // gets its own marker. Example: with a 200 m radius, an item 150 m from an anchor
            // joins that cluster.
            if (distance < mClusterDistance && mAMap.getCameraPosition().zoom < 19) {
                return cluster;
            }
        }
        return null;
    }

    /**
     * 获取每个聚合点的绘制样式
     */
    private BitmapDescriptor getBitmapDes(Cluster cluster) {
        // The inflater is created on first use from the overlay's context.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }
        BitmapDescriptor BitmapDescriptor = null;
        int clusterNum = cluster.getClusterCount();
        OpenVehicle vehicle = cluster.getClusterItems().get(0).getVehicle();
        // Only multi-item clusters use the cached number bubble; a single vehicle is drawn from a
        // new car view each time.
        if (clusterNum > 1) {
            // Clusters with the same count share one descriptor, e.g. every 5-vehicle cluster
            // reuses the bubble made for 5.
            BitmapDescriptor= mLruCache.get(clusterNum);
            if (BitmapDescriptor == null) {
                View view = mInflater.inflate(R.layout.map_mark_cluster_number, mMapView, false);
                TextView number = view.findViewById(R.id.number);
                number.setText(String.valueOf(clusterNum));
                BitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                mLruCache.put(clusterNum, BitmapDescriptor);
            }
        } else {
            // The lone vehicle's own car bitmap and details are drawn into the marker view.
            View view = ClusterOverlayUtils.createSingleMarkerCar(mContext, vehicle, cluster.getClusterItems().get(0).getCar());
            BitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        }
        return BitmapDescriptor;
    }

    /**
     * 更新聚合点的位置
     */
    private void updateCluster(Cluster cluster) {
        Marker marker = cluster.getMarker();
        // No marker exists yet if this cluster's add message has not been handled, so the update
        // is skipped.
        if (marker == null) {
            return;
        }
        // Moves the marker to the anchor and redraws the icon with its current count.
        marker.setPosition(cluster.getClusterItems().get(0).getLatLng());
        marker.setIcon(getBitmapDes(cluster));
    }

    /**
     * Only the end of a camera move triggers reclustering; changes during the move are ignored.
     */
    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    /**
     * Removes the outgoing markers once their fade finishes.
     */
    class MyAnimationListener implements Animation.AnimationListener {

        private List<Marker> mRemoveMarkers = new ArrayList<>();

        MyAnimationListener(List<Marker> removeMarkers) {
            mRemoveMarkers = removeMarkers;
        }

        /**
         * Each marker in this listener's list is removed from the map, then the list is emptied.
         */
        @Override
        public void onAnimationEnd() {
            for (Marker marker : mRemoveMarkers) {
                marker.remove();
            }
            mRemoveMarkers.clear();
        }

        @Override
        public void onAnimationStart() {

        }
    }
}
