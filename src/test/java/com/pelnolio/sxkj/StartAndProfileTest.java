/*
 * Drives the start, login, logout, home tab, profile, settings, help and ranking screens from
 * their entry activities under Robolectric. Each test works against the local server, which
 * answers by service name and records the requests it receives. Sign-in uses the ShareSDK
 * Platform, which takes its identity from the IDENTITY system properties, and these are cleared
 * after each test. Tests typically store a login or a config through the static helpers, start an
 * activity, click, and then check the next started intent, the toasts and dialogs, the request
 * parameters, and what SharedPreferencesUtil and AppConfig hold. StartAndProfileRulesTest reuses
 * loginWithProfile, useConfig, hasText and assertStarted.
 */
package com.pelnolio.sxkj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolio.sxkj.activity.HelpCenterActivity;
import com.pelnolio.sxkj.activity.LoginActivity;
import com.pelnolio.sxkj.activity.MainActivity;
import com.pelnolio.sxkj.activity.SettingActivity;
import com.pelnolio.sxkj.activity.UserInfoActivity;
import com.pelnolio.sxkj.activity.UserInfoSettingActivity;
import com.pelnolio.sxkj.fragment.GameFragment;
import com.pelnolio.sxkj.fragment.MsgFragment;
import com.pelnolio.sxkj.fragment.RankFragment;
import com.pelnolio.sxkj.fragment.SeeFragment;
import com.pelnolio.sxkj.fragment.ShopFragment;
import com.pelnolio.sxkj.fragment.WebViewFragmnet;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.server.StandInServer;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;
import com.tencent.bugly.beta.Beta;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, log in, log out, home tab, profile, settings, help pages and ranking tab, each from its
 * entry screen against the stand-in server.
 */
public class StartAndProfileTest extends AppTestBase {

    /** The profile a returning user has stored from an earlier run (older than the server's). */
    static final String CACHED_USER = "{\"id\":\"1001\",\"user_nicename\":\"小安\",\"gold\":\"400\",\"coin\":\"10\",\"exp\":0}";

    /**
     * These are the keys that Platform.showUser reads: a user id, name, icon, gender ("m" or "f")
     * and Wechat unionid.
     */
    static final String[] IDENTITY = {"sharesdk.userId", "sharesdk.userName", "sharesdk.userIcon",
            "sharesdk.userGender", "sharesdk.unionid"};

    /**
     * Removes the identity so the next test starts with sign-in failing.
     */
    @After
    public void clearIdentity() {
        for (String key : IDENTITY) {
            System.clearProperty(key);
        }
    }

    /** A stored login with the profile an earlier run saved, as the main screens expect. */
    static void loginWithProfile() {
        // As the request checks show, login() leaves uid 1001 and token t1001. Saving CACHED_USER
        // then gives gold 400, which screens that refresh replace with the server's 500.
        login();
        AppConfig.getInstance().saveUserInfo(CACHED_USER);
    }

    /** The server's config with this apk_ver, fetched as AppStart does. */
    static void useConfig(String apkVer) {
        // Every field other than apk_ver is fixed, so only the version decides whether an update
        // is offered.
        server.answer("getconfig", "{\"code\":0,\"msg\":\"\",\"info\":[{\"apk_ver\":\"" + apkVer
                + "\",\"createcoin\":\"100\",\"img_index\":\"$HOST/img/banner.png\",\"msg_index\":\"公告\",\"img_shop\":\"\"}]}");
        // Clearing the config first makes the wait below end only on this fetch, not on a config
        // left from before.
        AppConfig.getInstance().setConfig(null);
        // With a null callback, the fetched config is still stored in AppConfig, which the wait
        // relies on.
        HttpUtil.getConfig(null);
        waitUntil("config", () -> AppConfig.getInstance().getConfig() != null);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void assertStarted(Class<?> screen, Intent intent) {
        // Compares the target class name of the intent, not the intent itself.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Searches the whole view tree depth-first for a TextView with exactly this text. Dialogs are
     * checked this way because their view ids are not used.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The URLs the WebView pages among these fragments have loaded. */
    static Set<String> loadedUrls(FragmentManager fm) {
        Set<String> urls = new HashSet<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof WebViewFragmnet) {
                // Each WebViewFragmnet's root view is its WebView, and Robolectric's shadow
                // records the last URL it loaded. The result is a set, so page order does not
                // matter.
                urls.add(shadowOf((WebView) f.getView()).getLastLoadedUrl());
            }
        }
        return urls;
    }

