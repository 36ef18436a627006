/*
 * Robolectric tests that drive the shop tabs, backpack and task screens through clicks, checking
 * both the balances shown and the requests the StandInServer records. Every test begins with
 * home(), or with login() and start() for a single screen. Tests replace a service's reply with
 * server.answer before the click that triggers it, and waitUntil then polls until a toast or view
 * reflects that reply. mainScreen keeps the MainActivity controller from home() so
 * leaveAndComeBack can run its lifecycle back to resume. The cell, page and nth helpers wait for
 * views or requests to exist before returning them.
 */
package com.pelnolio.sxkj;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnolio.sxkj.activity.MainActivity;
import com.pelnolio.sxkj.activity.MyBackPackActivity;
import com.pelnolio.sxkj.activity.MyTaskActivity;
import com.pelnolio.sxkj.activity.SettingActivity;
import com.pelnolio.sxkj.bean.ChargeBean;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.fragment.GameFragment;
import com.pelnolio.sxkj.fragment.ItemShopCzFragment;
import com.pelnolio.sxkj.fragment.ItemShopDjFragment;
import com.pelnolio.sxkj.fragment.ShopFragment;
import com.pelnolio.sxkj.server.StandInServer;
import com.pelnolio.sxkj.utils.WordUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop (props, recharge, exchange), the backpack and the tasks, run as the user runs them
 * against the stand-in server.
 */
public class ShopTest extends AppTestBase {

    /**
     * The missionlist reply after a claim: two tasks, both completed and received.
     * tasksClaimACompletedTaskAndIgnoreTheOthers expects exactly these two rows after the reload.
     */
    private static final String TASKS_AFTER_CLAIM = "{\"code\":0,\"msg\":\"\",\"info\":[["
            + "{\"id\":\"1\",\"content\":\"每日登录\",\"rewardcount\":20,\"avatar\":\"\",\"rewardtype\":0,\"iscompleted\":1,\"isreceived\":1},"
            + "{\"id\":\"2\",\"content\":\"完成1局游戏\",\"rewardcount\":50,\"avatar\":\"\",\"rewardtype\":0,\"iscompleted\":1,\"isreceived\":1}]]}";

    /**
     * Static so leaveAndComeBack can drive the screen that home() built; each call to home()
     * replaces it.
     */
    private static ActivityController<MainActivity> mainScreen;

    // ---- the jobs ----

    @Test
    public void buyAPropWithGoldAndARefusedPurchaseWithDiamonds() {
        MainActivity main = home();
        ShopFragment shop = shopTab(main);
        RecyclerView props = grid(shop, ItemShopDjFragment.class);
        View timeCard = cell(props, 0);
        // The first prop cell shows a price of 50 from the server's default data.
        assertEquals("50", text(timeCard, R.id.tv_coin));

        // Set before the click. The reply's gold, 450, must land in tv_coin and its coin, 12, in
        // tv_zuanshi, as the assertions below check.
        server.answer("buy", "{\"code\":0,\"msg\":\"购买成功\",\"info\":[{\"coin\":\"12\",\"gold\":\"450\"}]}");
        click(timeCard);
        Dialog buy = dialog();
        assertEquals(WordUtil.getString(R.string.jsk_des), text(buy.getWindow().getDecorView(), R.id.tv_propscaption));
        click(buy.findViewById(R.id.btn_jbb));
        // nth waits for the first buy request. btn_jbb sends type 0 with the first prop's id 1,
        // while btn_zsb later sends type 1.
        Map<String, String> sent = nth("buy", 1).params;
        assertEquals("1", sent.get("id"));
        assertEquals("0", sent.get("type"));
        waitUntil("bought", () -> "购买成功".equals(toast()));
        assertEquals("450", text(shop.getView(), R.id.tv_coin));
        assertEquals("12", text(shop.getView(), R.id.tv_zuanshi));

        // The home tab's card must show the same new balances, so the purchase reached the shared
        // balance and not only the shop header.
        click(main.findViewById(R.id.iv_icon3));
        View card = fragment(main, GameFragment.class).getView();
        assertEquals("450", text(card, R.id.tv_coin));
        assertEquals("12", text(card, R.id.tv_zuanshi));

        // 设置 and back: the home card fetches the profile again; the next purchase still shows
        leaveAndComeBack(card.findViewById(R.id.iv_setting), SettingActivity.class);
        // New numbers, 8 and 330, tell this purchase apart from the first one after the profile
        // fetch.
        server.answer("buy", "{\"code\":0,\"msg\":\"购买成功\",\"info\":[{\"coin\":\"8\",\"gold\":\"330\"}]}");
        // Clears the first success toast; otherwise waitUntil would match the old toast at once.
        ShadowToast.reset();
        click(main.findViewById(R.id.iv_icon1));
        click(cell(props, 0));
        click(dialog().findViewById(R.id.btn_jbb));
        waitUntil("bought again", () -> "购买成功".equals(toast()));
        assertEquals("330", text(shop.getView(), R.id.tv_coin));
        assertEquals("8", text(shop.getView(), R.id.tv_zuanshi));

        // the backpack and back, from the shop: an exchange shows on the home card too
        leaveAndComeBack(shop.getView().findViewById(R.id.iv_backpack), MyBackPackActivity.class);
        // No change reply is set here, so the result comes from the server's data, giving 1500 and
        // 10 as in the other exchange tests.
        click(shop.getView().findViewById(R.id.btn_th));
        waitUntil("exchanged", () -> "兑换成功".equals(toast()));
        assertEquals("1500", text(shop.getView(), R.id.tv_coin));
        assertEquals("10", text(shop.getView(), R.id.tv_zuanshi));
        click(main.findViewById(R.id.iv_icon3));
        assertEquals("1500", text(card, R.id.tv_coin));
        assertEquals("10", text(card, R.id.tv_zuanshi));

        // A nonzero code with a message is a refusal, so both balances must stay at 1500 and 10.
        server.answer("buy", "{\"code\":1003,\"msg\":\"钻石不足\",\"info\":[{}]}");
        click(main.findViewById(R.id.iv_icon1));
        click(cell(props, 1));
        // The second prop opens a new dialog, not the one kept from the first purchase.
        assertFalse(dialog() == buy);
        click(dialog().findViewById(R.id.btn_zsb));
        // This is the third buy request overall, after the two gold purchases.
        sent = nth("buy", 3).params;
        assertEquals("2", sent.get("id"));
        assertEquals("1", sent.get("type"));
        waitUntil("refused", () -> "钻石不足".equals(toast()));
        assertEquals("1500", text(shop.getView(), R.id.tv_coin));
        assertEquals("10", text(shop.getView(), R.id.tv_zuanshi));
    }

