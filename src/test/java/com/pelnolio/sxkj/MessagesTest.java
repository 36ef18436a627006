/*
 * Drives the CONTACT tab through the app's real activities, fragments and list rows while the
 * server answers each named request with a scripted reply. Each test signs in, opens the tab
 * through contact(), reaches the messages or friends page, then clicks views and checks the
 * requests sent, their parameters, the toasts and the row views. A test that needs a different
 * reply calls server.answer before opening the page, so the first load already sees it. Replies
 * arrive asynchronously, so checks wait with waitUntil, often followed by step. Rows are read
 * through findViewHolderForAdapterPosition, so a row must be laid out before it can be checked.
 */
package com.pelnolio.sxkj;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelnolio.sxkj.activity.ChatActivity;
import com.pelnolio.sxkj.activity.MainActivity;
import com.pelnolio.sxkj.activity.SysMsgActivity;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.fragment.ItemMyFriendFragment;
import com.pelnolio.sxkj.fragment.ItemMyMsgFragment;
import com.pelnolio.sxkj.fragment.MsgFragment;
import com.pelnolio.sxkj.fragment.UserInfoFragment;
import com.pelnolio.sxkj.server.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The CONTACT tab's messages and friends pages, system notices, finding a player and private
 * chat, run through the app's own screens against the stand-in server.
 */
public class MessagesTest extends AppTestBase {

    /**
     * Main screen opened by contact(); it stays null until a test opens the tab, and findCard
     * relies on that to decide whether to open it.
     */
    private MainActivity main;

    // ---- message list ----

    @Test
    public void messageListDrawsSystemRequestAndRewardRows() {
        // Uses the server's default msglist reply, whose three rows come in the order system,
        // friend request, reward.
        RecyclerView list = messages();
        View sys = row(list, 0), request = row(list, 1), reward = row(list, 2);
        assertShown(sys, R.id.il_sys);
        assertEquals("欢迎来到游戏", text(sys, R.id.tv_name_s));
        assertEquals("2", text(sys, R.id.tv_num));
        assertShown(request, R.id.il_addf);
        assertEquals("好友申请", text(request, R.id.tv_name));
        assertEquals("阿明请求加你为好友", text(request, R.id.tv_sign));
        assertShown(request, R.id.ll_deal);
        assertShown(reward, R.id.il_receive);
        assertEquals("新手奖励", text(reward, R.id.tv_name_r));
        assertEquals(R.mipmap.zhua1, image(reward, R.id.iv_view));
        assertShown(reward, R.id.btn_receive);
        // Each row shows only the block for its own type; the other blocks are checked as gone,
        // not merely missing.
        assertGone(sys, R.id.il_addf);
        assertGone(request, R.id.il_receive);
        assertGone(reward, R.id.il_sys);
    }

    // ---- accept or refuse a friend request ----

    @Test
    public void acceptingAndRefusingRequestsShowTheirNewState() {
        // Two pending requests (isdeal 0) replace the default list before the page loads, so rows
        // 0 and 1 carry ids 2 and 4.
        server.answer("msglist", "{\"code\":0,\"msg\":\"\",\"info\":[["
                + "{\"id\":\"2\",\"type\":1,\"title\":\"阿明\",\"content\":\"请求加你为好友\",\"isdeal\":0},"
                + "{\"id\":\"4\",\"type\":1,\"title\":\"小红\",\"content\":\"请求加你为好友\",\"isdeal\":0}]]}");
        RecyclerView list = messages();
        click(row(list, 0).findViewById(R.id.btn_agree));
        // Agreeing sends domsg with type "1" and the row's id "2"; refusing row 1 below sends type
        // "0" with id "4".
        assertEquals("1", request("domsg").params.get("type"));
        assertEquals("2", request("domsg").params.get("id"));
        // The row switches in place to its agreed text and hides its ll_deal button group.
        assertEquals("已同意", text(row(list, 0), R.id.tv_text));
        assertGone(row(list, 0), R.id.ll_deal);
        assertEquals("操作成功", toast());

        // Row 1 is still pending after row 0 was handled, so its refuse button is still live.
        click(row(list, 1).findViewById(R.id.btn_refuse));
        assertEquals("0", request("domsg").params.get("type"));
        assertEquals("4", request("domsg").params.get("id"));
        assertEquals("已拒绝", text(row(list, 1), R.id.tv_text));
        assertGone(row(list, 1), R.id.ll_deal);
    }

