/*
 * Callback that receives items with their visible index, then a completion signal.
 */
package unnamed;

public interface Listener2 {

    void onItem(int visibleIndex, Object item);

    void onFinished();
}
