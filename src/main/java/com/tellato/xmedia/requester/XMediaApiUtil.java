/*
 * Builds the full endpoint URLs that the client calls on its server, and holds a few per-session
 * request values for the whole process. Every address method calls
 * XMediaACPIManager.newInstance().getAPIAddress() at the moment it is called and appends a
 * relative path to it, so a change to the base address shows up in the next URL built. Most paths
 * are fixed. Some embed a segment from the caller. Three methods use a switch to pick a path from
 * the int codes declared below. The path is joined with plain string concatenation and no
 * separator, so the base address must already end in "/" for the result to be a valid URL. The
 * five static string fields start as "" and are set and read only through their paired accessors.
 */
package com.tellato.xmedia.requester;

import com.tellato.xmedia.acpi.XMediaACPIManager;

public class XMediaApiUtil {
	/**
	 * Codes accepted by getUserAPIAddress. The values run from 0 to 8 with no gaps, and each one
	 * matches exactly one case there.
	 */
	public static final int USER_TYPE_REGISTER = 0;
	public static final int USER_TYPE_LOGIN = 1;
	public static final int USER_TYPE_LOGOUT = 2;
	public static final int USER_TYPE_QUERY = 3;
	public static final int USER_TYPE_UPDATE = 4;
	public static final int USER_TYPE_UPDATE_PSW = 5;
	public static final int USER_TYPE_GET_CODE = 6;
	public static final int USER_TYPE_CHECK_CODE = 7;
	public static final int USER_TYPE_CHECK_PSW = 8;


	/**
	 * Codes for getProductAPIAddress. They reuse the numbers 0 to 3, so a user or receiver code
	 * passed here still matches a case. For example, USER_TYPE_LOGIN (1) passed to
	 * getProductAPIAddress returns the product/list address instead of failing.
	 */
	public static final int PRODUCT_TYPE_ORDER = 0;
	public static final int PRODUCT_TYPE_CAN_ORDER = 1;
	public static final int PRODUCT_TYPE_ALREADY_ORDER = 2;
	public static final int PRODUCT_TYPE_VALID_ORDER = 3;

	/**
	 * Codes for getReceiverAPIAddress, numbered 0 to 3. They overlap with the user and product
	 * codes in the same way.
	 */
	public static final int RECEIVER_TYPE_ADD = 0;
	public static final int RECEIVER_TYPE_EDIT = 1;
	public static final int RECEIVER_TYPE_DELETE = 2;
	public static final int RECEIVER_TYPE_QUERY = 3;

	/**
	 * Shared per-process values, one slot each, kept as static fields. They start as "" rather
	 * than null. A setter stores whatever it is given, including null, so a getter returns "" only
	 * until the first call to the matching setter.
	 */
	private static String sUserToken = "";
	private static String sAppVersion = "";
	private static String sDeviceType = "";
	private static String sDeviceMac = "";
	private static String sAreaCode = "";	
	
	/**
	 * 用户认证码，TOKEN
	 * */
	public static void setUserToken(String value){
		sUserToken = value;
	}
	
	/**
	 * Returns the value last passed to setUserToken, or "" if the setter has never been called.
	 */
	public static String getUserToken(){
		return sUserToken;
	}
	
	/**
	 * 当前应用版本号
	 * */
	public static void setAppVersion(String value){
		sAppVersion = value;
	}
	
	/**
	 * Returns the last stored version string, or "" if none has been set.
	 */
	public static String getAppVersion(){
		return sAppVersion;
	}
	
	/**
	 * 设备类型
	 */
	public static void setDeviceType(String value){
		sDeviceType = value;
	}
	
	/**
	 * Returns the last stored device type, or "" if none has been set.
	 */
	public static String getDeviceType(){
		return sDeviceType;
	}
	
	/**
	 * 设备mac地址
	 */
	public static void setDeviceMac(String value){
		sDeviceMac = value;
	}
	
	/**
	 * Returns the last stored MAC value, or "" if none has been set.
	 */
	public static String getDeviceMac(){
		return sDeviceMac;
	}
	
	/**
	 * 用户所在区域
	 * */
	public static void setAreaCode(String value){
		sAreaCode = value;
	}
	
	/**
	 * Returns the last stored area code, or "" if none has been set.
	 */
	public static String getAreaCode(){
		return sAreaCode;
	}
	
