/*
 * Lets a host be told which back-handling fragment is currently selected.
 */
package com.pelnolio.sxkj.interfaces;

import com.pelnolio.sxkj.fragment.BackHandledFragment;

public interface BackHandledInterface {
	public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
