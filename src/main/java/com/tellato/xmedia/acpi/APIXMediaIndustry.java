/*
 * Forwards argument-free information queries to one XMediaIndustryImp and returns each
 * ReturnIndustryElement unchanged; no method here takes a parameter.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnIndustryElement;
import com.tellato.xmedia.requester.XMediaIndustryImp;

public class APIXMediaIndustry {

	private XMediaIndustryImp mIndustryImp = new XMediaIndustryImp();

	public ReturnIndustryElement getWelcomeInfo() {
		return mIndustryImp.getWelcomeInfo();
	}
	
	public ReturnIndustryElement getWeatherInfo(){
		return mIndustryImp.getWeatherInfo();
	}
	
	public ReturnIndustryElement getRoomInfo(){
		return mIndustryImp.getRoomInfo();
	}
	
	public ReturnIndustryElement getBackgroundMusic(){
		return mIndustryImp.getBackgroundMusic();
	}
}
