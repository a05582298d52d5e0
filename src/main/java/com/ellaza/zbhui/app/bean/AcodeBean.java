/*
 * Pairs a mobile string with an mcode string, with no validation in either setter.
 */
package com.ellaza.zbhui.app.bean;

public class AcodeBean
{
	private String mobile;
	private String mcode;

	public String getMcode()
	{
		return mcode;
	}

	public void setMcode(String mcode)
	{
		this.mcode = mcode;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}
}
