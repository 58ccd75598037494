package com.galrotix.widget.pullableview;

public interface Pullable {
	/**
	 * Turns pull-up on or off for the list.
	 */
	public void setPullUp(boolean bUp);
	/**
	 * @return true if the view may be pulled down now
	 */
	public boolean canPullDown();

	/**
	 * @return true if the view may be pulled up now
	 */
	public boolean canPullUp();
}
