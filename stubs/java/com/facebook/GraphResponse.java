// Stand-in for the Facebook Android SDK's com.facebook.GraphResponse: the answer of a Graph API request.
package com.facebook;

/**
 * The raw answer handed to GraphRequest.GraphJSONObjectCallback next to the parsed object; the
 * app reads only the object, so the stand-in's answer carries nothing more.
 */
public final class GraphResponse {

	GraphResponse() {
	}
}
