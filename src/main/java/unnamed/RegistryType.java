package unnamed;

/** Marks the registries that keep an API client's pending calls and listeners. */
public interface RegistryType {
}
