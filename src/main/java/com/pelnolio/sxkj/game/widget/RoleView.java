/*
 * Draws one seat of the game table as a self-sized tile and turns taps on it into seat actions.
 * setup and setPlayStateView read a PlayerBean and pick a state constant. setStateView records
 * that state on the bean and uses it to show or hide the avatar, name, seat number and owner or
 * ready tag, and onClick later reads the recorded state to decide what a tap does. Calls such as
 * die, speak, unspeak, off and the sign setters change overlay images directly, without going
 * through the state switch. Socket and controller messages carry the seat as currentPos - 1, while
 * OpenView events carry currentPos unchanged.
 */
package com.pelnolio.sxkj.game.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.activity.GameActivity;
import com.pelnolio.sxkj.event.OpenView;
import com.pelnolio.sxkj.game.bean.PlayerBean;
import com.pelnolio.sxkj.game.controller.GameController;
import com.pelnolio.sxkj.game.socket.SocketUtil;
import com.pelnolio.sxkj.glide.CustomShapeTransformation;
import com.pelnolio.sxkj.utils.AppUtil;
import com.pelnolio.sxkj.utils.DisplayUtils;
import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.IconUitl;
import com.pelnolio.sxkj.utils.L;

import org.greenrobot.eventbus.EventBus;

public class RoleView extends RelativeLayout implements View.OnClickListener {


    /**
     * State codes stored on the PlayerBean by setStateView, die and jdie; onClick reads
     * STATE_NOBODY and STATE_DIE from the bean, and setStateView draws nothing for LOCK, DIE and
     * JDIE.
     */
    public static final int STATE_LOCK = 0xa0;
    public static final int STATE_NOBODY = 0xa1;
    public static final int STATE_DIE = 0xa2;
    public static final int STATE_JDIE = 0xa3;
    public static final int STATE_UNREADY = 0xa4;
    public static final int STATE_READY = 0xa5;
    public static final int STATE_SPEAKING = 0xa6;
    public static final int STATE_UNSPEAKING = 0xa7;


    private View root;
    private RelativeLayout rl_role;
    private RelativeLayout rl_head;
    private ImageView head_iv;
    private ImageView iv_view;
    private ImageView iv_die;
    private ImageView iv_off;
    private ImageView iv_idbg;
    private ImageView iv_police;

    private ImageView iv_jn;

    private ImageView iv_number;
    private ImageView number_iv;
    private ImageView die_iv;
    private ImageView tv_role;
    private ImageView speaking_iv;
    private ImageView lock_iv;
    private TextView tv_name;
    private GameController mController;
    private GameActivity activity;
    private RelativeLayout.LayoutParams dieLp;
    /**
     * -1 means no death mark; die() keeps the last type passed, and 0, 1 or 2 picks the death
     * image.
     */
    private int dieType = -1;

    private int itemHeight;


    /**
     * Seat position given to the constructor; seat-number images are looked up from it, and
     * outgoing socket and controller messages subtract one from it.
     */
    public int currentPos;
    private PlayerBean mPlayerBean;
    private boolean isAdd;
    /**
     * Set by enableClick and cleared by disableClick; only while true does a tap on an occupied
     * seat send night actions or votes.
     */
    private boolean isClickEnabled;
    private ImageView tv_master;

    /**
     * The context must be a GameActivity because it is cast here; init runs at once, so every
     * child view is found before construction returns.
     */
    public RoleView(Context context, GameController controller, int currentPos) {
        super(context);
        this.currentPos = currentPos;
        activity = (GameActivity) context;
        this.mController = controller;
        init();

    }

