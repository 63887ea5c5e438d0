/*
 * Finds a list row's title, subtitle, two icons and badge once, so later binding can reuse the
 * stored view references.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemHolder {
   public final ImageView badge;
   public final ImageView icon;
   public final ImageView secondaryIcon;
   public final TextView subtitle;
   public final TextView title;

   public ListItemHolder(View view) {
      TextView titleView = (TextView)view.findViewById(android.R.id.text1);
      this.title = titleView;
      TextView subtitleView = (TextView)view.findViewById(android.R.id.text2);
      this.subtitle = subtitleView;
      ImageView iconView = (ImageView)view.findViewById(android.R.id.icon1);
      this.icon = iconView;
      ImageView secondaryIconView = (ImageView)view.findViewById(android.R.id.icon2);
      this.secondaryIcon = secondaryIconView;
      // Unlike the other ids, this one is not from android.R. Any of these lookups yields null
      // when the row has no such view, and each cast assumes the found view has the declared type.
      ImageView badgeView = (ImageView)view.findViewById(2131230824);
      this.badge = badgeView;
   }
}
