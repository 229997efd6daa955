/*
 * Holds a registered user's profile as public strings plus an int vip flag, and dumps it as one
 * "key:value" line per field. ReturnDefaultElement appends this text right after its token line.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * 
 * @Description : 注册用户信息实体类.<br>
 */
public class ElementUserInfo implements Serializable {
	private static final long serialVersionUID = 5476412728947266994L;

	/**
	 * @Description : 用户ID.<br>
	 */
	public String userid = "";
	/**
	 * @Description : 用户名.<br>
	 */
	public String name = "";
	/**
	 * @Description : 昵称.<br>
	 */
	public String nickName = "";
	/**
	 * @Description : 积分.<br>
	 */
	public String integral = "";
	/**
	 * @Description : 电话号码.<br>
	 */
	public String phone = "";
	/**
	 * @Description : 余额.<br>
	 */
	public String balance = "";
	/**
	 * @Description : 头像.<br>
	 */
	public String avatar = "";
	/**
	 * @Description : 邮箱.<br>
	 */
	public String email = "";
	/**
	 * @Description : 是否是VIP.<br>
	 */
	public int vip = 0;
	/**
	 * @Description : 会员生效套餐.<br>
	 */
	public String validPackage = "";

	/**
	 * Every field is printed whether empty or not, and vip is written before email rather than in
	 * declaration order. integral and balance are strings in this class, so they print exactly as
	 * stored.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("userid:").append(userid).append("\n");
		sb.append("name:").append(name).append("\n");
		sb.append("nickName:").append(nickName).append("\n");
		sb.append("integral:").append(integral).append("\n");
		sb.append("phone:").append(phone).append("\n");
		sb.append("balance:").append(balance).append("\n");
		sb.append("avatar:").append(avatar).append("\n");
		sb.append("vip:").append(vip).append("\n");
		sb.append("email:").append(email).append("\n");
		sb.append("validPackage:").append(validPackage).append("\n");
		return sb.toString();
	}
}
