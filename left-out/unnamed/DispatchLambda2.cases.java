// Cases of DispatchLambda2 (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 0:
                return BackgroundDisplay.isNavigationCurrent((PrivilegedChannel) first,
                        (BackgroundDisplay) second, (OpenRequest) third, (PrivilegedChannel) object);
            case 1:
                return BackgroundDisplay.performBundle((Bundle) first, (BackgroundDisplay) second, (ActionRequest2) third, (Function0) object);
            case 2:
                return BackgroundDisplay.coordinateReceiptMatches((String) first, (TapGesture) second, (BooleanHolder) third,
                        (BackgroundCoordinateImage.Receipt) object);
            case 3:
                return BackgroundDisplay.runtimePostRead2((FlowSource) first, (FlowSource) third, (BackgroundDisplay) second, (Bundle) object);

            case 4:
                return BackgroundRuntime.resolveCandidate((FlowSource) first, (BooleanHolder) second, (Function1) third, object);
            case 7: {
                VersionStore versionStore = (VersionStore) first;
                RecordTarget recordTarget = (RecordTarget) second;
                Context context = (Context) third;
                Void r0 = (Void) object;
                versionStore.record(recordTarget, ContextCache.getCachedContext(context));
                // Void has no instances, so the value returned here is always null.
                return r0;
            }
            case 9:
                return OwnerScopeProtocol.executeFirstRequest((PrivilegedChannel) first,(Bundle) second,(Function1) third,(Function0) object);
            case 12: {
                ActionPlanner actionPlanner = (ActionPlanner) first;
                Function1 callback = (Function1) second;
                LinkedHashSet collected = (LinkedHashSet) third;
                RuntimeFrame frame = (RuntimeFrame) object;
                PhonePolicies policies = actionPlanner.environment.current();
                RuntimeFrame accepted = null;
                if (frame != null) {
                    ScreenSnapshot screen = frame.screen;
                    // A frame is accepted only if its screen is not ignored and checkPolicy
                    // returns null for it under the current policies.
                    if (!screen.ignored && ActionPlanner.checkPolicy(actionPlanner, screen, policies) == null) {
                        accepted = frame;
                    }
                }
                if (accepted != null) {
                    ScreenSnapshot screen = accepted.screen;
                    if (screen != null) {
                        Set relatedKeys = screen.relatedKeys;
                        // The accepted screen's key and its related keys are added to the shared
                        // set.
                        ArrayAppender.addAll(collected, kotlin.collections.CollectionsKt.plus(
                                (java.util.Collection) ListFactory.ofSingle(screen.key),
                                (Iterable) relatedKeys));
                    }
                }
                // The callback always runs, with null when the frame was missing or rejected.
                callback.invoke(accepted);
                return Unit.INSTANCE;
            }
            case 16: {
                SelfCheckRunner selfCheckRunner = (SelfCheckRunner) first;
                ReleaseContext releaseContext = (ReleaseContext) second;
                BooleanHolder booleanHolder = (BooleanHolder) third;
                Function0 task2 = (Function0) object;
                task2.getClass();
                // The task runs only if the release context is still current, via runIfCurrent.
                return selfCheckRunner.runIfCurrent(releaseContext, new FlagSettingAction(task2, booleanHolder));
            }
            case 17: {
                CancellationCoordinator cancellationCoordinator = (CancellationCoordinator) first;
                ActiveCall activeCall = (ActiveCall) second;
                String reason = (String) third;
                boolean cancelled = ((Boolean) object).booleanValue();
                synchronized (cancellationCoordinator.lock) {
                    // The reason is recorded only for an actual cancellation. The pending count
                    // drops in both cases.
                    if (cancelled) {
                        activeCall.reasons.add(reason);
                    }
                    activeCall.pending--;
                }
                // The guard runs after the lock is released.
                cancellationCoordinator.guard.invoke();
                return Unit.INSTANCE;
            }
            case 19: {
                LambdaDispatcher startHandler = (LambdaDispatcher) first;
                Dispatcher loader = (Dispatcher) second;
                final kotlin.jvm.functions.Function2 finishHandler = (kotlin.jvm.functions.Function2) third;
                Throwable error = (Throwable) object;
                // The start handler runs before the tracker is shut down and drained.
                startHandler.invoke(error);
                Tracker tracker = (Tracker) loader.tertiary;
                tracker.shutdown(false, error);
                // Hand every element still queued to the finish handler.
                while (true) {
                    Object pending = tracker.poll();
                    // A Sentinel ends the drain just like an empty poll.
                    if (pending instanceof Sentinel) {
                        pending = null;
                    }
                    if (pending != null) {
                        finishHandler.invoke(pending, error);
                    } else {
                        return Unit.INSTANCE;
                    }
                }
            }
            case 20: {
                Coroutines shutdownGate = (Coroutines) first;
                FeedSource feedSource = (FeedSource) third;
                Throwable errorTemp = (Throwable) object;
                // Only a CodedException3 with code 3 restarts collection. Any other throwable, or
                // null, makes this branch throw.
                if (!(errorTemp instanceof CodedException3) || ((CodedException3) errorTemp).code != 3) {
                    throw null;
                }
                kotlinx.coroutines.BuildersKt.async(shutdownGate.scope.dispatcher, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FeedCollector(shutdownGate, feedSource, null, null));
                return Unit.INSTANCE;
            }
