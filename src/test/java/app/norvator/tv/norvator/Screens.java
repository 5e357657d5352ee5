package app.norvator.tv.norvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs activities under Robolectric as Android would join them. An activity another
 * one starts is built from the intent it started (the starter pauses and stops meanwhile); when it
 * finishes, its result goes back to the starter, which then resumes.
 */
public final class Screens {

    private final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<>();
    private final Map<Activity, Activity> starters = new IdentityHashMap<>();
    private final Map<Activity, Intent> startIntents = new IdentityHashMap<>();
    private final Map<Activity, Intent> beneath = new IdentityHashMap<>();

    /** Builds, creates and resumes the activity of the intent. */
    public <T extends Activity> T launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the activity starts another one, and launches that (the last, when it started several). */
    public <T extends Activity> T next(Activity from) throws Exception {
        ShadowActivity s = shadowOf(from);
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        StandIn.waitUntil(() -> {
            ShadowActivity.IntentForResult r;
            while ((r = s.getNextStartedActivityForResult()) != null) {
                if (r.intent.getComponent() != null) started.add(0, r);   // the system's own screens (permissions) aside
            }
            while (s.getNextStartedActivity() != null) {
                // drained: the list above holds the same starts
            }
            return !started.isEmpty();
        });
        ShadowActivity.IntentForResult top = started.get(started.size() - 1);
        ActivityController<? extends Activity> starter = controllers.get(from);
        if (starter != null) {
            starter.pause().stop();
            if (from.isFinishing()) controllers.remove(from).destroy();
        }
        T next = launch(top.intent);
        starters.put(next, from);
        if (top.requestCode >= 0) startIntents.put(next, top.intent);
        if (started.size() > 1) beneath.put(next, started.get(started.size() - 2).intent);
        return next;
    }

    /**
     * Waits until the activity finishes; hands its result to the activity that started it and
     * resumes that one, which is returned (or launches the one started beneath it in one go).
     */
    public Activity back(Activity finishing) throws Exception {
        StandIn.waitUntil(finishing::isFinishing);
        ActivityController<? extends Activity> c = controllers.remove(finishing);
        if (c != null) c.pause().stop().destroy();
        Activity starter = starters.remove(finishing);
        Intent intent = startIntents.remove(finishing);
        if (beneath.containsKey(finishing)) return launch(beneath.remove(finishing));
        if (starter == null || starter.isFinishing()) return starter;
        ActivityController<? extends Activity> sc = controllers.get(starter);
        sc.restart();
        if (intent != null) {
            ShadowActivity s = shadowOf(finishing);
            try {
                shadowOf(starter).receiveResult(intent, s.getResultCode(), s.getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code: no result to hand back
            }
        }
        sc.resume().postResume().visible();
        idle();
        return starter;
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        StandIn.waitUntil(condition);
    }

    /** The dialog on top, if one shows (over an activity that is still there). */
    public static Dialog dialog() {
        idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && !(c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()))) return d;
        }
        return null;
    }

    /** Taps the positive button of the dialog on top. */
    public static void confirm() throws Exception {
        waitUntil(() -> dialog() instanceof AlertDialog || dialog() instanceof android.support.v7.app.AlertDialog);
        Dialog d = dialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The visible texts of the activity's window, then those of a dialog on top of it. */
    public static List<String> texts(Activity a) {
        return texts(a, false);
    }

    /** The same, leaving out views laid out off the screen (a pager's next page). */
    public static List<String> onScreenTexts(Activity a) {
        return texts(a, true);
    }

    private static List<String> texts(Activity a, boolean onScreen) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out, onScreen);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) collect(d.getWindow().getDecorView(), out, onScreen);
        return out;
    }

    private static void collect(View v, List<String> out, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (onScreen && v.getWidth() > 0 && !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextInputLayout) {
            TextInputLayout l = (TextInputLayout) v;
            if (l.getHint() != null && l.getEditText() != null && l.getEditText().length() == 0) out.add("[" + l.getHint() + "]");
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
            else {
                CharSequence h = ((TextView) v).getHint();
                if (h != null && h.length() > 0 && ((TextView) v).getText().length() == 0) out.add("[" + h + "]");
            }
            CharSequence e = ((TextView) v).getError();
            if (e != null) out.add("(" + e + ")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, onScreen);
        }
    }

    /** The binding of that class among the screen's (or its dialog's) views. */
    public static <B extends ViewDataBinding> B binding(Activity a, Class<B> cls) {
        B b = binding(a.getWindow().getDecorView(), cls);
        Dialog d = dialog();
        if (b == null && d != null && d.getWindow() != null) b = binding(d.getWindow().getDecorView(), cls);
        if (b == null) throw new AssertionError("no " + cls.getSimpleName() + " on " + a);
        return b;
    }

    private static <B extends ViewDataBinding> B binding(View v, Class<B> cls) {
        ViewDataBinding b = DataBindingUtil.getBinding(v);
        if (cls.isInstance(b)) return cls.cast(b);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                B f = binding(g.getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The first visible view showing the text. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = viewWithText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Draws the activity's window (and a dialog on top) into a PNG file. */
    public static File png(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate(Math.max(0, (w - dv.getWidth()) / 2f), Math.max(0, (h - dv.getHeight()) / 2f));
            dv.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
