// Cases of TaskRunnable3 (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 0:
                FramedMuxSession.shutdown((FramedMuxSession) payload);
                return;

            case 1: {
                PendingQueue pendingQueue = (PendingQueue) payload;
                synchronized (pendingQueue.lock) {
                    // The scheduled marker is cleared before the pending item is taken, so a later
                    // item can schedule a new run; dispatch happens while the lock is held.
                    pendingQueue.scheduled = null;
                    PendingItem item = pendingQueue.pending;
                    if (item != null) {
                        pendingQueue.pending = null;
                        pendingQueue.dispatch(item);
                    }
                }
                return;
            }
            case 4: {
                MainActivity mainActivity = (MainActivity) payload;
                mainActivity.setBusy(false);
                return;
            }
            case 6:
                ((Session) payload).active = false;
                return;

            case 7:
                ((StreamHolder) payload).stream.close();
                return;

            case 10: {
                ScheduledTimer scheduledTimer = (ScheduledTimer) payload;
                // Fires only while running and once the deadline has passed on the uptime clock,
                // which does not advance during deep sleep.
                if (scheduledTimer.running && scheduledTimer.deadline.expired(SystemClock.uptimeMillis())) {
                    scheduledTimer.fire();
                }
                return;
            }
            case 14:
                ((Function0) ((SessionStore) payload).action).invoke();
                return;

            case 16: {
                EventLogger eventLogger = ((MethodsHolder) payload).logger;
                if (eventLogger != null) {
                    eventLogger.log("pinned", null, null);
                    return;
                } else {
                    // A missing logger always ends in an exception; this branch never returns
                    // normally.
                    Objects2.requireAvailable("methods");
                    throw null;
                }
            }
            case 17:
                ((PlatformViewsController) payload).e(false);
                return;

            case 18:
                ((CollectResult) payload).finish();
                return;

            case 19:
                PrivilegedDisplayMain.start((PrivilegedDisplayHost) payload);
                return;

            case 25:
                SelfUpdateAdb.install((SelfUpdateAdb) payload);
                return;

            case 26: {
                RetryScheduler scheduler = (RetryScheduler) payload;
                DialogRef dialogRef = (DialogRef) scheduler.pendingDialog;
                if (dialogRef != null) {
                    // Cleared before completing, so a second run finds null and does nothing; the
                    // result completes with false before the dialog is dismissed.
                    scheduler.pendingDialog = null;
                    dialogRef.result.complete(Boolean.FALSE);
                    Dialog dialog = dialogRef.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                return;
            }
