// Stand-in for AMap search (com.amap.api.services.help): an input tips query (plain stand-in, see
// README).
package com.amap.api.services.help;

/**
 * The typed keyword and the city to look in ("" for anywhere); the stand-in search, having no
 * place data, does not read them.
 */
public class InputtipsQuery {

    public InputtipsQuery(String keyword, String city) {
    }
}
