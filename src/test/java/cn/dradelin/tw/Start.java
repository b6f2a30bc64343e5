package cn.dradelin.tw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: runs the game activity in Robolectric, its host here, with Android's log on standard output. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(BaseProjectActivity.class).setup();
    }
}
