// Cases of ValueTransformer (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
                case 7:
                    AccessibilityEvent accessibilityEvent2 = (AccessibilityEvent) it;
                    accessibilityEvent2.getClass();
                    try {
                        // From API 33 the source comes through AttributeHelper. Any exception
                        // yields null instead of failing.
                        return Build.VERSION.SDK_INT >= 33 ? AttributeHelper.sourceOf(accessibilityEvent2) : accessibilityEvent2.getSource();
                    } catch (Exception unused) {
                        return null;
                    }
                case 8:
                    String str2 = (String) it;
                    str2.getClass();
                    z = true;
                    // Text longer than 160 characters is rejected without running the pattern.
                    if (str2.length() > 160 || !EvidenceStore.pattern.matches(str2)) {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                case 16:
                    ProbeEntry probeEntry = (ProbeEntry) it;
                    probeEntry.getClass();
                    return probeEntry.detail.label;
                case 17:
                    ProbeEntry probeEntry2 = (ProbeEntry) it;
                    probeEntry2.getClass();
                    return probeEntry2.text;
                case 18:
                    String str6 = (String) it;
                    // The input is ignored; this kind always answers true, as kinds 19 and 20 do
                    // after a null check.
                    ActionError actionError = AccessibilityActionRunner.timeoutError;
                    return Boolean.TRUE;
                case 26:
                    return OwnerScopeProtocol.runScoped((Function0) it);
                case 28:
                    PetOverlayController.INSTANCE.refreshOverlay();
                    return Unit.INSTANCE;
