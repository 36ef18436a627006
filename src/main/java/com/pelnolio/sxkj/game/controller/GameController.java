/*
 * Keeps twelve RoleView seats and turns seat-level game events into calls on those views.
 * initRoleView builds the seats once, putting 1–6 in the left container and 7–12 in the right.
 * Room data from entering and seat changes sets the player's own seat (mPos, 1-based) and its view
 * (mCurRoleView), which the own-speak methods then use. Most event methods take a 0-based index
 * straight into the list. The send methods only forward user actions to the SocketUtil singleton,
 * and lastSpeakSite remembers which seat's speaking highlight to clear next.
 */
package com.pelnolio.sxkj.game.controller;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.activity.GameActivity;
import com.pelnolio.sxkj.game.bean.EnterroomBean;
import com.pelnolio.sxkj.game.bean.PlayerBean;
import com.pelnolio.sxkj.game.bean.WolfBean;
import com.pelnolio.sxkj.game.bean.WolfVoteBean;
import com.pelnolio.sxkj.game.socket.SocketUtil;
import com.pelnolio.sxkj.game.widget.RoleView;
import com.pelnolio.sxkj.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于游戏座位操作的Controller
 * 
 * 
 */
public class GameController {

	/**
	 * 12个座位的集合
	 */
	private List<RoleView> mRoleViewsList = new ArrayList<>();

	// 上下文
	private Context mContext;
	// 当前自己位置对应的roleView（因为位置会变）
	private RoleView mCurRoleView;
	// 当前自己的位置，默认13
	private int mPos = 13;
	// 上一个发言人的位置，用于取消高亮
	private int lastSpeakSite = 13;

	/**
	 * 初始化12个role的view
	 * 
	 * 
	 * @param left_container
	 * @param right_container
	 * @param context
	 */
	public void initRoleView(LinearLayout left_container,
			LinearLayout right_container, Context context) {
		mContext = context;
		// RoleView gets the seat number 1–12, while the list index runs 0–11, so list index is
		// seat number minus one.
		for (int i = 1; i <= 12; i++) {
			RoleView roleView = new RoleView(mContext, this, i);
			mRoleViewsList.add(roleView);
			// 左边
			if (i <= 6) {
				left_container.addView(roleView);
			} else {
				right_container.addView(roleView);
			}
		}
	}

	/**
	 * 进入房间
	 * 
	 * @param bean
	 */
	public void roleViewData(EnterroomBean bean) {
		// mPos is 1-based, so server siteid 0 gives mPos 1. The loop uses the same i for the play
		// list and the view list, so getSite() has to be at most 12 and at most the play list's
		// length, or get throws.
		this.mPos = bean.getSiteid() + 1;
		for (int i = 0; i < bean.getSite(); i++) {
			// If no entry's id equals the stored uid, mCurRoleView keeps whatever it held before,
			// which is null on a first entry.
			if (AppConfig.getInstance().getUid() == bean.getPlaylist().get(i)
					.getId()) {
				this.mCurRoleView = mRoleViewsList.get(i);
			}
			// The room's start type is copied into every player before setup, so each seat view
			// receives it inside its own bean.
			bean.getPlaylist().get(i).setStart(bean.getStart_type());
			L.e("start_type" + bean.getStart_type());
			mRoleViewsList.get(i).setup(bean.getPlaylist().get(i));
		}
	}

	/**
	 * Matches roleViewData step for step, except that each seat is given to setPlayStateView
	 * rather than setup.
	 */
	public void comeback(EnterroomBean bean)
	{
		this.mPos = bean.getSiteid() + 1;
		for (int i = 0; i < bean.getSite(); i++) {
			if (AppConfig.getInstance().getUid() == bean.getPlaylist().get(i)
					.getId()) {
				this.mCurRoleView = mRoleViewsList.get(i);
			}
			bean.getPlaylist().get(i).setStart(bean.getStart_type());
			L.e("start_type" + bean.getStart_type());
			mRoleViewsList.get(i).setPlayStateView(bean.getPlaylist().get(i));
		}
	}
	/**
	 * 其他人进入房间
	 */
	public void onOtherEnterRoom(PlayerBean bean) {
		// Indices 12 and above have no seat view, so such a player is not drawn.
		if (bean.getSiteid() < 12) {
			mRoleViewsList.get(bean.getSiteid()).setup(bean);
		}
	}

