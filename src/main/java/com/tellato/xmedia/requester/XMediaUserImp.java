/*
 * Each public method sends one JSON POST request to a user-account, receiver-address or
 * device-binding endpoint and turns the reply into a ReturnDefaultElement. Every method takes the
 * same path: look up the endpoint through XMediaApiUtil, build a JSON body holding the device MAC
 * from XMediaACPIManager plus the method's own arguments, post it through a new XMediaHttpUtil
 * built with the current user token, and hand the reply bytes to XMediaJsonParser. An empty
 * address, a JSONException or a null reply is logged under TAG and answered with a freshly
 * constructed ReturnDefaultElement instead of null. The class keeps no instance fields, so each
 * call builds its own body, HTTP helper and parser.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaUserImp {
    /**
     * Log tag passed to every APILogUtil.e call below, so all failures of this class can be
     * filtered together.
     */
    private static final String TAG = "XMediaUserImp";

    /**
     * Registers an account by posting all eight arguments plus the device MAC; the reply goes
     * through the generic parse, not parseLoginRel. The nickname argument is sent under the key
     * "nickName", with a capital N.
     */
    public ReturnDefaultElement register(String username, String password, String areaCode, String nickname,
                                         String avatar, String phone, String email, String address) {
        // Fallback result, created before any work so that every early return shares the same
        // untouched default object; its field values are whatever the no-argument constructor
        // sets.
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_REGISTER);
        // TextUtils.isEmpty is true for both null and "", so a missing address stops here before
        // any JSON is built or any network call is made.
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            // With org.json, putting a null value removes the key rather than writing JSON null,
            // so a null argument simply leaves its key out; for example, register with avatar null
            // sends a body with no "avatar" entry at all.
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("username", username);
            object.put("password", password);
            object.put("areaCode", areaCode);
            object.put("nickName", nickname);
            object.put("avatar", avatar);
            object.put("phone", phone);
            object.put("email", email);
            object.put("address", address);
        } catch (JSONException e) {
            // The exception is only logged and the default element returned, so the caller cannot
            // tell this case from a missing address or a failed request.
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        // The body is serialized once here, and getBytes() without a charset uses the platform
        // default, which is UTF-8 on Android, so non-ASCII nicknames or addresses travel as UTF-8.
        String postContent = object.toString();
        // The token is read again on every call, so a token change made between two calls takes
        // effect on the next request without rebuilding this object.
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        // A null reply means there is nothing to parse; only the log text differs from the other
        // failure paths.
        if (relByte == null) {
            APILogUtil.e(TAG, "get register result fail.");
            return returnRel;
        } else {
            return new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Logs in by posting the credentials with the MAC, app version, device type and the force
     * flag. For example, login("u1", "p1", true) sends username, password, mac, version,
     * deviceType and "force": true as a JSON boolean, not a string.
     */
    public ReturnDefaultElement login(String username, String password, boolean force) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_LOGIN);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("username", username);
            object.put("password", password);
            // Each field calls XMediaACPIManager.newInstance() on its own; bindDevice instead
            // keeps one reference for all its reads.
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("version", XMediaACPIManager.newInstance().getAppVersion());
            object.put("deviceType", XMediaACPIManager.newInstance().getDeviceType());
            object.put("force", force);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get login result fail.");
            return returnRel;
        } else {
            // The reply goes to parseLoginRel with true, the same flag logout passes, while
            // queryUserInfo passes false; what the flag changes is decided inside the parser.
            return new XMediaJsonParser().parseLoginRel(relByte, true);
        }
    }

    /**
     * Fetches the current user's data. The body carries only the MAC, so the user is told apart
     * solely by that MAC and by the token handed to XMediaHttpUtil.
     */
    public ReturnDefaultElement queryUserInfo() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_QUERY);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "query member info result fail.");
            return returnRel;
        } else {
            // Same parser as login but with the flag set to false, so a query reply is read by
            // parseLoginRel rather than the generic parse.
            return new XMediaJsonParser().parseLoginRel(relByte, false);
        }
    }

    /**
     * Logs out by posting the MAC and app version; the token of the session being ended is still
     * read from XMediaApiUtil for this request.
     */
    public ReturnDefaultElement logout() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_LOGOUT);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("version", XMediaACPIManager.newInstance().getAppVersion());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get logout result fail.");
            return returnRel;
        } else {
            // The logout reply is read by the login-result parser with the flag true, exactly as
            // in login.
            return new XMediaJsonParser().parseLoginRel(relByte, true);
        }
    }

    /**
     * Posts to the receiver-add endpoint. The method takes no arguments, so the body holds only
     * the MAC.
     */
    public ReturnDefaultElement addReceiverAddress() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getReceiverAPIAddress(XMediaApiUtil.RECEIVER_TYPE_ADD);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getReceiverAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get add receiver address result fail.");
            return returnRel;
        } else {
            return  new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Posts to the receiver-edit endpoint with a body of only the MAC, built the same way as in
     * addReceiverAddress and queryReceiverAddress.
     */
    public ReturnDefaultElement editReceiverAddress() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getReceiverAPIAddress(XMediaApiUtil.RECEIVER_TYPE_EDIT);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getReceiverAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get edit receiver address result fail.");
            return returnRel;
        } else {
            return  new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Deletes one receiver address by sending its id together with the MAC. If addressId is null
     * the "addressId" key is left out of the body, and the request is still sent.
     */
    public ReturnDefaultElement deleteReceiverAddress(String addressId) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getReceiverAPIAddress(XMediaApiUtil.RECEIVER_TYPE_DELETE);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getReceiverAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("addressId", addressId);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get delete receiver address result fail.");
            return returnRel;
        } else {
            return  new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Posts to the receiver-query endpoint with only the MAC; the reply goes through the generic
     * parse like the other receiver calls.
     */
    public ReturnDefaultElement queryReceiverAddress() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getReceiverAPIAddress(XMediaApiUtil.RECEIVER_TYPE_QUERY);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getReceiverAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get query receiver address result fail.");
            return returnRel;
        } else {
            return  new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Registers this device with the server. It sends six device properties read from
     * XMediaACPIManager: MAC, type, model name, manufacturer, system version and serial number.
     */
    public ReturnDefaultElement bindDevice() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getBindDeviceAPIAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getBindDeviceAPIAddress fail");
            return returnRel;
        }
        // One manager reference serves all six reads below, instead of calling newInstance() once
        // per field as the other methods do.
        XMediaACPIManager acpiManager = XMediaACPIManager.newInstance();
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("mac", acpiManager.getDeviceMac());
            object.put("type", acpiManager.getDeviceType());
            object.put("modelName", acpiManager.getModelName());
            object.put("manufacturer", acpiManager.getManufacturer());
            // The "version" key here carries getSystemVersion(), while login and logout put
            // getAppVersion() under the same key name.
            object.put("version", acpiManager.getSystemVersion());
            object.put("sn", acpiManager.getSN());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get bind device result fail.");
            return returnRel;
        } else {
            return new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Posts to the unbind endpoint with only the MAC; the server side alone decides which binding
     * that MAC releases.
     */
    public ReturnDefaultElement unbindDevice() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getUnbindDeviceAPIAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getUnbindDeviceAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get unbind device result fail.");
            return returnRel;
        } else {
            return new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Asks the bind-check endpoint about this device, sending only its MAC, and returns the
     * generic parse of the reply.
     */
    public ReturnDefaultElement bindDeviceCheck() {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getBindDeviceCheckAPIAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getBindDeviceCheckAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get check device bind result fail.");
            return returnRel;
        } else {
            return new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Sends the given password with the MAC to the check-password endpoint; a null password is
     * left out of the body rather than sent as JSON null.
     */
    public ReturnDefaultElement checkPassword(String password) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getCheckPasswordAPIAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getCheckPasswordAPIAddress fail");
            return returnRel;
        }
        // 2. create post content
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("password", password);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get check password result fail.");
            return returnRel;
        } else {
            return new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Posts new account details under USER_TYPE_UPDATE. Any argument passed as null is dropped
     * from the body, so the request carries only the fields that were given.
     */
    public ReturnDefaultElement update(String username, String password, String phone, String email) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_UPDATE);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
            return returnRel;
        }
        // Unlike the methods above, this body has no "2. create post content" marker, but it is
        // built the same way.
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("username", username);
            object.put("password", password);
            object.put("phone", phone);
            object.put("email", email);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get update result fail.");
            return returnRel;
        } else {
            return  new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Sets a new password for the account named by a phone number or email string, sent as
     * "account" with the MAC under USER_TYPE_UPDATE_PSW.
     */
    public ReturnDefaultElement updatePswByPhoneOrEmail(String account, String password) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_UPDATE_PSW);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
            return returnRel;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("account", account);
            object.put("password", password);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get update psw result fail.");
            return returnRel;
        } else {
            return  new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Asks the server to send a code to the given phone or email account. useType is an int, so it
     * is always present in the body, 0 included.
     */
    public ReturnDefaultElement getPhoneOrEmailCode(String account, int useType) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_GET_CODE);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
            return returnRel;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("account", account);
            // The int is written as a JSON number, so useType 2 is sent as "useType":2 and not as
            // "2".
            object.put("useType", useType);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get code result fail.");
            return returnRel;
        } else {
            return  new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Sends the account and the code the user entered, together with the MAC, under
     * USER_TYPE_CHECK_CODE, and returns the generic parse of the reply.
     */
    public ReturnDefaultElement checkPhoneOrEmailCode(String account, String code) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_CHECK_CODE);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
            return returnRel;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("account", account);
            object.put("code", code);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get check code result fail.");
            return returnRel;
        } else {
            return  new XMediaJsonParser().parse(relByte);
        }
    }

    /**
     * Posts the account and MAC to the address looked up with USER_TYPE_CHECK_PSW; no password is
     * included in this body.
     */
    public ReturnDefaultElement checkUserValid(String account) {
        ReturnDefaultElement returnRel = new ReturnDefaultElement();
        // 1. check address.
        String serverAddress = XMediaApiUtil.getUserAPIAddress(XMediaApiUtil.USER_TYPE_CHECK_PSW);
        if (TextUtils.isEmpty(serverAddress)) {
            APILogUtil.e(TAG, "getUserAPIAddress fail");
            return returnRel;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
            object.put("account", account);
        } catch (JSONException e) {
            APILogUtil.e(TAG, "Exception:" + e.getMessage());
            return returnRel;
        }
        String postContent = object.toString();
        XMediaHttpUtil xMediaHttpUtil = new XMediaHttpUtil(XMediaApiUtil.getUserToken());
        byte[] relByte = xMediaHttpUtil.postJsonToServer(serverAddress, postContent.getBytes());
        if (relByte == null) {
            APILogUtil.e(TAG, "get check password result fail.");
            return returnRel;
        } else {
            return  new XMediaJsonParser().parse(relByte);
        }
    }
}
