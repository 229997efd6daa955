/*
 * Carries a message-list result and prints its code, its description and each message on a
 * "message:" line.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ReturnMessageElement implements Serializable {
	private static final long serialVersionUID = -1524424748651743128L;
	/**
	 * @Description : 返回码.<br>
	 */
	public int resultCode = -1;
	/**
	 * @Description : 描述.<br>
	 */
	public String description = "";
	/**
	 * @Description : 消息信息列表.<br>
	 */
	public ArrayList<ElementMessageInfo> messages = null;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultCode:").append(resultCode).append("\n");
		sb.append("description:").append(description).append("\n");
		if (messages != null) {
			Iterator<ElementMessageInfo> iterator = messages.iterator();
			while (iterator.hasNext()) {
				ElementMessageInfo msg = iterator.next();
				sb.append("message:").append(msg.toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
