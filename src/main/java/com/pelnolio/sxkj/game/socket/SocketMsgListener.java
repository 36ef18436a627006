/*
 * Callback contract through which SocketHandler delivers each server event, one method per event
 * or per group of related events. Arguments arrive either as beans parsed from the message, as
 * fields pulled out of it, or as the raw JSONObject. Every method is abstract, so an implementer
 * has to supply all of them.
 */
package com.pelnolio.sxkj.game.socket;

import com.alibaba.fastjson.JSONObject;
import com.pelnolio.sxkj.game.bean.EnterroomBean;
import com.pelnolio.sxkj.game.bean.PlayerBean;

/**
 * 
 * SOCKET消息回调
 * 
 * 
 * 
 */
public interface SocketMsgListener {

	/**
	 * 连接状态
	 * 
	 * @param state
	 */
	void onConnect(boolean state);

	/**
	 * 断开连接
	 */
	void onDisConnect();

	/**
	 * 其他人进入房间
	 * 
	 * @param bean
	 */
	void onOtherEnterRoom(PlayerBean bean);

	/**
	 * 进入房间
	 * 
	 * @param bean
	 */
	void onEnterRoom(EnterroomBean bean);

	/**
	 * 改变位置
	 * 
	 * @param bean
	 */
	void onChangeSite(PlayerBean bean);

	/**
	 * 上树
	 */
	void onTree(int site);

	// 准备
	void onReady(int ready, int site);

	// 游戏开始-第一夜
	void onStart(JSONObject jsonObject);

	// 查看身份
	void onIdSure(JSONObject jsonObject);

	// 天黑了
	void onNight(JSONObject jsonObject);

	// 狼人杀人投票
	void onNightNifeVote(JSONObject jsonObject);

	// 狼人杀完成
	void onNightNifeover(JSONObject jsonObject);

	// 预言家查验身份
	void onNightYYJCheck(int type, String msg, int site);

	// 守卫守谁
	void onNightSWKeep(String msg);

	// 竞选事件
	void onJZStart(int time, String timeStr, String msg);

	// 竞选竞选列表更新
	void onPoliceArray(JSONObject jsonObject);

	/**
	 * Gets the whole "day" message object.
	 */
	void onDay(JSONObject jsonObject);

	// 竞选状态
	void onJingXuan(JSONObject jsonObject);

	// 警长投票
	void onJingXuanVotes(JSONObject jsonObject, int type);

	// 警长平票
	void onPoliceVotes();

	/**
	 * type is 0 for erlun_start and 1 for day_erlun_start.
	 */
	void onErLun(JSONObject jsonObject, int type);

	// 警长发言顺序
	void onPoliceTurn(JSONObject jsonObject);

	void onMagicHelp(JSONObject jsonObject);

	void onMagicDrug(JSONObject jsonObject);

	/**
	 * site is read from the "site" field, 0 if absent.
	 */
	void onPosion(int site);

	// 警长撤销检票
	void onTuiShui(String msg, int siteid);

	// 警长撕警徽，移交警徽
	void onPoliceSure(int type, JSONObject jsonObject);

	void onSayTurn(String msg);

	/**
	 * All three values come from the "dayfayan" message.
	 */
	void onDayFaYan(int siteid, int time, String msg);

	// 白天投票
	void onDayVotes(JSONObject jsonObject, int roundType);

	/**
	 * siteid comes from "votes" via its siteid field and from "votes_erlun" via its site field.
	 */
	void onVotes(int siteid);

	void onDayVotesOver(JSONObject jsonObject);

	/**
	 * All four values are read with getString, so any absent field arrives as null.
	 */
	void onMsg(String msg, String nick, String avatar, String id);

	void onYiYan(JSONObject jsonObject);

	void onJingHuiNotice(JSONObject jsonObject);

	void onJingHuiEnd(JSONObject jsonObject);

	/**
	 * Called for "jinghui", with no data passed on.
	 */
	void onSendJH();
	
	/**
	 * Called for "canceltalk", with no data passed on.
	 */
	void onCancelTalk();

	void onGunNotice(JSONObject jsonObject);

	void onGunSend(JSONObject jsonObject);

	void onDeath(JSONObject jsonObject);

	void onBaiChiNotice(JSONObject jsonObject);

	void onGunEnd(JSONObject jsonObject);

	void onBoom(JSONObject jsonObject);

	void onBoomQ(JSONObject jsonObject);

	void onGameOver(JSONObject jsonObject);

	/**
	 * type is 0 for "leave" and 1 for "waiting".
	 */
	void onLeave(JSONObject jsonObject, int type);

	void onOtherBack(JSONObject jsonObject);

	void onMineBack(JSONObject jsonObject);

	/**
	 * msg is the "msg" field of "leaveout".
	 */
	void onLeaveOut(String msg);

	/**
	 * 时机卡
	 * 
	 * @param result
	 *            ：0：失败，1：成功
	 * @param time
	 */
	void onTimeCard(int result, int time, String msg);
}
