/*
 * Wraps platform WindowInsets in an implementation chosen from SDK_INT at construction, and
 * delegates equality and hashing to it. When the given view is attached, wrap also copies root
 * insets, root view bounds and data, and system UI visibility into the implementation.
 * getWindowInsets returns the platform object only when the implementation is a
 * WindowInsetsApi20Impl.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsCompat {
   /**
    * Fixed at construction; equals and hashCode depend on it alone.
    */
   public final BaseWindowInsets impl;

   // Reads the consumed instance of the matching implementation so that its class is initialized.
   static {
      int sdk = Build.VERSION.SDK_INT;
      // These thresholds (34, 30) differ from the constructor's; e.g. on API 31 the
      // ApiInsetsConsumer constant is read.
      if (sdk >= 34) {
         WindowInsetsCompat consumed = WindowInsetsApi30Impl.CONSUMED_INSETS;
      } else if (sdk >= 30) {
         WindowInsetsCompat consumed = ApiInsetsConsumer.CONSUMED_INSETS;
      } else {
         WindowInsetsCompat consumed = BaseWindowInsets.CONSUMED_INSETS;
      }
   }

   /**
    * Builds a wrapper backed by BaseWindowInsets whatever the SDK.
    */
   public WindowInsetsCompat() {
      this.impl = new BaseWindowInsets(this);
   }

   public WindowInsetsCompat(WindowInsets insets) {
      // Checked from newest down so the first match wins; e.g. API 33 fails 35 and 34, passes 31,
      // and gets WindowInsetsApi31Impl.
      if (Build.VERSION.SDK_INT >= 35) {
         this.impl = new BoundingRectInsets(this, insets);
      } else if (Build.VERSION.SDK_INT >= 34) {
         this.impl = new WindowInsetsApi30Impl(this, insets);
      } else if (Build.VERSION.SDK_INT >= 31) {
         this.impl = new WindowInsetsApi31Impl(this, insets);
      } else if (Build.VERSION.SDK_INT >= 30) {
         this.impl = new ApiInsetsConsumer(this, insets);
      } else if (Build.VERSION.SDK_INT >= 29) {
         this.impl = new ComputedWindowInsets(this, insets);
      } else if (Build.VERSION.SDK_INT >= 28) {
         this.impl = new WindowInsetsApi28Impl(this, insets);
      } else {
         this.impl = new WindowInsetsApi21Impl(this, insets);
      }
   }

   public static WindowInsetsCompat wrap(WindowInsets insets, View rootParent) {
      // A null insets fails here before any wrapper is built.
      Objects.requireNonNull(insets);
      WindowInsetsCompat result = new WindowInsetsCompat(insets);
      // Root data is copied only for a non-null view attached to a window; otherwise the plain
      // wrapper is returned.
      if (rootParent != null && rootParent.isAttachedToWindow()) {
         int viewState = ViewSupport.state;
         WindowInsetsCompat rootInsets = RootInsetsSupport.getRootWindowInsets(rootParent);
         BaseWindowInsets impl = result.impl;
         impl.setRootWindowInsets(rootInsets);
         View rootView = rootParent.getRootView();
         impl.copyRootViewBounds(rootView);
         impl.setRootViewData(rootView);
         impl.updateRootData();
         impl.setSystemUiVisibility(rootParent.getWindowSystemUiVisibility());
      }

      return result;
   }

   public final WindowInsets getWindowInsets() {
      return this.impl instanceof WindowInsetsApi20Impl ? ((WindowInsetsApi20Impl)this.impl).windowInsets : null;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         return !(o instanceof WindowInsetsCompat) ? false : Objects.equals(this.impl, ((WindowInsetsCompat)o).impl);
      }
   }

   @Override
   public final int hashCode() {
      // A null impl hashes to 0.
      return this.impl == null ? 0 : this.impl.hashCode();
   }
}