    // ---- claim a reward ----

    @Test
    public void claimingARewardShowsItClaimed() {
        RecyclerView list = messages();
        // Row 2 is the reward row of the default list; claiming it sends domsg type "1" with its
        // id "3".
        click(row(list, 2).findViewById(R.id.btn_receive));
        assertDomsg("1", "3");
        // Waiting for the success toast lets the reply be handled before the row is read.
        waitUntil("claimed", () -> "领取成功".equals(toast()));
        assertEquals("已领取", text(row(list, 2), R.id.tv_receive));
        assertShown(row(list, 2), R.id.tv_receive);
        assertGone(row(list, 2), R.id.btn_receive);
    }

    // ---- mark all handled ----

    @Test
    public void markAllHandledReloadsTheList() {
        RecyclerView list = messages();
        // Counts the msglist requests made so far, so the reload after piliang can be told apart
        // from the first load.
        int before = requests("msglist").size();
        // The reload reply holds one handled request (isdeal 1), so the list shrinks from three
        // rows to one and shows the agreed text.
        server.answer("msglist", "{\"code\":0,\"msg\":\"\",\"info\":[["
                + "{\"id\":\"2\",\"type\":1,\"title\":\"阿明\",\"content\":\"请求加你为好友\",\"isdeal\":1}]]}");
        // The main screen's btn_click acts on whichever contact page is showing: here it sends
        // piliang, on the friends page it opens the search by id.
        click(main.findViewById(R.id.btn_click));
        request("piliang");
        // Both conditions are needed, because a new msglist request can be seen before its one row
        // has replaced the old three.
        waitUntil("list reloaded", () -> requests("msglist").size() > before && list.getAdapter().getItemCount() == 1);
        step();
        assertEquals("已全部处理", toast());
        assertEquals("已同意", text(row(list, 0), R.id.tv_text));
    }

    // ---- system notices ----

