/*
 * Runs the app under Robolectric as a scripted console session. launch finds the launcher
 * activity; then each step from the steps property goes to perform, to a restart, or to a system
 * property, and settle and print run after every step. The stack of ActivityControllers models the
 * task: settle pushes the activities the app starts and pops those that finish, driving their
 * lifecycles so the one below resumes. find searches the showing popup, then the dialog, then the
 * top activity. print shows only what is new since the last print, using counters into the toast,
 * log and IR lists.
 */
package com.cytatec.remote.irremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import emitter.ShadowConsumerIr;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host here: starts the launcher activity as a device would, then performs the steps
 * given in -Dsteps (comma-separated) and prints what the screen shows after each one.
 *   mvn -q test -Dtest=LaunchApp -Dsteps=accept_term,btnGetStarted [-Dremote.config.url=...]
 * A step is a view's id name or text to tap (the shown dialog, sheet or popup first, then the top
 * activity), "back" (the screen's back button, or the system one when it has none), or
 * swipe-up, swipe-down, swipe-left, swipe-right on the last named view; "restart" closes every
 * screen and starts the launcher again (stored preferences stay); name=value sets a setting.
 * Not a test: surefire's default includes do not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowConsumerIr.class, LaunchApp.TaskActivity.class})
public class LaunchApp {
    // The activities the session keeps open, from bottom to top; steps always act on the last
    // entry.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    // The view last tapped; swipe steps act on it, so a swipe before any tap only prints a notice.
    private View lastView;
    // How many recorded IR transmissions, toasts and log lines print has already shown; each print
    // starts from these counts.
    private int irShown;
    private int toastsShown;
    private int logsShown;

    /** finishAffinity closes the whole task, as on a device. */
    @Implements(Activity.class)
    public static class TaskActivity extends ShadowActivity {
        /**
         * Static because each activity has its own shadow while the session reads one value for
         * all of them; any activity's finishAffinity sets it, and restart clears it.
         */
        static boolean taskFinished;

        @Override
        @Implementation
        protected void finishAffinity() {
            taskFinished = true;
            // The super call keeps the normal finishing of the calling activity, and the flag
            // makes settle finish every other activity on the stack too.
            super.finishAffinity();
        }
    }

    @Test
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that matches MAIN and LAUNCHER for this package, as a home
        // screen would.
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        System.out.println("== start " + name + " (application " + app.getClass().getName() + ")");
        Intent start = new Intent(main).setClassName(app, name);
        launch(start);
        settle();
        print();
        // With no steps property the split yields one empty string, which is skipped, so only the
        // start screen is printed.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("== step " + step.trim());
            if (step.equals("restart")) {
                // Pausing, stopping and destroying each controller runs the lifecycle of closing
                // the task; stored preferences are not touched.
                for (ActivityController<? extends Activity> controller : stack) controller.pause().stop().destroy();
                stack.clear();
                // Cleared so that the finishAffinity from the old session does not finish the new
                // launcher activity in the next settle.
                TaskActivity.taskFinished = false;
                launch(start);
            } else if (step.contains("=")) {
                // Splits at the first '=', so the value may itself contain '='.
                System.setProperty(step.substring(0, step.indexOf('=')).trim(), step.substring(step.indexOf('=') + 1).trim());
            } else {
                perform(step.trim());
            }
            settle();
            print();
        }
    }

    private void perform(String step) {
        if (top() == null) {
            System.out.println("   (no activity is open)");
            return;
        }
        if (step.startsWith("swipe-")) {
            swipe(lastView, step.substring(6));
            return;
        }
        // A view named back in the layout wins; only screens without one get the system back
        // press.
        if (step.equals("back") && find("back") == null) {
            top().get().onBackPressed();
            return;
        }
        View view = find(step);
        if (view == null) {
            System.out.println("   no view named " + step);
            return;
        }
        lastView = view;
        // performClick runs the click listener directly, without sending touch events.
        view.performClick();
    }

    /** The shown popup, dialog or sheet first, then the top activity; by id name, then by text. */
    private View find(String name) {
        // The order of roots decides which view wins when several share a name; the popup and the
        // dialog lie over the activity, so they are searched first.
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(top().get().getWindow().getDecorView());
        // getIdentifier returns 0 for an unknown name, which skips the id lookup and leaves only
        // the text match.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (View root : roots) {
            View found = id != 0 ? root.findViewById(id) : null;
            if (found == null) found = findText(root, name);
            if (found != null) return found;
        }
        return null;
    }

    private static View findText(View view, String text) {
        // The whole text must match, ignoring case, so "ok" finds a button reading OK but not one
        // reading "OK now".
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A quick fling across the view's middle. */
    private static void swipe(View view, String direction) {
        if (view == null) {
            System.out.println("   no view to swipe: name one first");
            return;
        }
        // Starts at the view's centre and moves 300 px along one axis; any direction other than
        // up, down or left goes right.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dx = 0, dy = 0;
        switch (direction) {
            case "up": dy = -300; break;
            case "down": dy = 300; break;
            case "left": dx = -300; break;
            default: dx = 300;
        }
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and span 20 ms, so the 300 px move is quick; the move
        // event halfway gives the listener motion before the up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Runs the main looper (and its clock) while network answers arrive; follows started and finished activities. */
    private void settle() throws Exception {
        // Forty rounds of 25 ms real sleep give background threads time to answer, while each
        // idleFor moves the looper clock 100 ms so delayed posts run: about 1 s real time and 4 s
        // of looper time in all.
        for (int round = 0; round < 40; round++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started;
            // Drains every start request recorded since the last round, since one step may start
            // several activities.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                String cls = started.getComponent() != null ? started.getComponent().getClassName() : null;
                // Only classes in the app's package are built here; any other intent is just
                // printed.
                if (cls != null && cls.startsWith(app.getPackageName())) {
                    ActivityController<? extends Activity> below = top();
                    // The activity below is paused before the new one is set up and stopped after
                    // it, the order Android uses when one activity covers another.
                    if (below != null) below.pause();
                    launch(started);
                    if (below != null) below.stop();
                } else {
                    System.out.println("   started outside the app: " + started.getAction() + " " + started.getDataString()
                            + (started.getExtras() != null ? " " + started.getExtras() : ""));
                }
            }
            // Walks from the top down so that removing an entry does not shift the entries still
            // to be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                // After finishAffinity every activity left is finished, which empties the stack in
                // this pass.
                if (TaskActivity.taskFinished) controller.get().finish();
                if (controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    controller.pause();
                    // Only when the top one closed is the new top brought back with restart and
                    // resume; an activity finishing further down changes nothing on screen.
                    if (wasTop && top() != null) top().restart().resume();
                    controller.stop().destroy();
                }
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the new activity is fully
        // shown before the next step.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void print() {
        if (top() == null) {
            System.out.println("   the app is closed");
        } else {
            System.out.println("   top activity: " + top().get().getClass().getSimpleName());
        }
        // shownToastCount only grows, so a larger count means a new toast since the last print;
        // only the latest toast's text is printed.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            // These framework tags are skipped as noise; every other log line is printed once.
            if (!item.tag.equals("LifecycleMonitor") && !item.tag.equals("OverlayConfig") && !item.tag.equals("WindowOnBackDispatcher")) {
                System.out.println("   log " + item.tag + ": " + item.msg);
            }
        }
        List<int[]> sent = ShadowConsumerIr.transmissions;
        for (; irShown < sent.size(); irShown++) {
            int[] ir = sent.get(irShown);
            // Each transmission stores the carrier frequency first and then the durations, so
            // length - 1 is the number of durations.
            System.out.println("   IR sent: " + ir[0] + " Hz, " + (ir.length - 1) + " durations " + Arrays.toString(Arrays.copyOfRange(ir, 1, ir.length)));
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("   popup shown:");
            dump(popup.getContentView(), "     ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog shown: " + dialog.getClass().getSimpleName());
            dump(dialog.getWindow().getDecorView(), "     ");
        }
        if (top() != null) {
            System.out.println("   screen:");
            dump(top().get().getWindow().getDecorView(), "     ");
        }
    }

    private void dump(View v, String indent) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that are not in the resources, such as ids
                // made in code; the catch leaves such a view's line without a name.
                line.append(" #").append(app.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException generatedId) {
                // an id made in code
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        // Only views with an id name or text are printed and indent their children, so bare layout
        // containers drop out of the tree while their children still show.
        boolean named = line.indexOf("#") >= 0 || line.indexOf("\"") >= 0;
        if (named) System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), named ? indent + "  " : indent);
            }
        }
    }
}
