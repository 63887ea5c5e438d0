package unnamed;

/** An absolute path with links and "." / ".." resolved, kept apart from other strings. */
public final class CanonicalPath {
    public final String path;

    public CanonicalPath(String path) {
        path.getClass();
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CanonicalPath && path.equals(((CanonicalPath) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
