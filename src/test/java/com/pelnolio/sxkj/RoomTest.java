/*
 * Robolectric tests drive the home screen and GameActivity against a scripted server: HTTP
 * requests are checked by name and parameters, socket messages are pushed as JSON, and the outcome
 * is read back from views, toasts, dialogs and preferences. Every activity is built through
 * open(), which records its controller so closeActivities can destroy it after the test and wait
 * for the server's client count to reach zero. home() signs in, loads the config and opens
 * MainActivity; room() signs in and opens GameActivity for room 8001, returning once seat 1 shows
 * the user. snapshot() re-sends an edited copy of the room snapshot from data.json to redraw the
 * table.
 */
package com.pelnolio.sxkj;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pelnolio.sxkj.activity.GameActivity;
import com.pelnolio.sxkj.activity.LoginActivity;
import com.pelnolio.sxkj.activity.MainActivity;
import com.pelnolio.sxkj.activity.MatchActivity;
import com.pelnolio.sxkj.fragment.GameFragment;
import com.pelnolio.sxkj.fragment.ShopFragment;
import com.pelnolio.sxkj.game.widget.RoleView;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.server.StandInServer;
import com.pelnolio.sxkj.thread.TimeThread;
import com.pelnolio.sxkj.utils.IconUitl;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;
import com.youme.voiceengine.api;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Into a room (match, create, join by number, watch) and the room before and around the game:
 * seats, ready, start, role card, voice, chat, player card, viewers, vote history, settings,
 * leaving and a dropped network.
 */
