// Stand-in for AMap search (com.amap.api.services.route): answer of a walk route search, which
// the app never asks for (plain stand-in, see README).
package com.amap.api.services.route;

/**
 * A walk route answer (only named by the search listener).
 */
public class WalkRouteResult {
}
