// Stand-in for the maker's com.http.network library (not to be had): base of the data models.
package com.http.network.model;

import java.io.Serializable;

/**
 * A data object in a server reply; serializable so screens can hand it on in an intent.
 */
public class ClientModel implements Serializable {
}
