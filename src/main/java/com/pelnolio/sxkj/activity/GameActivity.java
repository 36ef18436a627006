/*
 * Runs one room of a night-and-day role game. It joins the room socket, takes every game event
 * through the SocketMsgListener callbacks, and turns each event into seat updates through
 * GameController, judge lines in the chat list, countdowns, music and the per-role skill panels
 * shown inside rl_jn. Shared fields such as mRole, mTimeState, mEnterroomBean, mNextReady and the
 * talk-time counters carry state from one callback to the next, so order matters: onEnterRoom or
 * onMineBack must set mEnterroomBean before setBottomView, speak or bgmNight run. Taps go back out
 * through SocketUtil and GameController. Push-to-talk unmutes the voice api microphone and adds up
 * speaking time. EventBus subscribers handle seat taps, connection changes and countdown ends, and
 * onDestroy unregisters, closes the socket, leaves voice channels and stops timers and music.
 */
package com.pelnolio.sxkj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.youme.voiceengine.NetUtil;
import com.youme.voiceengine.api;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.GameChatAdapter;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.custom.TimeTextView;
import com.pelnolio.sxkj.event.ConnEvent;
import com.pelnolio.sxkj.event.OpenView;
import com.pelnolio.sxkj.event.ViewEvent;
import com.pelnolio.sxkj.fragment.FpFragment;
import com.pelnolio.sxkj.fragment.InputFragment;
import com.pelnolio.sxkj.fragment.UserInfoFragment;
import com.pelnolio.sxkj.fragment.VoteRecordFragment;
import com.pelnolio.sxkj.game.bean.DeathBean;
import com.pelnolio.sxkj.game.bean.EnterroomBean;
import com.pelnolio.sxkj.game.bean.OverBean;
import com.pelnolio.sxkj.game.bean.PlayerBean;
import com.pelnolio.sxkj.game.bean.WolfBean;
import com.pelnolio.sxkj.game.bean.WolfVoteBean;
import com.pelnolio.sxkj.game.controller.GameController;
import com.pelnolio.sxkj.game.data.GameChatData;
import com.pelnolio.sxkj.game.event.TimeEvent;
import com.pelnolio.sxkj.game.socket.SocketMsgListener;
import com.pelnolio.sxkj.game.socket.SocketUtil;
import com.pelnolio.sxkj.game.view.GameDialog;
import com.pelnolio.sxkj.game.view.GamePopWindow;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.thread.TimeThread;
import com.pelnolio.sxkj.utils.DisplayUtils;
import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.DrawableUtils;
import com.pelnolio.sxkj.utils.GlideUtil;
import com.pelnolio.sxkj.utils.IconUitl;
import com.pelnolio.sxkj.utils.L;
import com.pelnolio.sxkj.utils.LoginUtil;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;
import com.pelnolio.sxkj.utils.StringUtils;
import com.pelnolio.sxkj.utils.TextUtil;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 游戏主activity界面*/
public class GameActivity extends AbsActivity implements View.OnClickListener, SocketMsgListener {

    private final String TAG = "GameActivity";
    /*活动信息变量*/
    public String mRoomId;
    /**
     * Read once in main from AppConfig. Its avatar fills the header and its nickname goes into the
     * entry chat line.
     */
    private UserBean mUserBean;
    /**
     * True only between a press of the voice button and its release, or until setBottomView(false)
     * clears it. Guards speak and stopSpeak so a repeated down or up event does not unmute the
     * microphone twice or reset the press time.
     */
    private boolean isSpeaking;
    /**
     * Null until the first onEnterRoom. onMineBack replaces it on reconnect. Its start_type is 0
     * before a game and 1 during one, and speak, stopSpeak, setBottomView, gameEnd, bgmNight and
     * the identity click all read it, so it must be set before any of them runs.
     */
    private EnterroomBean mEnterroomBean;
    /*对应的role角色*/
    public static final int ROLE_ZZWJ = -1;//玩家
    public static final int ROLE_GZ = -2;//观众
    public static final int ROLE_PM = 0;//平民
    public static final int ROLE_WOLF = 1;//狼人or白狼
    public static final int ROLE_YY = 2;//预言家
    public static final int ROLE_NV = 3;//女巫
    public static final int ROLE_LR = 4;//猎人or黑猎人
    public static final int ROLE_SW = 5;//守卫
    public static final int ROLE_BC = 6;//白痴
    private int mType;
    /**
     * -2 outside a game (initial value and gameEnd), -1 when no action window is open, 0 for the
     * night action window set in onNight, 1 once the wolf seconds have passed or the witch may
     * poison, 2 and 3 for sheriff votes, 4 and 5 for day votes, 6 for badge transfer and 7 for the
     * hunter shot. onGameDownTimeEnd closes the vote panel only for 2 to 5.
     */
    public int mTimeState = -2;
    /**
     * Starts as audience. Becomes ROLE_ZZWJ on taking a seat, the server's post value once roles
     * are dealt, and goes back to ROLE_ZZWJ or ROLE_GZ in gameEnd.
     */
    public int mRole = ROLE_GZ;
    /**
     * Parsed from the wolfarr JSON in onIdSure and onMineBack. showDRolesView and onMineBack pass
     * it to GameController.showWolfTeam.
     */
    private List<WolfBean> mWolfBeenList;
    /**
     * Comma-separated wolf ids from the wolftemer field. onNight hands it to the voice api white
     * list when this client is a wolf, so voice reaches only that group during the wolf phase.
     */
    private String wolfteam;
    /**
     * Starts from the isMs intent extra. onEnterRoom and onMineBack then overwrite it with
     * facetype == 1. While true the voice button stays hidden, speak only shows a toast, and
     * several skill sounds are skipped.
     */
    public boolean isMs;
    /**
     * isTouchStart and isTouchStop record whether an in-game press and release happened in the
     * current own turn. setBottomView uses them to add the held time when the button is hidden
     * while still pressed.
     */
    private boolean isTouchStart;
    private boolean isTouchStop;
    private long pressTime;
    private long releaseTime;
    private AudioManager mAudioManager;
    /*界面view变量*/
    private Rect mRect = new Rect();
    /**
     * The ready value the next tap on iv_ready sends: 1 means ready, 0 means cancel. onReady flips
     * it when the server echoes this seat, and gameEnd resets it to 1.
     */
    private int mNextReady = 1;
    /**
     * Skill panels. Each is inflated on first use, added once to rl_jn and afterwards only shown
     * or hidden, so later calls reuse the same view and its listeners.
     */
    private View mDecorView, mWTView, mYYJView, mSWView, mNVHelp, mNVPosion, mVoteView, mJhView, mLrView;
    private ImageView iv_back;
    private TextView tv_seenum;
    private TextView tv_jztuishui;
    private TextView tv_roomnum;
    private LinearLayout room_bar_left;
    private LinearLayout room_bar_right;
    private TextView tv_room_chat;
    private ImageView tv_room_key_switch;
    private TextView tv_num;
    private TextView tv_name;
    private TextView tv_role;
    private ImageButton ib_vote;
    private TextView iv_ready;
    private ImageButton tv_startgame;
    protected FragmentManager mFragmentManager;
    private RelativeLayout rl_myinfo, rl_chat;
    private RelativeLayout mRlSwJN, mRlYyjJN;
    private Dialog mGameOverDialog;
    public GameController mGameController;
    public GamePopWindow mGamePopWindow;
    /**
     * Audience count shown in tv_seenum. Events for seat index 12 raise or lower it, and onLeave
     * stops it at 0.
     */
    private int mMonkeyNum;
    /**
     * Milliseconds this client has held the voice button during its own day speech.
     * setBottomView(false) sends it as whole seconds and then clears it.
     */
    private long mTalkTime;
    private RelativeLayout mRoot;
    private ImageButton iv_voice;
    private TextView tv_tips, tv_top_status, tv_time, tv_pass, tv_wifi;
    /**
     * Night length in seconds from onNight. onNightNifeover starts a countdown for the rest of the
     * night as mNTime minus mWolfTime; for example 40 and 25 give 15.
     */
    private int mNTime;
    private int mWolfTime;
    private RelativeLayout rl_jn;
    /**
     * Height in pixels of one row of wolf-vote markers, computed in initView and multiplied by the
     * row index in setWolfVoteView.
     */
    private int mWolfVoteRowHeight;
    private Button btn_jsk;
    private TextView tv_timetips;
    private TimeTextView tv_downtime;
    private GameChatAdapter mGameChatAdapter;
    private ImageView iv_head;
    private ListView room_chat_lv;
    /**
     * mScreenHeight is the root view height, measured after the first layout. mSoftInputHeight is
     * that height minus the visible window height, so it is positive only while the keyboard
     * covers part of the screen.
     */
    private int mScreenHeight, mSoftInputHeight;
    /**
     * Public flag, set true when a speaking turn starts in onJingXuan and onDayFaYan and false
     * when voting or a result begins. onBoomQ can also set it.
     */
    public boolean canSelfBoom;
    private InputFragment mInputFragment;
    private boolean mSoftInputShowed;
    private FpFragment mFpFragment;
    private RelativeLayout rl_title, rl_head, rl_content;
    /**
     * Wi-Fi label handler. It is non-null only while polling is active, so onWifi tests it to
     * avoid starting a second poller, and the TimerTask exits when it is null.
     */
    private Handler handler;
    /**
     * Fires the RSSI poll every 30 seconds. onWifi on disconnect and onDestroy cancel it and clear
     * it.
     */
    private Timer mTimer;
    private TimeThread mTimeThread;
    private boolean gameSwitch;
    private MediaPlayer mp;
    /**
     * Set at the start of this client's own day speech. The next setBottomView(false) during a
     * game then reports the talk time once and clears it.
     */
    private boolean isSendMvp;
    /**
     * Set when this client's speaking turn enables the time card, so the next setBottomView(false)
     * disables the card only once.
     */
    private boolean canHuiJsk;

