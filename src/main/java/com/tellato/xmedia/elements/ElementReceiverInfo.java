package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class ElementReceiverInfo implements Serializable {
	private static final long serialVersionUID = -867520687136257068L;

	/**
	 * @Description : Address ID.<br>
	 */
	public String addressId = "";
	/**
	 * @Description : Receiver name.<br>
	 */
	public String receiver = "";
	/**
	 * @Description : Receiver phone.<br>
	 */
	public String phone = "";
	/**
	 * @Description : Address.<br>
	 */
	public String address = "";
	/**
	 * @Description : Post code.<br>
	 */
	public String postCode = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("addressId:").append(addressId).append("\n");
		sb.append("receiver:").append(receiver).append("\n");
		sb.append("phone:").append(phone).append("\n");
		sb.append("address:").append(address).append("\n");
		sb.append("postCode:").append(postCode).append("\n");
		return sb.toString();
	}
}
