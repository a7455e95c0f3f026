/*
 * Callbacks for the map drawer: a tapped vehicle, a loaded vehicle list with the request and
 * response behind it, marker visibility per vehicle, and the end of marker changes.
 */
package com.pingan.admin.inter;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

public interface MapDrawerMenuDataListener {
    void onClickVehicle(OpenVehicle vehicle);
    void onVehiclesData(List<OpenVehicle> vehicles, RequestWork request, ResponseWork response);
    void onCarMarkerVisible(OpenVehicle vehicle, boolean visible);
    void onCarMarkerChangeFinish();
}
