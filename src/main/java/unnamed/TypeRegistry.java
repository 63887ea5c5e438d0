/*
 * Maps a class to its RawMessageInfo and reports whether a class is supported.
 */
package unnamed;

public interface TypeRegistry {
  RawMessageInfo infoFor(Class type);

  boolean supports(Class type);
}
