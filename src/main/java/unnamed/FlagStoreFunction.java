/*
 * Function object whose behaviour is chosen by kind. Kind 0 takes an AtomicFile and reads the
 * stored BatteryState. When its enabled flag differs from this.enabled, it writes a new JSON
 * record with the flag and the epoch raised by one, then returns the state now in effect. Any
 * other kind takes a name, upper-cases it and tests it against the name sets and prefix list in
 * SafeModeRescue.
 */
package unnamed;

import android.util.AtomicFile;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import kotlin.jvm.functions.Function1;

public final class FlagStoreFunction implements Function1 {
   public final int kind;
   public final boolean enabled;

   public FlagStoreFunction(int kind, boolean enabled) {
      this.kind = kind;
      this.enabled = enabled;
   }

   @Override
   public final Object invoke(Object value) {
      try {
         switch(this.kind) {
         case 0: {
            AtomicFile file = (AtomicFile)value;
            file.getClass();
            BatteryState state = AtomicFileReader.read(file);
            // The file is rewritten only on a change, so repeated calls with the same flag leave
            // the epoch alone; for example, stored false at epoch 4 with enabled true writes
            // enabled true and epoch 5.
            if (state.enabled != this.enabled) {
               long epoch = state.epoch + 1L;
               state = new BatteryState(this.enabled, epoch);
               // Pairs startWrite with finishWrite on success or failWrite on any failure, so a
               // failed write leaves the earlier file content in place and the error is rethrown.
               FileOutputStream stream = file.startWrite();
               try {
                  String json = (new JSONObject()).put("enabled", this.enabled).put("epoch", epoch).toString();
                  byte[] bytes = json.getBytes(kotlin.text.Charsets.UTF_8);
                  stream.write(bytes);
                  file.finishWrite(stream);
               } catch (Throwable e) {
                  file.failWrite(stream);
                  throw e;
               }
            }

            return state;
         }
         default: {
            // Locale.ROOT keeps the upper-casing independent of the device locale.
            String name = ((String)value).toUpperCase(Locale.ROOT);
            // Names in dangerousEnvNames skip the prefix check. Any other name is rejected when
            // the prefix list is empty, and otherwise needs one matching prefix.
            if (!SafeModeRescue.dangerousEnvNames.contains(name)) {
               List prefixes = SafeModeRescue.envPrefixes;
               if (prefixes != null && prefixes.isEmpty()) {
                  return false;
               }

               // Otherwise the name must start with one of the listed prefixes.
               Iterator iterator = prefixes.iterator();
               boolean matched = false;
               while (iterator.hasNext()) {
                  if (StringUtils.startsWith(name, (String)iterator.next(), false)) {
                     matched = true;
                     break;
                  }
               }

               if (!matched) {
                  return false;
               }
            }

            // When enabled is set, names in proxyEnvNames are rejected even after passing the
            // checks above.
            if (this.enabled && SafeModeRescue.proxyEnvNames.contains(name)) {
               return false;
            } else {
               return true;
            }
         }
         }
      } catch (Throwable e) {
         // sneakyThrow rethrows the original throwable without wrapping, including checked ones
         // from the file write.
         throw sneakyThrow(e);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
