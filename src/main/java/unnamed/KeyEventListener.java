/*
 * Receives an Android key event together with a KeyResponseHandler callback.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyEventListener {
   void onKeyEvent(KeyEvent event, KeyResponseHandler callback);
}
