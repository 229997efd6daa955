package com.tellato.xmedia.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tellato.xmedia.requester.APILogUtil;

import java.lang.reflect.Type;

/**
 * Turns one JSON text into an element of the given type with Gson, so JSON keys must equal the
 * field names. Text that is empty, null or not valid for the type gives the type's default
 * instance (the same as parsing "{}", so resultCode stays -1), never null.
 */
public class XMediaParser<T> {

	private static final String TAG = "XMediaParser";

	private final Type mType;

	private T mElement;

	public XMediaParser(Type type) {
		mType = type;
	}

	/**
	 * Parses jsonStr; the result is read with getElement.
	 */
	public void parse(String jsonStr) {
		Gson gson = new Gson();
		T element = null;
		try {
			element = gson.fromJson(jsonStr, mType);
		} catch (JsonParseException e) {
			APILogUtil.e(TAG, "Exception:" + e.getMessage());
		}
		// fromJson gives null for empty text and for the literal null.
		if (element == null) {
			element = gson.fromJson("{}", mType);
		}
		mElement = element;
	}

	public T getElement() {
		return mElement;
	}
}
