/*
 * Limits typed input to digits, dots and hyphens, and accepts a lone hyphen only while the field
 * is empty or still free of one. It then refuses any edit whose text, with hyphens removed, fails
 * to parse as a number or is greater than Integer.MAX_VALUE.
 */
package com.pingan.admin.factory;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    private Pattern mPattern;
    private static final String POINTER = "-";
    public CashierInputFilter() {
        // matches() must cover the whole inserted text, so one character outside the set rejects
        // the entire insertion.
        mPattern = Pattern.compile("([0-9]|\\.|-)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned desc, int dstart, int dend) {
        String textSource = source.toString();
        String textOld = desc.toString();
        // An empty source is a deletion, and returning "" lets the deleted range be replaced by
        // nothing as asked.
        if (TextUtils.isEmpty(textSource)) {
            return "";
        }

        Matcher matcher = mPattern.matcher(source);

        if (textOld.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.contentEquals(source)) {
                    return "";
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.contentEquals(source)) {
                    if (!TextUtils.isEmpty(textOld)) {
                        return "";
                    }
                }
            }
        }

        // The limit is checked on the old text with the new text appended at its end, whatever the
        // cursor position; hyphens are dropped, and an empty result counts as 0. Example: old
        // "2147483647" plus "1" gives 21474836471, above Integer.MAX_VALUE, so the edit is
        // refused.
        String s = textOld + textSource;
        s = s.replace(POINTER, "");
        if (TextUtils.isEmpty(s)) {
            s = "0";
        }
        try {
            double v = Double.parseDouble(s);
            if (v > Integer.MAX_VALUE) {
                // Returning the replaced slice of the old text leaves the field unchanged.
                return desc.subSequence(dstart, dend);
            }
        } catch (Exception e) {
            // Text such as "1..2" makes parseDouble throw, and the edit is refused in the same
            // way.
            return desc.subSequence(dstart, dend);
        }
        // The inserted text is accepted as typed; when a range is replaced, the new text takes its
        // place.
        return null;
    }

}
