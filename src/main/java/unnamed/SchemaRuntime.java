package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** The process-wide protobuf runtime: the message infos found so far, per message class. */
public final class SchemaRuntime {
    public static final SchemaRuntime instance = new SchemaRuntime();

    public final ConcurrentHashMap<Class, Object> infos = new ConcurrentHashMap<>();
}
