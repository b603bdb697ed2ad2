/*
 * Base for the three remote screens. onCreate inflates the subclass's layout, finds the ad
 * template and the IR service, and wires back plus seven buttons to fixed codes from
 * SwipeableControllerActivity. onResume asks AdManager for a native ad through the subclass's
 * listener. Each press converts its code to a frequency and pattern and transmits it, and any
 * failure shows as a toast.
 */
package com.cytatec.remote.irremote.activities;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.nativeTemplate.TemplateView;

/**
 * A remote screen: back, the native ad, and buttons that send the touchpad screen's IR codes.
 */
public abstract class RemoteActivity extends AppCompatActivity {
    /**
     * Filled by the subclass's ad listener and found by the shared my_template id, so every layout
     * must contain that id.
     */
    public TemplateView template;
    public ConsumerIrManager irManager;

    /**
     * The screen's layout, which includes remote_buttons.
     */
    protected abstract int layoutId();

    /**
     * Shows the native ad in this screen's template.
     */
    protected abstract AdManager.AdController.NativeAdCallback adListener();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only after create, so coming back to the screen loads a fresh
        // native ad.
        AdManager.controller.loadNativeAd(this, adListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below. A layout that lacks back or one of the buttons makes
        // findViewById return null, and the listener call then throws.
        setContentView(layoutId());
        template = findViewById(R.id.my_template);
        // Null on a device without an IR service; the transmit below then throws and ends in the
        // catch.
        irManager = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindCode(R.id.upBtn, SwipeableControllerActivity.UP_CODE);
        bindCode(R.id.downBtn, SwipeableControllerActivity.DOWN_CODE);
        bindCode(R.id.leftBtn, SwipeableControllerActivity.LEFT_CODE);
        bindCode(R.id.rightBtn, SwipeableControllerActivity.RIGHT_CODE);
        bindCode(R.id.okBtn, SwipeableControllerActivity.OK_CODE);
        bindCode(R.id.menuBtn, SwipeableControllerActivity.MENU_CODE);
        bindCode(R.id.previousBtn, SwipeableControllerActivity.PREVIOUS_CODE);
    }

    /**
     * code is final so that the anonymous listener can capture it.
     */
    private void bindCode(int id, final String code) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SwipeableControllerActivity.IrSignal signal = SwipeableControllerActivity.hexToIrSignal(code);
                    irManager.transmit(signal.frequency, signal.pattern);
                } catch (Exception e) {
                    Toast.makeText(RemoteActivity.this, "Your device isn't compatible with IR Remote", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