    @Test
    public void rechargePageShowsTheChargeListAndATapOnlyShowsANotice() {
        MainActivity main = home();
        // Tapping the card background switches to the shop, and the asserts below show it opens on
        // page index 1, the recharge page.
        click(fragment(main, GameFragment.class).getView().findViewById(R.id.iv_bg));
        ShopFragment shop = fragment(main, ShopFragment.class);
        assertTrue(shop.isVisible());
        assertEquals(1, shop.mViewPager.getCurrentItem());
        RecyclerView charges = grid(shop, ItemShopCzFragment.class);
        View first = cell(charges, 0);
        assertEquals("60", text(first, R.id.tv_coin));
        assertEquals("6", text(first, R.id.tv_price));
        // Only the first charge in the default data shows the reward mark; the second hides it
        // with GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_reward).getVisibility());
        assertEquals(View.GONE, cell(charges, 1).findViewById(R.id.iv_reward).getVisibility());

        click(first);
        Dialog notice = dialog();
        assertTrue(notice.isShowing());
        click(notice.findViewById(R.id.iv_logout));
        assertFalse(notice.isShowing());
        // A tap on a charge sends no payment request, and the diamond balance stays at its default
        // 20.
        assertTrue(requests("alipay").isEmpty());
        assertEquals("20", text(shop.getView(), R.id.tv_zuanshi));
    }

    @Test
    public void exchangeShowsTheNewBalancesAndRefusesASecondTapInFlight() {
        ShopFragment shop = shopTab(home());
        View th = shop.getView().findViewById(R.id.btn_th);
        // performClick returns true whenever a listener ran. The second tap comes while the first
        // request is still out, so it only shows the changing toast.
        assertTrue(th.performClick());
        assertTrue(th.performClick());
        assertEquals(WordUtil.getString(R.string.changing), toast());
        waitUntil("exchanged", () -> "兑换成功".equals(toast()));
        assertEquals("1500", text(shop.getView(), R.id.tv_coin));
        assertEquals("10", text(shop.getView(), R.id.tv_zuanshi));
        // Two taps, but the server saw only one change request.
        assertEquals(1, requests("change").size());
    }

