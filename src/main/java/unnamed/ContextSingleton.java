package unnamed;

import android.content.Context;

/** The one shared object of the process built from the first caller's application context. */
public final class ContextSingleton {
    public static volatile ContextSingleton instance;

    public final Context context;

    public ContextSingleton(Context context) {
        Context application = context.getApplicationContext();
        this.context = application != null ? application : context;
    }
}