	/**
	 * 改变位置
	 * 
	 * @param bean
	 */
	public void onChangeSite(PlayerBean bean) {
		// 自己改变位置，重置mPos
		if (this.mPos == bean.getOldsiteid() + 1
				&& bean.getId() == AppConfig.getInstance().getUid()) {
			// Runs only when the old seat equals the player's own seat and the id is theirs: old 3
			// with mPos 4 moving to new 7 gives mPos 8 and view index 7.
			this.mPos = bean.getNewsiteid() + 1;
			this.mCurRoleView = mRoleViewsList.get(this.mPos - 1);
		}
		// 清空原有位置，重置新位置
		if (bean.getOldsiteid() < 12) {
			// Only the old seat is range-checked; the new seat is used as given, so it has to be
			// 0–11.
			mRoleViewsList.get(bean.getOldsiteid()).noBody();
		}
		mRoleViewsList.get(bean.getNewsiteid()).setup(bean);
	}

	/**
	 * 玩家离开座位，清空自己的
	 * 
	 * @param siteId
	 */
	public void leaveSeat(int siteId) {
		if (siteId == -1) {
			// -1 stands for the player's own seat: mPos 4 clears index 3.
			siteId = mPos - 1;
		}
		mRoleViewsList.get(siteId).noBody();
	}

	/**
	 * 准备/取消准备
	 * 
	 * @param ready
	 */
	public void ready(int ready, int site) {
		mRoleViewsList.get(site).setReady(ready);

		// Any value other than 1 is treated as not ready.
		if (ready == 1) {
			mRoleViewsList.get(site).ready();
		} else {
			mRoleViewsList.get(site).unReady();
		}
	}

	/**
	 * 不显示准备或者房主标志
	 */
	public void unSReady() {
		for (int i = 0; i < mRoleViewsList.size(); i++) {
			mRoleViewsList.get(i).unSReadyOrMaster();
		}
	}

	public void roleViewClickState(List<Integer> list) {
		for (int i = 0; i < mRoleViewsList.size(); i++) {
			// list holds 0-based indices; seats in it become clickable and every other seat is
			// disabled, so each call replaces the previous clickable set.
			if (list.contains(i)) {
				mRoleViewsList.get(i).enableClick();
			} else {
				mRoleViewsList.get(i).disableClick();
			}
		}
	}

	public void die(int siteid, int type) {
		if (siteid < 12) {
			mRoleViewsList.get(siteid).die(type);
		}
	}

	public void showWolfTeam(List<WolfBean> wolfList) {
		for (int i = 0; i < wolfList.size(); i++) {
			mRoleViewsList.get(wolfList.get(i).getSite()).showRole(GameActivity.ROLE_WOLF);
		}
	}

	/**
	 * Last vote list drawn, kept so unShowWolfKillWho clears exactly those seats; null until the
	 * first showWolfKillWho.
	 */
	List<WolfVoteBean> mBeanList;

	public void showWolfKillWho(List<WolfVoteBean> voteList) {
		// Marks from the previous vote list are cleared first; several votes on one seat just set
		// its sign more than once.
		unShowWolfKillWho();
		for (int i = 0; i < voteList.size(); i++) {
			mRoleViewsList.get(voteList.get(i).getVote()).setWolfSign(true);
		}

		this.mBeanList = voteList;
	}

	public void unShowWolfKillWho() {
		// The stored list is not reset after clearing, so a second call sets the same seats to
		// false again with no further change.
		if (mBeanList != null) {

			for (int i = 0; i < mBeanList.size(); i++) {
				mRoleViewsList.get(mBeanList.get(i).getVote())
						.setWolfSign(false);
			}
		}
	}

	public void unShowWolfTeam(List<WolfBean> wolfList) {
		for (int i = 0; i < wolfList.size(); i++) {
			mRoleViewsList.get(wolfList.get(i).getSite()).unRole();
		}
	}

	/**
	 * Entries are 0-based seat indices used without a range check.
	 */
	public void showPoliceElecter(List<Integer> voteList) {
		for (int i = 0; i < voteList.size(); i++) {
			mRoleViewsList.get(voteList.get(i)).showPoliceElecterImg();
		}
	}

	public void unShowPoliceElecter() {
		for (int i = 0; i < mRoleViewsList.size(); i++) {
			mRoleViewsList.get(i).unShowPoliceImg();
		}
	}

	public void unShowPoliceElecter(int siteid) {
		mRoleViewsList.get(siteid).unShowPoliceImg();
	}

	public void showTuiShui(int site) {
		mRoleViewsList.get(site).showTuiShui();
	}

	public void showJingHui(int site) {
		// All candidate marks are cleared first; the badge is then drawn only for seats 0–11.
		unShowPoliceElecter();
		if (site <= 11) {
			mRoleViewsList.get(site).showJingHui();
		}
	}

	public void clearJHSign(int siteid) {
		mRoleViewsList.get(siteid).setJHSign(false);
	}