    private void init() {
        root = LayoutInflater.from(activity).inflate(R.layout.view_role, this);
        root.setOnClickListener(this);

        rl_role = root.findViewById(R.id.rl_role);


        LayoutParams lp = (LayoutParams) rl_role.getLayoutParams();
        // The tile height shares the screen height, less 245dp, among six rows, and the width is
        // 6/7 of the height; for example, a 1920px screen with dp2px(245) = 735 gives (1920 - 735)
        // / 6 = 197px high and 197 * 6 / 7 = 168px wide.
        itemHeight = (DisplayUtils.getHeight(activity) - DpUtil.dp2px(245)) / 6;
        lp.height = itemHeight;
        lp.width = itemHeight * 6 / 7;


        rl_role.setLayoutParams(lp);

        rl_head = root.findViewById(R.id.rl_head);
        head_iv = root.findViewById(R.id.role_head_iv);
        iv_view = root.findViewById(R.id.iv_view);
        iv_die = root.findViewById(R.id.iv_die);
        iv_off = root.findViewById(R.id.iv_off);
        iv_jn = root.findViewById(R.id.iv_jn);


        LayoutParams hlp = (LayoutParams) rl_head.getLayoutParams();


        // The head box is 15dp narrower and 25dp shorter than the tile; with the 168x197 tile
        // above, dp2px(15) = 45 and dp2px(25) = 75, it is 123px wide and 122px high.
        hlp.width = itemHeight * 6 / 7 - DpUtil.dp2px(15);
        hlp.height = itemHeight - DpUtil.dp2px(25);


        rl_head.setLayoutParams(hlp);


        number_iv = root.findViewById(R.id.role_number_iv);
        iv_number = root.findViewById(R.id.role_number_tv);
        die_iv = root.findViewById(R.id.role_die_iv);
        speaking_iv = root.findViewById(R.id.role_speaking_iv);
        lock_iv = root.findViewById(R.id.role_lock_iv);

        tv_name = root.findViewById(R.id.tv_name);
        tv_role = root.findViewById(R.id.tv_role);
        tv_master = root.findViewById(R.id.tv_master);

        iv_police = root.findViewById(R.id.iv_police);
        iv_idbg = root.findViewById(R.id.iv_idbg);

        // A new tile starts as an empty seat; mPlayerBean is still null here, so no state is
        // stored anywhere.
        setStateView(STATE_NOBODY);
    }


    /**
     * Stores the state on the bound bean first, then redraws the child views for that state; when
     * AppUtil.isSafe is false for the activity, nothing is drawn and the bean keeps its old state.
     */
    private void setStateView(int state) {


        if (AppUtil.isSafe(activity)) {


            if (mPlayerBean != null) {
                mPlayerBean.setState(state);
            }

            switch (state) {
                case STATE_LOCK:
                    break;
                case STATE_NOBODY:
                    // The next player bound here is drawn afresh, ready or not.
                    isAdd = false;

                    lock_iv.setVisibility(GONE);
                    speaking_iv.setVisibility(GONE);
                    die_iv.setVisibility(GONE);
                    tv_master.setVisibility(GONE);

                    head_iv.setVisibility(View.VISIBLE);
                    number_iv.setVisibility(View.VISIBLE);
                    iv_number.setVisibility(View.VISIBLE);


                    tv_name.setText(activity.getString(R.string.empty));

                    Glide.with(activity).load("").bitmapTransform(new CustomShapeTransformation(activity, R.drawable.bg_head)).into(head_iv);

                    iv_view.setImageDrawable(null);

                    // The seat-number image comes from currentPos, so an empty seat still shows
                    // its number.
                    iv_number.setImageResource(IconUitl.getSeatNum(currentPos));

                    break;

                case STATE_UNREADY:
                    // Once UNREADY has drawn the avatar and name, READY skips redrawing them.
                    // An emptied seat (NOBODY) resets isAdd.
                    isAdd = true;

                    lock_iv.setVisibility(GONE);
                    die_iv.setVisibility(GONE);
                    speaking_iv.setVisibility(GONE);
                    head_iv.setVisibility(View.VISIBLE);
                    iv_number.setVisibility(View.VISIBLE);

                    if (mPlayerBean != null) {

                        Glide.with(activity).load(mPlayerBean.getAvatar()).bitmapTransform(new CustomShapeTransformation(activity, R.drawable.bg_head)).into(head_iv);

                        iv_number.setImageResource(IconUitl.getSeatNum(currentPos));

                        tv_name.setText(mPlayerBean.getName());


                        // getMaster() == 1 marks the room owner; an unready player can show the
                        // owner tag but never the ready tag.
                        if (mPlayerBean.getMaster() == 1) {
                            tv_master.setVisibility(VISIBLE);

                            tv_master.setImageResource(R.mipmap.game_tag_room_owner);
                        } else {
                            tv_master.setVisibility(GONE);
                        }


                    }

                    break;
                case STATE_READY:

                    lock_iv.setVisibility(GONE);
                    die_iv.setVisibility(GONE);
                    speaking_iv.setVisibility(GONE);
                    head_iv.setVisibility(View.VISIBLE);
                    number_iv.setVisibility(View.VISIBLE);
                    iv_number.setVisibility(View.VISIBLE);


                    // When UNREADY has already drawn this player, only the tag below changes; a
                    // seat that goes straight from NOBODY to READY draws avatar, number and name
                    // here.
                    if (!isAdd) {

                        Glide.with(activity).load(mPlayerBean.getAvatar()).bitmapTransform(new CustomShapeTransformation(activity, R.drawable.bg_head)).into(head_iv);

                        iv_number.setImageResource(IconUitl.getSeatNum(currentPos));

                        tv_name.setText(mPlayerBean.getName());


                    }

                    L.e("start_type" + mPlayerBean.getStart());


                    // Before the game starts (getStart() == 0), the tag shows the owner image for
                    // the master and the ready image for everyone else; after the start, the tag
                    // is hidden.
                    if (mPlayerBean.getStart() == 0) {
                        tv_master.setVisibility(VISIBLE);

                        if (mPlayerBean.getMaster() == 1) {
                            tv_master.setImageResource(R.mipmap.game_tag_room_owner);
                        } else {

                            tv_master.setImageResource(R.mipmap.game_tag_prepared);

                        }

                    } else {

                        tv_master.setVisibility(GONE);
                    }


                    break;

                case STATE_DIE:
                    break;
                case STATE_JDIE:

                    break;
                // Same seat number, background and speaking icon as speak(), but the death-mark
                // margins are left as they are.
                case STATE_SPEAKING:
                    Log.e(TAG, "游戏中语音 STATE_SPEAKING: ");
                    iv_number.setVisibility(View.VISIBLE);
                    iv_view.setVisibility(View.VISIBLE);
                    //设置背景和序号


                    iv_number.setImageResource(IconUitl.getSpeakSeatNumMap(currentPos));
                    rl_role.setBackgroundResource(R.mipmap.room_icon_seatbg);

                    iv_view.setImageResource(R.mipmap.fayan_2);

                    break;

                // Restores only the plain seat number and background; unlike unspeak(), iv_view
                // keeps its current visibility.
                case STATE_UNSPEAKING:
                    iv_number.setImageResource(IconUitl.getSeatNum(currentPos));
                    rl_role.setBackgroundResource(R.mipmap.b_bg);
                    break;
            }


        }
    }


