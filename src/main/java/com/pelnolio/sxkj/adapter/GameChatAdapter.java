/*
 * Backs a ListView of game chat entries held in one growing list, each drawn from a single layout
 * in which getView shows only the block matching the entry's integer type. update appends one
 * entry or a list, and updateVoteData appends a type 195 entry built from WolfVoteBean data.
 * filterChat strips every type 196 entry, and clear empties everything. Type 196 entries are split
 * into left and right speech rows by comparing their sender id with the user's uid, read once at
 * construction.
 */
package com.pelnolio.sxkj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.game.bean.WolfVoteBean;
import com.pelnolio.sxkj.game.data.GameChatData;
import com.pelnolio.sxkj.game.widget.VoteView;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.utils.GlideUtil;
import com.pelnolio.sxkj.utils.L;

import java.util.ArrayList;
import java.util.List;

public class GameChatAdapter extends BaseAdapter {

    /**
     * The only list the adapter reads; entries are appended or removed but never reordered.
     */
    private List<GameChatData> datas = new ArrayList<>();
    private Context mContex;
    private String mMyUid;

    public GameChatAdapter(Context context) {
        this.mContex = context;
        // The uid is turned into a String so it can be compared with GameChatData ids in getView.
        mMyUid = AppConfig.getInstance().getUid() + "";
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Accepts either a List, whose items are appended as GameChatData, or a single GameChatData.
     * Null does nothing, and any other non-null type adds nothing but still refreshes the list.
     */
    public void update(Object obj) {
        if (obj != null) {
            if (obj instanceof List) {
                datas.addAll((List<GameChatData>) obj);
            } else if (obj instanceof GameChatData) {
                datas.add((GameChatData) obj);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * mVote is recounted from zero on each call. Each bean adds its site array length divided by 3
     * when that is at least 1, otherwise 1, so site lengths 7 and 2 give 2 + 1 = 3. A null list
     * leaves mVote at 0 and adds no entry.
     */
    public void updateVoteData(List<WolfVoteBean> voteBeenList) {
        mVote = 0;
        if (voteBeenList != null) {
            for (int i = 0; i < voteBeenList.size(); i++) {
                if (voteBeenList.get(i).getSite().length / 3 > 0) {
                    mVote += voteBeenList.get(i).getSite().length / 3;
                } else {
                    mVote += 1;
                }
            }
            // Only the type matters here; the other fields stay null because the vote row draws
            // from the attached bean list.
            GameChatData data = new GameChatData(195, null, null, null, null);
            data.setVoteBeanList(voteBeenList);

            datas.add(data);
            notifyDataSetChanged();
        }
    }

    public void filterChat() {
        // Stepping i back after a removal re-checks the index the next entry shifted into, so
        // adjacent 196 entries are all removed. With types 196, 196, 193, both 196 entries go and
        // 193 stays.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getType() == 196) {
                datas.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Hides every block so a recycled row shows only what the switch in getView turns on next.
     */
    private void gone(ViewHolder viewHolder) {
        viewHolder.entry_tv.setVisibility(View.VISIBLE);
        viewHolder.ll_mine.setVisibility(View.GONE);
        viewHolder.ll_other.setVisibility(View.GONE);
        viewHolder.ll_vote.setVisibility(View.GONE);
        viewHolder.entry_tv.setVisibility(View.GONE);
        viewHolder.item_chat_night.setVisibility(View.GONE);
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        GameChatData data = datas.get(i);
        int dtype = data.getType();
        // The holder is built once per inflated row and stored as the view's tag, so recycled
        // views skip the findViewById calls.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContex).inflate(R.layout.item_chat_game, null);
            viewHolder.entry_tv = view.findViewById(R.id.item_chat_entry_tv);
            viewHolder.item_chat_night = view.findViewById(R.id.item_chat_night);
            viewHolder.ll_other = view.findViewById(R.id.ll_other);
            viewHolder.ll_mine = view.findViewById(R.id.ll_mine);
            viewHolder.ll_vote = view.findViewById(R.id.ll_vote);

            viewHolder.iv_head = view.findViewById(R.id.iv_head);
            viewHolder.tv_role = view.findViewById(R.id.tv_role);
            viewHolder.tv_content = view.findViewById(R.id.tv_content);

            viewHolder.tv_role_r = view.findViewById(R.id.tv_role_r);
            viewHolder.tv_content_r = view.findViewById(R.id.tv_content_r);
            viewHolder.iv_head_r = view.findViewById(R.id.iv_head_r);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        gone(viewHolder);

        switch (dtype) {
            case 197:
                viewHolder.entry_tv.setText(data.getText());
                viewHolder.entry_tv.setVisibility(View.VISIBLE);
                break;
            case 193:
                viewHolder.entry_tv.setText(data.getFrom() + mContex.getString(R.string.enterroom));
                viewHolder.entry_tv.setVisibility(View.VISIBLE);
                break;
            case 194:
                // system message shown with the system avatar
                String sid = data.getId();
                viewHolder.ll_other.setVisibility(View.VISIBLE);
                if ("-1".equals(sid)) {
                    viewHolder.tv_role.setText("\u6cd5\u5b98");
                    viewHolder.tv_content.setText(data.getText());
                }
                // The cast means the adapter must be constructed with an Activity for this type to
                // bind.
                GlideUtil.into((Activity) mContex, R.mipmap.sys_head, viewHolder.iv_head);
                break;
            case 196:
                String from = data.getFrom();
                String id = data.getId();
                // A line goes left when mMyUid is "-1" or differs from the sender id. Only lines
                // whose id matches the user go right. A null head is passed on as "".
                if (mMyUid.equals("-1")||!mMyUid.equals(id)) {
                    viewHolder.ll_other.setVisibility(View.VISIBLE);
                    viewHolder.tv_role.setText(from);
                    viewHolder.tv_content.setText(data.getText());
                    ImgLoader.displayCircle(data.getHead() == null ? "" : data.getHead(), viewHolder.iv_head);
                } else {
                    viewHolder.ll_mine.setVisibility(View.VISIBLE);
                    viewHolder.tv_role_r.setText(from);
                    viewHolder.tv_content_r.setText(data.getText());
                    ImgLoader.displayCircle(data.getHead() == null ? "" : data.getHead(), viewHolder.iv_head_r);
                }
                break;
            case 195:
                List<WolfVoteBean> voteBeanList = data.getVoteBeanList();
                // Keeps the first child and drops VoteViews left by an earlier bind of this
                // recycled row. This stops votes piling up before the fresh one is added.
                viewHolder.ll_vote.removeViews(1, viewHolder.ll_vote.getChildCount() - 1);
                L.e("----VOTE");
                VoteView vote = new VoteView(mContex);
                vote.setData(voteBeanList);
                viewHolder.ll_vote.addView(vote);
                viewHolder.ll_vote.setVisibility(View.VISIBLE);
                break;
            case 192://夜晚
                viewHolder.item_chat_night.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return view;
    }

    private class ViewHolder {
        TextView entry_tv;
        LinearLayout ll_other;
        LinearLayout ll_vote;
        ImageView item_chat_night;
        LinearLayout ll_mine;

        ImageView iv_head;
        TextView tv_role;
        TextView tv_content;

        TextView tv_role_r;
        TextView tv_content_r;
        ImageView iv_head_r;
    }

    /**
     * Vote total computed by updateVoteData.
     */
    private int mVote = 0;
    
}
