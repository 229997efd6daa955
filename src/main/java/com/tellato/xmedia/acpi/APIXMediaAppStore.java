/*
 * Wraps one XMediaAppStoreImp and forwards each app-store call to it, returning its
 * ReturnDefaultElement unchanged. Besides that requester it keeps no state, and it checks no
 * argument.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaAppStoreImp;

/**
 * 应用商店
 */
public class APIXMediaAppStore {

	/**
	 * Created with each facade instance, so two APIXMediaAppStore objects hold separate
	 * requesters.
	 */
	private XMediaAppStoreImp mAppStoreImp = new XMediaAppStoreImp();

	public ReturnDefaultElement queryAppStoreCategories(int categoryId) {
		return mAppStoreImp.queryAppStoreCategories(categoryId);
	}

	public ReturnDefaultElement queryAppStoreList(int categoryId,int pageSize, int page,
			String sort,String order) {
		// The requester takes category, page, page size, then sort and order.
		return mAppStoreImp.queryAppStoreList(categoryId,page,pageSize, sort,order);
	}
	public ReturnDefaultElement getDownloadUrl(int appId) {
		return mAppStoreImp.getDownloadUrl(appId);
	}
	public ReturnDefaultElement getAppInfo(int appId) {
		return mAppStoreImp.getAppInfo(appId);
	}
	
	public ReturnDefaultElement getAppStoreHome(int menuId){
		return mAppStoreImp.getAppStoreHome(menuId);
	}
	
	public ReturnDefaultElement search(String keyword){
		return mAppStoreImp.search(keyword);
	}
	
	/**
	 * The requester receives searchKey first and categoryId second, the reverse of this method's
	 * parameter order; page and pageSize keep their order.
	 */
	public ReturnDefaultElement searchByCategoryId(String categoryId,String searchKey,int page,int pageSize){
		return mAppStoreImp.searchByCategoryId(searchKey,categoryId, page, pageSize);
	}
	
	public ReturnDefaultElement queryMenuList(int menuId) {
		return mAppStoreImp.queryMenuList(menuId);
	}
}
