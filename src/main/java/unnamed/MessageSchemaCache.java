/*
 * Gives each message class one schema, built on first request and shared afterwards through a
 * process-wide instance. getSchema first checks the map. On a miss it verifies the class's base
 * type and fetches its MessageInfo from the factory's registry. It then builds either an adapter
 * around a prepared schema or a field-by-field schema, and uses full or lite runtime parts
 * depending on whether the class extends GeneratedMessage3. The result is published with
 * putIfAbsent, so concurrent first calls end up sharing one instance.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class MessageSchemaCache {

    public static final MessageSchemaCache INSTANCE = new MessageSchemaCache();

    /**
     * Keyed by message Class. A concurrent map lets getSchema run on several threads without a
     * lock.
     */
    public final ConcurrentHashMap schemaCache;
    public final TaggedHolder factory;

    public final Schema getSchema(Class messageType) {

        ArgumentChecks.notNull(messageType, "messageType");
        ConcurrentHashMap schemas = this.schemaCache;
        Schema schema = (Schema) schemas.get(messageType);
        if (schema == null) {
            TaggedHolder factory = this.factory;
            factory.getClass();
            Class generatedMessage = RuntimeClasses.generatedMessage;
            // A class that extends neither GeneratedMessage3 nor the class in
            // RuntimeClasses.generatedMessage gets a warning and null. When that field is null,
            // this check passes.
            if (!GeneratedMessage3.class.isAssignableFrom(messageType)) {
                Class baseClass = RuntimeClasses.generatedMessage;
                if (baseClass != null && !baseClass.isAssignableFrom(messageType)) {
                    Logger3.warn("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                    return null;
                }
            }
            MessageInfo entry = ((MessageFactoryRegistry) factory.value).infoFor(messageType);

            Schema created;
            // When bit value 2 of flags is set, entry.schema is wrapped in an adapter instead of
            // being built by MessageBuilder.
            if ((entry.flags & 2) == 2) {

                if (GeneratedMessage3.class.isAssignableFrom(messageType)) {

                    created = new MessageInfoAdapter(RuntimeClasses.fullFactory, Defaults.fullLookup, entry.schema);
                }
                else {

                    JavaVersionImpl javaVersionImpl = RuntimeClasses.liteFactory;
                    TypeLookup liteLookup = Defaults.liteLookup;
                    // A lite class cannot be handled without the lite lookup, so this path reports
                    // the failure and returns null.
                    if (liteLookup == null) {
                        Preconditions2.fail("Protobuf runtime is not correctly loaded.");
                        return null;
                    }

                    created = new MessageInfoAdapter(javaVersionImpl, liteLookup, entry.schema);
                }
            }
            else if (GeneratedMessage3.class.isAssignableFrom(messageType)) {

                JavaVersionImpl javaVersionImpl = RuntimeClasses.fullFactory;
                TypeLookup lookup;
                // PROTO3 entries get no lookup (null); every other syntax uses the full runtime's
                // lookup.
                switch (entry.syntax()) {
                    case PROTO3:
                        lookup = null;
                        break;
                    default:
                        lookup = Defaults.fullLookup;
                        break;
                }

                if (!(entry instanceof MessageInfo)) {
                    int[] offsets = MessageBuilder.offsets;
                    Logger3.unexpected();
                    return null;
                }
                // Full messages get the safe accessor, list and map factories, while lite messages
                // use the unsafe ones.
                created = MessageBuilder.create(entry, Accessors.safe, ListFactories.safe, javaVersionImpl, lookup, MapFactories.safe);
            }
            else {
                JavaVersionImpl javaVersionImpl = RuntimeClasses.liteFactory;
                TypeLookup lookup;
                switch (entry.syntax()) {
                    case PROTO3:
                        lookup = null;
                        break;
                    default:
                        lookup = Defaults.liteLookup;
                        if (lookup != null) {
                            break;
                        }
                        Preconditions2.fail("Protobuf runtime is not correctly loaded.");
                        return null;
                }

                if (!(entry instanceof MessageInfo)) {
                    int[] offsets = MessageBuilder.offsets;
                    Logger3.unexpected();
                    return null;
                }
                created = MessageBuilder.create(entry, Accessors.unsafe, ListFactories.unsafe, javaVersionImpl, lookup, MapFactories.unsafe);
            }

            // If another thread stored a schema first, that one is returned and the one built here
            // is discarded.
            Schema existing = (Schema) schemas.putIfAbsent(messageType, created);
            if (existing != null) {
                return existing;
            }
            return created;
        }

        return schema;
    }

    public MessageSchemaCache() {
        this.schemaCache = new ConcurrentHashMap<>();

        // Its value is read as a MessageFactoryRegistry in getSchema.
        this.factory = new TaggedHolder(1);
    }
}
