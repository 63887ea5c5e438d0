// Cases of TaskRouter (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 2: {
                PrivilegedChannel privilegedChannel = (PrivilegedChannel) this.target;
                return BackgroundControl.runWithChannel(privilegedChannel);
            }
            case 3:
                return BackgroundDisplay.fromBundle((Bundle) this.target);
            case 4: {
                Pair2 actionPair = (Pair2) this.target;
                return BackgroundDisplay.fromPair(actionPair);
            }
            case 6:
                return (Function0) ((AgentResultMapper) this.target).provider.get();
            case 7: {
                ActiveCamera activeCamera = (ActiveCamera) this.target;
                CameraCharacteristicsAccess metadata = activeCamera.metadata;
                metadata.getClass();
                return new ObjectHolder(metadata);
            }
            case 9: {
                CameraResult cameraResult = (CameraResult) this.target;
                return (HapticTouchView) cameraResult.provider.get();
            }
            case 13: {
                ProjectionController controller = (ProjectionController) this.target;
                TaskRunnable delegate = new TaskRunnable(14, controller);
                // Only posts the work to controller.handler. This returns before that work runs.
                controller.handler.post(delegate);
                return Unit.INSTANCE;
            }
            case 14: {
                CompanionScreenProjectionService service = (CompanionScreenProjectionService) this.target;
                CompanionScreenProjectionService screenService = CompanionScreenProjectionService.current;
                ContextFactory flagService = FeatureFlags.factory;
                Context appContext = service.getApplicationContext();
                appContext.getClass();
                return flagService.forContext(appContext);
            }
            case 20: {
                AtomicBoolean flag = (AtomicBoolean) this.target;
                return FramedMuxSession.runWithFlag(flag);
            }
            case 25: {
                CaptionOverlay captionOverlay = (CaptionOverlay) this.target;
                // The overlay is dismissed first, then its dismiss action runs.
                captionOverlay.dismiss();

                BridgeActionTask bridgeTask = (BridgeActionTask) captionOverlay.dismissAction;
                bridgeTask.invoke();
                return Unit.INSTANCE;
            }
            case 27: {
                Settings2 settings = (Settings2) this.target;
                ArrayList imageList = settings.images;
                ResolveList resolveList = new ResolveList(0, imageList);
                ValueTransformer transformer = new ValueTransformer(24);
                FilteredSequence filteredSequence = new FilteredSequence(resolveList, true, transformer);

                // Group by key and keep the last entry of each group
                LinkedHashMap groupedMap = new LinkedHashMap();
                SequenceIterator iterator = new SequenceIterator(filteredSequence);
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    ImageHolder imageHolder = (ImageHolder) item;
                    ImageKey key = imageHolder.key;
                    // LinkedHashMap keeps keys in first-seen order, so the result follows the
                    // order in which each key first appears in the filtered images.
                    Object group = groupedMap.get(key);
                    if (group == null) {
                        group = new ArrayList();
                        groupedMap.put(key, group);
                    }
                    ((List) group).add(item);
                }

                ArrayList mappedPairs = new ArrayList<>();
                Iterator mapIterator = groupedMap.entrySet().iterator();
                while (mapIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) mapIterator.next();
                    ImageKey key = (ImageKey) entry.getKey();
                    List images = (List) entry.getValue();
                    // Every group holds at least one item, so lastOrNull never yields null here.
                    // The kept image is the latest one for its key in settings.images order.
                    ImageHolder lastImage = (ImageHolder) CollectionUtils.lastOrNull(images);
                    Pair2 pair = lastImage != null ? new Pair2(key, lastImage) : null;
                    if (pair != null) {
                        mappedPairs.add(pair);
                    }
                }
                return MapUtils.toMap(mappedPairs);
            }
