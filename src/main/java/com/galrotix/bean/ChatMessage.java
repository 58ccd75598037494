/*
 * Holds one chat line in a consultation: its text, whether it is incoming, sender and shop ids, a
 * time string, and whether a date should be printed above it. setDate stores the message time and
 * sets that flag by comparing it with the previous message's time through isNeedShowDate. Both
 * times are parsed with Common.formatTimeToDate first.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.util.Date;

public class ChatMessage {
	/**
	 * consultId, shopId and dateStr start empty, so the one-argument constructor leaves them
	 * non-null.
	 */
	private String consultId = "";
	private String message;
	private boolean isComing; // from me or the other to me
	private boolean isShowDate; // true: show the date above this message
	private boolean bTextMessage; // true: text; false: event message
	private String userId;
	private String shopId="";
	private String dateStr="";
	private boolean readed;
	private int icon;

	public ChatMessage(String _consultId,String message, boolean isComing, 
			String userId, String _shopId,boolean readed,
			String dateStr,	boolean _bTextMessage) {
        consultId = _consultId;
		this.message = message;
		this.isComing = isComing;
		this.userId = userId;
		this.isShowDate = readed;
		this.dateStr = dateStr;
		this.bTextMessage = _bTextMessage;
        this.shopId = _shopId;
	}

	/**
	 * Sets only the text-or-event kind. message and userId stay null, and every boolean other than
	 * bTextMessage stays false.
	 */
	public ChatMessage(boolean _bTextMessage)
	{
		bTextMessage = _bTextMessage;
	}

	public String getconsultId() {
		return consultId;
	}

	public boolean isTextMessage(){
		return bTextMessage;
	}

	public String getDateStr() {
		return dateStr;
	}


	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isComing() {
		return isComing;
	}

	public void setComing(boolean isComing) {
		this.isComing = isComing;
	}

	public boolean isShowDate() {
		return isShowDate;
	}

	/**
	 * When dateNow is empty, this does nothing and keeps the earlier date string and flag. dateNow
	 * must not be null. dateBegin is the earlier message's time, and if it parses to a null Date
	 * the date is shown.
	 */
	public void setDate(String dateNow, String dateBegin) {
		// if last message more than 5min then show date
		if (!dateNow.isEmpty()) {
			dateStr = dateNow;
			isShowDate = isNeedShowDate(
					Common.formatTimeToDate(dateNow),
					Common.formatTimeToDate(dateBegin));
		}
	}

	/**
	 * Truncates the millisecond gap to whole minutes. A gap of 299,999 ms gives 4 minutes and
	 * hides the date, while 300,000 ms gives 5 and shows it. A negative gap never shows it, and
	 * dateEnd must not be null.
	 */
	private boolean isNeedShowDate(Date dateEnd,
			Date dateBegin) {
		if (dateBegin == null)
			return true;
		long diff = dateEnd.getTime() - dateBegin.getTime();
		long minutes = diff / 1000 / 60;
		if (minutes >= 5)
			return true;
		return false;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setShopId(String id)
	{
		this.shopId = id;
	}

	public String getShopId()
	{
		return this.shopId;
	}
}
