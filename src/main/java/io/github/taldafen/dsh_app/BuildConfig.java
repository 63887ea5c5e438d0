package io.github.taldafen.dsh_app;

/** The build's constants, as the Android build generates them for the app. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "io.github.taldafen.dsh_app";

    private BuildConfig() {
    }
}
