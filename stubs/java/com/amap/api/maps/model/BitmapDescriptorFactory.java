// Stand-in for AMap (com.amap.api.maps.model): makes overlay icons from views, bitmaps and
// resources (plain stand-in, see README).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.amap.api.mapcore.util.fi;
import com.amap.api.maps.MapsInitializer;

/**
 * Icon factory. Resources are read with the context of the first map created
 * ({@link MapsInitializer}).
 */
public final class BitmapDescriptorFactory {

    private static BitmapDescriptor sDefaultMarker;

    private BitmapDescriptorFactory() {
    }

    /** @return the view drawn at its measured size */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(fi.a(view));
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    /** @return the drawable resource decoded, or null when it can't be decoded */
    public static BitmapDescriptor fromResource(int resId) {
        Context context = MapsInitializer.getContext();
        if (context == null) {
            throw new IllegalStateException("no map created yet: MapsInitializer.initialize(Context) first");
        }
        return fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /** @return the red pin used for markers without an icon */
    public static synchronized BitmapDescriptor defaultMarker() {
        if (sDefaultMarker == null) {
            Bitmap bitmap = Bitmap.createBitmap(36, 54, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#F54336"));
            Path pin = new Path();
            pin.moveTo(4, 24);
            pin.lineTo(18, 54);
            pin.lineTo(32, 24);
            pin.close();
            canvas.drawPath(pin, paint);
            canvas.drawCircle(18, 18, 17, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(18, 18, 6, paint);
            sDefaultMarker = new BitmapDescriptor(bitmap);
        }
        return sDefaultMarker;
    }
}
