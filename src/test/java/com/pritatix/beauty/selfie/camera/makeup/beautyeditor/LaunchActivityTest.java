/*
 * Tests LaunchActivity's start screen and its exit dialog under Robolectric. launch() grants the
 * two storage permissions before building the activity, and each scenario builds a fresh activity
 * through it. The first test shows that the start and gallery controls open CategoryActivity, but
 * taps within a second of an accepted one start nothing. The exit dialog comes from the back key.
 * Its button labelled "No" just finishes the activity; its button labelled "Yes" opens a store
 * search when online() has set every network to connected, and otherwise shows a toast; either way
 * the activity finishes.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static LaunchActivity launch() {
        // Permissions are granted before the activity is built, so its setup already sees them as
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    @Test
    public void startOpensCategoryAtMostOnceASecond() {
        LaunchActivity launch = launch();
        assertTrue(launch.findViewById(R.id.btnStart).isShown());
        assertEquals("Start", ((TextView) launch.findViewById(R.id.txtStart)).getText().toString());

        launch.findViewById(R.id.btnStart).performClick();
        TestSupport.startNext(launch, CategoryActivity.class);
        // getNextStartedActivity pops the queue, so the null check below also proves this gallery
        // tap, right after the accepted one, started nothing.
        launch.findViewById(R.id.layoutGallery).performClick();
        TestSupport.idle(900);
        launch.findViewById(R.id.btnStart).performClick();
        assertNull(shadowOf(launch).getNextStartedActivity());

        // The clock now stands 1000 ms after the accepted tap and 100 ms after the ignored ones.
        // The gallery opening here shows that ignored taps do not restart the one-second window.
        TestSupport.idle(100);
        launch.findViewById(R.id.layoutGallery).performClick();
        TestSupport.startNext(launch, CategoryActivity.class);
    }

    /** Presses back and returns the exit dialog, after checking its texts. */
    private static Dialog exitDialog(LaunchActivity launch) {
        // Back is sent as a key-down event through onKeyDown.
        launch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Thanks for using this app", text(dialog, R.id.pic_reset_confirm));
        assertEquals("Would you like to try more?", text(dialog, R.id.pic_reset_txt));
        // The view with id pic_dialog_yes reads "No" and pic_dialog_no reads "Yes"; the tests go
        // by the labels.
        assertEquals("No", text(dialog, R.id.pic_dialog_yes));
        assertEquals("Yes", text(dialog, R.id.pic_dialog_no));
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void exitDialogClosesOrOpensTheStoreWhenOnline() {
        LaunchActivity launch = launch();
        Dialog dialog = exitDialog(launch);
        assertFalse(launch.isFinishing());
        // "No" closes the dialog and finishes the activity without starting anything.
        dialog.findViewById(R.id.pic_dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());

        // The previous activity has finished, so each branch starts a new one.
        launch = online(true);
        exitDialog(launch).findViewById(R.id.pic_dialog_no).performClick();
        Intent store = shadowOf(launch).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Sample Studio", store.getData().toString());
        assertTrue(launch.isFinishing());

        launch = online(false);
        exitDialog(launch).findViewById(R.id.pic_dialog_no).performClick();
        assertNull(shadowOf(launch).getNextStartedActivity());
        // Offline, "Yes" starts nothing, shows the connection toast and still finishes.
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertTrue(launch.isFinishing());
    }

    /** A launch screen whose networks are all connected, or none is. */
    private static LaunchActivity online(boolean connected) {
        LaunchActivity launch = launch();
        ConnectivityManager cm = (ConnectivityManager) launch.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the manager reports gets the same status, so no network is left in a
        // different state.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
        return launch;
    }
}
