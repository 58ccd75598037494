/*
 * Holds one point entry: an id, an event text and a point value, all strings, set only in the
 * constructor and exposed through getters.
 */
package com.galrotix.me.reward;

public class PointInfo {

	private String strid;
	private String strEvent;
	private String strPoint;

	public PointInfo(String _strid, String _strEvent, String _strPoint) {

		strid = _strid;
		strEvent = _strEvent;
		strPoint = _strPoint;
	}

	public String getID() {
		return strid;
	}

	public String getEvent() {
		return strEvent;
	}

	public String getPoint() {
		return strPoint;
	}
}
