/*
 * Builds one labelled VoteView per voting round from the "votesarr" list passed in the arguments,
 * stacking them in ll_vote.
 */
package com.pelnolio.sxkj.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.game.bean.VotesRecordBean;
import com.pelnolio.sxkj.game.widget.VoteView;

import java.util.List;

public class ItemVoteFragment extends AbsFragment {

    private LinearLayout ll_vote;

    List<VotesRecordBean.VotesarrBean> mVotesarrList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voteview;
    }

    @Override
    protected void main() {
        ll_vote = mRootView.findViewById(R.id.ll_vote);
        // The arguments must hold this list; an empty list leaves ll_vote empty.
        mVotesarrList = getArguments().getParcelableArrayList("votesarr");
        for (int i = 0; i < mVotesarrList.size(); i++) {
            TextView tv_day = new TextView(mContext);
            // Rounds are labelled from one, so index 0 shows 第1轮.
            tv_day.setText("第" + (i + 1) + "轮");
            tv_day.setTextColor(mContext.getResources().getColor(R.color.white));
            VoteView voteView = new VoteView(mContext);
            voteView.clearBg();
            // Each round's label is added before its VoteView, so labels and views alternate in
            // the layout.
            ll_vote.addView(tv_day);
            ll_vote.addView(voteView);
            voteView.setData(mVotesarrList.get(i).getVotes());
        }
    }
}