	/**
	 * Maps a USER_TYPE_* code to its endpoint. For example, 1 gives base + "auth/login" and 8
	 * gives base + "auth/password/isNeedReset". Any code outside 0 to 8 matches no case, so the
	 * method returns "" and does not even contain the base address.
	 */
	public static String getUserAPIAddress(int type){
		// Starting from "" is what makes an unmatched code return an empty string instead of null.
		String address = "";
		switch (type) {
		case USER_TYPE_REGISTER:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"auth/register";
			break;
		case USER_TYPE_LOGIN:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"auth/login";
			break;
		case USER_TYPE_LOGOUT:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"auth/logout";
			break;
		case USER_TYPE_QUERY:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"member/info";
			break;
		case USER_TYPE_UPDATE:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"member/update";
			break;
		case USER_TYPE_UPDATE_PSW:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"member/update/password";
			break;
		case USER_TYPE_GET_CODE:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"generate/verificationCode";
			break;
		case USER_TYPE_CHECK_CODE:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"checkCode";
			break;
		case USER_TYPE_CHECK_PSW:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"auth/password/isNeedReset";
			break;
		}
		return address;
	}

	/**
	 * Same pattern for the product codes. For example, 3 gives base + "product/effective/list",
	 * and any code other than 0 to 3 returns "".
	 */
	public static String getProductAPIAddress(int type){
		String address = "";
		switch (type) {
		case PRODUCT_TYPE_ORDER:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"product/purchase";
			break;
		case PRODUCT_TYPE_CAN_ORDER:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"product/list";
			break;
		case PRODUCT_TYPE_ALREADY_ORDER:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"product/order";
			break;
			
		case PRODUCT_TYPE_VALID_ORDER:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"product/effective/list";
			break;
		}
		return address;
	}
	
