package unnamed;

/** open an app or a URL. */
public final class OpenAction implements Action {
    public final OpenTarget target;

    public OpenAction(OpenTarget target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OpenAction && target.equals(((OpenAction) other).target);
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }
}
