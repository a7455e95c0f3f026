// Stand-in for the maker's com.animation.open library: YoYo animation builder, handed on to
// androidviewanimations (com.daimajia.androidanimations).
package com.animation.open;

import android.animation.Animator;
import android.view.View;

/**
 * Builds and plays a {@link Techniques} animation on a view:
 * {@code YoYo.with(Techniques.FadeIn).duration(500).playOn(view)}.
 */
public final class YoYo {

    private YoYo() {
    }

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    /** Called with the animator when the animation reaches a point (its end here). */
    public interface AnimatorCallback {
        void call(Animator animator);
    }

    /** Collects the timing and callbacks of one animation. */
    public static final class AnimationComposer {
        private final com.daimajia.androidanimations.library.YoYo.AnimationComposer mComposer;

        private AnimationComposer(Techniques technique) {
            mComposer = com.daimajia.androidanimations.library.YoYo.with(technique.getTechnique());
        }

        /** @param duration length in milliseconds */
        public AnimationComposer duration(long duration) {
            mComposer.duration(duration);
            return this;
        }

        /** @param delay wait in milliseconds before the animation starts */
        public AnimationComposer delay(long delay) {
            mComposer.delay(delay);
            return this;
        }

        public AnimationComposer onEnd(final AnimatorCallback callback) {
            mComposer.onEnd(new com.daimajia.androidanimations.library.YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    callback.call(animator);
                }
            });
            return this;
        }

        /** Starts the animation on the view. */
        public YoYoString playOn(View target) {
            return new YoYoString(mComposer.playOn(target));
        }
    }

    /** A started animation. */
    public static final class YoYoString {
        private final com.daimajia.androidanimations.library.YoYo.YoYoString mString;

        private YoYoString(com.daimajia.androidanimations.library.YoYo.YoYoString string) {
            mString = string;
        }

        /** Cancels the animation and puts the view back as it was before. */
        public void stop() {
            mString.stop();
        }
    }
}
