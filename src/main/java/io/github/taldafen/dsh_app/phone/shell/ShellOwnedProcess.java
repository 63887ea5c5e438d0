/*
 * Declares what a shell-owned process provides: an optional prepare step, separate stdout and
 * stderr streams, close, terminate, and a blocking wait that returns an int.
 */
package io.github.taldafen.dsh_app.phone.shell;

import android.system.ErrnoException;

import java.io.IOException;
import java.io.InputStream;

public interface ShellOwnedProcess {
    /**
     * Returns null unless an implementation overrides it.
     */
    default String prepare() throws ErrnoException, IOException {
        return null;
    }

    InputStream getStdout();

    InputStream getStderr();

    void close();

    void terminate() throws ErrnoException;

    int waitFor() throws InterruptedException;

    final class DefaultImpls {}
}
