/*
 * Turns request objects into OkHttp calls and turns the JSON replies back into response objects.
 * requestGet and requestPost each build a call from params, which merges the shared ApiConfig
 * object with the request, and then hand it to send. requestDownFile builds its own call and
 * writes the body to a file. Every outcome, success or failure, ends in deliver, which moves the
 * result from OkHttp's worker thread to the main thread. The ApiConfig and the OkHttpClient are
 * static, so all instances share one parameters object and one connection pool.
 */
package com.work.api.open;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.admin.model.UserApi;
import com.work.api.open.model.BaseReq;
import com.work.api.open.model.BaseResp;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends each operation to the fleet server and hands the reply to the listener on the main
 * thread. An operation "module.action" is sent to {@code <server><operation>}: GET with the
 * request's fields and the shared {@link UserApi} fields as parameters, or POST with them as a JSON
 * body. The reply {"code", "message", "data"} is read into the response object; code 0 is success.
 * The server address is the system property {@code cheoa.server}.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";
    /** The server used when the cheoa.server property is not set. */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765/";
    /** Code of a reply that never arrived or could not be read. */
    public static final int CODE_FAILURE = -100;

    /**
     * Content type of every POST body built in requestPost.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ApiConfig CONFIG = new ApiConfig();
    /**
     * One client for all calls; each call gets a 15 second connect limit and a 30 second read
     * limit.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The shared settings of every request.
     */
    public static ApiConfig getApiConfig() {
        return CONFIG;
    }

    /**
     * The server's base address, ending with "/".
     */
    public static String getServer() {
        String server = System.getProperty("cheoa.server", DEFAULT_SERVER);
        return server.endsWith("/") ? server : server + "/";
    }

    protected void requestGet(String operation, BaseReq req, BaseResp resp, OnResultDataListener listener, Object... extras) {
        Request request;
        try {
            // HttpUrl.get throws on a malformed address, and the catch below turns that into a
            // failure before any network use.
            HttpUrl.Builder url = HttpUrl.get(getServer() + operation).newBuilder();
            Iterator<Map.Entry<String, JsonNode>> fields = params(req).fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                JsonNode value = field.getValue();
                // Scalar values go as their text, e.g. groupCode 12 as "12"; objects and arrays,
                // such as a nested goods object, go as their JSON text in a single parameter.
                url.addQueryParameter(field.getKey(), value.isValueNode() ? value.asText() : value.toString());
            }
            request = new Request.Builder().url(url.build()).get().build();
        } catch (Exception e) {
            Log.e(TAG, operation, e);
            fail(req, resp, listener, extras, "请求无法发送");
            return;
        }
        send(request, req, resp, listener, extras);
    }

    protected void requestPost(String operation, BaseReq req, BaseResp resp, OnResultDataListener listener, Object... extras) {
        Request request;
        try {
            // The merged parameters become the whole JSON body; nested objects stay nested here,
            // unlike in requestGet.
            RequestBody body = RequestBody.create(JSON, params(req).toString());
            request = new Request.Builder().url(getServer() + operation).post(body).build();
        } catch (Exception e) {
            Log.e(TAG, operation, e);
            fail(req, resp, listener, extras, "请求无法发送");
            return;
        }
        send(request, req, resp, listener, extras);
    }

    /**
     * Fetches the request's URL and saves the bytes to its directory and file name; the response
     * carries the saved file's path.
     */
    protected void requestDownFile(final DownFileReq req, final DownFileResp resp, final OnResultDataListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(req.getDownloadUrl()).get().build();
        } catch (Exception e) {
            Log.e(TAG, "download", e);
            // This path and the download callbacks set only success and message, leaving the
            // response code as it was.
            resp.setSuccess(false);
            resp.setMessage("下载地址无效");
            deliver(req, resp, listener, new Object[0]);
            return;
        }
        // Runs asynchronously; both callbacks run off the main thread, which is why each one ends
        // in deliver.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download", e);
                resp.setSuccess(false);
                resp.setMessage("下载失败");
                deliver(req, resp, listener, new Object[0]);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every branch, including the throws below.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // Throwing sends HTTP errors and missing bodies to the same catch as I/O
                        // errors.
                        throw new IOException("HTTP " + response.code());
                    }
                    String name = req.getFileName();
                    if (TextUtils.isEmpty(name)) {
                        // Without a given name, the last URL path segment is used, e.g.
                        // ".../files/report.pdf" gives "report.pdf". getName keeps only the part
                        // after the last separator. An address ending in "/" yields an empty
                        // segment, which the next check rejects.
                        name = new File(response.request().url().pathSegments().get(response.request().url().pathSize() - 1)).getName();
                        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
                            throw new IOException("no file name in " + response.request().url());
                        }
                    }
                    File dir = new File(String.valueOf(req.getDirFile()));
                    // Missing directories are created; the download fails if the path cannot be
                    // made into a directory.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot make " + dir);
                    }
                    File file = new File(dir, name);
                    // An existing file with the same name is overwritten.
                    try (OutputStream out = new FileOutputStream(file)) {
                        // bytes() reads the whole body into memory before writing.
                        out.write(body.bytes());
                    }
                    resp.setSaveFilePath(file.getAbsolutePath());
                    resp.setSuccess(true);
                } catch (Exception e) {
                    Log.e(TAG, "download", e);
                    resp.setSuccess(false);
                    resp.setMessage("下载失败");
                }
                // Delivered after both success and failure, once the body is closed.
                deliver(req, resp, listener, new Object[0]);
            }
        });
    }

    /**
     * The request's non-null fields with the shared UserApi fields; the request's own win.
     */
    private static ObjectNode params(BaseReq req) {
        // valueToTree turns each object into a JSON tree keyed by property name; setAll then
        // copies the request's keys over the shared ones in one pass.
        ObjectNode params = ObjectMapperFactory.getObjectMapper().valueToTree(CONFIG.getParamObj());
        params.setAll((ObjectNode) ObjectMapperFactory.getObjectMapper().valueToTree(req));
        return params;
    }

    private void send(Request request, final BaseReq req, final BaseResp resp, final OnResultDataListener listener, final Object[] extras) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, call.request().url().encodedPath(), e);
                fail(req, resp, listener, extras, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed whether parsing succeeds, fails or is skipped.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // The HTTP status goes into the message, e.g. a 502 reply gives
                        // "服务器错误(502)", and the code is set to CODE_FAILURE.
                        fail(req, resp, listener, extras, "服务器错误(" + response.code() + ")");
                        return;
                    }
                    // readerForUpdating fills the response object the caller passed in, so that
                    // same object carries the parsed result; keys absent from the JSON leave their
                    // fields as they were.
                    ObjectMapperFactory.getObjectMapper().readerForUpdating(resp).readValue(body.string());
                } catch (Exception e) {
                    Log.e(TAG, call.request().url().encodedPath(), e);
                    fail(req, resp, listener, extras, "数据解析失败");
                    return;
                }
                // Success depends only on the JSON code. An HTTP 200 reply with code 3 is
                // unsuccessful but keeps code 3, which WXEntryActivity reads as an account bound
                // to no user.
                resp.setSuccess(resp.getCode() == 0);
                deliver(req, resp, listener, extras);
            }
        });
    }

    private static void fail(RequestWork req, BaseResp resp, OnResultDataListener listener, Object[] extras, String message) {
        // Marks failures that never produced a parsed reply.
        resp.setCode(CODE_FAILURE);
        resp.setSuccess(false);
        resp.setMessage(message);
        deliver(req, resp, listener, extras);
    }

    /**
     * Hands the reply to the listener on the main thread.
     */
    private static void deliver(final RequestWork req, final ResponseWork resp, final OnResultDataListener listener, final Object[] extras) {
        // A Handler on the main looper runs the posted task on the main thread, whatever thread
        // called deliver.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Extras are attached even when no listener is given, so the response carries them
                // either way.
                resp.setPositionParams(extras);
                if (listener == null) {
                    return;
                }
                try {
                    // Listener exceptions are logged here instead of being thrown on the main
                    // thread.
                    listener.onResult(req, resp);
                } catch (Exception e) {
                    Log.e(TAG, "onResult", e);
                }
            }
        });
    }

    /**
     * Shared settings: the object whose fields go with every request (a {@link UserApi}).
     */
    public static class ApiConfig {

        /**
         * Created on first read; the lock makes concurrent first reads share one instance.
         */
        private Object paramObj;

        public synchronized Object getParamObj() {
            if (paramObj == null) {
                paramObj = new UserApi();
            }
            return paramObj;
        }

        /**
         * Replaces the fields sent with every later request; setting null makes the next read
         * create a fresh UserApi.
         */
        public synchronized void setParamObj(Object paramObj) {
            this.paramObj = paramObj;
        }
    }
}
