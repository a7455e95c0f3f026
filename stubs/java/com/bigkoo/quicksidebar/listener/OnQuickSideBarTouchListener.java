// Stand-in for com.bigkoo.quicksidebar (not served): told which letter of the index is touched.
package com.bigkoo.quicksidebar.listener;

/**
 * Touch reports of a QuickSideBarView.
 */
public interface OnQuickSideBarTouchListener {

    /**
     * The finger moved onto a letter: its index in the letters and the y of its centre in the
     * side bar.
     */
    void onLetterChanged(String letter, int position, float y);

    /**
     * true while the finger is on the side bar, false when it is lifted.
     */
    void onLetterTouching(boolean touching);
}
