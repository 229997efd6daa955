/*
 * Holds the room number and guest name of the device as strings that start empty.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Room of the device.
 */
public class ElementRoomInfo implements Serializable {
	private static final long serialVersionUID = -3599562927633413722L;

	/**
	 * @Description : Room number.<br>
	 */
	public String roomNo = "";
	/**
	 * @Description : Guest name.<br>
	 */
	public String guestName = "";

	/**
	 * Prints roomNo then guestName, one name:value line each.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("roomNo:").append(roomNo).append("\n");
		sb.append("guestName:").append(guestName).append("\n");
		return sb.toString();
	}
}
