package unnamed;

import android.view.ViewTreeObserver;

/**
 * Pre-draw listener that removes itself from the watched view once its owner is
 * ready. The callback returns the owner's current {@code ready} flag, so a false
 * result cancels the pending draw pass.
 */
public final class PreDrawRemover implements ViewTreeObserver.OnPreDrawListener {
    public final PreDrawOwner owner;
    public final ObservableHost view;

    public PreDrawRemover(PreDrawOwner owner, ObservableHost view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        PreDrawOwner owner = this.owner;
        if (owner.ready && owner.listener != null) {
            ObservableHost host = this.view;
            host.getViewTreeObserver().removeOnPreDrawListener(this);
            owner.listener = null;
        }
        return owner.ready;
    }
}
