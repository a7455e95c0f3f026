// Stand-in for com.app.hubert.guide NewbieGuide (not served): what goes with one highlight.
package com.app.hubert.guide.model;

import android.view.View;

/**
 * The guide layout beside a highlight and the listener of taps on the highlight.
 */
public class HighlightOptions {

    public RelativeGuide relativeGuide;
    public View.OnClickListener onClickListener;

    public static class Builder {

        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
