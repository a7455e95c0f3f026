// Stand-in for ParallaxBackLayout com.github.anzewei.parallaxbacklayout (not served): puts a
// swipe-back layout around the content of @ParallaxBack activities.
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout;

/**
 * Register getInstance() with Application.registerActivityLifecycleCallbacks: each started
 * activity marked @ParallaxBack gets its window content wrapped in a ParallaxBackLayout.
 */
public class ParallaxHelper implements Application.ActivityLifecycleCallbacks {

    private static final ParallaxHelper INSTANCE = new ParallaxHelper();

    public static ParallaxHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The activity's swipe-back layout, put in place now if it is not yet there (its gesture is
     * on only for a @ParallaxBack activity).
     */
    public static ParallaxBackLayout getParallaxBackLayout(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content instanceof ParallaxBackLayout) {
            return (ParallaxBackLayout) content;
        }
        ParallaxBack back = activity.getClass().getAnnotation(ParallaxBack.class);
        ParallaxBackLayout layout = new ParallaxBackLayout(activity, back != null ? back.edge() : ParallaxBack.Edge.LEFT);
        layout.setEnableGesture(back != null);
        if (content != null) {
            decor.removeView(content);
            layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activity.getClass().isAnnotationPresent(ParallaxBack.class)) {
            getParallaxBackLayout(activity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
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
    }
}
