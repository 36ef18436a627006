/*
 * Shows a non-cancelable, centered dialog that lists game records for the host activity's current
 * room. onCreateDialog inflates the root view, and onActivityCreated then binds views from it.
 * Each onResume requests the record list, parses it into FpBean items and attaches an adapter to
 * the RecyclerView. The host must be a GameActivity, and onDestroy cancels the request and drops
 * the held references.
 */
package com.pelnolio.sxkj.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.activity.GameActivity;
import com.pelnolio.sxkj.adapter.FpAdapter;
import com.pelnolio.sxkj.game.bean.FpBean;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.utils.ToastUtil;

import java.util.List;

public class FpFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;
    private View mRootView;
    private RecyclerView rv_fp;
    private ImageView iv_close;
    private View mLoading;
    private FpAdapter mFpAdapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        // No parent is passed because setContentView attaches the view to the dialog.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_fp, null, false);
        dialog.setContentView(mRootView);
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView relies on mRootView, which onCreateDialog has already inflated by this point in
        // the lifecycle.
        initView();
    }

    private void initView() {
        mLoading = mRootView.findViewById(R.id.loading);
        rv_fp = mRootView.findViewById(R.id.rv_fp);
        iv_close = mRootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        rv_fp.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    private void initData() {
        // The cast throws ClassCastException if the host activity is not a GameActivity. mRoomId
        // is read when the request is made.
        HttpUtil.gamerecord(((GameActivity) mContext).mRoomId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The loading view is hidden whatever the code, so a failure shows a toast and no
                // list.
                mLoading.setVisibility(View.GONE);
                if (code == 0) {
                    // info[0] must be a JSON object whose list field holds an array; for example
                    // {"list":[{...},{...}]} yields two FpBean items.
                    List<FpBean> fpBeanList = JSON.parseArray(JSON.parseObject(info[0]).getString("list"), FpBean.class);
                    // The adapter is built only on the first successful response.
                    if (mFpAdapter == null) {
                        mFpAdapter = new FpAdapter(mContext, fpBeanList);
                        rv_fp.setAdapter(mFpAdapter);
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
        // Fetching here rather than once at creation means every return to the foreground requests
        // the records again.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by the tag "gamerecord", then drops the references to the context, views and
        // adapter.
        HttpUtil.cancel("gamerecord");
        mContext = null;
        mRootView = null;
        rv_fp = null;
        iv_close = null;
        mLoading = null;
        if (mFpAdapter != null) {
            mFpAdapter = null;
        }
    }


}
