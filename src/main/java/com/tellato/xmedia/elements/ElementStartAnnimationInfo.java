package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Start-up animation: an image shown for duration seconds before the home screen.
 */
public class ElementStartAnnimationInfo implements Serializable {
	private static final long serialVersionUID = 1615659596466767352L;

	/**
	 * @Description : Image address.<br>
	 */
	public String url = "";
	/**
	 * @Description : Seconds the image stays on screen.<br>
	 */
	public int duration = 0;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("url:").append(url).append("\n");
		sb.append("duration:").append(duration).append("\n");
		return sb.toString();
	}
}
