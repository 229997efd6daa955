/*
 * Serves as the shared response holder for many request kinds, with optional scalar fields, single
 * objects and lists, each starting at a default that means unset. toString always prints
 * resultCode and description. Every other field is printed only when it differs from its starting
 * value: an empty or null string, a null object or list, -1 for the counters and purchaseType, and
 * 0.0 for fee are all skipped. Lists print one element per line through each element's own
 * toString, except areas, which prints as one bracketed line.
 */
package com.tellato.xmedia.elements;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * @Description : 默认返回信息实体类.<br>
 */
public class ReturnDefaultElement implements Serializable {
	private static final long serialVersionUID = -5520268831230491380L;

	/**
	 * @Description : 返回码.<br>
	 */
	public int resultCode = -1;
	/**
	 * @Description : 描述.<br>
	 */
	public String description = "";
	/**
	 * @Description : 总页数.<br>
	 */
	public int pageCount = -1;
	/**
	 * @Description : 当前页.<br>
	 */
	public int currPage = -1;
	/**
	 * @Description : 身份证明.<br>
	 */
	public String token = "";
	/**
	 * @Description : 注册用户信息.<br>
	 */
	public ElementUserInfo userInfo = null;
	/**
	 * @Description : 频道信息列表.<br>
	 */
	public ArrayList<ElementChannelInfo> channels = null;
	/**
	 * @Description : 节目单信息列表.<br>
	 */
	public ArrayList<ElementScheduleInfo> schedules = null;
	/**
	 * @Description : 附加地址.<br>
	 */
	public String addUrl = "";
	/**
	 * @Description : 机顶盒是否需要重置密码的标识.<br>
	 */
	public int isNeedReset = 1;
	/**
	 * @Description : 影片ID.
	 */
	public String contentId = "";
	/**
	 * @Description : 影片中文名称.
	 */
	public String zhContent = "";
	/**
	 * @Description : 影片英文名称.
	 */
	public String enContent = "";
	/**
	 * @Description : 播放地址.
	 */
	public String playUrl = "";
	/**
	 * @Description : 播放码.
	 */
	public String playCode = "";
	/**
	 * @Description : 过期时间.
	 */
	public String expiredTime = "";
	/**
	 * @Description : 费用.<br>
	 */
	public double fee = 0.0;
	/**
	 * @Description : 订单ID.<br>
	 */
	public String orderId = "";
	/**
	 * @Description : 订单信息.<br>
	 */
	public String orderInfo = "";
	/**
	 * @Description : 支付地址.<br>
	 */
	public String payUrl = "";
	/**
	 * @Description : 认证类型.<br>
	 */
	public int purchaseType = -1;
	/**
	 * @Description : 产品列表.<br>
	 */
	public ArrayList<ElementProductInfo> products = null;
	/**
	 * @Description : 订单列表.<br>
	 */
	public ArrayList<ElementOrderInfo> orders = null;
	/**
	 * @Description : 分类信息列表.<br>
	 */
	public ArrayList<ElementCategoryInfo> categorys = null;
	/**
	 * @Description : 内容信息列表.<br>
	 */
	public ArrayList<ElementContentInfo> contents = null;
	/**
	 * @Description : 内容详细信息.<br>
	 */
	public ElementContentInfo contentInfo = null;
	/**
	 * @Description : 推荐信息列表.<br>
	 */
	public ArrayList<ElementRecommendInfo> recommends = null;
	/**
	 * @Description : 栏目信息列表.<br>
	 */
	public ArrayList<ElementMenuInfo> menus = null;
	/**
	 * @Description : 应用地址.<br>
	 */
	public String appUrl = "";
	/**
	 * @Description : 应用信息.<br>
	 */
	public ElementAppInfo appInfo = null;
	/**
	 * @Description : 应用分类信息列表.<br>
	 */
	public ArrayList<ElementAppCategoryInfo> appCategorys = null;
	/**
	 * @Description : 应用信息列表.<br>
	 */
	public ArrayList<ElementAppInfo> apps = null;
	/**
	 * @Description : 收货人地址信息列表.<br>
	 */
	public ArrayList<ElementReceiverInfo> addressList = null;
	/**
	 * @Description : 专题信息列表.<br>
	 */
	public ArrayList<ElementSpecialInfo> specials = null;
	/**
	 * @Description : 支付结果信息.<br>
	 */
	public ElementPayResultInfo payResult = null;
	/**
	 * @Description : 启动动画信息.<br>
	 */
	public ElementStartAnnimationInfo animation = null;
	/**
	 * @Description : 区域码列表.<br>
	 */
	public ArrayList<ElementAreaInfo> areas = null;

