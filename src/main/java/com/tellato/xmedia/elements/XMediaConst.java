/*
 * Holds the shared constant codes for the media client as public static final strings and ints:
 * menu layouts, device kinds, member levels, subtitle colours, content, recommendation and menu
 * kinds, payment, order and shop states, and similar small enumerations. Code compares the values
 * it reads or sends against these fields instead of writing literals. Several groups reuse the
 * same string, such as "vod", "live" or "center", so a value only has meaning together with the
 * field it belongs to.
 */
package com.tellato.xmedia.elements;

/**
 * Every member is a static final field with a constant initializer, so the compiler inlines each
 * value into the code that reads it; changing a value here means rebuilding that code too.
 */
public class XMediaConst {
	
	/**
	 * 动态菜单样式
	 */
	public static final String MENU_STYLE_DEFAULT = "default";   //默认值
	/**
	 * Menu layout styles are compared as strings, so case matters: "styleA" and "StyleA" are
	 * different values.
	 */
	public static final String MENU_STYLE_A       = "styleA";  //第 {1} 位从左从上到右从上
	public static final String MENU_STYLE_B       = "styleB";   //以第 {1} 位为焦点，其他按照第 {1} 位为中心从左到右、从上到下的顺序定位
	public static final String MENU_STYLE_C       = "styleC";   //以第 {1} 位为水平焦点、第 {2} 位为垂直焦点，交叉定位
	public static final String MENU_STYLE_D       = "styleD";   //从中间均匀两边排列
	public static final String MENU_STYLE_AD       = "styleAD";   //从上到下左对齐
	
	/**
	 * 客户端类型
	 */
	public static final String DEVICE_TYPE_TV    = "tv";
	/**
	 * Device kinds are lower-case strings; tv, phone, pad and pc are the four shown.
	 */
	public static final String DEVICE_TYPE_PHONE = "phone";
	public static final String DEVICE_TYPE_PAD   = "pad";
	public static final String DEVICE_TYPE_PC    = "pc";
	
	/**
	 * 会员类型
	 */
	public static final int USER_TYPE_NORMAL = 0;   //普通会员
	/**
	 * Member level is an int, 0 for normal and 1 for VIP, unlike NEED_VIP_YES and NEED_VIP_NO
	 * below, which are the strings "yes" and "no".
	 */
	public static final int USER_TYPE_VIP    = 1;   //VIP会员
	
	/**
	 * 字幕颜色
	 */
	public static final String COLOR_BLACK   = "BLACK";   //黑色
	/**
	 * Subtitle colours are upper-case colour words; LTGRAY and DKGRAY are the light and dark
	 * greys.
	 */
	public static final String COLOR_WHITE   = "WHITE";   //白色
	public static final String COLOR_RED     = "RED";     //红色
	public static final String COLOR_GREEN   = "GREEN";   //绿色
	public static final String COLOR_BLUE    = "BLUE";    //蓝色
	public static final String COLOR_YELLOW  = "YELLOW";  //黄色
	public static final String COLOR_MAGENTA = "MAGENTA"; //粉红
	public static final String COLOR_CYAN    = "CYAN";    //青色
	public static final String COLOR_GRAY    = "GRAY";    //灰色
	public static final String COLOR_LTGRAY  = "LTGRAY";  //淡灰色
	public static final String COLOR_DKGRAY  = "DKGRAY";  //深灰色
	
	/**
	 * 收藏类型
	 */
	public static final int FAVORITY_CANCEL = 0;  //取消收藏
	/**
	 * Favourite action: 1 adds the item, 0 cancels it.
	 */
	public static final int FAVORITY_ADD    = 1;  //收藏
	
	/**
	 * 菜单语言
	 */
	public static final String MENU_LANGUAGE_ZH = "CN_zh";      //中文
	/**
	 * Menu language codes put the region before the language, as in "CN_zh" and "US_en".
	 */
	public static final String MENU_LANGUAGE_EN = "US_en";      //英文
	
	/**
	 * 内容类型
	 */
	public static final String CONTENT_TYPE_VOD    = "vod";    //电影
	/**
	 * Content kinds: vod is one film, svod a film collection, series a TV series; the string "vod"
	 * here is equal to MEDIA_TYPE_VOD, RECOMMEND_TYPE_VOD, MENU_TYPE_VOD and BROWSINIG_TYPE_VOD.
	 */
	public static final String CONTENT_TYPE_SVOD   = "svod";   //电影集
	public static final String CONTENT_TYPE_SERIES = "series"; //电视剧
	
