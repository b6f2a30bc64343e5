/*
 * Drives BaseProjectActivity under Robolectric and checks its effects through log lines, dialogs,
 * toasts, the soft keyboard and started intents. Each test builds an activity with start and runs
 * the main looper with idle after posted actions. Ads, touch and analytics calls are read from the
 * JoyAds, Gesture and Util_PostLog log tags. The update tests run VerCmpServer on port 80 and stop
 * it in finally. Static fields of BaseProjectActivity outlive an activity, so tests reset them or
 * rely on them.
 */
package cn.dradelin.tw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import os.example.VerCmpServer;
import pa.chidori.graphics.GLES2Activity;

@RunWith(RobolectricTestRunner.class)
public class BaseProjectActivityTest {

    /**
     * setup runs create, start and resume, so the version check, ad init and layout are done when
     * it returns.
     */
    private static BaseProjectActivity start() {
        return Robolectric.buildActivity(BaseProjectActivity.class).setup().get();
    }

    /**
     * Runs the tasks queued on the main looper, so their effects are visible to the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Accepts the upgrade dialog, then polls up to 100 times, 100 ms apart, about 10 seconds in
     * all, idling the looper each round until the activity finishes. It returns either way, so
     * callers assert isFinishing themselves.
     */
    private static BaseProjectActivity startAndUpgrade() throws InterruptedException {
        BaseProjectActivity activity = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            idle();
        }
        return activity;
    }

    /**
     * Joins every message under the tag with newlines, so contains finds a phrase in any entry.
     */
    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void startShowsTheGameAndHandsItTheDay() throws Exception {
        BaseProjectActivity activity = start();
        Calendar today = Calendar.getInstance();

        // view3d is protected in GLES2Activity, so reflection reads it to check that it holds the
        // layout's SurfaceView.
        java.lang.reflect.Field view3d = GLES2Activity.class.getDeclaredField("view3d");
        view3d.setAccessible(true);
        assertSame(activity.findViewById(R.id.SurfaceView01), view3d.get(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.editName).getVisibility());
        assertEquals(today.get(Calendar.YEAR), BaseProjectActivity.getYear());
        // Calendar.MONTH counts from 0, so getMonth must use the same zero-based month.
        assertEquals(today.get(Calendar.MONTH), BaseProjectActivity.getMonth());
        assertEquals(today.get(Calendar.DATE), BaseProjectActivity.getDay());
        assertEquals(today.get(Calendar.DAY_OF_YEAR), BaseProjectActivity.getTotalDay());
        assertTrue(log("JoyAds").contains("ads initialised"));
        assertTrue(log("Util_PostLog").contains("cn.dradelin.tw"));
    }

    @Test
    public void backAsksBeforeExitNoKeepsTheGameYesFinishes() {
        BaseProjectActivity activity = start();
        // A touch at (10, 10) must reach the Gesture handler, whose log entry names ACTION_DOWN.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(log("Gesture").contains("ACTION_DOWN"));

        // Down and up are both sent, as in a real press; KeyInput returns false, leaving the key
        // to the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit ?", shadowOf(dialog).getTitle().toString());
        assertTrue(log("JoyAds").contains("interstitial gameexit"));
        // The back counter is 1 while the exit prompt is open and returns to 0 after No.
        assertEquals(1, BaseProjectActivity.getPressBack());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, BaseProjectActivity.getPressBack());
        assertFalse(activity.isFinishing());

        // ExitJNI raises another exit prompt; Yes on it finishes the activity.
        activity.ExitJNI();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGameRequestsAds() {
        BaseProjectActivity activity = start();
        activity.showGamestartJNI();
        activity.showGamebannerJNI();
        activity.showGamegiftJNI();
        activity.showGamedetailJNI();
        idle();
        String ads = log("JoyAds");
        assertTrue(ads.contains("interstitial gamestart"));
        assertTrue(ads.contains("banner at POS_LEFT_TOP"));
        assertTrue(ads.contains("interstitial gamegift"));
        assertTrue(ads.contains("interstitial gamedetail"));
    }

    @Test
    public void playerTypesANameThatGoesToTheGame() {
        BaseProjectActivity activity = start();
        EditText editName = activity.findViewById(R.id.editName);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field starts GONE, so it is made visible before ShowEditName focuses it and opens
        // the keyboard.
        activity.setEditNameVISIBLE();
        activity.ShowEditName();
        idle();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertEquals(1, BaseProjectActivity.getIisClickCancel());

        editName.setText("Lin");
        // The text is set before the field is closed and the name sent, so setPlayName reads back
        // Lin.
        activity.NotShowEditName();
        activity.SendMesToReceiveName();
        idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals("Lin", activity.setPlayName());
    }

    @Test
    public void noNetworkShowsAToast() {
        start().ShowUNLink();
        idle();
        assertEquals("Cannot connect to the network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishGameFinishes() {
        BaseProjectActivity activity = start();
        activity.FinishGameJNI();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpgradeAndDownloadsIt() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        Files.write(apk.toPath(), new byte[5000]);
        // The server answers latest0800, the APK address and the message, separated by stars; the
        // dialog shows the message part.
        HttpServer server = VerCmpServer.start("0800", apk);
        try {
            BaseProjectActivity activity = start();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 0800，是否升级？", shadowOf(dialog).getMessage().toString());
            // No dismisses the dialog and leaves the game running.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());

            // Yes downloads the file byte for byte into setMkdir's directory under the server's
            // file name. It then starts a package-archive install intent for that file and
            // finishes.
            activity = startAndUpgrade();
            assertEquals("文件下载完成", ShadowToast.getTextOfLatestToast());
            File downloaded = new File(BaseProjectActivity.setMkdir(activity) + apk.getName());
            assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(downloaded.toPath()));
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(downloaded.getPath(), install.getData().getPath());
            assertTrue(activity.isFinishing());

            // The APK address now returns 200 with an empty body, so the download fails and the
            // network-error toast shows, yet the activity still finishes.
            server.removeContext("/android_push/" + apk.getName());
            server.createContext("/android_push/" + apk.getName(), exchange -> {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().close();
            });
            activity = startAndUpgrade();
            assertEquals("网络原因，下载失败！", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            // Stopped in finally, so port 80 is free for the next test's server.
            server.stop(0);
        }
    }

    @Test
    public void sameVersionShowsNoDialogAndTheDailyReportKeepsTheAnswer() throws Exception {
        HttpServer server = VerCmpServer.start("0791", File.createTempFile("game", ".apk"));
        try {
            BaseProjectActivity activity = start();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertFalse(activity.isFinishing());
            // The server answers 1 only for the first report with a given time, imsi_code and
            // gameName, so the second start on the same day gets 0.
            assertEquals("1", BaseProjectActivity.isFirstInOneDay);
            start();
            assertEquals("0", BaseProjectActivity.isFirstInOneDay);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noServerShowsNoDialog() {
        // Cleared first, since the static field survives earlier tests; with no server reachable
        // it stays null.
        BaseProjectActivity.isFirstInOneDay = null;
        BaseProjectActivity activity = start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(BaseProjectActivity.isFirstInOneDay);
        assertFalse(activity.isFinishing());
    }
}
