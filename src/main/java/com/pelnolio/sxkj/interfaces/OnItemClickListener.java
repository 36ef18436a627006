/*
 * Reports a clicked list item together with its position.
 */
package com.pelnolio.sxkj.interfaces;

public interface OnItemClickListener<T> {

    void onItemClick(T bean, int position);
}