	/**
	 * 商品购买类型
	 */
	public static final int PURCHASE_TYPE_MONTH = 1;  //包月
	/**
	 * Purchase modes: 1 is a monthly package, 2 is pay per item; no mode uses 0.
	 */
	public static final int PURCHASE_TYPE_ONCE  = 2;  //按次售卖
	
	/**
	 * 媒体类型
	 */
	public static final String MEDIA_TYPE_VOD  = "vod";       //点播
	/**
	 * Media kinds: "vod" for on-demand, "live" for live streams.
	 */
	public static final String MEDIA_TYPE_LIVE = "live";      //直播
	
	/**
	 * 海报风格
	 */
	public static final String POSTER_STYLE_HORI = "horizontal"; //横版
	/**
	 * Poster orientation, horizontal or vertical.
	 */
	public static final String POSTER_STYLE_VER  = "vertical";   //竖版
	
	/**
	 * 跑马灯展现位置
	 */
	public static final String MESSAGE_SHOW_POS_CENTER = "center";
	/**
	 * Marquee positions; "center" is also the value of MARK_POS_CENTER.
	 */
	public static final String MESSAGE_SHOW_POS_TOP    = "top";
	public static final String MESSAGE_SHOW_POS_BOTTOM = "bottom";
	
	/**
	 * Message display type is an int, 0 for a scrolling marquee and 1 for a pop-up dialog, kept
	 * apart from the position strings above.
	 */
	public static final int MESSAGE_SHOW_TYPE_MARQUEE = 0;  //滚动字幕
	public static final int MESSAGE_SHOW_TYPE_DIALOG  = 1;  //弹 窗
	
	/**
	 * 推荐位类型
	 */
	public static final String RECOMMEND_TYPE_VOD       = "vod";       //推荐内容
	/**
	 * Recommendation slot kinds give what a slot points to: content, live, app store, column, URL
	 * jump, topic or an external app; "appstore" and "app" are different values.
	 */
	public static final String RECOMMEND_TYPE_LIVE      = "live";      //推荐直播
	public static final String RECOMMEND_TYPE_APPSTORE  = "appstore";  //推荐应用
	public static final String RECOMMEND_TYPE_CATEGORY  = "category";  //推荐栏目
	public static final String RECOMMEND_TYPE_URL       = "url";       //跳转链接
	public static final String RECOMMEND_TYPE_SPECIAL   = "special";   //推荐专题
	public static final String RECOMMEND_TYPE_APP   = "app";   //推荐外部应用
	
	/**
	 * 菜单类型
	 */
	public static final String MENU_TYPE_ROOT    = "root";    //根目录
	/**
	 * Menu node kinds: "root" is the top level, "menu" a second-level menu, and the rest name the
	 * kind of page an entry opens; "live", "vod", "app" and "special" also occur in other groups.
	 */
	public static final String MENU_TYPE_MENU    = "menu";    //二级菜单
	public static final String MENU_TYPE_LIVE    = "live";    //直播海报
	public static final String MENU_TYPE_RADIO   = "radio";   //广播海报
	public static final String MENU_TYPE_DVB     = "dvb";     //广电海报
	public static final String MENU_TYPE_VOD     = "vod";     //点播海报
	public static final String MENU_TYPE_APPSTORE= "appstore";//应用商店
	public static final String MENU_TYPE_NEWS    = "news";    //资讯
	public static final String MENU_TYPE_PICTURE = "picture"; //相册
	public static final String MENU_TYPE_MUSIC   = "music";   //音乐
	public static final String MENU_TYPE_USER    = "user";    //用户中心
	public static final String MENU_TYPE_SHOP    = "shop";    //电子商务
	public static final String MENU_TYPE_SETTING = "setting"; //系统设置
	public static final String MENU_TYPE_APP     = "app";     //外部应用
	public static final String MENU_TYPE_SPECIAL = "special"; //专题
	public static final String MENU_TYPE_LINK    = "link";    //其他链接
	
	/**
	 * 标签位置
	 */
	public static final String MARK_POS_LEFT_TOP = "left_top";
	/**
	 * Mark positions are the four corners, written as vertical-side underscore names, plus
	 * "center".
	 */
	public static final String MARK_POS_RIGHT_TOP = "right_top";
	public static final String MARK_POS_LEFT_BOTTOM = "left_bottom";
	public static final String MARK_POS_RIGHT_BOTTOM = "right_bottom";
	public static final String MARK_POS_CENTER = "center";
	
