/*
 * Sends each video-on-demand request the app makes (categories, content lists, details, play and
 * browsing history, favorites, menus, recommendations, special zones and searches) as a JSON POST
 * and returns the parsed reply. Every public method runs the same four steps in order. It gets its
 * endpoint from XMediaApiUtil, builds a JSONObject holding the device MAC from XMediaACPIManager
 * plus its own arguments, posts the body through a new XMediaHttpUtil carrying the current user
 * token, and then parses the reply bytes with a new XMediaJsonParser. A missing endpoint, a
 * JSONException or a null reply each end the call early with a default ReturnDefaultElement
 * instead of throwing. The methods share only the TAG constant, so they need no call order between
 * them.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields; each call builds its own request body, HTTP helper and parser, so one
 * instance can serve any number of calls without carrying state from one to the next.
 */
public class XMediaVodImp {

	/**
	 * Tag passed to APILogUtil.e on every failure path below, so all of this class's error
	 * messages share one log name.
	 */
	private static final String TAG = "XMediaVodImp";
	
	/**
	 * 获取节目分类列表
	 * @return
	 */
	public ReturnDefaultElement queryCategoryList(String mediatype, String categoryid) {

		// Built before any check so that each early exit below returns this same
		// default-constructed element; on the failure paths the caller gets a non-null object and
		// must judge from its default fields, not from null, that nothing came back.
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		// An empty or null address ends the call before the MAC is read or any body is built, so a
		// missing endpoint never reaches the HTTP helper.
		String serverAddress = XMediaApiUtil.getCategoryListAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getCategoryListAPIAddress fail");
			return returnRel;
		}
		
