/*
 * Loads the user's message list from the server and shows it in a vertical list. The request runs
 * from main(), again on every onResume, and again whenever the parent calls loadData through
 * LoadListener, so each successful reply replaces the shown data. The adapter is built on the
 * first successful reply and reused after that.
 */
package com.pelnolio.sxkj.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.MyMsgAdapter;
import com.pelnolio.sxkj.bean.MsgBean;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.interfaces.LoadListener;
import com.pelnolio.sxkj.utils.ToastUtil;

import java.util.List;

/**
 * 说明:我的消息
 */
public class ItemMyMsgFragment extends AbsFragment implements LoadListener {

    private RecyclerView mRecyclerView;
    private MyMsgAdapter mMyMsgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mymsg;
    }

    @Override
    protected void main() {
        mRecyclerView = mRootView.findViewById(R.id.rv_mysee);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
    }

    private void initData() {
        HttpUtil.msglist(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A zero code is the success path; any other code shows the server's message as a
                // toast and leaves the list as it was.
                if (code == 0) {
                    List<MsgBean> msgBeanList = JSON.parseArray(info[0], MsgBean.class);
                    if (mMyMsgAdapter == null) {
                        mMyMsgAdapter = new MyMsgAdapter(mContext, msgBeanList);
                        mRecyclerView.setAdapter(mMyMsgAdapter);
                    } else {
                        // Later loads hand the new list to the existing adapter instead of
                        // creating another one.
                        mMyMsgAdapter.setData(msgBeanList);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("msglist");
    }

    /**
     * MsgFragment calls this when this tab is selected, after its batch action, and when it is
     * shown again.
     */
    @Override
    public void loadData() {
        initData();
    }
    
}