	/**
	 * @Description : 系统配置信息.<br>
	 */
	public ElementConfigInfo sysInfo = null;

	/**
	 * @Description : TCP服务器信息.<br>
	 */
	public ElementTcpServer tcpserver = null;

	/**
	 * quality starts null and is the only string field that toString tests with a plain null check
	 * instead of TextUtils.isEmpty, so an empty quality still prints as "quality:".
	 */
	public String quality = null;

	/**
	 * Sections are written in a fixed order that differs in places from the field order.
	 * isNeedReset is never printed.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultCode:").append(resultCode).append("\n");
		sb.append("description:").append(description).append("\n");
		// token and userInfo are printed only together. A non-empty token with a null userInfo
		// prints neither, and so does a userInfo with an empty token. userInfo's text ends in its
		// own newline, so no newline is added here.
		if (!TextUtils.isEmpty(token) && userInfo != null) {
			sb.append("token:").append(token).append("\n");
			sb.append(userInfo.toString());
		}
		// Each channel's text is followed by a newline; a null list adds nothing.
		if (channels != null) {
			Iterator<ElementChannelInfo> iterator = channels.iterator();
			while (iterator.hasNext()) {
				ElementChannelInfo channel = iterator.next();
				sb.append(channel.toString()).append("\n");
			}
		}
		// quality is printed directly after channels, not at the end where it is declared.
		if (quality != null) {
			sb.append("quality:").append(quality).append("\n");
		}
		if (schedules != null) {
			Iterator<ElementScheduleInfo> iterator = schedules.iterator();
			while (iterator.hasNext()) {
				ElementScheduleInfo schedule = iterator.next();
				sb.append(schedule.toString()).append("\n");
			}
		}
		// TextUtils.isEmpty is true for both null and "", so a string field left at "" or set to
		// null is omitted.
		if (!TextUtils.isEmpty(zhContent)) {
			sb.append("zhContent:").append(zhContent).append("\n");
		}
		if (!TextUtils.isEmpty(enContent)) {
			sb.append("enContent:").append(enContent).append("\n");
		}
		if (!TextUtils.isEmpty(addUrl)) {
			sb.append("addUrl:").append(addUrl).append("\n");
		}
		if (!TextUtils.isEmpty(contentId)) {
			sb.append("contentId:").append(contentId).append("\n");
		}
		if (!TextUtils.isEmpty(playUrl)) {
			sb.append("playUrl:").append(playUrl).append("\n");
		}
		if (!TextUtils.isEmpty(playCode)) {
			sb.append("playCode:").append(playCode).append("\n");
		}
		if (!TextUtils.isEmpty(orderId)) {
			sb.append("orderId:").append(orderId).append("\n");
		}
		if (!TextUtils.isEmpty(orderInfo)) {
			sb.append("orderInfo:").append(orderInfo).append("\n");
		}
		if (!TextUtils.isEmpty(payUrl)) {
			sb.append("payUrl:").append(payUrl).append("\n");
		}
		if (!TextUtils.isEmpty(expiredTime)) {
			sb.append("expiredTime:").append(expiredTime).append("\n");
		}
		// fee is skipped at exactly 0.0, so a real zero fee looks the same as an unset one in the
		// output; a fee of 12.5 prints "fee:12.5".
		if (fee != 0.0) {
			sb.append("fee:").append(fee).append("\n");
		}
		// -1 marks purchaseType, pageCount and currPage as unset. Any other value, including 0, is
		// printed.
		if (purchaseType != -1) {
			sb.append("purchaseType:").append(purchaseType).append("\n");
		}
		if (products != null) {
			Iterator<ElementProductInfo> iterator = products.iterator();
			while (iterator.hasNext()) {
				ElementProductInfo product = iterator.next();
				sb.append(product.toString()).append("\n");
			}
		}
		if (orders != null) {
			Iterator<ElementOrderInfo> iterator = orders.iterator();
			while (iterator.hasNext()) {
				ElementOrderInfo order = iterator.next();
				sb.append(order.toString()).append("\n");
			}
		}
		// The page counters come after the product and order lists. For example, pageCount 3 and
		// currPage 1 give "pageCount:3" followed by "currPage:1".
		if (pageCount != -1) {
			sb.append("pageCount:").append(pageCount).append("\n");
		}
		if (currPage != -1) {
			sb.append("currPage:").append(currPage).append("\n");
		}
		if (categorys != null) {
			Iterator<ElementCategoryInfo> iterator = categorys.iterator();
			while (iterator.hasNext()) {
				ElementCategoryInfo category = iterator.next();
				sb.append(category.toString()).append("\n");
			}
		}
		if (contents != null) {
			Iterator<ElementContentInfo> iterator = contents.iterator();
			while (iterator.hasNext()) {
				ElementContentInfo content = iterator.next();
				sb.append(content.toString()).append("\n");
			}
		}
		// contentInfo is a single object, printed without a label and after the contents list.
		if (contentInfo != null) {
			sb.append(contentInfo.toString()).append("\n");
		}
		if (recommends != null) {
			Iterator<ElementRecommendInfo> iterator = recommends.iterator();
			while (iterator.hasNext()) {
				ElementRecommendInfo recommend = iterator.next();
				sb.append(recommend.toString()).append("\n");
			}
		}
		if (menus != null) {
			Iterator<ElementMenuInfo> iterator = menus.iterator();
			while (iterator.hasNext()) {
				ElementMenuInfo menu = iterator.next();
				sb.append(menu.toString()).append("\n");
			}
		}
		if (!TextUtils.isEmpty(appUrl)) {
			sb.append("appUrl:").append(appUrl).append("\n");
		}
		// appInfo, payResult, animation, sysInfo and tcpserver are single objects, each printed on
		// a labelled line when it is non-null. The payResult label is the lowercase "payresult:".
		if (appInfo != null) {
			sb.append("appInfo:").append(appInfo.toString()).append("\n");
		}
		if (appCategorys != null) {
			Iterator<ElementAppCategoryInfo> iterator = appCategorys.iterator();
			while (iterator.hasNext()) {
				ElementAppCategoryInfo appCategory = iterator.next();
				sb.append(appCategory.toString()).append("\n");
			}
		}
		if (apps != null) {
			Iterator<ElementAppInfo> iterator = apps.iterator();
			while (iterator.hasNext()) {
				ElementAppInfo app = iterator.next();
				sb.append(app.toString()).append("\n");
			}
		}
		if (addressList != null) {
			Iterator<ElementReceiverInfo> iterator = addressList.iterator();
			while (iterator.hasNext()) {
				ElementReceiverInfo address = iterator.next();
				sb.append(address.toString()).append("\n");
			}
		}
		if (specials != null) {
			Iterator<ElementSpecialInfo> iterator = specials.iterator();
			while (iterator.hasNext()) {
				ElementSpecialInfo special = iterator.next();
				sb.append(special.toString()).append("\n");
			}
		}
		if (payResult != null) {
			sb.append("payresult:").append(payResult.toString()).append("\n");
		}
		if (animation != null) {
			sb.append("animation:").append(animation.toString()).append("\n");
		}
		// areas is rendered with ArrayList.toString, which puts all elements on one bracketed,
		// comma-separated line such as "areas:[x, y]". Every other list gives each element its own
		// line.
		if (areas != null) {
			sb.append("areas:").append(areas.toString()).append("\n");
		}
		if (sysInfo != null) {
			sb.append("sysInfo:").append(sysInfo.toString()).append("\n");
		}
		if (tcpserver != null) {
			sb.append("tcpserver:").append(tcpserver.toString()).append("\n");
		}
		return sb.toString();
	}
}
