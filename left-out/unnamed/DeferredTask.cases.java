// Cases of DeferredTask (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
            case 0:
                BackgroundPreview.forwardPollResult((BackgroundPreview) obj3, (BackgroundPreviewTarget) obj2, j, (Bundle) obj);
                break;
            case 1:
                ((CaptureCallback) obj3).onCaptureFailed((DispatchRequest) obj2, j, (CaptureFailureInfo) obj);
                break;
            case 2:
                ((CaptureCallback) obj3).onCaptureCompleted((DispatchRequest) obj2, j, (FrameMetadata) obj);
                break;
