/*
 * Shows a grid of selectable images, one per slot of an int flag array. A 0 draws the unselected
 * icon for that index and any other value draws the selected one. A tap makes the array a
 * single-choice selection and posts a ViewEvent carrying the site given at construction, the slot
 * index and its new flag.
 */
package com.pelnolio.sxkj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.event.ViewEvent;
import com.pelnolio.sxkj.utils.IconUitl;

import org.greenrobot.eventbus.EventBus;

public class IdSignAdapter extends BaseAdapter {

    private Context mContext;
    private int[] mInts;
    private LayoutInflater mInflater;
    private int site;

    public IdSignAdapter(Context context, int[] ints, int siteid) {
        mContext = context;
        // The caller's array is kept by reference, so taps change it in place.
        mInts = ints;
        mInflater = LayoutInflater.from(mContext);
        site = siteid;

    }

    @Override
    public int getCount() {
        return mInts.length;
    }

    @Override
    public Object getItem(int i) {
        return mInts[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Vh vh;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_gv_idsign, viewGroup, false);
            vh = new Vh();
            vh.iv_id = view.findViewById(R.id.iv_id);
            view.setTag(vh);
        } else {
            vh = (Vh) view.getTag();
        }

        if (mInts[i] == 0) {
            vh.iv_id.setImageResource(IconUitl.getUnSidBgMap(i));
        } else {
            vh.iv_id.setImageResource(IconUitl.getSidBgMap(i));
        }

        vh.iv_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped slot flips between 1 and 0 (anything other than 1 becomes 1), and
                // every other slot is cleared, so at most one slot is 1 afterwards. For example,
                // 0,1,0 tapped at 2 becomes 0,0,1, and tapping 2 again gives 0,0,0.
                for (int j = 0; j < mInts.length; j++) {
                    if (j == i) {
                        if (mInts[i] == 1) {
                            mInts[i] = 0;
                        } else {
                            mInts[i] = 1;
                        }
                    } else {
                        mInts[j] = 0;
                    }
                }
                IdSignAdapter.this.notifyDataSetChanged();

                EventBus.getDefault().post(new ViewEvent(site, i, mInts[i]));
            }
        });
        return view;
    }

    private class Vh {
        ImageView iv_id;
    }
}