    private static final String TAG = RoleView.class.getSimpleName();

    /**
     * Picks the state from the bean: id 0 means an empty seat, ready 0 means unready, and anything
     * else means ready. A null bean goes through clear(false), which, with no bean bound, only
     * draws the empty seat.
     */
    public void setup(PlayerBean roleData) {
        mPlayerBean = roleData;
        if (mPlayerBean != null) {
            if (mPlayerBean.getId() == 0)
                setStateView(STATE_NOBODY);
            else if (mPlayerBean.getReady() == 0)
                setStateView(STATE_UNREADY);
            else setStateView(STATE_READY);
        } else {
            clear(false);
        }
    }

    /**
     * In-game refresh in which a player counts as unready only when ready and start are both 0, so
     * after the start every occupied seat takes READY and its tag is hidden. Death, leave, death
     * type, role badge and police mark are then laid on top in that order. The death_type check
     * runs after getDeath(), so death = 1 with death_type = 4 first calls die(0) and then die(2),
     * and the last image stays.
     */
    public void setPlayStateView(PlayerBean playerBean) {
        Log.e("TAG", "setPlayStateView: " + playerBean.getId());
        mPlayerBean = playerBean;
        if (mPlayerBean.getId() == 0)
            setStateView(STATE_NOBODY);
        else if (mPlayerBean.getReady() == 0 && mPlayerBean.getStart() == 0)
            setStateView(STATE_UNREADY);
        else setStateView(STATE_READY);


        // A dead player never shows the offline mark: the leave branch is skipped, and die() hides
        // iv_off.
        if (mPlayerBean.getDeath() == 1) {
            dieType = 0;

            die(dieType);

        } else if (mPlayerBean.getLeave() == 1) {
            iv_off.setImageResource(R.mipmap.lixian);
            iv_off.setVisibility(View.VISIBLE);


        } else {
            iv_off.setVisibility(View.GONE);
        }

        if (mPlayerBean.getDeath_type() == 1) {
            dieType = 1;

            die(dieType);
        } else if (mPlayerBean.getDeath_type() == 2 || mPlayerBean.getDeath_type() == 3 || mPlayerBean.getDeath_type() == 5 || mPlayerBean.getDeath_type() == 6) {
            dieType = 0;

            die(dieType);
        } else if (mPlayerBean.getDeath_type() == 4) {
            dieType = 2;
            die(dieType);
        }

        // The role badge appears when getTree() is 1, when the death type is 5, or for a dead
        // player whose post is ROLE_LR.
        if (mPlayerBean.getTree() == 1 || mPlayerBean.getDeath_type() == 5 || (mPlayerBean.getPost() == GameActivity.ROLE_LR && mPlayerBean.getDeath() == 1)) {

            showRole(mPlayerBean.getPost());

        }

        if (mPlayerBean.getPolice() == 1) {

            showJingHui();

        } else {
            unShowPoliceImg();
        }
    }


