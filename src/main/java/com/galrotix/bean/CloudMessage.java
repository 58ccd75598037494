/*
 * Carries one cloud message, all set once in the constructor. Sender name, text and time are read
 * through getters. The head image URL, topic id, topic image URL and topic text are public fields
 * that callers read or overwrite directly.
 */
package com.galrotix.bean;

public class CloudMessage {
    private String name;
	private String content;
	private String time;
    public String strHeadImgUrl;
    public String strTopicID;
    public String strTopicImgUrl;
    public String strTopicContent;

	public String getName() {
        return this.name;
    }
	
	public String getContent() {
		return this.content;
	}

	public String getTime() {
		return this.time;
	}
	
	public CloudMessage(String _name, String _content, String _time,
            String _strHeadImgUrl, String _strTopicID, String _strTopicImgUrl,
            String _strTopicContent)
	{
        this.name = _name;
        this.content = _content;
        this.time = _time;
        this.strHeadImgUrl = _strHeadImgUrl;
        this.strTopicID = _strTopicID;
        this.strTopicImgUrl = _strTopicImgUrl;
        this.strTopicContent = _strTopicContent;
	}
}
