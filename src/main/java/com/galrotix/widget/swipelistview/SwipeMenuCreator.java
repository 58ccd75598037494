package com.galrotix.widget.swipelistview;

/**
 * Fills the swipe menu of a row; called once for each row view the list makes.
 */
public interface SwipeMenuCreator {

	/**
	 * Add the items with addMenuItem. The menu comes with its context for building them.
	 */
	void create(SwipeMenu menu);
}
