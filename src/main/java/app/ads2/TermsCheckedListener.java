/*
 * Copies a compound button's new checked state onto the accept_term checkbox found in the terms
 * bottom sheet. It does nothing if that view is not found.
 */
package app.ads2;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.activities.SplashActivity;

public final class TermsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        CheckBox checkBox = (CheckBox) this.bottomSheet.findCachedViewById(R.id.accept_term);
        // If the changed button is accept_term itself, setting the same value again fires no
        // further change, so this does not loop.
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public final SplashActivity.TermsBottomSheet bottomSheet;

    public TermsCheckedListener(SplashActivity.TermsBottomSheet termsBottomSheet) {
        this.bottomSheet = termsBottomSheet;
    }
}
