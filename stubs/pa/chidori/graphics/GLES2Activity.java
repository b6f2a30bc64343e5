/* Stand-in for the pa.chidori engine's GLES2Activity (the engine is not in the source and not rebuilt):
 * an Activity holding the view the game draws its 3D scene on. */
package pa.chidori.graphics;

import android.app.Activity;
import android.view.SurfaceView;

public class GLES2Activity extends Activity {
    protected SurfaceView view3d;
}
