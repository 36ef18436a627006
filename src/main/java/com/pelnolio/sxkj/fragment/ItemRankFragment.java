/*
 * Shows the ranking screen from its layout resource; main() runs initData, whose body is empty.
 */
package com.pelnolio.sxkj.fragment;

import com.pelnolio.sxkj.R;

/**
 * 说明: 排行榜
 */
public class ItemRankFragment extends AbsFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_rank;
    }

    @Override
    protected void main() {
        initData();
    }

    private void initData() {

    }
}
