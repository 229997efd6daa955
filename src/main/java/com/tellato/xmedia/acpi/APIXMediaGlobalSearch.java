/*
 * Forwards global search calls to one XMediaGlobalSearchImp and returns its
 * ReturnGlobalSearchElement: a paged search by type and keyword, a label list query, and a search
 * by keyword and label id.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnGlobalSearchElement;
import com.tellato.xmedia.requester.XMediaGlobalSearchImp;

/**
 *全局搜索
 */
public class APIXMediaGlobalSearch {

	private XMediaGlobalSearchImp mGlobalSearchImp = new XMediaGlobalSearchImp();

	/**
	 * Forwards type, page size, page and keyWord in that order.
	 */
	public ReturnGlobalSearchElement search(String type, int pageSize,int page,String keyWord) {
		return mGlobalSearchImp.search(type, pageSize,page,keyWord);
	}
	public ReturnGlobalSearchElement searchLabel() {
		return mGlobalSearchImp.searchLabel();
	}
	
	/**
	 * This overload is picked when called with two strings; it sends no paging values.
	 */
	public ReturnGlobalSearchElement search(String keyword,String labelId) {
		return mGlobalSearchImp.search(keyword, labelId);
	}
}
