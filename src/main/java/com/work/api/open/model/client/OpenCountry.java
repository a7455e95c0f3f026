/*
 * Holds one country's code, name and dialling number as three plain strings. Values are stored
 * exactly as received through the setters, with nothing checked, trimmed or formatted.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

/**
 * A country with its code and dialling number.
 */
public class OpenCountry extends ClientModel {

    private String code;
    private String name;
    private String number;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
