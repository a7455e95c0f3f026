// Stand-in for AMap search (com.amap.api.services.route): answer of a bus route search, which
// the app never asks for (plain stand-in, see README).
package com.amap.api.services.route;

/**
 * A bus route answer (only named by the search listener).
 */
public class BusRouteResult {
}
