/*
 * Copies three keys out of StyleAttributes, casting each one; a value of another type throws
 * ClassCastException here.
 */
package unnamed;

public final class ParsedTriple {

    public final BaseKey first;
    public final CompositeKey second;
    public final CacheKey2 third;

    public ParsedTriple(StyleAttributes attributes) {
        this.first = (BaseKey) attributes.baseKey;
        this.second = (CompositeKey) attributes.compositeKey;
        this.third = (CacheKey2) attributes.cacheKey;
    }
}
