/*
 * One Function0 class whose kind, fixed at construction, picks what invoke produces: a fixed
 * value, a fresh object, a reflection lookup, or a side effect followed by kotlin.Unit. Each call
 * reruns its branch, so cases that build objects, such as the handler, executor or outcome, return
 * a new instance every time. The reflection cases catch every exception and return null, so
 * callers must handle null.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import io.github.taldafen.dsh_app.phone.background.OwnerScopeProtocol;
import io.github.taldafen.dsh_app.phone.background.PrivilegedCalls;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayCore;
import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayMain;
import io.github.taldafen.dsh_app.phone.background.RootStarter;
import io.github.taldafen.dsh_app.phone.shell.ShellLink;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateShizuku;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateStreams;

import java.util.Set;

public final class LazyProvider implements Function0 {
	public final int kind;
	public LazyProvider(int kind) { this.kind = kind; }
	@Override public final Object invoke() {
		switch (kind) {
			// Looks up the public getEngineId method on FlutterPluginBinding; null if the lookup
			// throws.
			case 0: try { return FlutterPluginBinding.class.getMethod("getEngineId"); } catch (Exception e) { return null; }
			case 1: return kotlin.Unit.INSTANCE;
			// The empty default callbacks of OwnerScopeProtocol.execute, PrivilegedCalls.execute and
			// PrivilegedChannel.execute.
			case 2: return kotlin.Unit.INSTANCE;
			// Cases 3 and 4 do the same thing: refresh the pet overlay and return Unit.
			case 3: {
				PetOverlayController.INSTANCE.update();
				return kotlin.Unit.INSTANCE;
			}
			case 4: {
				PetOverlayController.INSTANCE.update();
				return kotlin.Unit.INSTANCE;
			}
			// The handler posts to the main thread whichever thread calls invoke.
			case 5: return new android.os.Handler(android.os.Looper.getMainLooper());
			case 6: return java.util.concurrent.Executors.newSingleThreadExecutor(new NamedThreadFactory(19));
			case 7: return new ToolOutcome(12, "手机操控已重新启动，原授权已结束；请重新发起。", true);
			case 8: return kotlin.Unit.INSTANCE;
			case 9: return kotlin.Unit.INSTANCE;
			case 10: { Set allowed = ActionPlanner.allowedActions; return 640_000L; }
			case 11: { Set allowed = ActionPlanner.allowedActions; return 3_000L; }
			case 12: { Set allowed = ActionPlanner.allowedActions; return null; }
			case 13: return new AppConfig(7);
			case 14: return true;
			case 15: return new TimedExecutor("dsh-phone-background");
			case 16: return kotlin.Unit.INSTANCE;
			case 17: return kotlin.Unit.INSTANCE;
			// The task manager's hidden API, looked up by reflection; null when it can't be had.
			case 18: try { return Class.forName("android.app.IActivityTaskManager").getMethod("getAllRootTaskInfos"); } catch (Exception e) { return null; }
			case 19: try { return Class.forName("android.app.ActivityTaskManager$RootTaskInfo"); } catch (Exception e) { return null; }
			// Calls the static getService with a null receiver and returns the service object
			// itself, unlike case 18, which returns only the Method.
			case 20: try { return Class.forName("android.app.ActivityTaskManager").getMethod("getService").invoke(null); } catch (Exception e) { return null; }
			// Sends a kill signal to this app's own process.
			case 21: { android.os.Process.killProcess(android.os.Process.myPid()); return kotlin.Unit.INSTANCE; }
			case 22: return IdGenerator.newId();
			// RootStarter.start's default allow.
			case 23: return true;
			case 24: return SelfUpdateShizuku.Companion.requestPermissionAction();
			case 25: return SelfUpdateShizuku.Companion.checkGranted();
			case 26: return SelfUpdateStreams.nullExitCode();
			case 27: return false;
			case 28: return 33554432;
			// Any kind outside 0 to 28 lands here.
			default: return ShellLink.alwaysTrue();
		}
	}
}
