/*
 * Binds a list of FpBean entries to single-text rows whose look depends on the bean's type string.
 * "time" rows get vertical margins and the fp_t colour, "msg" rows get no margins and white text,
 * and any other type hides the text.
 */
package com.pelnolio.sxkj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.game.bean.FpBean;
import com.pelnolio.sxkj.utils.DpUtil;

import java.util.List;

public class FpAdapter extends RecyclerView.Adapter<FpAdapter.Vh> {

    private Context mContext;
    private List<FpBean> mBeanList;
    LayoutInflater mInflater;

    public FpAdapter(Context context, List<FpBean> fpBeanList) {
        mContext = context;
        mBeanList = fpBeanList;
        mInflater = LayoutInflater.from(mContext);


    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_fp, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        FpBean bean = mBeanList.get(position);


        // The existing layout params object is changed in place and set back, so every branch must
        // set all four margins. Otherwise a recycled row would keep the margins of its previous
        // type.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.tv_fp.getLayoutParams();
        // Comparing from the literal keeps a null type from throwing; a null type falls to the
        // hidden branch.
        if ("time".equals(bean.getType())) {
            holder.tv_fp.setVisibility(View.VISIBLE);
            // 10dp above and 5dp below, converted to pixels for the current screen.
            lp.setMargins(0, DpUtil.dp2px(10), 0, DpUtil.dp2px(5));
            holder.tv_fp.setLayoutParams(lp);

            holder.tv_fp.setTextColor(mContext.getResources().getColor(R.color.fp_t));
            holder.tv_fp.setText(bean.getVal());
        } else if ("msg".equals(bean.getType())) {
            holder.tv_fp.setVisibility(View.VISIBLE);
            lp.setMargins(0, 0, 0, 0);
            holder.tv_fp.setLayoutParams(lp);
            holder.tv_fp.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_fp.setText(bean.getVal());
        } else {
            holder.tv_fp.setVisibility(View.GONE);
            lp.setMargins(0, 0, 0, 0);
            holder.tv_fp.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_fp;

        public Vh(View itemView) {
            super(itemView);
            tv_fp = itemView.findViewById(R.id.tv_fp);
        }
    }

}
