/*
 * Checks the rules that the start, login, profile and settings flows rest on, against the local
 * test server and the sign-in identity held in system properties. Each test arranges a stored
 * login, a config or a server answer, drives a screen or an HttpUtil call, and then checks toasts,
 * dialogs, the requests the server received and the stored state. The shared helpers come from
 * StartAndProfileTest by static import. The Recorder callback turns HttpUtil's asynchronous
 * answers into strings that the test can read in order.
 */
package com.pelnolio.sxkj;

import android.widget.EditText;

import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.activity.LoginActivity;
import com.pelnolio.sxkj.activity.MainActivity;
import com.pelnolio.sxkj.activity.SettingActivity;
import com.pelnolio.sxkj.activity.UserInfoSettingActivity;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.server.StandInServer;
import com.pelnolio.sxkj.utils.AppUtil;
import com.pelnolio.sxkj.utils.IntervalCountDown;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.pelnolio.sxkj.StartAndProfileTest.assertStarted;
import static com.pelnolio.sxkj.StartAndProfileTest.hasText;
import static com.pelnolio.sxkj.StartAndProfileTest.loginWithProfile;
import static com.pelnolio.sxkj.StartAndProfileTest.useConfig;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the start, login, profile and settings jobs rest on: version comparison, the stored
 * login, HttpUtil's answers and cancelling, and the refusals and failures on those screens.
 */
public class StartAndProfileRulesTest extends AppTestBase {

    /**
     * System properties are global to the JVM, so a sign-in identity set by one test would still
     * let a later test sign in. Clearing every key in IDENTITY after each test restores the state
     * where sign-in fails.
     */
    @After
    public void clearIdentity() {
        for (String key : StartAndProfileTest.IDENTITY) {
            System.clearProperty(key);
        }
    }

    /** Records each answer as "code|msg|info;info" or "error". */
    static class Recorder extends HttpCallback {
        /**
         * Answers are kept in the order they arrive, and next() takes the oldest, so successive
         * calls match successive requests.
         */
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // An empty info array joins to an empty last field. For example, code 700 with info []
            // records as "700|登录已过期|".
            got.add(code + "|" + msg + "|" + String.join(";", info));
        }

        @Override
        public void onError(Response<JsonBean> response) {
            got.add("error");
            // The base class's error handling still runs after the answer is recorded.
            super.onError(response);
        }

