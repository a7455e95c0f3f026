// Stand-in for the maker's com.animation.open library: the named view animations, handed on to
// androidviewanimations (com.daimajia.androidanimations).
package com.animation.open;

/**
 * The animations the app plays, each backed by the androidviewanimations technique of the same
 * name.
 */
public enum Techniques {
    FadeIn(com.daimajia.androidanimations.library.Techniques.FadeIn),
    SlideInDown(com.daimajia.androidanimations.library.Techniques.SlideInDown),
    SlideOutUp(com.daimajia.androidanimations.library.Techniques.SlideOutUp);

    private final com.daimajia.androidanimations.library.Techniques mTechnique;

    Techniques(com.daimajia.androidanimations.library.Techniques technique) {
        mTechnique = technique;
    }

    com.daimajia.androidanimations.library.Techniques getTechnique() {
        return mTechnique;
    }
}
