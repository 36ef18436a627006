/*
 * Lets the user pick a room type and request a match. The two mode buttons set roomType to 1 or 2,
 * and tapping iv_match shows a loading dialog and calls HttpUtil.automatching with that type. A
 * successful reply sets the socket server in AppConfig, keeps the room id and posts TalkEvent(1,
 * roomid) on EventBus; the dialog is then hidden ten seconds later. A failed reply or network
 * error hides the dialog at once and shows a toast. onPause dismisses the dialog and onDestroy
 * cancels the pending match request.
 */
package com.pelnolio.sxkj.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.event.TalkEvent;
import com.pelnolio.sxkj.game.view.GameDialog;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 匹配界面
 */
public class MatchActivity extends AbsActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView iv_tit;
    private ImageView iv_match;
    private Dialog mLoadingDialog;
    /**
     * Filled from the match reply and carried to joinChannel inside the TalkEvent.
     */
    private String mRoomid = "";
    /**
     * 1 by default and after btn_sw, 2 after btn_bc. It is read only when the match request is
     * sent, so the choice must come before the tap on iv_match.
     */
    private int roomType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pp;
    }

    @Override
    protected void main() {
        iv_back = findViewById(R.id.iv_back);
        iv_tit = findViewById(R.id.iv_tit);
        iv_match = findViewById(R.id.iv_match);
        iv_back.setOnClickListener(this);
        iv_match.setOnClickListener(this);
        findViewById(R.id.btn_sw).setOnClickListener(this);
        findViewById(R.id.btn_bc).setOnClickListener(this);
        // Created once here and reused by every match attempt; each outcome hides it rather than
        // dismissing it.
        mLoadingDialog = GameDialog.loadingDialog(mContext);
        initData();
    }

    private void initData() {
        changView();
    }

    private void changView() {
        iv_match.setImageResource(R.mipmap.pipeip);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iv_back != null) {
            iv_back = null;
        }
        if (iv_tit != null) {
            iv_tit = null;
        }
        if (iv_match != null) {
            iv_match = null;
        }
        // Cancels the HttpUtil call keyed "automatching", so a late reply does not reach this
        // closed screen.
        HttpUtil.cancel("automatching");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:

                onBackPressed();
                break;
            case R.id.iv_match:
                automatching();//匹配
                break;
            case R.id.btn_sw:
                roomType = 1;
                break;
            case R.id.btn_bc:
                roomType = 2;
                break;
        }
    }


    /**
     * 匹配
     */
    private void automatching() {
        mLoadingDialog.show();
        HttpUtil.automatching(roomType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Expects info[0] to be JSON with "socket" and "roomid". The socket address is
                    // stored before the event is posted.
                    JSONObject object = JSON.parseObject(info[0]);

                    AppConfig.getInstance().setSocketServer(object.getString("socket"));
                    mRoomid = object.getString("roomid");
                    joinChannel();
                } else {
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


    /**
     * 进入房间
     */
    public void joinChannel() {
        EventBus.getDefault().post(new TalkEvent(1, mRoomid));
        // The loading dialog stays up for 10000 ms (10 s) after the event is posted; iv_match's
        // handler schedules the hide.
        iv_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.hide();
            }
        }, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog does not stay attached while the screen is in the
        // background.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }


}