    /**
     * Returns the first fragment of the type, or fails the test naming the missing type.
     */
    static <T extends Fragment> T tab(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The order matches the icons iv_icon1 to iv_icon5 on main, so icon i opens TABS.get(i).
     */
    static final List<Class<? extends Fragment>> TABS = Arrays.asList(ShopFragment.class, SeeFragment.class,
            GameFragment.class, MsgFragment.class, RankFragment.class);

    /** Only the tab of this type is shown. */
    static void assertShownTab(MainActivity main, Class<? extends Fragment> shown) {
        for (Class<? extends Fragment> t : TABS) {
            // Each tab must be hidden exactly when it is not the expected one.
            assertEquals(t.getSimpleName() + " hidden", t != shown, tab(main, t).isHidden());
        }
    }

    /** Taps the icon at this position of the page strip rv_name. */
    static void clickStrip(View root, int position) {
        RecyclerView strip = root.findViewById(R.id.rv_name);
        // The strip's child at this position is the item view, so the strip must already be laid
        // out.
        click(strip.getChildAt(position).findViewById(R.id.iv_name));
    }

    @Test
    public void startWithoutStoredLoginAsksForConfigAndOpensLogin() {
        start(AppStart.class);
        // With no stored login, the config request carries uid "0", and no user refresh is made.
        assertEquals("0", request("getconfig").params.get("uid"));
        assertStarted(LoginActivity.class, nextStarted());
        assertTrue(requests("getbaseinfo").isEmpty());
    }

    @Test
    public void startWithStoredLoginRefreshesTheUserAndOpensMainOnTheGameTab() {
        // Only the login is stored, with no cached profile, so gold 500 can only come from the
        // getbaseinfo answer.
        SharedPreferencesUtil.getInstance().saveUidAndToken("1001", "t1001", "小安");
        start(AppStart.class);
        Intent next = nextStarted();
        assertStarted(MainActivity.class, next);
        StandInServer.Request r = request("getbaseinfo");
        assertEquals("1001", r.params.get("uid"));
        assertEquals("t1001", r.params.get("token"));
        assertEquals("500", AppConfig.getInstance().getUserBean().getGold());

        // Starts main with the very intent AppStart built, so whatever it carries decides the
        // first tab.
        MainActivity main = start(MainActivity.class, next);
        assertShownTab(main, GameFragment.class);
        View home = tab(main, GameFragment.class).getView();
        assertEquals("500", text(home, R.id.tv_coin));
        // The login mission request is expected once main has opened.
        request("dologinmission");
        assertNotNull("hot fix set up at start", Beta.betaPatchListener);
    }

    @Test
    public void qqLoginNeedsTheAgreementThenSendsTheIdentityAndStoresTheSession() {
        System.setProperty("sharesdk.userId", "qq-openid-7");
        System.setProperty("sharesdk.userName", "小安");
        System.setProperty("sharesdk.userIcon", "http://127.0.0.1/q.png");
        System.setProperty("sharesdk.userGender", "f");
        LoginActivity login = start(LoginActivity.class);
        // The agreement box starts unticked, so the click is refused with a toast, and neither a
        // request nor a spinner follows.
        click(login.findViewById(R.id.tv_qq));
        assertEquals("请先阅读并同意用户协议", toast());
        for (int i = 0; i < 10; i++) step();
        assertTrue(requests("loginByThird").isEmpty());
        assertNull(dialog());

        // performClick ticks the agreement box.
        login.findViewById(R.id.cb_xy).performClick();
        click(login.findViewById(R.id.tv_qq));
        StandInServer.Request r = request("loginByThird");
        assertEquals("qq-openid-7", r.params.get("openid"));
        assertEquals("小安", r.params.get("nicename"));
        assertEquals("qq", r.params.get("type"));
        assertEquals("http://127.0.0.1/q.png", r.params.get("icon"));
        // The identity gender "f" is sent as sex "1".
        assertEquals("1", r.params.get("sex"));
        assertStarted(MainActivity.class, nextStarted());
        assertEquals("授权成功", toast());
        // The session from the server's answer is stored and loaded into AppConfig, and the login
        // screen finishes.
        assertArrayEquals(new String[]{"1001", "t1001", "小安"}, SharedPreferencesUtil.getInstance().readUidAndToken());
        assertEquals(1001, AppConfig.getInstance().getUid());
        assertEquals("t1001", AppConfig.getInstance().getToken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutFromSettingsClearsTheSessionAndOpensLogin() {
        loginWithProfile();
        SettingActivity settings = start(SettingActivity.class);
        // Logout first asks for confirmation, and iv_logout in that dialog confirms it.
        click(settings.findViewById(R.id.btn_logout));
        Dialog confirm = dialog();
        assertTrue(confirm.isShowing());
        click(confirm.findViewById(R.id.iv_logout));

        Intent next = nextStarted();
        assertStarted(LoginActivity.class, next);
        // CLEAR_TASK removes the logged-in screens, so Back cannot return to them.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Both storage and AppConfig are emptied: the login, the profile, the uid (0) and the
        // token.
        assertNull(SharedPreferencesUtil.getInstance().readUidAndToken());
        assertNull(SharedPreferencesUtil.getInstance().readUserInfo());
        assertEquals(0, AppConfig.getInstance().getUid());
        assertNull(AppConfig.getInstance().getToken());
        assertNull(AppConfig.getInstance().getUserBean());
    }

    @Test
    public void homeTabShowsTheServersCardThenTheConfigBannerAndTheFiveTabsSwitch() {
        loginWithProfile();
        // With no config, the marquee stays empty until getConfig below.
        AppConfig.getInstance().setConfig(null);
        MainActivity main = start(MainActivity.class);
        View home = tab(main, GameFragment.class).getView();
        // The card first shows the cached 400, and the wait ends once the server's refreshed
        // profile has replaced it. The values checked next come from that answer.
        waitUntil("fresh gold", () -> "500".equals(text(home, R.id.tv_coin)));
        assertEquals("小安", text(home, R.id.tv_name));
        assertEquals("UID:1001", text(home, R.id.tv_id));
        assertEquals("20", text(home, R.id.tv_zuanshi));
        ImageView level = home.findViewById(R.id.iv_level);
        assertEquals(R.mipmap.level30, shadowOf(level.getDrawable()).getCreatedFromResId());
        assertEquals("", text(home, R.id.tv_msg));

        // This is the server's default config answer, not one set by useConfig, and it carries the
        // marquee text and the banner path.
        HttpUtil.getConfig(null);
        waitUntil("marquee", () -> text(home, R.id.tv_msg).equals("欢迎来到狼人游戏大厅，新手礼包已发放到背包"));
        waitUntil("banner fetched", () -> !requests("/img/banner.png").isEmpty());

        int[] icons = {R.id.iv_icon1, R.id.iv_icon2, R.id.iv_icon3, R.id.iv_icon4, R.id.iv_icon5};
        // Main opens on the game tab (index 2), so this order visits every other tab before coming
        // back to it, and each click proves a switch.
        for (int i : new int[]{0, 1, 3, 4, 2}) {
            click(main.findViewById(icons[i]));
            assertShownTab(main, TABS.get(i));
        }
    }

    @Test
    public void profileShowsStatsAndAChangedNicknameIsSavedAndShownOnReturn() {
        loginWithProfile();
        // A controller is kept so the profile can later be paused and resumed, as happens when the
        // editor covers it and closes.
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = profile.get();
        // The stats arrive with the getbaseinfo answer, so the test waits for them.
        waitUntil("stats", () -> "12".equals(text(info, R.id.tv_gamenum)));
        assertEquals("小安", text(info, R.id.tv_name));
        assertEquals("3", text(info, R.id.tv_mvpnum));
        assertEquals("7", text(info, R.id.tv_winnum));
        assertEquals("58%", text(info, R.id.tv_winper));

        click(info.findViewById(R.id.iv_set));
        Intent next = nextStarted();
        assertStarted(UserInfoSettingActivity.class, next);
        // Pauses the profile as a covering activity would, so that resume below runs its return
        // path.
        profile.pause();
        UserInfoSettingActivity edit = start(UserInfoSettingActivity.class, next);
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("小安", name.getText().toString());
        name.setText("安安");
        click(edit.findViewById(R.id.btn_save));
        assertEquals("安安", request("updatenickname").params.get("user_nicename"));
        waitUntil("saved", edit::isFinishing);
        assertEquals("修改成功", toast());
        // The saved name goes into the local user bean straight away, before any refresh.
        assertEquals("安安", AppConfig.getInstance().getUserBean().getUser_nicename());

        // the real server keeps the new name; the stand-in is told to answer it from now on
        server.answer("getbaseinfo", "{\"code\":0,\"msg\":\"\",\"info\":[{\"id\":\"1001\",\"user_nicename\":\"安安\","
                + "\"gamecount\":\"12\",\"mvp\":\"3\",\"win\":\"7\",\"rate\":\"58%\",\"exp\":30}]}");
        // On return the profile fetches again, and the new name can only come from the answer set
        // just above.
        profile.resume();
        waitUntil("new name on return", () -> "安安".equals(text(info, R.id.tv_name)));
    }

    @Test
    public void gameSoundSwitchIsStoredAndShownNextTime() {
        loginWithProfile();
        SettingActivity settings = start(SettingActivity.class);
        // This box holds the game BGM switch, which is on by default. Clicking it stores false at
        // once.
        CheckBox sound = settings.findViewById(R.id.iv_seffect_s);
        assertTrue(sound.isChecked());
        click(sound);
        assertFalse(SharedPreferencesUtil.getInstance().readGameBgmSwitch());

        // A freshly opened settings screen reads the stored value, so it shows the switch off.
        CheckBox again = start(SettingActivity.class).findViewById(R.id.iv_seffect_s);
        assertFalse(again.isChecked());
        click(again);
        assertTrue(SharedPreferencesUtil.getInstance().readGameBgmSwitch());
    }

    @Test
    public void clearCacheEmptiesTheCacheBehindATwoSecondSpinner() throws Exception {
        loginWithProfile();
        SettingActivity settings = start(SettingActivity.class);
        // Creates an empty file in the activity's cache directory for the clearing to remove.
        File cached = new File(settings.getCacheDir(), "old.png");
        new FileOutputStream(cached).close();
        click(settings.findViewById(R.id.btn_clear));
        Dialog spinner = dialog();
        assertTrue(spinner.isShowing());
        assertEquals("正在清除缓存…", ((TextView) spinner.findViewById(R.id.text)).getText().toString());
        // The file is gone while the spinner still shows. Only after 2000 ms of main-looper time
        // does the spinner close.
        assertFalse(cached.exists());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(spinner.isShowing());
    }

    @Test
    public void updateCheckOpensTheUpdateDialogWhenTheServerHasANewVersion() {
        loginWithProfile();
        // 1.0.1 is newer than the app's 1.0.0, so the manual check opens the update dialog instead
        // of a toast.
        useConfig("1.0.1");
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.btn_softupdate));
        Dialog update = dialog();
        assertTrue(update.isShowing());
        assertTrue(hasText(update.getWindow().getDecorView(), "发现新版本"));
    }

    @Test
    public void feedbackReachesTheServerWithTheDeviceAndVersion() {
        loginWithProfile();
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.btn_feedback));
        Dialog feedback = dialog();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("卡顿");
        click(feedback.findViewById(R.id.tv_confirm));
        StandInServer.Request r = request("fankui");
        assertEquals("卡顿", r.params.get("content"));
        // Each feedback carries the OS release, the device model, the app version 1.0.0 and the
        // uid.
        assertEquals(Build.VERSION.RELEASE, r.params.get("version"));
        assertEquals(Build.MODEL, r.params.get("model"));
        assertEquals("1.0.0", r.params.get("ver"));
        assertEquals("1001", r.params.get("uid"));
        waitUntil("thanks", () -> "感谢您的反馈".equals(toast()));
        assertFalse(feedback.isShowing());
    }

    @Test
    public void helpPagesLoadFromTheServerSetting() {
        loginWithProfile();
        HelpCenterActivity help = start(HelpCenterActivity.class);
        // The help pages are ids 1 to 4 under the server's base URL, each loaded in its own
        // WebView fragment.
        String page = server.httpUrl() + "/portal/page/index/id/";
        assertEquals(new HashSet<>(Arrays.asList(page + "1.html", page + "2.html", page + "3.html", page + "4.html")),
                loadedUrls(help.getSupportFragmentManager()));
        ViewPager pager = help.findViewById(R.id.view_pager);
        // Tapping strip item 1 moves the pager to page 1.
        clickStrip(help.getWindow().getDecorView(), 1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void rankingTabLoadsBothPagesWithUidAndToken() {
        loginWithProfile();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.iv_icon5));
        RankFragment rank = tab(main, RankFragment.class);
        // Both ranking URLs put the uid and token into the path.
        String base = server.httpUrl() + "/portal/paihang/";
        assertEquals(new HashSet<>(Arrays.asList(base + "friend/uid/1001/token/t1001.html",
                base + "index/uid/1001/token/t1001.html")), loadedUrls(rank.getChildFragmentManager()));
        ViewPager pager = rank.getView().findViewById(R.id.view_pager);
        // The ranking pager opens on page 1, and tapping strip item 0 moves it back to 0.
        assertEquals(1, pager.getCurrentItem());
        clickStrip(rank.getView(), 0);
        assertEquals(0, pager.getCurrentItem());
    }
}
