/*
 * Remote three's screen: RemoteActivity supplies the buttons and the ad loading, and this class
 * picks the layout and the ad listener.
 */
package com.cytatec.remote.irremote.activities;

import app.ads.AdManager;
import app.ads2.RemoteThreeAdListener;

import com.cytatec.remote.irremote.R;

/**
 * Remote three, opened from ConnectyourTVActivity.
 */
public class RemoteThreeActivity extends RemoteActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_remote_three;
    }

    /**
     * Returns a new listener on each call, because RemoteActivity asks for one on every resume.
     */
    @Override
    protected AdManager.AdController.NativeAdCallback adListener() {
        return new RemoteThreeAdListener(this);
    }
}
