// Stand-in for the maker's com.http.network library (not to be had): the base of every request.
package com.http.network.model;

/**
 * A request sent through the API client. Subclasses carry the fields sent to the server.
 */
public class RequestWork {
}
