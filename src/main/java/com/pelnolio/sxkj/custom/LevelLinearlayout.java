/*
 * Custom LinearLayout that inflates view_level into itself. It shows a level as one upper icon
 * plus a row of small icons, one for each step from 1 to the level. Styled attributes are obtained
 * and released without reading any value.
 */
package com.pelnolio.sxkj.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.IconUitl;

/**
 * 等级显示view
 */
public class LevelLinearlayout extends LinearLayout {
    private ImageView mIvLevel;
    private LinearLayout mLllevel;
    private Context mContex;

    public LevelLinearlayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only this constructor sets mContex, which setLevel uses to create each icon.
        this.mContex = context;
    }

    public LevelLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr);
        initView(context);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LevelLinearlayout, defStyle, 0);
        typedArray.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches view_level's views to this layout, and the returned view
        // is this layout, so the finds below search its children.
        View view = inflater.inflate(R.layout.view_level, this);
        mLllevel = view.findViewById(R.id.ll_level);
        mIvLevel = view.findViewById(R.id.iv_level);
    }

    /**
     * 设置等级，每一级添加一个等级图标
     */
    public void setLevel(int level) {
        // Example: for level 3, the upper icon for 3 is set and icons for 1, 2 and 3 are appended
        // in that order. Level 0 or below adds no icons.
        mIvLevel.setImageResource(IconUitl.getLevelUpper(level));
        // Icons are appended to whatever ll_level already holds; nothing is removed first, so
        // every further call adds another set.
        for (int i = 1; i <= level; i++) {
            // Each icon is 12dp square and centered within the row.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DpUtil.dp2px(12), DpUtil.dp2px(12));
            ll.gravity = Gravity.CENTER;
            ImageView levelView = new ImageView(mContex);
            levelView.setImageResource(IconUitl.getLevel(i));
            levelView.setLayoutParams(ll);
            mLllevel.addView(levelView);
        }
    }


}
