/*
 * Parses one comma-separated record of exactly nine fields into string properties and keeps no
 * other format checks. Any other field count makes the constructor throw. The getters and setters
 * only read and write the stored strings.
 */
package com.ellaza.zbhui.app.bean;

import java.io.Serializable;

public class APBean implements Serializable
{
	private String mark;
	private String type;
	private String version;
	private String userip;
	private String acip;
	private String acnamelen;
	private String usermac;
	private String acmac;
	private String acname;

	public APBean(String mRecvData) throws Exception
	{
		// String.split drops trailing empty strings, so a record ending in empty fields yields
		// fewer than nine parts and is rejected. A comma inside a value changes the count as well.
		// For example, "a,b,c,d,e,f,g,h,i" gives nine parts.
		String[] mData = mRecvData.split(",");
		if (mData.length != 9)
		{
			// A bare Exception with no message is the only failure signal, so callers must catch
			// it.
			throw new Exception();
		}

		// The fields are assigned by position, in the fixed order mark, type, version, userip,
		// acip, acnamelen, usermac, acmac, acname.
		setMark(mData[0]);
		setType(mData[1]);
		setVersion(mData[2]);
		setUserip(mData[3]);
		setAcip(mData[4]);
		setAcnamelen(mData[5]);
		setUsermac(mData[6]);
		setAcmac(mData[7]);
		setAcname(mData[8]);
	}

	public String getMark()
	{
		return mark;
	}

	public void setMark(String mark)
	{
		this.mark = mark;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getUserip()
	{
		return userip;
	}

	public void setUserip(String userip)
	{
		this.userip = userip;
	}

	public String getAcip()
	{
		return acip;
	}

	public void setAcip(String acip)
	{
		this.acip = acip;
	}

	public String getAcnamelen()
	{
		return acnamelen;
	}

	public void setAcnamelen(String acnamelen)
	{
		this.acnamelen = acnamelen;
	}

	public String getUsermac()
	{
		return usermac;
	}

	public void setUsermac(String usermac)
	{
		this.usermac = usermac;
	}

	public String getAcmac()
	{
		return acmac;
	}

	public void setAcmac(String acmac)
	{
		this.acmac = acmac;
	}

	public String getAcname()
	{
		return acname;
	}

	public void setAcname(String acname)
	{
		this.acname = acname;
	}
}
