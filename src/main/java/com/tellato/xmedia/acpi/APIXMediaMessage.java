package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnMessageElement;
import com.tellato.xmedia.requester.XMediaMessageImp;

public class APIXMediaMessage {
	
	private XMediaMessageImp mMessageImp = new XMediaMessageImp();
	
	public ReturnMessageElement getMessages(){
		return mMessageImp.getMessages();
	}
	
	/**
	 * The type code and message text are forwarded unchanged, with no range check on type.
	 */
	public ReturnMessageElement postMessageResult(int type,String msg){
		return mMessageImp.postMessageResult(type, msg);
	}

}
