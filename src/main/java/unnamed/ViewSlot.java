package unnamed;

/** A view and the layout params it is added with. */
public final class ViewSlot {
   public final Object view;
   public final Object params;

   public ViewSlot(Object view, Object params) {
      this.view = view;
      this.params = params;
   }
}
