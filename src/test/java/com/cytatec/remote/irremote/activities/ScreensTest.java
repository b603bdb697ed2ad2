/*
 * Drives the app's screens under Robolectric the way a user would: each test builds an activity,
 * clicks views by id, drains the main looper, then reads the next intent the activity started to
 * check where navigation went. Before each test the shared static state is reset, so ad state and
 * dialogs from an earlier test cannot carry over. The start and click helpers always idle the
 * looper after acting, so work the code posts has run before anything is asserted. The menu helper
 * measures and lays out the popup's list itself so its rows exist as views.
 */
package com.cytatec.remote.irremote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdLogConfig;
import app.ads.AdManager;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.TestSupport;
import com.cytatec.remote.irremote.app.MyApplication;
import com.google.android.gms.ads.nativead.NativeAd;

import dialogs.ExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens, the menu and the exit dialog, joined as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // Resets shared statics with no ad config; a test that wants ads assigns AdManager.config
        // afterwards, before starting its activity.
        TestSupport.resetStatics(null);
    }

    /**
     * setup() carries the activity through create, start and resume, and the idle then runs
     * whatever those callbacks posted to the main looper.
     */
    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * performClick runs the listener at once; the idle afterwards runs anything the listener
     * posted, so a navigation done through the looper has happened before the caller asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so repeated
     * calls check successive launches in order; null means nothing was started.
     */
    private static void assertStarts(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void startOpensTheHomeScreen() {
        StartActivity start = start(StartActivity.class);
        click(start, R.id.btn_give_access);
        assertStarts(start, MainActivity.class);
    }

    @Test
    public void homeOpensThePickerAndTheTouchpad() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.img_remote);
        assertStarts(main, ConnectyourTVActivity.class);
        click(main, R.id.img_touchpad);
        assertStarts(main, SwipeableControllerActivity.class);
    }

    @Test
    public void pickerOpensEachRemoteAndBackFinishes() {
        ConnectyourTVActivity picker = start(ConnectyourTVActivity.class);
        click(picker, R.id.img_remote1);
        assertStarts(picker, RemoteOneActivity.class);
        click(picker, R.id.img_remote2);
        assertStarts(picker, RemoteTwoActivity.class);
        click(picker, R.id.img_remote3);
        assertStarts(picker, RemoteThreeActivity.class);
        click(picker, R.id.back);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aLoadedInterstitialIsShownAndClosedBeforeTheRemoteOpens() {
        AdManager.config = TestSupport.adConfig("ca-app-pub-1/2", "ca-app-pub-1/3");
        ConnectyourTVActivity picker = start(ConnectyourTVActivity.class);
        assertNotNull(AdLogConfig.interstitialAd);
        picker.findViewById(R.id.img_remote2).performClick();
        // Right after the click nothing has been started yet; the remote only opens once the
        // looper has run and the interstitial has closed.
        assertNull(shadowOf(picker).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertStarts(picker, RemoteTwoActivity.class);
    }

    /** Taps the menu's row (checking its text); returns what it started. */
    private static Intent menuRow(MainActivity main, int row, String text) {
        // The menu button stores its popup in main.popupWindow, which is read back here to reach
        // the list inside it.
        click(main, R.id.btn_manu);
        PopupWindow popup = main.popupWindow;
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_popup);
        // A RecyclerView creates row views only during layout, so it is measured at an exact 600
        // px width with unbounded height and laid out to fit; without this the list would have no
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        assertEquals(3, list.getChildCount());
        TextView rowView = (TextView) list.getChildAt(row);
        assertEquals(text, rowView.getText().toString());
        rowView.performClick();
        // Clicking any row dismisses the popup before the row's action starts.
        assertFalse(popup.isShowing());
        // Returns null when the row started nothing, as the privacy row does when no config is
        // stored.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuRowsOpenPrivacyRateAndShareAndCloseThePopup() {
        // The stored config JSON supplies the privacy URL, and commit writes it synchronously so
        // the activity can read it when it starts.
        MyApplication.getInstance().getPreferenceStore().editor
                .putString("KEY_REMOTE_CONFIG", "{\"appPrivacyUrl\":\"http://127.0.0.1/privacy\"}").commit();
        MainActivity main = start(MainActivity.class);
        // The rate row opens this store link and the share row sends the same link as plain text.
        String store = "market://details?id=com.cytatec.remote.irremote";

        Intent privacy = menuRow(main, 0, "Privacy Policy");
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://127.0.0.1/privacy", privacy.getDataString());
        Intent rate = menuRow(main, 1, "Rate Us");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
        Intent share = menuRow(main, 2, "Share");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        // one popup at a time; no stored config: privacy opens nothing
        click(main, R.id.btn_manu);
        // This popup stays open while menuRow taps the menu button again, so the later check that
        // it is no longer showing proves only one popup exists at a time; clearing the preferences
        // removes the config, so the privacy row has nothing to open.
        PopupWindow first = main.popupWindow;
        MyApplication.getInstance().getPreferenceStore().editor.clear().commit();
        assertNull(menuRow(main, 0, "Privacy Policy"));
        assertFalse(first.isShowing());
    }

    @Test
    public void backShowsTheExitDialogWhoseNoStaysAndYesCloses() {
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == ExitDialog.dialog && dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // With no native ad the template is made INVISIBLE rather than removed.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.my_template).getVisibility());
        dialog.findViewById(R.id.dialog_text_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // Giving the activity a native ad before the next back press makes the new dialog fill and
        // show its template.
        main.nativeAd = new NativeAd("Ad headline", "Ad body");
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ExitDialog.dialog;
        // Each back press builds a new dialog and stores it in ExitDialog.dialog, so this one
        // differs from the first.
        assertTrue(second != dialog && second.isShowing());
        ViewGroup template = second.findViewById(R.id.my_template);
        assertEquals(View.VISIBLE, template.getVisibility());
        // The headline is the first child of the template's first child.
        TextView headline = (TextView) ((ViewGroup) template.getChildAt(0)).getChildAt(0);
        assertEquals("Ad headline", headline.getText().toString());
        second.findViewById(R.id.dialog_text_yes).performClick();
        assertFalse(second.isShowing());
        assertTrue(main.isFinishing());
    }
}
