/*
 * Shows a screen with three remote choices and a back button, and routes every tap through the
 * shared AdManager.controller interstitial before acting. Each time the screen resumes it asks the
 * controller to load an interstitial and a native ad, the native ad being reported to a
 * ConnectyourTvAdListener built on this activity. Taps on the remote images open
 * RemoteOneActivity, RemoteTwoActivity or RemoteThreeActivity, and the back image finishes the
 * activity, in each case only from the interstitial's onFinished callback.
 */
package com.cytatec.remote.irremote.activities;

import app.ads.AdManager;
import app.ads.AdManager.AdController;
import app.ads.AdManager.AdController.ActionFinishedCallback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.ads2.ConnectyourTvAdListener;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.nativeTemplate.TemplateView;

import androidx.appcompat.app.AppCompatActivity;

public class ConnectyourTVActivity extends AppCompatActivity {

    public TemplateView template;
    public ImageView remoteOneImage,remoteTwoImage,remoteThreeImage;

    @Override
    public void onResume() {
        super.onResume();

        AdController controller = AdManager.controller;
        // Loading here rather than in onCreate means a fresh interstitial is requested every time
        // the screen returns to the front, for example after leaving one of the remote screens.
        controller.loadInterstitial(ConnectyourTVActivity.this);
        Log.e("ContentValues", "loadNativeAds: ");
        controller.loadNativeAd(ConnectyourTVActivity.this,new ConnectyourTvAdListener(ConnectyourTVActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectyour_tvactivity);

        template = findViewById(R.id.my_template);

        remoteOneImage = findViewById(R.id.img_remote1);
        remoteTwoImage = findViewById(R.id.img_remote2);
        remoteThreeImage = findViewById(R.id.img_remote3);
        ImageView back = findViewById(R.id.back);

        // Only this image goes through the interstitial on the way out; the system back key is not
        // overridden here and finishes the activity directly.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdController controller = AdManager.controller;

                // finish() runs inside onFinished, so nothing closes until the controller reports
                // the ad step done.
                controller.showInterstitial(ConnectyourTVActivity.this, true, new ActionFinishedCallback() {
                    @Override
                    public void onFinished() {
                        finish();
                    }
                });
            }
        });

        remoteOneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdController controller = AdManager.controller;
                // Starting the remote screen waits for onFinished; this activity is not finished,
                // so it stays on the back stack beneath RemoteOneActivity.
                controller.showInterstitial(ConnectyourTVActivity.this, true, new ActionFinishedCallback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(ConnectyourTVActivity.this, RemoteOneActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        remoteTwoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdController controller = AdManager.controller;
                // Same pattern as the first image, targeting RemoteTwoActivity; the three image
                // listeners differ only in the target class.
                controller.showInterstitial(ConnectyourTVActivity.this, true, new ActionFinishedCallback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(ConnectyourTVActivity.this, RemoteTwoActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });

        remoteThreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdController controller = AdManager.controller;
                controller.showInterstitial(ConnectyourTVActivity.this, true, new ActionFinishedCallback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(ConnectyourTVActivity.this, RemoteThreeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });


    }
}
