package com.work.api.open.model;

import com.work.api.open.model.client.OpenOilCard;

import java.util.List;

/**
 * Reply of oilCard.listOilCard and oilCard.listOilCardDetail: a list of OpenOilCard.
 */
public class ListOilCardResp extends BaseResp {

    /**
     * Null until setData is called; the given list is kept, not copied.
     */
    private List<OpenOilCard> data;

    public List<OpenOilCard> getData() {
        return data;
    }

    public void setData(List<OpenOilCard> data) {
        this.data = data;
    }
}
