package com.pingan.admin.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Turns Chinese text into pinyin for sorting by letter, e.g. "张三" -> "zhangsan". Other
 * characters are kept as they are.
 */
public class CharacterParser {

    /**
     * First letters of the GB2312 level-1 characters, which are ordered by pinyin: a character
     * whose code is at or above LETTER_CODES[i] starts with LETTERS[i].
     */
    private static final int[] LETTER_CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * LETTER_CODES has one entry more than LETTERS; firstLetter uses that last entry only as the
     * upper bound of the range.
     */
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private Transliterator mTransliterator;

    public CharacterParser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Before Android 10 the transliterator stays null, and getSelling gives only first
            // letters.
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
    }

    /**
     * The pinyin of the text in lower case without spaces.
     */
    public String getSelling(String chs) {
        if (chs == null) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // ASCII characters are kept as they are.
            if (c < 0x80) {
                builder.append(c);
            } else if (mTransliterator != null) {
                builder.append(mTransliterator.transliterate(String.valueOf(c)).replace(" ", ""));
            } else {
                builder.append(firstLetter(c));
            }
        }
        return builder.toString();
    }

    /**
     * Before Android 10 only the first letter of a common character is known.
     */
    private static String firstLetter(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            // One byte means the character has no two-byte GB2312 code, so it is kept.
            if (bytes.length < 2) return String.valueOf(c);
            // Each byte minus 160 gives row and cell, and the code is row * 100 + cell: bytes 0xB0
            // 0xA1 give 16 * 100 + 1 = 1601, the first entry, so 'a'.
            int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
            // Searching from the top down returns the last range starting at or below the code;
            // codes at or past the upper bound fall through, and the character is kept.
            for (int i = LETTERS.length - 1; i >= 0; i--) {
                if (code >= LETTER_CODES[i] && code < LETTER_CODES[LETTERS.length]) {
                    return String.valueOf(LETTERS[i]);
                }
            }
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
        return String.valueOf(c);
    }
}
