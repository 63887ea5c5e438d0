/*
 * Preview configuration that adds a BindingService to the fields kept by BasePreviewConfig.
 */
package unnamed;

import android.util.Size;

import java.util.List;

public final class SizedPreviewConfig extends BasePreviewConfig {
   public final BindingService metadata;

   public SizedPreviewConfig(Size size, int orientation, String title, BindingService metadata, FocusSpec focusSpec, ZoomSpec zoomSpec, FlashSpec flashSpec, ExposureSpec exposureSpec, List list) {
      super(size, orientation, title, focusSpec, zoomSpec, flashSpec, exposureSpec, list);
      // The null check on size runs only after the super constructor has already received it.
      size.getClass();
      this.metadata = metadata;
   }
}
