package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * One programme of a channel schedule. date is "yyyy-MM-dd"; startTime and endTime are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class ElementScheduleInfo implements Serializable {
	private static final long serialVersionUID = 2132119618617863593L;

	/**
	 * @Description : Programme ID.<br>
	 */
	public String scheduleId = "";
	/**
	 * @Description : Programme name.<br>
	 */
	public String scheduleName = "";
	/**
	 * @Description : Broadcast day.<br>
	 */
	public String date = "";
	/**
	 * @Description : Start time.<br>
	 */
	public String startTime = "";
	/**
	 * @Description : End time.<br>
	 */
	public String endTime = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("scheduleId:").append(scheduleId).append("\n");
		sb.append("scheduleName:").append(scheduleName).append("\n");
		sb.append("date:").append(date).append("\n");
		sb.append("startTime:").append(startTime).append("\n");
		sb.append("endTime:").append(endTime).append("\n");
		return sb.toString();
	}
}
