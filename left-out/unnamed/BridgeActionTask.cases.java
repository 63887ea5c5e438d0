// Cases of BridgeActionTask (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
                case 0:
                    return BackgroundDisplay.runWithBundle((Function0) first, (DisplayRequest) second, (Bundle) third);
                case 1:
                    return BackgroundDisplay.runWithDisplay((Function0) first, (Function1) second, (BackgroundDisplay) third);
                case 2:
                    return BackgroundDisplay.runWithLabel((Function0) first, (Function1) second, (String) third);
