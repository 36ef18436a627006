/*
 * Hosts two pages in a ViewPager, the message list at index 0 and the friend list at index 1, and
 * switches between them from a horizontal strip of tab icons. mPosition holds the selected index
 * and ties together the tab icons, the action button's image and action, and which page gets
 * reloaded. On the friends tab the action button searches for a user and opens their profile
 * dialog; otherwise it runs a batch request and reloads the current page. Pages are cast to
 * LoadListener for reloads, so each page must implement it.
 */
package com.pelnolio.sxkj.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.activity.MainActivity;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.custom.CustomLinearLayoutManager;
import com.pelnolio.sxkj.custom.CustomViewPager;
import com.pelnolio.sxkj.dialog.MsgDialog;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.interfaces.LoadListener;
import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.IconUitl;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：消息
 */
public class MsgFragment extends AbsFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private CustomViewPager mViewPager;
    private ImageButton mImageButton;
    private TitAdapter mTitAdapter;

    /**
     * List order is the tab index used by mPosition, the tab strip and the pager.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private int mPosition = 0;

    private FragmentManager mFragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void main() {
        mRecyclerView = mRootView.findViewById(R.id.rv_tit);
        mViewPager = mRootView.findViewById(R.id.view_pager);
        mImageButton = mRootView.findViewById(R.id.btn_click);
        initView();
        initData();
    }


    private void initView() {
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mViewPager.setScanScroll(false);
        mImageButton.setOnClickListener(this);
        // The host activity must be a MainActivity; this manager shows the user info dialog.
        mFragmentManager = ((MainActivity) mContext).getSupportFragmentManager();
    }

    private void initData() {
        ItemMyMsgFragment itemMyMsgFragment = new ItemMyMsgFragment();
        ItemMyFriendFragment itemMyFriendFragment = new ItemMyFriendFragment();

        mFragmentList.add(itemMyMsgFragment);
        mFragmentList.add(itemMyFriendFragment);

        if (mTitAdapter == null) {
            mTitAdapter = new TitAdapter();

        }
        mRecyclerView.setAdapter(mTitAdapter);

        // Runs after the list is filled, since the pager adapter reads its size and items from it.
        setViewPager();
    }


    private void setViewPager() {
        // Pages are added through the child fragment manager, so they are nested inside this
        // fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        // With two pages the limit is 1, so the page not on screen is kept instead of being
        // destroyed.
        mViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        mViewPager.setCurrentItem(0);
    }

    private class TitAdapter extends RecyclerView.Adapter<ClassHolder> {


        @Override
        public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ClassHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ff_tit, parent, false));
        }

        @Override
        public void onBindViewHolder(ClassHolder holder, final int position) {

            // Only the second tab gets a 20dp left gap; the else branch resets the margin because
            // a recycled holder may still carry it.
            if (position == 1) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(DpUtil.dp2px(20), 0, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            }

            // Unselected tabs use IconUitl.getFriendU and the selected one uses getFriendS, both
            // looked up by position.
            if (position != mPosition) {
                holder.iv_tit.setImageResource(IconUitl.getFriendU(position));
            } else {
                holder.iv_tit.setImageResource(IconUitl.getFriendS(position));
            }

            holder.iv_tit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // changePage runs first, so when loadData is called mPosition already equals
                    // the tapped position and the newly shown page is reloaded; tapping the
                    // current tab only refreshes the icons.
                    changePage(position);
                    if (position != mViewPager.getCurrentItem()) {
                        mViewPager.setCurrentItem(position);
                        ((LoadListener)mFragmentList.get(mPosition)).loadData();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }
    }

    private class ClassHolder extends RecyclerView.ViewHolder {

        private ImageView iv_tit;

        public ClassHolder(View itemView) {
            super(itemView);
            iv_tit = itemView.findViewById(R.id.iv_tit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_click: {
                // Index 1 is the friends tab, which searches by id; the message tab runs the batch
                // request instead.
                if (mPosition == 1) {
                    MsgDialog.searchFriends(mContext, new MsgDialog.CallBack() {
                        @Override
                        public void confirm(Dialog dialog, String id) {
                            // -1 is passed as the site id for a profile opened from search.
                            openUserInfoDialog(dialog, -1, id);
                        }
                    }).show();
                } else {
                    piliang();
                }
                break;
            }
        }
    }


    /**
     * 根据 postion 切换 button 显示样式
     */
    private void changePage(int position) {
        mPosition = position;
        if (mTitAdapter != null) {
            // Rebinds every tab so the previously selected icon switches back.
            mTitAdapter.notifyDataSetChanged();
        }
        if (mPosition == 0) {
            mImageButton.setImageResource(R.mipmap.one_resd);
        } else {
            mImageButton.setImageResource(R.mipmap.btn_addf);
        }
    }

    /**
     * 查看用户信息
     */
    private void openUserInfoDialog(final Dialog dialog, final int siteid, final String uid) {
        HttpUtil.findUser(uid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    dialog.dismiss();
                    // The reply is an array and its first element is taken as the user; the search
                    // dialog is dismissed only on success, so it stays open after an error.
                    UserBean toUser = JSON.parseArray(info[0], UserBean.class).get(0);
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

    private void piliang() {
        HttpUtil.piliang(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ((LoadListener) mFragmentList.get(mPosition)).loadData();
                    ToastUtil.show(WordUtil.getString(R.string.aldeal));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Returning from hidden reloads only the selected page.
        if (!hidden) {
            ((LoadListener) mFragmentList.get(mPosition)).loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the batch request is cancelled here.
        HttpUtil.cancel("piliang");
    }
}
