// Cases of LambdaDispatch (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 0:
                return BackgroundControl.onCallback((Function1) primary, (BackgroundControl) secondary, (Function0) arg);
            case 1:
                return BackgroundControl.onChannel((BackgroundControl) secondary, (ChannelTask) primary, (PrivilegedChannel) arg);
            case 2:
                return BackgroundControl.onOutput((String) primary, (KeyValue) secondary, (String) arg);
            case 3:
                return BackgroundDisplay.onChannel((BackgroundDisplay) primary, (DisplayRequest) secondary, (PrivilegedChannel) arg);
            case 4:
                return BackgroundDisplay.onCallbacks((BackgroundDisplay) primary, (Function0) secondary, (Function0) arg);
