/*
 * Shows the signed-in player's profile on the game home screen and starts the ways into a voice
 * room: matching, creating a room or entering one by number. The screen's views are wired and the
 * voice SDK is initialised, with this fragment set as its callback, when the view is built. Room
 * creation and entry go through an HTTP request whose reply sets mRoomid and isMs and then calls
 * joinChannel. Matching instead delivers a TalkEvent through EventBus. The SDK's join-success
 * event in onEvent opens the game activity once per attempt, and the flags mInit, isJoinC and
 * isJoin, together with mType, carry state between these asynchronous steps.
 */
package com.pelnolio.sxkj.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.youme.voiceengine.MemberChange;
import com.youme.voiceengine.YouMeCallBackInterface;
import com.youme.voiceengine.api;
import com.youme.voiceengine.mgr.YouMeManager;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.activity.HelpCenterActivity;
import com.pelnolio.sxkj.activity.MainActivity;
import com.pelnolio.sxkj.activity.MatchActivity;
import com.pelnolio.sxkj.activity.MyBackPackActivity;
import com.pelnolio.sxkj.activity.MyTaskActivity;
import com.pelnolio.sxkj.activity.SettingActivity;
import com.pelnolio.sxkj.activity.UserInfoActivity;
import com.pelnolio.sxkj.activity.WebActivity;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.event.ConfigEvent;
import com.pelnolio.sxkj.event.TalkEvent;
import com.pelnolio.sxkj.game.view.GameDialog;
import com.pelnolio.sxkj.glide.CustomShapeTransformation;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.utils.IconUitl;
import com.pelnolio.sxkj.utils.IntentUtils;
import com.pelnolio.sxkj.utils.L;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;
import com.pelnolio.sxkj.utils.TextUtil;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.view.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFragment extends AbsFragment implements
        View.OnClickListener,
        YouMeCallBackInterface {
    /**
     * Built in main; createRoom shows it, and it is hidden on channel join success or failure, on
     * a refused request and on an HTTP error.
     */
    public Dialog mLoadingDialog;
    public static final String TAG = "YOUME";
    private TextView tv_createroom, tv_name, tv_id, tv_zuanshi, tv_coin;
    private ImageView iv_level;
    /**
     * mInit follows the SDK's init events and is cleared when the view releases the SDK. isJoinC
     * records that a channel join was requested, so init success can repeat it.
     */
    private boolean mInit = false;
    private boolean isJoinC;
    /**
     * Room id from the last create, enter or match result; joinChannel uses it as the channel id
     * and the game activity receives it.
     */
    private String mRoomid = "";
    private UserBean mUserBean;
    /**
     * Cleared before each create, enter or match attempt and set after the game activity is
     * launched, so a repeated join-success event for the same attempt does not open it twice.
     */
    private boolean isJoin;
    /**
     * Holds YouMeManager.Init's result so that later initSDK calls skip initialising again once it
     * has succeeded.
     */
    private boolean isinit;
    /**
     * True when the server's facetype is 1 or the TalkEvent says so; passed through to the game
     * activity.
     */
    private boolean isMs;
    /**
     * Entry mode set in onClick (1 match, 2 create, 3 join) and passed unchanged to the game
     * activity when the channel join succeeds.
     */
    private int mType;
    private MarqueeTextView tv_msg;
    private ImageView img;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game;
    }

    /**
     * Sets the views, click targets and SDK, then draws the profile from the shared UserBean
     * loaded on the first line, which initData needs to be non-null.
     */
    @Override
    protected void main() {
        mUserBean = AppConfig.getInstance().getUserBean();
        tv_createroom = mRootView.findViewById(R.id.tv_createroom);
        tv_name = mRootView.findViewById(R.id.tv_name);
        tv_id = mRootView.findViewById(R.id.tv_id);
        tv_zuanshi = mRootView.findViewById(R.id.tv_zuanshi);
        tv_coin = mRootView.findViewById(R.id.tv_coin);
        iv_level = mRootView.findViewById(R.id.iv_level);
        img = mRootView.findViewById(R.id.img);
        tv_msg = mRootView.findViewById(R.id.tv_msg);
        tv_createroom.setOnClickListener(this);
        mRootView.findViewById(R.id.tv_match).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_joinroom).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_userhead).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_coin).setOnClickListener(this);

        mRootView.findViewById(R.id.iv_more).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_backpack).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_strategy).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_bg).setOnClickListener(this);

        TextUtil.setBold(tv_name);
        TextUtil.setBold(tv_id);
        // initSDK installs this fragment as the SDK callback before onInit calls api.init, so the
        // init result reaches onEvent and can set mInit.
        initSDK();
        onInit();
        initData();

        mLoadingDialog = GameDialog.loadingDialog(mContext);
        // initSDK has already registered inside its try block, so this check stops a second
        // registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        img.setOnClickListener(imgClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches a fresh profile on every resume. onHiddenChanged only redraws the shared bean
        // without a request.
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only redraws from the shared bean when the fragment becomes visible again; no network
        // request is made here.
        if (!hidden) {
            mUserBean = AppConfig.getInstance().getUserBean();
            initData();
        }
    }

    private void initSDK() {
        try {
            EventBus.getDefault().register(this);
            if (!isinit) isinit = YouMeManager.Init(mContext);
            api.SetCallback(this);
        } catch (Exception e) {
            L.e("-----SDK" + e.toString());
        }
    }

    private void initData() {
        // Without a loaded config, the banner image and marquee text are left as they are; the
        // ConfigEvent handler fills them in later.
        if (AppConfig.getInstance().getConfig() != null) {
            ImgLoader.display(AppConfig.getInstance().getConfig().getImg_index(), img);
            tv_msg.setText(AppConfig.getInstance().getConfig().getMsg_index());
        }

        // The avatar is masked to the shape of the bg_head drawable before being shown in the head
        // view.
        Glide.with(this).load(mUserBean.getAvatar()).bitmapTransform(new CustomShapeTransformation(mContext, R.drawable.bg_head)).into(((ImageView) mRootView.findViewById(R.id.iv_userhead)));
        tv_name.setText(mUserBean.getUser_nicename());
        tv_id.setText("UID:" + mUserBean.getId());
        // The bean's gold value goes into tv_coin and its coin value into tv_zuanshi.
        tv_coin.setText(mUserBean.getGold());
        tv_zuanshi.setText(mUserBean.getCoin());
        iv_level.setImageResource(IconUitl.getLevel(mUserBean.getExp()));
    }

    private void refreshUserInfo() {
        HttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] holds the user JSON; a non-zero code leaves both the shared bean and the
                // display unchanged.
                if (code == 0) {
                    mUserBean = JSON.parseObject(info[0], UserBean.class);
                    AppConfig.getInstance().setUserBean(mUserBean);
                    initData();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.iv_bg:
                ((MainActivity) mContext).shopCz(MainActivity.SHOP);
                break;
            case R.id.iv_userhead:
                startActivity(new Intent(mContext, UserInfoActivity.class));
                break;
            case R.id.iv_more:
                startActivity(new Intent(mContext, HelpCenterActivity.class));
                break;
            case R.id.iv_backpack:
                startActivity(new Intent(mContext, MyBackPackActivity.class));
                break;
            case R.id.iv_strategy:
                startActivity(new Intent(mContext, MyTaskActivity.class));
                break;
            case R.id.tv_match:
                // Opens matching with type extra 0; mType becomes 1, so a later channel join
                // reports the match mode to the game activity.
                startMatch(0);
                mType = 1;
                break;
            case R.id.tv_createroom:
                mType = 2;
                // Two dialogs are chained: the first supplies isMs and the room type, the second
                // picks the payment option. For example, type 2, isMs 1 and jbBuy give
                // createRoom(2, 0, 1), while zsBuy gives createRoom(2, 1, 1).
                GameDialog.createRoomDialog(mContext, new GameDialog.CreateRoomCallBack() {
                    @Override
                    public void confirm(Dialog dialog, final int isMs, final int type) {
                        dialog.dismiss();
                        GameDialog.buyRoomCardDialog(mContext, new GameDialog.BuyCallBack() {
                            @Override
                            public void jbBuy() {
                                createRoom(type, 0, isMs);
                            }

                            @Override
                            public void zsBuy() {
                                createRoom(type, 1, isMs);
                            }
                        }).show();

                    }
                }).show();
                break;
            case R.id.tv_joinroom:
                mType = 3;
                GameDialog.findDialog(mContext, new GameDialog.FindRoomCallBack() {
                    @Override
                    public void confirm(Dialog dialog, String num, String pass) {
                        // Only the room number is forwarded; enterroom receives an empty string as
                        // its password.
                        enterroom(num, "");
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * Runs on the main thread; it reads the config without a null check, so it depends on the
     * config being set before the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void config(ConfigEvent e) {
        ImgLoader.display(AppConfig.getInstance().getConfig().getImg_index(), img);
        tv_msg.setText(AppConfig.getInstance().getConfig().getMsg_index());
    }


    void log(String logStr) {
        Log.d(TAG, logStr);
    }

    /**
     * @param eventType event of the channel
     * @param error     error code
     * @param channelID channel id of the event
     * @param param     optional parameter of the event
     */
    @Override
    public void onEvent(int eventType, int error, String channelID, Object param) {
        // Every SDK event is logged under the YOUME tag before it is dispatched.
        log("OnEvent:event " + eventType + ",error " + error + ",channel " + channelID + ",param_" + param.toString());
        switch (eventType) {
            case 0:
                log("Talk 初始化成功");
                mInit = true;
                // A join requested before init finished is repeated here, once the SDK reports
                // that init succeeded.
                if (isJoinC) {
                    joinChannel();
                }
                break;
            case 1:
                log("Talk 初始化失败");
                mInit = false;
                break;
            case 2:
                log("Talk 进入频道成功，频道：" + channelID + " 用户id:" + param);
                // Posting through a view runs the launch and the dialog change on the main thread,
                // whatever thread delivered the event.
                tv_createroom.post(new Runnable() {
                    @Override
                    public void run() {
                        // isJoin makes the launch happen once per attempt; the dialog is hidden
                        // every time.
                        if (!isJoin) {
                            IntentUtils.intentGameActivity(mContext, mRoomid, isMs, mType);
                            isJoin = true;
                        }
                        mLoadingDialog.hide();
                    }
                });
                break;
            case 4:
                log("Talk 离开单个频道:" + channelID);
                break;
            case 5://离开所有频道
                log("Talk 离开所有频道，这个回调channel参数为空字符串");
                break;
            case 3:
                log("Talk 进入频道:" + channelID + "失败,code:" + error);
                // A failed join hides the loading dialog and says so, on the main thread.
                tv_createroom.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.hide();
                        ToastUtil.show(getString(R.string.joinroom_error));
                    }
                });
                break;
            case 6:
                log("Talk 暂停");
                break;
            case 7:
                log("Talk 恢复");
                break;
            case 10:
                log("Talk 正在重连");
                break;
            case 11:
                log("Talk 重连成功");
                break;
            case 12:
                log("录音启动失败，code：" + error);
                break;
            case 13:
                log("背景音乐播放结束,path：" + param);
                break;
            case 14:
                log("背景音乐播放失败,code：" + error);
                break;
            case 16:
                log("其他用户麦克风打开,userid:" + param);
                break;
            case 17:
                log("其他用户麦克风关闭,userid:" + param);
                break;
            case 18:
                log("其他用户扬声器打开,userid:" + param);
                break;
            case 19:
                log("其他用户扬声器关闭,userid:" + param);
                break;
            case 20:
                log("开始讲话,userid:" + param);
                break;
            case 21:
                log("停止讲话userid:" + param);
                break;
            case 22: // 当前讲话的音量级别回调
                log("我当前讲话的音量级别是,数值：" + error);
                break;
            case 23:
                log("自己的麦克风被其他用户打开，userid：" + param);
                break;
            case 24:
                log("自己的麦克风被其他用户关闭，userid：" + param);
                break;
            case 25:
                log("自己的扬声器被其他用户打开，userid：" + param);
                break;
            case 26:
                log("自己的扬声器被其他用户关闭，userid：" + param);
                break;
            case 27: // 取消屏蔽某人语音回调
                log("取消屏蔽某人语音，userid：" + param);
                break;
            case 28:  // 屏蔽某人语音回调
                log("屏蔽某人语音,userid：" + param);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestRestAPI(int i, int i1, String s, String s1) {

    }

    @Override
    public void onMemberChange(String channelID, MemberChange[] memberChanges, boolean bUpdate) {

    }

    @Override
    public void onBroadcast(int eventType, String param1, String param2, String jsonParam, String msgBody) {

    }

    public void onInit() {//初始化sdk
        // Uses the app key and secret from AppConfig; it is skipped once an init-success event has
        // set mInit.
        if (!mInit)
            api.init(AppConfig.getInstance().AppKey, AppConfig.getInstance().AppSecret, 0, "cn");
    }

    public void joinChannel() {
        // Set before the call so that a later init-success event in onEvent repeats the join.
        isJoinC = true;
        // Joins channel mRoomid as the user's id; the return code is only logged, and the screen
        // reacts to onEvent cases 2 and 3.
        int code = api.joinChannelSingleMode(mUserBean.getId(), mRoomid, 6);
        Log.d("YOUME--->joinChannel", "--code" + code);
    }

    public void enterroom(String num, String pass) {
        // Reset so that the join-success event for this attempt can launch the game activity.
        isJoin = false;
        HttpUtil.enterroom(num, pass, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The reply carries socket, roomid and facetype; facetype 1 makes isMs true,
                    // and any other value makes it false.
                    JSONObject object = JSON.parseObject(info[0]);
                    AppConfig.getInstance().setSocketServer(object.getString("socket"));
                    // The room id is stored persistently as well as in mRoomid.
                    SharedPreferencesUtil.getInstance().saveRoomId(object.getString("roomid"));
                    mRoomid = object.getString("roomid");
                    isMs = object.getIntValue("facetype") == 1;

                    joinChannel();
                } else {
                    mLoadingDialog.hide();
                    ToastUtil.show(msg);
                    // A refused entry clears the stored room id and resets the stored room type to
                    // 0.
                    SharedPreferencesUtil.getInstance().saveRoomId("");
                    SharedPreferencesUtil.getInstance().saveRoomType(0);
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                mLoadingDialog.hide();
                ToastUtil.show(getString(R.string.joinroom_error));
            }
        });
    }

    private void createRoom(int roomType, int type, int facetype) {
        // Shown before the request and hidden only by a failure path here or by a join event in
        // onEvent.
        mLoadingDialog.show();
        isJoin = false;
        HttpUtil.createRoom(roomType, type, facetype, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    AppConfig.getInstance().setSocketServer(object.getString("socket"));
                    mRoomid = object.getString("roomid");
                    isMs = object.getIntValue("facetype") == 1;
                    // The reply returns the balances after paying for the room; storing them in
                    // the shared bean lets other screens redraw them without a refresh.
                    String coin = object.getString("coin");
                    String gold = object.getString("gold");
                    mUserBean.setCoin(coin);
                    mUserBean.setGold(gold);
                    AppConfig.getInstance().setUserBean(mUserBean);
                    joinChannel();
                } else {
                    // Code 1009 also opens the shop page; the server message is still shown as a
                    // toast afterwards.
                    if (code == 1009) {
                        ((MainActivity) mContext).shopCz(MainActivity.SHOP);
                    }
                    mLoadingDialog.hide();
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                mLoadingDialog.hide();
                ToastUtil.show(getString(R.string.createroom_error));
            }
        });
    }

    private void startMatch(int type) {
        Intent intent = new Intent(mContext, MatchActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatch(TalkEvent e) {
        // The room id and isMs are stored for every TalkEvent, but the channel is joined only when
        // the code is 1.
        mRoomid = e.getRoomid();
        isJoin = false;
        isMs = e.isMs();
        if (e.getCode() == 1) {
            joinChannel();
        }
    }

    /**
     * Releases the SDK, cancels pending room requests by tag, drops the SDK callback and leaves
     * EventBus, so a new view initialises and registers again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        api.unInit();
        mInit = false;
        EventBus.getDefault().unregister(this);
        HttpUtil.cancel("enterroom");
        HttpUtil.cancel("createroom");
        api.SetCallback(null);
        if (tv_createroom != null) {
            tv_createroom = null;
        }

    }

    /**
     * Opens WebActivity for the banner image without adding any extras.
     */
    View.OnClickListener imgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getActivity(), WebActivity.class));
        }
    };
}
