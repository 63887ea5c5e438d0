package unnamed;

import android.view.View;

/** Second half of a path change, once the old path has faded out: the new one fades in. */
public final class PathSwapAction implements Runnable {
    public final CapsuleOverlay capsule;
    public final String text;
    public final int kind;

    public PathSwapAction(CapsuleOverlay capsule, String text, int kind) {
        this.capsule = capsule;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        capsule.cardBody.setText(text);
        capsule.cardBody.setVisibility(View.VISIBLE);
        capsule.cardBody.animate().alpha(1.0F).setDuration(120L).setInterpolator(ViewAnimationUtil.FAST_OUT_SLOW_IN)
                .setUpdateListener(new CapsuleUpdateListener(capsule, 3)).start();
    }
}
