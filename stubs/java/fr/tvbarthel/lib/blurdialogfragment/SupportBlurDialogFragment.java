// Stand-in for BlurDialogFragment fr.tvbarthel.lib.blurdialogfragment (not served): an androidx
// DialogFragment that shows a blurred picture of the activity behind itself.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * When the dialog starts, the activity's window is drawn at a quarter size, box-blurred and laid
 * over the activity (darkened when isDimmingEnable()); it is taken away when the dialog goes.
 */
public class SupportBlurDialogFragment extends DialogFragment {

    private static final int DOWN_SCALE = 4;
    private static final int BLUR_RADIUS = 8;

    private ImageView mBlurView;

    /**
     * Whether the blurred picture is also darkened; false unless overridden.
     */
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog() != null ? getDialog().getWindow() : null;
        if (dialogWindow != null) {
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        Activity activity = getActivity();
        if (mBlurView != null || activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() / DOWN_SCALE;
        int height = decor.getHeight() / DOWN_SCALE;
        if (width <= 0 || height <= 0 || !(decor instanceof ViewGroup)) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
        decor.draw(canvas);
        // This stub blurs synchronously on the main thread with a plain box blur; the library
        // instead computes its blur (a stack blur) in a background task.
        blur(bitmap, BLUR_RADIUS);
        mBlurView = new ImageView(activity);
        mBlurView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlurView.setImageBitmap(bitmap);
        if (isDimmingEnable()) {
            mBlurView.setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }
        ((ViewGroup) decor).addView(mBlurView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        removeBlur();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        removeBlur();
        super.onDestroy();
    }

    private void removeBlur() {
        if (mBlurView != null && mBlurView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBlurView.getParent()).removeView(mBlurView);
        }
        mBlurView = null;
    }

    /**
     * Box blur, rows then columns, in place.
     */
    private static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        boxPass(pixels, out, w, h, radius, 1, w);
        boxPass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with its radius neighbours along lines of length n; step moves along
     * a line, lineStep from one line to the next.
     */
    private static void boxPass(int[] in, int[] out, int n, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
