/*
 * Runs a touchpad-style IR remote: fixed button codes and four swipe directions are turned into a
 * carrier frequency and a duration pattern and sent through the system ConsumerIrManager.
 * hexToIrSignal parses a space-separated hex string into an IrSignal; the OK, menu and previous
 * buttons parse theirs once in onCreate and hand them to SignalClickListener, while each swipe
 * parses its code at the moment of the gesture. Every transmit is wrapped so that any exception
 * becomes a long toast saying the device isn't compatible. Each resume also requests a native ad
 * through a SwipeableAdListener.
 */
package com.cytatec.remote.irremote.activities;

import app.ads.AdManager;
import app.ads.AdManager.AdController;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.ads2.SwipeableAdListener;

import gestures.SwipeTouchListener;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.nativeTemplate.TemplateView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class SwipeableControllerActivity extends AppCompatActivity {

    public static final int DEFAULT = 0;
    // The IR codes of the buttons and swipes, shared with the remote screens.
    public static final String OK_CODE = "0000 006C 0022 0002 015B 00AD 0016 0016 0016 0041 0016 0041 0016 0041 0016 0016 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0016 0016 0041 0016 0041 0016 0041 0016 0016 0016 0041 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 05CB 015B 0057 0016 0E6C";
    public static final String MENU_CODE = "0000 006C 0022 0002 015B 00AD 0016 0016 0016 0041 0016 0041 0016 0041 0016 0016 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0622 015B 0057 0016 0E6C";
    public static final String PREVIOUS_CODE = "0000 006C 0022 0002 015B 00AD 0016 0016 0016 0041 0016 0041 0016 0041 0016 0016 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0622 015B 0057 0016 0E6C";
    public static final String RIGHT_CODE = "0000 006C 0022 0002 015B 00AD 0016 0016 0016 0041 0016 0041 0016 0041 0016 0016 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0622 015B 0057 0016 0E6C";
    public static final String LEFT_CODE = "0000 006C 0022 0002 015B 00AD 0016 0016 0016 0041 0016 0041 0016 0041 0016 0016 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0041 0016 0016 0016 0016 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0622 015B 0057 0016 0E6C";
    public static final String UP_CODE = "0000 006C 0022 0002 015B 00AD 0016 0016 0016 0041 0016 0041 0016 0041 0016 0016 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0622 015B 0057 0016 0E6C";
    public static final String DOWN_CODE = "0000 006C 0022 0002 015B 00AD 0016 0016 0016 0041 0016 0041 0016 0041 0016 0016 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0016 0016 0041 0016 0041 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0041 0016 0016 0016 0622 015B 0057 0016 0E6C";
    public ImageView backButton;
    public TemplateView template;
    public ImageView trackPad;
    /**
     * Set in onCreate and read by every transmit without a null check; if it is null, transmit
     * throws a NullPointerException, which the surrounding catch blocks turn into the toast.
     */
    public ConsumerIrManager irManager;

@Override
public void onResume() {
    super.onResume();
    AdController controller = AdManager.controller;
    // Requested on every resume, as on the other screens, so each return to this screen starts a
    // new native ad load.
    controller.loadNativeAd(SwipeableControllerActivity.this,new SwipeableAdListener(SwipeableControllerActivity.this));


}
/**
 * Holds one transmission as passed to ConsumerIrManager.transmit: the carrier frequency in hertz
 * and the pattern of alternating on and off durations in microseconds; in this class only
 * hexToIrSignal creates it.
 */
public static class IrSignal {
    public final int frequency;
    public final int[] pattern;

    public IrSignal(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }
}

/**
 * An inner, non-static class so that onClick can reach the activity's irManager and show a toast
 * on it; the signal it holds is parsed once and reused for every tap.
 */
public class SignalClickListener implements View.OnClickListener {
    @SuppressLint({"LongLogTag"})
    public SignalClickListener(IrSignal signal) {
        Log.e("SwipeableControllerActivity", "ClickListener: " + signal);
        this.signal = signal;
    }

    public final IrSignal signal;

    @Override
    public void onClick(View v) {
        Log.d("Remote", "frequency: " + signal.frequency);
        Log.d("Remote", "pattern: " + Arrays.toString(signal.pattern));
        try {
            // Any exception from transmit is caught and shown as the compatibility toast; nothing
            // is rethrown, so the screen stays usable after a failed send.
            irManager.transmit(signal.frequency, signal.pattern);
        } catch (Exception e) {
            Toast.makeText(SwipeableControllerActivity.this, "Your device isn't compatible with IR Remote", Toast.LENGTH_LONG).show();
        }
    }
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_swipeable_controller);

    backButton = findViewById(R.id.back);
    template = findViewById(R.id.my_template);
    trackPad = findViewById(R.id.trackPadLayout);

    // Must be set before any listener below can fire, since every click and swipe reads this
    // field.
    irManager = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);

    // These three parse outside any try block, so a malformed code here would throw out of
    // onCreate, whereas the swipe handlers parse inside their try and turn such a failure into the
    // toast.
    final IrSignal okSignal = hexToIrSignal(OK_CODE);

    final IrSignal menuSignal = hexToIrSignal(MENU_CODE);
    final IrSignal prevSignal = hexToIrSignal(PREVIOUS_CODE);

