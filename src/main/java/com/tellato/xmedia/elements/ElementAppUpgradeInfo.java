package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * One released version of an app, as listed by the upgrade check.
 */
public class ElementAppUpgradeInfo implements Serializable {
	private static final long serialVersionUID = 2191575365069103949L;

	/**
	 * @Description : Version ID, passed back to ask for the download address.<br>
	 */
	public String id = "";
	/**
	 * @Description : Package name.<br>
	 */
	public String packageName = "";
	/**
	 * @Description : Version code.<br>
	 */
	public int versionCode = 0;
	/**
	 * @Description : Version name.<br>
	 */
	public String versionName = "";
	/**
	 * @Description : Release notes.<br>
	 */
	public String releaseNote = "";
	/**
	 * @Description : Whether the upgrade may not be declined.<br>
	 */
	public boolean enforce = false;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id:").append(id).append("\n");
		sb.append("packageName:").append(packageName).append("\n");
		sb.append("versionCode:").append(versionCode).append("\n");
		sb.append("versionName:").append(versionName).append("\n");
		sb.append("releaseNote:").append(releaseNote).append("\n");
		sb.append("enforce:").append(enforce).append("\n");
		return sb.toString();
	}
}
