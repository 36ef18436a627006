/*
 * Drives GameActivity through each phase of a game by pushing the server's socket messages, then
 * checks what the screen shows and which messages the app sends back. Each test calls deal or
 * enter to open room 8001 as user 1001 in seat 1, then alternates push with waitUntil, because
 * socket handling and image loads finish only as the main looper is stepped. Seats are counted 1
 * to 12 on screen, but the messages carry 0-based site numbers, so tapping seat 9 sends site 8.
 * The helpers find views by id in the window or in dialogs, and collect visible texts recursively.
 */
package com.pelnolio.sxkj;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnolio.sxkj.activity.GameActivity;
import com.pelnolio.sxkj.game.event.TimeEvent;
import com.pelnolio.sxkj.game.widget.RoleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game itself in GameActivity, driven by the stand-in server: each test enters room 8001 at
 * seat 1 (owner) and pushes the server's messages of the phase it needs.
 */
public class GameTest extends AppTestBase {

    /**
     * Wolf-team fields of an idsure message. Sites 0 to 3 (seats 1 to 4) are wolves, and wolftemer
     * lists their uids in the same order, starting with the logged-in 1001.
     */
    private static final String WOLVES = "\"wolfarr\":[{\"site\":0},{\"site\":1},{\"site\":2},{\"site\":3}],\"wolftemer\":\"1001,2001,2002,2003\"";
    /**
     * A night that lists every site from 0 to 11, with 60 s for the night and 30 s for the wolves.
     * Tests expect tv_second to show 30 to a wolf and 60 to a villager.
     */
    private static final String NIGHT = "{\"_method_\":\"night\",\"msg\":\"天黑请闭眼\",\"sites\":[0,1,2,3,4,5,6,7,8,9,10,11],\"time\":60,\"time_wolf\":30,\"timestr\":\"第1夜\"}";

    /**
     * Kept so that leave can run the lifecycle down. It stays null in a test that never enters the
     * room.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    /** SocketUtil serves the whole run: the next test needs this room closed. */
    @After
    public void leave() {
        if (controller != null) {
            // Pausing, stopping and destroying makes the activity let go of its socket. The wait
            // that follows confirms that the server has no client left.
            controller.pause().stop().destroy();
            step();
            waitUntil("socket closed", () -> server.clients() == 0);
            step();
        }
    }

    /** Opens the room as IntentUtils.intentGameActivity does and waits for the table. */
    private void enter() {
        login();
        // what AppStart keeps from getbaseinfo
        AppConfig.getInstance().saveUserInfo("{\"id\":\"1001\",\"user_nicename\":\"小安\",\"avatar\":\"" + avatar(1001) + "\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        intent.putExtra("roomid", "8001");
        intent.putExtra("isMs", false);
        intent.putExtra("type", 1);
        // setup runs create, start, resume and makes the activity visible in one call.
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        game = controller.get();
        // The table counts as ready once my seat number reads 1号 and seat 2 shows the name from
        // the server's room answer. Both arrive over the socket, hence the wait.
        waitUntil("table", () -> "1号".equals(text(R.id.tv_num)) && "阿明".equals(text(seat(2), R.id.tv_name)));
    }

    /** Enters, starts the game and deals me the role (wolves get the wolf team). */
    private void deal(int post) throws Exception {
        enter();
        // start begins the game. idsure then deals the role given by post.
        push("{\"_method_\":\"start\",\"ready\":1,\"msg\":\"游戏开始\",\"time\":5}");
        // Only post 1, the wolf, gets the team from WOLVES. Every other role gets empty wolf
        // fields.
        push("{\"_method_\":\"idsure\",\"post\":" + post + ","
                + (post == 1 ? WOLVES : "\"wolfarr\":[],\"wolftemer\":\"\"") + "}");
        // post indexes this array, so deal(3) waits until tv_name reads 女巫. A post outside 0 to 5
        // throws ArrayIndexOutOfBoundsException before any waiting.
        String name = new String[]{"平民", "狼人", "预言家", "女巫", "猎人", "守卫"}[post];
        waitUntil("role " + name, () -> name.equals(text(R.id.tv_name)));
    }

    /** Seat n as numbered on screen (1..12). */
    private RoleView seat(int n) {
        // Seats 1 to 6 are the children of the left bar and seats 7 to 12 those of the right bar.
        // For example, seat 7 is child (7-1)%6 = 0 of the right bar, and seat 12 is child 5.
        ViewGroup bar = game.findViewById(n <= 6 ? R.id.room_bar_left : R.id.room_bar_right);
        return (RoleView) bar.getChildAt((n - 1) % 6);
    }

    private String text(int id) {
        // Searches the whole window, so views inside panels and included layouts are found.
        return text(game.getWindow().getDecorView(), id);
    }

    private boolean shown(int id) {
        return shown(game.getWindow().getDecorView(), id);
    }

    private static boolean shown(View root, int id) {
        // A missing id counts as not shown. isShown also needs every ancestor to be visible, so a
        // child of a hidden panel counts as not shown too.
        View v = root.findViewById(id);
        return v != null && v.isShown();
    }

    /** Every text shown under a view. */
    private static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        // A view that is invisible or gone adds nothing, and its children are skipped with it.
        if (v.getVisibility() != View.VISIBLE) return all;
        if (v instanceof TextView) all.add(((TextView) v).getText().toString());
        // Walks the children in order, depth first. The result therefore follows layout order,
        // which the death-dialog check depends on: name first, then seat number.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all;
    }