	public void showSpeaking(int site) {
		L.e("--socket--上一个发言位置" + lastSpeakSite);
		// The previous speaker is cleared before the new one is lit and recorded, so at most one
		// seat from this path stays highlighted.
		unShowSpeak();
		mRoleViewsList.get(site).speak();
		lastSpeakSite = site;
	}

	/**
	 * 显示自己的语音背景
	 */
	public void showMySpeak() {
		// Needs mCurRoleView set by roleViewData, comeback, onChangeSite or setCurRoleView; before
		// that it is null.
		mCurRoleView.speak();
	}

	/**
	 * 没有声音，设置背景
	 */
	public void speakNoVoice() {
		mCurRoleView.speakNoVoice();
	}

	/**
	 * 不让自己的语音背景高亮
	 */
	public void unShowMySpeak() {
		mCurRoleView.unspeak();
	}

	public void unShowSpeak() {
		// 13 is the starting no-speaker value; once a speaker has been shown it stays a real index
		// and that seat is unspoken again on later calls.
		if (lastSpeakSite != 13) {
			mRoleViewsList.get(lastSpeakSite).unspeak();
		}
	}

	/**
	 * 展示身份
	 * 
	 * @param siteid
	 * @param role
	 *            身份
	 */
	public void showRole(int siteid, int role) {
		mRoleViewsList.get(siteid).showRole(role);
	}

	public void jdie(int siteid) {
		mRoleViewsList.get(siteid).jdie();
	}

	public void unDie(int siteid) {
		mRoleViewsList.get(siteid).unDie();
	}

	/**
	 * 某个玩家位置，染色或者预言家查验
	 * 
	 * @param site
	 * @param id
	 * @param state
	 */
	public void signPlayerRole(int site, int id, int state) {
		// Unlike most methods here, site is 1-based: site 5 marks index 4.
		mRoleViewsList.get(site - 1).selfSign(id, state);
	}

	/**
	 * 取消保守和击杀标志
	 */
	public void cancelLrSign() {
		for (int i = 0; i < mRoleViewsList.size(); i++) {
			mRoleViewsList.get(i).setLRSign(false);
		}
	}

	/**
	 * 清空某个view信息
	 * 
	 * @param siteid
	 */
	public void clearView(int siteid) {
		if (siteid < 12) {
			mRoleViewsList.get(siteid).clear(false);
		}
	}

	public void master(int siteid) {
		if (siteid < 12) {
			mRoleViewsList.get(siteid).setMaster();
		}
	}

	// 归来
	public void back(int siteid) {
		if (siteid < 12) {
			mRoleViewsList.get(siteid).back();
		}
	}

	// 暂时下线
	public void off(int siteid) {
		if (siteid < 12) {
			mRoleViewsList.get(siteid).off();
		}
	}

	/**
	 * 游戏结束
	 */
	public void gameOver() {
		for (int i = 0; i < mRoleViewsList.size(); i++) {
			mRoleViewsList.get(i).gameOver();
		}
	}

	/**
	 * 发送换座位消息
	 * 
	 * @param site
	 */
	public void sendChangSiteMsg(int site) {
		// Only sends the request; no seat view changes here.
		SocketUtil.getInstance().sendChangSiteMsg(site);
	}

	/**
	 * 发送上树消息
	 */
	public void sendOnTreeMsg() {
		SocketUtil.getInstance().sendOnTreeMsg();
	}

	/**
	 * 发送准备/取消准备
	 */
	public void sendReadyMsg(int ready) {
		SocketUtil.getInstance().sendReadyMsg(ready);
	}

	/**
	 * 发送开始游戏
	 */
	public void sendStart(int start_type) {
		SocketUtil.getInstance().sendStart(start_type);
	}

	public List<RoleView> getRoleViewsList() {
		// Returns the controller's own list, so changes made by a caller change the seats the
		// controller works on.
		return mRoleViewsList;
	}

	public RoleView getCurRoleView() {
		return mCurRoleView;
	}

	public void setCurRoleView(RoleView curRoleView) {
		this.mCurRoleView = curRoleView;
	}

	public int getPos() {
		return mPos;
	}

	public void setPos(int pos) {
		// Changing mPos here does not update mCurRoleView; the two are set together only in the
		// room and seat-change methods.
		this.mPos = pos;
	}

	/**
	 * 运用过程中销毁
	 */
	public void onDestroy() {
		// Without a seat of mine yet, mCurRoleView is null and only the seats are destroyed.
		try{
			// An exception from any onDestroy ends the rest silently, leaving later seats
			// undestroyed and mContext still set.
			if (mCurRoleView != null) mCurRoleView.onDestroy();
			for (int i = 0; i < mRoleViewsList.size(); i++) {
				mRoleViewsList.get(i).onDestroy();
			}
			mContext = null;
		}catch(Exception e){}

	}

}
