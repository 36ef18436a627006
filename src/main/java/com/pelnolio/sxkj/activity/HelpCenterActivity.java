/*
 * Help screen made of four web pages. Each page is a WebViewFragmnet whose url argument is the
 * configured host plus a path with ids 1 to 4. A horizontal RecyclerView of icons serves as tabs
 * over a CustomViewPager, and a tab click changes the highlight and the page; mPosition marks the
 * highlighted tab. Fragments register through setSelectedFragment. A back press goes first to that
 * fragment, then to the fragment back stack, then to the activity.
 */
package com.pelnolio.sxkj.activity;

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
import com.pelnolio.sxkj.fragment.BackHandledFragment;
import com.pelnolio.sxkj.fragment.WebViewFragmnet;
import com.pelnolio.sxkj.interfaces.BackHandledInterface;
import com.pelnolio.sxkj.utils.IconUitl;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterActivity extends AbsActivity implements BackHandledInterface {

    private RecyclerView mRecyclerView;
    private CustomViewPager mViewPager;
    /**
     * Fixed page order; its size also gives the tab count and the pager's page count, so tabs and
     * pages match by index.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private NameAdapter mNameAdapter;
    /**
     * Index of the highlighted tab; changed only by tab clicks through changePage.
     */
    private int mPosition = 0;//默认选中第一位
    /**
     * Set by a fragment through setSelectedFragment; while it is null, back presses go straight to
     * the back-stack check.
     */
    private BackHandledFragment mBackHandledFragment;
    private ImageView iv_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void main() {
        iv_back = this.findViewById(R.id.iv_back);
        mRecyclerView = this.findViewById(R.id.rv_name);
        mViewPager = this.findViewById(R.id.view_pager);
        initView();
        initData();
    }

    private void initView() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterActivity.this.onBackPressed();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // setScanScroll(false) is applied to the custom pager here.
        mViewPager.setScanScroll(false);
    }

    private void initData() {
        WebViewFragmnet helpFragment = new WebViewFragmnet();
        Bundle bundle = new Bundle();
        // The pages differ only by the numeric id in the path; for example, id 1 gives the host
        // followed by "/portal/page/index/id/1.html".
        bundle.putString("url", AppConfig.getInstance().getHost() + "/portal/page/index/id/1.html");
        helpFragment.setArguments(bundle);

        WebViewFragmnet helpFragment1 = new WebViewFragmnet();
        Bundle bundle1 = new Bundle();
        bundle1.putString("url", AppConfig.getInstance().getHost() + "/portal/page/index/id/2.html");
        helpFragment1.setArguments(bundle1);

        WebViewFragmnet helpFragment2 = new WebViewFragmnet();
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", AppConfig.getInstance().getHost() + "/portal/page/index/id/3.html");
        helpFragment2.setArguments(bundle2);

        WebViewFragmnet helpFragment3 = new WebViewFragmnet();
        Bundle bundle3 = new Bundle();
        bundle3.putString("url", AppConfig.getInstance().getHost() + "/portal/page/index/id/4.html");
        helpFragment3.setArguments(bundle3);

        // The order of adding sets the index, so tab 0 shows page id 1, tab 1 shows id 2, and so
        // on.
        mFragmentList.add(helpFragment);
        mFragmentList.add(helpFragment1);
        mFragmentList.add(helpFragment2);
        mFragmentList.add(helpFragment3);

        if (mNameAdapter == null) {
            mNameAdapter = new NameAdapter();
        }
        // Attached after the list is filled, so getItemCount reports 4 from the first layout.
        mRecyclerView.setAdapter(mNameAdapter);
        setViewPager();
    }

    //设置Fragment
    private void setViewPager() {
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances; FragmentPagerAdapter calls getItem only for
                // positions whose fragment it has not created yet.
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        //预加载其余所有页面
        mViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        //select targetfragment
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandledFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance and returns true when it consumed the press. If it
        // declines or none is set, the back stack is popped when it is not empty; otherwise the
        // activity handles back.
        if (mBackHandledFragment == null || !mBackHandledFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    private class NameAdapter extends RecyclerView.Adapter<ClassHolder> {

        @Override
        public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ClassHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fs_name, parent, false));
        }

        @Override
        public void onBindViewHolder(ClassHolder holder, final int position) {
            // Unselected tabs take their icon from getHelpU and the selected tab from getHelp,
            // both looked up by position.
            if (position != mPosition) {
                holder.iv_name.setImageResource(IconUitl.getHelpU(position));
            } else {
                holder.iv_name.setImageResource(IconUitl.getHelp(position));
            }
            holder.iv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight is updated first; setCurrentItem is skipped when the pager is
                    // already on that page.
                    changePage(position);
                    if (position != mViewPager.getCurrentItem()) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Matches the pager's page count, so each tab has a page.
            return mFragmentList.size();
        }
    }

    private class ClassHolder extends RecyclerView.ViewHolder {
        private ImageView iv_name;

        public ClassHolder(View itemView) {
            super(itemView);
            iv_name = itemView.findViewById(R.id.iv_name);
        }
    }


    private void changePage(int position) {
        // Rebinding every tab clears the old highlight and sets the new one in a single pass.
        mPosition = position;
        if (mNameAdapter != null) {
            mNameAdapter.notifyDataSetChanged();
        }
    }


}
