// Cases of CallbackTask (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 0:
                EngineHandle engineHandle = ((HandlerDispatcher) obj).engine;
                String str = Constants2.TAG;
                EngineSession engineSession = engineHandle.session;
                if (engineSession.active != z) {
                    engineSession.active = z;
                    engineSession.eventSink.sendEvent(23, new StateChange(z));
                    return;
                }
                return;
