/*
 * Builds logger objects on demand for an ML Kit lazy instance map, with the kind fixed at
 * construction choosing among three logger families. Every branch casts the argument to its
 * options type and creates a transport from the MlKitContext application context and those
 * options. It then constructs the logger from that application context, the SharedPrefManager
 * looked up from the same MlKitContext, and the transport. Only the named family also hands the
 * options' name to its logger.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class InstanceFactory extends LazyInstanceMap {
    /**
     * 0 selects EventLogger, 1 selects ModuleEventLogger, and every other value falls through to
     * NamedEventLogger.
     */
    public final int kind;

    public InstanceFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object create(Object arg) {
        // The argument type must match the kind. For example, kind 1 with an argument that is not
        // a ModuleLoggingOptions fails with ClassCastException at the cast, before any transport
        // is made.
        switch (this.kind) {
            case 0: {
                LoggingOptions options = (LoggingOptions) arg;
                Object shared = EventLogger.shared;
                MlKitContext instance = MlKitContext.getInstance();
                Context applicationContext = MlKitContext.getInstance().getApplicationContext();
                LoggingTransport transport = new LoggingTransport(applicationContext, options);
                Context loggerContext = instance.getApplicationContext();
                SharedPrefManager manager = instance.get(SharedPrefManager.class);
                return new EventLogger(loggerContext, manager, transport);
            }
            case 1: {
                ModuleLoggingOptions options = (ModuleLoggingOptions) arg;
                Object shared = ModuleEventLogger.shared;
                MlKitContext instance = MlKitContext.getInstance();
                Context applicationContext = MlKitContext.getInstance().getApplicationContext();
                ModuleLoggingTransport transport = new ModuleLoggingTransport(applicationContext, options);
                Context loggerContext = instance.getApplicationContext();
                SharedPrefManager manager = instance.get(SharedPrefManager.class);
                return new ModuleEventLogger(loggerContext, manager, transport);
            }
            default: {
                NamedLoggingOptions options = (NamedLoggingOptions) arg;
                Object shared = NamedEventLogger.shared;
                MlKitContext instance = MlKitContext.getInstance();
                Context applicationContext = MlKitContext.getInstance().getApplicationContext();
                NamedLoggingTransport transport = new NamedLoggingTransport(applicationContext, options);
                // options must be non-null here because its name field is read directly. The
                // transport above was built from the same options object.
                String name = options.name;
                Context loggerContext = instance.getApplicationContext();
                SharedPrefManager manager = instance.get(SharedPrefManager.class);
                return new NamedEventLogger(loggerContext, manager, transport, name);
            }
        }
    }
}