    /** The texts of every row of the room's chat list, as its adapter draws them. */
    private List<String> chat() {
        ListView list = game.findViewById(R.id.room_chat_lv);
        List<String> all = new ArrayList<>();
        // Each row is built fresh through getView with no view to reuse, so the result does not
        // depend on which rows the ListView has laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) all.addAll(texts(list.getAdapter().getView(i, null, list)));
        return all;
    }

    /** Taps seat n and waits for the player card that the userinfo answer opens. */
    private void tapOpensCard(int n, String uid) {
        // Counts requests and open cards before the tap, so the wait reacts only to new ones. The
        // touid check then reads the first userinfo request made after the tap.
        int asked = requests("userinfo").size();
        long open = cards();
        click(seat(n));
        waitUntil("card of " + uid, () -> requests("userinfo").size() > asked && cards() > open);
        assertEquals(uid, requests("userinfo").get(asked).params.get("touid"));
    }

    private static long cards() {
        // A player card is any showing dialog that contains btn_report.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btn_report) != null).count();
    }

    private static String avatar(int uid) {
        // Avatar URL on the test server's HTTP address, so Glide loads it over HTTP. For example,
        // uid 2008 gives httpUrl + "/img/2008.png".
        return server.httpUrl() + "/img/" + uid + ".png";
    }

    private static View content(Dialog d) {
        // The decor view covers the dialog's whole window, so text and image can find any id
        // inside it.
        return d.getWindow().getDecorView();
    }

