package com.pelnolio.sxkj.game.event;

/**
 * 倒计时结束, posted by TimeTextView when it reaches 0.
 */
public class TimeEvent {
}
