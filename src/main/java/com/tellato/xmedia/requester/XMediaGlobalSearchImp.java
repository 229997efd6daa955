/*
 * Runs global searches for the device: a paged keyword search, a request for search labels, and a
 * keyword search within one label. Each method builds a JSON body that includes the device MAC and
 * POSTs it with XMediaHttpUtil.postJsonToServer to an endpoint from XMediaApiUtil. Any reply goes
 * through XMediaJsonParser.parseGlobalSearchReturn, so all three methods share one result type.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnGlobalSearchElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaGlobalSearchImp
{
	private static final String TAG = "XMediaGlobalSearchImp";

	public ReturnGlobalSearchElement search(String type, int pageSize,
			int page, String keyWord)
	{
		// Returned unchanged when the address is empty, the JSON cannot be built or the POST
		// yields null.
		ReturnGlobalSearchElement returnRel = new ReturnGlobalSearchElement();

		String serverAddress = XMediaApiUtil.getGlobalSearchAPIAddress();
		if (TextUtils.isEmpty(serverAddress))
		{
			APILogUtil.e(TAG, "getGlobalSearchAPIAddress fail");
		} else
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				// With org.json a null String value removes the key instead of failing, so a null
				// type or keyword is simply absent from the body.
				object.put("type", type);
				// pageSize and page are sent as given, with no range check here; for example,
				// pageSize 20 and page 2 add "pageSize":20 and "page":2.
				object.put("pageSize", pageSize);
				object.put("page", page);
				object.put("keyword", keyWord);
			} catch (JSONException e)
			{
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
				return returnRel;
			}

			byte[] returnByte = new XMediaHttpUtil(
					XMediaApiUtil.getUserToken()).postJsonToServer(
					serverAddress, object.toString().getBytes());
			if (returnByte == null)
			{
				APILogUtil.e(TAG, "global search fail");
			} else
			{
				// Only a 200 response reaches the parser; every other outcome keeps the empty
				// element.
				returnRel = new XMediaJsonParser()
						.parseGlobalSearchReturn(returnByte);
			}
		}
		return returnRel;
	}

	/**
	 * Posts only the MAC, and the label list comes back through the same parser as the search
	 * results.
	 */
	public ReturnGlobalSearchElement searchLabel()
	{
		ReturnGlobalSearchElement returnRel = new ReturnGlobalSearchElement();

		String serverAddress = XMediaApiUtil.getGlobalSearchLabelAPIAddress();
		if (TextUtils.isEmpty(serverAddress))
		{
			APILogUtil.e(TAG, "getGlobalSearchLabelAPIAddress fail");
		} else
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			} catch (JSONException e)
			{
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
				return returnRel;
			}

			byte[] returnByte = new XMediaHttpUtil(
					XMediaApiUtil.getUserToken()).postJsonToServer(
					serverAddress, object.toString().getBytes());
			if (returnByte == null)
			{
				APILogUtil.e(TAG, "global search label fail");
			} else
			{
				returnRel = new XMediaJsonParser()
						.parseGlobalSearchReturn(returnByte);
			}
		}
		return returnRel;
	}

	/**
	 * Differs from the paged search in its endpoint and body: it sends keyword plus labelId and
	 * has no paging fields.
	 */
	public ReturnGlobalSearchElement search(String keyWord, String labelId)
	{
		ReturnGlobalSearchElement returnRel = new ReturnGlobalSearchElement();

		String serverAddress = XMediaApiUtil
				.getGlobalSearchByLabelAPIAddress();
		if (TextUtils.isEmpty(serverAddress))
		{
			APILogUtil.e(TAG, "getGlobalSearchByLabelAPIAddress fail");
		} else
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				object.put("keyword", keyWord);
				object.put("labelId", labelId);
			} catch (JSONException e)
			{
				APILogUtil.e(TAG, "Exception:" + e.getMessage());
				return returnRel;
			}

			byte[] returnByte = new XMediaHttpUtil(
					XMediaApiUtil.getUserToken()).postJsonToServer(
					serverAddress, object.toString().getBytes());
			if (returnByte == null)
			{
				APILogUtil.e(TAG, "global search by label fail");
			} else
			{
				returnRel = new XMediaJsonParser()
						.parseGlobalSearchReturn(returnByte);
			}
		}
		return returnRel;
	}

}
