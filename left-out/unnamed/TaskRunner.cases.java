// Cases of TaskRunner (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 1:
                PrivilegedDisplayCore.runPreviewRequest((PrivilegedDisplayCore) target, (BackgroundPreviewState.Ticket) argument);
                return;
            case 3:
                ((lk2) target).A((TimeSource) argument);
                return;
            case 24:
                ShellJobCore.dispatchFlow((ShellJobCore) target, (FlowSource) argument);
                return;
            case 27: {
                SessionOutcome outcome = (SessionOutcome) target;
                ((ValueConsumer) ((AtomicReference) argument).get()).accept(new OutcomeEvent(outcome));
                return;
            }
