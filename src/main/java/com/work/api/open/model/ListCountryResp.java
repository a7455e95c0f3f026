/*
 * Holds the country list from the reply; getData returns the same list reference given to setData,
 * or null before.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenCountry;

import java.util.List;

/**
 * Reply of country.listCountry: a list of OpenCountry.
 */
public class ListCountryResp extends BaseResp {

    private List<OpenCountry> data;

    public List<OpenCountry> getData() {
        return data;
    }

    public void setData(List<OpenCountry> data) {
        this.data = data;
    }
}
