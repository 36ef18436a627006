/*
 * Holds one int code, set at construction and replaceable afterwards.
 */
package com.pelnolio.sxkj.game.event;

public class GameEvent {

	private int code;

	public int getCode() {
		return code;
	}

	public GameEvent(int code) {
		this.code = code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
