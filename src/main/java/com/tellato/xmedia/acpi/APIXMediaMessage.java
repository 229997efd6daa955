package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnMessageElement;
import com.tellato.xmedia.requester.XMediaMessageImp;

public class APIXMediaMessage {
	
	private XMediaMessageImp mMessageImp = new XMediaMessageImp();
	
	public ReturnMessageElement getMessages(){
		return mMessageImp.getMessages();
	}
	
	/**
	 * The message id and result text are forwarded unchanged, with no range check on id.
	 */
	public ReturnMessageElement postMessageResult(int id,String msg){
		return mMessageImp.postMessageResult(id, msg);
	}

}
