package com.pingan.admin;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.pingan.admin.model.UserApi;
import com.work.api.open.ApiClient;
import com.work.util.SharedUtils;
import com.workstation.db.GreenDao;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

/**
 * Sets up what every screen uses: settings, the user database, the shared request fields,
 * Fresco, the photo picker and the swipe-back of the screens. Also remembers whether the home
 * screen is open.
 */
public class CheoaApplication extends Application {

    private boolean isAppHome;

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings come first: later screens, such as the map screens, read them through
        // SharedUtils.
        SharedUtils.init(this);
        GreenDao.init(this);
        // Set here, before any screen exists, so every request made later sees this UserApi.
        ApiClient.getApiConfig().setParamObj(new UserApi());
        // Fresco's native image pipeline can't be loaded on every host; Java memory chunks and the
        // Java transcoder decode without it.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build(), null, false);
        // The picker gets the default theme and the loader below.
        GalleryFinal.init(new CoreConfig.Builder(this, new GalleryLoader(), ThemeConfig.DEFAULT).build());
        // Registered as lifecycle callbacks, so it sees every screen created after this point.
        registerActivityLifecycleCallbacks(ParallaxHelper.getInstance());
    }

    /**
     * Sets the count shown on the launcher icon. Launchers count the app's notifications, so 0
     * clears them.
     */
    public void topBadgeNumber(int number) {
        // Only a count of 0 or less does anything, and then every notification of the app is
        // cancelled. A positive number changes nothing.
        if (number <= 0) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.cancelAll();
        }
    }

    /**
     * Set by MainActivity while it exists, so other screens know whether home is open.
     */
    public void setAppHome(boolean appHome) {
        isAppHome = appHome;
    }

    public boolean isAppHome() {
        return isAppHome;
    }

    /**
     * The photo picker's image loader; the system picker it opens draws its own thumbnails.
     */
    private static class GalleryLoader implements ImageLoader {
    }
}
