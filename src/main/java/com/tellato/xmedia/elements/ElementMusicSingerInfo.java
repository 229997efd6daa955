/*
 * Holds one singer record and prints it as eight "name:value" lines in declaration order.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementMusicSingerInfo implements Serializable {
	
    private static final long serialVersionUID = -402111655723420415L;

    public String singerId = "";
	
	public String singerName = "";
	
	public String poster = "";
	
	/**
	 * sex and hot are ints; sex starts at 1 and hot at 0, so an unset instance prints "sex:1" and
	 * "hot:0" rather than empty values.
	 */
	public int sex = 1;
	
	public String birthday = "";
	
	public String area = "";
	
	public int hot = 0;
	
	/**
	 * Spelled inital, and printed under that same label.
	 */
	public String inital = "";
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("singerId").append(":").append(this.singerId).append("\n");
		sb.append("singerName").append(":").append(this.singerName).append("\n");
		sb.append("poster").append(":").append(this.poster).append("\n");
		sb.append("sex").append(":").append(this.sex).append("\n");
		sb.append("birthday").append(":").append(this.birthday).append("\n");
		sb.append("area").append(":").append(this.area).append("\n");
		sb.append("hot").append(":").append(this.hot).append("\n");
		sb.append("inital").append(":").append(this.inital).append("\n");
		return sb.toString();
	}
}