    private static Dialog shownDialogWith(int id) {
        // Only dialogs that are still showing count. The first one that holds the id wins, and
        // null means that none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    // ---- night ----

    @Test
    public void werewolfNight() throws Exception {
        // post 1 deals the wolf, so WOLVES marks seats 1 to 4 as one team.
        deal(1);
        waitUntil("role card", () -> shownDialogWith(R.id.iv_role) != null);
        assertEquals(R.mipmap.id_wolf, image(content(shownDialogWith(R.id.iv_role)), R.id.iv_role));
        push(NIGHT);
        waitUntil("wolf panel", () -> shown(R.id.rl_wolfjn));
        assertEquals("狼人请选择要击杀的玩家", text(R.id.tv_top_status));
        assertEquals("30", text(R.id.tv_second));
        assertTrue("wolf mic", shown(R.id.iv_voice));
        // Seat 4 is site 3 in WOLVES, so it shows the wolf icon. Seat 5 is outside the team and
        // shows no role.
        assertEquals(R.mipmap.langshenf, image(seat(4), R.id.tv_role));
        assertFalse(shown(seat(5), R.id.tv_role));

        // another wolf's vote shows before mine
        push("{\"_method_\":\"nifevotes\",\"sitearr\":[{\"vote\":8,\"site\":[1,2]}]}");
        // The vote for site 8 puts the kill mark on seat 9. Its voters, sites 1 and 2, fill one
        // row with two tags, and that row is the panel's last child.
        waitUntil("kill mark", () -> shown(seat(9), R.id.iv_jn));
        assertEquals(R.mipmap.kill, image(seat(9), R.id.iv_jn));
        ViewGroup panel = game.findViewById(R.id.rl_wolfjn);
        assertEquals("a row of two voter tags", 2, ((ViewGroup) panel.getChildAt(panel.getChildCount() - 1)).getChildCount());

        // Seat 9 is sent as site 8.
        click(seat(9));
        assertEquals("{\"_method_\":\"nifevotes\",\"site\":8}", received("nifevotes"));
        // the server answers with the wolves' votes, then nifeover closes the panel and clears the marks
        waitUntil("panel closed", () -> !shown(R.id.rl_wolfjn));
        assertFalse(shown(seat(9), R.id.iv_jn));
        assertEquals("狼人请闭眼", toast());
    }

    @Test
    public void seerCheck() throws Exception {
        deal(2);
        push(NIGHT);
        waitUntil("seer panel", () -> shown(R.id.rl_yyjjn));
        assertEquals("预言家请选择要查验的玩家", text(R.id.tv_top_status));
        // Seat 5 is sent as site 4.
        click(seat(5));
        assertEquals("{\"_method_\":\"eye\",\"site\":4}", received("eye"));
        // The server's answer for site 4 opens the result dialog. Type 1 picks the wolf image, and
        // the heading reads 5号 because the site is shown plus 1.
        push("{\"_method_\":\"eye\",\"type\":1,\"msg\":\"他是狼人\",\"site\":4}");
        waitUntil("result", () -> shownDialogWith(R.id.tv_tar) != null);
        View result = content(shownDialogWith(R.id.tv_tar));
        assertEquals("5号身份", text(result, R.id.tv_tar));
        assertEquals("他是狼人", text(result, R.id.tv_idstr));
        assertEquals(R.mipmap.nv_y_wolf, image(result, R.id.iv_id));
        assertFalse(shown(R.id.rl_yyjjn));
    }

    @Test
    public void guardKeep() throws Exception {
        // post 5 deals the guard.
        deal(5);
        push(NIGHT);
        waitUntil("guard panel", () -> shown(R.id.rl_swjn));
        assertEquals("守卫请选择要守护的玩家", text(R.id.tv_top_status));
        // Seat 3 is sent as site 2. The toast text comes from the server's answer.
        click(seat(3));
        assertEquals("{\"_method_\":\"keep\",\"site\":2}", received("keep"));
        push("{\"_method_\":\"keep\",\"msg\":\"你守护了3号\"}");
        waitUntil("toast", () -> "你守护了3号".equals(toast()));
    }

    @Test
    public void witchAntidoteAndPoison() throws Exception {
        deal(3);
        push(NIGHT);
        waitUntil("night", () -> "天黑请闭眼".equals(text(R.id.tv_top_status)));
        assertFalse("no panel before the server asks", shown(R.id.rl_jn));

        // canuse 1 with siteid 8 names seat 9 (8 + 1) as killed and shows that player's avatar.
        // The pass button stays hidden while the antidote can be used.
        push("{\"_method_\":\"magic_medicine\",\"canuse\":1,\"siteid\":8,\"avatar\":\"" + avatar(2008) + "\"}");
        waitUntil("antidote panel", () -> shown(R.id.rl_nvjn));
        assertEquals("今晚被杀的是  9", text(R.id.tv_dienum));
        assertTrue(shown(R.id.nv_iv_head));
        assertFalse(shown(R.id.nv_iv_pass));
        // Confirming sends use 1 and closes the panel.
        click(game.findViewById(R.id.nv_iv_confirm));
        assertEquals("{\"_method_\":\"medical\",\"use\":1}", received("medical"));
        assertFalse(shown(R.id.rl_nvjn));

        push("{\"_method_\":\"magic_drug\",\"canuse\":1,\"sites\":[0,1,2,3,4,5,6,7,8,9,10,11]}");
        waitUntil("poison panel", () -> shown(R.id.rl_nvpjn));
        assertEquals("是否使用毒药？", text(R.id.tv_p_tip));
        // Seat 5 is sent as site 4, and the server's echo of site 4 produces the toast 你毒杀了5号.
        click(seat(5));
        assertEquals("{\"_method_\":\"posion\",\"site\":4}", received("posion"));
        push("{\"_method_\":\"posion\",\"site\":4}");
        waitUntil("toast", () -> "你毒杀了5号".equals(toast()));
        assertFalse(shown(R.id.rl_nvpjn));
    }

    // ---- sheriff ----

    @Test
    public void sheriffElection() throws Exception {
        // post 0 deals a villager, which has no night action to get in the way.
        deal(0);
        push("{\"_method_\":\"policestart\",\"time\":10,\"timestr\":\"第1天\",\"msg\":\"开始竞选警长\"}");
        waitUntil("join dialog", () -> shownDialogWith(R.id.tv_jx) != null);
        assertEquals("竞选警长", text(R.id.tv_top_status));
        Dialog join = shownDialogWith(R.id.tv_jx);
        // Joining sends policejoin and closes the dialog.
        click(join.findViewById(R.id.tv_jx));
        assertEquals("{\"_method_\":\"policejoin\"}", received("policejoin"));
        assertFalse(join.isShowing());

        // Candidates are sites 0, 4 and 6, which are seats 1, 5 and 7. My own site 0 is among
        // them, so the withdraw button appears.
        push("{\"_method_\":\"policearray\",\"sites\":[0,4,6]}");
        waitUntil("withdraw button", () -> shown(R.id.tv_jztuishui));
        assertEquals(R.mipmap.shou, image(seat(5), R.id.iv_police));
        assertFalse(shown(seat(2), R.id.iv_police));

        // siteid 0 makes this speech mine, which shows pass and the mic and enables the time card.
        push("{\"_method_\":\"jingxuan\",\"siteid\":0,\"time\":30,\"msg\":\"1号竞选发言\"}");
        waitUntil("my speech", () -> shown(R.id.tv_pass) && shown(R.id.iv_voice));
        assertTrue(game.findViewById(R.id.btn_jsk).isEnabled());
        click(game.findViewById(R.id.tv_jztuishui));
        assertEquals("{\"_method_\":\"tuipolice\"}", received("tuipolice"));
        // Once the server confirms that site 0 withdrew, seat 1 shows the xiegang icon instead of
        // the candidate icon.
        push("{\"_method_\":\"tuipolice\",\"msg\":\"1号退水\",\"siteid\":0}");
        waitUntil("withdrawn", () -> !shown(R.id.tv_jztuishui) && !shown(R.id.iv_voice));
        assertEquals(R.mipmap.xiegang, image(seat(1), R.id.iv_police));

        // Only sites 4 and 6 can be voted for. xuanminarr lists the voters, which leaves out the
        // two candidates.
        push("{\"_method_\":\"jingxuanvotes\",\"msg\":\"请投票\",\"time\":10,\"sites\":[4,6],\"xuanminarr\":[0,1,2,3,5,7,8,9,10,11]}");
        waitUntil("vote panel", () -> shown(R.id.rl_vote));
        click(seat(5));
        assertEquals("{\"_method_\":\"policevotes\",\"site\":4}", received("policevotes"));
        push("{\"_method_\":\"policevotes\"}");
        waitUntil("panel closed", () -> !shown(R.id.rl_vote));

        // a tie: second round between 5 and 7
        push("{\"_method_\":\"erlun_start\",\"msg\":\"5号和7号平票\",\"votesarray\":[{\"vote\":4,\"site\":[0,1]},{\"vote\":6,\"site\":[2,3]}],\"sites\":[4,6]}");
        push("{\"_method_\":\"jingxuan_erlun_votes\",\"msg\":\"请再次投票\",\"time\":10,\"sites\":[4,6],\"xuanminarr\":[0,1,2,3,5,7,8,9,10,11]}");
        waitUntil("second vote", () -> shown(R.id.rl_vote));
        // The second round sends the same seat-to-site mapping under policevotes_erlun: seat 7 is
        // site 6.
        click(seat(7));
        assertEquals("{\"_method_\":\"policevotes_erlun\",\"site\":6}", received("policevotes_erlun"));
        push("{\"_method_\":\"policevotes_erlun\"}");
        waitUntil("panel closed", () -> !shown(R.id.rl_vote));

        // siteid 6 makes seat 7 the sheriff. The elected dialog reads 7号, seat 7 gets the star,
        // and seat 5 loses its candidate icon.
        push("{\"_method_\":\"policesure\",\"type\":1,\"siteid\":6,\"name\":\"老王\",\"avatar\":\"" + avatar(2006)
                + "\",\"msg\":\"7号当选警长\",\"votesarray\":[{\"vote\":6,\"site\":[0,1,2]}]}");
        waitUntil("elected", () -> shownDialogWith(R.id.iv_num) != null);
        View elected = content(shownDialogWith(R.id.iv_num));
        assertEquals("7号", text(elected, R.id.tv_num));
        assertEquals("老王", text(elected, R.id.tv_name));
        assertEquals(R.mipmap.seat_xing, image(seat(7), R.id.iv_police));
        assertFalse(shown(seat(5), R.id.iv_police));
    }

    @Test
    public void sheriffChoosesSpeakingOrder() throws Exception {
        deal(0);
        push("{\"_method_\":\"say_turn_police\",\"siteid\":0,\"time\":5,\"msg\":\"警长选择发言顺序\"}");
        waitUntil("order dialog", () -> shownDialogWith(R.id.iv_zs) != null);
        Dialog order = shownDialogWith(R.id.iv_zs);
        // iv_zs sends order 0 and closes the dialog.
        click(order.findViewById(R.id.iv_zs));
        assertEquals("{\"_method_\":\"votesorder\",\"order\":0}", received("votesorder"));
        assertFalse(order.isShowing());

        push("{\"_method_\":\"say_turn_police\",\"siteid\":0,\"time\":5,\"msg\":\"第2天警长选择发言顺序\"}");
        waitUntil("order dialog", () -> shownDialogWith(R.id.iv_ys) != null);
        // iv_ys sends order 1.
        click(shownDialogWith(R.id.iv_ys).findViewById(R.id.iv_ys));
        // received returns the newest match. Waiting for a second message makes sure it reads the
        // order 1 message, not the earlier one.
        waitUntil("second order", () -> server.received().size() == 2);
        assertEquals("{\"_method_\":\"votesorder\",\"order\":1}", received("votesorder"));
    }

    // ---- day ----

    @Test
    public void deathsAtDawn() throws Exception {
        deal(0);
        push("{\"_method_\":\"day\",\"msg\":\"天亮了\",\"timestr\":\"第1天\"}");
        // siteid 8 and 5 are seats 9 and 6. The dialog lists each name before its seat number, in
        // the order the message gives them.
        push("{\"_method_\":\"death\",\"sites\":[{\"siteid\":8,\"name\":\"阿杰\",\"avatar\":\"" + avatar(2008) + "\"},"
                + "{\"siteid\":5,\"name\":\"小芳\",\"avatar\":\"" + avatar(2005) + "\"}],\"msg\":\"昨晚6号、9号死亡\"}");
        waitUntil("death dialog", () -> shownDialogWith(R.id.gv_die) != null);
        assertEquals(Arrays.asList("阿杰", "9号", "小芳", "6号"), texts(content(shownDialogWith(R.id.gv_die))));
        assertEquals(R.mipmap.siwang_id, image(seat(9), R.id.iv_die));
        assertTrue(shown(seat(6), R.id.iv_die));
        assertEquals("第1天", text(R.id.tv_timetips));
        // The chat keeps both the day's msg and the death msg.
        assertTrue(chat().containsAll(Arrays.asList("天亮了", "昨晚6号、9号死亡")));
    }

    @Test
    public void daySpeechWithTimeCardAndPass() throws Exception {
        deal(0);
        // siteid 0 with 90 s makes this my speech.
        push("{\"_method_\":\"dayfayan\",\"siteid\":0,\"time\":90,\"msg\":\"1号发言\"}");
        waitUntil("my turn", () -> shown(R.id.tv_pass) && shown(R.id.iv_voice));
        assertEquals("1号发言", text(R.id.tv_top_status));
        assertTrue("speaker highlighted", shown(seat(1), R.id.iv_view));
        assertTrue(game.findViewById(R.id.btn_jsk).isEnabled());

        // The time card sends timecard. The countdown then starts again and shows 60.
        click(game.findViewById(R.id.btn_jsk));
        assertEquals("{\"_method_\":\"timecard\"}", received("timecard"));
        waitUntil("countdown restarted", () -> "60".equals(text(R.id.tv_second)));

        click(game.findViewById(R.id.tv_pass));
        assertEquals("{\"_method_\":\"canceltalk\"}", received("canceltalk"));
        waitUntil("controls hidden", () -> !shown(R.id.tv_pass) && !shown(R.id.iv_voice));
        assertFalse(shown(seat(1), R.id.iv_view));
        assertFalse(game.findViewById(R.id.btn_jsk).isEnabled());
        // After the pass, the app reports the added talk time, which is 0 here.
        assertEquals("talk time reported", "{\"_method_\":\"addtime\",\"time\":0}", received("addtime"));
    }

    @Test
    public void exileVoteWithPkRound() throws Exception {
        deal(0);
        push("{\"_method_\":\"dayvotes\",\"time\":15,\"msg\":\"请投票\",\"sites\":[1,2,3,4,5,6,7,8,9,10,11],\"xuanminarr\":[0,1,2,3,4,5,6,7,8,9,10,11]}");
        waitUntil("vote panel", () -> shown(R.id.rl_vote));
        // iv_vote_gv abstains and closes the panel.
        click(game.findViewById(R.id.iv_vote_gv));
        assertFalse("abstained", shown(R.id.rl_vote));

        push("{\"_method_\":\"day_erlun_start\",\"msg\":\"4号和6号平票\",\"votesarray\":[{\"vote\":3,\"site\":[0,1]},{\"vote\":5,\"site\":[2,3]}],\"sites\":[3,5]}");
        push("{\"_method_\":\"day_erlun_votes\",\"time\":15,\"msg\":\"PK投票\",\"sites\":[3,5],\"xuanminarr\":[0,1,2,4,6,7,8,9,10,11]}");
        waitUntil("PK vote panel", () -> shown(R.id.rl_vote));
        // Seat 6 is sent as site 5 under votes_erlun. The toast comes from the server echoing site
        // 5.
        click(seat(6));
        assertEquals("{\"_method_\":\"votes_erlun\",\"site\":5}", received("votes_erlun"));
        push("{\"_method_\":\"votes_erlun\",\"site\":5}");
        waitUntil("voted", () -> "你投票给了6号".equals(toast()));
        assertFalse(shown(R.id.rl_vote));

        // tree 0 with siteid 5 exiles seat 6. Its dialog shows the name and 6号, and the seat gets
        // the piaosha icon.
        push("{\"_method_\":\"day_votesover\",\"siteid\":5,\"msg\":\"6号被放逐\",\"tree\":0,\"name\":\"小芳\",\"avatar\":\"" + avatar(2005)
                + "\",\"votesarray\":[{\"vote\":5,\"site\":[0,1,2,4]},{\"vote\":3,\"site\":[6,7]}]}");
        waitUntil("exiled", () -> shownDialogWith(R.id.gv_die) != null);
        assertEquals(Arrays.asList("小芳", "6号"), texts(content(shownDialogWith(R.id.gv_die))));
        assertEquals(R.mipmap.piaosha, image(seat(6), R.id.iv_die));
        assertTrue(chat().contains("6号被放逐"));
    }

    @Test
    public void lastWords() throws Exception {
        deal(0);
        // yiyan with siteid 0 gives me the last words, with pass, the mic and the speaker
        // highlight.
        push("{\"_method_\":\"yiyan\",\"siteid\":0,\"time\":10,\"msg\":\"1号遗言\"}");
        waitUntil("my last words", () -> shown(R.id.tv_pass) && shown(R.id.iv_voice));
        assertTrue(shown(seat(1), R.id.iv_view));
        // The chat line reads 1号发表遗言, which is not the msg text that was pushed.
        assertTrue(chat().contains("1号发表遗言"));
        click(game.findViewById(R.id.tv_pass));
        assertEquals("{\"_method_\":\"canceltalk\"}", received("canceltalk"));
        waitUntil("done", () -> !shown(R.id.tv_pass));
    }

    // ---- special moves ----

    @Test
    public void hunterShot() throws Exception {
        deal(4);
        // gunnotice with siteid 0 asks me to shoot, and my seat shows the lier icon.
        push("{\"_method_\":\"gunnotice\",\"siteid\":0,\"time\":15,\"msg\":\"猎人请开枪\",\"sites\":[1,2,3,4,5,6,7,8,9,10,11]}");
        waitUntil("hunter panel", () -> shown(R.id.rl_lrjn));
        assertEquals(R.mipmap.lier, image(seat(1), R.id.tv_role));
        // The gun message uses the key siteid, not site: seat 3 is sent as siteid 2. The selection
        // mark shows before the server answers.
        click(seat(3));
        assertEquals("{\"_method_\":\"gun\",\"siteid\":2}", received("gun"));
        assertEquals(R.mipmap.xuanzhong, image(seat(3), R.id.iv_jn));
        push("{\"_method_\":\"gun\"}");
        waitUntil("panel closed", () -> !shown(R.id.rl_lrjn));
        // gunend with siteid 2 marks seat 3 as shot and clears the selection mark.
        push("{\"_method_\":\"gunend\",\"siteid\":2,\"msg\":\"猎人开枪带走了3号\"}");
        waitUntil("shot", () -> shown(seat(3), R.id.iv_die));
        assertEquals(R.mipmap.qiangsha, image(seat(3), R.id.iv_die));
        assertFalse(shown(seat(3), R.id.iv_jn));
    }

    @Test
    public void sheriffPassesBadge() throws Exception {
        deal(0);
        // policesure with siteid 0 makes me the sheriff, so jinhuinotice asks me to pass the
        // badge.
        push("{\"_method_\":\"policesure\",\"type\":1,\"siteid\":0,\"name\":\"小安\",\"avatar\":\"" + avatar(1001)
                + "\",\"msg\":\"1号当选警长\",\"votesarray\":[]}");
        waitUntil("my badge", () -> shown(seat(1), R.id.iv_police));
        push("{\"_method_\":\"jinhuinotice\",\"siteid\":0,\"time\":10,\"msg\":\"请移交警徽\",\"sites\":[1,2,3,4,5,6,7,8,9,10,11]}");
        waitUntil("badge panel", () -> shown(R.id.rl_yjjh));
        // Seat 5 is sent as siteid 4 and gets the d_jinghui mark at once. My badge goes when the
        // server's answer closes the panel.
        click(seat(5));
        assertEquals("{\"_method_\":\"jinghui\",\"siteid\":4}", received("jinghui"));
        assertEquals(R.mipmap.d_jinghui, image(seat(5), R.id.iv_jn));
        push("{\"_method_\":\"jinghui\"}");
        waitUntil("panel closed", () -> !shown(R.id.rl_yjjh));
        assertFalse(shown(seat(1), R.id.iv_police));
        // jinhuiend with siteid 4 gives seat 5 the star and clears the pass mark.
        push("{\"_method_\":\"jinhuiend\",\"siteid\":4,\"msg\":\"警徽移交给5号\"}");
        waitUntil("new sheriff", () -> shown(seat(5), R.id.iv_police));
        assertEquals(R.mipmap.seat_xing, image(seat(5), R.id.iv_police));
        assertFalse(shown(seat(5), R.id.iv_jn));
    }

    @Test
    public void werewolfSelfDestruct() throws Exception {
        deal(1);
        // Seat 4 is speaking, not me.
        push("{\"_method_\":\"dayfayan\",\"siteid\":3,\"time\":90,\"msg\":\"4号发言\"}");
        waitUntil("speech", () -> shown(seat(4), R.id.iv_view));
        // During someone else's speech, tapping my own seat as a wolf opens the self-destruct
        // popup rather than a player card.
        click(seat(1));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("self-destruct popup", pop != null && pop.isShowing());
        click(pop.getContentView().findViewById(R.id.iv_selfexplosion));
        assertEquals("{\"_method_\":\"boom\"}", received("boom"));
        // The boom answer for siteid 0 closes the popup, shows my dialog, marks me dead, reveals
        // my wolf icon and ends seat 4's highlight.
        push("{\"_method_\":\"boom\",\"siteid\":0,\"msg\":\"1号自爆\",\"name\":\"小安\",\"avatar\":\"" + avatar(1001) + "\"}");
        waitUntil("boom dialog", () -> shownDialogWith(R.id.iv_num) != null);
        assertEquals("小安", text(content(shownDialogWith(R.id.iv_num)), R.id.tv_name));
        assertFalse(pop.isShowing());
        assertTrue(shown(seat(1), R.id.iv_die));
        assertEquals(R.mipmap.langshenf, image(seat(1), R.id.tv_role));
        assertFalse(shown(seat(4), R.id.iv_view));
    }

    @Test
    public void idiotRevealedStaysAlive() throws Exception {
        deal(0);
        // tree 1 reveals seat 6 as the idiot. It gets the baichi icon but no death mark and no
        // death dialog.
        push("{\"_method_\":\"day_votesover\",\"siteid\":5,\"msg\":\"6号是白痴\",\"tree\":1,\"name\":\"小芳\",\"avatar\":\"" + avatar(2005)
                + "\",\"votesarray\":[{\"vote\":5,\"site\":[0,1,2,3,4]}]}");
        waitUntil("revealed", () -> shown(seat(6), R.id.tv_role));
        assertEquals(R.mipmap.baichi, image(seat(6), R.id.tv_role));
        assertFalse(shown(seat(6), R.id.iv_die));
        assertNull("no death dialog", shownDialogWith(R.id.gv_die));
        assertTrue(chat().contains("6号是白痴"));
    }

    // ---- game over ----

    @Test
    public void gameOverResultReplayAndReset() throws Exception {
        // As a wolf, the result dialog shows the wolves' side as the winner.
        deal(1);
        push("{\"_method_\":\"dayvotes\",\"time\":15,\"msg\":\"请投票\",\"sites\":[1,2,3,4,5,6,7,8,9,10,11],\"xuanminarr\":[0,1,2,3,4,5,6,7,8,9,10,11]}");
        waitUntil("vote panel", () -> shown(R.id.rl_vote));
        click(seat(5));
        assertEquals("{\"_method_\":\"votes\",\"site\":4}", received("votes"));
        // the data's server answers votes {siteid:4}, day_votesover and gameover (wolves win)
        waitUntil("result", () -> shownDialogWith(R.id.iv_fp) != null);
        Dialog over = shownDialogWith(R.id.iv_fp);
        // iv_bad carries the win image and iv_good the loss image.
        assertEquals(R.mipmap.game_success, image(content(over), R.id.iv_bad));
        assertEquals(R.mipmap.game_fail, image(content(over), R.id.iv_good));
        assertTrue(texts(over.findViewById(R.id.gv_id)).contains("阿强"));
        assertTrue(texts(over.findViewById(R.id.gv_id2)).containsAll(Arrays.asList("小安", "阿明")));
        // The toast comes from the server's votes answer, siteid 4, shown as 5号.
        assertEquals("你投票给了5号", toast());

        // Asking for the replay requests gamerecord for room 8001.
        click(over.findViewById(R.id.iv_fp));
        assertEquals("8001", request("gamerecord").params.get("roomid"));
        waitUntil("replay", () -> shownDialogWith(R.id.rv_fp) != null
                && texts(shownDialogWith(R.id.rv_fp).findViewById(R.id.rv_fp)).contains("狼人杀了9号"));
        Dialog replay = shownDialogWith(R.id.rv_fp);
        click(replay.findViewById(R.id.iv_close));
        click(over.findViewById(R.id.iv_close));
        assertFalse(over.isShowing());

        // the table is ready for the next game
        assertTrue(shown(R.id.tv_startgame));
        assertEquals("游戏未开始", text(R.id.tv_top_status));
        // My role name resets to 玩家, the dead marks go, and the chat empties.
        assertEquals("玩家", text(R.id.tv_name));
        assertFalse(shown(seat(5), R.id.iv_die));
        assertTrue(chat().isEmpty());
        click(game.findViewById(R.id.tv_startgame));
        // The start button sends a start message with start set to 1.
        assertTrue(received("start").contains("\"start\":1"));
    }

    // ---- rules ----

    /** A seat tap that is not my action opens the player's card and sends nothing. */
    @Test
    public void seatTapOutsideMyActionOpensPlayerCard() throws Exception {
        // The witch gets no panel from night alone, so a tap then opens a card for seat 5, uid
        // 2004.
        deal(3);
        push(NIGHT);
        waitUntil("night", () -> "天黑请闭眼".equals(text(R.id.tv_top_status)));
        tapOpensCard(5, "2004");

        // sheriff vote: only a seat with the candidate icon takes the vote
        push("{\"_method_\":\"policearray\",\"sites\":[4]}");
        push("{\"_method_\":\"jingxuanvotes\",\"msg\":\"请投票\",\"time\":10,\"sites\":[4,6],\"xuanminarr\":[0,1,2,3,5,7,8,9,10,11]}");
        waitUntil("vote panel", () -> shown(R.id.rl_vote));
        // Seat 7 is site 6. It is in the vote's sites but not in policearray, so it has no
        // candidate icon and the tap only opens its card.
        tapOpensCard(7, "2006");
        // Neither tap sent anything.
        assertTrue(server.received().toString(), server.received().isEmpty());
    }

    /** Wolf taps end with the wolves' time; self-destruct only while speeches allow it. */
    @Test
    public void wolfRules() throws Exception {
        deal(1);
        // The wolves get only 2 s here.
        push("{\"_method_\":\"night\",\"msg\":\"天黑请闭眼\",\"sites\":[0,1,2,3,4,5,6,7,8,9,10,11],\"time\":6,\"time_wolf\":2,\"timestr\":\"第1夜\"}");
        waitUntil("wolf panel", () -> shown(R.id.rl_wolfjn));
        // 42 steps of 50 ms run 2.1 s of looper time, just past the wolves' 2 s. Seat 9's tap
        // therefore opens a card instead of voting.
        for (int i = 0; i < 42; i++) step();
        tapOpensCard(9, "2008");

        // a wolf discussion without votes is read without failing
        push("{\"_method_\":\"nifevotes\",\"sitearr\":\"\"}");
        push("{\"_method_\":\"dayvotes\",\"time\":15,\"msg\":\"请投票\",\"sites\":[1,2,3,4,5,6,7,8,9,10,11],\"xuanminarr\":[0,1,2,3,4,5,6,7,8,9,10,11]}");
        waitUntil("vote panel", () -> shown(R.id.rl_vote));
        // The log check shows that the socket handler did not fail on it.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.startsWith("socket消息处理失败")));
        tapOpensCard(1, "1001");
        // While the vote is open, my own seat gives a card and no self-destruct popup.
        assertNull("no self-destruct in the vote", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // boom_q type 1 allows self-destruct again. say_turn is pushed after it, so its chat line
        // shows that boom_q has been handled.
        push("{\"_method_\":\"boom_q\",\"type\":1}");
        push("{\"_method_\":\"say_turn\",\"msg\":\"可以自爆\"}");
        waitUntil("boom_q read", () -> chat().contains("可以自爆"));
        click(seat(1));
        assertTrue("allowed again", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Opening the popup sends nothing.
        assertTrue(server.received().toString(), server.received().isEmpty());
    }

    /** At night only the wolves, seer and guard whose seat is listed get a panel. */
    @Test
    public void nightPanelsByRole() throws Exception {
        deal(0);
        push(NIGHT);
        // A villager gets no panel and no mic, and sees the 60 s night time.
        waitUntil("villager night", () -> "天黑请闭眼".equals(text(R.id.tv_top_status)) && "60".equals(text(R.id.tv_second)));
        assertFalse(shown(R.id.rl_jn));
        assertFalse(shown(R.id.iv_voice));

        push("{\"_method_\":\"idsure\",\"post\":2,\"wolfarr\":[],\"wolftemer\":\"\"}");
        push("{\"_method_\":\"night\",\"msg\":\"天黑了\",\"sites\":[1,2,3,4,5,6,7,8,9,10,11],\"time\":60,\"time_wolf\":30,\"timestr\":\"第2夜\"}");
        waitUntil("dead seer", () -> "天黑了".equals(text(R.id.tv_top_status)));
        assertFalse(shown(R.id.rl_jn));

        // As the guard on a night that lists every site, only the guard panel appears.
        push("{\"_method_\":\"idsure\",\"post\":5,\"wolfarr\":[],\"wolftemer\":\"\"}");
        push(NIGHT);
        waitUntil("guard", () -> shown(R.id.rl_swjn));
        assertFalse(shown(R.id.rl_yyjjn));
    }

    /** The witch's cancel, an empty night, and no poison left. */
    @Test
    public void witchWithoutSavingOrPoison() throws Exception {
        deal(3);
        push("{\"_method_\":\"magic_medicine\",\"canuse\":1,\"siteid\":8,\"avatar\":\"" + avatar(2008) + "\"}");
        waitUntil("antidote panel", () -> shown(R.id.rl_nvjn));
        // Cancel sends use 0 and closes the panel.
        click(game.findViewById(R.id.nv_iv_cancel));
        assertEquals("{\"_method_\":\"medical\",\"use\":0}", received("medical"));
        assertFalse(shown(R.id.rl_nvjn));

        // With canuse 0, the panel says nobody died and hides ll_cc. Pass then closes it.
        push("{\"_method_\":\"magic_medicine\",\"canuse\":0,\"siteid\":8,\"avatar\":\"" + avatar(2008) + "\"}");
        waitUntil("antidote used", () -> shown(R.id.rl_nvjn));
        assertEquals("今晚没有人死亡", text(R.id.tv_dienum));
        assertFalse(shown(R.id.ll_cc));
        click(game.findViewById(R.id.nv_iv_pass));
        assertFalse(shown(R.id.rl_nvjn));

        // With canuse 0, the poison panel says the poison is gone. A seat tap opens a card and
        // sends no posion.
        push("{\"_method_\":\"magic_drug\",\"canuse\":0,\"sites\":[0,1,2,3,4,5,6,7,8,9,10,11]}");
        waitUntil("no poison", () -> shown(R.id.rl_nvpjn));
        assertEquals("毒药已用完", text(R.id.tv_p_tip));
        tapOpensCard(5, "2004");
        assertFalse(server.received().toString().contains("posion"));
        click(game.findViewById(R.id.nv_p_gv));
        assertFalse(shown(R.id.rl_nvpjn));
    }

    /** The time card only in my turn, a refused card, and the pass sent at 70 s left. */
    @Test
    public void speechRules() throws Exception {
        deal(0);
        // While someone else speaks, the time card is disabled and pass is hidden.
        push("{\"_method_\":\"dayfayan\",\"siteid\":3,\"time\":90,\"msg\":\"4号发言\"}");
        waitUntil("other speaker", () -> shown(seat(4), R.id.iv_view));
        assertFalse(game.findViewById(R.id.btn_jsk).isEnabled());
        assertFalse(shown(R.id.tv_pass));

        // The server's refusal of a time card reaches me as a toast.
        push("{\"_method_\":\"timecard_fail\",\"msg\":\"时间卡不足\"}");
        waitUntil("refused", () -> "时间卡不足".equals(toast()));

        // With 72 s, nothing is sent at the start of my turn. The app sends canceltalk once its
        // countdown reaches 70 s.
        push("{\"_method_\":\"dayfayan\",\"siteid\":0,\"time\":72,\"msg\":\"1号发言\"}");
        waitUntil("my turn", () -> shown(R.id.tv_pass));
        assertTrue(server.received().isEmpty());
        assertEquals("passed at 70 s left", "{\"_method_\":\"canceltalk\"}", received("canceltalk"));

        // a countdown that reaches 0 ends there
        Ends ends = new Ends();
        // Registered only for the 1 s turn, and unregistered before the checks, because the
        // default EventBus is shared by the whole run.
        EventBus.getDefault().register(ends);
        push("{\"_method_\":\"dayfayan\",\"siteid\":4,\"time\":1,\"msg\":\"5号发言\"}");
        waitUntil("short turn", () -> "5号发言".equals(text(R.id.tv_top_status)));
        // Four seconds of looper time on a 1 s countdown: it must stop at 0 and post one
        // TimeEvent, not one per extra second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        EventBus.getDefault().unregister(ends);
        assertEquals("0", text(R.id.tv_second));
        assertEquals("one end", 1, ends.count);
    }

    /** Counts the countdown's ends. */
    public static class Ends {
        int count;

        @Subscribe
        public void onEnd(TimeEvent e) {
            count++;
        }
    }

    /** Nobody dead, nobody exiled, and a torn badge. */
    @Test
    public void nobodyDiesNobodyExiledBadgeTorn() throws Exception {
        deal(0);
        // An empty sites list only toasts the msg and opens no death dialog.
        push("{\"_method_\":\"death\",\"sites\":[],\"msg\":\"昨晚是平安夜\"}");
        waitUntil("peaceful night", () -> "昨晚是平安夜".equals(toast()));
        // siteid 12 lies outside sites 0 to 11 and exiles nobody. It toasts the msg and opens no
        // dialog.
        push("{\"_method_\":\"day_votesover\",\"siteid\":12,\"msg\":\"无人被放逐\",\"tree\":0,\"name\":\"\",\"avatar\":\"\",\"votesarray\":[]}");
        waitUntil("nobody exiled", () -> "无人被放逐".equals(toast()));
        assertNull(shownDialogWith(R.id.gv_die));

        push("{\"_method_\":\"policesure\",\"type\":1,\"siteid\":0,\"name\":\"小安\",\"avatar\":\"" + avatar(1001)
                + "\",\"msg\":\"1号当选警长\",\"votesarray\":[]}");
        push("{\"_method_\":\"jinhuinotice\",\"siteid\":0,\"time\":10,\"msg\":\"请移交警徽\",\"sites\":[1,2,3,4,5,6,7,8,9,10,11]}");
        waitUntil("badge panel", () -> shown(R.id.rl_yjjh));
        // iv_yyjh_gv closes the badge panel without choosing a seat.
        click(game.findViewById(R.id.iv_yyjh_gv));
        assertFalse(shown(R.id.rl_yjjh));
        // jinhuiend with siteid 12 tears the badge, so no seat shows it.
        push("{\"_method_\":\"jinhuiend\",\"siteid\":12,\"msg\":\"警徽被撕毁\"}");
        waitUntil("torn", () -> chat().contains("警徽被撕毁"));
        for (int n = 1; n <= 12; n++) assertFalse("badge on " + n, shown(seat(n), R.id.iv_police));
        // Declining to pass the badge sent nothing to the server.
        assertTrue(server.received().isEmpty());
    }
}
