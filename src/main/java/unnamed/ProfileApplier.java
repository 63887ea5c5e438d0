/*
 * Forwards a stored index and two Prefs values to a PlayerListener's onPositionInfoChanged when
 * invoked with that listener; any other argument type fails the cast.
 */
package unnamed;

public final class ProfileApplier implements Consumer {
    public final int index;
    public final Prefs first;
    public final Prefs second;

    public ProfileApplier(int index, Prefs first, Prefs second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(Object obj) {
        PlayerListener playerListener = (PlayerListener) obj;
        int i = this.index;
        Prefs ifPresent = this.first;
        Prefs second = this.second;
        // Forces a NullPointerException for a null listener before the callback is attempted.
        playerListener.getClass();
        playerListener.onPositionInfoChanged(i, ifPresent, second);
    }
}
