package unnamed;

/**
 * The WebView provider factory: gives the statics and the converter from WebView objects to their
 * compat forms.
 */
public interface hd0 {
    StaticsBoundaryInterface getStatics();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}