    /**
     * With isNobody true, the bean is unbound and LOCK is set, which draws nothing; with false,
     * the bean stays bound, setEmptyBean is called on it and the empty seat is drawn.
     */
    public void clear(boolean isNobody) {

        if (isNobody) {
            mPlayerBean = null;
            setStateView(STATE_LOCK);
        } else {
            if (mPlayerBean != null) {
                mPlayerBean.setEmptyBean();
            }
            setStateView(STATE_NOBODY);
        }


    }

    @Override
    public void onClick(View v) {
        // With no bean bound, taps do nothing.
        if (mPlayerBean != null) {
            L.e("----->state" + mPlayerBean.getState());

            switch (mPlayerBean.getState()) {
                case STATE_NOBODY:
                    // On a seat recorded as NOBODY, a bean with a non-zero id opens that player's
                    // view; otherwise the user asks the controller to move to this seat.
                    if (hasRole()) {
                        EventBus.getDefault().post(new OpenView(currentPos, mPlayerBean.getId()));
                    } else {

                        changSite();
                    }
                    break;

                default:

                    int mRole = activity.mRole;


                    // A tap on the user's own seat with role 1, while alive and with canSelfBoom
                    // set, opens the popup instead of the target actions.
                    if (mController.getPos() == currentPos && mRole == GameActivity.ROLE_WOLF && mPlayerBean.getState() != STATE_DIE && activity.canSelfBoom) {

                        activity.mGamePopWindow.langRen(this);


                    } else if (isClickEnabled) {

                        // When targeting is enabled by enableClick(), the time state and the user's
                        // role choose the message. The target is always sent as the 0-based seat.
                        int timeState = activity.mTimeState;

                        // States 0 and 1 differ only in which roles act: ROLE_WOLF acts in 0,
                        // ROLE_NV in 1, and ROLE_SW and ROLE_YY in both; any other role opens the
                        // player view.
                        if (timeState == 0) {

                            if (mRole == GameActivity.ROLE_WOLF) {
                                SocketUtil.getInstance().sendWolfKill(currentPos - 1);


                                // The kill sound plays only while activity.isMs is false.
                                if (!activity.isMs) {
                                    activity.playBgm(R.raw.skill_wolf_kill);
                                }

                            } else if (mRole == GameActivity.ROLE_SW) {
                                SocketUtil.getInstance().sendSWKeep(currentPos - 1);
                            } else if (mRole == GameActivity.ROLE_YY) {
                                SocketUtil.getInstance().sendYyjEye(currentPos - 1);
                            } else {
                                EventBus.getDefault().post(new OpenView(currentPos, mPlayerBean.getId()));
                            }


                        } else if (timeState == 1) {
                            if (mRole == GameActivity.ROLE_SW) {
                                SocketUtil.getInstance().sendSWKeep(currentPos - 1);
                            } else if (mRole == GameActivity.ROLE_YY) {
                                SocketUtil.getInstance().sendYyjEye(currentPos - 1);
                            } else if (mRole == GameActivity.ROLE_NV) {
                                SocketUtil.getInstance().sendPosion(currentPos - 1);
                            } else {
                                EventBus.getDefault().post(new OpenView(currentPos, mPlayerBean.getId()));
                            }

                        } else if (timeState == 2) {

                            // States 2 and 3 send a vote, tagged JZ_VOTES1 or JZ_VOTES2, only when
                            // this seat shows a police image in iv_police; states 4 and 5 vote on
                            // any seat.
                            if (iv_police.getVisibility() == VISIBLE) {
                                SocketUtil.getInstance().sendWjVote(SocketUtil.JZ_VOTES1, currentPos - 1);

                            } else {
                                EventBus.getDefault().post(new OpenView(currentPos, mPlayerBean.getId()));
                            }


                        } else if (timeState == 3) {
                            if (iv_police.getVisibility() == VISIBLE) {
                                SocketUtil.getInstance().sendWjVote(SocketUtil.JZ_VOTES2, currentPos - 1);

                            } else {

                                EventBus.getDefault().post(new OpenView(currentPos, mPlayerBean.getId()));
                            }

                        } else if (timeState == 4) {
                            SocketUtil.getInstance().sendWjVote(SocketUtil.DAYVOTES1, currentPos - 1);


                        } else if (timeState == 5) {

                            SocketUtil.getInstance().sendWjVote(SocketUtil.DAYVOTES2, currentPos - 1);

                        } else if (timeState == 6) {

                            // After sending, the choice is marked on this seat through iv_jn, the
                            // same image that the wolf and hunter signs use.
                            SocketUtil.getInstance().sendJingHui(currentPos - 1);

                            setJHSign(true);

                        } else if (timeState == 7) {//猎人枪人

                            SocketUtil.getInstance().sendGun(currentPos - 1);

                            setLRSign(true);

                        } else {
                            EventBus.getDefault().post(new OpenView(currentPos, mPlayerBean.getId()));
                        }

                    } else {
                        EventBus.getDefault().post(new OpenView(currentPos, mPlayerBean.getId()));
                    }

                    break;
            }

        }
    }

