package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Address of the TCP message server.
 */
public class ElementTcpServer implements Serializable {
	private static final long serialVersionUID = -3058788307337272479L;

	/**
	 * @Description : Server address.<br>
	 */
	public String ip = "";
	/**
	 * @Description : Server port.<br>
	 */
	public int port = 0;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ip:").append(ip).append("\n");
		sb.append("port:").append(port).append("\n");
		return sb.toString();
	}
}