// назад
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
// центр
        findViewById(R.id.okBtn).setOnClickListener(new SignalClickListener(okSignal));
// меню
        findViewById(R.id.menuBtn).setOnClickListener(new SignalClickListener(menuSignal));
// кнопка назад внизу
        findViewById(R.id.previousBtn).setOnClickListener(new SignalClickListener(prevSignal));

// тачпад
        trackPad.setOnTouchListener(new SwipeTouchListener(SwipeableControllerActivity.this) {
            @Override
            @SuppressLint("LongLogTag")
            public void onSwipeRight() {
                Log.e("SwipeableControllerActivity", "onSwipeRight: 3");
                try {
                    // Parsed again on every swipe rather than once like the buttons; each gesture
                    // costs one split and one parseInt per word of the code.
                    final IrSignal signal = hexToIrSignal(RIGHT_CODE);
                    irManager.transmit(signal.frequency, signal.pattern);

                } catch (Exception e) {
                    Toast.makeText(SwipeableControllerActivity.this, "Your device isn't compatible with IR Remote", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onSwipeLeft() {
                Log.e("SwipeableControllerActivity", "onSwipeLeft: 2");
                try {
                    final IrSignal signal = hexToIrSignal(LEFT_CODE);
                    irManager.transmit(signal.frequency, signal.pattern);

                } catch (Exception e) {
                    Toast.makeText(SwipeableControllerActivity.this, "Your device isn't compatible with IR Remote", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onSwipeUp() {
                Log.e("SwipeableControllerActivity", "onSwipeUp: 4");
                try {
                    final IrSignal signal = hexToIrSignal(UP_CODE);
                    irManager.transmit(signal.frequency, signal.pattern);

                } catch (Exception e) {
                    Toast.makeText(SwipeableControllerActivity.this, "Your device isn't compatible with IR Remote", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onSwipeDown() {
                Log.e("SwipeableControllerActivity", "onSwipeDown: 1");
                try {
                    final IrSignal signal = hexToIrSignal(DOWN_CODE);
                    irManager.transmit(signal.frequency, signal.pattern);

                } catch (Exception e) {
                    Toast.makeText(SwipeableControllerActivity.this, "Your device isn't compatible with IR Remote", Toast.LENGTH_LONG).show();
                }
            }
        });


}

// Converts a space-separated hex IR code into a carrier frequency and a pattern of durations
@SuppressLint("LongLogTag")
public static IrSignal hexToIrSignal(String s) {
    Log.e("SwipeableControllerActivity","hex2ir: "+s);
    // The list copy is needed because Arrays.asList is fixed-size and the remove calls below would
    // throw UnsupportedOperationException on it.
    ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(s.split(" ")));

    // The first word is dropped without being read.
    arrayList.remove(0);

    // The second word, read as hex, sets the frequency. For a word 0064 (100): 1000000 / (100 *
    // 0.241246) = 41451.8, cast down to 41451, and period = 1000000 / 41451 = 24 by integer
    // division.
    int frequencyCode = Integer.parseInt(arrayList.remove(0), 16);
    int frequency = (int) (1000000 / (frequencyCode * 0.241246));
    int period = 1000000 / frequency;

    // The third and fourth words are dropped too, so every word from the fifth on becomes one
    // pattern entry.
    arrayList.remove(0);
    arrayList.remove(0);

    // Fewer than four words make a remove(0) throw IndexOutOfBoundsException, a word that isn't
    // hex throws NumberFormatException, and exactly four words give an empty pattern.
    int[] pattern = new int[arrayList.size()];
    for (int i = 0; i < arrayList.size(); i++) {
        // Each word counts carrier cycles and is scaled by the integer period, so with period 24 a
        // word 000A (10) gives 240 microseconds; the dropped fraction of the exact 24.12 period
        // makes it 240 rather than 241.
        pattern[i] = Integer.parseInt(arrayList.get(i), 16) * period;
    }

    return new IrSignal(frequency, pattern);
}
}
