package unnamed;

/** A URL an open step opens. */
public final class UrlTarget implements OpenTarget {
    public final String url;

    public UrlTarget(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UrlTarget && url.equals(((UrlTarget) other).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
