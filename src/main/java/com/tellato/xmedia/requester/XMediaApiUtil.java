package com.tellato.xmedia.requester;

import com.tellato.xmedia.acpi.XMediaACPIManager;

public class XMediaApiUtil {
	/**
	 * These codes are only read by getUserAPIAddress. They must stay distinct within this group,
	 * since each one is a case label that picks exactly one path.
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
	 * These codes overlap with the USER_TYPE_* and RECEIVER_TYPE_* values, because each group
	 * starts at 0. So a code is only meaningful when passed to its own lookup method. For example,
	 * RECEIVER_TYPE_QUERY (3) given to getUserAPIAddress quietly yields the "member/info" path.
	 */
	public static final int PRODUCT_TYPE_ORDER = 0;
	public static final int PRODUCT_TYPE_CAN_ORDER = 1;
	public static final int PRODUCT_TYPE_ALREADY_ORDER = 2;
	public static final int PRODUCT_TYPE_VALID_ORDER = 3;

	/**
	 * These codes are only read by getReceiverAPIAddress, and each one must keep a value distinct
	 * from the others in this group because they are switch labels there.
	 */
	public static final int RECEIVER_TYPE_ADD = 0;
	public static final int RECEIVER_TYPE_EDIT = 1;
	public static final int RECEIVER_TYPE_DELETE = 2;
	public static final int RECEIVER_TYPE_QUERY = 3;

	/**
	 * These are process-wide static values that start as "", so each getter returns an empty
	 * string, never null, until its setter runs. The setters store whatever they receive, null
	 * included, with no check and no synchronization.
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
	
	public static String getUserToken(){
		return sUserToken;
	}
	
	/**
	 * 当前应用版本号
	 * */
	public static void setAppVersion(String value){
		sAppVersion = value;
	}
	
	public static String getAppVersion(){
		return sAppVersion;
	}
	
	/**
	 * 设备类型
	 */
	public static void setDeviceType(String value){
		sDeviceType = value;
	}
	
	public static String getDeviceType(){
		return sDeviceType;
	}
	
	/**
	 * 设备mac地址
	 */
	public static void setDeviceMac(String value){
		sDeviceMac = value;
	}
	
	public static String getDeviceMac(){
		return sDeviceMac;
	}
	
	/**
	 * 用户所在区域
	 * */
	public static void setAreaCode(String value){
		sAreaCode = value;
	}
	
	public static String getAreaCode(){
		return sAreaCode;
	}
	
	/**
	 * The type must be one of the USER_TYPE_* codes. Any other value matches no case and the
	 * method returns an empty string instead of throwing, so a caller has to treat "" as "no such
	 * endpoint" before it sends a request.
	 */
	public static String getUserAPIAddress(int type){
		String address = "";
		switch (type) {
		case USER_TYPE_REGISTER:
			// The base address is fetched from XMediaACPIManager on every call and never kept
			// here, so whatever getAPIAddress returns at call time is used. The path is appended
			// with no separator, so the base must already end in "/" for a well-formed address
			// such as base + "auth/register".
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
	 * The type must be one of the PRODUCT_TYPE_* codes. An unknown value falls through every case
	 * and leaves the result as "".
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
	 * Every fixed-path getter from here on has the same shape: the current base address plus a
	 * constant relative path. None of them can return "" unless getAPIAddress itself returns
	 * something empty.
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
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"app/product";
		return address;
	}
	
	/**
	 * payType becomes the first path segment exactly as given, with no encoding. A value of "abc"
	 * gives base + "abc/check". A null turns into the text "null/check" through Java string
	 * concatenation, and an empty string gives base + "/check".
	 */
	public static String getPayResultAPIAddress(String payType){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+payType+"/check";
		return address;
	}
	
	/**
	 * orderId is placed in front of "/callback" without encoding. For example, "1001" gives base +
	 * "1001/callback". A value containing "/" adds extra path levels.
	 */
	public static String getMobilePayResultAPIAddress(String orderId){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+orderId+"/callback";
		return address;
	}
	
	public static String getHomeMenuAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"menu/list";
		return address;
	}
	
