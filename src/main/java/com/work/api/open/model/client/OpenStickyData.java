package com.work.api.open.model.client;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.http.network.model.ClientModel;

/**
 * Base of the models listed A-Z with sticky letter headers; each names the text it sorts by.
 */
public abstract class OpenStickyData extends ClientModel {

    /**
     * Stored as set and not derived from getSortName(), so the two can disagree until the caller
     * fills this in.
     */
    private String sortLetter;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    /**
     * The text the list sorts by; the subclass picks it. Not part of the JSON.
     */
    @JsonIgnore
    public abstract String getSortName();
}
