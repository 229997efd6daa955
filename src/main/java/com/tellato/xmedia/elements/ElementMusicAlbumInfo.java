package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * Music album of a singer.
 */
public class ElementMusicAlbumInfo implements Serializable {
	private static final long serialVersionUID = 532362323211357547L;

	/**
	 * @Description : Album ID.<br>
	 */
	public int albumId = 0;
	/**
	 * @Description : Album name.<br>
	 */
	public String albumName = "";
	/**
	 * @Description : Singer ID.<br>
	 */
	public int singerId = 0;
	/**
	 * @Description : Cover address.<br>
	 */
	public String poster = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("albumId:").append(albumId).append("\n");
		sb.append("albumName:").append(albumName).append("\n");
		sb.append("singerId:").append(singerId).append("\n");
		sb.append("poster:").append(poster).append("\n");
		return sb.toString();
	}
}
