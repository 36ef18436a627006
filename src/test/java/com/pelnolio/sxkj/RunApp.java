/*
 * Drives one app launch under Robolectric and reports what a user would see. The StandInServer
 * starts first, and its URL becomes the app host before any activity is built, so the app talks
 * only to it. The server is stopped in a finally block even when a step throws. step() advances
 * the main looper in 50 ms slices, first until the splash starts another screen, then until
 * requests stop arriving. dump then walks the decor view depth-first, and save renders it only
 * under native graphics.
 */
package com.pelnolio.sxkj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelnolio.sxkj.server.StandInServer;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on the stand-in server and prints the first screen after the splash as a view
 * tree, then the server's request log. Not a test (its name keeps it out of "mvn test"):
 * mvn -q test -Dtest=RunApp [-Dlogin=1] [-Ddata=path] [-Drobolectric.graphicsMode=NATIVE]
 * -Dlogin stores the data's "login" first, so the splash goes to the main screen instead of login.
 * NATIVE graphics also writes target/screen.png (and target/dialog.png when a dialog shows).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // One data file feeds both the server and, with -Dlogin, the stored credentials, so the
        // two describe the same user.
        String data = System.getProperty("data", "stubs/server/data.json");
        StandInServer server = new StandInServer(data);
        server.start();
        try {
            // Set before the splash is built, so requests made while the splash runs already go to
            // this server.
            AppConfig.getInstance().setHost(server.httpUrl());
            if (System.getProperty("login") != null) {
                // path() gives a missing node rather than null, so a data file without these keys
                // does not throw here.
                JsonNode login = new ObjectMapper().readTree(new File(data)).path("login");
                SharedPreferencesUtil.getInstance().saveUidAndToken(login.path("uid").asText(),
                        login.path("token").asText(), login.path("name").asText());
            }
            // setup() runs create, start, resume and makes the window visible, so the splash's own
            // timers and requests begin at this point.
            Activity screen = Robolectric.buildActivity(AppStart.class).setup().get();
            Intent next = null;
            // At most 200 steps, about 10 s of looper time and of real time. The loop stops at the
            // first started activity; if none starts, the splash itself is reported.
            for (int i = 0; i < 200 && next == null; i++) {
                step();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                // Robolectric only records the started intent and does not launch it, so the
                // target class is found by name and built with that intent.
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(c, next).setup().get();
                // idle until no new request has come for 1 s (at most 10 s)
                int count = -1;
                // quiet counts steps since the request count last changed, and 20 quiet steps of
                // 50 ms make the 1 s. Example: a new request seen at i = 3 resets quiet to 0, and
                // the loop ends when i reaches 23.
                for (int i = 0, quiet = 0; i < 200 && quiet < 20; i++, quiet++) {
                    step();
                    // count starts at -1, so the first check always counts as a change, even when
                    // no request has come yet.
                    if (server.requests().size() != count) {
                        count = server.requests().size();
                        quiet = 0;
                    }
                }
            }

            System.out.println("== screen: " + screen.getClass().getName());
            // The decor view wraps the activity's content, so the dump starts above the activity's
            // own layout.
            View root = screen.getWindow().getDecorView();
            dump(root, "");
            save(root, "target/screen.png");
            // Only the most recent dialog is checked, and a dismissed one is skipped because of
            // isShowing().
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                dump(dialog.getWindow().getDecorView(), "");
                save(dialog.getWindow().getDecorView(), "target/dialog.png");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("== server requests");
            for (StandInServer.Request r : server.requests()) {
                System.out.println(r);
            }
        } finally {
            // Runs even when the app or a print throws, so the server never outlives the run.
            server.stop();
        }
    }

    /** Runs the main looper for 50 ms of its clock and lets 50 ms of real time pass for answers. */
    private static void step() throws InterruptedException {
        // idleFor moves the looper's clock and runs the tasks that fall due. Server answers arrive
        // on other threads in real time, hence the sleep.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    private static void dump(View v, String indent) {
        // A GONE view and its whole subtree are skipped, while INVISIBLE views are printed with a
        // mark.
        if (v.getVisibility() == View.GONE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids with no resource entry, such as generated
                // ones, so the raw number is printed instead.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            line.append(" \"").append(t.getText()).append('"');
            // The hint is printed only when the text is empty, matching when the widget itself
            // shows it.
            if (t.length() == 0 && t.getHint() != null) line.append(" hint \"").append(t.getHint()).append('"');
        }
        if (v.getVisibility() == View.INVISIBLE) line.append(" (invisible)");
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level adds two spaces, so nesting depth shows as indentation.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static void save(View v, String path) throws IOException {
        // Any graphics mode other than NATIVE returns before anything is drawn or written.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return;
        // createBitmap throws for a zero width or height, so a view that was never laid out is
        // skipped.
        if (v.getWidth() == 0 || v.getHeight() == 0) return;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
