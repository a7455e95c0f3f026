/*
 * Wraps one ImageConfig under data. ImageConfig is a static nested class, so it can be created and
 * filled on its own, without an outer GetImageConfigResp instance. All six of its values are
 * strings that are stored and returned as given, with no checks. Both data and every ImageConfig
 * field stay null until set.
 */
package com.work.api.open.model;

/**
 * Reply of operation.getImageConfig: where and with which temporary keys photos are uploaded.
 */
public class GetImageConfigResp extends BaseResp {

    private ImageConfig data;

    public ImageConfig getData() {
        return data;
    }

    public void setData(ImageConfig data) {
        this.data = data;
    }

    /**
     * The object storage endpoint and bucket, the temporary (STS) keys, and the base address
     * under which uploaded photos are read back.
     */
    public static class ImageConfig {

        private String endpoint;
        private String bucket;
        /**
         * accessKeyId, accessKeySecret and securityToken make up one set of temporary keys. They
         * belong together, and a set mixed from different replies will not match. Each one stays
         * null unless set, and nothing here checks that all three are present.
         */
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        /**
         * url is the base for reading uploaded photos back. It is kept apart from endpoint and
         * bucket, which name where an upload is sent.
         */
        private String url;

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
