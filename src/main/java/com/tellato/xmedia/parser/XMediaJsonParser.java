/*
 * Turns raw response bytes into typed result objects. Each public method decodes the bytes as
 * UTF-8, logs the text through APILogUtil (all but the login variant), builds an XMediaParser for
 * its target class from a Gson TypeToken, and hands off to parseWithResult, which runs the parser
 * and casts its element. The login variant can also store the returned token through
 * XMediaApiUtil. Every method catches UnsupportedEncodingException, prints it and returns null.
 */
package com.tellato.xmedia.parser;

import com.google.gson.reflect.TypeToken;
import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.tellato.xmedia.elements.ReturnArticleElement;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.elements.ReturnGlobalSearchElement;
import com.tellato.xmedia.elements.ReturnIndustryElement;
import com.tellato.xmedia.elements.ReturnMessageElement;
import com.tellato.xmedia.elements.ReturnMusicElement;
import com.tellato.xmedia.elements.ReturnPictureElement;
import com.tellato.xmedia.elements.ReturnShopElement;
import com.tellato.xmedia.requester.APILogUtil;
import com.tellato.xmedia.requester.XMediaApiUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * Holds no state beyond the log tag; each call builds its own XMediaParser, so one instance can be
 * reused across calls.
 */
public class XMediaJsonParser {
	
	/**
	 * Tag passed to APILogUtil.d with each logged response.
	 */
	private static final String TAG = "XMediaJsonParser";
	/**
	 * Parses a generic response into ReturnDefaultElement. A null byte array is not caught here:
	 * the String constructor throws NullPointerException.
	 */
	public ReturnDefaultElement parse(byte[] relByte) {
		try {
			String requestResultStr = new String(relByte, "UTF-8");
			APILogUtil.d(TAG, requestResultStr);
			
			// The anonymous TypeToken subclass keeps the full target type at runtime, which a
			// plain class literal cannot do for generic types.
			Type jsonType = new TypeToken<ReturnDefaultElement>() {}.getType();
			XMediaParser<ReturnDefaultElement> apiParser = new XMediaParser<ReturnDefaultElement>(
					jsonType);
			return parseWithResult(requestResultStr, apiParser);					
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * When isResetToken is true and parsing returns an element, that element's token becomes the
	 * user token; with false, this method leaves the stored token alone.
	 */
	public ReturnDefaultElement parseLoginRel(byte[] relByte, boolean isResetToken) {
		try {
			// the login response carries the user token, so it is not logged
			String requestResultStr = new String(relByte, "UTF-8");
			Type jsonType = new TypeToken<ReturnDefaultElement>() {
				}.getType();
			XMediaParser<ReturnDefaultElement> apiParser = new XMediaParser<ReturnDefaultElement>(
					jsonType);

			ReturnDefaultElement returnElement = parseWithResult(
					requestResultStr, apiParser);
			// The null check keeps a missing result from being read, and the token is stored
			// before returning, so the caller finds it already set.
			if(returnElement != null && isResetToken){
				XMediaApiUtil.setUserToken(returnElement.token);
			}

			return returnElement;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same steps as parse, with ReturnArticleElement as the target; the methods below differ only
	 * in the target class.
	 */
	public ReturnArticleElement parseArticleReturn(byte[] relByte) {
		try {
			String requestResultStr = new String(relByte, "UTF-8");
			APILogUtil.d(TAG, requestResultStr);

			Type jsonType = new TypeToken<ReturnArticleElement>() {
			}.getType();
			XMediaParser<ReturnArticleElement> apiParser = new XMediaParser<ReturnArticleElement>(
					jsonType);

			return parseWithResult(requestResultStr, apiParser);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ReturnPictureElement parsePictureReturn(byte[] relByte) {
		try {
			String requestResultStr = new String(relByte, "UTF-8");
			APILogUtil.d(TAG, requestResultStr);

			Type jsonType = new TypeToken<ReturnPictureElement>() {
			}.getType();
			XMediaParser<ReturnPictureElement> apiParser = new XMediaParser<ReturnPictureElement>(
					jsonType);

			return parseWithResult(requestResultStr, apiParser);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ReturnMusicElement parseMusicReturn(byte[] relByte) {
		try {
			String requestResultStr = new String(relByte, "UTF-8");
			APILogUtil.d(TAG, requestResultStr);

			Type jsonType = new TypeToken<ReturnMusicElement>() {
			}.getType();
			XMediaParser<ReturnMusicElement> apiParser = new XMediaParser<ReturnMusicElement>(
					jsonType);

			return parseWithResult(requestResultStr, apiParser);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ReturnIndustryElement  parseIndustryReturn(byte[] relByte) {
		try {
			String requestResultStr = new String(relByte, "UTF-8");
			APILogUtil.d(TAG, requestResultStr);

			Type jsonType = new TypeToken<ReturnIndustryElement>() {
			}.getType();
			XMediaParser<ReturnIndustryElement> apiParser = new XMediaParser<ReturnIndustryElement>(
					jsonType);

			return parseWithResult(requestResultStr, apiParser);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ReturnMessageElement   parseMessageReturn(byte[] relByte) {
		try {
			String requestResultStr = new String(relByte, "UTF-8");
			APILogUtil.d(TAG, requestResultStr);

			Type jsonType = new TypeToken<ReturnMessageElement>() {
			}.getType();
			XMediaParser<ReturnMessageElement> apiParser = new XMediaParser<ReturnMessageElement>(
					jsonType);

			return parseWithResult(requestResultStr, apiParser);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The TypeToken, the parser's type argument and the return type must all name the same class,
	 * because parseWithResult casts without checking.
	 */
	public ReturnGlobalSearchElement parseGlobalSearchReturn(byte[] relByte) {
		try {
			String requestResultStr = new String(relByte, "UTF-8");
			APILogUtil.d(TAG, requestResultStr);

			Type jsonType = new TypeToken<ReturnGlobalSearchElement>() {
			}.getType();
			XMediaParser<ReturnGlobalSearchElement> apiParser = new XMediaParser<ReturnGlobalSearchElement>(
					jsonType);

			return parseWithResult(requestResultStr, apiParser);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ReturnAppUpgradeElement parseUpgradeReturn(byte[] relByte) {
		try {
			String requestResultStr = new String(relByte, "UTF-8");
			APILogUtil.d(TAG, requestResultStr);

			Type jsonType = new TypeToken<ReturnAppUpgradeElement>() {
			}.getType();
			XMediaParser<ReturnAppUpgradeElement> apiParser = new XMediaParser<ReturnAppUpgradeElement>(
					jsonType);

			return parseWithResult(requestResultStr, apiParser);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Shop responses follow the same path, with ReturnShopElement as the target.
	 */
	public ReturnShopElement parseShopReturn(byte[] relByte) {
		try {
			String requestResultStr = new String(relByte, "UTF-8");
			APILogUtil.d(TAG, requestResultStr);

			Type jsonType = new TypeToken<ReturnShopElement>() {
			}.getType();
			XMediaParser<ReturnShopElement> apiParser = new XMediaParser<ReturnShopElement>(
					jsonType);

			return parseWithResult(requestResultStr, apiParser);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Runs the parser on the text, then casts its element to whatever T the caller expects. The
	 * cast is unchecked, so a mismatch between the parser's type and T shows up as a
	 * ClassCastException in the calling method, not here.
	 */
	private <T> T parseWithResult(String jsonStr, XMediaParser<?> apiParser) {
		apiParser.parse(jsonStr);
		return (T) (apiParser.getElement());
	}
}
