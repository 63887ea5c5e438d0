/*
 * Observer that throws IllegalStateException when it receives a non-null value while the
 * fragment's viewRequired flag is set; otherwise it does nothing.
 */
package unnamed;

public final class FragmentViewValidator implements ValueObserver {
   public final DialogHost fragment;

   public FragmentViewValidator(DialogHost fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(Object t) {
      if (((ViewOwner)t) != null && this.fragment.viewRequired) {
         throw new IllegalStateException(
            "Fragment " + this.fragment + " did not return a View from onCreateView() or this was called before onCreateView()."
         );
      }
   }
}
