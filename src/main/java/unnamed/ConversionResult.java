package unnamed;

/** How turning tawcroot's linked names back into files ended (LinkRelocator.convertLinks). */
public abstract class ConversionResult {
}
