/*
 * Packs many no-argument suppliers into one Function0, where the index fixed at construction picks
 * the branch invoke runs. Branches return values from other classes, a main-thread Handler, a
 * single-thread executor, a background worker, constants, a fresh UUID string, or Unit for the
 * no-op cases. Branch 28 reads a system property through reflection and parses it as
 * comma-separated longs. It returns the indices of the bits set across those longs as a frozen
 * set. Nothing is cached here, so each invoke call runs its branch again.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.os.Handler;
import android.os.Looper;

import io.github.taldafen.dsh_app.phone.background.OwnerScopeProtocol;
import io.github.taldafen.dsh_app.phone.background.PrivilegedCalls;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayCore;
import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayMain;
import io.github.taldafen.dsh_app.phone.background.RootStarter;
import io.github.taldafen.dsh_app.phone.background.ShizukuStarter;
import io.github.taldafen.dsh_app.phone.shell.ShellLink;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateShizuku;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateStreams;

import java.lang.reflect.Method;
import java.util.BitSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import kotlin.Unit;

public final class DeferredInit implements Function0 {
  public final int index;
  public DeferredInit(int i) {
    index = i;
  }

  /**
   * The argument is not kept; this constructor always selects branch 28.
   */
  public DeferredInit(ReplayEvent obj) {
    index = 28;
  }

  @Override
  public final Object invoke() {
    switch (index) {
      case 0:
        return Unit.INSTANCE;
      case 1:
        return OwnerScopeProtocol.lazyInstance();
      case 2:
        PetOverlayController.instance.refresh();
        return Unit.INSTANCE;
      case 3:
        PetOverlayController.instance.refresh();
        return Unit.INSTANCE;
      case 4:
        return new Handler(Looper.getMainLooper());
      case 5:
        // Each call creates a new executor whose threads come from IndexedThreadFactory(19).
        return Executors.newSingleThreadExecutor(new IndexedThreadFactory(19));
      case 6:
        return Unit.INSTANCE;
      case 7:
        return Unit.INSTANCE;
      case 8: {
        Set actions = PhoneActionExecutor.inputActions;
        return 640000L;
      }
      case 9:
        return new IndexedTask(7);
      case 10:
        return Boolean.TRUE;
      case 11:
        return new BackgroundWorker("dsh-phone-background");
      case 12:
        return PrivilegedCalls.lazyInstance();
      case 13:
        return PrivilegedChannel.lazyInstance();
      case 14:
        return PrivilegedDisplayCore.rootTaskInfoClass();
      case 15:
        return PrivilegedDisplayCore.getTaskManager2();
      case 16:
        return PrivilegedDisplayCore.rootTasksMethod();
      case 17:
        return PrivilegedDisplayMain.lazyInstance();
      case 18:
        return CoreUtils.createDefault();
      case 19:
        return RootStarter.alwaysAllowed();
      case 20:
        return SelfUpdateShizuku.Companion.requestPermissionAction();
      case 21:
        return SelfUpdateShizuku.Companion.isPermissionGranted();
      case 22:
        return SelfUpdateStreams.lazyInstance();
      case 23:
        return 33554432;
      case 24:
        return ShellLink.lazyInstance();
      case 25:
        return ShizukuStarter.lazyInstance();
      case 26: {
        AppState state = AppStateHolder.INSTANCE;
        return UUID.randomUUID().toString();
      }
      case 27:
        return Unit.INSTANCE;
      case 28: {
        String str = "";
        try {
          // SystemProperties is reached through reflection; any failure is swallowed and parsing
          // proceeds on the default text.
          Class<?> cls = Class.forName("android.os.SystemProperties");
          Method methodGetMethod = cls.getMethod("get", String.class, String.class);
          Object objInvoke = methodGetMethod.invoke(cls, "ro.build.backported_fixes.alias_bitset.long_list", "");
          if (objInvoke != null) {
            str = (String) objInvoke;
          }
        } catch (Exception e) {
        }
        LongListBuilder longList = ListOf.builder();
        loop0:
        for (String str2 : (List<String>) StringUtils.split(str, new char[]{','}, 0, 6)) {
          try {
            longList.add(Long.valueOf(Long.parseLong(str2)));
          } catch (NumberFormatException unused2) {
            break loop0;
          }
        }
        // Each long supplies 64 bits, lowest bit first; text 5,1 gives bits 0 and 2 from the first
        // word and bit 64 from the second, so the result is {0, 2, 64}.
        BitSet bitSetValueOf = BitSet.valueOf(CollectionUtils.toLongArray(ListOf.build(longList)));
        int size = bitSetValueOf.size();
        // If no nonzero number was parsed, the BitSet has size 0 and the shared empty set is
        // returned.
        if (size == 0) {
          return EmptySet.INSTANCE;
        }
        BitIndexSet bitIndexSet = new BitIndexSet(size);
        int i2 = 0;
        // Walks the set bits: bit 0 is checked directly, then nextSetBit jumps ahead, and its -1
        // result ends the loop; the Integer.MAX_VALUE guard keeps i2++ from overflowing.
        while (true) {
          if (i2 < 0) {
            break;
          }
          if (bitSetValueOf.get(i2)) {
            bitIndexSet.add(i2);
          }
          if (i2 == Integer.MAX_VALUE) {
            break;
          }
          i2++;
          i2 = bitSetValueOf.nextSetBit(i2);
        }
        return BitIndexSets.freeze(bitIndexSet);
      }
      default:
        return Unit.INSTANCE;
    }
  }
}
