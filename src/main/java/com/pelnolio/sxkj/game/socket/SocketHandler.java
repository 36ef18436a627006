/*
 * Receives socket messages from SocketUtil and hands each to a SocketMsgListener. A broadcast that
 * repeats the previous accepted text within 300 ms is dropped. The rest is parsed with fastjson
 * into ReceiveSocketBean, and its msg object's "_method_" name picks exactly one callback.
 * Depending on the method, the callback gets the whole JSONObject, a few named fields, or a bean
 * deserialized from that object. Nothing happens until setSocketMsgListener has supplied a
 * listener.
 */
package com.pelnolio.sxkj.game.socket;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnolio.sxkj.game.bean.EnterroomBean;
import com.pelnolio.sxkj.game.bean.PlayerBean;
import com.pelnolio.sxkj.utils.L;

/**
 * Socket消息处理
 * 
 * 
 */
public class SocketHandler extends Handler {

	private SocketMsgListener mListener;

	/**
	 * Text and time of the last accepted broadcast, kept for the duplicate filter.
	 */
	private String lastMsg;
	private long lastTime;

	@Override
	public void handleMessage(Message msg) {
		// what 0 carries a Boolean connect state, 1 a raw JSON string and 2 a disconnect. Other
		// values are ignored, and any exception from parsing or from the listener is logged.
		if (mListener != null) {
			try {
				switch (msg.what) {
				// 连接状态
				case SocketUtil.WHAT_CONN:
					// The cast unboxes, so obj has to be a non-null Boolean; otherwise the
					// exception is caught and logged below.
					mListener.onConnect((boolean) msg.obj);
					break;
				// 获取socket消息
				case SocketUtil.WHAT_BROADCAST:
					processBroadcast((String) msg.obj);
					break;
				// 断开连接
				case SocketUtil.WHAT_DISCONN:
					mListener.onDisConnect();
					break;
				}
			} catch (Exception e) {
				L.e("socket消息处理失败--->" + e);
			}
		}
	}

