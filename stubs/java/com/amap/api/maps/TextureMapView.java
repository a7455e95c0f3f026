// Stand-in for AMap (com.amap.api.maps): the map view the app uses (the real one renders on a
// TextureView); the same plain stand-in map as MapView (see README).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link MapView}, for layouts and code that name the texture variant.
 */
public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context, options);
    }
}
