/*
 * Wraps a single int code that is fixed at construction and has no accessor.
 */
package com.pelnolio.sxkj.event;

public class RefreshEvent {
    private int code;

    public RefreshEvent(int code) {
        this.code = code;
    }
}
