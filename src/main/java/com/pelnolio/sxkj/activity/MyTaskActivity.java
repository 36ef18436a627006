/*
 * Lists the user's tasks vertically from the missionlist request and lets the user claim a reward
 * by tapping a task that has not been claimed yet. A claim shows a loading dialog, sends
 * missionover with the task id, and on success reloads the list so the claimed state comes from
 * the server. The adapter is built once, on the first non-empty list, and later loads replace its
 * data. The loading dialog is kept in a field because both the success callback and the error
 * callback must dismiss it.
 */
package com.pelnolio.sxkj.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.MyTaskAdapter;
import com.pelnolio.sxkj.bean.TaskBean;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.DialogUitl;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

import java.util.List;

public class MyTaskActivity extends AbsActivity {

    @Override
    protected int getLayoutId() { return R.layout.activity_mytask; }

    private ImageView iv_back;
    private RecyclerView rv_list;
    /**
     * Null until the first non-empty list arrives, and set back to null in onDestroy.
     */
    private MyTaskAdapter mMyTaskAdapter;


    /**
     * A new dialog is built for each claim, so this field holds the most recent one.
     */
    private Dialog mLoading;
    @Override
    protected void main() {
        iv_back = findViewById(R.id.iv_back);
        rv_list = findViewById(R.id.rv_list);
        initView();
        initData();
    }

    private void initView(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rv_list.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
    }

    /**
     * 获取任务信息
     */
    private void initData(){
        HttpUtil.missionlist(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try{

                    if(code==0){
                        List<TaskBean> taskBeanList = JSON.parseArray(info[0],TaskBean.class);
                        // Unlike the backpack screen, an empty list only shows the server message
                        // and leaves the adapter's current rows unchanged.
                        if(taskBeanList.size() == 0){
                            ToastUtil.show(msg);
                        }else{
                            if(mMyTaskAdapter==null){
                                mMyTaskAdapter = new MyTaskAdapter(mContext,taskBeanList);
                                rv_list.setAdapter(mMyTaskAdapter);
                                //点击领取
                                mMyTaskAdapter.setOnItemClickListener(new OnItemClickListener<TaskBean>() {
                                    @Override
                                    public void onItemClick(TaskBean item, int position) {
                                        // getIsreceived of 0 means the task has not been claimed;
                                        // tapping a task that is already claimed sends no request.
                                        if(item.getIsreceived() == 0){
                                            missionover(item.getId());
                                        }
                                    }
                                });
                            }else{
                                mMyTaskAdapter.setData(taskBeanList);
                            }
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
     * 领取
     */
    private void missionover(String missionid){
        mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.receiving));
        mLoading.show();
        HttpUtil.missionover(missionid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The message is shown for any code, so the user sees both a successful claim and
                // a refusal.
                ToastUtil.show(msg);
                mLoading.dismiss();
                if(code==0){
                    // A successful claim reloads the full list, so the adapter's setData branch
                    // shows the new state.
                    initData();
                }
            }

            @Override
            public void onError(Response<JsonBean> response) {
                // onSuccess is not called on this path, so the dialog must also be closed here or
                // it would stay on screen.
                super.onError(response);
                mLoading.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending missionlist and missionover requests when the screen closes.
        HttpUtil.cancel("missionlist");
        HttpUtil.cancel("missionover");
        if(iv_back!=null){
            iv_back=null;
        }
        if(rv_list!=null){
            rv_list=null;
        }
        if(mMyTaskAdapter!=null){
            mMyTaskAdapter=null;
        }
    }
}
