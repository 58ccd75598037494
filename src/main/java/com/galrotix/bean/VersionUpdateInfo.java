/*
 * Immutable value holding a version string, a package download URL and a forced flag, all set once
 * by the constructor and read through getters.
 */
package com.galrotix.bean;

public class VersionUpdateInfo
{
	private String strVersion = "";
	private String strApkUrl = "";
	private boolean bForced = false;
	
	public VersionUpdateInfo(String _strVersion, String _strApkUrl, boolean _bForced )
	{
		strVersion = _strVersion;
		strApkUrl = _strApkUrl;
		bForced = _bForced;
	}
	
	public boolean bForced() { return bForced; }
	public String getVersion() { return strVersion; }
	public String getApkUrl() { return strApkUrl; }
}