public class RoomTest extends AppTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Destroys what the test opened, so GameActivity closes the shared socket for the next test. */
    @After
    public void closeActivities() {
        // Destroying each controller runs the activity's teardown, and GameActivity's teardown is
        // what the following wait depends on.
        for (ActivityController<?> c : opened) c.destroy();
        // A step between the destroys and the wait lets queued work run; the step after the wait
        // does the same before the next test begins.
        step();
        // server.clients() counts the sockets still open. Waiting for zero means the next test
        // starts without a connection left over from this one.
        waitUntil("socket closed", () -> server.clients() == 0);
        step();
    }

    // ---- entry jobs (home screen) ----

    @Test
    public void quickMatchOpensTheRoomAfterTheVoiceJoin() {
        // home() leaves the user signed in with 500 gold, no voice channel joined and the
        // microphone permission granted.
        MainActivity main = home();
        click(main.findViewById(R.id.tv_match));
        // MatchActivity is built from the intent MainActivity actually started, so it receives the
        // real extras.
        MatchActivity match = open(MatchActivity.class, nextStarted());
        click(match.findViewById(R.id.iv_match));
        // With no room-type button tapped, automatching carries roomtype "1". refusalsOnTheWayIn
        // taps btn_bc first and gets "2".
        assertEquals("1", request("automatching").params.get("roomtype"));
        // Each entry path is identified by the "type" extra: 1 for a match, 2 for a created room,
        // 3 for joining by number and 0 for watching.
        assertGameStarted(1);
        // The voice channel is named after the room number, so joining room 8001 leaves the user
        // in channel "8001".
        assertTrue("voice joined", api.isInChannel("8001"));
    }

    @Test
    public void createRoomPaysWithGoldAndOpensTheRoom() {
        MainActivity main = home();
        click(main.findViewById(R.id.tv_createroom));
        Dialog create = dialog();
        // ib_ls is selected before creating. The facetype, roomtype and type parameters asserted
        // below follow from this choice together with btn_jbb.
        click(create.findViewById(R.id.ib_ls));
        click(create.findViewById(R.id.btn_createroom));
        // Creating the room replaces the create dialog with the purchase dialog, so dialog() now
        // returns the purchase dialog.
        Dialog buy = dialog();
        assertFalse(create.isShowing());
        assertEquals("100", text(buy.findViewById(R.id.tv_price)));
        // btn_jbb sends type "0". The next test taps btn_zsb and sends type "1".
        click(buy.findViewById(R.id.btn_jbb));
        StandInServer.Request r = request("createroom");
        assertEquals("1", r.params.get("roomtype"));
        assertEquals("0", r.params.get("type"));
        assertEquals("0", r.params.get("facetype"));
        assertGameStarted(2);
        // The gold balance drops from the 500 saved by signIn to 400: 500 minus the price of 100
        // shown above.
        assertEquals("400", AppConfig.getInstance().getUserBean().getGold());
    }

    @Test
    public void createRoomWithoutMoneyOpensTheRechargePage() {
        // Code 1009 makes the app show the server's message and switch to the shop instead of
        // opening a room.
        server.answer("createroom", "{\"code\":1009,\"msg\":\"余额不足\",\"info\":[]}");
        MainActivity main = home();
        click(main.findViewById(R.id.tv_createroom));
        click(dialog().findViewById(R.id.btn_createroom));
        // btn_zsb is the second payment button and sends type "1" in the createroom request.
        click(dialog().findViewById(R.id.btn_zsb));
        assertEquals("1", request("createroom").params.get("type"));
        waitUntil("toast", () -> "余额不足".equals(toast()));
        // The recharge page is a tab inside MainActivity rather than a new activity. The shop
        // fragment becomes visible with its pager on page 1, and no activity is started.
        ShopFragment shop = fragment(main, ShopFragment.class);
        assertFalse("shop tab shown", shop.isHidden());
        assertEquals(1, shop.mViewPager.getCurrentItem());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void joinByNumberRefusesAnEmptyNumberThenEnters() {
        MainActivity main = home();
        click(main.findViewById(R.id.tv_joinroom));
        Dialog find = dialog();
        // Confirming with an empty field shows a toast and keeps the dialog open. No request is
        // sent; the size check further down proves this.
        click(find.findViewById(R.id.tv_confirm));
        assertEquals("请输入房间号", toast());
        assertTrue(find.isShowing());
        ((EditText) find.findViewById(R.id.et_roomnum)).setText(" 8001 ");
        click(find.findViewById(R.id.tv_confirm));
        assertEquals("8001", request("enterroom").params.get("num"));
        // Exactly one enterroom request was made, so the earlier tap with an empty field sent
        // nothing.
        assertEquals(1, requests("enterroom").size());
        assertFalse(find.isShowing());
        assertGameStarted(3);
    }

    @Test
    public void watchAGameFromTheSeeTab() {
        MainActivity main = home();
        // iv_icon2 opens the watch tab. Its list rv_see fills asynchronously with the two rooms
        // from the server's answer.
        click(main.findViewById(R.id.iv_icon2));
        RecyclerView list = main.findViewById(R.id.rv_see);
        waitUntil("rows", () -> list.getChildCount() == 2);
        String row = visibleText(list.getChildAt(0));
        // visibleText joins every shown text in the row, so a single contains check covers the
        // room number, the time and the player count.
        assertTrue(row, row.contains("8002") && row.contains("12:01") && row.contains("3"));
        click(list.getChildAt(0));
        assertEquals("8002", request("enterroomg").params.get("num"));
        // Watching opens the same activity with type 0.
        assertGameStarted(0);
    }

    /** A rebuilt home tab sets the voice engine up again; a failed voice join ends the spinner. */
    @Test
    public void voiceJoinAfterARebuiltHomeTabAndAFailedJoin() {
        MainActivity main = home();
        GameFragment home = fragment(main, GameFragment.class);
        // Detaching and then attaching the fragment destroys and rebuilds its view. The join that
        // follows shows the voice setup ran again on the rebuilt tab.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        step();
        click(main.findViewById(R.id.tv_joinroom));
        ((EditText) dialog().findViewById(R.id.et_roomnum)).setText("8001");
        click(dialog().findViewById(R.id.tv_confirm));
        assertGameStarted(3);

        // With the engine uninitialised, the next voice join fails after the HTTP createroom call
        // has already succeeded.
        api.unInit(); // the voice engine is lost
        click(main.findViewById(R.id.tv_createroom));
        click(dialog().findViewById(R.id.btn_createroom));
        click(dialog().findViewById(R.id.btn_jbb));
        // Taking the createroom request confirms the HTTP step went through, so the failure below
        // comes from the voice join.
        request("createroom");
        waitUntil("join failed", () -> "加入房间失败，请重试".equals(toast()));
        // On a failed voice join the loading dialog is dismissed and no GameActivity is started.
        assertFalse("loading hidden", home.mLoadingDialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- in the room (GameActivity started as intentGameActivity does) ----

    @Test
    public void theTableShowsTwelveSeatsTheOwnerAndReadyTags() {
        GameActivity game = room();
        assertEquals("8001", text(game.findViewById(R.id.tv_roomnum)));
        // The controller holds 12 seat views. Six of them sit in room_bar_left.
        assertEquals(12, game.mGameController.getRoleViewsList().size());
        assertEquals(6, ((ViewGroup) game.findViewById(R.id.room_bar_left)).getChildCount());
        assertEquals("小安", seatName(seat(game, 1)));
        // Seat 1 is the signed-in user and carries the owner tag. Seat 2 carries the prepared tag,
        // so tag() reads whichever tag image a seat shows.
        assertEquals(R.mipmap.game_tag_room_owner, tag(seat(game, 1)));
        assertEquals("阿明", seatName(seat(game, 2)));
        assertEquals(R.mipmap.game_tag_prepared, tag(seat(game, 2)));
        // The owner sees the start button and not the ready button; readyThenCancel shows the
        // reverse for a non-owner.
        assertTrue(shown(game.findViewById(R.id.tv_startgame)));
        assertFalse(shown(game.findViewById(R.id.iv_ready)));
        assertEquals("玩家", text(game.findViewById(R.id.tv_name)));
        // The first chat row is the announcement line and the second is the join notice, both
        // built by the room on entry.
        assertTrue(chat(game).get(0), chat(game).get(0).startsWith("法官 本局为守卫局"));
        assertEquals("小安进入了房间", chat(game).get(1));
    }

    @Test
    public void tapAnEmptySeatToMoveThere() {
        GameActivity game = room();
        // siteid is zero-based and seat() is one-based, so siteid 5 empties seat(game, 6).
        push("{\"_method_\":\"ontree\",\"siteid\":5}");
        waitUntil("seat 6 empty", () -> "空位".equals(seatName(seat(game, 6))));
        click(seat(game, 6));
        // Tapping an empty seat only sends changesite with newsiteid 5. The table moves only when
        // the server echoes changesite, pushed next.
        assertTrue(received("changesite").contains("\"newsiteid\":5"));
        push("{\"_method_\":\"changesite\",\"id\":1001,\"name\":\"小安\",\"avatar\":\"$HOST/img/1001.png\","
                + "\"oldsiteid\":0,\"newsiteid\":5,\"ready\":0,\"master\":1}");
        // tv_num shows siteid + 1, so newsiteid 5 is shown as seat 6.
        waitUntil("my seat label", () -> "6号".equals(text(game.findViewById(R.id.tv_num))));
        assertEquals("空位", seatName(seat(game, 1)));
        assertEquals("小安", seatName(seat(game, 6)));
    }

    @Test
    public void leaveTheSeat() {
        GameActivity game = room();
        // Leaving empties the seat locally at once, which is why the assertion below needs no
        // wait, and sends ontree to the server.
        click(game.findViewById(R.id.tv_leave));
        assertEquals("空位", seatName(seat(game, 1)));
        assertTrue(received("ontree").contains("ontree"));
    }

    @Test
    public void readyThenCancel() {
        GameActivity game = room();
        // Clearing master both at the top level and on the first playlist entry (the user's seat)
        // makes the user a non-owner, so the ready button replaces the start button.
        snapshot(s -> {
            s.put("master", 0);
            ((ObjectNode) s.get("playlist").get(0)).put("master", 0);
        });
        TextView ready = game.findViewById(R.id.iv_ready);
        waitUntil("ready button", () -> shown(ready));
        assertFalse(shown(game.findViewById(R.id.tv_startgame)));
        click(ready);
        // The ready message carries ready 1. The button label and the seat tag change only after
        // the server's reply arrives.
        assertTrue(received("ready").contains("\"ready\":1"));
        waitUntil("cancel label", () -> "取消".equals(text(ready)));
        assertEquals(R.mipmap.game_tag_prepared, tag(seat(game, 1)));
        // idle(400) takes 8 steps of 50 ms.
        idle(400); // a second tap, not a double tap: the app drops a repeated message within 300 ms
        click(ready);
        waitUntil("ready label", () -> "准备".equals(text(ready)));
        assertTrue(received("ready").contains("\"ready\":0"));
    }

    @Test
    public void theOwnerStartsTheGame() {
        GameActivity game = room();
        // The start message carries start 1 and the user's uid 1001.
        click(game.findViewById(R.id.tv_startgame));
        String start = received("start");
        assertTrue(start, start.contains("\"start\":1") && start.contains("\"uid\":1001"));
        waitUntil("started", () -> "游戏开始".equals(toast()));
        assertFalse(shown(game.findViewById(R.id.tv_startgame)));
        // Once the game starts, the start button is hidden, btn_jsk is shown and the seat tags are
        // removed.
        assertTrue(shown(game.findViewById(R.id.btn_jsk)));
        assertFalse("tags removed", shown(seat(game, 2).findViewById(R.id.tv_master)));
    }

    @Test
    public void myRoleCardComesTwoSecondsAfterTheRoles() {
        GameActivity game = room();
        // A start message followed by idsure with post 2 assigns the user's role. The role label
        // updates at once, while the role card dialog comes later.
        push("{\"_method_\":\"start\",\"ready\":1,\"msg\":\"游戏开始\",\"time\":5}");
        push("{\"_method_\":\"idsure\",\"post\":2,\"wolfarr\":[],\"wolftemer\":\"2001,2002,2003,2004\"}");
        waitUntil("role label", () -> "预言家".equals(text(game.findViewById(R.id.tv_name))));
        // Right after the label changes, no role card is showing yet; the card appearing later
        // proves it is delayed.
        assertFalse("no card yet", roleCardShown());
        waitUntil("role card", RoomTest::roleCardShown);
        ImageView card = dialog().findViewById(R.id.iv_role);
        // The card image must be the drawable IconUitl gives for post 2, the same post the label
        // was drawn from.
        assertEquals(IconUitl.getIdentifyImg(2),
                shadowOf(card.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void holdToTalkOpensTheMicrophone() {
        GameActivity game = room();
        View voice = game.findViewById(R.id.iv_voice);
        assertTrue(shown(voice));
        // The microphone starts muted in the room and is open only while the voice button is held
        // down.
        assertTrue(api.getMicrophoneMute());
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState). Position and timing
        // play no part here; only the action does.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse("mic open while held", api.getMicrophoneMute());
        // While talking, the user's own seat shows its iv_view indicator. It is hidden again on
        // release.
        assertTrue("my seat speaks", shown(seat(game, 1).findViewById(R.id.iv_view)));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue("mic closed on release", api.getMicrophoneMute());
        assertFalse(shown(seat(game, 1).findViewById(R.id.iv_view)));
    }

    @Test
    public void theAudienceChats() {
        GameActivity game = room();
        // The audience snapshot puts the user at siteid 12 and empties seat 1, so the name label
        // switches to the audience text.
        audience();
        waitUntil("audience", () -> "观众".equals(text(game.findViewById(R.id.tv_name))));
        click(game.findViewById(R.id.tv_room_chat));
        DialogFragment input = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("InputFragment");
        ((EditText) input.getDialog().findViewById(R.id.et_content)).setText("大家好");
        click(input.getDialog().findViewById(R.id.btn_send));
        // Sending only emits the sendmsg message. The chat row appears once the server echoes it,
        // below.
        assertTrue(received("sendmsg").contains("\"msg\":\"大家好\""));
        push("{\"_method_\":\"sendmsg\",\"msg\":\"大家好\",\"name\":\"小安\",\"avatar\":\"$HOST/img/1001.png\",\"id\":\"1001\"}");
        waitUntil("chat row", () -> chat(game).contains("小安 大家好"));
        // The last row is built with a null convertView. ll_mine is visible because the echoed id
        // 1001 matches the signed-in user.
        View mine = list(game).getAdapter().getView(chat(game).size() - 1, null, list(game));
        assertTrue("my row on the right", shown(mine.findViewById(R.id.ll_mine)));
    }

    @Test
    public void tapAPlayerForTheCardMarksReportAndFriend() {
        // isfriend 0 in this answer makes the card show the add-friend button, which the last step
        // taps.
        server.answer("userinfo", "{\"code\":0,\"msg\":\"\",\"info\":[{\"id\":\"2001\",\"user_nicename\":\"阿明\","
                + "\"avatar\":\"$HOST/img/2001.png\",\"sex\":0,\"level\":5,\"mvp\":\"2\",\"isfriend\":0}]}");
        GameActivity game = room();
        push("{\"_method_\":\"start\",\"ready\":1,\"msg\":\"游戏开始\",\"time\":5}");
        // mTimeState becomes -1 once the start is accepted. refusalsInTheRoom shows it stays -2
        // after a refused start.
        waitUntil("started", () -> game.mTimeState == -1);
        click(seat(game, 2));
        assertEquals("2001", request("userinfo").params.get("touid"));
        Dialog card = card(game);
        assertEquals("阿明", text(card.findViewById(R.id.name)));
        ViewGroup marks = card.findViewById(R.id.gv_sign);
        // Marks exist only during a game. Tapping the first of the 11 marks shows iv_idbg on the
        // tapped player's seat.
        waitUntil("11 marks", () -> marks.getChildCount() == 11);
        click(marks.getChildAt(0).findViewById(R.id.iv_id));
        assertTrue("wolf mark on seat 2", shown(seat(game, 2).findViewById(R.id.iv_idbg)));
        click(card.findViewById(R.id.btn_report));
        // The report carries the room number and the target user id, and a success toast follows
        // the reply.
        StandInServer.Request report = request("jubao");
        assertEquals("8001", report.params.get("roomid"));
        assertEquals("2001", report.params.get("touid"));
        waitUntil("report toast", () -> "举报成功".equals(toast()));
        click(card.findViewById(R.id.tv_addf));
        assertEquals("2001", request("makefriend").params.get("touid"));
        waitUntil("friend toast", () -> "已发送好友申请".equals(toast()));
    }

    @Test
    public void seeWhoIsWatchingAndOpenAViewer() {
        StringBuilder viewers = new StringBuilder();
        // Builds 12 viewer objects with ids 3001 to 3012, putting a comma before every one except
        // the first.
        for (int id = 3001; id <= 3012; id++) {
            viewers.append(id > 3001 ? "," : "").append("{\"id\":\"" + id + "\",\"avatar\":\"$HOST/img/" + id + ".png\"}");
        }
        // info wraps the viewer array inside another array.
        server.answer("viewernum", "{\"code\":0,\"msg\":\"\",\"info\":[[" + viewers + "]]}");
        GameActivity game = room();
        click(game.findViewById(R.id.tv_seenum));
        assertEquals("8001", request("viewernum").params.get("roomid"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] bar = new int[2];
        game.findViewById(R.id.tv_seenum).getLocationOnScreen(bar);
        // The popup's window y is above the count button's screen y, so the popup opens over the
        // bottom bar rather than below it.
        assertTrue("raised above the bar", ((WindowManager.LayoutParams) pop.getRootView().getLayoutParams()).y < bar[1]);
        RecyclerView strip = pop.findViewById(R.id.recyclerView);
        waitUntil("viewers", () -> strip.getChildCount() > 1);
        // scrolled one along, the left arrow goes back to the first
        LinearLayoutManager layout = (LinearLayoutManager) strip.getLayoutManager();
        // The strip is scrolled one item along so that the left arrow has somewhere to go back to.
        layout.scrollToPositionWithOffset(1, 0);
        waitUntil("scrolled", () -> layout.findFirstVisibleItemPosition() == 1);
        click(pop.findViewById(R.id.iv_left));
        // The left arrow scrolls back until item 0 is fully visible.
        waitUntil("back at the first", () -> layout.findFirstCompletelyVisibleItemPosition() == 0);
        click(strip.getChildAt(0));
        assertEquals("3001", request("userinfo").params.get("touid"));
        // A viewer's card, like a seated player's card, hides the report button before the game
        // starts.
        assertFalse("no report before the game", shown(card(game).findViewById(R.id.btn_report)));
    }

    @Test
    public void voteHistoryShowsOnePagePerDay() {
        GameActivity game = room();
        click(game.findViewById(R.id.ib_vote));
        assertEquals("8001", request("votesrecord").params.get("roomid"));
        waitUntil("record dialog", () -> game.getSupportFragmentManager().findFragmentByTag("VoteRecordFragment") != null);
        Fragment record = game.getSupportFragmentManager().findFragmentByTag("VoteRecordFragment");
        ViewPager pager = record.getView().findViewById(R.id.view_pager);
        // The server's vote record holds one day, so the pager has exactly one page. Its round
        // label and two vote groups come from that day.
        waitUntil("one day", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        waitUntil("round label", () -> visibleText(pager).contains("第1轮"));
        RecyclerView votes = pager.findViewById(R.id.rv_vote);
        assertEquals("two vote groups", 2, votes.getAdapter().getItemCount());
    }

    @Test
    public void roomSettingsHideTheRoleMuteAndExit() {
        GameActivity game = room();
        click(game.findViewById(R.id.iv_setting));
        Dialog set = dialog();
        // iv_yc hides the role behind the tap-to-view label and stores the hidden-role switch as
        // true.
        click(set.findViewById(R.id.iv_yc));
        assertEquals("点击查看身份", text(game.findViewById(R.id.tv_role)));
        assertTrue(SharedPreferencesUtil.getInstance().readGameBIdSwitch());
        // iv_yx turns background music off in the stored preferences.
        click(set.findViewById(R.id.iv_yx));
        assertFalse(SharedPreferencesUtil.getInstance().readGameBgmSwitch());
        // iv_back both dismisses the settings dialog and finishes the room.
        click(set.findViewById(R.id.iv_back));
        assertFalse(set.isShowing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void leaveTheRoomClosesTheSocketAndTheVoice() {
        // Sets the voice engine up as the way into the room leaves it: initialised and joined to
        // channel 8001 as user 1001.
        api.init("", "", 0, "");
        api.joinChannelSingleMode("1001", "8001", 6); // as the way in leaves it
        GameActivity game = room();
        TextView clock = game.findViewById(R.id.tv_time);
        assertTrue(server.clients() > 0);
        // The back key finishes the room. The teardown is triggered by destroying the activity in
        // the next line.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
        // Calling closeActivities here destroys the room during the test. Clearing opened
        // afterwards keeps the @After run from destroying it again.
        closeActivities();
        opened.clear();
        waitUntil("socket closed", () -> server.clients() == 0);
        assertFalse("voice left", api.isInChannel("8001"));
        // Scans every live thread for a TimeThread still bound to this room's clock view. None may
        // remain once the room is destroyed.
        waitUntil("clock stopped", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof TimeThread && ((TimeThread) t).tvDate == clock));
    }

    @Test
    public void aDroppedNetworkReconnectsAndComesBack() {
        GameActivity game = room();
        // Seat 4 is emptied first so that the snapshot after reconnecting, which seats a player
        // there, shows the table was rebuilt.
        push("{\"_method_\":\"ontree\",\"siteid\":3}");
        waitUntil("seat 4 empty", () -> "空位".equals(seatName(seat(game, 4))));
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = net.getActiveNetworkInfo();
        // A null active network plus the connectivity broadcast makes the app treat itself as
        // offline. It shows a disconnect toast and the no-network label in tv_wifi.
        shadowOf(net).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("offline", () -> "服务器已断开".equals(toast()));
        assertEquals("无网络", text(game.findViewById(R.id.tv_wifi)));
        // Restoring the saved network info and broadcasting again starts a reconnect. The new
        // connection receives a fresh room snapshot.
        shadowOf(net).setActiveNetworkInfo(wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("reconnecting", () -> "重连中".equals(toast()));
        waitUntil("new conn, new table", () -> "大伟".equals(seatName(seat(game, 4))));

        // waiting with siteid 2 marks seat 3 as offline. othercomeback clears the badge and adds
        // its message to the chat.
        push("{\"_method_\":\"waiting\",\"msg\":\"3号掉线了\",\"siteid\":2}");
        waitUntil("offline badge", () -> shown(seat(game, 3).findViewById(R.id.iv_off)));
        push("{\"_method_\":\"othercomeback\",\"msg\":\"3号回来了\",\"siteid\":2}");
        waitUntil("badge gone", () -> !shown(seat(game, 3).findViewById(R.id.iv_off)));
        assertTrue(chat(game).contains("3号回来了"));

        // A comeback snapshot with post 2 and day info rebuilds the in-game state: the role label
        // and btn_jsk return without any start message.
        snapshot(s -> s.put("_method_", "comeback").put("post", 2).put("wolftemer", "2001,2002,2003,2004")
                .put("timestr", "第1天").put("datetype", 2).putArray("wolfarr"));
        waitUntil("rebuilt", () -> "预言家".equals(text(game.findViewById(R.id.tv_name))));
        assertTrue(shown(game.findViewById(R.id.btn_jsk)));

        // leaveout shows its message, starts LoginActivity and clears the stored uid and token.
        push("{\"_method_\":\"leaveout\",\"msg\":\"你已被移出房间\"}");
        waitUntil("logged out", () -> "你已被移出房间".equals(toast()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(SharedPreferencesUtil.getInstance().readUidAndToken());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void seatTapRulesBeforeTheGame() {
        GameActivity game = room();
        // Before the game, tapping an occupied seat only loads the card over HTTP. The card hides
        // report, marks and add-friend, and no socket message is sent.
        click(seat(game, 2));
        assertEquals("2001", request("userinfo").params.get("touid"));
        Dialog card = card(game);
        assertFalse("no report before the game", shown(card.findViewById(R.id.btn_report)));
        assertFalse("no marks before the game", shown(card.findViewById(R.id.group4)));
        assertFalse("no add for a friend", shown(card.findViewById(R.id.tv_addf)));
        assertTrue(server.received().isEmpty());

        // As audience the user's old seat is empty. Tapping it sends changesite with newsiteid 0
        // and does not request another card.
        audience();
        waitUntil("my seat empty", () -> "空位".equals(seatName(seat(game, 1))));
        click(seat(game, 1));
        assertTrue(received("changesite").contains("\"newsiteid\":0"));
        assertEquals(1, requests("userinfo").size());
    }

    @Test
    public void fromTheAudienceToASeatSwitchesMyControls() {
        GameActivity game = room();
        snapshot(s -> {
            // siteid 12 puts the user in the audience. monkeylistnum sets the viewer count shown
            // in tv_seenum, here 3.
            s.put("siteid", 12).put("master", 0).put("monkeylistnum", 3);
            ((ObjectNode) s.get("playlist").get(0)).put("id", 0).put("name", "").put("master", 0);
        });
        waitUntil("audience", () -> "3".equals(text(game.findViewById(R.id.tv_seenum))));
        assertTrue(shown(game.findViewById(R.id.tv_room_chat)));
        assertFalse(shown(game.findViewById(R.id.iv_ready)));
        // changesite from siteid 12 to 0 seats the user. The viewer count drops from 3 to 2 and
        // the seated controls replace the chat button.
        push("{\"_method_\":\"changesite\",\"id\":1001,\"name\":\"小安\",\"avatar\":\"$HOST/img/1001.png\","
                + "\"oldsiteid\":12,\"newsiteid\":0,\"ready\":0,\"master\":0}");
        waitUntil("seated", () -> "玩家".equals(text(game.findViewById(R.id.tv_name))));
        assertEquals("2", text(game.findViewById(R.id.tv_seenum)));
        assertEquals("1号", text(game.findViewById(R.id.tv_num)));
        assertTrue(shown(game.findViewById(R.id.iv_ready)));
        assertTrue(shown(game.findViewById(R.id.iv_voice)));
        assertFalse(shown(game.findViewById(R.id.tv_room_chat)));
        assertEquals("小安", seatName(seat(game, 1)));
    }

    @Test
    public void othersJoinAndLeaveAndTheRoomChangesOwner() {
        GameActivity game = room();
        snapshot(s -> {
            s.put("master", 0);
            ((ObjectNode) s.get("playlist").get(0)).put("master", 0);
        });
        waitUntil("not the owner", () -> shown(game.findViewById(R.id.iv_ready)));
        // Player 2 leaves with master 0, which hands ownership to siteid 0, the user. The owner
        // tag moves to seat 1 and start replaces ready.
        push("{\"_method_\":\"leave\",\"msg\":\"2号离开了房间\",\"siteid\":1,\"master\":0}");
        waitUntil("seat 2 empty", () -> "空位".equals(seatName(seat(game, 2))));
        assertTrue(chat(game).contains("2号离开了房间"));
        assertEquals(R.mipmap.game_tag_room_owner, tag(seat(game, 1)));
        assertTrue("I own the room now", shown(game.findViewById(R.id.tv_startgame)));
        assertFalse(shown(game.findViewById(R.id.iv_ready)));
        // otherroom with a seat index fills that seat. A later leave empties it again, and a
        // player arriving ready is drawn the same way.
        push("{\"_method_\":\"otherroom\",\"siteid\":1,\"id\":2020,\"name\":\"新人\",\"avatar\":\"$HOST/img/2020.png\",\"ready\":0,\"master\":0}");
        waitUntil("seat 2 taken", () -> "新人".equals(seatName(seat(game, 2))));
        push("{\"_method_\":\"leave\",\"msg\":\"新人离开了房间\",\"siteid\":1,\"master\":0}");
        waitUntil("seat 2 empty again", () -> "空位".equals(seatName(seat(game, 2))));
        push("{\"_method_\":\"otherroom\",\"siteid\":1,\"id\":2021,\"name\":\"老张\",\"avatar\":\"$HOST/img/2021.png\",\"ready\":1,\"master\":0}");
        waitUntil("a ready player drawn", () -> "老张".equals(seatName(seat(game, 2))));
        // otherroom with siteid 12 adds a watcher instead: the count becomes 1 and a join notice
        // is added to the chat.
        push("{\"_method_\":\"otherroom\",\"siteid\":12,\"id\":3001,\"name\":\"路人\",\"avatar\":\"$HOST/img/3001.png\",\"ready\":0,\"master\":0}");
        waitUntil("one watcher", () -> "1".equals(text(game.findViewById(R.id.tv_seenum))));
        assertTrue(chat(game).contains("路人进入了房间"));
    }

    @Test
    public void refusalsOnTheWayIn() {
        // Each entry request answers with code 1 and its own message. Each refusal shows that
        // message as a toast and opens no room.
        server.answer("automatching", "{\"code\":1,\"msg\":\"暂无空闲房间\",\"info\":[]}");
        server.answer("enterroom", "{\"code\":1,\"msg\":\"房间不存在\",\"info\":[]}");
        server.answer("enterroomg", "{\"code\":1,\"msg\":\"游戏已结束\",\"info\":[]}");
        MainActivity main = home();
        click(main.findViewById(R.id.tv_joinroom));
        ((EditText) dialog().findViewById(R.id.et_roomnum)).setText("9999");
        click(dialog().findViewById(R.id.tv_confirm));
        waitUntil("join refused", () -> "房间不存在".equals(toast()));
        click(main.findViewById(R.id.iv_icon2));
        RecyclerView list = main.findViewById(R.id.rv_see);
        waitUntil("rows", () -> list.getChildCount() == 2);
        // The second watch row is room 8003, which the enterroomg answer refuses.
        click(list.getChildAt(1));
        assertEquals("8003", request("enterroomg").params.get("num"));
        waitUntil("watch refused", () -> "游戏已结束".equals(toast()));
        MatchActivity match = open(MatchActivity.class, new Intent(main, MatchActivity.class));
        // btn_bc switches the match to room type 2, as the request below shows.
        click(match.findViewById(R.id.btn_bc));
        click(match.findViewById(R.id.iv_match));
        assertEquals("2", request("automatching").params.get("roomtype"));
        waitUntil("match refused", () -> "暂无空闲房间".equals(toast()));
        // Here dialog() is the match screen's loading dialog, dismissed once the refusal arrives.
        assertFalse("loading hidden", dialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusalsInTheRoom() {
        // An answer with code 0 but an empty list counts as no records. A toast is shown and no
        // VoteRecordFragment is added.
        server.answer("votesrecord", "{\"code\":0,\"msg\":\"\",\"info\":[{\"list\":[]}]}");
        // With the hidden-role switch on, tapping my info before the game gives a toast instead of
        // the role.
        SharedPreferencesUtil.getInstance().saveGameIdSwitch(true);
        GameActivity game = room();
        click(game.findViewById(R.id.rl_myinfo));
        assertEquals("游戏开始后才能查看身份", toast());
        click(game.findViewById(R.id.ib_vote));
        waitUntil("no records", () -> "暂无投票记录".equals(toast()));
        assertNull(game.getSupportFragmentManager().findFragmentByTag("VoteRecordFragment"));
        // start with ready 0 is a refusal. The toast shows its msg, the start button stays and
        // mTimeState remains -2.
        push("{\"_method_\":\"start\",\"ready\":0,\"msg\":\"人数不足\"}");
        waitUntil("start refused", () -> "人数不足".equals(toast()));
        assertTrue(shown(game.findViewById(R.id.tv_startgame)));
        assertEquals(-2, game.mTimeState);
        audience();
        waitUntil("audience", () -> shown(game.findViewById(R.id.tv_room_key_switch)));
        // tv_room_key_switch turns audience chat off. It hides the chat button, and incoming
        // sendmsg rows are dropped.
        click(game.findViewById(R.id.tv_room_key_switch));
        assertFalse(shown(game.findViewById(R.id.tv_room_chat)));
        push("{\"_method_\":\"sendmsg\",\"msg\":\"有人吗\",\"name\":\"路人\",\"avatar\":\"$HOST/img/3001.png\",\"id\":\"3001\"}");
        // The join notice pushed after the chat message proves the earlier message was already
        // handled when the dropped row is checked.
        push("{\"_method_\":\"otherroom\",\"siteid\":12,\"id\":3002,\"name\":\"阿飞\",\"avatar\":\"$HOST/img/3002.png\",\"ready\":0,\"master\":0}");
        waitUntil("the next message", () -> chat(game).contains("阿飞进入了房间"));
        assertFalse("chat off dropped it", chat(game).contains("路人 有人吗"));
    }

    // ---- helpers ----

    /** The stored login and user, and the config, as AppStart leaves them; then the home screen. */
    private MainActivity home() {
        signIn();
        // Leaving all channels keeps a voice channel from an earlier test out of the isInChannel
        // checks.
        api.leaveChannelAll();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // getConfig is called with null, and the wait below checks the result through AppConfig
        // rather than a callback.
        HttpUtil.getConfig(null);
        waitUntil("config", () -> AppConfig.getInstance().getConfig() != null);
        return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static void signIn() {
        // Saves the user 1001 with 500 gold and 20 coin. The avatar points at the test server so
        // image loads go there.
        login();
        AppConfig.getInstance().saveUserInfo("{\"id\":\"1001\",\"user_nicename\":\"小安\",\"avatar\":\""
                + server.httpUrl() + "/img/1001.png\",\"coin\":\"20\",\"gold\":\"500\",\"exp\":30}");
    }

    /** The room 8001 as IntentUtils.intentGameActivity opens it after a match, with its table drawn. */
    private GameActivity room() {
        signIn();
        // These extras match those assertGameStarted checks for a match: room 8001, isMs false and
        // type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("roomid", "8001").putExtra("isMs", false).putExtra("type", 1);
        GameActivity game = open(GameActivity.class, intent);
        // Returns only after seat 1 shows the signed-in user, so tests start on a table already
        // drawn from the enterroom snapshot.
        waitUntil("table", () -> "小安".equals(seatName(seat(game, 1))));
        return game;
    }

    private void assertGameStarted(int type) {
        // Takes the next activity started by the app. The isMs default is true, so reading false
        // proves the extra was set.
        Intent game = nextStarted();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("8001", game.getStringExtra("roomid"));
        assertFalse(game.getBooleanExtra("isMs", true));
        assertEquals(type, game.getIntExtra("type", -1));
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start, resume and becoming visible before it
        // is recorded for teardown.
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        opened.add(ac);
        step();
        return ac.get();
    }

    /** Pushes data.json's enterroom, changed by edit, as a new room snapshot. */
    private static void snapshot(Consumer<ObjectNode> edit) {
        try {
            // Reads the first socket enterroom message again on each call, so edits never build up
            // across calls. The edit is applied and pushed as one message.
            ObjectNode s = (ObjectNode) new ObjectMapper().readTree(new File("stubs/server/data.json"))
                    .path("socket").path("enterroom").get(0);
            edit.accept(s);
            server.push(s.toString());
        } catch (Exception e) {
            // The checked exception from reading or parsing is rethrown unchecked so the
            // lambda-based callers need no try.
            throw new RuntimeException(e);
        }
    }

    /** A snapshot with me in the audience (siteid 12) and my seat empty. */
    private static void audience() {
        snapshot(s -> {
            // siteid 12 is the audience position. Clearing the first playlist entry's id, name and
            // master empties seat 1 and drops ownership.
            s.put("siteid", 12).put("master", 0);
            ((ObjectNode) s.get("playlist").get(0)).put("id", 0).put("name", "").put("master", 0);
        });
    }

    /** Sockets the stand-in server holds open. */
    private static ListView list(GameActivity game) {
        // Returns the room's chat ListView. chat() and the audience chat test build rows from its
        // adapter.
        return game.findViewById(R.id.room_chat_lv);
    }

    private static void idle(int ms) {
        // Integer division: 400 gives 8 steps, and any value under 50 gives none.
        for (int i = 0; i < ms / 50; i++) step();
    }

    private static RoleView seat(GameActivity game, int number) {
        // Seat numbers are one-based, as shown on the table, while the controller's list is
        // zero-based.
        return game.mGameController.getRoleViewsList().get(number - 1);
    }

    private static String seatName(RoleView seat) {
        return text(seat.findViewById(R.id.tv_name));
    }

    /** The image of the seat's owner/prepared tag, 0 when hidden. */
    private static int tag(RoleView seat) {
        ImageView tag = seat.findViewById(R.id.tv_master);
        // Reads the resource the tag drawable was created from, or 0 when the tag is hidden.
        return shown(tag) ? shadowOf(tag.getDrawable()).getCreatedFromResId() : 0;
    }

    /** The chat list as the user sees it: the visible texts of each row, space-separated. */
    private static List<String> chat(GameActivity game) {
        ListView list = list(game);
        List<String> rows = new ArrayList<>();
        // Each row is built from the adapter with a null convertView, so rows off screen are
        // included too. Each row is trimmed of the trailing space visibleText adds.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(visibleText(list.getAdapter().getView(i, null, list)).trim());
        }
        return rows;
    }

    private static String visibleText(View v) {
        // A hidden view yields nothing, and neither does its subtree. Parent visibility is not
        // checked, only this view's.
        if (!shown(v)) return "";
        // Any TextView, buttons and edit fields included, adds its text followed by one space.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder text = new StringBuilder();
        // Groups add their children's text in child order. Other views, such as images, add
        // nothing.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                text.append(visibleText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static boolean roleCardShown() {
        // True only when the latest dialog is showing and contains the role image, which tells the
        // role card apart from other dialogs.
        return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.iv_role) != null;
    }

    /** The player card dialog once it shows. */
    private static Dialog card(GameActivity game) {
        // The card is a DialogFragment tagged UserInfoFragment, added after the userinfo reply.
        // The wait covers that delay.
        waitUntil("player card", () -> game.getSupportFragmentManager().findFragmentByTag("UserInfoFragment") != null);
        return ((DialogFragment) game.getSupportFragmentManager().findFragmentByTag("UserInfoFragment")).getDialog();
    }

    private static boolean shown(View v) {
        // INVISIBLE and GONE both count as not shown.
        return v.getVisibility() == View.VISIBLE;
    }

    private static String text(View v) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) v).getText().toString();
    }
}
