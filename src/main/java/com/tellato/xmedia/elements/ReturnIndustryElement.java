/*
 * Carries an industry response: a code and a description, an optional play address, a list of
 * welcome entries, weather and room information. toString prints the code and description, then
 * each optional part on a labelled line when it is present.
 */
package com.tellato.xmedia.elements;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * @Description : 行业返回信息实体类.<br>
 */
public class ReturnIndustryElement implements Serializable {
	private static final long serialVersionUID = -1259022466751084892L;

	/**
	 * @Description : 返回码.<br>
	 */
	public int resultCode = -1;
	/**
	 * @Description : 描述.<br>
	 */
	public String description = "";
	/**
	 * @Description : 播放地址.<br>
	 */
	public String playUrl = "";
	/**
	 * @Description : 欢迎页信息列表.<br>
	 */
	public ArrayList<ElementWelcomeInfo> welcomes = null;
	/**
	 * @Description : 天气.<br>
	 */
	public ElementWeather weather = null;
	/**
	 * @Description : 房间信息.<br>
	 */
	public ElementRoomInfo roomInfo = null;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultCode:").append(resultCode).append("\n");
		sb.append("description:").append(description).append("\n");
		if (!TextUtils.isEmpty(playUrl)) {
			sb.append("playUrl:").append(playUrl).append("\n");
		}
		if (welcomes != null) {
			Iterator<ElementWelcomeInfo> iterator = welcomes.iterator();
			while (iterator.hasNext()) {
				ElementWelcomeInfo wel = iterator.next();
				// append(Object) converts through String.valueOf, so each welcome entry becomes
				// "welcome:" followed by its own toString text.
				sb.append("welcome:").append(wel).append("\n");
			}
		}
		// weather and roomInfo are each printed on a labelled line only when they are non-null.
		if (weather != null) {
			sb.append("weather:").append(weather).append("\n");
		}
		if (roomInfo != null) {
			sb.append("roomInfo:").append(roomInfo).append("\n");
		}
		return sb.toString();
	}
}
