package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

/**
 * The custom fields attached to a scheduling or goods task.
 */
public class OpenExtend extends ClientModel {

    /**
     * customize is null, not empty, when the JSON leaves it out, so iterating it needs a null
     * check.
     */
    private List<OpenCustomize> customize;

    public List<OpenCustomize> getCustomize() {
        return customize;
    }

    public void setCustomize(List<OpenCustomize> customize) {
        this.customize = customize;
    }
}
