/*
 * Keeps one process-wide Socket.IO client for a game room and turns its traffic into Android
 * handler messages. The first getInstance() call builds the socket from AppConfig's server
 * address. connect(roomId) registers the lifecycle and event listeners, opens the socket, and
 * emits a "conn" payload with uid, token and room id; that payload is sent again after every
 * reconnect. Incoming "conn" replies, "broadcastingListen" arrays and disconnects become Messages
 * (WHAT_CONN, WHAT_BROADCAST, WHAT_DISCONN) posted to a SocketHandler, whose listener comes from
 * setMessageListener. Outgoing game actions are emitted on "broadcast" as JSON built by
 * SendSocketBean, with a "_method_" key naming the action.
 */
package com.pelnolio.sxkj.game.socket;

import android.os.Message;
import android.util.Log;

import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.utils.L;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketUtil {
    /**
     * Values placed in Message.what by the listeners below, so the handler's listener can tell a
     * login reply, a broadcast string and a disconnect apart.
     */
    public static final int WHAT_CONN = 0;
    public static final int WHAT_BROADCAST = 1;
    public static final int WHAT_DISCONN = 2;


    private final String TAG = "SocketUtil";
    //连接
    private final String CONN = "conn";
    //发送
    private final String SEND = "broadcast";
    //接收
    private final String BROADCAST = "broadcastingListen";

    //进入房间
    public static final String ENTERROOM = "enterroom";
    //游戏开始
    public static final String START = "start";
    //玩家准备
    public static final String READY = "ready";
    //玩家离开房间
    public static final String LEAVE = "leave";
    public static final String LEAVEOUT = "leaveout";
    //上树
    public static final String ONTREE = "ontree";
    //选座
    public static final String CHANGESITE = "changesite";
    //进入房间广播
    public static final String OTHERROOM = "otherroom";
    //死亡
    public static final String DEATH = "death";
    //遗言
    public static final String YIYAN = "yiyan";
    //竞选
    public static final String JINGXUAN = "jingxuan";
    public static final String OTHERBACK = "othercomeback";
    public static final String MINEBACK = "comeback";
    //等待
    public static final String WAITING = "waiting";
    public static final String IDSURE = "idsure";

    //白天
    public static final String DAY = "day";
    /**
     * These names are public for other classes; in this file only those passed to
     * param("_method_", ...) by the send methods are used.
     */
    public static final String DAYFAYAN = "dayfayan";
    public static final String DAYVOTES_OVER = "day_votesover";
    public static final String DAY_ERLUNSTART = "day_erlun_start";
    public static final String DAYVOTES = "dayvotes";
    public static final String DAYVOTES1 = "votes";
    public static final String DAYVOTES2 = "votes_erlun";

    //天黑请闭眼
    public static final String NIGHT = "night";
    //狼人请行动
    public static final String NIGHT_NIFEVOTE = "nifevotes";
    public static final String NIGHT_NIFEOVER = "nifeover";
    public static final String MAGIC_POSION = "posion";
    public static final String MAGIC_MEDICAL = "medical";
    public static final String MAGIC_DRUG = "magic_drug";
    //预言家 眼
    public static final String NIGHT_EYE = "eye";
    public static final String NIGHT_SW = "keep";
    public static final String MAGIC_MEDICINE = "magic_medicine";

    public static final String TIMECARD = "timecard";
    public static final String TIMECARD_S = "timecard_success";
    public static final String TIMECARD_F = "timecard_fail";
    public static final String GAME_OVER = "gameover";

    public static final String ADD_TIME = "addtime";
    public static final String SENDMSG = "sendmsg";
    public static final String BAICHINOTICE = "baichinotice";
    public static final String GUNNOTICE = "gunnotice";

    public static final String JZ_START = "policestart";
    public static final String JZ_JOIN = "policejoin";
    public static final String JZ_ERLUNSTART = "erlun_start";
    public static final String JZ_VOTES1 = "policevotes";
    public static final String JZ_VOTES2 = "policevotes_erlun";
    public static final String JZ_POLICEARRAY = "policearray";
    public static final String JZ_VOTES = "jingxuanvotes";
    public static final String JZ_ERLUNSTARTVOTE = "jingxuan_erlun_votes";
    public static final String JZ_SURE = "policesure";
    public static final String JZ_CANCEL = "policecancel";
    public static final String TALK_CANCEL = "canceltalk";
    public static final String JZ_TUISHUI = "tuipolice";
    //投票顺序
    public static final String JZ_VOTEORDER = "votesorder";

    public static final String JINHUI = "jinhuinotice";
    public static final String JINHUI_SEND = "jinghui";
    public static final String JINHUI_END = "jinhuiend";
    public static final String GUN_SEND = "gun";
    public static final String GUN_END = "gunend";
    public static final String BOOM = "boom";


    //发言顺序
    public static final String SAY_TURN = "say_turn";
    //警长发言顺序
    public static final String JZ_SX = "say_turn_police";

    //二轮投票广播
    public static final String DAYVOTES_ERLUN = "day_erlun_votes";

    public static final String BOOM_Q = "boom_q";


    /**
     * Stays null if the constructor's IO.socket call threw, which is why every emitting method
     * checks it first and silently does nothing otherwise.
     */
    private Socket mSocket;
    /**
     * Created after the socket, so it is also null when IO.socket threw; setMessageListener and
     * the listeners use it without a null check.
     */
    private SocketHandler mSocketHandler;

    /**
     * Set by connect() and read by sendData(), so a reconnect logs back into the same room.
     */
    private String mRoomId;

    private static SocketUtil sInstance;

    /**
     * The first call builds the socket with the server address AppConfig returns at that moment;
     * every later call returns the same instance and the same socket.
     */
    public static SocketUtil getInstance() {
        if (sInstance == null) {
            synchronized (SocketUtil.class) {
                if (sInstance == null) {
                    sInstance = new SocketUtil();
                }
            }
        }
        return sInstance;
    }

    private Emitter.Listener mConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnect 连接成功-->" + args.toString());
        }
    };

    /**
     * After an automatic reconnect the login payload is sent again, so the server once more
     * receives uid, token and the stored room id.
     */
    private Emitter.Listener mReConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--reConnect 重连-->" + args);
            sendData();
        }
    };

    private Emitter.Listener mDisConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onDisconnect 断开连接-->" + args);
            // Disconnects carry no payload; the handler only sees what == WHAT_DISCONN.
            mSocketHandler.sendEmptyMessage(WHAT_DISCONN);

        }
    };

    private Emitter.Listener mErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnectError 连接错误-->" + args);
        }
    };

    private Emitter.Listener mTimeOutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnectError  连接超时-->" + args);
        }
    };

    /**
     * Expects args[0] to be a JSONArray and posts one WHAT_BROADCAST message per element, in array
     * order; an array of three entries yields three messages, each holding the element's string
     * form. Only JSONException is caught here.
     */
    private Emitter.Listener onBroadcast = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                JSONArray objects = (JSONArray) args[0];
                for (int i = 0; i < objects.length(); i++) {

                    Message message = Message.obtain();
                    message.what = WHAT_BROADCAST;
                    message.obj = objects.getString(i);
                    mSocketHandler.sendMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Reads the first element of the server's reply and posts Boolean true only when it equals
     * "ok" exactly; a reply such as "fail" or "OK" posts false.
     */
    private Emitter.Listener onConn = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                JSONArray objects = (JSONArray) args[0];
                String status = objects.getString(0);

                Log.e(TAG, "--连接socket消息 onConn-->" + status);
                Message message = Message.obtain();
                message.what = WHAT_CONN;
                message.obj = status.equals("ok");
                mSocketHandler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Emits the caller's object unchanged on the broadcast event; unlike the helpers below it adds
     * no "_method_" key itself.
     */
    public void sendSocketMessage(JSONObject jsonObject) {
        if (mSocket != null) {
            mSocket.emit(SEND, jsonObject);
        }
    }

    /**
     * Runs right after connect() and again on each reconnect; mRoomId must already be set, which
     * connect() ensures by assigning it first.
     */
    private void sendData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", AppConfig.getInstance().getUid());
            jsonObject.put("token", AppConfig.getInstance().getToken());
            jsonObject.put("roomid", mRoomId);
            mSocket.emit(CONN, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * forceNew asks the client for a new manager instead of a shared one, and reconnection retries
     * after a 2000 ms delay. Any exception is only logged, leaving the instance without a socket.
     */
    private SocketUtil() {
        try {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            options.reconnectionDelay = 2000;
            mSocket = IO.socket(AppConfig.getInstance().getSocketServer(), options);
            mSocketHandler = new SocketHandler();
            Log.d(TAG, "SocketUtil 端口: " + AppConfig.getInstance().getSocketServer());
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "socket异常--->" + e.getMessage());
        }
    }

    /**
     * Each call adds every listener again through on(), so close() is needed before connecting a
     * second time or every event would be handled twice. Returns this for chaining with
     * setMessageListener.
     */
    public SocketUtil connect(String roomId) {
        if (mSocket != null) {
            mSocket.on(Socket.EVENT_CONNECT, mConnectListener);
            mSocket.on(Socket.EVENT_DISCONNECT, mDisConnectListener);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, mErrorListener);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, mTimeOutListener);
            // 重连
            mSocket.on(Socket.EVENT_RECONNECT, mReConnectListener);
            // 连接
            mSocket.on(CONN, onConn);
            // 接收消息
            mSocket.on(BROADCAST, onBroadcast);

            mSocket.connect();
            // Assigned before sendData() reads it for the login payload.
            mRoomId = roomId;
            sendData();
        }
        return this;
    }

    /**
     * Replaces the handler's listener; passing null stops delivery, as close() does.
     */
    public SocketUtil setMessageListener(SocketMsgListener l) {
        mSocketHandler.setSocketMsgListener(l);
        return this;
    }

    /**
     * 解绑
     */
    public void close() {
        // The listener is cleared and queued messages are dropped first, so nothing already posted
        // reaches a screen that is going away.
        if (mSocketHandler != null) {
            mSocketHandler.setSocketMsgListener(null);
            mSocketHandler.removeCallbacksAndMessages(null);
        }
        if (mSocket != null) {
            // off() removes all listeners before disconnect(), so mDisConnectListener does not
            // fire and no WHAT_DISCONN message is posted during close.
            mSocket.off();
            mSocket.disconnect();
        }
    }

    /**
     * 选座
     */
    public void sendChangSiteMsg(int newSiteId) {
        if (mSocket != null) {
            // Each helper builds its payload with SendSocketBean's chained param calls and emits
            // the create() result on the broadcast event.
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", CHANGESITE)
                    .param("newsiteid", newSiteId)
                    .create());
        }
    }

    /**
     * 上树
     */
    public void sendOnTreeMsg() {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", ONTREE)
                    .create());
        }
    }

    /**
     * 准备
     */
    public void sendReadyMsg(int ready) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", READY)
                    .param("ready", ready)
                    .create());
        }
    }

    /**
     * The only helper that also adds the uid from AppConfig to its payload.
     */
    public void sendStart(int start) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", START)
                    .param("start", start)
                    .param("uid", AppConfig.getInstance().getUid())
                    .create()
            );
        }
    }

    /**
     * The night actions here, seer and "keep" target the seat under the key "site".
     */
    public void sendWolfKill(int siteId) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", NIGHT_NIFEVOTE)
                    .param("site", siteId)
                    .create());
        }
    }

    public void sendYyjEye(int siteId) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", NIGHT_EYE)
                    .param("site", siteId)
                    .create());
        }
    }

    public void sendSWKeep(int siteId) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", NIGHT_SW)
                    .param("site", siteId)
                    .create());
        }
    }

    /**
     * Sends the int flag under "use" instead of a seat number.
     */
    public void sendMedical(int isMedical) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", MAGIC_MEDICAL)
                    .param("use", isMedical)
                    .create());
        }
    }

    public void sendPosion(int siteId) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", MAGIC_POSION)
                    .param("site", siteId)
                    .create());
        }
    }

    public void sendJZJoin() {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", JZ_JOIN)
                    .create());
        }
    }

    public void sendJZVoteOrder(int order) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", JZ_VOTEORDER)
                    .param("order", order)
                    .create());
        }
    }

    public void sendJZCancel() {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", JZ_CANCEL)
                    .create());
        }
    }

    /**
     * The caller supplies the method name itself; sendWjVote(DAYVOTES1, 3) emits "_method_"
     * "votes" with "site" 3.
     */
    public void sendWjVote(String vote, int siteId) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", vote)
                    .param("site", siteId)
                    .create());
        }
    }

    public void sendCancelTalk() {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", TALK_CANCEL)
                    .create());
        }
    }

    public void sendTuiPolice() {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", JZ_TUISHUI)
                    .create());
        }
    }

    /**
     * This and sendGun use the key "siteid", not "site" as the night actions do.
     */
    public void sendJingHui(int siteId) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", JINHUI_SEND)
                    .param("siteid", siteId)
                    .create());
        }
    }

    public void sendGun(int siteId) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", GUN_SEND)
                    .param("siteid", siteId)
                    .create());
        }
    }

    public void sendBoom() {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", BOOM)
                    .create());
        }
    }

    /**
     * 发消息到房间(所有人)
     */
    public void sendMsg(String msgBody) {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", SENDMSG)
                    .param("msg", msgBody)
                    .create());
        }
    }

    /**
     * 增加剩余时间
     */
    public void sendChatTime(int time) {
        // The seconds value goes unchanged under "time".
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", ADD_TIME)
                    .param("time", time)
                    .create());
        }
    }

    /**
     * Carries only the method name, with no other parameters.
     */
    public void sendTimeCard() {
        if (mSocket != null) {
            mSocket.emit(SEND, new SendSocketBean()
                    .param("_method_", TIMECARD)
                    .create());
        }
    }

}
