package com.pingan.admin.model;

/**
 * The fields sent with every request to the fleet server: the session token, the app version
 * and the device's id. ApiClient adds them to each request.
 */
public class UserApi {
    /**
     * Plain holders with no checks; a field never set is null, or 0 for versionCode.
     */
    private String token;
    private String version;
    private int versionCode;
    private String uniq;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUniq() {
        return uniq;
    }

    public void setUniq(String uniq) {
        this.uniq = uniq;
    }
}
