/*
 * Lists the user's friends and lets the user search them by text. Both the full list and the
 * search result come from HttpUtil.friendList, with an empty query for the full list. Both fill
 * one adapter that is created on the first successful reply and then reused. The full list is
 * fetched again on every resume, through loadData, and whenever the search box is cleared; the IME
 * search action runs the filtered query. Tapping a friend opens ChatActivity with that UserBean.
 */
package com.pelnolio.sxkj.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.activity.ChatActivity;
import com.pelnolio.sxkj.adapter.MyFriendsAdapter;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.interfaces.LoadListener;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

import java.util.List;

public class ItemMyFriendFragment extends AbsFragment implements LoadListener {
    private RecyclerView mRecyclerView;
    private MyFriendsAdapter mMyFriendsAdapter;
    private boolean isSearching;
    private EditText mEditText;
    /**
     * Fetched in initView and used to hide the keyboard before a search runs.
     */
    private InputMethodManager imm;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myfriends;
    }

    @Override
    protected void main() {
        mRecyclerView = mRootView.findViewById(R.id.rv_mysee);
        mEditText = mRootView.findViewById(R.id.et_text);
        initView();
    }

    private void initView() {
         imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Only the IME search action is handled, by hiding the keyboard and searching; returning
        // true consumes it, and other actions fall through to default handling.
        mEditText.setOnEditorActionListener(new  TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
                    findFriend();
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the box restores the full friend list, so the results of a search are
                // not left on screen after the query is cleared.
                if (charSequence.length()==0) {
                    initData();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initData() {
        // An empty query asks for the whole friend list.
        HttpUtil.friendList("", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<UserBean> userBeanList = JSON.parseArray(info[0], UserBean.class);
                    // The adapter and its click listener are set up once; later replies only swap
                    // the data and keep the listener.
                    if (mMyFriendsAdapter == null) {
                        mMyFriendsAdapter = new MyFriendsAdapter(mContext, userBeanList);
                        mRecyclerView.setAdapter(mMyFriendsAdapter);
                        mMyFriendsAdapter.setOnItemClickListener(new OnItemClickListener<UserBean>() {
                            @Override
                            public void onItemClick(UserBean item, int position) {
                                Intent intent = new Intent(mContext, ChatActivity.class);
                                // The whole UserBean is passed under the "user" extra, so it must
                                // be a type that an Intent can carry.
                                intent.putExtra("user", item);
                                startActivity(intent);
                            }
                        });
                    } else {
                        mMyFriendsAdapter.setData(userBeanList);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void findFriend() {
        String search = mEditText.getText().toString().trim();
        // After trimming, a blank query shows the hint toast and sends no request.
        if ("".equals(search)) {
            ToastUtil.show(WordUtil.getString(R.string.edit_hint));
        } else {
            HttpUtil.friendList(search, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        List<UserBean> userBeanList = JSON.parseArray(info[0], UserBean.class);
                        // An empty result shows a toast and keeps whatever list is already on
                        // screen.
                        if (userBeanList.size() == 0) {
                            ToastUtil.show(WordUtil.getString(R.string.nofriend));
                        } else {
                            if (mMyFriendsAdapter == null) {
                                mMyFriendsAdapter = new MyFriendsAdapter(mContext, userBeanList);
                                mRecyclerView.setAdapter(mMyFriendsAdapter);
                                mMyFriendsAdapter.setOnItemClickListener(new OnItemClickListener<UserBean>() {
                                    @Override
                                    public void onItemClick(UserBean item, int position) {
                                        Intent intent = new Intent(mContext, ChatActivity.class);
                                        intent.putExtra("user", item);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                mMyFriendsAdapter.setData(userBeanList);
                            }
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged "friendlist" so that no reply arrives after the fragment
        // is destroyed.
        HttpUtil.cancel("friendlist");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the full list on every resume, which also replaces any search result being
        // shown.
        initData();
    }

    @Override
    public void loadData() {
        // Lets the holder of this LoadListener trigger the same full-list reload.
        initData();
    }
}
