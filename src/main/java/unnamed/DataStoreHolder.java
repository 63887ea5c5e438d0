package unnamed;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

/**
 * The lazily made preferences store of the Flutter shared preferences: what produces its
 * migrations, the scope it runs in, and the store once made (under lock).
 */
public final class DataStoreHolder {
    public final Function1 producer;
    public final CoroutineScope scope;
    public final Object lock = new Object();
    public volatile Object cached;

    public DataStoreHolder(Function1 producer, CoroutineScope scope) {
        this.producer = producer;
        this.scope = scope;
    }
}
