package com.pelnolio.sxkj.activity;

/**
 * Base of ChatActivity. Same contract as AbsActivity; the keyboard resize for the chat screen is
 * set in the manifest (adjustResize).
 */
public abstract class AbsActivity2 extends AbsActivity {
}
