package com.work.api.open.model;

import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * Reply of mockData.getAllLngLatsGroup: the demo vehicles' positions at the requested step.
 */
public class GetMockAllLngLatsResp extends BaseResp {

    /**
     * Unlike GetAllLngLatsGroupResp, data is an object, with the vehicle list under lngLats.
     */
    private MockLngLats data;

    public MockLngLats getData() {
        return data;
    }

    public void setData(MockLngLats data) {
        this.data = data;
    }

    /**
     * The demo fleet's vehicles with their current positions.
     */
    public static class MockLngLats {

        /**
         * Vehicles are OpenVehicle here, not OpenGroupNode as in monitor.getAllLngLatsGroup's
         * reply.
         */
        private List<OpenVehicle> lngLats;

        public List<OpenVehicle> getLngLats() {
            return lngLats;
        }

        public void setLngLats(List<OpenVehicle> lngLats) {
            this.lngLats = lngLats;
        }
    }
}
