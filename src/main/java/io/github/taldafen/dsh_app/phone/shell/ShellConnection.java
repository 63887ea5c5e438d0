package io.github.taldafen.dsh_app.phone.shell;

/** What a backend's connect gives: the probed link, or the error code that says why there is none. */
public final class ShellConnection {
    private final ShellLink link;
    private final String errorCode;

    public ShellConnection(ShellLink link, String errorCode) {
        this.link = link;
        this.errorCode = errorCode;
    }

    public final ShellLink getLink() {
        return link;
    }

    public final String getErrorCode() {
        return errorCode;
    }
}
