/*
 * Runs the main dashboard: it makes the system bars transparent, opens the TV remote chooser
 * directly, opens the swipe controller after an interstitial, and shows a three-item drop-down
 * menu from the menu image. On each resume it asks AdManager.controller for a native ad through a
 * MainAdListener on this activity. The back key is taken over: after an interstitial it builds the
 * exit dialog, kept in the static ExitDialog.dialog so only one exists, and fills its ad slot from
 * the nativeAd field when that is set. onDestroy dismisses and clears that static dialog.
 */
package com.cytatec.remote.irremote.activities;

import app.ads.AdManager;
import app.ads.AdManager.AdController;
import app.ads.AdManager.AdController.ActionFinishedCallback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.MainActivityCallback;
import app.ads2.MainAdListener;
import app.ads2.MainListHolder;

import com.cytatec.remote.irremote.R;
import com.cytatec.remote.irremote.app.MyApplication;
import com.cytatec.remote.irremote.nativeTemplate.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import androidx.appcompat.app.AppCompatActivity;

import adapters.PopupMenuAdapter;

import dialogs.ExitDialog;
import dialogs.ExitNoListener;
import dialogs.ExitTouchListener;
import dialogs.ExitYesListener;

import prefs.PreferenceStore;

import templates.NativeTemplateStyle;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    public ImageView remoteImage, touchpadImage;
    public ImageView menuImage;

    public Context context;
    public PopupWindow popupWindow;
    public TemplateView template;
    public PreferenceStore preferenceStore;

    public MainActivity() {
        // Read in the constructor, so the store is already set before onCreate or any other
        // lifecycle callback runs.
        this.preferenceStore = MyApplication.Companion.getPreferenceStore();
    }

    public NativeAd nativeAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_activity);

        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(R.color.transparent));

        // context is this activity; the popup's layout manager, its width lookup, the menu adapter
        // and the exit dialog all use it.
        context = MainActivity.this;
        template = findViewById(R.id.my_template);
        remoteImage = findViewById(R.id.img_remote);
        touchpadImage = findViewById(R.id.img_touchpad);

        menuImage = findViewById(R.id.btn_manu);


        // Unlike the touchpad image, this opens ConnectyourTVActivity at once, without an
        // interstitial; that screen loads its own interstitial when it resumes.
        remoteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ConnectyourTVActivity.class);
                startActivity(intent);
            }
        });

        touchpadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdController controller = AdManager.controller;
                controller.showInterstitial(MainActivity.this, true, new ActionFinishedCallback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(MainActivity.this, SwipeableControllerActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any popup from an earlier tap is dismissed first, so repeated taps replace the
                // menu instead of stacking windows.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().
                        getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the layout's root params are ignored and the
                // PopupWindow size given below applies instead.
                View popupView = inflater.inflate(R.layout.layout_popup, null);
                RecyclerView recyclerView = popupView.findViewById(R.id.recycler_popup);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                int width = (int) context.getResources().getDimension(R.dimen.popup_dialog_width);

                // Width comes from the popup_dialog_width dimension in pixels, height wraps the
                // list, and the final true makes the window focusable.
                popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                // Both the adapter and MainListHolder receive this same list instance, so both see
                // the same three strings in the same order.
                final ArrayList<String> menuItems = new ArrayList<>();
                menuItems.add(getResources().getString(R.string.str_privacy_policy));
                menuItems.add(getResources().getString(R.string.str_rate_));
                menuItems.add(getResources().getString(R.string.str_share));

                recyclerView.setAdapter(new PopupMenuAdapter(context, menuItems, new MainListHolder(MainActivity.this, menuItems)));

                if (popupWindow != null && v != null) {
                    popupWindow.showAsDropDown(v, 0, 0);
                }
            }
        });

   }


    @Override
    public void onResume() {
        super.onResume();
        AdController controller = AdManager.controller;
        // A native ad is requested on every resume, so coming back to this screen from a child
        // screen triggers a new load.
        controller.loadNativeAd(MainActivity.this,new MainAdListener(MainActivity.this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exit dialog's window and the static field must not outlive this activity.
        if (ExitDialog.dialog != null) {
            ExitDialog.dialog.dismiss();
            ExitDialog.dialog = null;
        }
    }

    /**
     * super.onBackPressed() is never called, so the back key does not close this activity by
     * itself; it leads only to the interstitial and then the exit dialog, whose yes and no
     * listeners share one MainActivityCallback.
     */
    @Override
    public void onBackPressed() {
        AdController controller = AdManager.controller;
        controller.showInterstitial(MainActivity.this, true, new ActionFinishedCallback() {
            @Override
            public void onFinished() {
                MainActivityCallback callback = new MainActivityCallback(MainActivity.this);
                // only one exit dialog is kept at a time
                Dialog current = ExitDialog.dialog;
                if (current != null && current.isShowing()) {
                    ExitDialog.dialog.dismiss();
                }
                // Built on this activity with the ThemeDialog style; setContentView must come
                // before the findViewById calls below, which search the dialog's own content.
                ExitDialog.dialog = new Dialog(context, R.style.ThemeDialog);
                ExitDialog.dialog.setContentView(R.layout.dialog_exit);
                // Not cancelable, so the back key and outside taps do not dismiss it.
                ExitDialog.dialog.setCancelable(false);
                TextView yesText = ExitDialog.dialog.findViewById(R.id.dialog_text_yes);
                TextView noText = ExitDialog.dialog.findViewById(R.id.dialog_text_no);
                FrameLayout adContentLayout = ExitDialog.dialog.findViewById(R.id.adContentView);
                TemplateView adTemplate = ExitDialog.dialog.findViewById(R.id.my_template);
                // With no native ad present, the template is made INVISIBLE rather than GONE, so
                // it keeps its space in the layout.
                if (nativeAd != null) {
                    adTemplate.setVisibility(View.VISIBLE);
                    adTemplate.setStyles(new NativeTemplateStyle());
                    adTemplate.setNativeAd(nativeAd);
                } else {
                    adTemplate.setVisibility(View.INVISIBLE);
                }
                // The separate adContentView frame is always hidden; any ad shows only through
                // adTemplate.
                adContentLayout.setVisibility(View.GONE);
                yesText.setOnClickListener(new ExitYesListener(callback));
                noText.setOnClickListener(new ExitNoListener(callback));
                noText.setOnTouchListener(new ExitTouchListener());
                // MATCH_PARENT on both axes makes the dialog window fill the screen instead of
                // wrapping its content.
                ExitDialog.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ExitDialog.dialog.show();
            }
        });
    }


}
