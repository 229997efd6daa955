package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * An area the server knows, with the code sent as X-areaCode.
 */
public class ElementAreaInfo implements Serializable {
	private static final long serialVersionUID = 2897019354774810385L;

	/**
	 * @Description : Area code.<br>
	 */
	public String areaCode = "";
	/**
	 * @Description : Area name.<br>
	 */
	public String areaName = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("areaCode:").append(areaCode).append("\n");
		sb.append("areaName:").append(areaName).append("\n");
		return sb.toString();
	}
}
