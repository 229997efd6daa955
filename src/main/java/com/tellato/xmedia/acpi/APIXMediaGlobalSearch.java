package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnGlobalSearchElement;
import com.tellato.xmedia.requester.XMediaGlobalSearchImp;

/**
 *全局搜索
 */
public class APIXMediaGlobalSearch {

	private XMediaGlobalSearchImp mGlobalSearchImp = new XMediaGlobalSearchImp();

	/**
	 * Forwards keyword, page size, type and prefix in that order.
	 */
	public ReturnGlobalSearchElement search(String keyword, int pageSize,int type,String prefix) {
		return mGlobalSearchImp.search(keyword, pageSize,type,prefix);
	}
	/**
	 * Takes no input and returns the requester's label result.
	 */
	public ReturnGlobalSearchElement searchLabel() {
		return mGlobalSearchImp.searchLabel();
	}
	
	public ReturnGlobalSearchElement search(String keyword,String labelId) {
		return mGlobalSearchImp.search(keyword, labelId);
	}
}
