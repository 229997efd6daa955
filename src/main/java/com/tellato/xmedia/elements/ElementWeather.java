/*
 * Holds the current weather as four strings that start empty; temperature is a string too, so
 * whatever text it is given is kept as is.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Current weather.
 */
public class ElementWeather implements Serializable {
	private static final long serialVersionUID = 3295382278269955448L;

	/**
	 * @Description : City.<br>
	 */
	public String city = "";
	/**
	 * @Description : Weather.<br>
	 */
	public String weather = "";
	/**
	 * @Description : Temperature.<br>
	 */
	public String temperature = "";
	/**
	 * @Description : Icon address.<br>
	 */
	public String icon = "";

	/**
	 * Prints city, weather, temperature and icon, one name:value line each, in that order.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("city:").append(city).append("\n");
		sb.append("weather:").append(weather).append("\n");
		sb.append("temperature:").append(temperature).append("\n");
		sb.append("icon:").append(icon).append("\n");
		return sb.toString();
	}
}
