package app.norvator.tv.norvator.tvguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import app.norvator.tv.norvator.drawer.DrawerElement;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the TV screens: opens drawer entries and waits with the main looper's clock running.
 */
public final class Viewer {

    private Viewer() {
    }

    /** First item of the observable, running the main looper until it arrives. */
    public static <T> T await(Observable<T> o) throws Exception {
        AtomicReference<T> ref = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        o.take(1).subscribe(ref::set, error::set);
        waitFor(() -> ref.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get());
        return ref.get();
    }

    /** Runs the main looper, its clock moving on (delayed posts, animations), until cond holds. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.call()) return;
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /**
     * Lets the screen's own requests in flight answer (real time passes too), so a later step does
     * not race them.
     */
    public static void quiet() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Taps the drawer entry of that name and starts the activity the drawer asks for. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A openFromDrawer(Activity host, String name, Class<A> expected) throws Exception {
        ListView list = host.findViewById(app.norvator.tv.norvator.R.id.left_drawer_navigation);
        int headers = list.getHeaderViewsCount();
        for (int i = 0; i < list.getAdapter().getCount() - headers; i++) {
            DrawerElement e = (DrawerElement) list.getAdapter().getItem(i + headers);
            if (name.equals(e.getName())) {
                list.performItemClick(null, i + headers, 0);
                settle();
                Intent next = shadowOf(host).getNextStartedActivity();
                assertEquals(expected.getName(), next.getComponent().getClassName());
                return Robolectric.buildActivity(expected, next).setup().get();
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }

    public static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <V extends View> void collect(View v, Class<V> type, List<V> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }

    public static TextView findText(View root, int id, String text) {
        for (TextView t : find(root, TextView.class)) {
            if ((id == 0 || t.getId() == id) && text.contentEquals(t.getText()) && t.isShown()) return t;
        }
        throw new AssertionError("no shown text " + text);
    }

    /** Texts of the shown TextViews with that id (0: any) under root. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (TextView t : find(root, TextView.class)) {
            if ((id == 0 || t.getId() == id) && t.isShown()) out.add(t.getText().toString());
        }
        return out;
    }
}
