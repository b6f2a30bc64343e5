/* Stand-in for the pa.chidori engine's key input: logs each event it is handed
 * and answers that the engine did not take it, so Android handles the key. */
package pa.chidori.io;

import android.util.Log;
import android.view.KeyEvent;

public class KeyInput {
    public static boolean onKeyEvent(KeyEvent event) {
        Log.d("KeyInput", event.toString());
        return false;
    }
}