		// Example body for mediatype "1" and categoryid "20": {"mac":<device
		// MAC>,"mediaType":"1","categoryId":"20"}. Android's JSONObject.put removes a key whose
		// value is null, so a null argument leaves that field out of the body instead of sending a
		// JSON null.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("mediaType", mediatype);
			object.put("categoryId", categoryid);
		} catch (JSONException e) {
			// JSONObject.put declares JSONException; catching it here means a body that couldn't
			// be fully built is logged and never posted.
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		// The token is read again on every request, so a token change made elsewhere takes effect
		// on the next call without recreating this object.
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		// String.getBytes() with no charset uses the platform default, which on Android is UTF-8,
		// so non-ASCII values in the body travel as UTF-8.
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		// A null reply from postJsonToServer is the only transport failure checked here; any
		// non-null array, even an empty one, goes on to the parser.
		if (relByte == null) {
			APILogUtil.e(TAG, "query category list fail");
			return returnRel;
		}
		// The parser's result replaces the default element, so on this path the caller receives
		// whatever the parser builds from the reply bytes.
		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 获取分类下的节目列表
	 * @return
	 */
	public ReturnDefaultElement queryCategoryContentList(int pageSize, int page, String mediatype, String categoryid) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getCategoryContentListAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getCategoryContentListAPIAddress fail");
			return returnRel;
		}
		
		// Paging travels with the filters. For pageSize 20, page 2, mediatype "1" and categoryid
		// "20" the body becomes
		// {"mac":...,"pageSize":20,"page":2,"mediaType":"1","categoryId":"20"}, with pageSize and
		// page as JSON numbers because they are ints.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("pageSize", pageSize);
			object.put("page", page);
			object.put("mediaType", mediatype);
			object.put("mediaType", mediatype);
			object.put("categoryId", categoryid);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query category content list fail");
			return returnRel;
		}
		
		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 查询详情
	 * 
	 * @param contentid
	 * @return
	 */
	public ReturnDefaultElement queryContentDetailInfo(String contentid) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getContentDetailAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getContentDetailAPIAddress fail");
			return returnRel;
		}
		
		// Only the MAC and contentId are sent, so apart from the device and token the reply
		// depends on contentid alone; for "1001" the body is {"mac":...,"contentId":"1001"}.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("contentId", contentid);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query content detail info fail");
			return returnRel;
		}
		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}

	/**
	 * 添加播放记录
	 * @return
	 */
	public ReturnDefaultElement addPlayHistory(String contentId, String playId,
			String playName, String playSort, String playProgress) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getPlayRecordAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getPlayRecordAPIAddress fail");
			return returnRel;
		}
		
		// All five play fields are passed through as strings, including playSort and playProgress,
		// so a caller holding numbers must convert them first, and they are sent quoted, for
		// example "playProgress":"120".
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("contentId", contentId);
			object.put("playId", playId);
			object.put("playName", playName);
			object.put("playSort", playSort);
			object.put("playProgress", playProgress);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "add play histtory fail");
			return returnRel;
		}
		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 获取播放记录列表
	 * 
	 * @return
	 */
	public ReturnDefaultElement queryPlayHistoryList() {
		
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getPlayRecordListAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getPlayRecordListAPIAddress fail");
			return returnRel;
		}
		
		// The body holds only the MAC and carries no paging fields, so the list is selected by
		// device and by the token given to the HTTP helper.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query play history list result fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}

	/**
	 * 删除播放记录
	 * @return
	 */
	public ReturnDefaultElement deletePlayHistory(String contentId) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getPlayRecordDelAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getPlayRecordDelAPIAddress fail");
			return returnRel;
		}
		
		// contentId names the record to remove; the reply is parsed like any other, so a caller
		// reads success or failure from the returned element, not from an exception.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("contentId",contentId);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "delete play histtory fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}

	/**
	 * 添加收藏
	 * @return
	 */
	public ReturnDefaultElement addFavority(int actiontype, String type, String contentid) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		// Two different values are in play. The type argument selects the endpoint address, while
		// actiontype goes into the body under the key "type": a type of "x" picks the URL and an
		// actiontype of 1 is sent as "type":1.
		String serverAddress = XMediaApiUtil.getFavorityAPIAddress(type);
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getFavorityAPIAddress fail");
			return returnRel;
		}
		
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("type", actiontype);
			object.put("contentId", contentid);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "add favority fail");
			return returnRel;
		}
		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}

	/**
	 * 获取收藏列表
	 * 
	 * @return
	 */
	public ReturnDefaultElement queryFavorityList(String type) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		// type only selects the address; the body itself carries the MAC alone.
		String serverAddress = XMediaApiUtil.getFavorityListAPIAddress(type);
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getFavorityListAPIAddress fail");
			return returnRel;
		}
		
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query favority list result fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 获取菜单列表
	 * @param menuId 父级id
	 * @param language 语言
	 * @return
	 */
	public ReturnDefaultElement queryMenuList(int menuId, String language) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getHomeMenuAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getHomeMenuAPIAddress fail");
			return returnRel;
		}
		
		// menuId is an int here and goes out as a JSON number, whereas addMenuClickRecord takes
		// and sends it as a string. For menuId 0 and language "en" the body is
		// {"mac":...,"menuId":0,"language":"en"}.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("menuId", menuId);
			object.put("language", language);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query menu list result fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 添加菜单点击记录
	 * @param menuId 菜单id
	 * @return
	 */
	public ReturnDefaultElement addMenuClickRecord(String menuId) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getMenuClickRecordAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getMenuClickRecordAPIAddress fail");
			return returnRel;
		}
		
		// Because menuId is a String in this method it is sent quoted, for example "menuId":"12",
		// while queryMenuList and queryMenuRecommends send it as a number.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("menuId", menuId);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "add menu click record result fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 获取菜单下运营位推荐列表
	 * @param menuId 菜单id
	 * @return
	 */
	public ReturnDefaultElement queryMenuRecommends(int menuId) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getHomeMenuRecommendAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getHomeMenuRecommendAPIAddress fail");
			return returnRel;
		}
		
		// Same shape as the menu list request minus the language: the MAC plus a numeric menuId.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("menuId", menuId);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query menu recommend list result fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 获取相似内容接口
	 * 
	 * @return
	 */
	public ReturnDefaultElement querySimilarContentList(String contentid, String type, String mediatype, int pagesize) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		// type selects the address; contentid, mediatype and pagesize go into the body.
		String serverAddress = XMediaApiUtil.getRecommendSimilarAPIAddress(type);
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getRecommendSimilarAPIAddress fail");
			return returnRel;
		}
		
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("contentId", contentid);
			object.put("mediaType", mediatype);
			object.put("pageSize", pagesize);
			// The page is a constant 0, not a parameter, so this method only ever fetches the
			// first page of similar items; pagesize 10 yields "pageSize":10,"page":0.
			object.put("page", 0);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query similar content list fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 根据类型id获取推荐列表
	 * 
	 * @return
	 */
	public ReturnDefaultElement queryRecommendListByCategoryID(String categoryid) {
		
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getRecommendByPositionIDAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getRecommendByPositionIDAPIAddress fail");
			return returnRel;
		}
		
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// The categoryid argument is sent under the key "positionId", so for "7" the body is
			// {"mac":...,"positionId":"7"}, and the address comes from the position-id getter.
			object.put("positionId", categoryid);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query recommend list fail");
			return returnRel;
		}
		
		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 获取专区推荐列表
	 * 
	 * @return
	 */
	public ReturnDefaultElement querySpecialList() {
		
		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getSpecialListAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getSpecialListAPIAddress fail");
			return returnRel;
		}
		
		// The body is the MAC alone, so the reply depends only on the device and the token.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query special list result fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 获取专区内容
	 * @return
	 */
	public ReturnDefaultElement querySpecialContent(String specialId) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		// Uses the same address getter and log text as querySpecialList; the two requests differ
		// only in the added specialId field.
		String serverAddress = XMediaApiUtil.getSpecialListAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getSpecialListAPIAddress fail");
			return returnRel;
		}
		
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("specialId", specialId);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query special content result fail");
			return returnRel;
		}
		
		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}

	/**
	 * 根据关键字获取搜索结果列表
	 * 
	 * @return
	 */
	public ReturnDefaultElement searchContentByKeyword(String mediaType, String categoryId, String keyword) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getSearchContentByKeywordAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getSearchContentAPIAddress fail");
			return returnRel;
		}
		
		// The keyword goes with mediaType and categoryId in one body. For mediaType "1",
		// categoryId "20" and keyword "abc" it is
		// {"mac":...,"mediaType":"1","categoryId":"20","keyword":"abc"}; a null filter is dropped
		// from the body, as described above.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("mediaType", mediaType);
			object.put("categoryId", categoryId);
			object.put("keyword", keyword);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "search content by keyword fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 根据演职人员搜索结果列表
	 * 
	 * @return
	 */
	public ReturnDefaultElement searchContentByStar(String starName) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getSearchContentByStarAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getSearchContentByStarAPIAddress fail");
			return returnRel;
		}
		
		// Only starName is sent with the MAC, so no media type or category narrows this search.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("starName", starName);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "search content by star fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 根据标签搜索内容列表
	 * 
	 * @return
	 */
	public ReturnDefaultElement searchContentByLabel(String label) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getSearchContentByLabelAPIAddress();
		if(TextUtils.isEmpty(serverAddress)) {
			APILogUtil.e(TAG, "getSearchContentByLabelAPIAddress fail");
			return returnRel;
		}
		
		// Only label is sent with the MAC; like the star search, it has no paging or filter
		// fields.
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("label", label);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "search content by label fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 添加浏览记录
	 * @param contentId
	 * @param type
	 * @return
	 */
	public ReturnDefaultElement addBrowsingHistory(String contentId, String type) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getAddBrowsingHistoryAPIAddress(type);
		if(TextUtils.isEmpty(serverAddress)) {
			// The type is appended to the failure message so a missing endpoint can be traced to
			// the type that produced it.
			APILogUtil.e(TAG, "getAddBrowsingHistoryAPIAddress fail "+type);
			return returnRel;
		}
		
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			object.put("contentId", contentId);
			// This is the only request here that also reports the device type, read through a
			// second XMediaACPIManager.newInstance() call and sent as "terminalType".
			object.put("terminalType", XMediaACPIManager.newInstance().getDeviceType());
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "add browsing history fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
	
	/**
	 * 查询浏览记录
	 * @param type
	 * @param pageSize
	 * @return
	 */
	public ReturnDefaultElement queryBrowsingHistory(String type, int pageSize) {

		ReturnDefaultElement returnRel = new ReturnDefaultElement();
		String serverAddress = XMediaApiUtil.getBrowsingHistoryAPIAddress(type);
		if(TextUtils.isEmpty(serverAddress)) {
			// As in addBrowsingHistory, type both selects the address and is logged when the
			// address is empty.
			APILogUtil.e(TAG, "getBrowsingHistoryAPIAddress fail "+type);
			return returnRel;
		}
		
		JSONObject object = new JSONObject();
		try {
			object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			// pageSize is sent without a page number, unlike queryCategoryContentList, so the
			// caller controls only how many records come back.
			object.put("pageSize", pageSize);
		} catch (JSONException e) {
			APILogUtil.e(TAG, "Exception:"+e.getMessage());
			return returnRel;
		}
		
		XMediaHttpUtil httpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
		byte[] relByte = httpUtil.postJsonToServer(serverAddress, object.toString().getBytes());
		if (relByte == null) {
			APILogUtil.e(TAG, "query browsing history fail");
			return returnRel;
		}

		returnRel = new XMediaJsonParser().parse(relByte);
		return returnRel;
	}
}
