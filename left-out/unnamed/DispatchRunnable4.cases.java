// Cases of DispatchRunnable4 (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
                case 1:
                    BackgroundControl.launchTicket((FutureTask) firstArg, (BackgroundControl) secondArg, (PrivilegedKeepState.Ticket) thirdArg);
                    return;
                case 7: {
                    OverlayController overlay = (OverlayController) firstArg;
                    Function1 filter = (Function1) secondArg;
                    String frameBase64 = (String) thirdArg;
                    EditorHolder state = overlay.editorHolder;
                    DissolveAction fallback = new DissolveAction(15);
                    state.getClass();
                    FlowSource holder = new FlowSource(0);
                    if (!((Boolean) filter.invoke(new DispatchTask6(holder, fallback, 24))).booleanValue()) {
                        return;
                    }
                    EditRequest snapshot = (EditRequest) holder.value;
                    state.source = filter;
                    state.target = snapshot;
                    EditRequest previous = state.activeTarget;
                    if (previous != null && (snapshot == null || previous.taskId != snapshot.taskId || previous.owner != snapshot.owner)) {
                        state.activeTarget = null;
                    }
                    if (overlay.editing && overlay.editorHolder.activeTarget == null) {
                        overlay.clearEditing();
                    }
                    overlay.lastMessage = frameBase64;
                    EditRequest current = overlay.editorHolder.target;
                    overlay.paused = current != null && current.isPaused();
                    overlay.setStopped(false);
                    if (frameBase64 == null) {
                        EditorHolder state2 = overlay.editorHolder;
                        state2.source = null;
                        state2.target = null;
                        state2.activeTarget = null;
                        overlay.paused = false;
                        overlay.statusSnapshot = null;
                        StepHistory keyGroup = overlay.stepHistory;
                        ((ArrayDeque) keyGroup.queue).clear();
                        keyGroup.count = 0;
                        overlay.dismissAll(true, true);
                        return;
                    }
                    StatusLine statusLine = new LanguageTable(LocaleUtils.getString(overlay.service, 2131624377), LocaleUtils.getString(overlay.service, 2131624243)).lookup(frameBase64);
                    overlay.statusSnapshot = statusLine;
                    StepHistory keyGroup2 = overlay.stepHistory;
                    ArrayDeque queue = (ArrayDeque) keyGroup2.queue;
                    String str = statusLine.text;
                    if (statusLine.acting) {
                        if (!queue.isEmpty()) {
                            obj = queue.peekLast();
                        }
                        if (!Equality.equal(obj, str)) {
                            keyGroup2.count++;
                            queue.addLast(str);
                            while (queue.size() > 6) {
                                queue.removeFirst();
                            }
                        }
                    }
                    overlay.refreshStatus(true);
                    return;
                }
                case 22: {
                    SessionHolder holder = (SessionHolder) firstArg;
                    RequestSource source = (RequestSource) secondArg;
                    PeriodInfo periodInfo = (PeriodInfo) thirdArg;
                    PlaybackEventCollector collector = holder.collector;
                    ItemList items = source.getItems();
                    CommandRouter router = collector.playerState;
                    SessionState2 player = collector.player;
                    player.getClass();
                    router.getClass();
                    router.items = FrozenList.copyOf(items);
                    if (!items.isEmpty()) {
                        router.first = (PeriodInfo) items.get(0);
                        periodInfo.getClass();
                        router.last = periodInfo;
                    }
                    if (((PeriodInfo) router.cache) == null) {
                        router.cache = CommandRouter.create(player, (FrozenList) router.items, (PeriodInfo) router.first, (Period) router.period);
                    }
                    router.apply(player.getState());
                    return;
                }
                case 23:
                    ((HeaderDispatcher) firstArg).owner.listener.onHeaders((Integer) ((Pair) secondArg).first, (PeriodInfo) ((Pair) secondArg).second, (HeaderSet) thirdArg);
                    return;
                case 25: {
                    Dispatcher dispatcher = (Dispatcher) firstArg;
                    FrameChangeDetector detector = (FrameChangeDetector) secondArg;
                    Bitmap bitmap = (Bitmap) thirdArg;
                    AskTracker tracker = (AskTracker) dispatcher.tertiary;
                    tracker.getClass();
                    if (((FrameChangeDetector) tracker.current) == detector) {
                        tracker.current = null;
                        if (detector.lastTimestamp == tracker.generation) {
                            ((Function1) dispatcher.frameCallback).invoke(bitmap);
                            dispatcher.dispatchPending();
                            return;
                        }
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    dispatcher.dispatchPending();
                    return;
                }
                case 28: {
                    String uri2 = (String) firstArg;
                    Intent intent = (Intent) secondArg;
                    String str2 = (String) thirdArg;
                    if (PetOverlayController.ownerState == 0 && uri2.equals(PetOverlayController.ownerRegistry.getName())) {
                        PetOverlayController instance = PetOverlayController.INSTANCE;
                        PetOverlayController.notifyOpenFailed(intent, str2);
                        return;
                    }
                    return;
                }