	public static String getMenuClickRecordAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"menu/click/record";
		return address;
	}
	
	public static String getHomeMenuRecommendAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"menu/recommend";
		return address;
	}
	
	public static String getChannelAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"channel/list";
		return address;
	}
	
	public static String getChannelEPGAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"channel/schedules";
		return address;
	}
	
	/**
	 * type sits between "favorites/" and "/record" as given. For example, "movie" gives base +
	 * "favorites/movie/record". An empty type leaves a double slash, "favorites//record".
	 */
	public static String getFavorityAPIAddress(String type){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"favorites/"+type+"/record";
		return address;
	}
	
	/**
	 * This builds the same pattern as the record address but ends in "/list". For example, "movie"
	 * gives base + "favorites/movie/list". type is not encoded.
	 */
	public static String getFavorityListAPIAddress(String type){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"favorites/"+type+"/list";
		return address;
	}
	
	public static String getRecommendByPositionIDAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"recommend/content";
		return address;
	}
	
	/**
	 * type is inserted verbatim between "recommend/" and "/like". A null becomes
	 * "recommend/null/like".
	 */
	public static String getRecommendSimilarAPIAddress(String type){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"recommend/"+type+"/like";
		return address;
	}
	
	public static String getPlayRecordAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"play/record";
		return address;
	}
	
	public static String getPlayRecordListAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"play/list";
		return address;
	}
	
	public static String getPlayRecordDelAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"play/delete";
		return address;
	}
	
	public static String getCategoryListAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"content/category";
		return address;
	}
	
	public static String getCategoryContentListAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"content/list";
		return address;
	}
	public static String getContentDetailAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"content/detail";
		return address;
	}
	
	public static String getPlayAuthorityAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"play/auth";
		return address;
	}
	
	public static String getPlayDurationAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"play/duration";
		return address;
	}
	
	public static String getAppStoreCategoriesAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"app/category";
		return address;
	}
	
	public static String getAppStoreListAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"app/list";
		return address;
	}
	
	public static String getAppStoreDownloadUrlAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"app/download";
		return address;
	}
	
	public static String getAppStoreAppInfoAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"app/info";
		return address;
	}
	
	public static String getAppStoreHomeAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"app/home";
		return address;
	}
	
	public static String getAppStoreSearchAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"app/search";
		return address;
	}
	
	public static String getAppStoreSearchByCategoryIdAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"app/search/pageno";
		return address;
	}
	
	public static String getAppStoreMenusAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"app/menu/list";
		return address;
	}
	
	/**
	 * The type must be one of the RECEIVER_TYPE_* codes. An unknown value falls through every case
	 * and leaves the result as "".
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
	
	public static String getBindDeviceAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"device/binding";
		return address;
	}
	
	public static String getUnbindDeviceAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"device/unbinding";
		return address;
	}
	
	public static String getBindDeviceCheckAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"device/checkbinding";
		return address;
	}
	
	public static String getCheckPasswordAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"auth/password";
		return address;
	}
	
	public static String getStartAnnimationAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "startup/animation";
		return address;
	}

	public static String getAreasAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "area/list";
		return address;
	}

	public static String getConfigAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "sys/info";
		return address;
	}

	public static String getTCPServerAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "tcpserver/message";
		return address;
	}

	public static String getSpecialListAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "special/list";
		return address;
	}

	public static String getSearchContentByKeywordAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"content/search/keyword";
		return address;
	}
	
	public static String getSearchContentByStarAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"content/search/star";
		return address;
	}
	
	public static String getSearchContentByLabelAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"content/search/label";
		return address;
	}

	/**
	 * type is the last segment, with nothing after it. An empty type leaves the address ending in
	 * "browsing/history/", with a trailing slash.
	 */
	public static String getAddBrowsingHistoryAPIAddress(String type) {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"browsing/history/" + type;
		return address;
	}

	/**
	 * This uses the same type segment as getAddBrowsingHistoryAPIAddress, followed by "/list". For
	 * example, "app" gives base + "browsing/history/app/list".
	 */
	public static String getBrowsingHistoryAPIAddress(String type) {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"browsing/history/" + type + "/list";
		return address;
	}

	public static String getArticleCategoriesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "article/category";
		return address;
	}
	
	public static String getArticlesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "article/list";
		return address;
	}
	
	public static String getPictureCategoriesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "picture/category";
		return address;
	}
	
	public static String getPicturesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "picture/list";
		return address;
	}
	
	public static String getGoodsCategoriesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "integral/goods/category";
		return address;
	}
	
	public static String getGoodsListAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "integral/goods/list";
		return address;
	}
	
	public static String getPurchaseGoodsAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "integral/buy";
		return address;
	}
	
	public static String getGoodsOrdersAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "integral/order";
		return address;
	}
	
	public static String getMusicMenusAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "music/menu";
		return address;
	}
	
	public static String getMusicCategoriesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "music/category";
		return address;
	}
	
	public static String getMusicSingerCategoriesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "music/singer/category";
		return address;
	}
	
	public static String getMusicSingerListAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "music/singer";
		return address;
	}
	
	public static String getMusicAlbumsAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "music/album";
		return address;
	}
	
	/**
	 * typeId is an int, so it is written in decimal inside the path. For example, 5 gives base +
	 * "music/5/list", and a negative id gives "music/-5/list". It is not range-checked here.
	 */
	public static String getMusicsAPIAddress(int typeId) {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "music/" + typeId + "/list";
		return address;
	}
	
	public static String getMusicRankCategoriesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "music/rank/category";
		return address;
	}
	
	public static String getMusicRanksAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "music/rank";
		return address;
	}
	
	public static String getMusicPlayAuthAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "music/play/auth";
		return address;
	}
	
	public static String getGlobalSearchAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "global/search";
		return address;
	}
	
	public static String getGlobalSearchLabelAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "search/label";
		return address;
	}
	
	public static String getGlobalSearchByLabelAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "global/search/label";
		return address;
	}
	
	public static String getAppUpgradeCheckAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "upgrade/versions";
		return address;
	}
	
	public static String getAppUpgradeDownloadUrlAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "upgrade/download";
		return address;
	}
	
	public static String getAppUpgradePostStatusAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "upgrade/log";
		return address;
	}
	
	public static String getWelcomeAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "welcome/message";
		return address;
	}
	
	public static String getWeatherAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "weather/current";
		return address;
	}
	
	public static String getRoomInfoAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "room/message";
		return address;
	}
	
	public static String getBGMusicAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "background/music";
		return address;
	}
	
	public static String getMessagesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "message/content";
		return address;
	}
	
	public static String getMessageResultAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress() + "message/callback";
		return address;
	}
	
	public static String getQualitysAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"global/quality";
		return address;
	}
	
	public static String getTipsAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"sys/tips";
		return address;
	}
	
	public static String getShopCategoriesAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/category";
		return address;
	}
	
	public static String getShopGoodsAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/list";
		return address;
	}
	
	public static String getShopGoodInfoAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/detail";
		return address;
	}
	
	public static String getShopPreOrderAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/preorder";
		return address;
	}
	
	public static String getAddShopCartAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/cartadd";
		return address;
	}
	
	public static String getDelShopCartAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/cartdel";
		return address;
	}
	
	public static String getQueryShopCartAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/cartlist";
		return address;
	}
	
	public static String getBuyShopAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/buy";
		return address;
	}
	
	public static String getShopOrdersAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/order/list";
		return address;
	}
	
	public static String getAddShopFavoritesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/favoritesadd";
		return address;
	}
	
	public static String getDeleteShopFavoritesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/favoritesdel";
		return address;
	}
	
	public static String getShopFavoritesAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/goods/favoriteslist";
		return address;
	}
	
	public static String getShopRefundAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/order/refund";
		return address;
	}
	
	public static String getApplyShopRefundAPIAddress() {
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"shop/order/apply/refund";
		return address;
	}
	
	public static String getAddShopIntegralAPIAddress(){
		String address = XMediaACPIManager.newInstance().getAPIAddress()+"integral/add";
		return address;
	}

}
