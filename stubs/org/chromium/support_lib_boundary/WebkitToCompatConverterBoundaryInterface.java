package org.chromium.support_lib_boundary;

/**
 * Stands in for the WebView support library's WebkitToCompatConverterBoundaryInterface: converts
 * framework WebView objects to their compat forms. No member is called here.
 */
public interface WebkitToCompatConverterBoundaryInterface {
}
