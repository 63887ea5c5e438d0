/*
 * Single-method interface mapping an arbitrary object to an EncodedResult.
 */
package unnamed;

public interface IslandAttacher {
  EncodedResult apply(Object webViewCookie);
}
