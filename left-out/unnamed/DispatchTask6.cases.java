// Cases of DispatchTask6 (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
                case 0: {
                    PhoneControl control = (PhoneControl) this.receiver;
                    Map map = (Map) this.arg;
                    SessionRegistry registry = control.sessions;
                    SessionGate gate = control.gate;
                    ArrayList list;
                    synchronized (registry.lock) {
                        Iterable iterable = registry.sessions.values();
                        ArrayList matches = new ArrayList<>();
                        for (SessionEntry entry : (Iterable<SessionEntry>) iterable) {
                            entry.getClass();
                        }
                        list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matches, 10));
                        if (matches.size() > 0) {
                            ((SessionEntry) matches.get(0)).getClass();
                            throw new IllegalStateException("Required value was null.");
                        }
                    }
                    boolean ready;
                    synchronized (gate.lock) {
                        PendingRequest pending = gate.pending;
                        if (pending != null) {
                            ready = gate.resolve(pending);
                        } else {
                            if (gate.stale) {
                                gate.stale = false;
                                gate.armed = false;
                            }
                            ready = gate.evaluate();
                        }
                    }
                    if (!ready || list.size() <= 0) {
                        FileNameSanitizer sanitizer = SessionRegistry.SANITIZER;
                        return new ToolOutcome(12, MapUtils.copy(map),
                                CollectionUtils.contains(java.util.Arrays.asList(new String[]{"rejected", "failed", "unknown", "handed_back", "stopped"}),
                                        map.get("state")));
                    }
                    // Not reached: no session entry is ever collected above.
                    ObjectPair firstPair = (ObjectPair) list.get(0);
                    Object firstKey = firstPair.first;
                    firstKey.getClass();
                    SessionEntry entry = (SessionEntry) firstKey;
                    SessionEvent event = (SessionEvent) firstPair.second;
                    throw null;
                }
                case 4: {
                    PhoneControl control = (PhoneControl) this.receiver;
                    BooleanSupplierAdapter action = (BooleanSupplierAdapter) this.arg;
                    control.executor.execute(new ControlRunnable(control, action, 24));
                    return Unit.INSTANCE;
                }
                case 5:
                    return ((ActionPlanner) this.receiver).environment.schedule(AppState.BACKGROUND, (TaskOwner) this.arg);
                case 6:
                    return ((Callbacks) this.receiver).post(new ToolMessage(3, (ToolRequest) this.arg));
                case 7:
                    return ((Callbacks) this.receiver).post(new ToolMessage(4, (ToolOutcome) this.arg));
                case 8: {
                    ToolRequest toolRequest = (ToolRequest) this.receiver;
                    ToolOutcome toolOutcome = (ToolOutcome) this.arg;
                    return toolRequest.complete(toolOutcome);
                }
                case 13: {
                    ConfirmRequest confirmRequest = (ConfirmRequest) this.arg;
                    return ((RemoteHandoffChannel) this.receiver).delegate.confirm(confirmRequest);
                }
                case 15:
                    return PrivilegedDisplayHost.createCore((PrivilegedDisplayHost) this.receiver, (HostedScope) this.arg);
                case 16: {
                    PrivilegedTreeAccess privilegedTreeAccess = (PrivilegedTreeAccess) this.receiver;
                    return PrivilegedTreeAccess.lookup(privilegedTreeAccess, (String) this.arg);
                }
                case 17: {
                    FileNameSanitizer fileNameSanitizer = (FileNameSanitizer) this.receiver;
                    return fileNameSanitizer.sanitize((String) this.arg, 0);
                }
                case 18:
                    return RootProcess.exchangeFrame((RootProcess) this.receiver, (byte[]) this.arg);
                case 19: {
                    RootProcess rootProcess = (RootProcess) this.arg;
                    return RootProcess.runAndClose((Function0) this.receiver, rootProcess);
                }
                case 25: {
                    CameraFilter cameraFilter = (CameraFilter) this.receiver;
                    List list = (List) this.arg;
                    CameraDefaults defaults = CameraUtil.DEFAULTS;
                    CameraInfoSource cameraInfo = cameraFilter.cameraInfo;
                    cameraInfo.getClass();
                    if (Build.VERSION.SDK_INT >= 33) {
                        CameraCharacteristics.Key key = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
                        key.getClass();
                        long[] useCases = (long[]) ((CameraCharacteristicsAccess) cameraInfo).get(key);
                        if (useCases != null && useCases.length != 0) {
                            HashSet hashSet = new HashSet<>();
                            for (long useCase : useCases) {
                                hashSet.add(useCase);
                            }
                            // Supported only when every requested stream's use case is available.
                            Iterator iterator = list.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    return true;
                                }
                            } while (hashSet.contains(((StreamRequest) iterator.next()).useCase.value()));
                        }
                    }
                    return false;
                }
