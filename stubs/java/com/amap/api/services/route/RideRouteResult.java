// Stand-in for AMap search (com.amap.api.services.route): answer of a ride route search, which
// the app never asks for (plain stand-in, see README).
package com.amap.api.services.route;

/**
 * A ride route answer (only named by the search listener).
 */
public class RideRouteResult {
}
