package com.pingan.admin.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the tappable parts of a message: web addresses and phone numbers.
 */
public class SplitUtil {

    /**
     * An address ends at the first character outside the set, such as a space or Chinese text.
     * Trailing "," or ")" are in the set, so they stay part of the address.
     */
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");
    /**
     * Phone-like numbers: 7 to 12 digits (e.g. 13800138000), or split by dashes as an area code
     * and number (010-12345678) or in three groups (400-800-1234).
     */
    private static final Pattern NUMBER = Pattern.compile(
            "(?<![\\d-])(\\d{3,4}-\\d{7,8}|\\d{3,4}-\\d{3,4}-\\d{4}|\\d{7,12})(?![\\d-])");

    /**
     * Web addresses in the text, in order; a new list the caller may change.
     */
    public static List<String> getUrls(String content) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(content)) return list;
        Matcher matcher = URL.matcher(content);
        // Repeated addresses are all kept.
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }

    /**
     * Phone numbers outside web addresses, in order; a new list the caller may change.
     */
    public static List<String> getNumbers(String content) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(content)) return list;
        // Digits inside an address are not numbers to dial.
        Matcher matcher = NUMBER.matcher(URL.matcher(content).replaceAll(" "));
        while (matcher.find()) {
            // A repeated number is kept once, at its first place.
            if (!list.contains(matcher.group())) list.add(matcher.group());
        }
        return list;
    }
}