    /**
     * Changes only occupied seats; with no bean, or a bean recorded as NOBODY, nothing is redrawn.
     */
    public void ready() {

        if (mPlayerBean != null) {
            if (mPlayerBean.getState() != STATE_NOBODY) {
                setStateView(STATE_READY);
            }
        }


    }

    /**
     * Same guard as ready(): with no bean, or a bean recorded as NOBODY, nothing is redrawn.
     */
    public void unReady() {

        if (mPlayerBean != null) {
            if (mPlayerBean.getState() != STATE_NOBODY) {
                setStateView(STATE_UNREADY);
            }
        }


    }

    /**
     * Unlike clear(true), keeps the bean bound, so onClick still finds it and reads STATE_NOBODY.
     */
    public void noBody() {
        if (mPlayerBean != null) {
            mPlayerBean.setEmptyBean();
        }
        setStateView(STATE_NOBODY);
    }

    /**
     * Needs a bound bean; a seat recorded as dead never gets the offline mark.
     */
    public void off() {

        if (mPlayerBean.getState() != STATE_DIE) {
            iv_off.setImageResource(R.mipmap.lixian);
            iv_off.setVisibility(View.VISIBLE);
        }
    }

    public void back() {
        if (iv_off.getVisibility() == View.VISIBLE) {
            iv_off.setVisibility(View.GONE);

        }
    }

    /**
     * A visible death mark is inset by 2dp on every side while speaking, and unspeak() sets the
     * margins back to 0.
     */
    public void speak() {
        Log.e(TAG, "speak: ");

        //死亡时 角色占满格子

        if (iv_die.getVisibility() == VISIBLE) {


            dieLp = (LayoutParams) iv_die.getLayoutParams();
            dieLp.setMargins(DpUtil.dp2px(2)
                    , DpUtil.dp2px(2)
                    , DpUtil.dp2px(2)
                    , DpUtil.dp2px(2));
            iv_die.setLayoutParams(dieLp);

        }

        //设置背景和序号

        iv_number.setImageResource(IconUitl.getSpeakSeatNumMap(currentPos));
        rl_role.setBackgroundResource(R.mipmap.room_icon_seatbg);
        iv_view.setVisibility(VISIBLE);

        iv_view.setImageResource(R.mipmap.fayan_2);
    }




