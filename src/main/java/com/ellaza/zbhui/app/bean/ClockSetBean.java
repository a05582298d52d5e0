/*
 * Serializable holder of a clock id, time and frequency. All three are strings, and nothing is
 * parsed or checked for format.
 */
package com.ellaza.zbhui.app.bean;

import java.io.Serializable;

public class ClockSetBean implements Serializable
{
	private String clockId;
	private String time;
	private String frequency;

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getClockId()
	{
		return clockId;
	}

	public void setClockId(String clockId)
	{
		this.clockId = clockId;
	}

	public String getFrequency()
	{
		return frequency;
	}

	public void setFrequency(String frequency)
	{
		this.frequency = frequency;
	}
}
