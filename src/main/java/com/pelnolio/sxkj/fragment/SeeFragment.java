/*
 * Lists rooms fetched from the server and, when one is picked, asks the server to enter it, then
 * posts a TalkEvent carrying the room id. initData() fills or refreshes the list, and it runs
 * again each time the fragment becomes visible after being hidden. A click goes through
 * guanzhan(), which stores the returned socket address in AppConfig and then calls joinChannel().
 * The one loading dialog is shown during this and hidden on a failed response, on pause, or ten
 * seconds after the event is posted.
 */
package com.pelnolio.sxkj.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.SeeAdapter;
import com.pelnolio.sxkj.bean.GzBean;
import com.pelnolio.sxkj.event.TalkEvent;
import com.pelnolio.sxkj.game.view.GameDialog;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.L;
import com.pelnolio.sxkj.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SeeFragment extends AbsFragment {

    private RecyclerView mRecyclerView;
    private SeeAdapter mSeeAdapter;
    private Dialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_see;
    }

    @Override
    protected void main() {
        mRecyclerView = mRootView.findViewById(R.id.rv_see);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Built once here and reused by every join attempt.
        mLoadingDialog = GameDialog.loadingDialog(mContext);
    }

    private void initData() {
        HttpUtil.guanzhanlist(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Non-zero codes are ignored, leaving whatever list was already shown.
                if (code == 0) {
                    List<GzBean> gzBeanList = JSON.parseArray(info[0], GzBean.class);
                    // The first successful response creates the adapter and its click listener.
                    // Later ones only swap the data, so the listener is attached once.
                    if (mSeeAdapter == null) {
                        mSeeAdapter = new SeeAdapter(mContext, gzBeanList);
                        mRecyclerView.setAdapter(mSeeAdapter);
                        mSeeAdapter.setOnItemClickListener(new OnItemClickListener<GzBean>() {
                            @Override
                            public void onItemClick(GzBean item, int position) {
                                guanzhan(item.getId());
                            }
                        });
                    } else {
                        mSeeAdapter.setData(gzBeanList);
                    }
                }
            }
        });
    }

    /**
     * The clicked item's id is sent as the room number. On code 0, the first info entry is parsed
     * as JSON for its socket and roomid fields.
     */
    private void guanzhan(String num) {
        mLoadingDialog.show();
        HttpUtil.enterroomG(num, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    // Stored before joinChannel() posts the event, so the address is already in
                    // AppConfig when the event goes out.
                    AppConfig.getInstance().setSocketServer(object.getString("socket"));
                    String roomid = object.getString("roomid");
                    joinChannel(roomid);
                } else {
                    mLoadingDialog.hide();
                    ToastUtil.show(msg);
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

    public void joinChannel(String roomId) {
        mLoadingDialog.show();
        // Type 1 plus the room id. Nothing here waits for a reply; the dialog is closed by the
        // timer below.
        EventBus.getDefault().post(new TalkEvent(1, roomId));
        // Queued on the list view with a delay of 10 * 1000 ms, which is ten seconds.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {

                mLoadingDialog.hide();

            }
        }, 10 * 1000);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.e("---->onHiddenChanged" + hidden);
        // The list is refetched only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the dialog from staying up while paused. The null check covers a pause before
        // initView() has created it.
        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }
}