    /**
     * Same as speak(), except that the speaking icon is hidden instead of shown.
     */
    public void speakNoVoice() {
        Log.e(TAG, "speakNoVoice: ");

        //死亡时 角色占满格子
        if (iv_die.getVisibility() == VISIBLE) {
            dieLp = (LayoutParams) iv_die.getLayoutParams();
            dieLp.setMargins(DpUtil.dp2px(2)
                    , DpUtil.dp2px(2)
                    , DpUtil.dp2px(2)
                    , DpUtil.dp2px(2));
            iv_die.setLayoutParams(dieLp);

        }


        //设置背景和序号
        iv_number.setImageResource(IconUitl.getSpeakSeatNumMap(currentPos));
        rl_role.setBackgroundResource(R.mipmap.room_icon_seatbg);
        iv_view.setVisibility(GONE);


    }

    /**
     * Reverses speak() and speakNoVoice(): margins back to 0, plain seat number and background,
     * speaking icon hidden.
     */
    public void unspeak() {
        Log.e(TAG, "unspeak: ");

        if (iv_die.getVisibility() == VISIBLE) {
            //死亡时 角色占满格子
            dieLp = (LayoutParams) iv_die.getLayoutParams();
            dieLp.setMargins(0, 0, 0, 0);
            iv_die.setLayoutParams(dieLp);

        }

        //设置背景和序号
        iv_number.setImageResource(IconUitl.getSeatNum(currentPos));
        rl_role.setBackgroundResource(R.mipmap.b_bg);
        iv_view.setVisibility(GONE);


    }

    /**
     * setWolfSign, setLRSign and setJHSign share iv_jn, so the last call decides the image, and
     * any of them called with false also clears a mark set by the others.
     */
    public void setWolfSign(boolean isEnable) {
        if (isEnable) {
            iv_jn.setVisibility(VISIBLE);
            iv_jn.setImageResource(R.mipmap.kill);
        } else {
            iv_jn.setVisibility(GONE);
            iv_jn.setImageDrawable(null);
        }
    }

    public void setLRSign(boolean isEnable) {
        if (isEnable) {
            iv_jn.setVisibility(VISIBLE);
            iv_jn.setImageResource(R.mipmap.xuanzhong);
        } else {
            iv_jn.setVisibility(GONE);
            iv_jn.setImageDrawable(null);
        }
    }


    public void setJHSign(boolean isEnable) {
        if (isEnable) {
            iv_jn.setVisibility(VISIBLE);
            iv_jn.setImageResource(R.mipmap.d_jinghui);
        } else {
            iv_jn.setVisibility(GONE);
            iv_jn.setImageDrawable(null);
        }
    }

    /**
     * Any type other than -1 records STATE_DIE, shows iv_die and hides the offline mark. The image
     * is plain for 0, piaosha for 1 and qiangsha for 2; -1 only clears the image, and any other
     * value shows an empty mark.
     */
    public void die(int type) {
        dieType = type;
        if (dieType != -1) {


            if (mPlayerBean != null) {
                mPlayerBean.setState(STATE_DIE);
            }

            iv_die.setVisibility(View.VISIBLE);
            //死亡隐藏在线
            if (iv_off.getVisibility() == View.VISIBLE) {
                iv_off.setVisibility(View.GONE);
            }

        }


        if (type == 0) {
            iv_die.setImageResource(R.mipmap.siwang_id);
        } else if (type == 1) {
            iv_die.setImageResource(R.mipmap.piaosha);
        } else if (type == 2) {
            iv_die.setImageResource(R.mipmap.qiangsha);
        } else {
            iv_die.setImageDrawable(null);
        }


    }

    public void enableClick() {
        isClickEnabled = true;
    }

    public void disableClick() {
        isClickEnabled = false;
    }

    /**
     * Only stores STATE_JDIE on the bean, which must be bound; setStateView is not called and
     * nothing is redrawn.
     */
    public void jdie() {
        mPlayerBean.setState(STATE_JDIE);
    }

    /**
     * Hides the mark only; the bean's state stays STATE_DIE, so off() and onClick still treat the
     * seat as dead.
     */
    public void unDie() {
        iv_die.setVisibility(GONE);
    }

