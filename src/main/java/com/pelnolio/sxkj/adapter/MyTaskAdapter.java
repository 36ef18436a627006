/*
 * Lists TaskBean tasks in a RecyclerView. Each row shows the task text, an "X" reward count with
 * either a reward image or a left drawable, and a receive control whose look depends on whether
 * the task is completed and already received. Taps on that control reach the OnItemClickListener
 * only for completed tasks, and setData swaps the list and redraws every row.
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
import com.pelnolio.sxkj.bean.TaskBean;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.DrawableUtils;
import com.pelnolio.sxkj.utils.WordUtil;

import java.util.List;

public class MyTaskAdapter extends RecyclerView.Adapter<MyTaskAdapter.Vh> {
    private Context mContext;
    private LayoutInflater mInflater;
    List<TaskBean> mTaskBeanList;
    private OnItemClickListener<TaskBean> mOnItemClickListener;

    public MyTaskAdapter(Context context, List<TaskBean> taskBeanList) {
        mContext = context;
        mTaskBeanList = taskBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<TaskBean> taskBeenList) {
        mTaskBeanList = taskBeenList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<TaskBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Vh(mInflater.inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, final int position) {
        final TaskBean taskBean = mTaskBeanList.get(position);
        vh.tv_task.setText(taskBean.getContent());
        // For example, a reward count of 5 shows as X5.
        vh.tv_content.setText("X"+taskBean.getRewardcount());
        // An empty avatar string means no reward image: the icon view is hidden and the count text
        // gets a left drawable, glod for rewardtype 0 and icon for any other type. A non-empty
        // avatar shows the image and removes the drawable, so each branch undoes the other on
        // recycled rows. A null avatar takes the image branch, because the check is written as
        // "".equals.
        if("".equals(taskBean.getAvatar())){
            vh.icon.setVisibility(View.GONE);
            if(taskBean.getRewardtype() == 0){
                DrawableUtils.setTextDrawableLeft(mContext,vh.tv_content,R.mipmap.glod);
            }else{
                DrawableUtils.setTextDrawableLeft(mContext,vh.tv_content,R.mipmap.icon);
            }
        }else{
            vh.icon.setVisibility(View.VISIBLE);
            DrawableUtils.setTextDrawableNull(mContext,vh.tv_content);
            ImgLoader.display(taskBean.getAvatar(),vh.icon);
        }
        // iscompleted 0 means not done: the row and the receive control get the inactive
        // backgrounds, and the control shows no text.
        if (taskBean.getIscompleted()==0){
            vh.ll_item.setBackgroundResource(R.mipmap.task_bg_u);
            vh.tv_receive.setBackgroundResource(R.mipmap.btn_receive_u);
            vh.tv_receive.setText("");
            // a recycled holder may still carry another task's receive handler
            vh.tv_receive.setOnClickListener(null);
        }else{
            // A completed task with isreceived 1 loses the button background and shows the
            // received text. Otherwise it shows the receive button image with empty text.
            if (taskBean.getIsreceived()==1){
                vh.tv_receive.setBackground(null);
                vh.tv_receive.setText(WordUtil.getString(R.string.al_reveive));
            }else {
                vh.tv_receive.setBackgroundResource(R.mipmap.btn_receive);
                vh.tv_receive.setText("");
            }
            vh.ll_item.setBackgroundResource(R.mipmap.task_bg_s);
            // The listener fires for every completed task, whether or not it was received, and
            // passes the bean with its bind-time position.
            vh.tv_receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(taskBean,position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mTaskBeanList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView tv_task;
        TextView tv_content;
        TextView tv_receive;
        LinearLayout ll_item;

        public Vh(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tv_task = itemView.findViewById(R.id.tv_task);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_receive = itemView.findViewById(R.id.tv_receive);
            ll_item=itemView.findViewById(R.id.ll_item);
        }
    }
}
