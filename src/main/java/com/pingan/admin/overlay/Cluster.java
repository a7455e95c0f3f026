/*
 * Groups vehicle items that are drawn as one map marker. The first item in the list is the anchor
 * whose position places the marker and is measured against to decide whether a new item joins.
 * Adding an item whose vehicle IMEI is already present replaces the old entry rather than counting
 * it twice, and the overlay records the marker it draws for the cluster here.
 */
package com.pingan.admin.overlay;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class Cluster {
    private List<ClusterItem> mClusterItems;//聚合元素
    private Marker mMarker;

    /**
     * A cluster is never empty: it starts with the item that created it.
     */
    Cluster(ClusterItem clusterItem) {
        mClusterItems = new ArrayList<>();
        mClusterItems.add(clusterItem);
    }

    void addClusterItem(ClusterItem clusterItem) {
        // IMEIs are compared with equals on the stored item's IMEI, so it must not be null; break
        // follows remove at once so the loop never steps over the changed list.
        for (ClusterItem item : mClusterItems) {
            if (item.getVehicle().getImei().equals(clusterItem.getVehicle().getImei())) {
                mClusterItems.remove(item);
                break;
            }
        }
        // The replacement goes to the end, so if the anchor was replaced the next item becomes the
        // new anchor, e.g. items [A, B] with A updated become [B, A'].
        mClusterItems.add(clusterItem);
    }

    /**
     * 获取聚合中聚合元素的个数
     *
     * @return
     */
    int getClusterCount() {
        return mClusterItems.size();
    }

    /**
     * 设置该聚合对应的显示图片
     *
     * @param marker
     */
    void setMarker(Marker marker) {
        mMarker = marker;
    }

    /**
     * 得到该聚合对应的显示图片
     */
    Marker getMarker() {
        return mMarker;
    }

    public List<ClusterItem> getClusterItems() {
        return mClusterItems;
    }
}
