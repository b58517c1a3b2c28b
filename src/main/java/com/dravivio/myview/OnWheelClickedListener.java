/*
 * Callback receiving the clicked wheel and the index of its item.
 */
package com.dravivio.myview;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
