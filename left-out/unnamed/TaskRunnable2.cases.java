// Cases of TaskRunnable2 (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 7: {
                SessionState2 session = (SessionState2) this.arg0;
                ByteChunkBuffer rawData = (ByteChunkBuffer) this.arg1;
                int remaining = session.pendingOperationAcks -= rawData.position;
                if (rawData.complete) {
                    session.pendingDiscontinuityReason = rawData.length;
                    session.pendingDiscontinuity = true;
                }
                if (remaining == 0) {
                    PlayerState newState = (PlayerState) rawData.data;
                    MediaTimeline timeline = newState.timeline;
                    if (!session.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        session.maskingWindowIndex = -1;
                        session.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((ConcatenatedTimeline) timeline).timelines);
                        StateChecks.checkState(timelines.size() == session.sourceHolders.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((UidEntry) session.sourceHolders.get(i)).schedule = (MediaTimeline) timelines.get(i);
                        }
                    }
                    boolean pendingDiscontinuity = session.pendingDiscontinuity;
                    long discontinuityPositionUs = -9223372036854775807L;
                    boolean positionDiscontinuity;
                    if (pendingDiscontinuity) {
                        if (newState.periodId.equals(session.playbackState.periodId) && newState.discontinuityStartPositionUs == session.playbackState.positionUs) {
                            positionDiscontinuity = false;
                        } else {
                            positionDiscontinuity = true;
                        }
                        if (positionDiscontinuity) {
                            if (!timeline.isEmpty() && !newState.periodId.isAd()) {
                                long startPositionUs = newState.discontinuityStartPositionUs;
                                PeriodInfo period = session.period;
                                timeline.getPeriodByUid(newState.periodId.periodUid, period);
                                discontinuityPositionUs = startPositionUs + period.positionInWindowUs;
                            } else {
                                discontinuityPositionUs = newState.discontinuityStartPositionUs;
                            }
                        }
                    } else {
                        discontinuityPositionUs = -9223372036854775807L;
                        positionDiscontinuity = false;
                    }
                    session.pendingDiscontinuity = false;
                    session.updatePlaybackState(newState, 1, positionDiscontinuity, session.pendingDiscontinuityReason, discontinuityPositionUs, -1);
                }
                return;
            }
            case 12:
                FramedMuxServer.respondTask((FramedMuxServer) this.arg0, (FramedMuxServer.Request) this.arg1);
                return;

            case 21: {
                TaggedHolder holder = (TaggedHolder) this.arg0;
                CaptureSettings settings = (CaptureSettings) this.arg1;
                Set mutableSet = new HashSet<>();
                if (holder != null) {
                    mutableSet.addAll((LinkedHashSet) holder.value);
                }
                ((SessionCallback) settings.callback).getClass();
                return;
            }
