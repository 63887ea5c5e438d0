// Stands in for Google's datatransport CctBackendFactory (not served): creates the backend that
// uploads events to Google's logging service. Uploading is Google's service (a host), so the
// stand-in's backend only keeps its creation context.
package com.google.android.datatransport.cct;

import unnamed.Backend;
import unnamed.BackendContext;

public final class CctBackendFactory {
    public Backend create(BackendContext context) {
        return () -> context;
    }
}
