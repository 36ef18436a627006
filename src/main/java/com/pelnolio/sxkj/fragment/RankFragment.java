/*
 * Shows two web-backed ranking pages in a pager, with a horizontal row of image tabs to switch
 * between them. main() looks up the views. initView() lays out the tab row and passes false to the
 * pager's setScanScroll(). initData() then builds both pages, each given a URL made from the
 * configured host, the user id and the token. The tab adapter and the pager share mFragmentList
 * and mPosition: the list sets both the tab count and the pages, and mPosition decides which tab
 * shows its selected image. A tab click updates mPosition, moves the pager and asks the chosen
 * page to reload.
 */
package com.pelnolio.sxkj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.custom.CustomViewPager;
import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.IconUitl;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends AbsFragment {

    private RecyclerView mRecyclerView;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private CustomViewPager mViewPager;
    private NameAdapter mNameAdapter;
    /**
     * Index of the highlighted tab. It starts at 1 so the second tab matches the page that
     * setViewPager() opens on.
     */
    private int mPosition = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void main() {
        mRecyclerView = mRootView.findViewById(R.id.rv_name);
        mViewPager = mRootView.findViewById(R.id.view_pager);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // False is passed to the pager's scroll option; in this class, pages change through tab
        // clicks in NameAdapter.
        mViewPager.setScanScroll(false);
    }

    private void initData() {
        RankWebViewFragmnet rankFriendFragment = new RankWebViewFragmnet();
        Bundle bundle = new Bundle();
        // Page 0 uses the friend path. The uid and token are put into the URL once, here, so the
        // stored argument keeps the values read at creation.
        bundle.putString("url", AppConfig.getInstance().getHost() + "/portal/paihang/friend/uid/" + AppConfig.getInstance().getUid() + "/token/" + AppConfig.getInstance().getToken() + ".html");
        rankFriendFragment.setArguments(bundle);
        RankWebViewFragmnet rankIndexFragment = new RankWebViewFragmnet();
        Bundle indexBundle = new Bundle();
        indexBundle.putString("url", AppConfig.getInstance().getHost() + "/portal/paihang/index/uid/" + AppConfig.getInstance().getUid() + "/token/" + AppConfig.getInstance().getToken() + ".html");
        rankIndexFragment.setArguments(indexBundle);
        // The list order is also the page and tab index: 0 is the friend page, 1 the index page.
        mFragmentList.add(rankFriendFragment);
        mFragmentList.add(rankIndexFragment);
        if (mNameAdapter == null) {
            mNameAdapter = new NameAdapter();
        }
        mRecyclerView.setAdapter(mNameAdapter);
        setViewPager();
    }

    private void setViewPager() {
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
        // With two pages the limit is 1, so the page that is not shown is kept alive beside the
        // current one.
        mViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        // Opens on the index page, matching the initial mPosition of 1.
        mViewPager.setCurrentItem(1);
    }

    /**
     * Only records the selection and redraws every tab; moving the pager is left to the caller.
     */
    private void changePage(int position) {
        this.mPosition = position;
        if (mNameAdapter != null) {
            mNameAdapter.notifyDataSetChanged();
        }
    }

    private class ClassHolder extends RecyclerView.ViewHolder {
        private ImageView iv_name;

        public ClassHolder(View itemView) {
            super(itemView);
            iv_name = itemView.findViewById(R.id.iv_name);
        }
    }

    private class NameAdapter extends RecyclerView.Adapter<ClassHolder> {

        @Override
        public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ClassHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fs_name, parent, false));
        }

        @Override
        public void onBindViewHolder(ClassHolder holder, final int position) {
            // The second tab gets a 20dp left margin. The else branch resets it to zero because a
            // recycled holder keeps the margin from its last bind.
            if (position == 1) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(DpUtil.dp2px(20), 0, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            }
            // Each tab picks its image by position: getRankU when not selected, getRankS when
            // selected.
            if (position != mPosition) {
                holder.iv_name.setImageResource(IconUitl.getRankU(position));
            } else {
                holder.iv_name.setImageResource(IconUitl.getRankS(position));
            }

            holder.iv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changePage(position);
                    // Clicking the tab already shown only redraws. Otherwise the pager moves and
                    // loadH5() is called on that page, which needs every list entry to be a
                    // RankWebViewFragmnet.
                    if (position != mViewPager.getCurrentItem()) {
                        mViewPager.setCurrentItem(position);
                        ((RankWebViewFragmnet) mFragmentList.get(position)).loadH5();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }
    }
}
