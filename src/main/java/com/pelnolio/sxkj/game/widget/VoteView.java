/*
 * Shows a vertical list of WolfVoteBean entries in a RecyclerView inflated from view_vote. setData
 * replaces the whole list by attaching a new VotesAdapter each time, and clearBg removes the
 * list's background.
 */
package com.pelnolio.sxkj.game.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.VotesAdapter;
import com.pelnolio.sxkj.game.bean.WolfVoteBean;

import java.util.List;

public class VoteView extends RelativeLayout {
    private View root;
    private RecyclerView rv_vote;

    private Context mContext;

    public VoteView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {

        root = LayoutInflater.from(mContext).inflate(R.layout.view_vote, this);
        rv_vote = root.findViewById(R.id.rv_vote);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // With smooth scrollbar off, the layout manager sizes the scrollbar from item positions
        // and counts.
        linearLayoutManager.setSmoothScrollbarEnabled(false);
        rv_vote.setLayoutManager(linearLayoutManager);
    }

    public void setData(List<WolfVoteBean> data) {
        rv_vote.setAdapter(new VotesAdapter(mContext, data));

    }

    public void clearBg() {
        // Does nothing when rv_vote is null.
        if (rv_vote != null)
            rv_vote.setBackground(null);
    }

}
