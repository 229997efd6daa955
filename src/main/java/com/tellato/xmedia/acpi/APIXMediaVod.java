package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaVodImp;

/**
 * 视频点播
 */
public class APIXMediaVod {

	private XMediaVodImp mVodImp = new XMediaVodImp();

	/** 获取视频栏目分类列表 **/
	public ReturnDefaultElement queryCategoryListByID(String mediatype, String categoryid) {
		// The public name says ByID, but this forwards to queryCategoryList with the same media
		// type and category id.
		return mVodImp.queryCategoryList(mediatype, categoryid);
	}

	/** 查询视频内容列表 **/
	public ReturnDefaultElement queryCategoryContentList(int pageSize,
			int page, String mediatype, String categoryid) {
		// pageSize and page are ints and mediatype and categoryid are strings, forwarded in this
		// order.
		return mVodImp.queryCategoryContentList(pageSize, page, mediatype,
				categoryid);
	}

	/** 查询视频详情 **/
	public ReturnDefaultElement queryContentDetailInfo(String id) {
		return mVodImp.queryContentDetailInfo(id);
	}

	/** 保存点播历史 **/
	public ReturnDefaultElement addPlayHistory(String contentId,String playId,
			String playName, String playSort, String playProgress) {
		return mVodImp.addPlayHistory(contentId, playId, playName, playSort, playProgress);
	}

	/** 查询历史列表 **/
	public ReturnDefaultElement queryPlayHistoryList() {
		return mVodImp.queryPlayHistoryList();
	}

	/** 删除历史列表 **/
	public ReturnDefaultElement deletePlayHistoryList(String contentId) {
		// Forwards to deletePlayHistory with one contentId, though the public name says list.
		return mVodImp.deletePlayHistory(contentId);
	}

	/** 添加收藏，或删除 **/
	public ReturnDefaultElement addFavority(int status, String type,
			String contentid) {
		// status is forwarded as an int; this facade does not validate it.
		return mVodImp.addFavority(status, type, contentid);
	}

	/** 查询收藏列表 **/
	public ReturnDefaultElement queryFavorityList(String type) {
		return mVodImp.queryFavorityList(type);
	}

	/** 查询推荐列表(首页推荐) **/
	public ReturnDefaultElement queryMenuList(int menuId, String language) {
		// Unlike queryMenuRecommends, which takes only the menu id, this also takes a language.
		return mVodImp.queryMenuList(menuId, language);
	}

	/** 添加推荐记录 **/
	public ReturnDefaultElement addMenuClickRecord(String menuId) {
		// menuId is a String here, while the menu query methods take it as an int.
		return mVodImp.addMenuClickRecord(menuId);
	}

	/** 查询视频推荐列表 **/
	public ReturnDefaultElement queryMenuRecommends(int menuid) {
		return mVodImp.queryMenuRecommends(menuid);
	}

	/** 查询相似节目列表 **/
	public ReturnDefaultElement querySimilarContentList(String type,
			String contentid, String mediaType, int pageSize) {
		return mVodImp.querySimilarContentList(contentid, type, mediaType,
				pageSize);
	}

	/** 查询相似分类内节目 **/
	public ReturnDefaultElement queryRecommendListByCategoryID(
			String categoryId) {
		return mVodImp.queryRecommendListByCategoryID(categoryId);
	}

	/** 查询专题列表 **/
	public ReturnDefaultElement querySpecialList() {
		return mVodImp.querySpecialList();
	}
	
	public ReturnDefaultElement querySpecialContent(String specialId) {
		return mVodImp.querySpecialContent(specialId);
	}
	
	public ReturnDefaultElement searchContentByKeyword(String mediaType,String categoryId,String keyword) {
		return mVodImp.searchContentByKeyword(mediaType,categoryId,keyword);
	}
	
	public ReturnDefaultElement searchContentByStar(String starname) {
		return mVodImp.searchContentByStar(starname);
	}
	
	/**
	 * The label is forwarded as given, to search by.
	 */
	public ReturnDefaultElement searchContentByLabel(String label) {
		return mVodImp.searchContentByLabel(label);
	}
	
	/** 添加浏览历史 **/
	public ReturnDefaultElement addBrowsingHistory(String contentId,String type){
		return mVodImp.addBrowsingHistory(contentId, type);
	}
	
	/** 查询浏览历史 **/
	public ReturnDefaultElement queryBrowsingHistory(String type,int num){
		// num is forwarded as an int count; type is a string, as in addBrowsingHistory.
		return mVodImp.queryBrowsingHistory(type,num);
	}
}
