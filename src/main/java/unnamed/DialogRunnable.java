/*
 * Runnable that performs one of several actions on a DialogHost, picked by the kind given at
 * construction, so one class can serve as different posted callbacks.
 */
package unnamed;

public final class DialogRunnable implements Runnable {
    public final int kind;
    public final DialogHost owner;

    public DialogRunnable(DialogHost mainPurposeHelper, int i) {
        this.kind = i;
        this.owner = mainPurposeHelper;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DialogHost mainPurposeHelper = this.owner;
        // Every kind other than 0 works on the host's helper and does nothing while helper is
        // null.
        switch (i) {
            case 0:
                // A dismissal is reported with no dialog object; dismissListener must be set by
                // now, or this throws NullPointerException.
                mainPurposeHelper.dismissListener.onDismiss(null);
                return;
            default:
                if (mainPurposeHelper.helper != null) {
                    if (mainPurposeHelper.helper == null) {
                        MultiPurposeHelper multiPurposeHelper = new MultiPurposeHelper(2, false);
                        Object obj = DialogHost.UNSET;
                        multiPurposeHelper.primary = obj;
                        multiPurposeHelper.secondary = obj;
                        multiPurposeHelper.tertiary = obj;
                        mainPurposeHelper.helper = multiPurposeHelper;
                    }
                    mainPurposeHelper.helper.getClass();
                    return;
                }
                return;
        }
    }
}
