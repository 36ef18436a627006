package com.pelnolio.sxkj.game.data;

import com.pelnolio.sxkj.game.bean.WolfVoteBean;

import java.util.List;

/**
 * 游戏聊天一行. type: 192 night, 193 join, 194 judge, 195 vote table, 196 room chat, 197 leave or
 * reconnect. id "-1" is the judge.
 */
public class GameChatData {
    private int type;
    private String from;
    private String text;
    private String head;
    private String id;
    private List<WolfVoteBean> voteBeanList;

    /**
     * time and to are always "" or null and are not kept.
     */
    public GameChatData(int type, String time, String from, String to, String text) {
        this.type = type;
        this.from = from;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<WolfVoteBean> getVoteBeanList() {
        return voteBeanList;
    }

    public void setVoteBeanList(List<WolfVoteBean> voteBeanList) {
        this.voteBeanList = voteBeanList;
    }
}
