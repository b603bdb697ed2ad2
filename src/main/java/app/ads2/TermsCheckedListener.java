package app.ads2;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.activities.SplashActivity;

/**
 * Copies the checked state of any watched button onto the accept_term checkbox.
 */
public final class TermsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        SplashActivity.TermsBottomSheet bottomSheet = this.activity;
        int i = SplashActivity.TermsBottomSheet.defaultValue;
        CheckBox checkBox = (AppCompatCheckBox) bottomSheet.findCachedViewById(R.id.accept_term);
        // The view may be missing from the sheet's layout, so null is skipped.
        if (checkBox != null) {
            // Setting the value a box already has fires no change, so mirroring onto itself does
            // not loop.
            checkBox.setChecked(checked);
        }
    }

    public final SplashActivity.TermsBottomSheet activity;

    public TermsCheckedListener(SplashActivity.TermsBottomSheet termsBottomSheet) {
        this.activity = termsBottomSheet;
    }
}
