/*
 * Shows a fixed-size dialog that loads one room's vote record over HTTP and pages through it one
 * day at a time. initData requests the record for the "roomid" argument and builds one
 * ItemVoteFragment per day, holding that day's entries of a site string and a list of
 * WolfVoteBean. It then attaches the day-strip adapter and the ViewPager, both backed by the
 * shared mFragmentList. mPosition holds the selected day. Swipes, the arrow buttons and taps on
 * the strip all pass through changePage, so the strip highlight and the pager stay in step.
 */
package com.pelnolio.sxkj.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.alibaba.fastjson.JSONArray;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.game.bean.VotesRecordBean;
import com.pelnolio.sxkj.game.bean.WolfVoteBean;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.IconUitl;

import java.util.ArrayList;
import java.util.List;

public class VoteRecordFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;//上下文
    private View mRootView;
    /**
     * One fragment per day, in server order, filled once by initData; both the pager adapter and
     * DayNumAdapter use its size as their count.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();//所有Fragment的集合
    private ImageView iv_close;//关闭
    private RecyclerView rv_daynum;//日期联动的RecyclerView
    private ViewPager view_pager;//ViewPager
    private ImageView ib_left;
    private ImageView ib_right;
    private DayNumAdapter mDayNumAdapter;
    /**
     * Index of the selected day, shared by the page listener, the arrow buttons and the strip;
     * DayNumAdapter compares each position with it to choose the highlighted icon.
     */
    private int mPosition=0;//当前Pager的位置
    private View loading;
    private String roomid="";
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog=getDialog();
        // The dialog exists by onStart, so its window can be sized here: 260 by 285 dp, centered.
        // Back and taps outside are disabled, so only iv_close dismisses it.
        if (null != dialog) {
            Window window=dialog.getWindow();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params=window.getAttributes();
            params.width= DpUtil.dp2px(260);
            params.height=DpUtil.dp2px(285);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, for it to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = inflater.inflate(R.layout.fragment_voterecord, container);
        initView();
        // initView must run first, because initData's callback uses loading, rv_daynum and
        // view_pager.
        initData();
        return mRootView;
    }

    private void initView() {
        iv_close = mRootView.findViewById(R.id.iv_close);
        rv_daynum=mRootView.findViewById(R.id.rv_daynum);
        view_pager=mRootView.findViewById(R.id.view_pager);
        ib_left=mRootView.findViewById(R.id.ib_left);
        ib_right=mRootView.findViewById(R.id.ib_right);
        loading=mRootView.findViewById(R.id.loading);
        iv_close.setOnClickListener(this);
        ib_left.setOnClickListener(this);
        ib_right.setOnClickListener(this);
        rv_daynum.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    //设置ViewPager
    private void setViewPager() {
        view_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        // Keeps every day page alive after creation, so swiping back does not rebuild it; with
        // zero or one day the value is 0 or -1, which ViewPager raises to its default of 1.
        view_pager.setOffscreenPageLimit(mFragmentList.size()-1);
        view_pager.setCurrentItem(0); //默认为第一页

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step with swipes: scrolls the selected day into view, then
                // updates mPosition and the highlight.
                rv_daynum.scrollToPosition(position);
                changePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        // The arguments must be set and carry "roomid"; with no arguments this line throws.
        roomid=getArguments().getString("roomid");
        HttpUtil.votesRecord(roomid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Loading is hidden on any reply, so a nonzero code or a missing list leaves the
                // dialog with no pages.
                loading.setVisibility(View.GONE);
                if (code == 0) {
                    // info[0] is a JSON object whose "list" has one element per day; each day's
                    // "votesarr" holds entries with a "site" string and a "votes" array.
                    JSONArray list = JSON.parseObject(info[0]).getJSONArray("list");
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            JSONArray dayVotesarr = JSON.parseObject(list.getString(i)).getJSONArray("votesarr");
                            List<VotesRecordBean.VotesarrBean> votearr=new ArrayList<VotesRecordBean.VotesarrBean>();
                            for (int j = 0; j < dayVotesarr.size(); j++) {
                                String votes = JSON.parseObject(dayVotesarr.getString(j)).getString("votes");
                                // Each entry is parsed again to read "site"; "votes" becomes a
                                // list of WolfVoteBean.
                                List<WolfVoteBean> beanList = JSON.parseArray(votes, WolfVoteBean.class);
                                VotesRecordBean.VotesarrBean votesarrBean = new VotesRecordBean.VotesarrBean();
                                votesarrBean.setSite(JSON.parseObject(dayVotesarr.getString(j)).getString("site"));
                                votesarrBean.setVotes(beanList);
                                votearr.add(votesarrBean);
                            }
                            ItemVoteFragment itemVoteFragment=new ItemVoteFragment();
                            Bundle bundle=new Bundle();
                            // The cast holds because votearr is built as an ArrayList, and
                            // VotesarrBean is Parcelable, so the list can go into the Bundle.
                            bundle.putParcelableArrayList("votesarr", (ArrayList<? extends Parcelable>) votearr);
                            itemVoteFragment.setArguments(bundle);
                            mFragmentList.add(itemVoteFragment);
                        }
                        // Adapters are attached only after mFragmentList is complete, since both
                        // report its size as their item count.
                        if(mDayNumAdapter==null)mDayNumAdapter=new DayNumAdapter();
                        rv_daynum.setAdapter(mDayNumAdapter);
                        setViewPager();
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
        break;
        case R.id.ib_left:
            // With three days, left does nothing at index 0 and goes from 2 to 1; setCurrentItem
            // then fires onPageSelected, which also scrolls the strip.
            if (mPosition != 0) {
                mPosition--;
                changePage(mPosition);
                view_pager.setCurrentItem(mPosition);
            }
            break;
        case R.id.ib_right:
            // The bound is size minus one, so with three days right stops at index 2; with no days
            // it never moves.
            if (mPosition < mFragmentList.size() - 1) {
                mPosition++;
                changePage(mPosition);
                view_pager.setCurrentItem(mPosition);
            }
            break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //切换当前页并刷新日期列表
    private void changePage(int position) {
        mPosition = position;
        if (mDayNumAdapter != null) {
            // Rebinds every strip item, so the previous day loses the highlighted icon and the new
            // one gets it.
            mDayNumAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending HTTP requests under the tag "votesrecord" once the views are gone.
        HttpUtil.cancel("votesrecord");
    }
    private class ClassHolder extends RecyclerView.ViewHolder {
        private ImageView iv_daynum;

        public ClassHolder(View itemView) {
            super(itemView);
            iv_daynum=itemView.findViewById(R.id.iv_daynum);
        }
    }

    private class DayNumAdapter extends RecyclerView.Adapter<ClassHolder> {

        @Override
        public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ClassHolder(LayoutInflater.from(mContext) .inflate(R.layout.item_voterecord_day, parent, false));
        }

        @Override
        public void onBindViewHolder(final ClassHolder holder, final int position) {
            // Only the item at mPosition takes its icon from getSDayNumMap; all others use
            // getDayNumMap, both keyed by position.
            if(position!=mPosition){
                holder.iv_daynum.setImageResource(IconUitl.getDayNumMap(position));
            }else{
                holder.iv_daynum.setImageResource(IconUitl.getSDayNumMap(position));
            }
            holder.iv_daynum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changePage(position);
                    // changePage has already moved the highlight; the pager is moved only when the
                    // tapped day differs from the current page.
                    if(position!= view_pager.getCurrentItem())  view_pager.setCurrentItem(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }
    }

}