    /**
     * Only ROLE_WOLF, ROLE_BC and ROLE_LR have images; any other role makes tv_role visible with
     * whatever image it held before.
     */
    public void showRole(int role) {

        tv_role.setVisibility(VISIBLE);

        if (role == GameActivity.ROLE_WOLF) {
            tv_role.setImageResource(R.mipmap.langshenf);
        } else if (role == GameActivity.ROLE_BC) {
            tv_role.setImageResource(R.mipmap.baichi);

        } else if (role == GameActivity.ROLE_LR) {
            tv_role.setImageResource(R.mipmap.lier);
        }


    }


    public void unRole() {
        tv_role.setVisibility(GONE);
        tv_role.setBackground(null);
    }

    /**
     * The three police images share iv_police, and its visibility decides whether a tap in
     * timeState 2 or 3 sends a vote.
     */
    public void showPoliceElecterImg() {
        iv_police.setImageResource(R.mipmap.shou);
        iv_police.setVisibility(VISIBLE);
    }

    public void showTuiShui() {
        iv_police.setImageResource(R.mipmap.xiegang);
        iv_police.setVisibility(VISIBLE);
    }

    public void showJingHui() {
        iv_police.setImageResource(R.mipmap.seat_xing);
        iv_police.setVisibility(VISIBLE);
    }

    public void unShowPoliceImg() {
        iv_police.setVisibility(GONE);

    }


    /**
     * isShow 0 hides the id background; any other value shows the image that IconUitl maps for
     * num.
     */
    public void selfSign(int num, int isShow) {
        if (isShow == 0) {
            iv_idbg.setVisibility(View.GONE);
            return;
        }
        iv_idbg.setVisibility(View.VISIBLE);
        iv_idbg.setImageResource(IconUitl.getSeatIdBgMap(num));
    }

    public void unSReadyOrMaster() {
        tv_master.setVisibility(GONE);
    }

    /**
     * Needs a bound bean; setting the owner flag on it keeps the owner tag through later UNREADY
     * and READY redraws.
     */
    public void setMaster() {

        mPlayerBean.setMaster(1);

        tv_master.setVisibility(VISIBLE);
        tv_master.setImageResource(R.mipmap.game_tag_room_owner);

    }

    public void changSite() {
        mController.sendChangSiteMsg(currentPos - 1);
    }

    /**
     * True when a bound bean has a non-zero id, the same test that setup uses for an occupied
     * seat.
     */
    public boolean hasRole() {
        return mPlayerBean != null && mPlayerBean.getId() != 0;
    }

    /**
     * Stores the flag only; the tile changes on the next ready(), unReady() or setup call.
     */
    public void setReady(int ready) {
        if (mPlayerBean != null) {
            mPlayerBean.setReady(ready);
        }
    }

    public PlayerBean getPlayerBean() {
        return mPlayerBean;
    }

    /**
     * Binds the bean without redrawing, unlike setup.
     */
    public void setPlayerBean(PlayerBean playerBean) {
        this.mPlayerBean = playerBean;
    }

    /**
     * Needs a bound bean. Hides the in-game overlays, restores the plain seat number and
     * background, and sets start to 0, so the UNREADY redraw below shows the owner tag again for
     * the master.
     */
    public void gameOver() {

        iv_off.setVisibility(GONE);
        tv_role.setVisibility(GONE);
        tv_master.setVisibility(GONE);
        iv_die.setVisibility(GONE);
        iv_view.setVisibility(GONE);
        iv_police.setVisibility(GONE);
        iv_idbg.setVisibility(GONE);
        iv_number.setImageResource(IconUitl.getSeatNum(currentPos));
        rl_role.setBackgroundResource(R.mipmap.b_bg);


        mPlayerBean.setStart(0);

        setStateView(STATE_UNREADY);
    }

    /**
     * Drops the references to the activity and child views; most methods dereference these fields,
     * so the tile must get no further calls afterwards.
     */
    public void onDestroy() {

        activity = null;
        root = null;
        head_iv = null;
        number_iv = null;
        die_iv = null;
        iv_die = null;
        iv_off = null;
        iv_view = null;
        speaking_iv = null;
        lock_iv = null;
        tv_role = null;
        tv_name = null;
        activity = null;
        dieLp = null;
    }


}
