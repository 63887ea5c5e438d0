package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public final class ScrollHeightView extends ScrollView {
    
    public final ChatPanelView owner;
    
    public ScrollHeightView(Context context, ChatPanelView owner) {
        super(context);
        this.owner = owner;
    }

    // Caps the height at 320dp, 32% of the screen and the owner's log limit
    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        ChatPanelView owner = this.owner;
		Context ctx = owner.getContext();
        int maxHeight = DisplayUtils.dpToPx(ctx, 320.0F);
        int screenShare = (int)((float)owner.getResources().getDisplayMetrics().heightPixels * 0.32F);
        Integer logLimit = owner.logLimit;
        int heightSpecSize = Math.min(maxHeight, Math.min(screenShare, logLimit != null ? logLimit : Integer.MAX_VALUE));
        // On a 1000 px tall screen at density 3 with no
        // log limit, min(960, 320) allows at most 320 px.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(heightSpecSize, View.MeasureSpec.AT_MOST));
	}
}
