// Stand-in for ParallaxBackLayout com.github.anzewei.parallaxbacklayout (not served): marks an
// activity (and its subclasses) as closable by swiping from an edge.
package com.github.anzewei.parallaxbacklayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by ParallaxHelper when the activity starts.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParallaxBack {

    /** The edge the swipe starts from. */
    Edge edge() default Edge.LEFT;

    /** How the page moves while swiped (the stand-in slides it along). */
    Layout layout() default Layout.PARALLAX;

    enum Edge {LEFT, RIGHT, TOP, BOTTOM}

    enum Layout {PARALLAX, COVER, SLIDE}
}
