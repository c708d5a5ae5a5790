/*
 * Callback that receives a clicked item's object and its position.
 */
package com.quanovo.koudaimaster.ui.base;

public interface OnItemClickRecyListener {

    void onItemClick(Object o, int position);

}
