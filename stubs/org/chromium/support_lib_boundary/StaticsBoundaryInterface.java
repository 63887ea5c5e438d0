package org.chromium.support_lib_boundary;

/**
 * Stands in for the WebView support library's StaticsBoundaryInterface: the static WebView
 * features a WebView provider exposes. No member is called here.
 */
public interface StaticsBoundaryInterface {
}