    @Test
    public void backpackUsesAUsableItemAndIgnoresAnUnusableOne() {
        MainActivity main = home();
        click(fragment(main, GameFragment.class).getView().findViewById(R.id.iv_backpack));
        // next checks that the started intent targets the backpack before the screen is built from
        // it.
        MyBackPackActivity bag = start(MyBackPackActivity.class, next(MyBackPackActivity.class));
        RecyclerView grid = bag.findViewById(R.id.rv_sthlist);
        assertEquals("X2", text(cell(grid, 0), R.id.tv_count));
        assertEquals("X1", text(cell(grid, 1), R.id.tv_count));

        // The latest dialog is saved so the test can show that tapping the unusable second item
        // opens no new dialog.
        Dialog before = dialog();
        click(cell(grid, 1));
        assertSame(before, dialog());

        // The reload after use returns one item with count 1, so the grid shrinks from two cells
        // to one.
        server.answer("getbag", "{\"code\":0,\"msg\":\"\",\"info\":[[{\"id\":1,\"canuse\":1,\"avatar\":\"\",\"count\":1}]]}");
        click(cell(grid, 0));
        click(dialog().findViewById(R.id.btn_use));
        assertEquals("1", request("useprop").params.get("propid"));
        waitUntil("used", () -> "使用成功".equals(toast()));
        waitUntil("bag reloaded", () -> grid.getAdapter().getItemCount() == 1);
        assertEquals("X1", text(cell(grid, 0), R.id.tv_count));

        // the last item used: the reload is empty and so is the grid
        server.answer("getbag", "{\"code\":0,\"msg\":\"背包空空如也\",\"info\":[[]]}");
        click(cell(grid, 0));
        click(dialog().findViewById(R.id.btn_use));
        waitUntil("empty bag", () -> "背包空空如也".equals(toast()));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void tasksClaimACompletedTaskAndIgnoreTheOthers() {
        MainActivity main = home();
        click(fragment(main, GameFragment.class).getView().findViewById(R.id.iv_strategy));
        MyTaskActivity tasks = start(MyTaskActivity.class, next(MyTaskActivity.class));
        RecyclerView list = tasks.findViewById(R.id.rv_list);
        assertEquals("完成1局游戏", text(cell(list, 1), R.id.tv_task));
        assertEquals("已领取", text(cell(list, 0), R.id.tv_receive));
        // performClick returns false when no click listener is attached, so the unfinished third
        // row cannot be tapped.
        assertFalse("unfinished", cell(list, 2).findViewById(R.id.tv_receive).performClick());
        click(cell(list, 0).findViewById(R.id.tv_receive));
        // Tapping the already received first row sends no claim.
        assertTrue(requests("missionover").isEmpty());

        server.answer("missionlist", TASKS_AFTER_CLAIM);
        click(cell(list, 1).findViewById(R.id.tv_receive));
        Dialog loading = dialog();
        // The loading dialog shows its claiming label while the request is out.
        assertEquals("领取中…", text(loading.getWindow().getDecorView(), R.id.text));
        assertEquals("2", request("missionover").params.get("missionid"));
        waitUntil("claimed", () -> "领取成功".equals(toast()));
        assertFalse(loading.isShowing());
        waitUntil("list reloaded", () -> "已领取".equals(text(cell(list, 1), R.id.tv_receive)));
        // The reload has two rows, so the unfinished third row is gone from the list.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    // ---- the rules these rest on ----

    /** The payment code is not reached from the screen; joined to its stand-ins it ends unpaid. */
    @Test
    public void paymentPathsEndUnpaid() {
        MainActivity main = home();
        ItemShopCzFragment page = page(shopTab(main), ItemShopCzFragment.class);
        ChargeBean charge = new ChargeBean();
        charge.setId(2);
        charge.setCoin("300");
        charge.setMoney("30");

        // Called directly on the page rather than through the screen. Without the payment package
        // installed, it stops with a toast before any request is sent.
        page.aliPay(charge);
        assertEquals("请您先安装支付宝", toast());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering the package in the shadow package manager lets the second call pass the
        // install check and send its request.
        shadowOf(main.getPackageManager()).installPackage(alipay);
        page.aliPay(charge);
        Map<String, String> sent = request("alipay").params;
        assertEquals("300", sent.get("coin"));
        assertEquals("30", sent.get("money"));
        // The server's reply completes no payment, so this path ends in the failure toast.
        waitUntil("alipay unpaid", () -> "充值失败".equals(toast()));

        ShadowToast.reset();
        page.wxPay(charge);
        // showedToast searches every toast since the reset, because the failure toast that follows
        // replaces the latest one.
        assertTrue(ShadowToast.showedToast("微信支付调用失败"));
        assertEquals("充值失败", toast());
    }

    /** A failed exchange request frees the button again. */
    @Test
    public void exchangeCanBeTriedAgainAfterAFailedRequest() {
        ShopFragment shop = shopTab(home());
        View th = shop.getView().findViewById(R.id.btn_th);
        // A body that is not JSON makes the request fail; the button must still accept the next
        // tap.
        server.answer("change", "not json");
        click(th);
        waitUntil("failed", () -> "网络请求失败".equals(toast()));
        // The single change request asserted below is the retry sent after this reset.
        server.reset();
        click(th);
        waitUntil("exchanged", () -> "兑换成功".equals(toast()));
        assertEquals(1, requests("change").size());
        assertEquals("1500", text(shop.getView(), R.id.tv_coin));
    }

    /** A refused use shows the message and keeps the bag; an empty bag shows the message. */
    @Test
    public void backpackRefusedUseAndEmptyBag() {
        // login() alone is enough here; start() then builds the backpack directly, with no main
        // screen.
        login();
        server.answer("useprop", "{\"code\":1,\"msg\":\"道具已过期\",\"info\":[{}]}");
        MyBackPackActivity bag = start(MyBackPackActivity.class);
        RecyclerView grid = bag.findViewById(R.id.rv_sthlist);
        click(cell(grid, 0));
        click(dialog().findViewById(R.id.btn_use));
        waitUntil("refused", () -> "道具已过期".equals(toast()));
        // One extra step gives a reload time to show up; getbag must still have only its initial
        // request.
        step();
        assertEquals(1, requests("getbag").size());

        server.answer("getbag", "{\"code\":0,\"msg\":\"背包空空如也\",\"info\":[[]]}");
        start(MyBackPackActivity.class);
        waitUntil("empty bag", () -> "背包空空如也".equals(toast()));
    }

    /** A refused or failed claim closes the loading dialog and does not reload the list. */
    @Test
    public void taskClaimRefusedOrFailed() {
        login();
        server.answer("missionover", "{\"code\":1,\"msg\":\"任务未完成\",\"info\":[{}]}");
        MyTaskActivity tasks = start(MyTaskActivity.class);
        RecyclerView list = tasks.findViewById(R.id.rv_list);
        click(cell(list, 1).findViewById(R.id.tv_receive));
        Dialog loading = dialog();
        waitUntil("refused", () -> "任务未完成".equals(toast()));
        assertFalse(loading.isShowing());
        // The extra step lets any reload arrive; only the initial missionlist request is expected.
        step();
        assertEquals(1, requests("missionlist").size());

        // A malformed reply takes the failure path, which must also close its own new loading
        // dialog.
        server.answer("missionover", "not json");
        click(cell(list, 1).findViewById(R.id.tv_receive));
        Dialog failing = dialog();
        waitUntil("failed", () -> "网络请求失败".equals(toast()));
        assertFalse(failing.isShowing());
    }

    // ---- helpers ----

    /** Logs in, runs the splash as the user does and opens the main screen it starts. */
    private static MainActivity home() {
        login();
        start(AppStart.class);
        // The splash only records the MainActivity intent, so the screen is built here and kept
        // for the lifecycle calls in leaveAndComeBack.
        mainScreen = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup();
        step();
        return mainScreen.get();
    }

    /** Opens a screen from the main screen and comes back, as the user does; the home card fetches the profile again. */
    private static void leaveAndComeBack(View button, Class<?> screen) {
        UserBean before = AppConfig.getInstance().getUserBean();
        click(button);
        next(screen);
        // Runs the callbacks the main screen gets when the user returns to it; the profile fetch
        // starts from them.
        mainScreen.pause().stop().restart().start().resume();
        // Compares by identity, so the wait ends once any new UserBean is stored, whatever its
        // fields hold.
        waitUntil("profile fetched again", () -> AppConfig.getInstance().getUserBean() != before);
    }

    private static Intent next(Class<?> screen) {
        Intent next = nextStarted();
        // Fails the test when a different screen was started than the one expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ShopFragment shopTab(MainActivity main) {
        click(main.findViewById(R.id.iv_icon1));
        return fragment(main, ShopFragment.class);
    }

    private static <T extends Fragment> T page(ShopFragment shop, Class<T> type) {
        // Pages may be attached after the tab is shown, so this waits for a fragment of the type
        // that already has its view.
        waitUntil("page " + type.getSimpleName(), () -> shop.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        for (Fragment f : shop.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Not reached once the wait has passed, since a matching fragment was seen.
        return null;
    }

    private static RecyclerView grid(ShopFragment shop, Class<? extends Fragment> type) {
        return page(shop, type).getView().findViewById(R.id.gridView);
    }

    private static View cell(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition is null until the RecyclerView has laid out that
        // position, for example before its data arrives.
        waitUntil("cell " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static StandInServer.Request nth(String service, int n) {
        waitUntil(n + " " + service, () -> requests(service).size() >= n);
        // n counts from 1, so nth("buy", 3) returns the request at index 2.
        return requests(service).get(n - 1);
    }
}
