/*
 * Flutter plugin that exposes the process-wide AppSession notice store over the "dsh/companion"
 * method channel. Attaching creates the AppSession singleton from the application context if none
 * exists, registers this object as the channel's handler, and installs a LambdaDispatcher as the
 * store's change callback before calling updateBinding. Each incoming call is routed by its method
 * name to one store query or update, and its result or a failure code goes back through the result
 * callback.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Objects;

public final class NoticePlugin implements FlutterPlugin, MethodCallHandler
{
  public AppSession notices;
  public MethodChannel channel;

  @Override
  public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    // The getClass calls act as null checks: a null binding or context throws NullPointerException
    // here.
    flutterPluginBinding.getClass();
    Context context = flutterPluginBinding.applicationContext;
    context.getClass();
    // Reusing the static AppSession.instance means every attachment in the process shares one
    // store.
    AppSession existingStore = AppSession.instance;
    if (existingStore == null) {
      Context appContext = Objects.requireNonNull(context.getApplicationContext());
      existingStore = new AppSession(appContext);
      AppSession.instance = existingStore;
    }
    notices = existingStore;
    MethodChannel methodChannel = new MethodChannel(flutterPluginBinding.binaryMessenger, "dsh/companion");
    channel = methodChannel;
    methodChannel.setMethodCallHandler(this);
    AppSession store = notices;
    if (store == null) {
      Objects2.missing("notices");
      throw null;
    }
    store.onChange = new LambdaDispatcher(9, this);
    store.updateBinding();
  }

  @Override
  public final void onMethodCall(MethodCall call, ResultCallback5 result)
  {
    call.getClass();
    Object reply;
    try {
      // A required argument that is absent throws IllegalArgumentException, which is reported as
      // invalid_notice_arguments. An argument of the wrong type fails its cast with
      // ClassCastException, which falls to the general catch and becomes notice_platform_failed
      // with that class name.
      switch (call.method) {
        case "notices.recentApps":
          AppSession noticeStore = notices;
          if (noticeStore != null) {
            reply = noticeStore.getNoticeCounts();
          } else {
            Objects2.missing("notices");
            throw null;
          }
          break;
        case "notices.record":
          AppSession noticeStore2 = notices;
          if (noticeStore2 != null) {
            Object rawArg = call.argument("epoch");
            if (rawArg == null) {
              throw new IllegalArgumentException("Required value was null.");
            }
            // Going through Number lets epoch arrive as either Integer or Long.
            long epoch = ((Number)rawArg).longValue();
            Object objJudged = call.argument("judged");
            // judged and said default to 0 when absent, but unlike epoch they must be Integer when
            // present.
            int judged = (objJudged != null ? ((Integer)objJudged) : 0);
            Object objSaid = call.argument("said");
            int said = (objSaid != null ? ((Integer)objSaid) : 0);
            // The valid ranges are judged 0 to 8 and said 0 or 1; for example, judged 9 or said 2
            // is rejected as invalid arguments.
            if (judged < 0 || judged >= 9 || said < 0 || said >= 2) {
              throw new IllegalArgumentException("Failed requirement.");
            }
            // Counts are only recorded for the current epoch.
            boolean recorded = false;
            if (noticeStore2.isEpochCurrent(epoch)) {
              CacheSink noticeCache = noticeStore2.store;
              recorded = true;
              CacheSink.recordCounts(noticeCache, judged, said, 1);
            }
            // The reply is true only when the epoch was current and recordCounts ran, and false
            // otherwise.
            reply = recorded;
          } else {
            Objects2.missing("notices");
            throw null;
          }
          break;
        case "notices.pending":
          AppSession noticeStore3 = notices;
          if (noticeStore3 != null) {
            reply = noticeStore3.getRecentNotices();
          } else {
            Objects2.missing("notices");
            throw null;
          }
          break;
        case "notices.takeBatch":
          AppSession noticeStore4 = notices;
          if (noticeStore4 != null) {
            Object rawArg2 = call.argument("pkg");
            if (rawArg2 == null) {
              throw new IllegalArgumentException("Required value was null.");
            }
            String pkg = (String)rawArg2;
            Object rawArg3 = call.argument("keys");
            if (rawArg3 == null) {
              throw new IllegalArgumentException("Required value was null.");
            }
            List keys = (List)rawArg3;
            Object rawArg4 = call.argument("epoch");
            if (rawArg4 == null) {
              throw new IllegalArgumentException("Required value was null.");
            }
            // pkg, keys and epoch are all required, and getSegments receives them in the order
            // epoch, package name, key list.
            long batchEpoch = ((Number)rawArg4).longValue();
            reply = noticeStore4.getSegments(batchEpoch, pkg, keys);
          } else {
            Objects2.missing("notices");
            throw null;
          }
          break;
        case "notices.setEnabled":
          AppSession noticeStore5 = notices;
          if (noticeStore5 != null) {
            Object rawArg5 = call.argument("enabled");
            if (rawArg5 == null) {
              throw new IllegalArgumentException("Required value was null.");
            }
            // After the listener setting changes, the reply is the refreshed status rather than
            // the value that was set; setLevel below does the same.
            noticeStore5.setListenerEnabled(((Boolean)rawArg5));
            AppSession noticeStore6 = notices;
            if (noticeStore6 != null) {
              reply = noticeStore6.getStatus();
            } else {
              Objects2.missing("notices");
              throw null;
            }
          } else {
            Objects2.missing("notices");
            throw null;
          }
          break;
        case "notices.setLevel":
          AppSession noticeStore7 = notices;
          if (noticeStore7 != null) {
            Object rawArg6 = call.argument("pkg");
            if (rawArg6 == null) {
              throw new IllegalArgumentException("Required value was null.");
            }
            String levelPkg = (String)rawArg6;
            Object rawArg7 = call.argument("level");
            if (rawArg7 == null) {
              throw new IllegalArgumentException("Required value was null.");
            }
            noticeStore7.setLevel(levelPkg, (String)rawArg7);
            AppSession noticeStore8 = notices;
            if (noticeStore8 != null) {
              reply = noticeStore8.getStatus();
            } else {
              Objects2.missing("notices");
              throw null;
            }
          } else {
            Objects2.missing("notices");
            throw null;
          }
          break;
        case "notices.status":
          AppSession noticeStore9 = notices;
          if (noticeStore9 != null) {
            reply = noticeStore9.getStatus();
          } else {
            Objects2.missing("notices");
            throw null;
          }
          break;
        default:
          // Unknown method names return here without reaching success, so each call gets exactly
          // one reply.
          result.notImplemented();
          return;
      }
      result.success(reply);
    } catch (IllegalArgumentException exception) {
      // Argument failures send only the code, with no message or details.
      result.error("invalid_notice_arguments", null, null);
    } catch (Exception exception) {
      // Only the exception's simple class name reaches the Dart side; its message is not sent.
      String type = exception.getClass().getSimpleName();
      result.error("notice_platform_failed", type, null);
    }
  }
}
