package unnamed;

import java.lang.reflect.Constructor;

/**
 * Finds the constructor of an extractor that lives in an optional extension; throws
 * ClassNotFoundException when the extension is not on the class path.
 */
public interface ExtractorLoader {
    Constructor loadConstructor() throws Exception;
}
