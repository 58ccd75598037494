/*
 * Immutable value describing a media item's name, format, resource, description and thumbnail, all
 * set once in the constructor.
 */
package com.galrotix.bean;

public class VideoInfo
{
	private String mediaName 	= "";
	private String mediaFormat 	= "";
	private String mediaRes 	= "";
	private String mediaDesc 	= "";
	private String mediaThumb = "";
	
	public VideoInfo(String _mediaName, String _mediaFormat, String _mediaRes, String _mediaDesc, String _mediaThumb)
	{
		mediaName 	= _mediaName;
		mediaFormat = _mediaFormat;
		mediaRes 	= _mediaRes;
		mediaDesc 	= _mediaDesc;
		mediaThumb = _mediaThumb;
	}
	
	public String getMediaDesc() { return mediaDesc; }
	public String getMediaFormat() { return mediaFormat; }
	public String getMediaName() { return mediaName; }
	public String getMediaRes() { return mediaRes; }
	/**
	 * Returns the literal "empty" for an empty thumbnail. mediaThumb must be non-null, since
	 * isEmpty is called on it.
	 */
	public String getMediaThumb() { return mediaThumb.isEmpty() ? "empty" : mediaThumb; }
}
