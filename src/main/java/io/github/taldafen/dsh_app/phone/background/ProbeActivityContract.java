/*
 * Shared constants: a package name, a fully qualified activity class name, seven string key names
 * and six distinct integer codes. The class keeps no state, and its only instance is INSTANCE.
 */
package io.github.taldafen.dsh_app.phone.background;

public final class ProbeActivityContract {
    public static final ProbeActivityContract INSTANCE = new ProbeActivityContract();

    public static final String PACKAGE = "io.github.taldafen.dsh_app";
    public static final String ACTIVITY =
            "io.github.taldafen.dsh_app.phone.background.BackgroundProbeActivity";

    public static final String ACTION = "action";

    public static final String DISPLAY = "display";

    public static final String RECEIVER = "receiver";

    public static final String NONCE = "nonce";

    public static final String TIME = "time";

    public static final String X = "x";

    public static final String Y = "y";

    /**
     * The codes run consecutively from 1, so a default of 0 matches none of them.
     */
    public static final int CREATED = 1;

    public static final int ARMED = 2;

    public static final int TOUCH = 3;

    public static final int FAILED = 4;

    public static final int DETACHED = 5;

    public static final int FINISH = 6;

    private ProbeActivityContract() {
    }
}
