// Stand-in for GalleryFinal cn.finalteam.galleryfinal (not served): picks photos through the
// system picker (ACTION_GET_CONTENT) from the activity in front and hands back their files.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * init(CoreConfig) once (from the Application): from then on the activity in front is followed.
 * A pick opens the system picker from that activity; each chosen image is copied into the
 * cache folder "galleryfinal" (a file: URI is used as it is) and reported as a PhotoInfo with
 * that path. A cancelled pick reports nothing.
 */
public class GalleryFinal {

    private static final String FRAGMENT_TAG = "GalleryFinal";

    private static CoreConfig sCoreConfig;
    private static Activity sFrontActivity;

    private static int sRequestCode;
    private static OnHandlerResultCallback sCallback;
    private static FunctionConfig sFunctionConfig;

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
        Context context = coreConfig.getContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    sFrontActivity = activity;
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    if (sFrontActivity == activity) {
                        sFrontActivity = null;
                    }
                }
            });
        }
    }

    /**
     * Picks one photo.
     */
    public static void openGallerySingle(int requestCode, OnHandlerResultCallback callback) {
        open(requestCode, null, callback);
    }

    /**
     * Picks up to config's max size photos; the config's selected photos (those with a path)
     * come first in the result.
     */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHandlerResultCallback callback) {
        open(requestCode, config, callback);
    }

    /**
     * Unlike GalleryFinal, which starts its own photo-selection screen from the configured
     * context, this stub needs a FragmentActivity in front and reports failure otherwise. It hands
     * the pick to the system ACTION_GET_CONTENT picker through a view-less fragment.
     */
    private static void open(int requestCode, FunctionConfig config, OnHandlerResultCallback callback) {
        if (sCoreConfig == null || !(sFrontActivity instanceof FragmentActivity)) {
            if (callback != null) {
                callback.onHandlerFailure(requestCode, "GalleryFinal 未初始化");
            }
            return;
        }
        sRequestCode = requestCode;
        sCallback = callback;
        sFunctionConfig = config;
        FragmentManager manager = ((FragmentActivity) sFrontActivity).getSupportFragmentManager();
        PickFragment fragment = new PickFragment();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (config != null) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        fragment.startActivityForResult(intent, 1);
    }

    private static void onPicked(Context context, Intent data) {
        OnHandlerResultCallback callback = sCallback;
        FunctionConfig config = sFunctionConfig;
        sCallback = null;
        sFunctionConfig = null;
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<PhotoInfo> result = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        int maxSize = 1;
        if (config != null) {
            maxSize = config.getMaxSize();
            for (PhotoInfo info : config.getSelected()) {
                if (info != null && !TextUtils.isEmpty(info.getPhotoPath()) && !paths.contains(info.getPhotoPath())) {
                    paths.add(info.getPhotoPath());
                    result.add(info);
                }
            }
        }
        try {
            // Extra images beyond the max size are dropped here, after the pick, whereas
            // GalleryFinal enforces the limit inside its own selection screen.
            for (int i = 0; i < uris.size() && result.size() < maxSize; i++) {
                String path = toFile(context, uris.get(i), i);
                if (!paths.contains(path)) {
                    paths.add(path);
                    PhotoInfo info = new PhotoInfo();
                    info.setPhotoPath(path);
                    result.add(info);
                }
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onHandlerFailure(sRequestCode, "图片读取失败: " + e.getMessage());
            }
            return;
        }
        if (callback == null) {
            return;
        }
        if (result.isEmpty()) {
            callback.onHandlerFailure(sRequestCode, "未选择图片");
        } else {
            callback.onHandlerSuccess(sRequestCode, result);
        }
    }

    /**
     * The local file of a picked image: a file: URI's own path, otherwise a copy in the cache.
     */
    private static String toFile(Context context, Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context.getCacheDir(), "galleryfinal");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Result of a pick.
     */
    public interface OnHandlerResultCallback {

        void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHandlerFailure(int requestCode, String errorMsg);
    }

    /**
     * A view-less fragment that starts the picker and receives its answer, then leaves.
     */
    public static class PickFragment extends Fragment {

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Context context = requireContext().getApplicationContext();
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                onPicked(context, data);
            } else {
                sCallback = null;
                sFunctionConfig = null;
            }
        }
    }
}
