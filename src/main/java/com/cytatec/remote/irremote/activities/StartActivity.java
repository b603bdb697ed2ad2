/*
 * Shows the start screen: each resume asks AdManager.controller for a native ad reported to a
 * StartAdListener built on this activity, and tapping the give-access layout opens MainActivity.
 */
package com.cytatec.remote.irremote.activities;

import app.ads.AdManager;
import app.ads.AdManager.AdController;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads2.StartAdListener;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.nativeTemplate.TemplateView;

import androidx.appcompat.app.AppCompatActivity;

public class StartActivity extends AppCompatActivity
{

    public static final int variable = 0;
    public RelativeLayout giveAccessLayout;
   public TemplateView template;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ContentValues", "loadNativeAds: " );
        AdController controller = AdManager.controller;
        // The request sits in onResume, so a new native ad load starts each time this screen comes
        // back to the front.
        controller.loadNativeAd(StartActivity.this,new StartAdListener(StartActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        giveAccessLayout = findViewById(R.id.btn_give_access);

        template = findViewById(R.id.my_template);
        giveAccessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // No finish() follows startActivity, so this screen stays on the back stack under
                // MainActivity.
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }
}
