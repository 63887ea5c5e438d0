/*
 * Looks up the ExtraCroppingQuirk from the Defaults2 singleton at construction; both switch
 * branches store the same lookup, and variant 1 also reads Defaults2.instance first.
 */
package unnamed;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;

public final class ExtraCroppingHolder {
   public final ExtraCroppingQuirk quirk;


   public ExtraCroppingHolder(int variant) {
      switch(variant) {
      case 1:
         ResultValue value = Defaults2.instance;
         this.quirk = (ExtraCroppingQuirk)Defaults2.getInstance().get(ExtraCroppingQuirk.class);
         break;
      default:
         this.quirk = (ExtraCroppingQuirk)Defaults2.getInstance().get(ExtraCroppingQuirk.class);
      }

   }
}
