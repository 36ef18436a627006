/*
 * Sends form-encoded POSTs through one shared OkHttpClient and returns parsed answers to an
 * HttpCallback. init must run first, because post, cancel and deliver all use the static client
 * and the main-thread Handler it creates. Each public method names a service and its fields. post
 * adds uid and token, shows the optional loading dialog and enqueues the call. onResponse turns
 * the body into a JsonBean through parse, and deliver dismisses the dialog and then calls
 * onSuccess or onError. getConfig also stores the config and posts ConfigEvent before it passes
 * the answer on.
 */
package com.pelnolio.sxkj.http;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.bean.ConfigBean;
import com.pelnolio.sxkj.event.ConfigEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 服务器接口. Every request is POST {host}/api/{service} with a form body holding uid, token and
 * the method's fields, tagged with the service name so that cancel(tag) can stop it. The answer
 * {"code","msg","info"} goes to the callback on the main thread.
 */
public class HttpUtil {

    /**
     * Shared by every request, so the 10-second connect, read and write timeouts set in init apply
     * to all of them.
     */
    private static OkHttpClient sClient;
    /**
     * Bound to the main looper. deliver posts through it because OkHttp runs its Callback on its
     * own threads.
     */
    private static Handler sHandler;

    /**
     * 初始化, before any request.
     */
    public static void init() {
        // Calling init again replaces the client; calls already enqueued keep the old client, and
        // cancel no longer finds them.
        sClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        sHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 取消 the queued and running requests with this tag; their callbacks are not called.
     */
    public static void cancel(String tag) {
        // Both lists are checked because a call waits in the queue until the dispatcher has room
        // and then moves to running; a finished call is in neither.
        for (Call call : sClient.dispatcher().queuedCalls()) {
            // The tags are service names, so cancel("saylist") stops every pending saylist request
            // at once, not just one of them.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : sClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Sends service with uid, token and the given name/value pairs. callback may be null.
     */
    private static void post(String service, final HttpCallback callback, String... params) {
        // uid is sent as text, and a null token becomes an empty field.
        FormBody.Builder body = new FormBody.Builder()
                .add("uid", "" + AppConfig.getInstance().getUid())
                .add("token", value(AppConfig.getInstance().getToken()));
        // params holds name/value pairs, so its length must be even. For example, ("p", "1",
        // "touid", "7") adds p=1 and touid=7.
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], value(params[i + 1]));
        }
        Request request = new Request.Builder()
                .url(AppConfig.getInstance().getHost() + "/api/" + service)
                .tag(service)
                .post(body.build())
                .build();
        // The dialog is shown before the call is enqueued, so it is up before any answer can
        // arrive.
        Dialog dialog = null;
        if (callback != null && callback.showLoadingDialog()) {
            dialog = callback.createLoadingDialog();
            if (dialog != null) {
                dialog.show();
            }
        }
        // A final copy is needed so the anonymous Callback can capture it.
        final Dialog loadingDialog = dialog;
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure, a timeout or a cancellation arrives here. bean stays null, so
                // deliver takes the onError branch, unless the call was cancelled.
                deliver(call, callback, loadingDialog, null, Response.<JsonBean>error(-1, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // Exactly one of these ends up non-null: parse either returns a bean or throws.
                JsonBean bean = null;
                Response<JsonBean> error = null;
                try {
                    // The HTTP status is not checked, so a non-2xx answer with a readable JSON
                    // body still goes to onSuccess.
                    bean = parse(response.body().string());
                } catch (Exception e) {
                    error = Response.error(response.code(), e);
                } finally {
                    // The response is closed on every path, which releases the connection even
                    // when reading the body threw.
                    response.close();
                }
                deliver(call, callback, loadingDialog, bean, error);
            }
        });
    }

    /**
     * Maps null to an empty string, so every form field has a value.
     */
    private static String value(String s) {
        return s == null ? "" : s;
    }

    /**
     * {"code","msg","info":[...]} to a JsonBean; each info element becomes its JSON text, a string
     * element stays as it is.
     */
    private static JsonBean parse(String text) {
        // A parse error, or a body that is not a JSON object, throws back into onResponse, which
        // reports it as an error with the HTTP code.
        JSONObject obj = JSON.parseObject(text);
        JsonBean bean = new JsonBean();
        bean.setCode(obj.getIntValue("code"));
        bean.setMsg(obj.getString("msg"));
        JSONArray array = obj.getJSONArray("info");
        // A missing info gives an empty array rather than null, so callers can test info.length
        // directly.
        String[] info = new String[array == null ? 0 : array.size()];
        for (int i = 0; i < info.length; i++) {
            Object item = array.get(i);
            // For example, the info array [{"id":3},"ok"] gives {"id":3} and ok: a string element
            // loses its quotes, while any other element is written back out as JSON text.
            info[i] = item instanceof String ? (String) item : JSON.toJSONString(item);
        }
        bean.setInfo(info);
        return bean;
    }

    /**
     * On the main thread: dismisses the loading dialog, then calls back unless the call was
     * cancelled.
     */
    private static void deliver(final Call call, final HttpCallback callback, final Dialog dialog,
                                final JsonBean bean, final Response<JsonBean> error) {
        // The runnable is posted even for a cancelled call, so a loading dialog that was shown is
        // dismissed in every case.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // isCanceled is checked here on the main thread, so a cancel made after the answer
                // arrived but before this runnable ran still stops the callback.
                if (callback == null || call.isCanceled()) {
                    return;
                }
                if (bean != null) {
                    callback.onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 获取配置: stores info[0] as the config in AppConfig and posts ConfigEvent.
     */
    public static void getConfig(final HttpCallback callback) {
        // The caller's callback is wrapped, so the config is stored even when callback is null.
        post("getconfig", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a success with at least one info element is stored; the caller still
                // receives every answer.
                if (code == 0 && info.length > 0) {
                    // The config is stored before ConfigEvent is posted, so subscribers read the
                    // new values.
                    AppConfig.getInstance().setConfig(JSON.parseObject(info[0], ConfigBean.class));
                    EventBus.getDefault().post(new ConfigEvent());
                }
                if (callback != null) {
                    callback.onSuccess(code, msg, info);
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }

            @Override
            public boolean showLoadingDialog() {
                return callback != null && callback.showLoadingDialog();
            }

            @Override
            public Dialog createLoadingDialog() {
                // callback is non-null here: post calls this only after showLoadingDialog returned
                // true, and that requires callback != null.
                return callback.createLoadingDialog();
            }
        });
    }

    /**
     * 获取用户信息
     */
    public static void getBaseInfo(HttpCallback callback) {
        // Only uid and token are sent.
        post("getbaseinfo", callback);
    }

    /**
     * 第三方登录. type is "qq" or "wx", sex 0 male, 1 female.
     */
    public static void loginByThird(String openid, String nicename, String type, String icon, int sex, HttpCallback callback) {
        // The int sex is sent as text; for example, a female user gives sex=1.
        post("loginByThird", callback, "openid", openid, "nicename", nicename, "type", type,
                "icon", icon, "sex", "" + sex);
    }

    /**
     * 每日登录任务
     */
    public static void dologinmission(HttpCallback callback) {
        post("dologinmission", callback);
    }

    /**
     * 私聊记录, page p from 1.
     */
    public static void saylist(int p, String touid, HttpCallback callback) {
        // The page number goes as text, so page 2 is sent as p=2.
        post("saylist", callback, "p", "" + p, "touid", touid);
    }

    /**
     * 发送私聊
     */
    public static void say(String touid, String content, HttpCallback callback) {
        post("say", callback, "touid", touid, "content", content);
    }

    /**
     * 我的背包
     */
    public static void getbag(HttpCallback callback) {
        post("getbag", callback);
    }

    /**
     * 使用道具
     */
    public static void useprop(int propid, HttpCallback callback) {
        post("useprop", callback, "propid", "" + propid);
    }

    /**
     * 任务列表
     */
    public static void missionlist(HttpCallback callback) {
        post("missionlist", callback);
    }

    /**
     * 领取任务奖励
     */
    public static void missionover(String missionid, HttpCallback callback) {
        post("missionover", callback, "missionid", missionid);
    }

    /**
     * 处理消息: read a system message, agree or refuse a friend request, claim a reward.
     */
    public static void domsg(int type, String id, HttpCallback callback) {
        post("domsg", callback, "type", "" + type, "id", id);
    }

    /**
     * 意见反馈: version is the OS release, ver the app version.
     */
    public static void fankui(String content, String version, String model, String ver, HttpCallback callback) {
        post("fankui", callback, "content", content, "version", version, "model", model, "ver", ver);
    }

    /**
     * 自动匹配
     */
    public static void automatching(int roomtype, HttpCallback callback) {
        // roomtype is sent as decimal text.
        post("automatching", callback, "roomtype", "" + roomtype);
    }

    /**
     * 他人信息
     */
    public static void userInfo(String touid, HttpCallback callback) {
        post("userinfo", callback, "touid", touid);
    }

    /**
     * 投票记录
     */
    public static void votesRecord(String roomid, HttpCallback callback) {
        post("votesrecord", callback, "roomid", roomid);
    }

    /**
     * 进入房间
     */
    public static void enterroom(String num, String pass, HttpCallback callback) {
        post("enterroom", callback, "num", num, "pass", pass);
    }

    /**
     * 创建房间. type 0 gold, 1 diamond.
     */
    public static void createRoom(int roomtype, int type, int facetype, HttpCallback callback) {
        // All three ints are sent as decimal text; for example, type 1 gives type=1.
        post("createroom", callback, "roomtype", "" + roomtype, "type", "" + type,
                "facetype", "" + facetype);
    }

    /**
     * 兑换
     */
    public static void change(HttpCallback callback) {
        post("change", callback);
    }

    /**
     * 商城列表
     */
    public static void getlist(HttpCallback callback) {
        post("getlist", callback);
    }

    /**
     * 购买道具. type 0 gold, 1 diamond.
     */
    public static void buy(int id, int type, HttpCallback callback) {
        // id and type are sent as decimal text.
        post("buy", callback, "id", "" + id, "type", "" + type);
    }

    /**
     * 查找用户
     */
    public static void findUser(String touid, HttpCallback callback) {
        post("finduser", callback, "touid", touid);
    }

    /**
     * 批量处理消息
     */
    public static void piliang(HttpCallback callback) {
        post("piliang", callback);
    }

    /**
     * 观战列表
     */
    public static void guanzhanlist(HttpCallback callback) {
        post("guanzhanlist", callback);
    }

    /**
     * 观战进入房间
     */
    public static void enterroomG(String num, HttpCallback callback) {
        post("enterroomg", callback, "num", num);
    }

    /**
     * 举报
     */
    public static void report(String roomid, String touid, HttpCallback callback) {
        post("jubao", callback, "roomid", roomid, "touid", touid);
    }

    /**
     * 加好友
     */
    public static void makeFriend(String touid, HttpCallback callback) {
        post("makefriend", callback, "touid", touid);
    }

    /**
     * 好友列表, "" for all.
     */
    public static void friendList(String keyword, HttpCallback callback) {
        // An empty keyword is still sent, as an empty field, rather than left out.
        post("friendlist", callback, "keyword", keyword);
    }

    /**
     * 复盘
     */
    public static void gamerecord(String roomid, HttpCallback callback) {
        post("gamerecord", callback, "roomid", roomid);
    }

    /**
     * 消息列表
     */
    public static void msglist(HttpCallback callback) {
        post("msglist", callback);
    }

    /**
     * 观众
     */
    public static void viewernum(String roomid, HttpCallback callback) {
        post("viewernum", callback, "roomid", roomid);
    }

    /**
     * 支付宝下单
     */
    public static void alipay(String coin, String money, String subject, HttpCallback callback) {
        post("alipay", callback, "coin", coin, "money", money, "subject", subject);
    }

    /**
     * 支付宝订单
     */
    public static void getAliOrder(String money, String chargeid, String coin, HttpCallback callback) {
        post("getaliorder", callback, "money", money, "chargeid", chargeid, "coin", coin);
    }

    /**
     * 修改昵称
     */
    public static void updateNickname(String name, HttpCallback callback) {
        // The form field is named user_nicename, not name.
        post("updatenickname", callback, "user_nicename", name);
    }
}
