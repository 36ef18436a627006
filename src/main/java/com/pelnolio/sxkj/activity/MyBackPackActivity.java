/*
 * Shows the user's backpack items in a four-column grid, loaded with the getbag request when the
 * screen starts. The adapter is built on the first non-empty response and reused afterwards, so
 * later loads only swap its data. Tapping a usable item opens a confirmation dialog. Confirming
 * sends useprop with that item's id, and a successful use reloads the whole bag so the grid
 * matches the server. The back icon closes the screen, and destroying the screen cancels both
 * requests by their tags.
 */
package com.pelnolio.sxkj.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.MyBackPackAdapter;
import com.pelnolio.sxkj.bean.BatBean;
import com.pelnolio.sxkj.dialog.BatDialog;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.ToastUtil;

import java.util.List;

public class MyBackPackActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() { return R.layout.activity_mybackpack;}

    private ImageView iv_back;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until initData receives its first non-empty list, which is why the empty-list
     * branch checks it before clearing the grid.
     */
    private MyBackPackAdapter mBackPackAdapter;

    @Override
    protected void main() {
        iv_back = findViewById(R.id.iv_back);
        mRecyclerView = findViewById(R.id.rv_sthlist);
        iv_back.setOnClickListener(this);
        initView();
        initData();
    }

    private void initView(){
        // Four columns, so ten items fill two full rows and leave two items in a third row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
    }

    /**
     * 获取背包信息
     */
    private void initData(){
        HttpUtil.getbag(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try{
                    if(code==0){
                        // info[0] holds the JSON array of items. Any exception from parsing or
                        // from the code below is caught at the end, so the grid keeps whatever it
                        // showed before.
                        List<BatBean> batBeanList = JSON.parseArray(info[0],BatBean.class);
                        // An empty list shows the server message and empties the grid, e.g. after
                        // the last item was used.
                        if(batBeanList.size() == 0){
                            ToastUtil.show(msg);
                            if(mBackPackAdapter != null) mBackPackAdapter.setData(batBeanList);
                        }else{
                            if(mBackPackAdapter == null){
                                mBackPackAdapter = new MyBackPackAdapter(mContext,batBeanList);
                                mRecyclerView.setAdapter(mBackPackAdapter);
                                // The listener is attached only once, together with the adapter,
                                // so later reloads through setData keep it.
                                mBackPackAdapter.setOnItemClickListener(new OnItemClickListener<BatBean>() {
                                    @Override
                                    public void onItemClick(final BatBean item, int position) {
                                        // A getCanuse value of 0 marks an item that cannot be
                                        // used, so tapping it does nothing; any other value is
                                        // passed to the dialog.
                                        if(item.getCanuse() != 0){
                                            BatDialog.useDj(item.getCanuse(), mContext, new BatDialog.CallBack() {
                                                @Override
                                                public void confirm() {
                                                    // item is declared final so this callback can still
                                                    // read its id after the tap handler has returned.
                                                    useDj(item.getId());
                                                }
                                            }).show();
                                        }
                                    }
                                });
                            }else
                                mBackPackAdapter.setData(batBeanList);
                        }
                    }else{
                        ToastUtil.show(msg);
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * 使用道具
     */
    private void useDj(int propid){
        HttpUtil.useprop(propid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if(code == 0){
                    // The whole bag is fetched again instead of editing one cell, so counts and
                    // removed items come from the server.
                    initData();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These tags match the two requests this screen sends, from initData and useDj.
        HttpUtil.cancel("getbag");
        HttpUtil.cancel("useprop");
        if(iv_back!=null){
            iv_back=null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
