// Cases of DispatchRunnable (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
         case 8:
            BackgroundControl.onStatus((BackgroundControl)this.target, (String)this.argument);
            return;
         case 9:
            BackgroundPreview.bindTarget((BackgroundPreviewTarget)this.target, (BackgroundPreview)this.argument);
            return;
