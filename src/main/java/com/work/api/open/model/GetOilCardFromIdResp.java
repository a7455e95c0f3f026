/*
 * Wraps one OpenOilCard under data. The field stays null until setData stores the reference of the
 * fetched record.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenOilCard;

/**
 * Reply of oilCard.getOilCardFromId: one OpenOilCard.
 */
public class GetOilCardFromIdResp extends BaseResp {

    private OpenOilCard data;

    public OpenOilCard getData() {
        return data;
    }

    public void setData(OpenOilCard data) {
        this.data = data;
    }
}
