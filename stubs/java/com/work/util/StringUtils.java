// Stand-in for the maker's com.work.util library: text spans and cutting.
package com.work.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.List;

/**
 * Text helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return the text with the first occurrence of {@code highlight} drawn in {@code color}
     * (the text unchanged when it does not contain it)
     */
    public static SpannableString getTextHeight(CharSequence text, CharSequence highlight, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(highlight)) {
            int start = span.toString().indexOf(highlight.toString());
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * Makes every occurrence of each item tappable and drawn in {@code color}, underlined. A tap
     * calls {@code listener} with the tapped view, whose tag is then the item's text. The TextView
     * needs a LinkMovementMethod for taps to arrive.
     */
    public static CharSequence getClickSpan(String content, List<String> items, final View.OnClickListener listener,
            final int color) {
        SpannableString span = new SpannableString(content == null ? "" : content);
        if (items == null) {
            return span;
        }
        String text = span.toString();
        for (final String item : items) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            int from = 0;
            int start;
            while ((start = text.indexOf(item, from)) >= 0) {
                int end = start + item.length();
                // Spans already set on this range (an item found inside a longer one) are kept.
                if (span.getSpans(start, end, ClickableSpan.class).length == 0) {
                    span.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            widget.setTag(item);
                            if (listener != null) {
                                listener.onClick(widget);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(color);
                            ds.setUnderlineText(true);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                from = end;
            }
        }
        return span;
    }

    /**
     * Takes the text after the first {@code start} ("" for the whole text), cuts it at every
     * {@code separator} and returns the piece {@code index} counted from the end (1 = last piece).
     * For example subStr("http://h/a/b.jpg", "", "/", 1) is "b.jpg".
     *
     * @return the piece, or "" when {@code start} is missing or the index is out of range
     */
    public static String subStr(String str, String start, String separator, int index) {
        if (str == null) {
            return "";
        }
        int begin = TextUtils.isEmpty(start) ? 0 : str.indexOf(start);
        if (begin < 0) {
            return "";
        }
        String rest = str.substring(begin + (start == null ? 0 : start.length()));
        if (TextUtils.isEmpty(separator)) {
            return index == 1 ? rest : "";
        }
        String[] pieces = rest.split(java.util.regex.Pattern.quote(separator), -1);
        int position = pieces.length - index;
        return position >= 0 && position < pieces.length ? pieces[position] : "";
    }
}
