// Cases of MultiTaskRunnable2 (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 1:
                EngineHandle engineHandle = ((HandlerDispatcher) this.payload).listener;
                String tag = Constants2.TAG;
                PlaybackPositionScheduler playbackPositionScheduler = engineHandle.player.positionScheduler;
                TaskItem taskItem = new TaskItem(this.argument, 3);
                // Must be called on the scheduler's handler thread
                Checks.checkState(Looper.myLooper()
                        == ((HandlerHolder) playbackPositionScheduler.handlerHolder).handler.getLooper());
                playbackPositionScheduler.pendingUpdates++;
                playbackPositionScheduler.enqueue(new PairTaskRunnable(playbackPositionScheduler, taskItem, 11));
                Integer currentValue = (Integer) playbackPositionScheduler.currentValue;
                playbackPositionScheduler.apply(this.argument);
                return;