	/**
	 * 是否需要VIP
	 */
	public static final String NEED_VIP_YES = "yes";      //需要Vip用户
	/**
	 * VIP requirement is sent as "yes" or "no" strings, not a boolean.
	 */
	public static final String NEED_VIP_NO  = "no";       //不需要Vip用户可播放
	
	/**
	 * 是否需要购买
	 */
	public static final String APP_NEED_PAY_YES = "yes";      //需要购买
	/**
	 * App payment requirement, "yes" when the app must be bought, "no" when it can be downloaded
	 * free.
	 */
	public static final String APP_NEED_PAY_NO = "no";       //不需要购买可下载
	
	/**
	 * 质量
	 */
	public static final String QUALITY_AUTO = "auto";       //质量 自适应
	
	/**
	 * 排序方式
	 */
	public static final String APPSTORE_SORT_DEFAULT = "sort";        //默认排序
	/**
	 * App store sorting mixes two kinds of value: "sort", "createTime" and "download" choose the
	 * field, while "desc" and "acs" choose the direction; the ascending value is exactly "acs".
	 */
	public static final String APPSTORE_SORT_CREATETIME = "createTime";        //创建时间排序
	public static final String APPSTORE_SORT_DESC = "desc";        //降序
	public static final String APPSTORE_SORT_ASC = "acs";        //升序
	public static final String APPSTORE_SORT_DOWNLOAD = "download";        //下载量排序
	
	/**
	 * 支付类型
	 */
	public static final String PAY_TYPE_ALIPAY = "alipay";         //支付宝
	/**
	 * Payment channels; PAY_TYPE_BALANCE carries the value "offline-pay", so balance payments go
	 * under that string.
	 */
	public static final String PAY_TYPE_WEIXIN = "weixin";         //微信
	public static final String PAY_TYPE_PAYPAL = "paypal";         //Paypal
	public static final String PAY_TYPE_BALANCE = "offline-pay";         //余额
	
	//发货状态
	public static final int ORDER_STATUS_NOT_SHIPPED = 0;         //未发货
	/**
	 * Shipping state: 0 not shipped, 1 shipped.
	 */
	public static final int ORDER_STATUS_ALREADY_SHIPPED = 1;         //已发货
	
	//订单状态
	public static final int SERVICE_STATUS_NOT_COMPLETE = 0;         //未完成服务
	/**
	 * Service state: 0 open, 1 completed, 2 cancelled; the SHOP_SERVICE_STATUS_* fields below use
	 * the same numbers.
	 */
	public static final int SERVICE_STATUS_COMPLETE = 1;         //完成服务
	public static final int SERVICE_STATUS_CANCEL = 2;         //取消服务
	
	/**
	 * 浏览类型
	 */
	public static final String BROWSINIG_TYPE_VOD = "vod";         //电影
	/**
	 * Browsing kinds are lower-case strings naming what was viewed, from films and live channels
	 * to singers and actors.
	 */
	public static final String BROWSINIG_TYPE_LIVE = "live";         //直播
	public static final String BROWSINIG_TYPE_MUSIC = "music";         //音乐
	public static final String BROWSINIG_TYPE_PICTURE = "picture";         //相册
	public static final String BROWSINIG_TYPE_APP = "app";         //应用
	public static final String BROWSINIG_TYPE_ARTICLE = "article";         //资讯
	public static final String BROWSINIG_TYPE_SINGER = "singer";         //歌手
	public static final String BROWSINIG_TYPE_ACTOR = "actor";         //演员
	
	/**
	 * 音乐增减量
	 */
	public static final int MUSIC_STATUS_DOWN = -1;         //减少
	/**
	 * Music change is a signed step: -1 down, 0 unchanged, 1 up.
	 */
	public static final int MUSIC_STATUS_NO_CHANGE = 0;         //不变
	public static final int MUSIC_STATUS_UP = 1;         //增加
	
	/**
	 * 是否需要重置密码
	 */
	public static final int NEED_RESET_NO = 1;         //不需要
	/**
	 * Reset check result: 1 means no reset is needed and 0 means one is, so 1 is not "yes" here;
	 * -1 reports a user that does not exist.
	 */
	public static final int NEED_RESET_YES = 0;         //需要
	public static final int NEED_RESET_USER_NOT_EXIST = -1;         //用户不存在
	
	/**
	 * 商品类型
	 */
	public static final int GOODS_TYPE_COUPON = 0;         //优惠券
	/**
	 * Goods kinds as ints 0, 1, 2; SHOP_TYPE_* below hold the same digits as strings, so compare
	 * ints with these and strings with those.
	 */
	public static final int GOODS_TYPE_KIND = 1;         //实物
	public static final int GOODS_TYPE_VIRTUAL = 2;         //虚拟物品
	
