package com.pelnolio.sxkj.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab and page fragments: inflates getLayoutId() into mRootView, keeps the activity
 * in mContext and then calls main().
 */
public abstract class AbsFragment extends Fragment {

    protected View mRootView;
    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mContext = getActivity();
        main();
        return mRootView;
    }

    protected abstract int getLayoutId();

    protected abstract void main();
}
