/*
 * Handles one message-channel request against an Android View, chosen by mode: 0 scrolls to a
 * position, 1 scrolls by an offset, 2 reads the scroll position, 3 and 4 toggle the vertical and
 * horizontal scroll bars, 5 sets the overscroll mode, and any other mode passes a list to
 * ViewHost.apply. Each request arrives as a List whose first entry is the View. Once the arguments
 * are unpacked, the callback gets exactly one reply: a one-element list on success, or a
 * three-element error list when the view call throws.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import java.util.List;

public final class ViewScrollAction implements BasicMessageChannel.MessageHandler {
    public final int mode;
    public final ViewHost owner;

    public ViewScrollAction(ViewHost wrapper, int mode) {
        this.mode = mode;
        this.owner = wrapper;
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply callback) {
        switch (this.mode) {
            case 0: {
                // Arguments are unpacked outside the try: a list that is too short, a null entry
                // (getClass throws NullPointerException) or a wrong type escapes onMessage as an
                // exception, and no reply is sent.
                List args = (List) obj;
                Object viewArg = args.get(0);
                viewArg.getClass();
                View view = (View) viewArg;
                Object xArg = args.get(1);
                xArg.getClass();
                // Coordinates arrive as Long; the int cast below keeps only the low 32 bits, so
                // 4294967306 becomes 10 rather than failing.
                long x = ((Long) xArg).longValue();
                Object yArg = args.get(2);
                yArg.getClass();
                long y = ((Long) yArg).longValue();
                List result;
                try {
                    ViewHost wrapper = owner;
                    // getClass on owner only checks that it is non-null; a null owner throws
                    // inside the try and comes back as an error list.
                    wrapper.getClass();
                    view.scrollTo((int) x, (int) y);
                    // Success is a single-element list holding null, since scrollTo returns
                    // nothing.
                    result = ListFactory.of(null);
                } catch (Throwable e) {
                    // A CodedException supplies its own code, message and payload as the three
                    // error entries; any other throwable is described by its simple class name,
                    // its toString and a text joining its cause and stack trace.
                    if (e instanceof CodedException) {
                        CodedException coded = (CodedException) e;
                        result = ListFactory.ofArray(new Object[]{coded.code, coded.message, coded.payload});
                    } else {
                        result = ListFactory.ofArray(new String[]{e.getClass().getSimpleName(), e.toString(), Failures.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                // The reply is sent after the try, so success and error lists both go through this
                // one call.
                callback.reply(result);
                return;
            }
            case 1: {
                List args = (List) obj;
                Object viewArg = args.get(0);
                viewArg.getClass();
                View view = (View) viewArg;
                Object xArg = args.get(1);
                xArg.getClass();
                long x = ((Long) xArg).longValue();
                Object yArg = args.get(2);
                yArg.getClass();
                long y = ((Long) yArg).longValue();
                List result;
                try {
                    ViewHost wrapper = owner;
                    wrapper.getClass();
                    // Unlike mode 0, the offset is added to the current scroll position; the same
                    // Long-to-int truncation applies to both values.
                    view.scrollBy((int) x, (int) y);
                    result = ListFactory.of(null);
                } catch (Throwable e) {
                    if (e instanceof CodedException) {
                        CodedException coded = (CodedException) e;
                        result = ListFactory.ofArray(new Object[]{coded.code, coded.message, coded.payload});
                    } else {
                        result = ListFactory.ofArray(new String[]{e.getClass().getSimpleName(), e.toString(), Failures.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                callback.reply(result);
                return;
            }
            case 2: {
                // Only the View is read; any further entries in the list are ignored.
                Object viewArg = ((List) obj).get(0);
                viewArg.getClass();
                View view = (View) viewArg;
                List result;
                try {
                    ViewHost wrapper = owner;
                    wrapper.getClass();
                    // The reply wraps the current x and y scroll offsets in a TimeRange, x first.
                    result = ListFactory.of(new TimeRange(view.getScrollX(), view.getScrollY()));
                } catch (Throwable e) {
                    if (e instanceof CodedException) {
                        CodedException coded = (CodedException) e;
                        result = ListFactory.ofArray(new Object[]{coded.code, coded.message, coded.payload});
                    } else {
                        result = ListFactory.ofArray(new String[]{e.getClass().getSimpleName(), e.toString(), Failures.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                callback.reply(result);
                return;
            }
            case 3: {
                List args = (List) obj;
                Object viewArg = args.get(0);
                viewArg.getClass();
                View view = (View) viewArg;
                Object enabledArg = args.get(1);
                enabledArg.getClass();
                // The flag must be a Boolean; any other type throws ClassCastException before the
                // try, so no reply is sent.
                boolean enabled = ((Boolean) enabledArg).booleanValue();
                List result;
                try {
                    ViewHost wrapper = owner;
                    wrapper.getClass();
                    view.setVerticalScrollBarEnabled(enabled);
                    result = ListFactory.of(null);
                } catch (Throwable e) {
                    if (e instanceof CodedException) {
                        CodedException coded = (CodedException) e;
                        result = ListFactory.ofArray(new Object[]{coded.code, coded.message, coded.payload});
                    } else {
                        result = ListFactory.ofArray(new String[]{e.getClass().getSimpleName(), e.toString(), Failures.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                callback.reply(result);
                return;
            }
            case 4: {
                List args = (List) obj;
                Object viewArg = args.get(0);
                viewArg.getClass();
                View view = (View) viewArg;
                Object enabledArg = args.get(1);
                enabledArg.getClass();
                boolean enabled = ((Boolean) enabledArg).booleanValue();
                List result;
                try {
                    ViewHost wrapper = owner;
                    wrapper.getClass();
                    // Same shape as mode 3, applied to the horizontal bar.
                    view.setHorizontalScrollBarEnabled(enabled);
                    result = ListFactory.of(null);
                } catch (Throwable e) {
                    if (e instanceof CodedException) {
                        CodedException coded = (CodedException) e;
                        result = ListFactory.ofArray(new Object[]{coded.code, coded.message, coded.payload});
                    } else {
                        result = ListFactory.ofArray(new String[]{e.getClass().getSimpleName(), e.toString(), Failures.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                callback.reply(result);
                return;
            }
            case 5: {
                List args = (List) obj;
                Object viewArg = args.get(0);
                viewArg.getClass();
                View view = (View) viewArg;
                Object modeArg = args.get(1);
                modeArg.getClass();
                OverScrollMode overScrollMode = (OverScrollMode) modeArg;
                List result;
                try {
                    ViewHost wrapper = owner;
                    wrapper.getClass();
                    // Enum values map onto the View constants 0 for always, 1 for if content
                    // scrolls and 2 for never.
                    switch (overScrollMode) {
                        case ALWAYS:
                            view.setOverScrollMode(0);
                            break;
                        case IF_CONTENT_SCROLLS:
                            view.setOverScrollMode(1);
                            break;
                        case NEVER:
                            view.setOverScrollMode(2);
                            break;
                        case UNKNOWN: {
                            Extractor2 extractor = wrapper.extractor;
                            OverScrollMode value = OverScrollMode.UNKNOWN;
                            extractor.getClass();
                            // UNKNOWN has no native value, so this IllegalArgumentException is
                            // caught below and replied as an error list whose first entry is
                            // IllegalArgumentException.
                            throw new IllegalArgumentException(value + " doesn't represent a native value.");
                        }
                        default:
                            break;
                    }
                    result = ListFactory.of(null);
                } catch (Throwable e) {
                    if (e instanceof CodedException) {
                        CodedException coded = (CodedException) e;
                        result = ListFactory.ofArray(new Object[]{coded.code, coded.message, coded.payload});
                    } else {
                        result = ListFactory.ofArray(new String[]{e.getClass().getSimpleName(), e.toString(), Failures.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                callback.reply(result);
                return;
            }
            default: {
                // Every mode outside 0 to 5 lands here, handing the second argument list unchanged
                // to ViewHost.apply together with the view; failures there come back as the same
                // error list.
                List args = (List) obj;
                Object viewArg = args.get(0);
                viewArg.getClass();
                View view = (View) viewArg;
                Object listArg = args.get(1);
                listArg.getClass();
                List list = (List) listArg;
                List result;
                try {
                    ViewHost wrapper = owner;
                    wrapper.getClass();
                    ViewHost.apply(view, list);
                    result = ListFactory.of(null);
                } catch (Throwable e) {
                    if (e instanceof CodedException) {
                        CodedException coded = (CodedException) e;
                        result = ListFactory.ofArray(new Object[]{coded.code, coded.message, coded.payload});
                    } else {
                        result = ListFactory.ofArray(new String[]{e.getClass().getSimpleName(), e.toString(), Failures.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                callback.reply(result);
                return;
            }
        }
    }
}
