// Stand-in for the maker's com.http.network library (not to be had): the base of every reply.
package com.http.network.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A reply from the server. The client marks it successful or not and hands back the extra
 * values the caller gave with the request.
 */
public class ResponseWork {

    private boolean success;
    private String message;
    private Object[] positionParams;

    @JsonIgnore
    public boolean isSuccess() {
        return success;
    }

    @JsonIgnore
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The extra value at the index given with the request, or null when there is none.
     */
    public Object getPositionParams(int index) {
        return positionParams != null && index < positionParams.length ? positionParams[index] : null;
    }

    @JsonIgnore
    public void setPositionParams(Object[] positionParams) {
        this.positionParams = positionParams;
    }
}
