/*
 * Draws vehicle items on a Google Map and zooms into a cluster when it is tapped. The constructor
 * registers this renderer as the cluster manager's click listener and keeps the map for camera
 * moves. A lone item gets a car bitmap icon, while groups of two or more use the default cluster
 * marker.
 */
package com.pingan.admin.overlay;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class ClusterRenderer extends DefaultClusterRenderer<ClusterItem> implements ClusterManager.OnClusterClickListener<ClusterItem> {

    private Context mContext;
    private GoogleMap mAmap;
    public ClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterItem> clusterManager) {
        super(context, map, clusterManager);
        mContext = context;
        // Registering here means creating the renderer is enough to get zoom-on-tap behaviour.
        clusterManager.setOnClusterClickListener(this);
        mAmap = map;
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem clusterItem, MarkerOptions markerOptions) {
        // The icon is built for each rendered item by creating the car view and converting it to a
        // bitmap.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                ClusterOverlayUtils.viewToBitmap(
                        mContext,
                        ClusterOverlayUtils.createSingleMarkerCar(mContext, clusterItem.getVehicle(),clusterItem.getCar())
                )
        ));
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ClusterItem> cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<ClusterItem> cluster) {
        // A cluster holding one item is drawn as that item's own car marker.
        return cluster.getSize() > 1;
    }
    // 点击聚合点时，将地图镜头缩放到包含该聚合内所有点的范围
    @Override
    public boolean onClusterClick(Cluster<ClusterItem> cluster) {
        LatLngBounds.Builder latlngBounds = new LatLngBounds.Builder();
        for (ClusterItem clusterItem : cluster.getItems()) {
            latlngBounds.include(clusterItem.getPosition());
        }
        LatLngBounds bounds = latlngBounds.build();

        try {
            // Padding is 24*7 = 168 pixels around the bounds; any exception from the camera move
            // is only printed.
            mAmap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 24*7));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true marks the click as handled, so default cluster click handling does not
        // run.
        return true;
    }
}
