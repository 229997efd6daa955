/*
 * Holds logo, contact and protocol text fields as Strings defaulting to "", and prints them as
 * "name:value" lines.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementConfigInfo implements Serializable {

	private static final long serialVersionUID = -3278475532391171122L;
	
	public String en_logo = "";
	
	public String zh_logo = "";
	
	public String phoneNo = "";
	
	public String email = "";
	
	public String address = "";
	
	public String description = "";
	
	public String loginDescription = "";
	
	public String userProtocol = "";
	
	public String serviceProtocol = "";
	
	public String copyright = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("en_logo").append(":").append(this.en_logo).append("\n");
		sb.append("zh_logo").append(":").append(this.zh_logo).append("\n");
		sb.append("phoneNo").append(":").append(this.phoneNo).append("\n");
		sb.append("address").append(":").append(this.address).append("\n");
		sb.append("email").append(":").append(this.email).append("\n");
		sb.append("loginDescription").append(":").append(this.loginDescription).append("\n");
		sb.append("userProtocol").append(":").append(this.userProtocol).append("\n");
		sb.append("serviceProtocol").append(":").append(this.serviceProtocol).append("\n");
		sb.append("copyright").append(":").append(this.copyright).append("\n");
		sb.append("description").append(":").append(this.description).append("\n");
		return sb.toString();
	}
}
