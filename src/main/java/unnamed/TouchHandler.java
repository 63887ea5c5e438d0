package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener whose kind picks the behavior. Kinds 0 and 1 hand each event to a
 * FloatingBallController. Any other kind turns press and release into voice start and stop calls
 * on a MenuController. Every event is consumed.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getClass();
        switch (this.kind) {
            case 0: {
                FloatingBallController controller = (FloatingBallController) this.target;
                controller.onTouch(motionEvent);
                return true;
            }
            case 1: {
                FloatingBallController controller = (FloatingBallController) this.target;
                controller.onTouch(motionEvent);
                return true;
            }
            default:
                int actionMasked = motionEvent.getActionMasked();
                // target must be a ChatInputBar or a ChatPanelView, since anything else fails the
                // cast.
                MenuController menuController = this.target instanceof ChatInputBar ? ((ChatInputBar) this.target).callback : ((ChatPanelView) this.target).host;
                // Only down, up and cancel act; moves and other actions are consumed with no
                // effect.
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked == MotionEvent.ACTION_UP) {
                        view.setPressed(false);
                        // Released outside the view counts as cancelled
                        boolean outside = true;
                        // Event coordinates are relative to the view and the bounds include the
                        // edges. On a view 100 wide, a release at x 120 counts as outside, while
                        // one at x 100 counts as inside.
                        if (motionEvent.getX() >= 0.0f && motionEvent.getY() >= 0.0f && motionEvent.getX() <= view.getWidth() && motionEvent.getY() <= view.getHeight()) {
                            outside = false;
                        }
                        menuController.startVoice(false, outside);
                    } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
                        view.setPressed(false);
                        // A cancelled gesture always stops voice as cancelled.
                        menuController.startVoice(false, true);
                    }
                } else {
                    view.setPressed(true);
                    menuController.startVoice(true, false);
                }
                return true;
        }
    }
}
