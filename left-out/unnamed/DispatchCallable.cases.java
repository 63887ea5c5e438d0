// Cases of DispatchCallable (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 0:
                return BackgroundControl.applyConfig((BackgroundControl) this.receiver, (String) this.first, (Integer) this.second);
            case 1:
                return BackgroundControl.bindTicket((BackgroundControl) this.receiver, (PrivilegedKeepState.Ticket) this.first, (PrivilegedChannel) this.second);
            case 2:
                return BackgroundDisplayIo.invokePreview((BackgroundDisplayIo) this.receiver, (PreviewCallback) this.first, this.second);
