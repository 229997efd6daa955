/*
 * Forwards account, address, device-binding and verification-code calls to one XMediaUserImp and
 * returns each ReturnDefaultElement as received. Several methods take no arguments, so this class
 * does not choose the user or device they act on. Passwords and codes go through as plain strings.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaUserImp;

/**
 * 用户相关
 */
public class APIXMediaUser {

	private XMediaUserImp mUserImp = new XMediaUserImp();

	/** 注册 **/
	public ReturnDefaultElement register(String username, String password,
			String areaCode, String nickname, String avatar, String userphone,
			String useremail, String address) {
		// All eight strings are forwarded in declaration order, with no check for empty or null
		// values.
		return mUserImp.register(username, password, areaCode, nickname, avatar,
				userphone, useremail, address);
	}

	public ReturnDefaultElement login(String username, String password,
			boolean force) {
		// force is passed straight through as a boolean; this class does not decide what it does.
		return mUserImp.login(username, password, force);
	}

	public ReturnDefaultElement queryUserInfo() {
		return mUserImp.queryUserInfo();
	}

	public ReturnDefaultElement logout() {
		return mUserImp.logout();
	}

	/** 添加收货地址 **/
	public ReturnDefaultElement addReceiverAddress() {
		// Takes no address fields, unlike deleteReceiverAddress, which needs an address id.
		return mUserImp.addReceiverAddress();
	}

	/** 修改收货地址 **/
	public ReturnDefaultElement editReceiverAddress() {
		return mUserImp.editReceiverAddress();
	}

	/** 删除收货地址 **/
	public ReturnDefaultElement deleteReceiverAddress(String addressid) {
		return mUserImp.deleteReceiverAddress(addressid);
	}

	/** 查询收货地址 **/
	public ReturnDefaultElement queryReceiverAddress() {
		return mUserImp.queryReceiverAddress();
	}
	
	/** 绑定设备 **/
	public ReturnDefaultElement bindDevice(){
		return mUserImp.bindDevice();
	}
	
	/** 解绑设备 **/
	public ReturnDefaultElement unbindDevice(){
		return mUserImp.unbindDevice();
	}
	
	/** 判断用户设备是否绑定 **/
	public ReturnDefaultElement bindDeviceCheck(){
		return mUserImp.bindDeviceCheck();
	}
	
	/** 检查用户密码是否正确 **/
	public ReturnDefaultElement checkPassword(String password){
		return mUserImp.checkPassword(password);
	}
	
	/** 更新用户信息 **/
	public ReturnDefaultElement update(String username,String password,String phone,String email){
		// All four fields go in one call, in the order username, password, phone, email.
		return mUserImp.update(username, password, phone, email);
	}
	
	/** 忘记密码，通过手机或邮箱重置密码 **/
	public ReturnDefaultElement updatePswByPhoneOrEmail(String username,String password){
		return mUserImp.updatePswByPhoneOrEmail(username, password);
	}
	
	/** 获取邮箱或者手机验证码 **/
	public ReturnDefaultElement getPhoneOrEmailCode(String account,int codetype){
		// codetype is an int sent with no range check.
		return mUserImp.getPhoneOrEmailCode(account, codetype);
	}
	
	/** 检查验证码是否正确 **/
	public ReturnDefaultElement checkPhoneOrEmailCode(String account,String code){
		// The code is taken as a string, so leading zeros in a numeric code are kept.
		return mUserImp.checkPhoneOrEmailCode(account, code);
	}
	
	/** 检查用户是否已存在 **/
	public ReturnDefaultElement checkUserValid(String account){
		return mUserImp.checkUserValid(account);
	}

}
