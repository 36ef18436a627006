/*
 * Private chat screen with the one user passed in the intent extra "user". History is loaded page
 * by page through HttpUtil.saylist. The first load shows a loading dialog, and each pull-down
 * raises the page counter p and fetches a page that is inserted at the top. Sending posts the text
 * through HttpUtil.say and, on success, adds a locally built MsgBean carrying the current user's
 * avatar. The isSay flag blocks a second send while one is pending, and whichever callback
 * finishes first may create the adapter.
 */
package com.pelnolio.sxkj.activity;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.ChatAdapter;
import com.pelnolio.sxkj.bean.MsgBean;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.utils.DialogUitl;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

import java.util.List;

public class ChatActivity extends AbsActivity2 implements View.OnClickListener, OnRefreshListener {

    private RelativeLayout root, rl_top;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_content;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_chat;
    private ImageButton btn_send;
    private Dialog mLoading;
    private ChatAdapter mChatAdapter;
    /**
     * The chat partner from the intent; its id scopes every history and send request.
     */
    UserBean mToUser;
    /**
     * The current user, used here only for the avatar on locally added messages.
     */
    UserBean mUser;
    /**
     * 1-based page to request. It is raised before each pull and lowered again when that pull
     * fails, so after a failed pull for page 3 the next pull asks for page 3 again.
     */
    private int p = 1;
    /**
     * True while a send request is pending; cleared in both the success and the error callback.
     */
    private boolean isSay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void main() {
        // Must be read before initView, which shows this user's nickname as the title.
        mToUser = getIntent().getParcelableExtra("user");
        mUser = AppConfig.getInstance().getUserBean();
        root = this.findViewById(R.id.root);
        rl_top = this.findViewById(R.id.rl_top);
        iv_back = this.findViewById(R.id.iv_back);
        tv_title = this.findViewById(R.id.tv_title);
        btn_send = this.findViewById(R.id.btn_send);
        rv_chat = this.findViewById(R.id.rv_chat);
        et_content = this.findViewById(R.id.et_content);
        refreshLayout = this.findViewById(R.id.refreshLayout);
        initView();
        initData();
    }

    private void initView() {
        mLoading = DialogUitl.loadingDialog(mContext);
        rv_chat.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Only pull-down is used; pages are fetched through refresh, never by loading more at the
        // bottom.
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        classicsHeader.setAccentColor(getResources().getColor(R.color.white));
        refreshLayout.setRefreshHeader(classicsHeader);
        // The activity itself is the listener; see onRefresh.
        refreshLayout.setOnRefreshListener(this);
        iv_back.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        tv_title.setText(mToUser.getUser_nicename());
    }

    private void initData() {
        // The initial load passes refresh=false, so the dialog shows and p stays at 1.
        saylist(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_send:
                sendMsg();
                break;
        }
    }

    /**
     * 获取私人聊天记录
     */
    private void saylist(final boolean refresh) {
        if (!refresh) {
            // A pull already shows the refresh header, so the dialog appears only for non-refresh
            // loads.
            mLoading.show();
        }
        HttpUtil.saylist(p, mToUser.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Both indicators are cleared on every response, whichever one started the
                // request.
                refreshLayout.finishRefresh();
                mLoading.dismiss();
                if (code == 0) {
                    List<MsgBean> msgBeanList = JSON.parseArray(info[0], MsgBean.class);
                    // The first successful response creates the adapter with its list. Later
                    // pulled pages go through insertItemsAtTop, and a non-refresh reload replaces the
                    // list with setData.
                    if (mChatAdapter == null) {
                        mChatAdapter = new ChatAdapter(mContext, msgBeanList);
                        rv_chat.setAdapter(mChatAdapter);
                    } else {
                        if (refresh) {
                            mChatAdapter.insertItemsAtTop(msgBeanList);
                        } else {
                            mChatAdapter.setData(msgBeanList);
                        }
                    }

                } else {
                    if (refresh) {
                        // A rejected pull undoes the p++ from onRefresh, so the same page is asked
                        // for next time.
                        p--;
                    }
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                // A failed request ends the refresh and the dialog, and rolls back a pulled page.
                super.onError(response);
                refreshLayout.finishRefresh();
                mLoading.dismiss();
                if (refresh) {
                    p--;
                }
            }
        });
    }

    /**
     * 发消息
     */
    private void say(final String content) {
        isSay = true;
        HttpUtil.say(mToUser.getId(), content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown for every code, success or not.
                ToastUtil.show(msg);
                // Cleared before the code is checked, so a rejected send does not block later
                // sends.
                isSay = false;
                if (code == 0) {
                    // Built locally from the sent text instead of being reloaded from the server;
                    // isme is set to 1 and the avatar comes from mUser.
                    MsgBean msgBean = new MsgBean();
                    msgBean.setIsme(1);
                    msgBean.setAvatar(mUser.getAvatar());
                    msgBean.setContent(content);
                    if (mChatAdapter == null) {
                        // If no history load has created the adapter yet, an empty one is made
                        // here so the message can still be shown.
                        mChatAdapter = new ChatAdapter(mContext);
                        rv_chat.setAdapter(mChatAdapter);
                    }
                    mChatAdapter.insertItem(msgBean);
                    // The input is cleared only on success, so the text of a failed send stays for
                    // another try.
                    et_content.setText("");
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                isSay = false;
            }
        });
    }

    /**
     * 发送消息
     */
    private void sendMsg() {
        // The text is trimmed, so input made only of spaces counts as empty and shows the hint.
        String msg = et_content.getText().toString().trim();
        if ("".equals(msg)) {
            ToastUtil.show(WordUtil.getString(R.string.edit_hint));
            return;
        }
        // A second tap while a send is pending shows a notice instead of sending a duplicate
        // request.
        if (!isSay) {
            say(msg);
        } else {
            ToastUtil.show(WordUtil.getString(R.string.saying));
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request; saylist lowers it again if the request fails.
        p++;
        saylist(true);
    }

}
