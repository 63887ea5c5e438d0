// Cases of OcrAccessibilityTask (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
                case 2: {
                    SessionExecutor executor = (SessionExecutor) source;
                    PhoneControl control = (PhoneControl) target;
                    Map extras = (Map) callback;
                    return executor.run(
                        new SessionCallback(control, executor, this.deadlineMillis, extras)
                    );
                }
                case 3: {
                    return ((RemoteHandoffChannel) source).delegate.awaitHandoff(
                        (String) target,
                        this.deadlineMillis,
                        (RestrictedCategory) callback
                    );
                }