	/**
	 * Builds a fixed path. It does not add query parameters, so the caller must supply any product
	 * id separately.
	 */
	public static String getProductContentAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"product/byid";
		return address;
	}
	
	public static String getProductCheckAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"product/check";
		return address;
	}
	
	public static String getProsByAppAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"app/product";
	}
	
	/**
	 * payType becomes the first path segment as given, with no encoding. For example, "card" gives
	 * base + "card/check". Because Java concatenation turns null into "null", a null payType gives
	 * base + "null/check".
	 */
	public static String getPayResultAPIAddress(String payType){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+payType+"/check";
		return address;
	}
	
	/**
	 * orderId is placed before "/callback" in the same way. For example, "A17" gives base +
	 * "A17/callback".
	 */
	public static String getMobilePayResultAPIAddress(String orderId){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+orderId+"/callback";
		return address;
	}
	
	/**
	 * The three menu endpoints below share the "menu/" prefix and differ only in their last
	 * segment.
	 */
	public static String getHomeMenuAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"menu/list";
	}
	
	public static String getMenuClickRecordAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"menu/click/record";
	}
	
	public static String getHomeMenuRecommendAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"menu/recommend";
	}
	
	public static String getChannelAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"channel/list";
	}
	
	public static String getChannelEPGAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"channel/schedules";
	}
	
	/**
	 * type is placed between "favorites/" and "/record". For example, "movie" gives base +
	 * "favorites/movie/record". getFavorityListAPIAddress uses the same type but ends in "/list".
	 */
	public static String getFavorityAPIAddress(String type){
		return XMediaACPIManager.newInstance().getAPIAddress()+"favorites/"+type+"/record";
	}
	
	public static String getFavorityListAPIAddress(String type){
		return XMediaACPIManager.newInstance().getAPIAddress()+"favorites/"+type+"/list";
	}
	
	public static String getRecommendByPositionIDAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"recommend/content";
	}
	
	/**
	 * type becomes the middle segment. For example, "movie" gives base + "recommend/movie/like".
	 */
	public static String getRecommendSimilarAPIAddress(String type){
		return XMediaACPIManager.newInstance().getAPIAddress()+"recommend/"+type+"/like";
	}
	
	/**
	 * The record, list and delete play endpoints below all share the "play/" prefix.
	 */
	public static String getPlayRecordAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"play/record";
	}
	
	public static String getPlayRecordListAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"play/list";
	}
	
	public static String getPlayRecordDelAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"play/delete";
	}
	
	public static String getCategoryListAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"content/category";
	}
	
	public static String getCategoryContentListAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"content/list";
	}
	public static String getContentDetailAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"content/detail";
	}
	
	/**
	 * This play authorization path is separate from the music one in getMusicPlayAuthAPIAddress,
	 * which uses "music/play/auth".
	 */
	public static String getPlayAuthorityAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"play/auth";
		return address;
	}
	
	public static String getPlayDurationAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"play/duration";
	}
	
	/**
	 * The app store endpoints from here down to the menus all sit under "app/", the same prefix
	 * that getProsByAppAPIAddress uses for "app/product".
	 */
	public static String getAppStoreCategoriesAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"app/category";
	}
	
	public static String getAppStoreListAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"app/list";
	}
	
	public static String getAppStoreDownloadUrlAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"app/download";
	}
	
	public static String getAppStoreAppInfoAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"app/info";
	}
	
	public static String getAppStoreHomeAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"app/home";
	}
	
	public static String getAppStoreSearchAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"app/search";
	}
	
	public static String getAppStoreSearchByCategoryIdAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"app/search/pageno";
	}
	
	public static String getAppStoreMenusAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"app/menu/list";
	}
	
	/**
	 * Maps a RECEIVER_TYPE_* code to an address-book endpoint under "member/address/". For
	 * example, 2 gives base + "member/address/del". Any other code returns "".
	 */
	public static String getReceiverAPIAddress(int type){
		String address = "";
		switch (type) {
		case RECEIVER_TYPE_ADD:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"member/address/add";
			break;
		case RECEIVER_TYPE_EDIT:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"member/address/edit";
			break;
		case RECEIVER_TYPE_DELETE:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"member/address/del";
			break;
		case RECEIVER_TYPE_QUERY:
			address = XMediaACPIManager.newInstance().getAPIAddress()+"member/address/list";
			break;
		}
		return address;
	}
	
	/**
	 * Binding, unbinding and the binding check are three separate paths under "device/".
	 */
	public static String getBindDeviceAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"device/binding";
	}
	
	public static String getUnbindDeviceAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"device/unbinding";
	}
	
	public static String getBindDeviceCheckAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"device/checkbinding";
	}
	
	/**
	 * Both this method and the isNeedReset case in getUserAPIAddress point under "auth/password".
	 * This one returns the shorter path.
	 */
	public static String getCheckPasswordAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"auth/password";
	}
	
	public static String getStartAnnimationAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "startup/animation";
	}

	public static String getAreasAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "area/list";
	}

	/**
	 * The system info path shares the "sys/" prefix with getTipsAPIAddress.
	 */
	public static String getConfigAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "sys/info";
	}

	public static String getTCPServerAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "tcpserver/message";
	}

	public static String getSpecialListAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "special/list";
	}

	/**
	 * The three content search endpoints differ only in their last segment: keyword, star or
	 * label.
	 */
	public static String getSearchContentByKeywordAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"content/search/keyword";
	}
	
	public static String getSearchContentByStarAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"content/search/star";
	}
	
	public static String getSearchContentByLabelAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"content/search/label";
	}

	/**
	 * type is the last segment and has no suffix. For example, "movie" gives base +
	 * "browsing/history/movie". The matching getter below adds "/list" after the same segment.
	 */
	public static String getAddBrowsingHistoryAPIAddress(String type) {
		return XMediaACPIManager.newInstance().getAPIAddress()+"browsing/history/" + type;
	}

	public static String getBrowsingHistoryAPIAddress(String type) {
		return XMediaACPIManager.newInstance().getAPIAddress()+"browsing/history/" + type + "/list";
	}

	/**
	 * The article and picture endpoints each come as a pair: a category path and a list path.
	 */
	public static String getArticleCategoriesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "article/category";
	}
	
	public static String getArticlesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "article/list";
	}
	
	public static String getPictureCategoriesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "picture/category";
	}
	
	public static String getPicturesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "picture/list";
	}
	
	/**
	 * The goods, buy and order endpoints below, and the integral/add path at the end, all share
	 * the "integral/" prefix.
	 */
	public static String getGoodsCategoriesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "integral/goods/category";
	}
	
	public static String getGoodsListAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "integral/goods/list";
	}
	
	public static String getPurchaseGoodsAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "integral/buy";
	}
	
	public static String getGoodsOrdersAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "integral/order";
	}
	
	/**
	 * The music endpoints that follow all sit under "music/". Only getMusicsAPIAddress takes a
	 * parameter.
	 */
	public static String getMusicMenusAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "music/menu";
	}
	
	public static String getMusicCategoriesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "music/category";
	}
	
	public static String getMusicSingerCategoriesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "music/singer/category";
	}
	
	public static String getMusicSingerListAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "music/singer";
	}
	
	public static String getMusicAlbumsAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "music/album";
	}
	
	/**
	 * typeId is written in decimal as its own path segment. For example, 5 gives base +
	 * "music/5/list", and -1 gives base + "music/-1/list".
	 */
	public static String getMusicsAPIAddress(int typeId) {
		return XMediaACPIManager.newInstance().getAPIAddress() + "music/" + typeId + "/list";
	}
	
	public static String getMusicRankCategoriesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "music/rank/category";
	}
	
	public static String getMusicRanksAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "music/rank";
	}
	
	public static String getMusicPlayAuthAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "music/play/auth";
		return address;
	}
	
	/**
	 * The global search path and the global label search path share the "global/search" prefix.
	 * The label list path below does not.
	 */
	public static String getGlobalSearchAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "global/search";
	}
	
	/**
	 * This path is "search/label", without the "global/" prefix used by its two neighbours.
	 */
	public static String getGlobalSearchLabelAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "search/label";
	}
	
	public static String getGlobalSearchByLabelAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "global/search/label";
	}
	
	/**
	 * The upgrade check, download and log endpoints are three separate paths under "upgrade/".
	 */
	public static String getAppUpgradeCheckAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "upgrade/versions";
	}
	
	public static String getAppUpgradeDownloadUrlAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "upgrade/download";
	}
	
	public static String getAppUpgradePostStatusAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "upgrade/log";
	}
	
	/**
	 * The welcome, weather, room, background music and message endpoints below are each a fixed
	 * two-segment path.
	 */
	public static String getWelcomeAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "welcome/message";
	}
	
	public static String getWeatherAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "weather/current";
	}
	
	public static String getRoomInfoAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "room/message";
	}
	
	public static String getBGMusicAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "background/music";
	}
	
	public static String getMessagesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "message/content";
	}
	
	/**
	 * Shares the "message/" prefix with getMessagesAPIAddress. This one ends in "callback" instead
	 * of "content".
	 */
	public static String getMessageResultAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress() + "message/callback";
	}
	
	/**
	 * This path sits under "global/", not under the search endpoints, even though the prefix is
	 * the same.
	 */
	public static String getQualitysAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"global/quality";
	}
	
	public static String getTipsAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"sys/tips";
	}
	
	/**
	 * The shop endpoints from here to the refund pair use the "shop/" prefix. Catalogue, cart and
	 * favorites paths sit under "shop/goods/", and order paths sit under "shop/order/".
	 */
	public static String getShopCategoriesAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/category";
	}
	
	public static String getShopGoodsAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/list";
	}
	
	public static String getShopGoodInfoAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/detail";
	}
	
	public static String getShopPreOrderAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/preorder";
	}
	
	/**
	 * The cart add, delete and list paths differ only in their last segment: cartadd, cartdel or
	 * cartlist.
	 */
	public static String getAddShopCartAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/cartadd";
	}
	
	public static String getDelShopCartAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/cartdel";
	}
	
	public static String getQueryShopCartAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/cartlist";
	}
	
	public static String getBuyShopAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/buy";
	}
	
	public static String getShopOrdersAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/order/list";
	}
	
	/**
	 * The favorites add, delete and list paths follow the same suffix pattern as the cart paths.
	 */
	public static String getAddShopFavoritesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/favoritesadd";
	}
	
	public static String getDeleteShopFavoritesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/favoritesdel";
	}
	
	public static String getShopFavoritesAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/favoriteslist";
	}
	
	/**
	 * The refund path and the apply-refund path are both under "shop/order/". The apply variant
	 * inserts "apply/" before "refund".
	 */
	public static String getShopRefundAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/order/refund";
	}
	
	public static String getApplyShopRefundAPIAddress() {
		return XMediaACPIManager.newInstance().getAPIAddress()+"shop/order/apply/refund";
	}
	
	/**
	 * This path is under "integral/" with the goods endpoints, not under "shop/", even though it
	 * sits with the shop methods.
	 */
	public static String getAddShopIntegralAPIAddress(){
		return XMediaACPIManager.newInstance().getAPIAddress()+"integral/add";
	}

}