        String next() {
            // Blocks until at least one answer exists, then removes it, so each answer is read
            // only once.
            waitUntil("an answer", () -> !got.isEmpty());
            return got.remove(0);
        }
    }

    @Test
    public void versionsCompareByNumberAndOnlyANewerServerVersionPromptsAtStart() {
        // Versions compare segment by segment as numbers: "1.0.10" against "1.0.9" compares 10
        // with 9, not the strings. "1.0" equals "1.0.0", so a missing segment counts as zero.
        assertTrue(AppUtil.compareVersionStr("1.0.0", "1.0.1") < 0);
        assertTrue(AppUtil.compareVersionStr("1.0.10", "1.0.9") > 0);
        assertTrue(AppUtil.compareVersionStr("1.9", "1.10") < 0);
        assertEquals(0, AppUtil.compareVersionStr("1.0", "1.0.0"));
        assertTrue(AppUtil.compareVersionStr("2.0.0", "1.9.9") > 0);

        loginWithProfile();
        // A server version of 1.0.0 is not newer than the app's own 1.0.0, so neither opening main
        // nor the manual check shows a dialog.
        useConfig("1.0.0");
        start(MainActivity.class);
        assertNull(dialog());
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.btn_softupdate));
        assertEquals("当前已是最新版本", toast());
        assertNull(dialog());

        // 1.0.10 is newer than 1.0.0 by number, so opening main alone brings up the update prompt.
        useConfig("1.0.10");
        start(MainActivity.class);
        assertTrue(dialog().isShowing());
        assertTrue(hasText(dialog().getWindow().getDecorView(), "发现新版本"));
    }

    @Test
    public void storedLoginIsReadBackAfterARestartAndClearedWhole() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        assertNull(sp.readUidAndToken());
        // A login with an empty token reads back as no login at all.
        sp.saveUidAndToken("1001", "", "小安");
        assertNull(sp.readUidAndToken());
        sp.saveUidAndToken("1001", "t1001", "小安");
        AppConfig.getInstance().saveUserInfo(StartAndProfileTest.CACHED_USER);
        // reset drops AppConfig's in-memory state, as a restart would, so the following reads must
        // come from storage.
        AppConfig.getInstance().reset();
        assertArrayEquals(new String[]{"1001", "t1001", "小安"}, sp.readUidAndToken());
        assertEquals("400", AppConfig.getInstance().getUserBean().getGold());

        // clear removes the saved profile as well as the login, so after the next reset the user
        // bean is gone too.
        sp.clear();
        AppConfig.getInstance().reset();
        assertNull(sp.readUidAndToken());
        assertNull(AppConfig.getInstance().getUserBean());
    }

    @Test
    public void startOpensMainEvenWhenTheUserRefreshFails() {
        SharedPreferencesUtil.getInstance().saveUidAndToken("1001", "t1001", "小安");
        SharedPreferencesUtil.getInstance().saveUserInfo(StartAndProfileTest.CACHED_USER);
        // A non-JSON answer makes the user refresh fail.
        server.answer("getbaseinfo", "服务器维护中");
        start(AppStart.class);
        // The failure costs only a toast: main still opens, the uid comes from the stored login,
        // and the cached profile with gold 400 survives.
        assertStarted(MainActivity.class, nextStarted());
        assertEquals("网络请求失败", toast());
        assertEquals(1001, AppConfig.getInstance().getUid());
        assertEquals("400", AppConfig.getInstance().getUserBean().getGold());
    }

    @Test
    public void httpUtilHandsOnCodeMsgAndInfoTextsAndFailuresReachOnError() throws Exception {
        login();
        Recorder cb = new Recorder();
        // Each element of info is handed on as its own JSON text, whether it is an object or an
        // array.
        server.answer("getbaseinfo", "{\"code\":0,\"msg\":\"\",\"info\":[{\"id\":\"1\"},[1,2]]}");
        HttpUtil.getBaseInfo(cb);
        assertEquals("0||{\"id\":\"1\"};[1,2]", cb.next());
        StandInServer.Request r = request("getbaseinfo");
        assertEquals("1001", r.params.get("uid"));
        assertEquals("t1001", r.params.get("token"));

        server.answer("getbaseinfo", "{\"code\":700,\"msg\":\"登录已过期\",\"info\":[]}");
        HttpUtil.getBaseInfo(cb);
        assertEquals("700|登录已过期|", cb.next());

        // An HTML body cannot be parsed as JSON, so it reaches onError instead of onSuccess.
        server.answer("getbaseinfo", "<html>502</html>");
        HttpUtil.getBaseInfo(cb);
        assertEquals("error", cb.next());
        assertEquals("网络请求失败", toast());

        int closed;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the request fails to connect and reaches onError.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        AppConfig.getInstance().setHost("http://127.0.0.1:" + closed);
        HttpUtil.getBaseInfo(cb);
        assertEquals("error", cb.next());
    }

    @Test
    public void cancelByTagDropsOnlyThatServicesAnswer() {
        login();
        Recorder cancelled = new Recorder();
        Recorder kept = new Recorder();
        HttpUtil.getBaseInfo(cancelled);
        HttpUtil.dologinmission(kept);
        // The tag is the service name, so only the getbaseinfo request is dropped and
        // dologinmission carries on.
        HttpUtil.cancel("getbaseinfo");
        // Waiting for the kept answer first gives the server time to answer both requests before
        // the cancelled one is checked.
        kept.next();
        for (int i = 0; i < 10; i++) step();
        assertTrue(cancelled.got.isEmpty());
    }

    @Test
    public void loginFailsWithoutIdentitySendsTheWechatUnionidAndShowsTheServersRefusal() {
        LoginActivity login = start(LoginActivity.class);
        // Ticking the agreement box lets the click reach sign-in. With no sharesdk.userId set, the
        // QQ sign-in fails before any request is made.
        login.findViewById(R.id.cb_xy).performClick();
        click(login.findViewById(R.id.tv_qq));
        waitUntil("auth failure", () -> "授权失败".equals(toast()));
        assertFalse(dialog().isShowing());
        assertTrue(requests("loginByThird").isEmpty());

        System.setProperty("sharesdk.userId", "wx-user-3");
        // For Wechat, the unionid, not the user id, is sent as openid.
        System.setProperty("sharesdk.unionid", "union-9");
        // Code 1002 is a refusal: its msg is shown, nothing is stored and the login screen stays
        // open.
        server.answer("loginByThird", "{\"code\":1002,\"msg\":\"账号已被封禁\",\"info\":[]}");
        click(login.findViewById(R.id.tv_wx));
        StandInServer.Request r = request("loginByThird");
        assertEquals("union-9", r.params.get("openid"));
        assertEquals("wx", r.params.get("type"));
        waitUntil("refusal", () -> "账号已被封禁".equals(toast()));
        assertFalse("the sign-in spinner closes", dialog().isShowing());
        assertNull(SharedPreferencesUtil.getInstance().readUidAndToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyNicknameIsRefused() {
        loginWithProfile();
        UserInfoSettingActivity edit = start(UserInfoSettingActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("  ");
        click(edit.findViewById(R.id.btn_save));
        assertEquals("昵称不能为空", toast());
        assertFalse(edit.isFinishing());
        // Extra steps give any request a chance to go out, so the empty check below means
        // something.
        for (int i = 0; i < 10; i++) step();
        assertTrue(requests("updatenickname").isEmpty());
    }

    /** The start countdown calls back up to its target; clearing it again afterwards is harmless. */
    @Test
    public void countDownStopsAtItsTargetAndMayBeClearedAgain() {
        List<Integer> counts = new ArrayList<>();
        // With a target of 2, the callback receives 1 and then 2.
        IntervalCountDown countDown = new IntervalCountDown(2, count -> counts.add(count));
        countDown.start();
        // Three seconds of main-looper time passes, yet the counts stop at the target instead of
        // growing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(1, 2), counts);
        // Clearing a countdown that has already finished must not throw.
        countDown.clear();
    }
}