    @Test
    public void systemNoticeOpensAndIsMarkedRead() {
        // Tapping the system row starts SysMsgActivity; the test catches the intent and starts the
        // activity itself.
        click(row(messages(), 0));
        Intent intent = nextStarted();
        assertEquals(SysMsgActivity.class.getName(), intent.getComponent().getClassName());
        SysMsgActivity sys = start(SysMsgActivity.class, intent);
        // Entering the notices page sends domsg type "0" with the system row's id "1".
        assertDomsg("0", "1");
        RecyclerView list = sys.findViewById(R.id.rv_msg);
        // The adapter is null until the reply arrives; two children means both notices are laid
        // out.
        waitUntil("notices", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("周末双倍经验活动开始了", text(row(list, 0), R.id.tv_text));
        assertEquals("2024-05-01 10:00", text(row(list, 0), R.id.tv_time));
        // An unread notice shows the weidu icon; once it is opened, the same row switches to yidu.
        assertEquals(R.mipmap.weidu, image(row(list, 0), R.id.icon));

        click(row(list, 0));
        Dialog see = dialog();
        assertTrue(see.isShowing());
        assertEquals("系统公告", ((TextView) see.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("周末双倍经验活动开始了", ((TextView) see.findViewById(R.id.tv_content)).getText().toString());
        // Opening a notice sends domsg type "0" with the notice's own id "11", separate from the
        // id "1" sent on entry.
        assertDomsg("0", "11");
        assertEquals(R.mipmap.yidu, image(row(list, 0), R.id.icon));
    }

    // ---- friends page and search ----

    @Test
    public void friendsPageListsAndSearchesThroughTheServer() {
        RecyclerView list = friends();
        // The first load sends an empty keyword and gets the two default friends.
        assertEquals("", request("friendlist").params.get("keyword"));
        assertEquals("阿明", text(row(list, 0), R.id.tv_name));
        assertEquals("只玩预言家", text(row(list, 0), R.id.tv_sign));
        // view_red is shown for the first default friend and gone for the second.
        assertShown(row(list, 0), R.id.view_red);
        assertEquals("小红", text(row(list, 1), R.id.tv_name));
        assertGone(row(list, 1), R.id.view_red);

        server.answer("friendlist", "{\"code\":0,\"msg\":\"\",\"info\":[["
                + "{\"id\":\"2002\",\"user_nicename\":\"小红\",\"signature\":\"\",\"readtype\":0}]]}");
        // The surrounding spaces are trimmed before sending, since the keyword checked next is the
        // bare name.
        search(" 小红 ");
        assertEquals("小红", request("friendlist").params.get("keyword"));
        // Waiting on the item count, then stepping, lets the one-row reply be laid out before row
        // 0 is read.
        waitUntil("one friend", () -> list.getAdapter().getItemCount() == 1);
        step();
        assertEquals("小红", text(row(list, 0), R.id.tv_name));
    }

    // ---- find a player by id and add as friend ----

    @Test
    public void findPlayerByIdAndAddAsFriend() {
        friends();
        // On the friends page btn_click opens the search-by-id dialog.
        click(main.findViewById(R.id.btn_click));
        Dialog search = dialog();
        ((EditText) search.findViewById(R.id.et_id)).setText("2005");
        click(search.findViewById(R.id.tv_confirm));
        // The typed id goes out as touid.
        assertEquals("2005", request("finduser").params.get("touid"));
        UserInfoFragment card = userInfo();
        // A found user closes the search dialog and opens a UserInfoFragment card.
        assertFalse(search.isShowing());
        View root = card.getDialog().getWindow().getDecorView();
        assertEquals("阿强", ((TextView) root.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) root.findViewById(R.id.tv_mvp)).getText().toString());
        // The report button and group4 are hidden on a card reached from this search.
        assertGone(root, R.id.btn_report);
        assertGone(root, R.id.group4);

        // Adding sends makefriend with the same touid and toasts on success.
        click(root.findViewById(R.id.tv_addf));
        assertEquals("2005", request("makefriend").params.get("touid"));
        assertEquals("已发送好友申请", toast());
    }

    // ---- private chat ----

    @Test
    public void chatShowsHistoryLoadsMoreAndSends() {
        // Tapping the first friend row opens ChatActivity for that friend, whose id is the touid
        // "2001" checked below.
        click(row(friends(), 0));
        Intent intent = nextStarted();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = start(ChatActivity.class, intent);
        // The first history request asks for page p=1.
        StandInServer.Request first = request("saylist");
        assertEquals("1", first.params.get("p"));
        assertEquals("2001", first.params.get("touid"));
        assertEquals("阿明", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = chat.findViewById(R.id.rv_chat);
        waitUntil("history", () -> list.getChildCount() == 2);
        assertEquals("今晚一起玩吗", text(row(list, 0), R.id.tv_content));
        // The friend's messages use the left layout and tv_content; the user's own use the right
        // layout and tv_content_r.
        assertShown(row(list, 0), R.id.ll_left);
        assertEquals("好呀", text(row(list, 1), R.id.tv_content_r));
        assertShown(row(list, 1), R.id.ll_right);

        // The older page holds one message each way (isme 0 and 1).
        server.answer("saylist", "{\"code\":0,\"msg\":\"\",\"info\":[["
                + "{\"isme\":0,\"content\":\"在吗\"},{\"isme\":1,\"content\":\"在\"}]]}");
        ((SmartRefreshLayout) chat.findViewById(R.id.refreshLayout)).autoRefresh();
        // Pulling to refresh loads the next page: the saylist count goes from 1 to 2, asking for
        // p=2.
        waitUntil("page 2", () -> requests("saylist").size() == 2);
        assertEquals("2", request("saylist").params.get("p"));
        // Older messages go before the existing ones: 2 + 2 = 4 rows, with the new page at
        // positions 0 and 1.
        waitUntil("older history", () -> list.getAdapter().getItemCount() == 4);
        step();
        assertEquals("在吗", text(row(list, 0), R.id.tv_content));
        assertEquals("在", text(row(list, 1), R.id.tv_content_r));
        assertEquals("今晚一起玩吗", text(row(list, 2), R.id.tv_content));
        assertEquals("好呀", text(row(list, 3), R.id.tv_content_r));

        ((EditText) chat.findViewById(R.id.et_content)).setText("hi");
        // Sending posts say with the friend's touid and the typed text.
        click(chat.findViewById(R.id.btn_send));
        StandInServer.Request say = request("say");
        assertEquals("2001", say.params.get("touid"));
        assertEquals("hi", say.params.get("content"));
        // The sent message is appended after the four history rows, so it lands at position 4, and
        // the field is then cleared.
        waitUntil("sent message", () -> list.getAdapter().getItemCount() == 5);
        step();
        assertEquals("hi", text(row(list, 4), R.id.tv_content_r));
        assertShown(row(list, 4), R.id.ll_right);
        assertEquals("", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());
    }

    // ---- rules the jobs rest on ----

    /** A system row that is read hides its count; each reward kind has its own icon. */
    @Test
    public void messageRowsFollowTheirFields() {
        // Four rows: a read system message carrying a count, and one reward of each kind 1, 2 and
        // 3.
        server.answer("msglist", "{\"code\":0,\"msg\":\"\",\"info\":[["
                + "{\"id\":\"1\",\"type\":0,\"content\":\"欢迎\",\"isread\":1,\"count\":\"2\"},"
                + "{\"id\":\"5\",\"type\":2,\"title\":\"a\",\"reward\":1},"
                + "{\"id\":\"6\",\"type\":2,\"title\":\"b\",\"reward\":2},"
                + "{\"id\":\"7\",\"type\":2,\"title\":\"c\",\"reward\":3}]]}");
        RecyclerView list = messages();
        // isread 1 hides tv_num even though count is "2".
        assertGone(row(list, 0), R.id.tv_num);
        // Reward kinds 1, 2 and 3 show zuan, dj_jsk and dj_jyk; the default list's reward row
        // shows zhua1.
        assertEquals(R.mipmap.zuan, image(row(list, 1), R.id.iv_view));
        assertEquals(R.mipmap.dj_jsk, image(row(list, 2), R.id.iv_view));
        assertEquals(R.mipmap.dj_jyk, image(row(list, 3), R.id.iv_view));
    }

    /** msglist and piliang refused: the server's message, and no reload after a refused piliang. */
    @Test
    public void messagesPageShowsTheServersRefusals() {
        // Code 700 refuses msglist, and the page toasts the server's msg.
        server.answer("msglist", "{\"code\":700,\"msg\":\"请重新登录\",\"info\":[{}]}");
        contact();
        request("msglist");
        waitUntil("msglist refused", () -> "请重新登录".equals(toast()));
        server.answer("piliang", "{\"code\":1,\"msg\":\"没有未处理的消息\",\"info\":[{}]}");
        // Counting msglist before piliang shows that a refused piliang (code 1) starts no reload:
        // the count is unchanged afterwards.
        int before = requests("msglist").size();
        click(main.findViewById(R.id.btn_click));
        request("piliang");
        waitUntil("piliang refused", () -> "没有未处理的消息".equals(toast()));
        assertEquals(before, requests("msglist").size());
    }

    /** domsg refused: the server's message, and the request and reward keep their buttons. */
    @Test
    public void refusedHandlingKeepsTheButtons() {
        // Every domsg is refused with code 1 for this test.
        server.answer("domsg", "{\"code\":1,\"msg\":\"消息已过期\",\"info\":[{}]}");
        RecyclerView list = messages();
        // Row 1 is the default friend request, id "2".
        click(row(list, 1).findViewById(R.id.btn_agree));
        assertDomsg("1", "2");
        waitUntil("agree refused", () -> "消息已过期".equals(toast()));
        assertShown(row(list, 1), R.id.ll_deal);
        // The request row keeps ll_deal, and tv_text stays gone.
        assertGone(row(list, 1), R.id.tv_text);
        // Toasts are cleared so the second wait sees a new refusal toast, not the one left from
        // the first.
        ShadowToast.reset();
        click(row(list, 2).findViewById(R.id.btn_receive));
        assertDomsg("1", "3");
        waitUntil("claim refused", () -> "消息已过期".equals(toast()));
        assertShown(row(list, 2), R.id.btn_receive);
    }

    /** A read notice ignores taps; an empty notice list says so. */
    @Test
    public void readNoticesIgnoreTapsAndNoNoticesIsToasted() {
        login();
        // Opens the notices page directly with extra id "1", skipping the message list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SysMsgActivity.class).putExtra("id", "1");
        RecyclerView list = start(SysMsgActivity.class, intent).findViewById(R.id.rv_msg);
        waitUntil("notices", () -> list.getChildCount() == 2);
        // Tapping row 1, a read notice, opens no dialog and sends no domsg: the only domsg is the
        // one sent on entry.
        click(row(list, 1));
        assertNull(dialog());
        assertEquals(1, requests("domsg").size());

        // An empty list inside info produces the no-notices toast.
        server.answer("domsg", "{\"code\":0,\"msg\":\"\",\"info\":[{\"list\":[]}]}");
        start(SysMsgActivity.class, intent);
        waitUntil("no notices", () -> "暂无系统消息".equals(toast()));

        // A code 700 reply toasts the server's msg.
        server.answer("domsg", "{\"code\":700,\"msg\":\"登录已过期\",\"info\":[]}");
        start(SysMsgActivity.class, intent);
        waitUntil("refused", () -> "登录已过期".equals(toast()));
    }

    /** Blank search: hint, no request. No result: toast and the list stays. Cleared field: all. */
    @Test
    public void friendSearchRules() {
        RecyclerView list = friends();
        int before = requests("friendlist").size();
        // A blank search stops on the client: it shows a hint toast and the friendlist count stays
        // the same.
        search("  ");
        assertEquals("请输入内容", toast());
        assertEquals(before, requests("friendlist").size());

        // An empty info list means no match; the toast shows and the two earlier rows stay.
        server.answer("friendlist", "{\"code\":0,\"msg\":\"\",\"info\":[[]]}");
        search("无此人");
        assertEquals("无此人", request("friendlist").params.get("keyword"));
        waitUntil("no friend", () -> "没有找到该好友".equals(toast()));
        assertEquals(2, list.getAdapter().getItemCount());

        // Clearing the field, without pressing the search key, sends friendlist with an empty
        // keyword.
        server.reset();
        ((EditText) page(msgFragment(), ItemMyFriendFragment.class).findViewById(R.id.et_text)).setText("");
        assertEquals("", request("friendlist").params.get("keyword"));
    }

    /** An unknown id keeps the search open with the server's message. */
    @Test
    public void unknownIdShowsTheServersMessage() {
        // finduser is refused with code 1.
        server.answer("finduser", "{\"code\":1,\"msg\":\"用户不存在\",\"info\":[{}]}");
        friends();
        click(main.findViewById(R.id.btn_click));
        Dialog search = dialog();
        ((EditText) search.findViewById(R.id.et_id)).setText("9999");
        click(search.findViewById(R.id.tv_confirm));
        assertEquals("9999", request("finduser").params.get("touid"));
        waitUntil("refused", () -> "用户不存在".equals(toast()));
        // On refusal the search dialog stays open and no card fragment is added.
        assertTrue(search.isShowing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UserInfoFragment"));
    }

    /** The add button is hidden on a friend's card and on my own. */
    @Test
    public void addFriendIsHiddenForAFriendAndForMyself() {
        // isfriend 1 hides the add button.
        server.answer("finduser", "{\"code\":0,\"msg\":\"\",\"info\":[[{\"id\":\"2001\",\"user_nicename\":\"阿明\","
                + "\"mvp\":\"1\",\"level\":2,\"isfriend\":1}]]}");
        assertGone(findCard("2001"), R.id.tv_addf);
        // Id "1001" is the signed-in user's own id, saved by contact(), so the button is hidden
        // although isfriend is 0.
        server.answer("finduser", "{\"code\":0,\"msg\":\"\",\"info\":[[{\"id\":\"1001\",\"user_nicename\":\"小安\","
                + "\"mvp\":\"3\",\"level\":3,\"isfriend\":0}]]}");
        // The first card is cancelled and its removal awaited, so userInfo() in findCard finds the
        // new card, not the old one.
        userInfo().getDialog().cancel();
        waitUntil("card closed", () -> main.getSupportFragmentManager().findFragmentByTag("UserInfoFragment") == null);
        assertGone(findCard("1001"), R.id.tv_addf);
    }

    /** Chat: blank text is not sent; a second send in flight waits; refusals keep text and page. */
    @Test
    public void chatRules() {
        // ChatActivity takes the friend as a UserBean extra named user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("user", JSON.parseObject("{\"id\":\"2001\",\"user_nicename\":\"阿明\"}", UserBean.class));
        login();
        // contact() is not used here, so a minimal own profile with id "1001" is saved directly.
        AppConfig.getInstance().saveUserInfo("{\"id\":\"1001\",\"avatar\":\"\"}");
        ChatActivity chat = start(ChatActivity.class, intent);
        RecyclerView list = chat.findViewById(R.id.rv_chat);
        waitUntil("history", () -> list.getChildCount() == 2);
        EditText field = chat.findViewById(R.id.et_content);
        View send = chat.findViewById(R.id.btn_send);

        // Whitespace-only text is refused before any say request is made.
        field.setText("   ");
        click(send);
        assertEquals("请输入内容", toast());
        assertTrue(requests("say").isEmpty());

        server.answer("say", "{\"code\":1,\"msg\":\"对方不是你的好友\",\"info\":[{}]}");
        field.setText("hi");
        // Two clicks without waiting: the second comes while the first say is still out, so it
        // gets the sending toast and no request, leaving the count below at 1.
        send.performClick();
        send.performClick();
        assertEquals("消息发送中，请稍候", toast());
        request("say");
        waitUntil("say refused", () -> "对方不是你的好友".equals(toast()));
        assertEquals(1, requests("say").size());
        // A refused say keeps the typed text and adds no row, so the list stays at its 2 history
        // rows.
        assertEquals("hi", field.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // A refused page 2 does not advance the page: the next pull asks for p=2 again, making
        // three saylist requests (first load, refused, retry).
        server.answer("saylist", "{\"code\":1,\"msg\":\"没有更多了\",\"info\":[{}]}");
        SmartRefreshLayout refresh = chat.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        waitUntil("page 2 refused", () -> "没有更多了".equals(toast()));
        refresh.autoRefresh();
        waitUntil("page 2 again", () -> requests("saylist").size() == 3);
        assertEquals("2", request("saylist").params.get("p"));

        // a failed request ends the refresh and keeps the page, on a pull and on the first load
        server.answer("saylist", "not json");
        // An unparseable reply makes request 4 fail with the network error toast.
        refresh.autoRefresh();
        waitUntil("failed", () -> requests("saylist").size() == 4 && "网络请求失败".equals(toast()));
        // autoRefresh returning true shows the failed refresh has ended; this pull is request 5
        // and still asks for p=2.
        assertTrue("refresh ended", refresh.autoRefresh());
        waitUntil("page 2 once more", () -> requests("saylist").size() == 5);
        assertEquals("2", request("saylist").params.get("p"));
        // A new ChatActivity whose first load, request 6, also fails must still close its loading
        // dialog.
        start(ChatActivity.class, intent);
        waitUntil("first load failed", () -> requests("saylist").size() == 6);
        step();
        assertFalse("loading closed", dialog().isShowing());
    }

    // ---- helpers ----

    /** Opens the friends page's search by id, looks up the id, and returns the card shown. */
    private View findCard(String id) {
        // Reuses the open main screen on later calls, so one test can search twice on the same
        // screen.
        if (main == null) friends();
        click(main.findViewById(R.id.btn_click));
        Dialog search = dialog();
        ((EditText) search.findViewById(R.id.et_id)).setText(id);
        click(search.findViewById(R.id.tv_confirm));
        // Returns the card dialog's decor view, where the card's own views are found.
        return userInfo().getDialog().getWindow().getDecorView();
    }

    /** Signs in as AppStart leaves it, opens the main screen and its CONTACT tab. */
    private MsgFragment contact() {
        login();
        // Saves own id "1001", which later tests use to recognise the user's own card.
        AppConfig.getInstance().saveUserInfo("{\"id\":\"1001\",\"user_nicename\":\"小安\","
                + "\"avatar\":\"\",\"coin\":\"20\",\"gold\":\"500\",\"exp\":30}");
        main = start(MainActivity.class);
        // iv_icon4 is the main screen's CONTACT tab button.
        click(main.findViewById(R.id.iv_icon4));
        return msgFragment();
    }

    /**
     * Finds a MsgFragment child page by class and returns its view; fails the test if no such page
     * is attached.
     */
    private static View page(MsgFragment msg, Class<?> type) {
        for (Fragment f : msg.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The messages page's list, once msglist has been drawn. */
    private RecyclerView messages() {
        // No tab is clicked here, because the messages page is the one the CONTACT tab opens on.
        RecyclerView list = page(contact(), ItemMyMsgFragment.class).findViewById(R.id.rv_mysee);
        request("msglist");
        // Waits until every adapter item has a laid-out child, so row() can find each position.
        waitUntil("message rows", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /** The friends page (second tab), once friendlist has been drawn. */
    private RecyclerView friends() {
        MsgFragment msg = contact();
        RecyclerView tabs = msg.getView().findViewById(R.id.rv_tit);
        // Position 1 in the rv_tit tab list selects the friends page.
        click(tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_tit));
        RecyclerView list = page(msg, ItemMyFriendFragment.class).findViewById(R.id.rv_mysee);
        waitUntil("friend rows", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /** Types into the friends search field and presses the keyboard's search key. */
    private void search(String text) {
        EditText field = page(msgFragment(), ItemMyFriendFragment.class).findViewById(R.id.et_text);
        field.setText(text);
        // Calls the field's editor action with IME_ACTION_SEARCH, the action the keyboard's search
        // key sends.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        step();
    }

    /**
     * Finds MsgFragment among the main screen's fragments; fails if the tab was never opened.
     */
    private MsgFragment msgFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) return (MsgFragment) f;
        }
        throw new AssertionError("no MsgFragment");
    }

    private UserInfoFragment userInfo() {
        // The card is a fragment added under the tag UserInfoFragment; step lets its dialog show
        // before callers read it.
        waitUntil("user card", () -> main.getSupportFragmentManager().findFragmentByTag("UserInfoFragment") != null);
        step();
        return (UserInfoFragment) main.getSupportFragmentManager().findFragmentByTag("UserInfoFragment");
    }

    private static void assertDomsg(String type, String id) {
        // Passes once any domsg so far has both the type and the id, so a matching earlier request
        // also counts.
        waitUntil("domsg " + type + "," + id, () -> requests("domsg").stream()
                .anyMatch(r -> type.equals(r.params.get("type")) && id.equals(r.params.get("id"))));
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the position is not laid out; the failure message names the
        // position.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void assertShown(View parent, int id) {
        assertEquals("shown", View.VISIBLE, parent.findViewById(id).getVisibility());
    }

    private static void assertGone(View parent, int id) {
        assertEquals("gone", View.GONE, parent.findViewById(id).getVisibility());
    }
}
