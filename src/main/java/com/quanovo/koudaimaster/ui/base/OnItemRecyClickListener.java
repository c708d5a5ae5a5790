/*
 * Callback that receives the clicked View and its position, not the item.
 */
package com.quanovo.koudaimaster.ui.base;

import android.view.View;

public interface OnItemRecyClickListener {

    void onItemRecyClick(View v, int position);

}
