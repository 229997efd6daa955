/*
 * Fetches several server-side settings for the device by POSTing a small JSON body and parsing the
 * reply into a ReturnDefaultElement. Every method follows the same path. It resolves the endpoint
 * from XMediaApiUtil and builds a JSON object holding the device MAC, plus a position for tips. It
 * sends that through a new XMediaHttpUtil with postJsonToServer and hands the raw bytes to
 * XMediaJsonParser.parse. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.tellato.xmedia.requester;

import android.text.TextUtils;

import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.parser.XMediaJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class XMediaBaseImp
{
	private static final String TAG = "XMediaBaseImp";

	public ReturnDefaultElement queryStartAnnimation()
	{
		// Starts as an empty default element, so each early exit returns an object instead of
		// null: an empty address, a JSON error or a null response.
		ReturnDefaultElement returnRel = new ReturnDefaultElement();

		String serverAddress = XMediaApiUtil.getStartAnnimationAPIAddress();
		// TextUtils.isEmpty treats both null and "" as missing, and no request is made in that
		// case.
		if (TextUtils.isEmpty(serverAddress))
		{
			APILogUtil.e(TAG, "getStartAnnimationAPIAddress fail");
		}
		else
		{
			JSONObject object = new JSONObject();
			try
			{
				// The request body becomes {"mac": <device MAC>}; a JSONException here stops the
				// method before any network call.
				object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			} catch (JSONException e)
			{
				APILogUtil.e(TAG, "Exception:"+e.getMessage());
				return returnRel;
			}

			// The string is later turned into bytes with getBytes(), which uses the platform
			// default charset.
			String postContent = object.toString();

			byte[] relByte = new XMediaHttpUtil(
					XMediaApiUtil.getUserToken()).postJsonToServer(serverAddress,
							postContent.getBytes());	
			// postJsonToServer returns null for any status other than 200 or on an I/O error, and
			// the full response body otherwise.
			if (relByte == null)
			{
				APILogUtil.e(TAG, "get start annimation result fail.");
			}
			else
			{
				// The parsed element replaces the default one only when a 200 response arrived.
				returnRel = new XMediaJsonParser().parse(relByte);
			}
		}
		return returnRel;
	}
	
	/**
	 * Follows the same steps as queryStartAnnimation against the areas endpoint, with only the MAC
	 * in the body.
	 */
	public ReturnDefaultElement queryAreas()
	{
		ReturnDefaultElement returnRel = new ReturnDefaultElement();

		String serverAddress = XMediaApiUtil.getAreasAPIAddress();
		if (TextUtils.isEmpty(serverAddress))
		{
			APILogUtil.e(TAG, "getAreasAPIAddress fail");
		}
		else
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			} catch (JSONException e)
			{
				APILogUtil.e(TAG, "Exception:"+e.getMessage());
				return returnRel;
			}

			String postContent = object.toString();

			byte[] relByte = new XMediaHttpUtil(
					XMediaApiUtil.getUserToken()).postJsonToServer(serverAddress,
							postContent.getBytes());	
			if (relByte == null)
			{
				APILogUtil.e(TAG, "get areas result fail.");
			}
			else
			{
				returnRel = new XMediaJsonParser().parse(relByte);
			}
		}
		return returnRel;
	}
	
	/**
	 * Follows the same steps as queryStartAnnimation against the config endpoint, with only the
	 * MAC in the body.
	 */
	public ReturnDefaultElement queryConfig()
	{
		ReturnDefaultElement returnRel = new ReturnDefaultElement();

		String serverAddress = XMediaApiUtil.getConfigAPIAddress();
		if (TextUtils.isEmpty(serverAddress))
		{
			APILogUtil.e(TAG, "getConfigAPIAddress fail");
		}
		else
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			} catch (JSONException e)
			{
				APILogUtil.e(TAG, "Exception:"+e.getMessage());
				return returnRel;
			}

			String postContent = object.toString();

			byte[] relByte = new XMediaHttpUtil(
					XMediaApiUtil.getUserToken()).postJsonToServer(serverAddress,
							postContent.getBytes());	
			if (relByte == null)
			{
				APILogUtil.e(TAG, "get config result fail.");
			}
			else
			{
				returnRel = new XMediaJsonParser().parse(relByte);
			}
		}
		return returnRel;
	}

	/**
	 * Follows the same steps against the TCP server endpoint; the parsed reply is returned as-is
	 * and not interpreted here.
	 */
	public ReturnDefaultElement getTcpServerInfo()
	{
		ReturnDefaultElement returnRel = new ReturnDefaultElement();

		String serverAddress = XMediaApiUtil.getTCPServerAPIAddress();
		if (TextUtils.isEmpty(serverAddress))
		{
			APILogUtil.e(TAG, "getTCPServerAPIAddress fail");
		}
		else
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			} catch (JSONException e)
			{
				APILogUtil.e(TAG, "Exception:"+e.getMessage());
				return returnRel;
			}

			String postContent = object.toString();

			byte[] relByte = new XMediaHttpUtil(
					XMediaApiUtil.getUserToken()).postJsonToServer(serverAddress,
							postContent.getBytes());
			if (relByte == null)
			{
				APILogUtil.e(TAG, "get tcp server result fail.");
			}
			else
			{
				returnRel = new XMediaJsonParser().parse(relByte);
			}
		}
		return returnRel;
	}
	
	/**
	 * Follows the same steps against the qualities endpoint, with only the MAC in the body.
	 */
	public ReturnDefaultElement getQualitys()
	{
		ReturnDefaultElement returnRel = new ReturnDefaultElement();

		String serverAddress = XMediaApiUtil.getQualitysAPIAddress();
		if (TextUtils.isEmpty(serverAddress))
		{
			APILogUtil.e(TAG, "getQualitysAPIAddress fail");
		}
		else
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
			} catch (JSONException e)
			{
				APILogUtil.e(TAG, "Exception:"+e.getMessage());
				return returnRel;
			}

			String postContent = object.toString();

			byte[] relByte = new XMediaHttpUtil(
					XMediaApiUtil.getUserToken()).postJsonToServer(serverAddress,
							postContent.getBytes());
			if (relByte == null)
			{
				APILogUtil.e(TAG, "get qualitys result fail.");
			}
			else
			{
				returnRel = new XMediaJsonParser().parse(relByte);
			}
		}
		return returnRel;
	}
	
	/**
	 * Works like the other queries but also sends the caller's position, so position 3 produces
	 * {"mac": <device MAC>, "position": 3}. The value is not range-checked here, so negative
	 * numbers are sent too.
	 */
	public ReturnDefaultElement getTips(int position)
	{
		ReturnDefaultElement returnRel = new ReturnDefaultElement();

		String serverAddress = XMediaApiUtil.getTipsAPIAddress();
		if (TextUtils.isEmpty(serverAddress))
		{
			APILogUtil.e(TAG, "getTipsAPIAddress fail");
		}
		else
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("mac", XMediaACPIManager.newInstance().getDeviceMac());
				object.put("position", position);
			} catch (JSONException e)
			{
				APILogUtil.e(TAG, "Exception:"+e.getMessage());
				return returnRel;
			}

			String postContent = object.toString();

			byte[] relByte = new XMediaHttpUtil(
					XMediaApiUtil.getUserToken()).postJsonToServer(serverAddress,
							postContent.getBytes());
			if (relByte == null)
			{
				APILogUtil.e(TAG, "get tips result fail.");
			}
			else
			{
				returnRel = new XMediaJsonParser().parse(relByte);
			}
		}
		return returnRel;
	}

}
