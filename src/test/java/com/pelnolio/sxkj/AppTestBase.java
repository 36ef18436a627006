package com.pelnolio.sxkj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.google.common.util.concurrent.MoreExecutors;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.server.StandInServer;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's own classes against the stand-in server (stubs/server/data.json) on 127.0.0.1.
 * One server serves the whole run: SocketUtil is a process-wide singleton that keeps the first
 * socket address it reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer("stubs/server/data.json");
            server.start();
        }
        // Glide keeps one engine for the whole run, and what is still queued on the main looper
        // when a test ends is dropped: an image load finishing then would stay in flight for good,
        // and later loads of that image would wait on it. Loading on the calling thread posts each
        // result while the test still runs the looper.
        if (!Glide.isSetup()) {
            Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication())
                    .setDiskCacheService(MoreExecutors.newDirectExecutorService())
                    .setResizeService(MoreExecutors.newDirectExecutorService()));
        }
        server.reset();
        AppConfig.getInstance().reset();
        AppConfig.getInstance().setHost(server.httpUrl());
        AppConfig.getInstance().setSocketServer(server.socketUrl());
        HttpUtil.init();
        // Robolectric's MediaPlayer needs to be told how long each sound (raw/*.wav) lasts
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Stores the data's login as LoginActivity does, and sets it in AppConfig as AppStart does. */
    protected static void login() {
        SharedPreferencesUtil.getInstance().saveUidAndToken("1001", "t1001", "小安");
        AppConfig.getInstance().setUid(1001);
        AppConfig.getInstance().setToken("t1001");
    }

    /** Runs the main looper for 50 ms of its clock and lets 50 ms of real time pass. */
    protected static void step() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Steps until the condition holds (at most 20 s), and fails if it never does. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Steps until the server has had a request for the service, and returns the newest. */
    protected static StandInServer.Request request(String service) {
        waitUntil("request " + service, () -> !requests(service).isEmpty());
        List<StandInServer.Request> all = requests(service);
        step();
        return all.get(all.size() - 1);
    }

    protected static List<StandInServer.Request> requests(String service) {
        List<StandInServer.Request> list = new ArrayList<>();
        for (StandInServer.Request r : server.requests()) {
            if (r.service.equals(service)) list.add(r);
        }
        return list;
    }

    /** Steps until the app has sent a socket message with this _method_, and returns the newest. */
    protected static String received(String method) {
        String key = "\"_method_\":\"" + method + "\"";
        waitUntil("socket " + method, () -> server.received().stream().anyMatch(m -> m.contains(key)));
        String found = null;
        for (String m : server.received()) {
            if (m.contains(key)) found = m;
        }
        step();
        return found;
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T a = Robolectric.buildActivity(activity, intent).setup().get();
        step();
        return a;
    }

    /** Steps until an activity is started, and returns its intent. */
    protected static Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int i = 0; i < 400 && next == null; i++) {
            step();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("an activity starts", next);
        return next;
    }

    protected static void click(View v) {
        assertTrue("clickable " + v, v.performClick());
        step();
    }

    /** Sends one server message {"_method_":...} to the app now. */
    protected static void push(String msg) {
        try {
            server.push(msg);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawable resource an ImageView shows, 0 for none. */
    protected static int image(View root, int id) {
        ImageView v = root.findViewById(id);
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
