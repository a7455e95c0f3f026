package com.pingan.admin.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetImageConfigResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Uploads a photo to object storage: asks the server for the storage place and temporary keys
 * (operation.getImageConfig), puts the file there with the OSS client, and tells the listener,
 * on the main thread, the photo's address or the failure.
 */
public class OSSHelper implements OnResultDataListener {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnOSSUploadFileListener mListener;

    public interface OnOSSUploadFileListener {
        void onSuccess(String url, String objectName);

        void onError();
    }

    public OSSHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnOSSUploadFileListener(OnOSSUploadFileListener listener) {
        mListener = listener;
    }

    /**
     * Uploads the local file; a path that is already a web address is reported at once.
     */
    public void asyncPut(String localPath) {
        // Taken now, so setting another listener later does not redirect this upload.
        final OnOSSUploadFileListener listener = mListener;
        if (TextUtils.isEmpty(localPath)) {
            if (listener != null) listener.onError();
            return;
        }
        // Also matches "https"; the address serves as both url and object name.
        if (localPath.startsWith("http")) {
            if (listener != null) listener.onSuccess(localPath, localPath);
            return;
        }
        // The path and the listener of this upload travel with the request.
        Cheoa.getSession().getImageConfig(this, localPath, listener);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) {
        // Positions follow the extra arguments given to getImageConfig: 0 the path, 1 the
        // listener.
        String localPath = (String) response.getPositionParams(0);
        OnOSSUploadFileListener listener = (OnOSSUploadFileListener) response.getPositionParams(1);
        // A failed reply or one of another type is treated as a missing config.
        GetImageConfigResp.ImageConfig config = response.isSuccess() && response instanceof GetImageConfigResp
                ? ((GetImageConfigResp) response).getData() : null;
        if (config == null) {
            if (listener != null) listener.onError();
            return;
        }
        put(config, localPath, listener);
    }

    private void put(final GetImageConfigResp.ImageConfig config, String localPath, final OnOSSUploadFileListener listener) {
        ClientConfiguration configuration = new ClientConfiguration();
        // Path-style addresses (endpoint/bucket/key) work with any endpoint, a plain host included.
        configuration.setPathStyleAccessEnable(true);
        // At most one retry per failed request.
        configuration.setMaxErrorRetry(1);
        OSSClient client = new OSSClient(mContext, config.getEndpoint(), new OSSStsTokenCredentialProvider(
                config.getAccessKeyId(), config.getAccessKeySecret(), config.getSecurityToken()), configuration);
        final String objectKey = objectKey(localPath);
        PutObjectRequest request = new PutObjectRequest(config.getBucket(), objectKey, localPath);
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                final String url = publicUrl(config, objectKey);
                // The OSS callbacks run off the main thread, so results are posted to it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onSuccess(url, objectKey);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onError();
                    }
                });
            }
        });
    }

    /**
     * e.g. "cheoa/20240520/0f8fad5b....jpg": by day, a random name, the file's own extension.
     */
    private static String objectKey(String localPath) {
        // Only the file name after the last '/' is looked at, so a dot in a folder name is
        // ignored.
        String name = localPath.substring(localPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // "a.b.png" gives ".png"; a name without a dot gets ".jpg".
        String extension = dot >= 0 ? name.substring(dot) : ".jpg";
        // The day comes from the device clock.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        return "cheoa/" + day + "/" + UUID.randomUUID().toString().replace("-", "") + extension;
    }

    /**
     * The address the photo is read back from: the configured base address, else the path-style
     * address on the endpoint.
     */
    private static String publicUrl(GetImageConfigResp.ImageConfig config, String objectKey) {
        String base = config.getUrl();
        if (TextUtils.isEmpty(base)) {
            // Same form as the path-style address used for the upload.
            base = config.getEndpoint() + "/" + config.getBucket();
        }
        // E.g. base "B" or "B/" both give "B/" + the key, with one slash between.
        return base.endsWith("/") ? base + objectKey : base + "/" + objectKey;
    }
}
