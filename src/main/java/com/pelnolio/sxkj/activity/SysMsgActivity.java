/*
 * Shows the system message list for the id passed in the launching Intent, fetched with domsg. In
 * the response, info[0] is an object whose list field holds the message array. Tapping an unread
 * message marks it read locally, refreshes its row, reports it to the server with another domsg
 * call, and opens a dialog with its title and content.
 */
package com.pelnolio.sxkj.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.SysMsgAdapter;
import com.pelnolio.sxkj.bean.MsgBean;
import com.pelnolio.sxkj.dialog.MsgDialog;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

import java.util.List;

public class SysMsgActivity extends AbsActivity {

    @Override
    protected int getLayoutId() { return R.layout.activity_sysmsg; }

    private ImageView iv_back;
    /**
     * Read from the Intent extra "id" in main and passed unchanged to domsg. It is null if the
     * caller gave no such extra.
     */
    private String id;
    private RecyclerView rv_msg;
    private SysMsgAdapter mSysMsgAdapter;

    @Override
    protected void main() {
        id = getIntent().getStringExtra("id");
        iv_back = findViewById(R.id.iv_back);
        rv_msg = findViewById(R.id.rv_msg);
        initView();
        initData();
    }

    /**
     * 初始化
     */
    private void initView(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rv_msg.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
    }


    /**
     * 获取消息列表
     */
    private void initData(){
        HttpUtil.domsg(0,id,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    // The array is nested one level down, so the outer object is parsed first and
                    // its list field is then parsed into beans.
                    String list = JSON.parseObject(info[0]).getString("list");
                    List<MsgBean> msgBeanList = JSON.parseArray(list,MsgBean.class);
                    // An empty list shows a fixed no-message string instead of the server's msg.
                    if(msgBeanList.size() == 0){
                        ToastUtil.show(WordUtil.getString(R.string.nosys));
                    }else{
                        if(mSysMsgAdapter == null){
                            mSysMsgAdapter = new SysMsgAdapter(mContext,msgBeanList);
                            rv_msg.setAdapter(mSysMsgAdapter);
                            mSysMsgAdapter.setOnItemClickListener(new OnItemClickListener<MsgBean>() {
                                @Override
                                public void onItemClick(MsgBean bean, int position) {
                                    seeMsg(bean,position);
                                }
                            });
                        }else{
                            mSysMsgAdapter.setData(msgBeanList);
                        }
                    }
                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 查看消息
     */
    private void seeMsg(MsgBean msgBean,int position){
        // Only a message with isread 0 triggers the local update, the server report and the
        // dialog.
        if(msgBean.getIsread() == 0){
            // The flag is set before the request is sent, so the row shows as read at once. The
            // reply is ignored, so the flag stays set even if the request fails.
            msgBean.setIsread(1);
            mSysMsgAdapter.notifyItem(msgBean,position);
            HttpUtil.domsg(0, msgBean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {

                }
            });
            MsgDialog.seeMsg(mContext,msgBean.getTitle(),msgBean.getContent()).show();
        }
    }

}