	private void processBroadcast(String socketMsg) {

		long nowTime = System.currentTimeMillis();
		// 避免快速连续发送
		if (nowTime - lastTime < 300 && socketMsg.equals(lastMsg)) {
			return;
		} else {
			lastMsg = socketMsg;
			lastTime = nowTime;
			L.e("收到socket--->" + socketMsg);

			// A message containing the text "null" anywhere, such as a JSON null value, is skipped
			// completely, even though it was already recorded as lastMsg.
			if (!socketMsg.contains("null")) {

				ReceiveSocketBean socketBean = JSON.parseObject(socketMsg,
						ReceiveSocketBean.class);

				JSONObject jsonObject = socketBean.getMsg();
				// If "_method_" is absent, getString yields null and switching on it throws, which
				// handleMessage logs. Unknown method names fall through with no effect.
				switch (jsonObject.getString("_method_")) {

				// 进入房间
				case "enterroom":
					// The msg object is serialized back to text and parsed again into the bean
					// type this method needs.
					EnterroomBean roombean = JSON.parseObject(
							jsonObject.toString(), EnterroomBean.class);
					mListener.onEnterRoom(roombean);
					break;

				// 其他人进入房间
				case "otherroom":
					PlayerBean player = JSON.parseObject(jsonObject.toString(),
							PlayerBean.class);
					mListener.onOtherEnterRoom(player);
					break;

				// 改变位置
				case "changesite":
					PlayerBean player1 = JSON.parseObject(jsonObject.toString(),
							PlayerBean.class);
					mListener.onChangeSite(player1);
					break;

				// 上树
				case "ontree":
					// getIntValue gives 0 for an absent key, so a missing field reads as seat 0;
					// the same holds for every getIntValue below.
					mListener.onTree(jsonObject.getIntValue("siteid"));
					break;

				// 准备／取消准备
				case "ready":
					mListener.onReady(jsonObject.getIntValue("ready"),
							jsonObject.getIntValue("site"));
					break;

				// 游戏开始-第一夜
				case "start":
					mListener.onStart(jsonObject);
					break;

				// 查看身份
				case "idsure":
					mListener.onIdSure(jsonObject);
					break;

				// 天黑了
				case "night":
					mListener.onNight(jsonObject);
					break;

				// 狼人杀人投票
				case "nifevotes":
					mListener.onNightNifeVote(jsonObject);
					break;

				// 狼人杀完成
				case "nifeover":
					mListener.onNightNifeover(jsonObject);
					break;

				// 预言家查验身份
				case "eye":
					mListener.onNightYYJCheck(
							jsonObject.getIntValue("type"),
							jsonObject.getString("msg"),
							jsonObject.getIntValue("site"));
					break;

				// 守卫守谁
				case "keep":
					mListener.onNightSWKeep(jsonObject.getString("msg"));
					break;

				// 警长开始
				case "policestart":
					mListener.onJZStart(jsonObject.getIntValue("time"),
							jsonObject.getString("timestr"),
							jsonObject.getString("msg"));
					break;

				// 上警人员列表
				case "policearray":
					mListener.onPoliceArray(jsonObject);
					break;

				// 天亮
				case "day":
					mListener.onDay(jsonObject);
					break;

				// 竞选状态
				case "jingxuan":
					mListener.onJingXuan(jsonObject);
					break;

				// 警长投票
				case "jingxuanvotes":
					// The int tells the listener which round's vote data this is: 1 here, 2 for
					// jingxuan_erlun_votes.
					mListener.onJingXuanVotes(jsonObject, 1);
					break;

				case "policevotes":
					mListener.onPoliceVotes();
					break;

				// Shares the data-less onPoliceVotes callback with policevotes.
				case "policevotes_erlun":
					mListener.onPoliceVotes();
					break;

				// 平票进入警长二轮
				case "erlun_start":
					// erlun_start passes 0 and day_erlun_start passes 1 to the same callback.
					mListener.onErLun(jsonObject, 0);
					break;
				case "day_erlun_start":
					mListener.onErLun(jsonObject, 1);
					break;
				case "jingxuan_erlun_votes":
					mListener.onJingXuanVotes(jsonObject, 2);
					break;
				case "magic_medicine":
					mListener.onMagicHelp(jsonObject);
					break;

				case "magic_drug":
					mListener.onMagicDrug(jsonObject);
					break;

				case "posion":
					mListener.onPosion(jsonObject.getIntValue("site"));
					break;
				// 警长发言，开始顺序
				case "say_turn_police":
					mListener.onPoliceTurn(jsonObject);
					break;

				// 退水、撤销
				case "tuipolice":
					mListener.onTuiShui(jsonObject.getString("msg"),
							jsonObject.getIntValue("siteid"));
					break;

				// 警长移交、撕警徽
				case "policesure":
					mListener.onPoliceSure(jsonObject.getIntValue("type"),
							jsonObject);
					break;

				// 发言顺序
				case "say_turn":
					mListener.onSayTurn(jsonObject.getString("msg"));
					break;

				// 第几个发言
				case "dayfayan":
					mListener.onDayFaYan(jsonObject.getIntValue("siteid"),
							jsonObject.getIntValue("time"),
							jsonObject.getString("msg"));
					break;

				// 白天投票
				case "dayvotes":
					mListener.onDayVotes(jsonObject, 1);
					break;

				case "day_erlun_votes":
					mListener.onDayVotes(jsonObject, 2);
					break;

				// 放逐
				case "votes":
					// The site comes from "siteid" here but from "site" for votes_erlun.
					mListener.onVotes(jsonObject.getIntValue("siteid"));
					break;

				case "votes_erlun":
					mListener.onVotes(jsonObject.getIntValue("site"));
					break;

				case "sendmsg":
					mListener.onMsg(jsonObject.getString("msg"),
							jsonObject.getString("name"),
							jsonObject.getString("avatar"),
							jsonObject.getString("id"));
					break;
				// 白天投票完毕
				case "day_votesover":
					mListener.onDayVotesOver(jsonObject);
					break;

				// 遗言
				case "yiyan":
					mListener.onYiYan(jsonObject);
					break;

				// 警徽归属提醒发起人
				case "jinhuinotice":
					mListener.onJingHuiNotice(jsonObject);
					break;

				case "jinhuiend":
					mListener.onJingHuiEnd(jsonObject);
					break;

				case "jinghui":
					mListener.onSendJH();
					break;

				case "canceltalk":
					mListener.onCancelTalk();
					break;
				// 放逐猎枪通知
				case "gunnotice":
					mListener.onGunNotice(jsonObject);
					break;

				case "gun":
					mListener.onGunSend(jsonObject);
					break;

				case "death":
					mListener.onDeath(jsonObject);
					break;

				case "baichinotice":
					mListener.onBaiChiNotice(jsonObject);
					break;
				// 放逐猎枪通知结束
				case "gunend":
					mListener.onGunEnd(jsonObject);
					break;

				// 自爆
				case "boom":
					mListener.onBoom(jsonObject);
					break;

				case "boom_q":
					mListener.onBoomQ(jsonObject);
					break;

				//游戏结束
				case "gameover":
					mListener.onGameOver(jsonObject);
					break;

				// 离开
				case "leave":
					// leave passes 0 and waiting passes 1 to the same onLeave callback.
					mListener.onLeave(jsonObject, 0);
					break;
				// 等待
				case "waiting":
					mListener.onLeave(jsonObject, 1);
					break;

				// 其他人回归-游戏中
				case "othercomeback":
					mListener.onOtherBack(jsonObject);
					break;

				// 自己回归
				case "comeback":
					mListener.onMineBack(jsonObject);
					break;
				case "leaveout":
					mListener.onLeaveOut(jsonObject.getString("msg"));
					break;
					
				//时机卡使用失败	
				case "timecard_fail":	
					// Failure always reports result 0 and time 0; success reads the time field.
					mListener.onTimeCard(0,0, jsonObject.getString("msg"));
					break;	
				//时机卡使用成功	
				case "timecard_success":	
					mListener.onTimeCard(1,jsonObject.getIntValue("time"), jsonObject.getString("msg"));
					break;
				}
			}

		}

	}

	public void setSocketMsgListener(SocketMsgListener l) {
		this.mListener = l;
	}

}