    /*绘制属性动画使用*/
    private int mVisibleHeight;
    /**
     * Total upward shift in pixels currently applied to room_chat_lv while the keyboard is open.
     * onChat adds to it and setChatListViewKeepSee resets it.
     */
    private int dvalue;
    /**
     * Whether the player's own role text is hidden behind a tap-to-see label. It is loaded from
     * preferences in main and changed from the settings dialog.
     */
    private boolean isIdHide;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game;
    }

    /**
     * Reads the intent extras and the user before initView and initData, because both use mRoomId
     * and mUserBean. The socket connects only after the views exist, since its callbacks write to
     * them, and EventBus registration comes last.
     */
    @Override
    protected void main() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mRoomId = getIntent().getStringExtra("roomid");
        isMs = getIntent().getBooleanExtra("isMs", false);
        mUserBean = AppConfig.getInstance().getUserBean();
        mType = getIntent().getIntExtra("type", 0);
        initView();
        initData();
        // Connects to this room and sets this activity as the listener for every game callback
        // below.
        SocketUtil.getInstance().connect(mRoomId).setMessageListener(this);
        //背景音乐开关
        gameSwitch = SharedPreferencesUtil.getInstance().readGameBgmSwitch();
        // Preference read at start; hideId and the rl_myinfo click check it.
        isIdHide = SharedPreferencesUtil.getInstance().readGameBIdSwitch();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds every view, sets click routing, sizes the chat and skill areas from the screen height,
     * creates the popup, chat adapter and GameController, then starts push-to-talk, voice settings
     * and the clock and Wi-Fi label.
     */
    private void initView() {
        Log.d(TAG, "initView: ");
        mDecorView = getWindow().getDecorView();
        mRoot =  findViewById(R.id.root);
        rl_title =  findViewById(R.id.rl_title);
        rl_head =  findViewById(R.id.rl_head);
        rl_content =  findViewById(R.id.rl_content);
        // The root height is known only after layout, so it is read in a posted runnable. Until
        // then mScreenHeight stays 0 and the keyboard math sees no keyboard.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                mScreenHeight = mRoot.getHeight();
            }
        });
        /*视图*/
        iv_back = findViewById(R.id.iv_back);
        tv_seenum =  findViewById(R.id.tv_seenum);
        tv_roomnum =  findViewById(R.id.tv_roomnum);
        room_bar_left =  findViewById(R.id.room_bar_left);
        room_bar_right =  findViewById(R.id.room_bar_right);
        tv_room_chat =  findViewById(R.id.tv_room_chat);
        tv_room_key_switch = findViewById(R.id.tv_room_key_switch);
        iv_voice =  findViewById(R.id.iv_voice);
        tv_pass =  findViewById(R.id.tv_pass);
        tv_jztuishui = findViewById(R.id.tv_jztuishui);
        tv_tips =  findViewById(R.id.tv_tips);
        iv_ready =  findViewById(R.id.iv_ready);
        tv_startgame =  findViewById(R.id.tv_startgame);
        room_chat_lv =  findViewById(R.id.room_chat_lv);
        rl_chat =  findViewById(R.id.rl_chat);
        iv_head =  findViewById(R.id.iv_head);
        tv_num =  findViewById(R.id.tv_num);
        tv_timetips =  findViewById(R.id.tv_timetips);
        tv_name =  findViewById(R.id.tv_name);
        tv_role =  findViewById(R.id.tv_role);
        rl_myinfo =  findViewById(R.id.rl_myinfo);
        ib_vote = findViewById(R.id.ib_vote);
        tv_downtime =  findViewById(R.id.tv_downtime);
        tv_top_status =  findViewById(R.id.tv_top_status);
        tv_time =  findViewById(R.id.tv_time);
        tv_wifi =  findViewById(R.id.tv_wifi);
        rl_jn =  findViewById(R.id.rl_jn);
        btn_jsk =  findViewById(R.id.btn_jsk);
        /*点击事件*/
        iv_back.setOnClickListener(this);
        tv_seenum.setOnClickListener(this);
        tv_room_chat.setOnClickListener(this);
        tv_room_key_switch.setOnClickListener(this);
        iv_ready.setOnClickListener(this);
        ib_vote.setOnClickListener(this);
        tv_startgame.setOnClickListener(this);
        tv_pass.setOnClickListener(this);
        tv_jztuishui.setOnClickListener(this);
        rl_myinfo.setOnClickListener(this);
        findViewById(R.id.tv_leave).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        btn_jsk.setOnClickListener(this);

        // The time card stays disabled until this client's own speaking turn calls setJsk(true).
        btn_jsk.setEnabled(false);
        mFragmentManager = getSupportFragmentManager();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_chat.getLayoutParams();
        // Side margin equals the screen height from DisplayUtils minus 210dp, divided by 7, plus
        // 10dp. If that height is 1920 at density 3: (1920 - 630) / 7 = 184, plus 30, gives 214 px
        // on each side, with a 55dp top margin for the chat area.
        int margin = (DisplayUtils.getHeight(this) - DpUtil.dp2px(210)) / 7 + DpUtil.dp2px(10);
        layoutParams.setMargins(margin, DpUtil.dp2px(55), margin, 0);
        rl_chat.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_jn.getLayoutParams();
        // The skill area rl_jn uses the same side margin as the chat area but a 45dp top margin,
        // so the panels line up with the chat box.
        margin = (DisplayUtils.getHeight(this) - DpUtil.dp2px(210)) / 7 + DpUtil.dp2px(10);
        layoutParams1.setMargins(margin, DpUtil.dp2px(45), margin, 0);
        rl_jn.setLayoutParams(layoutParams1);

        TextUtil.setBold(tv_num);
        TextUtil.setBold(tv_name);
        mGamePopWindow = new GamePopWindow(mContext);
        mGameChatAdapter = new GameChatAdapter(mContext);
        room_chat_lv.setAdapter(mGameChatAdapter);
        // The controller must exist before initRoleView binds the left and right seat columns,
        // because every later seat update goes through it.
        mGameController = new GameController();
        mGameController.initRoleView(room_bar_left, room_bar_right, mContext);
        onTouch2Speak();
        setVoiceSdk();
        initTimeAndWifi();
        //狼刀投票图标的行高
        mWolfVoteRowHeight = (DisplayUtils.getHeight(this) - DpUtil.dp2px(245)) / 6;
    }

    /**
     * Speaker on and microphone muted, so this client hears the room but sends no voice until the
     * voice button is pressed.
     */
    private void setVoiceSdk() {
        api.setSpeakerMute(false);
        api.setMicrophoneMute(true);
        api.setVolume(100);
    }

    /**
     * Shows the room number and the current user's avatar in the header.
     */
    private void initData() {
        tv_roomnum.setText(mRoomId);
        GlideUtil.into((Activity) mContext, mUserBean.getAvatar(), iv_head);
    }

    /**
     * Builds a chat row and either replaces the vote table (type 195, which uses voteBeanList) or
     * appends the row, then scrolls to the end. While the keyboard is open, it measures in a post,
     * after the new row is laid out, how far the list bottom reaches below the area above the
     * keyboard and the 50dp input bar, and raises the list by that much more.
     */
    public void onChat(int type, String name, String content, List<WolfVoteBean> voteBeanList, String head, String id) {
        GameChatData text = new GameChatData(type, "", name, "", content);
        text.setHead(head);
        text.setId(id);
        if (type == 195) {
            mGameChatAdapter.updateVoteData(voteBeanList);
        } else {
            mGameChatAdapter.update(text);
        }
        room_chat_lv.smoothScrollToPosition(mGameChatAdapter.getCount() - 1);
        if (mSoftInputHeight > 0) {
            room_chat_lv.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    room_chat_lv.getLocationOnScreen(location);
                    // Screen position already includes the current translation, so y is only the
                    // new overflow. With screen 1900, keyboard 700 and a 150 px bar the limit is
                    // 1050; a list bottom at 1130 gives y = 80, and the shift grows by 80.
                    int y = location[1] + room_chat_lv.getHeight() - (mScreenHeight - (mSoftInputHeight + DpUtil.dp2px(50)));
                    if (y > 0 && mSoftInputHeight > 0) {
                        room_chat_lv.setTranslationY(-(dvalue + y));
                        dvalue = dvalue + y;
                    }
                }
            });
        }
    }

    /**
     * Routes every tap. The skill-panel pass buttons only hide rl_jn and their own panel and set
     * mTimeState to -1 without sending anything; only the witch rescue confirm and cancel report a
     * choice, through sendMedical.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_seenum:
                mGamePopWindow.viewersPop(view, mContext, mRoomId);
                break;
            case R.id.iv_setting:
                // Settings dialog callbacks: leaving the game goes through onBackPressed, the ID
                // switch updates isIdHide and relabels through hideId, and the sound switch
                // releases the playing player. playBgm re-reads the stored switch before each
                // later track.
                GameDialog.settingDialog(mContext, new GameDialog.SetCallBack() {
                    @Override
                    public void back() {
                        //退出游戏
                        onBackPressed();
                    }

                    @Override
                    public void isHide(boolean hide) {
                        //ID可见性
                        isIdHide = hide;
                        hideId();
                    }

                    @Override
                    public void isOpen(boolean open) {
                        //关闭背景声音
                        stopBgm();
                    }
                }, isIdHide).show();
                break;
            case R.id.rl_myinfo:
                //玩家或观众看自已身份
                if (mRole != ROLE_GZ && mEnterroomBean != null && (isIdHide || isMs)) {
                    if (mEnterroomBean.getStart_type() == 1) {
                        GameDialog.identityDialog(mContext, mRole).show();
                    } else {
                        ToastUtil.show(WordUtil.getString(R.string.idclick_hint));
                    }
                }
                break;
            case R.id.btn_jsk:
                //时间卡
                SocketUtil.getInstance().sendTimeCard();
                break;
            case R.id.tv_startgame:
                //发送游戏开始
                mGameController.sendStart(1);
                break;
            case R.id.iv_ready:
                //发送准备状态
                mGameController.sendReadyMsg(mNextReady);
                break;
            case R.id.tv_leave:
                //离开位置
                mGameController.leaveSeat(-1);
                mGameController.sendOnTreeMsg();
                break;
            case R.id.tv_pass:
                //过
                SocketUtil.getInstance().sendCancelTalk();
                break;
            case R.id.tv_jztuishui:
                //警长退水
                SocketUtil.getInstance().sendTuiPolice();
                break;
            //文字拦关闭
            case R.id.tv_room_key_switch:
                // Hides or shows the chat entry button. The same flag makes onMsg drop incoming
                // room messages while the chat is switched off.
                if (isChatSwitch) {
                    isChatSwitch = false;
                    tv_room_key_switch.setImageResource(R.mipmap.chat_close);
                    tv_room_chat.setVisibility(View.GONE);
                } else {
                    isChatSwitch = true;
                    tv_room_key_switch.setImageResource(R.mipmap.chat_open);
                    tv_room_chat.setVisibility(View.VISIBLE);
                }
                break;
            //文字拦打开
            case R.id.tv_room_chat:
                openChatWindow();
                break;
            //投票记录
            case R.id.ib_vote:
                openVoteRecordDialog();
                break;
            // Hunter gives up the shot: the panel closes locally and nothing is sent.
            case R.id.lr_gv:
                //猎人取消开枪
                if (rl_jn != null) {
                    rl_jn.setVisibility(View.GONE);
                }
                if (mLrView != null) {
                    mLrView.setVisibility(View.GONE);
                }
                mTimeState = -1;
                break;
            case R.id.nv_iv_pass:
                //女巫不使用药剂
                if (rl_jn != null) {
                    rl_jn.setVisibility(View.GONE);
                }
                if (mNVHelp != null) {
                    mNVHelp.setVisibility(View.GONE);

                }
                mTimeState = -1;
                break;
            case R.id.nv_iv_cancel:
                //女巫取消使用解药
                SocketUtil.getInstance().sendMedical(0);
                if (rl_jn != null) {
                    rl_jn.setVisibility(View.GONE);
                }
                if (mNVHelp != null) {
                    mNVHelp.setVisibility(View.GONE);

                }
                mTimeState = -1;
                break;
            case R.id.nv_iv_confirm:
                //女巫使用解药
                playBgm(R.raw.skill_witch_rescue);
                SocketUtil.getInstance().sendMedical(1);
                if (rl_jn != null) {
                    rl_jn.setVisibility(View.GONE);
                }
                if (mNVHelp != null) {
                    mNVHelp.setVisibility(View.GONE);

                }
                mTimeState = -1;
                break;
            case R.id.nv_p_gv:
                //女巫跳过毒药过
                if (rl_jn != null) {
                    rl_jn.setVisibility(View.GONE);
                }
                if (mNVPosion != null) {
                    mNVPosion.setVisibility(View.GONE);

                }
                mTimeState = -1;
                break;
            case R.id.sw_gv:
                //守卫技能过过
                if (rl_jn != null) {
                    rl_jn.setVisibility(View.GONE);
                }
                if (mRlSwJN != null) {
                    mRlSwJN.setVisibility(View.GONE);

                }
                mTimeState = -1;
                break;
            case R.id.iv_vote_gv:
                //警长投票过
                if (rl_jn != null) {
                    rl_jn.setVisibility(View.GONE);
                }
                if (mJhView != null) {
                    mJhView.setVisibility(View.GONE);

                }
                mTimeState = -1;
                break;
            case R.id.l_tv_giveup:
                //狼刀放弃
                if (rl_jn != null) {
                    rl_jn.setVisibility(View.GONE);
                }
                if (mWTView != null) {
                    mWTView.setVisibility(View.GONE);

                }
                mTimeState = -1;
                break;
            case R.id.iv_yyjh_gv:
                //预言家跳过技能
                if (rl_jn != null) {
                    rl_jn.setVisibility(View.GONE);
                }
                if (mJhView != null) {
                    mJhView.setVisibility(View.GONE);

                }
                mTimeState = -1;
                break;
        }
    }

    /*
     * 录音输出
     * */
    private void onTouch2Speak() {
        // Returns false so the view still gets its normal touch handling. UP and CANCEL both stop,
        // so a gesture taken over by a parent still mutes the microphone.
        iv_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (tv_tips.getVisibility() == View.VISIBLE) {
                            tv_tips.setVisibility(View.GONE);
                        }
                        speak();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopSpeak();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Unmutes the microphone on press. Outside a game it only shows the speaking mark through the
     * controller. During a game it records pressTime for the talk-time total and clears the
     * countdown's no-speak state. The isSpeaking guard stops a second press from moving pressTime.
     */
    private void speak() {
        Log.d(TAG, "speak: 11");
        if (isMs) {
            ToastUtil.show(WordUtil.getString(R.string.ms_set_caption2));
            return;
        }
        if (!isSpeaking) {
            Log.e(TAG, "speak: 22");
            isSpeaking = true;
            // isSpeaking was just set to true, so this unmutes the microphone.
            api.setMicrophoneMute(!isSpeaking);
            if (mEnterroomBean.getStart_type() == 0) {
                Log.e(TAG, "speak: 33");
                //打开说话图片
                mGameController.showMySpeak();
            } else {
                Log.e(TAG, "speak: 44");
                isTouchStart = true;
                tv_downtime.setNoSpeak(false);
                pressTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Mutes the microphone on release. Outside a game it removes the speaking mark. During a game
     * it records the release so setBottomView knows this press was already counted.
     */
    private void stopSpeak() {
        Log.e(TAG, "stopSpeak 11");
        if (isSpeaking) {
            Log.e(TAG, "stopSpeak 22");
            isSpeaking = false;
            api.setMicrophoneMute(!isSpeaking);
            if (mEnterroomBean.getStart_type() == 0) {
                Log.e(TAG, "stopSpeak 33");
                //关闭说话图片
                mGameController.unShowMySpeak();
            } else {
                Log.e(TAG, "stopSpeak 44");
                isTouchStop = true;
                releaseTime = System.currentTimeMillis();
                // Only in-game presses are summed. pressTime is set on press in speak(), and each
                // release adds the held duration. mTalkTime is cleared at the start of the
                // player's own day turn.
                mTalkTime = mTalkTime + (releaseTime - pressTime);
                L.e("-----发言时间松手---->" + (mTalkTime / 1000) + "s");
            }
        }
    }

    /**
     * Limits who hears voice in this room to the given list. onNight passes the wolf ids, and each
     * speaking turn passes "all".
     */
    private void setWolfWhiteUserList(String wolfteam) {
        api.setWhiteUserList(mRoomId, wolfteam);
    }

    /**
     * Starts true, so room messages show and audience members see the chat entry until they switch
     * it off.
     */
    private boolean isChatSwitch = true;

    /**
     * Runs on every layout pass but acts only when the visible window height changes. A positive
     * difference from mScreenHeight means the keyboard is up: the input fragment and chat list
     * move up by it. When the difference falls to 0 after a shown keyboard, the chat list returns,
     * and the input fragment is dismissed if still shown, otherwise the listener removes itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mDecorView.getWindowVisibleDisplayFrame(mRect);
            int visibleHeight = mRect.height();
            if (mVisibleHeight != visibleHeight) {
                mVisibleHeight = visibleHeight;
                L.e("onGlobalLayout-----mVisibleHeight----->" + mVisibleHeight);
                // If mScreenHeight is 1920 and the visible frame is 1220 high, the keyboard height
                // is 700 and the input fragment moves up by 700.
                mSoftInputHeight = mScreenHeight - mVisibleHeight;
                if (mSoftInputHeight > 0) {
                    mSoftInputShowed = true;
                    if (mInputFragment != null) {
                        mInputFragment.translateY(-mSoftInputHeight);
                    }
                    setChatListViewKeepSee();
                } else if (mSoftInputShowed) {
                    room_chat_lv.setTranslationY(0);
                    mSoftInputShowed = false;
                    if (mInputFragment != null && !mInputFragment.isHided()) {
                        mInputFragment.dismiss();
                    } else {
                        removeLayoutListener();
                    }
                }
            }
        }
    };

    /**
     * Added each time the chat input opens. It is removed once the keyboard closes while the input
     * fragment is already hidden.
     */
    public void addLayoutListener() {
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        L.e("onGlobalLayout-----添加onGlobalLayout--->");
    }

    public void removeLayoutListener() {
        mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        L.e("onGlobalLayout-----移除onGlobalLayout--->");
    }

    /**
     * Starts keyboard tracking before showing the input fragment, and passes as its y the screen
     * height less the same 50dp bar used in the chat-shift math.
     */
    private void openChatWindow() {
        addLayoutListener();
        mInputFragment = new InputFragment();
        int y = mScreenHeight - DpUtil.dp2px(50);
        Bundle bundle = new Bundle();
        bundle.putInt("y", y);
        mInputFragment.setArguments(bundle);
        mInputFragment.show(mFragmentManager, "InputFragment");
    }

    /**
     * Loads the user's profile first and opens the info sheet only on code 0, passing the seat id,
     * the uid and the first info element parsed as a UserBean. Any other code shows the server
     * message.
     */
    private void openUserInfoDialog(final int siteid, final String uid) {
        HttpUtil.userInfo(uid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    final UserBean toUser = JSON.parseObject(info[0], UserBean.class);
                    UserInfoFragment fragment = new UserInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("siteid", siteid);
                    bundle.putString("uid", uid);
                    bundle.putParcelable("user", toUser);
                    fragment.setArguments(bundle);
                    fragment.show(mFragmentManager, "UserInfoFragment");
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
            }
        });


    }

    /**
     * Fetches the record only to check that it holds entries. An empty or absent list shows a
     * toast, and otherwise the fragment gets just the room id.
     */
    private void openVoteRecordDialog() {
        HttpUtil.votesRecord(mRoomId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONArray list = JSON.parseObject(info[0]).getJSONArray("list");
                    if (list == null || list.size() == 0) {
                        ToastUtil.show("暂无投票记录");
                    } else {
                        VoteRecordFragment fragment = new VoteRecordFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("roomid", mRoomId);
                        fragment.setArguments(bundle);
                        fragment.show(mFragmentManager, "VoteRecordFragment");
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    //查看玩家信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openView(OpenView e) {
        // Outside a game (mTimeState -2) the seat is sent as -1 instead of the tapped seat.
        openUserInfoDialog(mTimeState == -2 ? -1 : e.getSiteid(), e.getSiteuid() + "");
    }

    //查看玩家身份
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeatView(ViewEvent e) {
        // Marks the seat with the role guess chosen by the player, all handled by the controller.
        mGameController.signPlayerRole(e.getSite(), e.getId(), e.getState());
    }

    //后台通知socket的连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifi(ConnEvent e) {
        // Code 1 shows full strength, starts a reconnect and, for type 1, restarts Wi-Fi polling
        // unless a handler already exists. Any other code shows the disconnected label and stops
        // polling; clearing the handler also makes a TimerTask already running return early.
        if (e.getCode() == 1) {
            tv_wifi.setText(getString(R.string.wifi3));
            DrawableUtils.setTextDrawableLeft(mContext, tv_wifi, R.mipmap.x_jijia);
            ToastUtil.show("重连中");
            SocketUtil.getInstance().connect(mRoomId);
            if (e.getType() == 1) {
                if (handler == null) getWifiStrength(tv_wifi);
            }
        } else {
            tv_wifi.setText(getString(R.string.wifi0));
            DrawableUtils.setTextDrawableLeft(mContext, tv_wifi, R.mipmap.x_kong);
            ToastUtil.show("服务器已断开");
            try {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            } catch (Exception ex) {

            }
        }
    }

    //投票时间结束以后取消弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameDownTimeEnd(TimeEvent e) {
        // Runs when the countdown ends. It closes the vote panel only in the four vote states, so
        // a night or hunter panel stays open until its own event.
        if (mTimeState == 2 || mTimeState == 3 || mTimeState == 4 || mTimeState == 5) {
            if (rl_jn != null) {
                rl_jn.setVisibility(View.GONE);
                if (mVoteView != null) {
                    mVoteView.setVisibility(View.GONE);

                }
            }
            mTimeState = -1;
        }
    }

    /**
     * 以下是游戏的事件回调
     */
    @Override
    public void onConnect(boolean successConn) {
        // Only logs the result; room state arrives through onEnterRoom or onMineBack.
        Log.e(TAG, "onConnect: " + successConn);
        if (successConn) {
            L.e(TAG, "----socket连接成功");
        } else {
            L.e(TAG, "----socket连接失败");
        }
    }

    @Override
    public void onDisConnect() {

    }

    //进入房间
    @Override
    public void onEnterRoom(EnterroomBean enterroomBean) {
        // Accepted only on first entry or while the current game has not started. A rejoin during
        // a game comes through onMineBack. Seat index above 11 means audience; seats 0 to 11 make
        // this client a waiting player.
        if (mEnterroomBean == null || (mEnterroomBean != null && mEnterroomBean.getStart_type() == 0))//断开重连的时候不走
        {
            mEnterroomBean = enterroomBean;
            if (mEnterroomBean.getSiteid() > 11) {
                mRole = ROLE_GZ;
                mGameController.comeback(mEnterroomBean);
                tv_name.setText(getString(R.string.audience));
                tv_timetips.setText(mEnterroomBean.getTimestr() == null ? getString(R.string.timetips) : mEnterroomBean.getTimestr());
            } else {
                mRole = ROLE_ZZWJ;
                mGameController.roleViewData(mEnterroomBean);
                tv_name.setText(getString(R.string.player));
                // isMs here is still the intent value, because facetype overwrites it a few lines
                // below.
                if (isMs || isIdHide) {
                    tv_role.setText(WordUtil.getString(R.string.clicktosee));//点击查看身份
                }
            }
            mMonkeyNum = mEnterroomBean.getMonkeylistnum();
            // In live mode the host's bgm switch is saved as on and every other client's as off,
            // so playBgm follows that from now on.
            isMs = mEnterroomBean.getFacetype() == 1;
            if (isMs) {
                if (mEnterroomBean.getMaster() == 1) {
                    //房主开播自动打开背景音乐
                    SharedPreferencesUtil.getInstance().saveGameBgmSwitch(true);
                } else {
                    //非房主进入自动关闭背景音乐
                    SharedPreferencesUtil.getInstance().saveGameBgmSwitch(false);
                }
            } else {
                tv_tips.setVisibility(View.VISIBLE);
            }
            tv_seenum.setText(mMonkeyNum + "");
            // Seat labels are 1-based, so seat index 0 shows as 1.
            tv_num.setText((mEnterroomBean.getSiteid() + 1) + getString(R.string.num));
            // Shows the voice button for players outside live mode and sets the ready or start
            // buttons by master and role.
            setBottomView(true);
            onChat(194, "法官", buildEnterRoomChat(mEnterroomBean), null, null, "-1");
            onChat(193, mUserBean.getUser_nicename(), "", null, null, "-1");
        }
    }

    //其他玩家进入
    @Override
    public void onOtherEnterRoom(PlayerBean bean) {
        // Seat index 12 is where the audience sits, so a newcomer there only raises the audience
        // count.
        if (bean.getSiteid() == 12) {
            mMonkeyNum = mMonkeyNum + 1;
            tv_seenum.setText(mMonkeyNum + "");
        }
        mGameController.onOtherEnterRoom(bean);
        onChat(193, bean.getName(), "", null, null, "-1");
    }

    //玩家位置交换
    @Override
    public void onChangeSite(PlayerBean bean) {
        // getPos is 1-based, hence the +1 on the old seat index; only a move from this client's
        // own seat can change its seat label.
        if (mGameController.getPos() == (bean.getOldsiteid() + 1))//与自己有关的切换
        {
            L.e("---getPos" + mGameController.getPos());
            if (bean.getId() == AppConfig.getInstance().getUid()) {
                mEnterroomBean.setSiteid(bean.getNewsiteid());
                L.e("---getNewsiteid" + bean.getNewsiteid());
                tv_num.setText((mEnterroomBean.getSiteid() + 1) + getString(R.string.num));
            }
        }
        // A move from the audience seat lowers the audience count. If the mover is this client it
        // becomes a player and gets the start or ready button, the voice button outside live mode,
        // and loses the audience chat entry.
        if (bean.getOldsiteid() == 12)//切换到玩家位
        {
            mMonkeyNum = mMonkeyNum - 1;
            tv_seenum.setText(mMonkeyNum + "");
            if (bean.getId() == AppConfig.getInstance().getUid()) {
                mRole = ROLE_ZZWJ;
                tv_num.setVisibility(View.VISIBLE);
                tv_name.setText(getString(R.string.player));//玩家
                if (bean.getMaster() == 1)//是房主
                {
                    tv_startgame.setVisibility(View.VISIBLE);
                } else {
                    iv_ready.setVisibility(View.VISIBLE);
                }
                if (!isMs) {
                    iv_voice.setVisibility(View.VISIBLE);
                    tv_tips.setVisibility(View.VISIBLE);
                }
                tv_room_chat.setVisibility(View.GONE);
                tv_room_key_switch.setVisibility(View.GONE);
                if (isMs || isIdHide) {
                    tv_role.setText(WordUtil.getString(R.string.clicktosee));//点击查看身份
                }
            }
        }
        mGameController.onChangeSite(bean);
    }

    //上树下树
    @Override
    public void onTree(int siteId) {
        mGameController.leaveSeat(siteId);
    }

    //用户准备
    @Override
    public void onReady(int ready, int site) {
        // Only an event for this client's own seat flips the button. mNextReady holds the value
        // the next click sends: 1 sends ready and relabels the button as cancel, 0 sends cancel
        // and restores the ready label.
        if (site == mGameController.getPos() - 1) {
            if (mNextReady == 0) {
                mNextReady = 1;
                iv_ready.setText(getString(R.string.ready));//准备
            } else if (mNextReady == 1) {
                mNextReady = 0;
                iv_ready.setText(getString(R.string.cancel));//取消
            }
        }
        mGameController.ready(ready, site);
    }

    //开始游戏
    @Override
    public void onStart(JSONObject object) {
        // ready == 1 means the game starts; any other value means the start was refused and msg
        // gives the reason. start_type is set to 1 before gameStart so its setBottomView call
        // takes the in-game path.
        String msg = object.getString("msg");
        int ready = object.getIntValue("ready");
        if (ready == 1) {
            playBgm(R.raw.bg_ready);
            mTimeState = -1;
            mEnterroomBean.setStart_type(1);
            startDownTime(object.getIntValue("time"));
            tv_top_status.setText(msg == null ? getString(R.string.game_unstart_tips) : msg);
            ToastUtil.show(WordUtil.getString(R.string.gamestart));//游戏开始
            gameStart();
            mGameController.unSReady();
        } else {//人数不够开始游戏
            ToastUtil.show(msg);
        }
    }

    //获取角色
    @Override
    public void onIdSure(JSONObject jsonObject) {
        // post is the dealt role code and becomes mRole. The voice button is hidden, the identity
        // dialog with its sound waits 2000 ms on the time card view, and hideId then relabels the
        // header for the new role.
        int post = jsonObject.getIntValue("post");  //获取角色类型
        String wolfarr = jsonObject.getString("wolfarr");  //当狼人的时候数组里面是狼列表 平民为空 其他角色当为狼队友的时候 数组里面是狼队友列表
        wolfteam = jsonObject.getString("wolftemer"); // 所有狼的ID（逗号隔开）
        mRole = post;
        if (!"".equals(wolfarr) || !"[]".equals(wolfarr)) {
            if (wolfarr != null) {
                // Parsed only when the field is present; otherwise the earlier list is kept.
                mWolfBeenList = JSON.parseArray(wolfarr, WolfBean.class);
            }
        }
        setBottomView(false);
        btn_jsk.postDelayed(new Runnable() {
            @Override
            public void run() {
                playBgm(R.raw.bg_getcharacter);
                GameDialog.identityDialog(mContext, mRole).show();
            }
        }, 2000);
        hideId();
    }

    //开始天黑
    @Override
    public void onNight(JSONObject object) {
        // sites lists the seat indexes that may act tonight. If it holds this client's seat, a
        // wolf gets the shorter wolf countdown, the wolf-only voice list and the voice button, and
        // any other role gets the full night countdown. Either way mTimeState becomes 0 and the
        // role panel opens. Others only see the message and the night countdown.
        String msg = object.getString("msg");
        String sites = object.getString("sites");
        String timestr = object.getString("timestr");
        mNTime = object.getIntValue("time");
        mWolfTime = object.getIntValue("time_wolf");
        List<Integer> list = JSON.parseArray(sites, Integer.class);
        mGameController.unShowSpeak();
        setBottomView(false);
        tv_pass.setVisibility(View.GONE);
        tv_jztuishui.setVisibility(View.GONE);
        bgmNight();//进入夜晚背景音乐
        mGameController.roleViewClickState(list);//角色按钮点击态
        if (list.contains(mGameController.getPos() - 1)) {//点击态包含自己
            if (mRole == ROLE_WOLF) {
                startDownTime(mWolfTime);
                setWolfWhiteUserList(wolfteam);
                setBottomView(true);
            } else {
                startDownTime(mNTime);
            }
            mTimeState = 0;
            showDRolesView(msg);
        } else {
            tv_top_status.setText(msg);
            startDownTime(mNTime);
        }
        // Night backgrounds are set before the close-eyes dialog shows.
        changeNight(0);
        GameDialog.gameCloseEye(mContext).show();
        tv_timetips.setText(timestr);
        //狼人行动时间过后切换状态
        tv_timetips.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTimeState == 0) {
                    mTimeState = 1;
                }
            }
        }, mWolfTime * 1000);
    }

    //狼队讨论
    @Override
    public void onNightNifeVote(JSONObject object) {
        // A null, empty or "[]" list leaves the markers as they are; otherwise both the wolf panel
        // and the seat icons show the current knife votes.
        String sitearr = object.getString("sitearr");
        if (sitearr != null && !"".equals(sitearr) && !"[]".equals(sitearr)) {
            List<WolfVoteBean> wolfVoteBeanList = JSON.parseArray(sitearr, WolfVoteBean.class);
            setWolfVoteView(wolfVoteBeanList);
            mGameController.showWolfKillWho(wolfVoteBeanList);
        }
    }

    //狼刀结束
    @Override
    public void onNightNifeover(JSONObject object) {
        // Ends the wolf phase: seat markers and the wolf panel go away, voice is muted, and the
        // countdown restarts for the rest of the night.
        String votesarray = object.getString("votesarray");
        if ("".equals(votesarray) && !"[]".equals(votesarray)) {

        }
        mGameController.unShowWolfKillWho();
        startDownTime(mNTime - mWolfTime);
        setBottomView(false);
        tv_pass.setVisibility(View.GONE);
        tv_top_status.setText(getString(R.string.game_other_tips));
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
            if (mWTView != null) {
                mWTView.setVisibility(View.GONE);
            }
        }
        ToastUtil.show(object.getString("msg"));
    }

    //预言家验人
    @Override
    public void onNightYYJCheck(int type, String msg, int siteid) {
        // Shows the check result dialog and closes the seer panel; mTimeState -1 ends the seer's
        // action window.
        if (!isMs) {//非直播才播放预言家技能背景音乐
            playBgm(R.raw.skill_prophet);
        }
        mTimeState = -1;
        GameDialog.yyjCheckIdDialog(mContext, type, msg, siteid).show();
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
        }
        if (mYYJView != null) {
            mYYJView.setVisibility(View.GONE);

        }
    }

    //守卫守护
    @Override
    public void onNightSWKeep(String msg) {
        if (!isMs) {
            playBgm(R.raw.skill_guard);
        }
        ToastUtil.show(msg);
    }

    //女巫验药
    @Override
    public void onMagicDrug(JSONObject object) {
        // Only the witch reacts: the clickable seats come from sites and the poison panel (help 0)
        // opens, whose canuse flag decides whether poisoning is offered.
        mTimeState = -1;
        if (mRole == ROLE_NV) {
            String sites = object.getString("sites");
            List<Integer> list = JSON.parseArray(sites, Integer.class);
            mGameController.roleViewClickState(list);
            showNvView(0, object);
        }
    }

    //女巫使用毒药
    @Override
    public void onPosion(int site) {
        if (!isMs) {
            playBgm(R.raw.skill_witch_poison);
        }
        mTimeState = -1;
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
        }
        if (mNVPosion != null) {
            mNVPosion.setVisibility(View.GONE);

        }
        ToastUtil.show(getString(R.string.drug) + (site + 1) + getString(R.string.num));
    }

    //女巫使用解药
    @Override
    public void onMagicHelp(JSONObject object) {
        // Opens the rescue panel (help 1); its canuse, siteid and avatar fields decide what it
        // shows.
        mTimeState = -1;
        if (!isMs) {
            playBgm(R.raw.bgm_nv);
        }
        showNvView(1, object);
    }

    //警长竞选开始
    @Override
    public void onJZStart(int time, String timestr, String msg) {
        // Dawn look is applied (changeNight(1) swaps only the head background). Every client
        // except the audience gets the join dialog, whose confirm sends the join request. All
        // night panels close.
        mTimeState = -1;
        changeNight(1);
        startDownTime(time);
        if (mRole != ROLE_GZ) {
            GameDialog.jxjzDialog(mContext, new GameDialog.Callback() {
                @Override
                public void confirm(Dialog dialog) {
                    dialog.dismiss();
                    SocketUtil.getInstance().sendJZJoin();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
        onChat(194, "法官", msg, null, null, "-1");
        tv_top_status.setText(getString(R.string.jxjz));
        tv_timetips.setText(timestr);
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
        }
        if (mWTView != null) {
            mWTView.setVisibility(View.GONE);

        }
        if (mYYJView != null) {
            mYYJView.setVisibility(View.GONE);

        }
        if (mSWView != null) {
            mSWView.setVisibility(View.GONE);
        }
        if (mNVPosion != null) {
            mNVPosion.setVisibility(View.GONE);

        }
        if (mNVHelp != null) {
            mNVHelp.setVisibility(View.GONE);

        }
    }

    //显示竞选
    @Override
    public void onPoliceArray(JSONObject object) {
        // Marks the candidates on their seats and shows the withdraw button when this client's
        // seat is among them.
        String sites = object.getString("sites");
        List<Integer> list = JSON.parseArray(sites, Integer.class);
        mGameController.showPoliceElecter(list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == mGameController.getPos() - 1) {
                tv_jztuishui.setVisibility(View.VISIBLE);
            }
        }
    }

    //白天开始
    @Override
    public void onDay(JSONObject json) {
        // Switches to day backgrounds, plays the morning sound and closes every night panel that
        // was inflated.
        mTimeState = -1;
        String msg = json.getString("msg");
        String timestr = json.getString("timestr");
        playBgm(R.raw.bg_morning);
        mGameController.unShowSpeak();
        changeNight(2);
        onChat(194, "法官", msg, null, null, "-1");
        tv_timetips.setText(timestr);
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
        }
        if (mWTView != null) {
            mWTView.setVisibility(View.GONE);

        }
        if (mYYJView != null) {
            mYYJView.setVisibility(View.GONE);

        }
        if (mSWView != null) {
            mSWView.setVisibility(View.GONE);
        }
        if (mNVPosion != null) {
            mNVPosion.setVisibility(View.GONE);

        }
        if (mNVHelp != null) {
            mNVHelp.setVisibility(View.GONE);

        }
    }

    //警长宣布上警人数，每人发言
    @Override
    public void onJingXuan(JSONObject object) {
        // During the sheriff speeches each turn may self-destruct. On this client's own turn voice
        // is opened to all, the voice, pass and time card buttons appear, and canHuiJsk makes the
        // next setBottomView(false) disable the card again.
        canSelfBoom = true;
        int siteid = object.getIntValue("siteid");
        int time = object.getIntValue("time");
        String msg = object.getString("msg");
        startDownTime(time);
        mTimeState = -1;
        mGameController.showSpeaking(siteid);
        tv_top_status.setText(msg);
        if (siteid == mGameController.getPos() - 1) {
            canHuiJsk = true;
            setWolfWhiteUserList("all");
            setBottomView(true);
            tv_pass.setVisibility(View.VISIBLE);
            setJsk(true);
        } else {
            setBottomView(false);
            tv_pass.setVisibility(View.GONE);
        }
    }

    //警长竞选投票
    @Override
    public void onJingXuanVotes(JSONObject object, int type) {
        // type 1 sets state 2 and any other type state 3. The vote panel opens only when sites is
        // non-empty and this client's seat is in xuanminarr, the voter list; everyone else only
        // sees the clickable seats and the countdown.
        canSelfBoom = false;
        String msg = object.getString("msg");
        int time = object.getIntValue("time");
        playBgm(R.raw.bg_vote);
        tv_top_status.setText(msg);
        onChat(194, "法官", msg, null, null, "-1");
        String xuanminarr = object.getString("xuanminarr");
        String sites = object.getString("sites");
        List<Integer> listVotes = JSON.parseArray(xuanminarr, Integer.class);
        List<Integer> list = JSON.parseArray(sites, Integer.class);
        if (type == 1)
            mTimeState = 2;
        else
            mTimeState = 3;
        startDownTime(time);
        mGameController.roleViewClickState(list);//角色按钮点击态
        if (list.size() > 0) {
            if (listVotes.contains(mGameController.getPos() - 1)) {
                showVoteView();
            }
        }
        mGameController.unShowSpeak();
        setBottomView(false);
        tv_pass.setVisibility(View.GONE);
        tv_jztuishui.setVisibility(View.GONE);
    }


    //警长竞选投票结束
    @Override
    public void onPoliceVotes() {
        // Ends the sheriff vote window and hides the vote panel if it is open.
        mTimeState = -1;
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
            if (mVoteView != null) {
                mVoteView.setVisibility(View.GONE);

            }
        }
    }

    //警长二轮发言
    @Override
    public void onErLun(JSONObject object, int type) {
        // Closes the vote panel, posts the judge line, and shows the vote table when votesarray is
        // non-empty. With type 0 the remaining candidates are marked again and each may withdraw.
        canSelfBoom = false;
        mTimeState = -1;
        String msg = object.getString("msg");
        String votesarray = object.getString("votesarray");
        String sites = object.getString("sites");
        List<Integer> list = JSON.parseArray(sites, Integer.class);
        if (mVoteView != null && mVoteView.getVisibility() == View.VISIBLE) {
            mVoteView.setVisibility(View.GONE);

        }
        onChat(194, "法官", msg, null, null, "-1");
        if (votesarray == null || votesarray.equals("") || votesarray.equals("[]")) {

        } else {
            List<WolfVoteBean> wolfVoteBeanList = JSON.parseArray(votesarray, WolfVoteBean.class);
            onChat(195, "", "", wolfVoteBeanList, "", "-1");
        }
        if (type == 0) {//所有人可退水
            if (list.size() > 0)
                mGameController.showPoliceElecter(list);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == mGameController.getPos() - 1) {
                    tv_jztuishui.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The first line depends on roomtype 1 or any other value; the second is the welcome text with
     * the room id, e.g. welcome text + "1024" + room text.
     */
    private String buildEnterRoomChat(EnterroomBean bean) {
        String content;
        if (bean.getRoomtype() == 1)
            content = getString(R.string.swj) + "\n";
        else
            content = getString(R.string.bcj) + "\n";
        content += getString(R.string.welcome_enter) + mRoomId + getString(R.string.room);
        return content;
    }

    //警长竞选确认
    @Override
    public void onPoliceSure(int type, JSONObject object) {
        // Ends the election: type 0 shows the no-sheriff dialog, any other type gives the badge to
        // siteid and shows the winner dialog. The vote table is added when votesarray is
        // non-empty, and speaking and withdraw controls go away.
        String msg = object.getString("msg");
        String votesarray = object.getString("votesarray");
        canSelfBoom = false;
        mTimeState = -1;
        if (mVoteView != null && mVoteView.getVisibility() == View.VISIBLE) {
            mVoteView.setVisibility(View.GONE);
        }
        mGameController.unShowPoliceElecter();
        mGameController.unShowSpeak();
        if (type == 0) {
            playBgm(R.raw.bg_nocop);
            GameDialog.noJzDialog(mContext).show();
        } else {
            playBgm(R.raw.bg_getcop);
            int site = object.getIntValue("siteid");
            mGameController.showJingHui(site);
            GameDialog.dxjzDialog(mContext, site, object.getString("name"), object.getString("avatar")).show();
        }
        onChat(194, "法官", msg, null, null, "-1");
        if (votesarray == null || votesarray.equals("") || votesarray.equals("[]")) {

        } else {
            List<WolfVoteBean> wolfVoteBeanList = JSON.parseArray(votesarray, WolfVoteBean.class);
            onChat(195, null, null, wolfVoteBeanList, null, "-1");
        }
        setBottomView(false);
        tv_pass.setVisibility(View.GONE);
        tv_jztuishui.setVisibility(View.GONE);
    }

    //警长决定发言顺序
    @Override
    public void onPoliceTurn(JSONObject object) {
        // Only the sheriff's client gets the order dialog: confirm sends 0 and cancel sends 1 to
        // the server.
        String msg = object.getString("msg");
        int time = object.getIntValue("time");
        int siteid = object.getIntValue("siteid");
        startDownTime(time);
        tv_top_status.setText(msg);
        onChat(194, "法官", msg, null, null, "-1");
        mGameController.unShowSpeak();
        if (siteid == mGameController.getPos() - 1) {
            GameDialog.jzPowerDialog(mContext, new GameDialog.Callback() {
                @Override
                public void confirm(Dialog dialog) {
                    SocketUtil.getInstance().sendJZVoteOrder(0);
                    dialog.dismiss();
                }

                @Override
                public void cancel(Dialog dialog) {
                    SocketUtil.getInstance().sendJZVoteOrder(1);
                    dialog.dismiss();
                }
            }).show();
        }
    }

    //警长退水确认
    @Override
    public void onTuiShui(String msg, int site) {
        // When this client withdrew, its withdraw, voice and pass buttons go away; every client
        // marks the seat.
        if (site == mGameController.getPos() - 1) {
            tv_jztuishui.setVisibility(View.GONE);
            setBottomView(false);
            tv_pass.setVisibility(View.GONE);
        }
        mGameController.showTuiShui(site);
        onChat(194, "法官", msg, null, null, "-1");
    }

    /*只起到发言作用*/
    @Override
    public void onSayTurn(String msg) {
        // Only adds the judge line.
        onChat(194, "法官", msg, null, null, "-1");
    }

    //正常发言
    @Override
    public void onDayFaYan(int siteid, int time, String msg) {
        // On this client's own turn the talk-time counter restarts at 0 and isSendMvp arms one
        // report when the turn ends. Voice opens to all, and outside live mode the countdown shows
        // a no-speak state until the first press.
        canSelfBoom = true;
        startDownTime(time);
        tv_top_status.setText(msg);
        mTimeState = -1;
        mGameController.showSpeaking(siteid);
        if (siteid == mGameController.getPos() - 1) {
            mTalkTime = 0;
            isSendMvp = true;
            canHuiJsk = true;
            setWolfWhiteUserList("all");
            setBottomView(true);
            tv_pass.setVisibility(View.VISIBLE);
            setJsk(true);
            if (!isMs) {
                tv_downtime.setNoSpeak(true);
            }
        } else {
            setBottomView(false);
            tv_pass.setVisibility(View.GONE);
        }
    }

    //白天投票
    @Override
    public void onDayVotes(JSONObject object, int type) {
        // type 1 sets state 4 and any other type state 5. In both cases the vote panel opens only
        // if this client's seat is in xuanminarr.
        canSelfBoom = false;
        int time = object.getIntValue("time");
        String msg = object.getString("msg");
        String sites = object.getString("sites");
        String xuanminarr = object.getString("xuanminarr");
        playBgm(R.raw.bg_vote);
        startDownTime(time);
        tv_top_status.setText(msg);
        onChat(194, "法官", msg, null, null, "-1");
        List<Integer> list = JSON.parseArray(sites, Integer.class);
        List<Integer> listVotes = JSON.parseArray(xuanminarr, Integer.class);
        mGameController.roleViewClickState(list);//角色按钮点击态
        if (type == 1) {
            mTimeState = 4;
            if (listVotes.contains(mGameController.getPos() - 1))
                showVoteView();
        } else {
            mTimeState = 5;
            if (listVotes.contains(mGameController.getPos() - 1))
                showVoteView();
        }
        mGameController.unShowSpeak();
        setBottomView(false);
        tv_pass.setVisibility(View.GONE);
    }

    //投票
    @Override
    public void onVotes(int siteid) {
        // Confirms this client's vote: closes the panel and shows the chosen seat 1-based.
        mTimeState = -1;
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
            if (mVoteView != null) {
                mVoteView.setVisibility(View.GONE);

            }
        }
        ToastUtil.show(getString(R.string.votes_tips) + (siteid + 1) + getString(R.string.num));
    }

    //投票结束
    @Override
    public void onDayVotesOver(JSONObject object) {
        // Shows the vote table when non-empty and the judge line, then settles the result.
        canSelfBoom = false;
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
            if (mVoteView != null && mVoteView.getVisibility() == View.VISIBLE) {
                mVoteView.setVisibility(View.GONE);
            }
        }
        String votesarray = object.getString("votesarray");
        int siteid = object.getIntValue("siteid");
        String msg = object.getString("msg");
        int tree = object.getIntValue("tree");
        if (votesarray == null || votesarray.equals("") || votesarray.equals("[]")) {

        } else {
            List<WolfVoteBean> wolfVoteBeanList = JSON.parseArray(votesarray, WolfVoteBean.class);
            onChat(195, null, null, wolfVoteBeanList, null, "-1");
        }
        onChat(194, "法官", msg, null, null, "-1");
        // Seat index 12 as the result means nobody leaves; only the message is shown.
        if (siteid == 12) {
            ToastUtil.show(msg);
            return;
        }
        //被投出的是白痴，翻牌不死
        if (tree == 1) {
            // tree == 1: the seat is marked, its role shown as ROLE_BC and the death undone, with
            // no death dialog.
            mGameController.jdie(siteid);
            mGameController.showRole(siteid, ROLE_BC);
            mGameController.unDie(siteid);
            return;
        }
        // Otherwise one death dialog is built for the voted-out seat from the message fields.
        List<DeathBean> list = new ArrayList<>();
        DeathBean bean = new DeathBean();
        bean.setAvatar(object.getString("avatar"));
        bean.setName(object.getString("name"));
        bean.setSiteid(siteid);
        list.add(bean);
        GameDialog.dieSituationDialog(mContext, list).show();
        mGameController.die(siteid, 1);
    }

    //发表遗言
    @Override
    public void onYiYan(JSONObject object) {
        // The speaker's seat gets the speaking mark. If it is this client, voice opens to all with
        // the pass button; the chat line uses the 1-based seat.
        int time = object.getIntValue("time");
        String msg = object.getString("msg");
        int siteid = object.getIntValue("siteid");
        startDownTime(time);
        tv_top_status.setText(msg);
        mTimeState = -1;
        mGameController.showSpeaking(siteid);
        if (siteid == mGameController.getPos() - 1) {
            setWolfWhiteUserList("all");
            setBottomView(true);
            tv_pass.setVisibility(View.VISIBLE);
        }
        onChat(194, "法官", siteid + 1 + "号发表遗言", null, null, "-1");
    }

    //警徽流转
    @Override
    public void onJingHuiNotice(JSONObject object) {
        // Marks the seats that may receive the badge. Only the badge holder's client sets state 6
        // and opens the transfer panel.
        int siteId = object.getIntValue("siteid");
        int time = object.getIntValue("time");
        String msg = object.getString("msg");
        String sites = object.getString("sites");
        List<Integer> list = JSON.parseArray(sites, Integer.class);
        startDownTime(time);
        mGameController.roleViewClickState(list);//角色按钮点击态
        tv_top_status.setText(msg);
        mGameController.unShowSpeak();
        if (siteId == mGameController.getPos() - 1) {
            mTimeState = 6;
            showYjJhView();
        }
        onChat(194, "法官", msg, null, null, "-1");
    }

    //警徽流转结束
    @Override
    public void onJingHuiEnd(JSONObject object) {
        // Closes the transfer panel on every client, moves the badge to siteid and clears the
        // transfer marks.
        int siteId = object.getIntValue("siteid");
        String msg = object.getString("msg");
        onChat(194, "法官", msg, null, null, "-1");
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
            if (mJhView != null) {
                mJhView.setVisibility(View.GONE);

            }
        }
        mGameController.showJingHui(siteId);
        mGameController.clearJHSign(siteId);
    }

    //发送警徽转移
    @Override
    public void onSendJH() {
        // Confirms this client's own transfer by closing the panel and removing the candidate mark
        // from its own seat.
        mTimeState = -1;
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
            if (mJhView != null) {
                mJhView.setVisibility(View.GONE);

            }
        }
        mGameController.unShowPoliceElecter(mGameController.getPos() - 1);
    }

    //存在猎人时，通知发送开枪信号
    @Override
    public void onGunNotice(JSONObject object) {
        // Reveals the hunter on its seat for everyone. On the hunter's own client it sets state 7,
        // opens the shot panel and mutes voice.
        int siteid = object.getIntValue("siteid");
        int time = object.getIntValue("time");
        String msg = object.getString("msg");
        String sites = object.getString("sites");
        List<Integer> list = JSON.parseArray(sites, Integer.class);
        startDownTime(time);
        mGameController.roleViewClickState(list);//角色按钮点击态
        mGameController.unShowSpeak();
        if (siteid == mGameController.getPos() - 1) {
            mTimeState = 7;
            showLieRenView();
            setBottomView(false);
            tv_pass.setVisibility(View.GONE);
        }
        tv_top_status.setText(msg);
        onChat(194, "法官", msg, null, null, "-1");
        mGameController.showRole(siteid, ROLE_LR);
    }

    //猎人发送消息
    @Override
    public void onGunSend(JSONObject object) {
        // Plays the shot sound and closes the hunter panel if it is showing.
        playBgm(R.raw.skill_hunter_shot);
        mTimeState = -1;
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
            if (mLrView != null && mLrView.getVisibility() == View.VISIBLE) {
                mLrView.setVisibility(View.GONE);

            }
        }
    }

    //猎人开枪结束
    @Override
    public void onGunEnd(JSONObject object) {
        // Closes the hunter panel, clears the hunter mark and applies the shot death to siteid.
        mTimeState = -1;
        if (rl_jn != null) {
            rl_jn.setVisibility(View.GONE);
            if (mLrView != null && mLrView.getVisibility() == View.VISIBLE) {
                mLrView.setVisibility(View.GONE);

            }
        }
        String msg = object.getString("msg");
        int siteid = object.getIntValue("siteid");
        mGameController.cancelLrSign();
        mGameController.die(siteid, 2);
        onChat(194, "法官", msg, null, null, "-1");
    }

    /**
     * Ending a turn early goes through setBottomView(false), which also sends the talk time if it
     * was this client's own speech.
     */
    @Override
    public void onCancelTalk() {
        setBottomView(false);
        tv_pass.setVisibility(View.GONE);
        mGameController.unShowSpeak();
    }

    //玩家死亡
    @Override
    public void onDeath(JSONObject object) {
        // "[]" means no one died and only a toast shows; otherwise each listed seat is marked dead
        // before one dialog lists them all.
        String sites = object.getString("sites");
        String msg = object.getString("msg");
        onChat(194, "法官", msg, null, null, "-1");
        if (!sites.equals("[]")) {
            List<DeathBean> list = JSON.parseArray(sites, DeathBean.class);
            for (int i = 0; i < list.size(); i++) {
                mGameController.die(list.get(i).getSiteid(), 0);
            }
            GameDialog.dieSituationDialog(mContext, list).show();
        } else {
            ToastUtil.show(msg);
        }
    }

    //白痴翻牌
    @Override
    public void onBaiChiNotice(JSONObject object) {
        // Reveals the seat as ROLE_BC and undoes its death mark, the same steps as the tree case
        // in onDayVotesOver.
        String msg = object.getString("msg");
        int siteid = object.getIntValue("siteid");
        mGameController.jdie(siteid);
        mGameController.showRole(siteid, ROLE_BC);
        mGameController.unDie(siteid);
        onChat(194, "法官", msg, null, null, "-1");
    }

    //狼人自爆
    @Override
    public void onBoom(JSONObject object) {
        // The exploding seat dies, loses any candidate mark and is shown as ROLE_WOLF. The
        // self-destruct popup closes, and speaking stops for everyone.
        String msg = object.getString("msg");
        int siteid = object.getIntValue("siteid");
        tv_top_status.setText(msg);
        onChat(194, "法官", msg, null, null, "-1");
        GameDialog.boomDialog(mContext, object.getString("avatar"), object.getString("name"), siteid).show();
        mGamePopWindow.langRenDismiss();
        mGameController.die(siteid, 0);
        mGameController.unShowPoliceElecter(siteid);
        mGameController.showRole(siteid, ROLE_WOLF);
        mGameController.unShowSpeak();
        setBottomView(false);
        tv_jztuishui.setVisibility(View.GONE);
        tv_pass.setVisibility(View.GONE);
        playBgm(R.raw.bg_langrenboom);
    }

    @Override
    public void onBoomQ(JSONObject object) {
        // type 0 turns self-destruct off and closes its popup, type 1 turns it on; other values
        // leave it as it is.
        int type = object.getIntValue("type");
        if (type == 0)//开麦
        {
            canSelfBoom = false;
            if (mGamePopWindow != null) mGamePopWindow.langRenDismiss();
        } else if (type == 1)//不开麦
        {
            canSelfBoom = true;
        }
    }

    @Override
    public void onGameOver(JSONObject object) {
        // win 1 picks the first ending track and any other value the second. The result dialog's
        // confirm opens FpFragment and its cancel leaves the room. Seats in leavesite are cleared
        // before gameEnd resets the room under the new master.
        int win = object.getIntValue("win");
        String people = object.getString("people");
        String wolf = object.getString("wolf");
        String leavesite = object.getString("leavesite");
        int master = object.getIntValue("master");
        final List<Integer> list = JSON.parseArray(leavesite, Integer.class);
        final List<OverBean> goodList = JSON.parseArray(people, OverBean.class);
        final List<OverBean> badList = JSON.parseArray(wolf, OverBean.class);
        if (win == 1) {
            playBgm(R.raw.bg_ending1);
        } else {
            playBgm(R.raw.bg_ending2);
        }
        mGameOverDialog = GameDialog.gameOver(mContext, new GameDialog.Callback() {
            @Override
            public void confirm(Dialog dialog) {
                mFpFragment = new FpFragment();
                mFpFragment.show(getSupportFragmentManager(), "FpFragment");
            }

            @Override
            public void cancel(Dialog dialog) {
                onBackPressed();
            }
        }, goodList, badList, win);
        mGameOverDialog.show();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                mGameController.clearView(list.get(i));
            }
        }
        gameEnd(master);
    }

    //玩家退出房间
    @Override
    public void onLeave(JSONObject object, int type) {
        // type 0 is a player leaving: outside the audience seat the seat is cleared and master,
        // unless 12, becomes the new host, who gets the start button if it is this client. Any
        // other type marks the seat offline. A leaver from seat 12 lowers the audience count.
        String msg = object.getString("msg");
        int siteid = object.getIntValue("siteid");
        onChat(197, "", msg, null, null, "-1");
        if (type == 0)//玩家退出
        {
            if (siteid == 12)//观看退出不做处理
            {

            } else {
                mGameController.clearView(siteid);
                int master = object.getIntValue("master");
                if (master == 12)//不处理切换房主为观众
                {

                } else {
                    mGameController.master(master);
                    if (master == mGameController.getPos() - 1) {
                        iv_ready.setVisibility(View.GONE);
                        tv_startgame.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else//第一波掉线
        {
            mGameController.off(siteid);
        }
        if (siteid == 12) {
            // Stops at 0 so the count never goes negative.
            mMonkeyNum = mMonkeyNum == 0 ? 0 : mMonkeyNum - 1;
            tv_seenum.setText(mMonkeyNum + "");
        }
    }

    //其他玩家重连
    @Override
    public void onOtherBack(JSONObject object) {
        // Marks the seat back online and posts the message.
        int siteid = object.getIntValue("siteid");
        String msg = object.getString("msg");
        mGameController.back(siteid);
        onChat(197, "", msg, null, "", "");
    }

    //进入重连以后重新进入房间信息
    @Override
    public void onMineBack(JSONObject object) {
        // Rebuilds the whole room state after this client rejoins a running game. The bean is
        // parsed from the full JSON, mRole comes from its post, and start_type is forced to 1 so
        // the later setBottomView and gameStart take the in-game path.
        wolfteam = object.getString("wolftemer");
        String wolfarr = object.getString("wolfarr");
        String timestr = object.getString("timestr");
        if (!"".equals(wolfarr) || !"[]".equals(wolfarr)) {
            if (wolfarr != null) {
                mWolfBeenList = JSON.parseArray(wolfarr, WolfBean.class);
            }
        }
        // Replaces the bean from the first entry with the rejoin payload.
        mEnterroomBean = JSON.parseObject(object.toString(), EnterroomBean.class);
        mRole = mEnterroomBean.getPost();
        mGameController.unShowSpeak();
        mEnterroomBean.setStart_type(1);
        mGameController.comeback(mEnterroomBean);
        // Only a wolf sees its team marks again after rejoining.
        if (mRole == ROLE_WOLF) {//狼人身份
            mGameController.showWolfTeam(mWolfBeenList);
        }
        mMonkeyNum = mEnterroomBean.getMonkeylistnum();
        isMs = mEnterroomBean.getFacetype() == 1;
        tv_seenum.setText(mMonkeyNum + "");
        tv_num.setText((mEnterroomBean.getSiteid() + 1) + getString(R.string.num));
        tv_timetips.setText(timestr);
        if (isMs) {
            tv_name.setText(WordUtil.getString(R.string.player));//玩家
            tv_role.setText(WordUtil.getString(R.string.clicktosee));//点击查看身份
        } else
            tv_name.setText(StringUtils.getSIdenty(mRole));//身份
        onChat(194, "法官", buildEnterRoomChat(mEnterroomBean), null, null, "-1");
        setBottomView(false);
        gameStart();
        // datetype 0 restores night, 1 dawn, any other value day.
        if (mEnterroomBean.getDatetype() == 0) {
            changeNight(0);
        } else if (mEnterroomBean.getDatetype() == 1) {
            changeNight(1);
        } else {
            changeNight(2);
        }
    }

    //第二次掉线 退出房间
    @Override
    public void onLeaveOut(String msg) {
        // Shows the message and logs the user out through LoginUtil.
        ToastUtil.show(msg);
        LoginUtil.logout();
    }

    //时间卡
    @Override
    public void onTimeCard(int type, int time, String msg) {
        // type 1 means the card was accepted and the countdown restarts from the new time;
        // otherwise only the message shows.
        if (type == 1) {
            startDownTime(time);
        } else {
            ToastUtil.show(msg);
        }
    }

    /**
     * Enables or disables the card and swaps its image to match.
     */
    private void setJsk(boolean enable) {
        btn_jsk.setEnabled(enable);
        btn_jsk.setBackgroundResource(enable ? R.mipmap.dj_jsk : R.mipmap.dj_jsk_u);
    }

    //房间消息
    @Override
    public void onMsg(String content, String name, String avatar, String id) {
        // Dropped while the chat switch is off, so those messages are not added later.
        if (isChatSwitch) {
            onChat(196, name, content, null, avatar, id);
        }
    }


    /**
     * 以下是游戏的视图UI绘制内容
     */

    /*狼人统一视图*/
    private RelativeLayout mRlWolfJN;

    /*展示夜晚特殊角色操作 view*/
    private void showDRolesView(String topmsg) {
        // Wolves, seers and guards get their own panel, inflated once into rl_jn and shown again
        // on later nights; the wolf panel also clears old vote markers and shows the team. Any
        // other role only gets the server's message.
        if (mRole == ROLE_WOLF) {
            if (mWTView == null) {
                mWTView = LayoutInflater.from(mContext).inflate(R.layout.game_wolf2kill, null, false);
                mRlWolfJN = mWTView.findViewById(R.id.rl_wolfjn);
                mWTView.findViewById(R.id.l_tv_giveup).setOnClickListener(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
                mRlWolfJN.setLayoutParams(lp);
                if (mWTView != null)
                    rl_jn.addView(mWTView);
            }
            if (rl_jn != null) {
                rl_jn.setVisibility(View.VISIBLE);
            }
            if (mWTView != null) {
                mWTView.setVisibility(View.VISIBLE);
                //清除上次的狼刀投票标记
                mRlWolfJN.removeViews(2, mRlWolfJN.getChildCount() - 2);
            }
            tv_top_status.setText(getString(R.string.game_wolf_tips));
            mGameController.showWolfTeam(mWolfBeenList);
        } else if (mRole == ROLE_YY) {
            if (mYYJView == null) {
                mYYJView = LayoutInflater.from(mContext).inflate(R.layout.game_yyj, null, false);
                mRlYyjJN = mYYJView.findViewById(R.id.rl_yyjjn);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
                mRlYyjJN.setLayoutParams(lp);
                TextView tv_t = mYYJView.findViewById(R.id.tv_title);
                TextUtil.setBold(tv_t);
                if (mYYJView != null)
                    rl_jn.addView(mYYJView);
            }
            if (rl_jn != null) {
                rl_jn.setVisibility(View.VISIBLE);
            }
            if (mYYJView != null) {
                mYYJView.setVisibility(View.VISIBLE);
            }
            tv_top_status.setText(getString(R.string.game_yyj_tips));
        } else if (mRole == ROLE_SW) {
            if (mSWView == null) {
                mSWView = LayoutInflater.from(mContext).inflate(R.layout.game_sw, null, false);
                mRlSwJN = mSWView.findViewById(R.id.rl_swjn);
                mSWView.findViewById(R.id.sw_gv).setOnClickListener(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
                mRlSwJN.setLayoutParams(lp);
                TextView tv_t = mSWView.findViewById(R.id.tv_title);
                TextUtil.setBold(tv_t);
                if (mSWView != null)
                    rl_jn.addView(mSWView);
            }
            if (rl_jn != null) {
                rl_jn.setVisibility(View.VISIBLE);
            }
            if (mSWView != null) {
                mSWView.setVisibility(View.VISIBLE);
            }
            tv_top_status.setText(getString(R.string.game_sw_tips));
        } else {
            tv_top_status.setText(topmsg);
        }
    }

    /*展示女巫技能 view*/
    private LinearLayout llc;
    private TextView tv_dienum;
    private ImageView nv_iv_head, nv_iv_pass;
    private TextView tv_p_tip, tv_p_tip2;
    private ImageView nv_p_gv;

    /**
     * help 1 shows the rescue panel and help 0 the poison panel, hiding the other one. For rescue,
     * canuse 1 shows the dying seat with confirm and cancel; otherwise, if the dying seat is this
     * client's own, only its avatar and pass show, and if not, a no-death text with pass. For
     * poison, canuse 0 shows pass only, any other value allows a pick.
     */
    private void showNvView(int help, JSONObject object) {
        if (help == 1) {
            if (mNVHelp == null) {
                mNVHelp = LayoutInflater.from(mContext).inflate(R.layout.game_nvwu, null, false);
                RelativeLayout rl_nvjn = mNVHelp.findViewById(R.id.rl_nvjn);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
                rl_nvjn.setLayoutParams(lp);
                llc = mNVHelp.findViewById(R.id.ll_cc);
                tv_dienum = mNVHelp.findViewById(R.id.tv_dienum);
                nv_iv_head = mNVHelp.findViewById(R.id.nv_iv_head);
                nv_iv_pass = mNVHelp.findViewById(R.id.nv_iv_pass);
                TextView tv_t = mNVHelp.findViewById(R.id.tv_title);
                TextUtil.setBold(tv_t);
                nv_iv_pass.setOnClickListener(this);
                mNVHelp.findViewById(R.id.nv_iv_confirm).setOnClickListener(this);
                mNVHelp.findViewById(R.id.nv_iv_cancel).setOnClickListener(this);
                if (mNVHelp != null)
                    rl_jn.addView(mNVHelp);
            }
            if (rl_jn != null) {
                if (mNVPosion != null)
                    mNVPosion.setVisibility(View.GONE);
                rl_jn.setVisibility(View.VISIBLE);
                if (mNVHelp != null) {
                    mNVHelp.setVisibility(View.VISIBLE);
                }
            }
            //是否已经使用解药
            if (object.getIntValue("canuse") == 1)//解药可以使用
            {
                llc.setVisibility(View.VISIBLE);
                nv_iv_pass.setVisibility(View.GONE);
                nv_iv_head.setVisibility(View.VISIBLE);
                tv_dienum.setText(getString(R.string.die_tar) + "  " + (object.getIntValue("siteid") + 1));
                GlideUtil.into((Activity) mContext, object.getString("avatar"), nv_iv_head);
            } else //解药不可以使用
            {
                // The return skips the status text at the end of the method.
                if (object.getIntValue("siteid") == mGameController.getPos() - 1)//有死人，展示出来
                {
                    tv_dienum.setText(getString(R.string.die_tar) + "  " + (object.getIntValue("siteid") + 1));
                    GlideUtil.into((Activity) mContext, object.getString("avatar"), nv_iv_head);
                    llc.setVisibility(View.GONE);
                    nv_iv_head.setVisibility(View.VISIBLE);
                    nv_iv_pass.setVisibility(View.VISIBLE);
                    return;
                }
                llc.setVisibility(View.GONE);
                nv_iv_pass.setVisibility(View.VISIBLE);
                nv_iv_head.setVisibility(View.GONE);
                tv_dienum.setText(getString(R.string.no_die));
            }
        } else {
            if (mNVPosion == null) {
                mNVPosion = LayoutInflater.from(mContext).inflate(R.layout.game_nw_poison, null, false);
                RelativeLayout rl_nvpjn = mNVPosion.findViewById(R.id.rl_nvpjn);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
                rl_nvpjn.setLayoutParams(lp);
                tv_p_tip = mNVPosion.findViewById(R.id.tv_p_tip);
                tv_p_tip2 = mNVPosion.findViewById(R.id.tv_p_tip2);
                nv_p_gv = mNVPosion.findViewById(R.id.nv_p_gv);
                TextView tv_t = mNVPosion.findViewById(R.id.tv_title_p);
                TextUtil.setBold(tv_t);
                nv_p_gv.setOnClickListener(this);
                if (mNVPosion != null)
                    rl_jn.addView(mNVPosion);
            }
            if (rl_jn != null) {
                if (mNVHelp != null)
                    mNVHelp.setVisibility(View.GONE);
                rl_jn.setVisibility(View.VISIBLE);
                if (mNVPosion != null) {
                    mNVPosion.setVisibility(View.VISIBLE);
                }
            }
            //是否可以毒人
            if (object.getIntValue("canuse") == 0) {
                tv_p_tip.setText(getString(R.string.nv_jy_no));
                tv_p_tip2.setText(getString(R.string.nv_jy_no_tip));
                nv_p_gv.setImageResource(R.mipmap.pass);
            } else {
                // Poisoning is allowed: state 1 is set, the same value onNight uses after the wolf
                // seconds.
                mTimeState = 1;
                tv_p_tip.setText(getString(R.string.nv_jy_p_tip));
                tv_p_tip2.setText(getString(R.string.nv_jy_p_tip2));
                nv_p_gv.setImageResource(R.mipmap.qiquan);
            }
        }
        tv_top_status.setText(getString(R.string.nv_time));//技能时间
    }

    /*展示猎人视图 view*/
    private void showLieRenView() {
        // Inflates the hunter panel on first use and shows it inside rl_jn.
        if (mLrView == null) {
            mLrView = LayoutInflater.from(mContext).inflate(R.layout.game_lieren, null, false);
            RelativeLayout rl_lrjn = mLrView.findViewById(R.id.rl_lrjn);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            rl_lrjn.setLayoutParams(lp);
            TextView tv_t = mLrView.findViewById(R.id.tv_title);
            TextUtil.setBold(tv_t);
            mLrView.findViewById(R.id.lr_gv).setOnClickListener(this);
            if (mLrView != null)
                rl_jn.addView(mLrView);
        }
        if (rl_jn != null) {
            rl_jn.setVisibility(View.VISIBLE);
            if (mLrView != null) {
                mLrView.setVisibility(View.VISIBLE);
            }
        }
    }

    /*画出狼的投票动画 view*/
    private void setWolfVoteView(List<WolfVoteBean> wolfVoteBeanList) {
        //移除之前所有的TextView子View
        if (mRlWolfJN != null)
            mRlWolfJN.removeViews(2, mRlWolfJN.getChildCount() - 2);
        // One row per voted seat: a vote of 0 to 5 goes in the left column at row vote, 6 or above
        // in the right column at row vote - 6. Each row holds one marker per voter in getSite(),
        // with left or right markers from IconUitl.
        for (int i = 0; i < wolfVoteBeanList.size(); i++) {
            WolfVoteBean wolfVoteBean = wolfVoteBeanList.get(i);
            int vote = wolfVoteBean.getVote();
            LinearLayout l1 = new LinearLayout(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            if (vote > 5) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(-2, -2);
            for (int j = 0; j < wolfVoteBean.getSite().length; j++) {
                TextView t1 = new TextView(mContext);
                if (wolfVoteBean.getVote() > 5)//左右插脚
                {
                    t1.setBackgroundResource(IconUitl.getWolfKillR(wolfVoteBean.getSite()[j]));
                    lpTv.setMargins(DpUtil.dp2px(2), 0, 0, 0);
                } else {
                    t1.setBackgroundResource(IconUitl.getWolfKillL(wolfVoteBean.getSite()[j]));
                    lpTv.setMargins(0, 0, DpUtil.dp2px(2), 0);
                }
                t1.setLayoutParams(lpTv);
                l1.addView(t1);
            }
            //通过数据控制图标绘制高度
            int i1 = (vote > 5 ? vote - 6 : vote) * mWolfVoteRowHeight;
            // Row offset is row × (row height + 5dp). For vote 8 with 197 px rows and 15 px for
            // 5dp: row 2, 2 × 197 + 2 × 15 = 424 px.
            l1.setTranslationY(i1 + (DpUtil.dp2px(5) * (vote > 5 ? vote - 6 : vote)));
            mRlWolfJN.addView(l1, lp);
        }
    }

    /*投票显示 view*/
    private void showVoteView() {
        // Inflates the vote panel on first use and shows it; the vote itself is reported through
        // onVotes.
        if (mVoteView == null) {
            mVoteView = LayoutInflater.from(mContext).inflate(R.layout.game_vote, null, false);
            RelativeLayout rl_vote = mVoteView.findViewById(R.id.rl_vote);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            rl_vote.setLayoutParams(lp);
            mVoteView.findViewById(R.id.iv_vote_gv).setOnClickListener(this);
            if (mVoteView != null)
                rl_jn.addView(mVoteView);
        }
        if (rl_jn != null) {
            rl_jn.setVisibility(View.VISIBLE);
        }
        if (mVoteView != null) {
            mVoteView.setVisibility(View.VISIBLE);
        }
    }

    /*预言家警徽流转 view*/
    private void showYjJhView() {
        // Inflates the badge transfer panel on first use and shows it inside rl_jn.
        if (mJhView == null) {
            mJhView = LayoutInflater.from(mContext).inflate(R.layout.game_yjjh, null, false);
            RelativeLayout rl_yjjh = mJhView.findViewById(R.id.rl_yjjh);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            rl_yjjh.setLayoutParams(lp);
            mJhView.findViewById(R.id.iv_yyjh_gv).setOnClickListener(this);
            if (mJhView != null)
                rl_jn.addView(mJhView);
        }
        if (rl_jn != null) {
            rl_jn.setVisibility(View.VISIBLE);
            if (mJhView != null) {
                mJhView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * true shows the voice button unless live mode is on. false mutes the microphone and hides
     * voice and tips; during a game it also sends this turn's talk seconds once and disables the
     * time card if the turn enabled it. The role then decides the chat, ready, start, seat and
     * time card controls.
     */
    private void setBottomView(boolean isVis) {
        if (isVis) {
            if (!isMs)
                iv_voice.setVisibility(View.VISIBLE);
        } else {
            isSpeaking = false;
            api.setMicrophoneMute(!isSpeaking);
            iv_voice.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
            if (mEnterroomBean.getStart_type() == 1) {
                // If the button was hidden while still held, the held time is added here. For a
                // press at 10,000 ms hidden at 14,500 ms, 4,500 ms is added and 4 whole seconds
                // are sent.
                if (isSendMvp) {
                    //直播间和游戏中切换的时候 手指还按在说话按钮上时没走ACTION_UP 导致没统计说话时长
                    if (isTouchStop) {
                        isTouchStop = false;
                    } else if (isTouchStart && !isTouchStop) {
                        releaseTime = System.currentTimeMillis();
                        mTalkTime = mTalkTime + (releaseTime - pressTime);
                    }
                    isTouchStart = false;
                    L.e("----发言时间--->" + (mTalkTime / 1000) + "s");
                    SocketUtil.getInstance().sendChatTime((int) (mTalkTime / 1000));
                    isSendMvp = false;
                    mTalkTime = 0;
                }
                //canHuiJsk 在轮到自己发言时被置为true
                if (canHuiJsk) {
                    setJsk(false);
                    canHuiJsk = false;
                }
            }
        }
        // Audience members keep the chat entry when the switch is on and lose every player
        // control. A waiting player gets start if host, otherwise ready. A dealt role only keeps
        // the seat label.
        if (mRole == ROLE_GZ) {
            if (isChatSwitch) {
                tv_room_chat.setVisibility(View.VISIBLE);
                tv_room_key_switch.setVisibility(View.VISIBLE);
            }
            iv_voice.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
            iv_ready.setVisibility(View.GONE);
            tv_startgame.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            btn_jsk.setVisibility(View.INVISIBLE);
        } else if (mRole == ROLE_ZZWJ) {
            tv_room_chat.setVisibility(View.GONE);
            tv_room_key_switch.setVisibility(View.GONE);
            tv_num.setVisibility(View.VISIBLE);//位置号标签可见
            if (mEnterroomBean.getMaster() == 1)//是房主
            {
                tv_startgame.setVisibility(View.VISIBLE);
                iv_ready.setVisibility(View.GONE);
            } else {
                tv_startgame.setVisibility(View.GONE);
                iv_ready.setVisibility(View.VISIBLE);
            }
        } else {
            tv_num.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides voice, ready and start for everyone, and shows the time card to every client except
     * the audience.
     */
    private void gameStart() {
        setBottomView(false);
        iv_ready.setVisibility(View.GONE);
        tv_startgame.setVisibility(View.GONE);
        if (mRole != ROLE_GZ) {
            btn_jsk.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the room after a game. getPos 13, the 1-based audience seat, makes this client
     * audience again, any other seat a waiting player. start_type goes back to 0 and mTimeState to
     * -2 before setBottomView(true), the countdown stops, the new host gets the start button,
     * others get ready with mNextReady reset to 1, and the chat is cleared.
     */
    private void gameEnd(int master) {
        mGameController.gameOver();
        mGameController.master(master);
        if (mGameController.getPos() == 13) {
            mRole = ROLE_GZ;
        } else {
            mRole = ROLE_ZZWJ;
            if (!isMs) {
                tv_tips.setVisibility(View.VISIBLE);//点击按住说话
            }
        }
        mEnterroomBean.setStart_type(0);
        mTimeState = -2;
        setBottomView(true);
        tv_downtime.stop();
        tv_downtime.setEndText();
        if (mRole != ROLE_GZ) {
            tv_name.setText(getString(R.string.player));//玩家
            btn_jsk.setVisibility(View.INVISIBLE);
        }
        if (master == mGameController.getPos() - 1) {
            tv_startgame.setVisibility(View.VISIBLE);
            iv_ready.setVisibility(View.GONE);
        } else {
            mNextReady = 1;
            if (mRole != ROLE_GZ) {
                iv_ready.setText(getString(R.string.ready));//游戏准备
                iv_ready.setVisibility(View.VISIBLE);
                tv_startgame.setVisibility(View.GONE);
            }
        }
        tv_top_status.setText(getString(R.string.game_unstart_tips));//游戏未开始
        tv_timetips.setText(getString(R.string.timetips));
        mGameChatAdapter.clear();
    }

    /**
     * Restarts the countdown view with the given number of seconds.
     */
    private void startDownTime(int time) {
        tv_downtime.startTimeView(time);
    }

    /**
     * 0 sets the three night backgrounds and 2 the three day backgrounds; 1 swaps only the head
     * background, so the title and content keep their earlier look.
     */
    private void changeNight(int dateType) {
        if (dateType == 0) {
            rl_title.setBackgroundResource(R.mipmap.room_top_bg_n);
            rl_head.setBackgroundResource(R.mipmap.room_head_n);
            rl_content.setBackgroundResource(R.mipmap.room_icon_bg_n);
        } else if (dateType == 2) {
            rl_title.setBackgroundResource(R.mipmap.room_top_bg);
            rl_head.setBackgroundResource(R.mipmap.room_head);
            rl_content.setBackgroundResource(R.mipmap.room_icon_bg);
        } else if (dateType == 1) {
            rl_head.setBackgroundResource(R.mipmap.dawn_bg);
        }
    }

    /**
     * Sets dvalue fresh from the list's current screen bottom and the area above the keyboard and
     * the 50dp bar, and raises the list by it. Bottom 1300 with limit 1050 gives dvalue 250; a
     * bottom already above the limit gives 0 and no shift.
     */
    private void setChatListViewKeepSee() {
        int[] location = new int[2];
        room_chat_lv.getLocationOnScreen(location);
        dvalue = location[1] + room_chat_lv.getHeight() - (mScreenHeight - (mSoftInputHeight + DpUtil.dp2px(50)));
        if (dvalue > 0) {
            room_chat_lv.setTranslationY(-dvalue);
        } else {
            dvalue = 0;
        }
    }

    /**
     * Shows the current time as HH:mm and starts a TimeThread on the label. Wi-Fi polling starts
     * only when NetUtil reports state 1.
     */
    private void initTimeAndWifi() {
        //设置时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String date = sdf.format(new Date());
        tv_time.setText(date);
        mTimeThread = new TimeThread(tv_time);
        mTimeThread.start();

        if (NetUtil.getNetworkState(mContext) == 1) {
            getWifiStrength(tv_wifi);
        }
    }

    /**
     * Polls the Wi-Fi RSSI on a Timer thread first after 1 s and then every 30 s, and posts a
     * level code to a Handler that relabels tvWifi.
     */
    public void getWifiStrength(final TextView tvWifi) {
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
        mTimer = new Timer();
        // The Handler below is created after this schedule, but the 1 s first delay and the null
        // check keep the task from using it before it exists.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            private WifiInfo wifiInfo;

            @Override
            public void run() {
                // Read once: the UI thread may clear the field while this runs.
                Handler handler = GameActivity.this.handler;
                if (handler == null) {
                    return;
                }
                wifiInfo = wifiManager.getConnectionInfo();
                int level = wifiInfo.getRssi();
                Log.d("WIFI", "" + level);
                // Bands in dBm: 0 to -50 gives 1, below -50 to -80 gives 2, below -80 to -100
                // gives 3, anything else 4. For example, -65 sends code 2.
                if (level <= 0 && level >= -50) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else if (level < -50 && level >= -80) {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);

                } else if (level < -80 && level >= -100) {
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }
        }, 1000, 30 * 1000);

        // Built on the calling thread's looper, here the main thread, so label updates happen on
        // the UI thread; codes 1 to 4 map to four labels and icons.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        tvWifi.setText(getString(R.string.wifi3));
                        DrawableUtils.setTextDrawableLeft(mContext, tvWifi, R.mipmap.x_jijia);
                        break;
                    case 2:
                        tvWifi.setText(getString(R.string.wifi2));
                        DrawableUtils.setTextDrawableLeft(mContext, tvWifi, R.mipmap.x_yiaban);
                        break;
                    case 3:
                        tvWifi.setText(getString(R.string.wifi1));
                        DrawableUtils.setTextDrawableLeft(mContext, tvWifi, R.mipmap.x_cha);
                        break;
                    case 4:
                        tvWifi.setText(getString(R.string.wifi0));
                        DrawableUtils.setTextDrawableLeft(mContext, tvWifi, R.mipmap.x_kong);
                        break;
                    default:
                        tvWifi.setText(getString(R.string.wifi1));
                        DrawableUtils.setTextDrawableLeft(mContext, tvWifi, R.mipmap.x_cha);
                        break;

                }
            }

        };
    }

    /*设置夜晚背景音乐*/
    private void bgmNight() {
        // Live mode and the audience hear a standby track chosen by roomtype. Plain, hunter and
        // idiot roles hear one night track. Every other role hears the night track, then 3 s later
        // a role track for wolf, guard or seer.
        if (isMs) {
            if (mEnterroomBean.getRoomtype() == 1) {
                playBgm(R.raw.bg_standby_swblw);
                L.e("----->>bgmsw");
            } else {
                playBgm(R.raw.bg_night_standby2);
                L.e("----->>bgmbc");
            }
        } else if (mRole == ROLE_GZ) {
            if (mEnterroomBean.getRoomtype() == 1) {
                playBgm(R.raw.bg_standby_swblw);
                L.e("----->>bgmsw");
            } else {
                playBgm(R.raw.bg_night_standby2);
                L.e("----->>bgmbc");
            }
        } else if (mRole == ROLE_PM || mRole == ROLE_LR || mRole == ROLE_BC) {
            // Roles with no night action get the action track and no role track.
            playBgm(R.raw.bg_night_action);
        } else {
            playBgm(R.raw.bgm_night);
            //wifi信号的handler在非wifi网络下为空，改用view来延时
            tv_timetips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRole == ROLE_WOLF) {
                        playBgm(R.raw.bgm_wolf);
                        L.e("----->>bgmWOLF");
                    } else if (mRole == ROLE_SW) {
                        playBgm(R.raw.bgm_sw);
                    } else if (mRole == ROLE_YY) {
                        playBgm(R.raw.bgm_yyj);
                    }
                }
            }, 3000);
        }
    }

    /**
     * Runs only while the stored bgm switch is on. One MediaPlayer is reused: reset clears the old
     * track, then the raw resource is loaded by file descriptor, offset and length, played once on
     * the music stream, and matched to the stream volume.
     */
    public void playBgm(int id) {
        gameSwitch = SharedPreferencesUtil.getInstance().readGameBgmSwitch();
        if (gameSwitch) {
            if (mp == null) {
                mp = new MediaPlayer();
            } else {
                mp.reset();
            }
            // Raw resources are stored uncompressed, so the descriptor plus offset and length
            // point directly at the audio data.
            AssetFileDescriptor file = getResources().openRawResourceFd(id);
            try {
                mp.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                mp.prepare();
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
                L.e("----->>bgmswbc");
            }
            mp.setLooping(false);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.start();
            setVolume();
        }
    }

    /**
     * Releases the player and clears it, so the next playBgm builds a new one.
     */
    private void stopBgm() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    /**
     * Only for a client holding a role: when the ID switch hides roles, the header shows the
     * generic player text and a tap-to-see hint. Otherwise, outside live mode, it shows the role
     * name from StringUtils.
     */
    private void hideId() {
        if (mRole != ROLE_GZ) {
            if (isIdHide) {
                tv_name.setText(WordUtil.getString(R.string.player));
                tv_role.setText(WordUtil.getString(R.string.clicktosee));
            } else if (!isMs) {
                tv_name.setText(StringUtils.getSIdenty(mRole));
                tv_role.setText(WordUtil.getString(R.string.selfid));
            }

        }
    }

    /**
     * Leaves every channel of the voice api for this client.
     */
    private void leaveChannelMultiMode() {
        api.leaveChannelAll();
    }

    /**
     * Unregisters from EventBus, cancels the HTTP tag, closes the socket and voice channels, then
     * stops the popup, controller, music, clock thread, Wi-Fi timer and handler, destroys the
     * countdown and clears the view fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HttpUtil.cancel("gamerecord");
        SocketUtil.getInstance().close();
        leaveChannelMultiMode();
        if (mGamePopWindow != null) {
            mGamePopWindow.onDestroy();
            mGamePopWindow = null;
        }
        if (mGameController != null) {
            mGameController.onDestroy();
            mGameController = null;
        }
        stopBgm();
        if (mTimeThread != null) {
            mTimeThread.interrupt();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        //在退出的时候将倒计时去除
        if (tv_downtime != null) {
            tv_downtime.destroyView();
            tv_downtime = null;
        }
        mGameChatAdapter = null;
        mDecorView = null;
        mRect = null;
        mRoot = null;
        iv_back = null;
        tv_seenum = null;
        tv_roomnum = null;
        room_bar_left = null;
        room_bar_right = null;
        tv_room_chat = null;
        tv_room_key_switch = null;
        iv_voice = null;
        iv_ready = null;
        room_chat_lv = null;
        rl_chat = null;
        tv_tips = null;
        tv_startgame = null;
        tv_num = null;
        tv_name = null;
        tv_timetips = null;
        ib_vote = null;
        tv_top_status = null;
        tv_time = null;
        tv_wifi = null;
        rl_jn = null;
    }

    /**
     * The volume keys change the music stream with the system UI and rescale the game track to
     * match. Back is consumed after onBackPressed. Any other key falls through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                setVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                setVolume();
                break;
            // Back triggers onBackPressed and is consumed, so the default handling does not run it
            // again on key up.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Sets the player's volume to the stream's fraction of its maximum, for example 9 of 15 gives
     * 0.6 on both channels.
     */
    private void setVolume() {
        if (mp != null) {
            int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            L.e("------>volume:" + (volume / max));
            L.e("------>volume2:" + volume + "max---》》》" + max);
            float f = volume / max;
            mp.setVolume(f, f);
        }
    }
}
