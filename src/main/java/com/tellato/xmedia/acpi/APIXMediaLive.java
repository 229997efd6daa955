/*
 * Forwards live-channel queries to one XMediaLiveImp: a paged channel list, and a channel's EPG
 * list by content id and type.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaLiveImp;

/**
 *直播
 */
public class APIXMediaLive {
	
	private XMediaLiveImp mLiveImp = new XMediaLiveImp();
	
	/**
	 * The public name differs from the requester's queryChannelList; page comes before pageSize in
	 * both.
	 */
	public ReturnDefaultElement queryAllChannel(int page,int pageSize){
		return mLiveImp.queryChannelList(page,pageSize);
	}

	public ReturnDefaultElement queryChannelEpgList(String contentId,String type){
		return mLiveImp.queryChannelEpgList(contentId,type);
	}
}