	/**
	 * 结果
	 */
	public static final String PAY_RESULT_SUCCESS = "0";         //付款成功
	/**
	 * Payment result is a string, "0" for success and "-1" for failure, so compare with equals
	 * rather than ==.
	 */
	public static final String PAY_RESULT_FAIL = "-1";         //付款失败
	
	/**
	 * 跑马灯文字背景透明度
	 */
	public static final int MESSAGE_TEXT_BG_HALF_ALPHA = 0;         //半透明
	/**
	 * Marquee background alpha: 0 half transparent, 1 fully transparent, -1 opaque.
	 */
	public static final int MESSAGE_TEXT_BG_FULL_ALPHA = 1;         //全透明
	public static final int MESSAGE_TEXT_BG_NOT_ALPHA = -1;         //不透明
	
	/**
	 * 提示语的地方
	 */
	public static final int TIPS_POSITION_LOGIN = 0;         //登录
	/**
	 * Places where a tip is shown: 0 login, 1 register, 2 live, 3 password reset.
	 */
	public static final int TIPS_POSITION_REGISTER = 1;       //注册
	public static final int TIPS_POSITION_LIVE = 2;            //直播
	public static final int TIPS_POSITION_RESET_PSW = 3;          //重置密码
	
	/**
	 * 验证码类型
	 */
	public static final int CODE_TYPE_REGISTER = 0;         //注册
	/**
	 * Verification code purpose: 0 for registration, 1 for password reset.
	 */
	public static final int CODE_TYPE_RESETPSW = 1;         //重置密码
	
	/**
	 * 性别
	 */
	public static final int SEX_FEMALE = 0;         //女
	/**
	 * Sex as an int: 0 female, 1 male.
	 */
	public static final int SEX_MALE = 1;           //男
	
	/**
	 * 给观众增加积分方式
	 */
	public static final int ADD_INTEGRAL_TYPE_VIEW_VIDEO = 0; // 通过观看视频增加积分
	public static final int ADD_INTEGRAL_TYPE_SHARE = 1; //  分享增加积分
	/**
	 * Points are added for watching video (0), sharing (1) or time online (3); no constant uses 2.
	 */
	public static final int ADD_INTEGRAL_TYPE_ONLINE_TIME = 3; // 在线时长增加积分
	
	/**
	 * 应用更新
	 */
	//状态
	public static final String APP_UPGRADE_DOWNLOAD = "download";       //下载
	/**
	 * App upgrade states are the strings "download", "success" and "fail".
	 */
	public static final String APP_UPGRADE_SUCCESS   = "success";         //成功
	public static final String APP_UPGRADE_FAIL = "fail";                //失败	
	
	/**
	 * 电子商务类型
	 */
	public static final String SHOP_TYPE_COUPON = "0";                // 优惠券
	/**
	 * Shop kinds as strings "0", "1", "2", matching the digits of GOODS_TYPE_COUPON,
	 * GOODS_TYPE_KIND and GOODS_TYPE_VIRTUAL.
	 */
	public static final String SHOP_TYPE_REAL = "1";                   //  实物
	public static final String SHOP_TYPE_VIRTUAL = "2";            // 虚拟 
	
	/**
	 * 电子商务支付状态
	 */
	public static final int SHOP_SERVICE_STATUS_NOT_COMPLETE = 0;         //未完成服务
	/**
	 * Shop service state uses the same 0, 1, 2 numbers as SERVICE_STATUS_*.
	 */
	public static final int SHOP_SERVICE_STATUS_COMPLETE = 1;         //完成服务
	public static final int SHOP_SERVICE_STATUS_CANCEL = 2;         //取消服务
	/**
	 * 电子商务发货状态
	 */
	public static final int SHOP_STATUS_NOT_SHIPPED = 0;         //未发货
	/**
	 * Shop shipping state: 0 not shipped, 1 shipped, as in ORDER_STATUS_*.
	 */
	public static final int SHOP_STATUS_SHIPPED = 1;         //已发货
	
	/**
	 * 节目类型
	 */
	public static final String DRAMA_TYPE_VARIETY = "VARIETY";         //综艺
	/**
	 * Programme kinds are upper-case strings, variety show or TV series.
	 */
	public static final String DRAMA_TYPE_TVSERIES = "TVSERIES";         //电视剧
	
	//播放进度节目类型
	
	public static final String SCHEDULE_TYPE_CHANNEL = "0";         //电视直播节目
	public static final String SCHEDULE_TYPE_BRODCAST = "1";         //广播直播节目
}
