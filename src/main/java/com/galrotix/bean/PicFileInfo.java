/*
 * Pairs a picture URL string with a last-modified timestamp, both public and mutable.
 */
package com.galrotix.bean;

public class PicFileInfo
{
	public long lastModified;
	public String strUrl;
	
	public PicFileInfo(long _lastModified, String _strUrl)
	{
		lastModified = _lastModified;
		strUrl = _strUrl;
	}
}
