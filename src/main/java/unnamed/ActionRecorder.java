/*
 * Keeps a bounded log of user-interface actions for each task owner, grouped into sessions keyed
 * by KeyHelper.keyOf(owner) and held in insertion order. registerSession must open a session
 * before recordAction or recordOpenApp can append steps. Each append returns a StepHandle that
 * completeEntry or markUncertain later uses to settle that step, and markCompleted closes the
 * session. Every limit uses one size estimate from getTotalSize (256 per session, 256 per step
 * plus package-name length, 512 per kept navigation) against a 32768 cap, with at most 8 sessions
 * and 60 steps each. Errors are first-wins, and snapshot reports a session's current state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ActionRecorder {
    /**
     * Regex for dotted identifiers such as "com.example.app", where each part is a letter followed
     * by letters, digits or underscores, or the bare word "android".
     */
    public static final FileNameSanitizer DOMAIN_PATTERN = new FileNameSanitizer("[A-Za-z][A-Za-z0-9_]*(?:[.][A-Za-z][A-Za-z0-9_]*)+|android");
    /**
     * Maps SnapshotOwner keys to CacheEntry sessions; insertion order lets registerSession find
     * the oldest completed session first when it must evict.
     */
    public final LinkedHashMap sessions = new LinkedHashMap();
    /**
     * Last session id handed out. Each new session gets the next value, so a handle from an
     * evicted session never matches a later session under the same key.
     */
    public long sessionCounter;

    /**
     * Fails the owner's open session with UNSUPPORTED_EFFECT unless the session already holds an
     * error.
     */
    public static void markUnsupported(ActionRecorder recorder, TaskOwner owner) {
        recorder.setResultIfAbsent(owner, EffectError.UNSUPPORTED_EFFECT);
    }

    /**
     * Chooses an anchor only for buttons and tabs, by exact, case-sensitive match of the label
     * against English or Chinese words. "Save" gives SAVE, "save" gives null, and any label on a
     * SWITCH gives null.
     */
    public static Anchor resolveActionType(TextSource textSource, Role role) {
        String description;
        if ((role != Role.BUTTON && role != Role.TAB) || textSource == null) {
            return null;
        }
        description = textSource.label;
        switch (description) {
            case "取消":
            case "Cancel":
                return Anchor.CANCEL;
            case "Save":
            case "保存":
                return Anchor.SAVE;
            case "Send":
            case "发送":
                return Anchor.SEND;
            case "Delete":
            case "删除":
                return Anchor.DELETE;
            case "Search":
            case "搜索":
                return Anchor.SEARCH;
            case "Submit":
            case "提交":
                return Anchor.SUBMIT;
            case "下一步":
                return Anchor.NEXT;
            case "Next":
                return Anchor.NEXT;
            case "Back":
            case "返回":
                return Anchor.BACK;
            case "Confirm":
            case "确认":
                return Anchor.CONFIRM;
            default:
                return null;
        }
    }

    /**
     * Maps the Chinese role text to a Role; a null source, null text or any unlisted text gives
     * UNKNOWN.
     */
    public static Role resolveActionRole(TextSource textSource) {
        String roleText;
        roleText = textSource != null ? textSource.role : null;
        if (roleText != null) {
            switch (roleText) {
                case "按钮":
                    return Role.BUTTON;
                case "标签":
                    return Role.TAB;
                case "开关":
                    return Role.SWITCH;
                case "列表":
                    return Role.LIST;
                case "输入框":
                    return Role.INPUT;
                default:
                    return Role.UNKNOWN;
            }
        }
        return Role.UNKNOWN;
    }

    /**
     * Appends a step to the owner's open session and returns a handle holding the owner key,
     * session id and step index. Returns null when no session is registered, or when the session
     * is completed or already has an error. The method is not synchronized; in this class only the
     * synchronized recordAction and recordOpenApp call it.
     */
    public final StepHandle addEntry(TaskOwner owner, Step entry) {
        SnapshotOwner key = KeyHelper.keyOf(owner);
        CacheEntry session = (CacheEntry) this.sessions.get(key);
        if (session != null) {
            ArrayList steps = session.steps;
            if (!session.completed && session.error == null) {
                // The step cap is 60. The budget counts the new step as 256 plus its package-name
                // length, so with a current total of 1000 and "com.example.app" (15 chars) the sum
                // is 1271, well under 32768.
                if (steps.size() < 60 && getTotalSize() + 256 + (entry.packageName != null ? entry.packageName.length() : 0) <= 32768) {
                    steps.add(entry);
                    return new StepHandle(key, session.id, steps.size() - 1);
                }
                // This line is reached only while error is null, so it sets the first error, and
                // the session accepts no more steps.
                session.error = EffectError.LIMIT;
            }
        }
        return null;
    }

    /**
     * Validates the target text, derives the event kind from the request type, resolves the screen
     * and records the step. Returns null when the text is rejected, the screen id is unknown or
     * addEntry declines.
     */
    public final synchronized StepHandle recordAction(TaskOwner owner, ActionRequest2 request, TextSource textSource, String str) {
        EventKind kind;

        if (!isAllowed(owner, textSource)) {
            return null;
        }

        if (request instanceof TapRequest) {
            kind = ((TapRequest) request).longPress ? EventKind.LONG_TAP : EventKind.TAP;
        } else if (request instanceof TypeAction) {
            kind = ((TypeAction) request).submit ? EventKind.TYPE_SUBMIT : EventKind.TYPE;
        } else if (request instanceof ScrollRequest) {
            switch (((ScrollRequest) request).direction) {
                case LEFT:
                    kind = EventKind.SCROLL_LEFT;
                    break;
                case RIGHT:
                    kind = EventKind.SCROLL_RIGHT;
                    break;
                case UP:
                    kind = EventKind.SCROLL_UP;
                    break;
                case DOWN:
                    kind = EventKind.SCROLL_DOWN;
                    break;
                default:
                    throw new ParcelException(0);
            }
        } else if (request instanceof ScreenKey) {
            switch (((ScreenKey) request).key) {
                case HOME:
                    kind = EventKind.KEY_HOME;
                    break;
                case BACK:
                    kind = EventKind.KEY_BACK;
                    break;
                case RECENTS:
                    kind = EventKind.KEY_RECENTS;
                    break;
                case NOTIFICATIONS:
                    kind = EventKind.KEY_NOTIFICATIONS;
                    break;
                default:
                    throw new ParcelException(0);
            }
        } else {
            if (!(request instanceof TapGesture)) {
                // A request type not listed here, like an unmatched direction or key above, throws
                // ParcelException instead of recording a step.
                throw new ParcelException(0);
            }
            kind = EventKind.TAP_XY;
        }

        // An unknown screen id fails the session with UNSUPPORTED_EFFECT and records nothing.
        AppState screen = AppState.Companion.fromId(request.getScreenId());
        if (screen == null) {
            setResultIfAbsent(owner, EffectError.UNSUPPORTED_EFFECT);
            return null;
        }
        String packageName = KeyHelper.normalize(str);

        // A coordinate tap has no target element, so its step is stored without a role or anchor.
        if (kind == EventKind.TAP_XY) {
            return addEntry(owner, new Step(kind, screen, Role.UNKNOWN, null, packageName));
        }

        Role role = resolveActionRole(textSource);
        Anchor actionType = resolveActionType(textSource, role);
        return addEntry(owner, new Step(kind, screen, role, actionType, packageName));
    }

    /**
     * Records the launch of an app on the given screen; the package name is normalized the same
     * way as in recordAction.
     */
    public final synchronized StepHandle recordOpenApp(TaskOwner owner, AppState screen,
                                                       String packageName) {
        return addEntry(owner,
                new Step(EventKind.OPEN_APP, screen, Role.UNKNOWN, null,
                        KeyHelper.normalize(packageName)));
    }

    /**
     * Closes the session only once; later calls, and calls for unregistered owners, do nothing.
     * The boolean is stored as the session's success value.
     */
    public final synchronized void markCompleted(TaskOwner owner, boolean showedNextRetryTime) {
        owner.getClass();
        CacheEntry session = (CacheEntry) this.sessions.get(KeyHelper.keyOf(owner));
        if (session == null) {
            return;
        }
        if (session.completed) {
            return;
        }

        session.completed = true;
        session.succeeded = showedNextRetryTime;

        ArrayList steps = session.steps;
        if (steps == null || !steps.isEmpty()) {
            int size = steps.size();
            for (int i = 0; i < size; i++) {
                // A step still awaiting its result leaves the outcome uncertain.
                if (((Step) steps.get(i)).receipt == ResultCode.CALLED) {
                    EffectError current = session.error;
                    // An earlier error is kept. Only the first CALLED step matters, so the scan
                    // ends here.
                    session.error = current == null ? EffectError.UNCERTAIN_RESULT : current;
                    return;
                }
            }
        }
    }

    /**
     * Sets the flag reported in snapshots; unregistered or completed sessions are ignored.
     */
    public final synchronized void markFlagged(TaskOwner owner) {
        owner.getClass();
        CacheEntry session = (CacheEntry) this.sessions.get(KeyHelper.keyOf(owner));
        if (session == null) {
            return;
        }
        if (session.completed) {
            return;
        }

        session.flagged = true;
    }

    /**
     * Settles an outstanding step as UNCERTAIN and sets UNCERTAIN_RESULT on the session unless it
     * already has an error. The step is then no longer CALLED, so findActiveEntry rejects the same
     * handle and a repeat call does nothing.
     */
    public final synchronized void markUncertain(StepHandle handle) {
        CacheEntry session = findActiveEntry(handle);
        if (session == null) {
            return;
        }

        ArrayList steps = session.steps;

        Step step = (Step) session.steps.get(handle.index);

        steps.set(handle.index, Step.copy(step, null, null, ResultCode.UNCERTAIN, false, null, null,
                null, 495));

        EffectError current = session.error;
        session.error = current == null ? EffectError.UNCERTAIN_RESULT : current;
    }

    /**
     * Settles an outstanding step with its result. Only a handle whose step is still CALLED, in an
     * open session with the same id, is accepted. The new code is never CALLED, so each handle
     * settles at most once.
     */
    public final synchronized void completeEntry(
            StepHandle handle,
            boolean success,
            boolean delivered,
            boolean nextAllowed,
            Navigation navigation,
            Boolean navigationError
    ) {
        CacheEntry session = findActiveEntry(handle);
        if (session == null) return;

        // Example: success false and delivered true gives STALE_REJECTED; success true gives
        // RETURNED_OK whatever delivered is; both false gives RETURNED_ERROR.
        ResultCode code =
                !success && delivered
                        ? ResultCode.STALE_REJECTED
                        : (success ? ResultCode.RETURNED_OK : ResultCode.RETURNED_ERROR);

        Step step = (Step) session.steps.get(handle.index);

        // Navigation is kept only for a successful, undelivered, next-allowed TAP on the MAIN
        // screen.
        boolean navigationEligible =
                navigation != null
                        && success
                        && !delivered
                        && nextAllowed
                        && step.action == EventKind.TAP
                        && step.screen == AppState.MAIN;

        Navigation navigationCopy = null;

        if (navigationEligible) {
            // A kept navigation adds 512 to the size estimate. If that would pass 32768, the
            // navigation is dropped and LIMIT is set unless another error is present, but the step
            // is still settled.
            if (getTotalSize() + 512 <= 32768) {
                navigationCopy = navigation;
            } else {
                EffectError current = session.error;
                session.error = current == null ? EffectError.LIMIT : current;
            }
        }

        // The navigation-error flag is kept only when next is allowed.
        Boolean errorScreenCopy = nextAllowed ? navigationError : null;
        session.steps.set(
                handle.index,
                Step.copy(
                        step,
                        null,
                        null,
                        code,
                        nextAllowed,
                        navigationCopy,
                        null,
                        errorScreenCopy,
                        143));
    }

    /**
     * The first error wins: an existing error is never replaced, and completed or unregistered
     * sessions are left alone. A null code fails at getClass with NullPointerException.
     */
    public final synchronized void setResultIfAbsent(TaskOwner owner, EffectError code) {
        code.getClass();
        CacheEntry session = (CacheEntry) this.sessions.get(KeyHelper.keyOf(owner));
        if (session == null) {
            return;
        }
        if (session.completed) {
            return;
        }

        EffectError current = session.error;
        session.error = current != null ? current : code;
    }


    /**
     * Returns the session only if the handle is non-null, its session is open with the same id,
     * and the step at its index exists and is still CALLED; otherwise returns null.
     */
    public final CacheEntry findActiveEntry(StepHandle receipt) {
        if (receipt == null) {
            return null;
        }
        CacheEntry session = (CacheEntry) this.sessions.get(receipt.ownerKey);
        if (session == null || session.completed || session.id != receipt.entryId) {
            return null;
        }
        Step step = (Step) CollectionUtils.getOrNull(receipt.index, session.steps);
        return (step != null ? step.receipt : null) == ResultCode.CALLED ? session : null;
    }

    /**
     * Rejects a label, role or input label over 256 characters with LIMIT, and an excluded target
     * with SECRET_TARGET, recording the error on the owner's session. A null source skips the
     * length checks but is still passed to ExclusionTable. When the source is non-null, its label
     * and role must be non-null.
     */
    public final boolean isAllowed(TaskOwner owner, TextSource textSource) {
        if (textSource != null) {

            if (textSource.label.length() > 256 || textSource.role.length() > 256) {
                setResultIfAbsent(owner, EffectError.LIMIT);
                return false;
            }

            String str = textSource.inputLabel;
            if ((str != null ? str.length() : 0) > 256) {
                setResultIfAbsent(owner, EffectError.LIMIT);
                return false;
            }

        }

        Set blocklist = ExclusionTable.entries;
        if (ExclusionTable.isExcluded(textSource)) {
            setResultIfAbsent(owner, EffectError.SECRET_TARGET);
            return false;
        }
        return true;
    }

    /**
     * Example: one session whose single step has a 15-character package name and a navigation
     * counts 256 + (256 + 15 + 512) = 1039; adding an empty session gives 1295.
     */
    public final synchronized int getTotalSize() {
        int total = 0;
        for (Object value : sessions.values()) {
            ArrayList steps = ((CacheEntry) value).steps;
            int size = steps.size();
            int sessionSize = 0;
            for (int i = 0; i < size; i++) {
                Step entry = (Step) steps.get(i);
                sessionSize += 256 + (entry.packageName != null ? entry.packageName.length() : 0)
                        + (entry.navigation != null ? 512 : 0);
            }
            total += 256 + sessionSize;
        }
        return total;
    }

    /**
     * Returns null for an unknown key; otherwise returns the steps with the completion, success,
     * error, details and flag values.
     */
    public final synchronized Snapshot snapshot(SnapshotOwner key) {
        CacheEntry session = (CacheEntry) this.sessions.get(key);
        if (session != null) {
            return new Snapshot(key, CollectionUtils.toList(session.steps), session.completed, session.succeeded, session.error,
                    session.details, session.flagged);
        }
        return null;
    }

    public final synchronized Snapshot snapshotFor(TaskOwner owner) {
        owner.getClass();
        return snapshot(KeyHelper.keyOf(owner));
    }

    /**
     * Opens a session for an active owner unless one already exists under its key.
     */
    public final synchronized void registerSession(TaskOwner owner) {
        owner.getClass();

        if (!owner.active) {
            return;
        }
        SnapshotOwner sessionKey = KeyHelper.keyOf(owner);
        if (sessions.containsKey(sessionKey)) {
            return;
        }

        if (sessions.size() >= 8) {
            // Make room by evicting the oldest completed session; give up if none is completed.
            Iterator iterator = sessions.entrySet().iterator();
            Map.Entry evictedEntry = null;
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (((CacheEntry) entry.getValue()).completed) {
                    evictedEntry = entry;
                    break;
                }
            }

            SnapshotOwner evictedKey = evictedEntry != null ? (SnapshotOwner) evictedEntry.getKey()
                    : null;

            if (evictedKey != null) {
                sessions.remove(evictedKey);
            } else {
                return;
            }
        }

        // A session that would push the estimate past 32768 is not opened, even if another session
        // was just evicted.
        if (getTotalSize() + 256 > 32768) {
            return;
        }

        // Ids start at 1 and rise with each new session.
        long newCounter = this.sessionCounter + 1;
        this.sessionCounter = newCounter;
        sessions.put(sessionKey, new CacheEntry(newCounter));
    }
}
