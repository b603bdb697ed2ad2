/*
 * Checks that each controller screen turns taps and swipes into IR transmissions by comparing what
 * ShadowConsumerIr recorded with hexToIrSignal's parse of the expected code constants. Tests with
 * the shadow installed see an emitter; the test without it sees none and expects the
 * incompatibility toast instead. The remaining tests drive SwipeTouchListener's direction rule
 * with raw motion events and pin down hexToIrSignal's arithmetic and its failures on short or
 * malformed input.
 */
package com.cytatec.remote.irremote.activities;

import static com.cytatec.remote.irremote.activities.SwipeableControllerActivity.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.TestSupport;

import emitter.ShadowConsumerIr;

import gestures.SwipeTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The touchpad and the three remotes send their IR codes; the swipe rule; the code parsing. */
@RunWith(RobolectricTestRunner.class)
public class RemotesTest {
    /**
     * Must match the app's toast text exactly, because it is compared with the latest toast.
     */
    private static final String NO_IR = "Your device isn't compatible with IR Remote";

    @Before
    public void setUp() {
        TestSupport.resetStatics(null);
    }

    private static void swipe(View view, float dx, float dy) {
        // All three events share down time 0 and span 20 ms from (300, 300); the move goes halfway
        // so the listener sees motion before the up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300 + dx / 2, 300 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    private static void assertSent(String... codes) {
        assertEquals(codes.length, ShadowConsumerIr.transmissions.size());
        for (int i = 0; i < codes.length; i++) {
            // Expected values come from the same parser the app uses, so this checks which code
            // was sent rather than the parsing, which has its own test.
            IrSignal signal = hexToIrSignal(codes[i]);
            int[] sent = ShadowConsumerIr.transmissions.get(i);
            // Each transmission stores the frequency first and then the pattern.
            assertEquals(signal.frequency, sent[0]);
            assertArrayEquals("code " + i, signal.pattern, Arrays.copyOfRange(sent, 1, sent.length));
        }
    }

    @Test
    @Config(shadows = ShadowConsumerIr.class)
    public void touchpadButtonsAndSwipesSendTheirCodesAndBackFinishes() {
        // With the shadow installed the device reports an emitter, so taps transmit instead of
        // showing a toast.
        SwipeableControllerActivity pad = ScreensTest.start(SwipeableControllerActivity.class);
        ScreensTest.click(pad, R.id.okBtn);
        ScreensTest.click(pad, R.id.menuBtn);
        ScreensTest.click(pad, R.id.previousBtn);
        View track = pad.findViewById(R.id.trackPadLayout);
        // Each swipe drifts 30 px on the other axis, so the larger axis must decide the direction.
        swipe(track, 200, 30);
        swipe(track, -200, 30);
        swipe(track, 30, -200);
        swipe(track, 30, 200);
        assertSent(OK_CODE, MENU_CODE, PREVIOUS_CODE, RIGHT_CODE, LEFT_CODE, UP_CODE, DOWN_CODE);
        ScreensTest.click(pad, R.id.back);
        assertTrue(pad.isFinishing());
    }

    @Test
    @Config(shadows = ShadowConsumerIr.class)
    public void eachRemoteSendsItsButtonsCodesAndBackFinishes() {
        int[] buttons = {R.id.upBtn, R.id.downBtn, R.id.leftBtn, R.id.rightBtn, R.id.okBtn, R.id.menuBtn, R.id.previousBtn};
        for (Class<? extends RemoteActivity> type
                : List.of(RemoteOneActivity.class, RemoteTwoActivity.class, RemoteThreeActivity.class)) {
            // The shadow's list is static and shared, so it is cleared for each remote to count
            // only that remote's sends.
            ShadowConsumerIr.transmissions.clear();
            RemoteActivity remote = ScreensTest.start(type);
            for (int id : buttons) {
                ScreensTest.click(remote, id);
            }
            // All three layouts map the same button ids to the same codes, sent here in the same
            // order.
            assertSent(UP_CODE, DOWN_CODE, LEFT_CODE, RIGHT_CODE, OK_CODE, MENU_CODE, PREVIOUS_CODE);
            ScreensTest.click(remote, R.id.back);
            assertTrue(remote.isFinishing());
        }
    }

    @Test
    public void withoutAnEmitterButtonsSwipesAndRemotesShowTheToast() {
        SwipeableControllerActivity pad = ScreensTest.start(SwipeableControllerActivity.class);
        // Without the shadow no emitter is found, so irManager stays null and every send shows the
        // toast instead.
        assertNull(pad.irManager);
        ScreensTest.click(pad, R.id.okBtn);
        assertEquals(1, ShadowToast.shownToastCount());
        swipe(pad.findViewById(R.id.trackPadLayout), 0, 200);
        assertEquals(2, ShadowToast.shownToastCount());
        // One toast each for the button, the swipe and a button on a remote screen shows that
        // every path checks for the emitter.
        ScreensTest.click(ScreensTest.start(RemoteTwoActivity.class), R.id.upBtn);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(NO_IR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFlingGoesByItsLargerAxisAndItsSign() {
        final List<String> seen = new ArrayList<>();
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnTouchListener(new SwipeTouchListener(view.getContext()) {
            @Override public void onSwipeRight() { seen.add("right"); }
            @Override public void onSwipeLeft() { seen.add("left"); }
            @Override public void onSwipeUp() { seen.add("up"); }
            @Override public void onSwipeDown() { seen.add("down"); }
        });
        // The axes differ by only 10 px, so the larger absolute axis decides: (120, -110) is right
        // and (110, -120) is up, because y grows downward.
        swipe(view, 120, -110);
        swipe(view, -120, 110);
        swipe(view, 110, -120);
        swipe(view, -110, 120);
        // No movement gives no callback, so the list holds exactly four entries.
        swipe(view, 0, 0);
        assertEquals(List.of("right", "left", "up", "down"), seen);
    }

    @Test
    public void hexToIrSignalGivesTheCarrierAndTheDurations() {
        IrSignal ok = hexToIrSignal(OK_CODE);
        // 0x6C = 108: 1000000 / (108 * 0.241246) = 38380.6 -> 38380 Hz; period 1000000 / 38380 = 26 us
        assertEquals(38380, ok.frequency);
        // (0x22 + 0x02) pairs follow the four header words
        assertEquals(72, ok.pattern.length);
        // 0x15B * 26, 0xAD * 26, 0x16 * 26 three times, 0x41 * 26; the last word 0xE6C * 26
        assertArrayEquals(new int[] {9022, 4498, 572, 572, 572, 1690}, Arrays.copyOf(ok.pattern, 6));
        // 0xE6C is 3692, and 3692 * 26 = 95992.
        assertEquals(95992, ok.pattern[71]);
        // Three words are too few for the header, so reading the fourth word runs past the end of
        // the list.
        assertThrows(IndexOutOfBoundsException.class, () -> hexToIrSignal("0000 006C 0022"));
        // 00G1 is not hex, so parsing that word throws NumberFormatException instead of skipping
        // it.
        assertThrows(NumberFormatException.class, () -> hexToIrSignal("0000 006C 0001 0000 00G1 0016"));
    }
}
