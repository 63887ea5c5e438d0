/*
 * Value object for web view settings: JavaScript and DOM storage flags plus a header map.
 * Equality, hashing and the text form all cover the three fields.
 */
package unnamed;

import java.util.Map;

public final class WebViewOptions {
    public final boolean enableDomStorage;
    public final boolean enableJavaScript;
    public final Map headers;

    /**
     * JavaScript comes first among the arguments, unlike the order in which the fields are
     * declared.
     */
    public WebViewOptions(boolean enableJavaScript, boolean enableDomStorage, Map headers) {
        this.enableJavaScript = enableJavaScript;
        this.enableDomStorage = enableDomStorage;
        this.headers = headers;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        // An exact class match is required; the same reference skips the field comparison and
        // returns true.
        if (obj == null || !obj.getClass().equals(WebViewOptions.class)) {
            return false;
        }
        if (this != obj) {
            WebViewOptions webViewOptions = (WebViewOptions) obj;
            if (!ValueUtils.valuesEqual(this.enableJavaScript, webViewOptions.enableJavaScript) || !ValueUtils.valuesEqual(this.enableDomStorage, webViewOptions.enableDomStorage) || !ValueUtils.valuesEqual(this.headers, webViewOptions.headers)) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Starts from the class hash, then folds in the JavaScript flag, the DOM storage flag and
        // the headers, multiplying by 31 each time.
        return ValueUtils.valueHash(this.headers) + ((ValueUtils.valueHash(this.enableDomStorage) + ((ValueUtils.valueHash(this.enableJavaScript) + (WebViewOptions.class.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "WebViewOptions(enableJavaScript=" + this.enableJavaScript + ", enableDomStorage=" + this.enableDomStorage + ", headers=" + this.headers + ")";
    }
}
