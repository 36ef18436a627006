/*
 * Shows a chat list of MsgBean items in a RecyclerView, each row using one layout with a left and
 * a right block of which only one is shown per message. setData replaces the list, insertItem
 * appends one message and scrolls to the bottom, and insertItemsAtTop prepends a batch and scrolls
 * to the top. Both inserts scroll through the RecyclerView captured in onAttachedToRecyclerView,
 * so the adapter must be attached before either is called.
 */
package com.pelnolio.sxkj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.bean.MsgBean;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Vh> {

    private Context mContext;
    /**
     * Backing list, held by reference, so the adapter's in-place adds also grow the caller's list.
     * After the one-argument constructor it stays null until setData or insertItem supplies one.
     */
    private List<MsgBean> mChatList;
    private LayoutInflater mInflater;

    private RecyclerView mRecyclerView;

    private OnItemClickListener<MsgBean> mOnItemClickListener;


    public ChatAdapter(Context context, List<MsgBean> msgBeanList) {
        mContext = context;
        mChatList = msgBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    public ChatAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<MsgBean> msgBeanList) {
        mChatList = msgBeanList;
        notifyDataSetChanged();
    }

    public void insertItem(MsgBean bean) {
        if (mChatList == null) {
            mChatList = new ArrayList<>();
        }
        mChatList.add(bean);
        // Index of the new last row: a list of 3 becomes 4 entries and p is 3.
        int p = mChatList.size() - 1;

        notifyItemInserted(p);
        notifyItemRangeChanged(p, mChatList.size());

        mRecyclerView.smoothScrollToPosition(mChatList.size() - 1);
    }

    /**
     * Unlike insertItem, this does not create the list, so setData or the two-argument constructor
     * must have supplied one first.
     */
    public void insertItemsAtTop(List<MsgBean> msgBeanList) {
        // p is the batch size taken before addAll, so rows 0 to p-1 are the new ones. With 5
        // existing and 3 added, rows 0–2 are new and the old rows move to 3–7.
        int p = msgBeanList.size();
        mChatList.addAll(0, msgBeanList);

        notifyItemRangeInserted(0, p);
        notifyItemRangeChanged(0, p);

        mRecyclerView.smoothScrollToPosition(0);
    }

    public void setOnItemClickListener(OnItemClickListener<MsgBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so insertItem and insertItemsAtTop can scroll.
        mRecyclerView = recyclerView;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(final Vh holder, final int position) {
        // Both sides are hidden first because holders are recycled. Without this, a row could keep
        // the block left visible by its previous message.
        holder.gone();

        final MsgBean msgBean = mChatList.get(position);
        // Only isme == 1 goes right; any other value, including 0, goes left.
        if (msgBean.getIsme() == 1) {
            holder.ll_right.setVisibility(View.VISIBLE);
            ImgLoader.display(msgBean.getAvatar(), holder.iv_head_r);
            holder.tv_content_r.setText(msgBean.getContent());
        } else {
            holder.ll_left.setVisibility(View.VISIBLE);
            ImgLoader.display(msgBean.getAvatar(), holder.iv_head);
            holder.tv_content.setText(msgBean.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return mChatList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        LinearLayout ll_left;
        ImageView iv_head;
        TextView tv_content;

        LinearLayout ll_right;
        ImageView iv_head_r;
        TextView tv_content_r;

        public Vh(View itemView) {
            super(itemView);
            ll_left = itemView.findViewById(R.id.ll_left);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_content = itemView.findViewById(R.id.tv_content);

            ll_right = itemView.findViewById(R.id.ll_right);
            iv_head_r = itemView.findViewById(R.id.iv_head_r);
            tv_content_r = itemView.findViewById(R.id.tv_content_r);
        }

        private void gone() {
            ll_left.setVisibility(View.GONE);
            ll_right.setVisibility(View.GONE);
        }
    }
}
