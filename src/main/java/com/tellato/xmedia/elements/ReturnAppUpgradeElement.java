package com.tellato.xmedia.elements;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * @Description : 应用升级返回信息实体类.<br>
 */
public class ReturnAppUpgradeElement implements Serializable {
	private static final long serialVersionUID = 6180251470862283729L;

	/**
	 * @Description : 返回码.<br>
	 */
	public int resultCode = -1;
	/**
	 * @Description : 描述.<br>
	 */
	public String description = "";
	/**
	 * @Description : 版本信息列表.<br>
	 */
	public ArrayList<ElementAppUpgradeInfo> allVersion = null;
	/**
	 * @Description : 下载地址.<br>
	 */
	public String downloadUrl = "";

	/**
	 * resultCode and description are always printed, downloadUrl only when set, then one block per
	 * version.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultCode:").append(resultCode).append("\n");
		sb.append("description:").append(description).append("\n");
		if (!TextUtils.isEmpty(downloadUrl)) {
			sb.append("downloadUrl:").append(downloadUrl).append("\n");
		}
		if (allVersion != null) {
			Iterator<ElementAppUpgradeInfo> iterator = allVersion.iterator();
			while (iterator.hasNext()) {
				ElementAppUpgradeInfo version = iterator.next();
				sb.append(version.toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
