/*
 * Shows vote results, one item_rv_vote row per WolfVoteBean. Each row holds a nested GridView
 * filled from getSite and a badge for the seat that was voted for. Row taps are caught but lead to
 * no action.
 */
package com.pelnolio.sxkj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.game.bean.WolfVoteBean;
import com.pelnolio.sxkj.utils.IconUitl;

import java.util.List;

/**
 * 投票adapter
 */

public class VotesAdapter extends RecyclerView.Adapter<VotesAdapter.VotesViewHolder> {

    private Context mContext;
    private List<WolfVoteBean> mBeanList;

    private LayoutInflater mInflater;

    public VotesAdapter(Context context, List<WolfVoteBean> voteBeanList) {
        mContext = context;
        mBeanList = voteBeanList;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public VotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VotesViewHolder(mInflater.inflate(R.layout.item_rv_vote, parent, false));
    }

    @Override
    public void onBindViewHolder(VotesViewHolder holder, final int position) {
        final WolfVoteBean bean = mBeanList.get(position);
        // A new GvVoteAdapter is made on each bind, so a recycled row's grid shows only the
        // current bean's seats.
        holder.item_gv_vote.setAdapter(new GvVoteAdapter(mContext, bean.getSite()));

        // Adds 1 before the seat icon lookup, so a vote of 0 shows the background for seat 1.
        holder.tv_beivote.setBackgroundResource(IconUitl.getSeatNum(bean.getVote() + 1));
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    class VotesViewHolder extends RecyclerView.ViewHolder {

        TextView tv_beivote;
        GridView item_gv_vote;

        public VotesViewHolder(View itemView) {
            super(itemView);
            tv_beivote = itemView.findViewById(R.id.tv_beivote);
            item_gv_vote = itemView.findViewById(R.id.item_gv_vote);
            // An empty listener still makes the row clickable, but a tap leads to no action.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }
}
