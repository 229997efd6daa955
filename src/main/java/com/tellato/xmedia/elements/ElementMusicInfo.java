package com.tellato.xmedia.elements;

import java.io.Serializable;

/**
 * One song. status is the rank change, one of XMediaConst MUSIC_STATUS_*.
 */
public class ElementMusicInfo implements Serializable {
	private static final long serialVersionUID = -397166456149109409L;

	/**
	 * @Description : Music ID, sent back to ask for the play address.<br>
	 */
	public int musicId = 0;
	/**
	 * @Description : Song name.<br>
	 */
	public String musicName = "";
	/**
	 * @Description : Singer name.<br>
	 */
	public String singerName = "";
	/**
	 * @Description : Cover address.<br>
	 */
	public String poster = "";
	/**
	 * @Description : Rank change.<br>
	 */
	public int status = 0;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("musicId:").append(musicId).append("\n");
		sb.append("musicName:").append(musicName).append("\n");
		sb.append("singerName:").append(singerName).append("\n");
		sb.append("poster:").append(poster).append("\n");
		sb.append("status:").append(status).append("\n");
		return sb.toString();
	}
}
