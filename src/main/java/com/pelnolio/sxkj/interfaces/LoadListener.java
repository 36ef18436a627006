/*
 * A single-method hook that triggers a data load when called.
 */
package com.pelnolio.sxkj.interfaces;

public interface LoadListener {
    void loadData();
}
