// Stand-in for AMap search (com.amap.api.services.help): an input tips query (plain stand-in, see
// README).
package com.amap.api.services.help;

/**
 * The typed keyword and the city to look in ("" for anywhere).
 */
public class InputtipsQuery {

    private final String mKeyword;
    private final String mCity;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getCity() {
        return mCity;
    }
}
