/*
 * Plain data holder for one app entry; XmediaDownLoader reads appInfo.id to name the file and get
 * its URL.
 */
package com.alnora.tv.mobile.upgrade;

import com.tellato.xmedia.elements.ElementMenuInfo;

public class XMContentInfo {
	public int sort=0;
	
	public String title="";
	
	public String type="";
	
	public String poster="";
	
	public String url="";
	
	public int index=0;
	
	public ElementMenuInfo.MenuRecommendContentAppInfo appInfo=null;

}
