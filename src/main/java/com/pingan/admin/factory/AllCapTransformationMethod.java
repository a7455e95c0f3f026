package com.pingan.admin.factory;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows letters upper-cased (e.g. a plate typed "京a123" shows "京A123"); the text itself keeps
 * what was typed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
