/*
 * Forwards the common base queries to one XMediaBaseImp and returns each ReturnDefaultElement as
 * it comes back; only getTips takes an argument.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaBaseImp;

/**
 * 公共基础API
 */
public class APIXMediaBase {

	/**
	 * Each facade instance builds its own requester when it is constructed.
	 */
	private XMediaBaseImp mBaseImp = new XMediaBaseImp();

	public ReturnDefaultElement queryStartAnnimation() {
		return mBaseImp.queryStartAnnimation();
	}

	public ReturnDefaultElement queryAreas() {
		return mBaseImp.queryAreas();
	}

	public ReturnDefaultElement queryConfig(){
		return mBaseImp.queryConfig();
	}
	
	public ReturnDefaultElement getTcpServerInfo(){
		return mBaseImp.getTcpServerInfo();
	}
	
	public ReturnDefaultElement getQualitys(){
		return mBaseImp.getQualitys();
	}
	
	/**
	 * The position is forwarded as given; no value is generated here.
	 */
	public ReturnDefaultElement getTips(int position){
		return mBaseImp.getTips(position);
	}
	
}
