/*
 * Wraps an error code with a short and an extended description, and prefers the extended text when
 * it is not empty.
 */
package com.galrotix.bean;

//错误返回信息
public class ErrorRetInfo{
	private String code = "";
	private String desc = "";
	private String extDesc = "";
	
	public ErrorRetInfo(String _code,String _desc, String _extDesc)
	{
		this.code = _code;
		this.desc = _desc;
		this.extDesc = _extDesc;
	}
	
	//获取内容
	public String getDesc()
	{
		return this.extDesc.equals("") ? this.desc : this.extDesc;
	}
	
	//是否认证错误
	public boolean isAuthErr()
	{
		// Compares the whole code exactly, so any other spelling or case is not treated as an auth
		// error.
		return this.code.equals("AUTH-1002"); 
	}
	
	//获取错误码
	public String getCode()
	{
		return code == null ?"":code;
	}
}
