package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaPlayImp;

/**
 * 视频播放
 */
public class APIXMediaPlay {
	private XMediaPlayImp mPlayImp = new XMediaPlayImp();

	public ReturnDefaultElement playAuth(String contentid, String channelid,String quality) {
		return mPlayImp.playAuth(contentid, channelid,quality);
	}
	
	/**
	 * Durations and section are strings passed as given, so any number formatting must happen
	 * before calling.
	 */
	public ReturnDefaultElement playDurationRecord(String contentid, String playduration,String totalduration,String section) {
		return mPlayImp.playDurationRecord(contentid, playduration,totalduration,section);
	}
}
