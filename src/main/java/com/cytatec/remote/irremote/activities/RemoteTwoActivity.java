/*
 * Remote two's screen: RemoteActivity supplies the buttons and the ad loading, and this class
 * picks the layout and the ad listener.
 */
package com.cytatec.remote.irremote.activities;

import app.ads.AdManager;
import app.ads2.RemoteTwoAdListener;

import com.cytatec.remote.irremote.R;

/**
 * Remote two, opened from ConnectyourTVActivity.
 */
public class RemoteTwoActivity extends RemoteActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_remote_two;
    }

    /**
     * Returns a new listener on each call, because RemoteActivity asks for one on every resume.
     */
    @Override
    protected AdManager.AdController.NativeAdCallback adListener() {
        return new RemoteTwoAdListener(this);
    }
}
