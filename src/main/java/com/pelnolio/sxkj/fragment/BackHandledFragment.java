package com.pelnolio.sxkj.fragment;

import android.support.v4.app.Fragment;

import com.pelnolio.sxkj.interfaces.BackHandledInterface;

/**
 * A fragment that gets the first say on the back key. The activity, if it is a
 * BackHandledInterface, is told which one is shown.
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * @return true if the fragment used the back press
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        // In a pager only the page on screen has the visible hint, so it is the one selected.
        if (getUserVisibleHint()) {
            select();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Paging to this fragment makes it the selected one.
        if (isVisibleToUser) {
            select();
        }
    }

    private void select() {
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
