package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaPlayImp;

/**
 * 视频播放
 */
public class APIXMediaPlay {
	private XMediaPlayImp mPlayImp = new XMediaPlayImp();

	public ReturnDefaultElement playAuth(String contentid, String type,String quality) {
		return mPlayImp.playAuth(contentid, type,quality);
	}
	
	/**
	 * type, playCode and playDuration are strings passed as given, so any number formatting must
	 * happen before calling.
	 */
	public ReturnDefaultElement playDurationRecord(String contentid, String type,String playCode,String playDuration) {
		return mPlayImp.playDurationRecord(contentid, type,playCode,playDuration);
	}
}
