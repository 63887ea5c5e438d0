// Cases of LambdaDispatcher (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 3:
                return BackgroundControl.onAppIdentity((BackgroundControl) obj, (AppIdentity2) first);
            case 4:
                return BackgroundDisplay.onTextSource((DisplaySession) obj, (TextSource) first);
            case 5:
                return BackgroundTargetMatch.matchesElement((BackgroundTargetMatch.Reference) obj, (Element) first);
            case 7:
                return ((VersionStore) first).version == (VersionHolder) obj;
            case 11: {
                CapsuleOverlay overlay = (CapsuleOverlay) obj;
                Bitmap bitmap = (Bitmap) first;
                PreviewSink sink = overlay.previewSink;
                // With no sink, a hidden preview or a released overlay, the frame goes nowhere.
                if (sink == null || !overlay.previewVisible || overlay.released) {
                    sink = null;
                }
                if (sink == null) {
                    // Nobody will show the frame, so free it right away
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                } else {
                    String message = null;
                    // A null bitmap is still forwarded, together with a message string for the
                    // sink to show.
                    if (bitmap == null) {
                        Object[] args = new Object[0];
                        message = ResourceStrings.getString(overlay.context, 2131624129);
                    }
                    sink.accept(bitmap, message);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                RuntimeLauncher launcher = (RuntimeLauncher) obj;
                int id = (Integer) first;
                Objects.requireNonNull(launcher.registry);
                // True when the id maps to no action code.
                return ActionCodes.forId(id) == null;
            }
            case 20: {
                AccessibilityActionRunner runner = (AccessibilityActionRunner) obj;
                Combiner combiner = (Combiner) first;
                NodeSnapshot snapshot = AccessibilityActionRunner.captureSnapshotDefault(runner, 0L, false, 3);
                Boolean result;
                try {
                    NodeTree nodeTree = runner.buildTree(snapshot, AccessibilityActionRunner.rootOf(snapshot));
                    NodeRecord target = TreeQueries.findTarget(nodeTree);
                    // target may be absent, in which case the combiner gets null for the node.
                    result = (Boolean) combiner.invoke(nodeTree, target != null ? snapshot.find(target.id) : null);
                } finally {
                    // Released in finally so the snapshot is freed even if the combiner throws.
                    snapshot.release();
                }
                return result;
            }
            case 21: {
                A11yToggleButton button = (A11yToggleButton) obj;
                button.markScale = (Float) first;
                button.invalidate();
                return Unit.INSTANCE;
            }
            case 28: {
                ClockWrapper wrapper = (ClockWrapper) obj;
                String name = (String) first;
                ClockHolder holder = (ClockHolder) wrapper.holder;
                // Builds rootPath + separator + name, for example "root/name" on Android.
                return EncoderRegistry3.concat(new StringBuilder().append((String) ((AppDispatcher) holder.source).rootPath), File.separator, name);
            }
