/*
 * Holds descriptive fields for one app entry as public, directly assigned members and renders them
 * as "name:value" lines. Every String member starts as "" and categoryId as 0, so a fresh instance
 * prints each label with an empty value. Being Serializable, its field set and serialVersionUID
 * together fix the stored form.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementAppInfo implements Serializable{

	/**
	 * Keep this fixed so previously serialized instances still deserialize; changing it makes Java
	 * reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = 2025031557154291542L;

	public String appId = "";
	
	public String appName = "";
	
	public int categoryId = 0;
	
	public String packageName = "";
	
	public String tag = "";
	
	public String versionCode = "";
	
	public String systemReq = "";
	
	public String version = "";
	
	public String icon = "";
	
	public String poster = "";
	
	public String language = "";
	
	public String enName = "";
	
	public String developer = "";
	
	public String price = "";
	
	public String averageScore = "";
	
	public String scoreNumber = "";
	
	public String downloadTimes = "";
	
	public String updateTime = "";
	
	public String fileSize = "";
	
	public String description = "";
	
	public String productId = "";
	
	/**
	 * Null until assigned and skipped by toString when null, but every element of a non-null array
	 * must be non-null because each one is dereferenced.
	 */
	public String[] screenShots = null;
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("appId").append(":").append(this.appId).append("\n");
		sb.append("appName").append(":").append(this.appName).append("\n");
		sb.append("categoryId").append(":").append(this.categoryId).append("\n");
		sb.append("packageName").append(":").append(this.packageName).append("\n");
		sb.append("tag").append(":").append(this.tag).append("\n");
		sb.append("versionCode").append(":").append(this.versionCode).append("\n");
		sb.append("systemReq").append(":").append(this.systemReq).append("\n");
		sb.append("version").append(":").append(this.version).append("\n");
		sb.append("icon").append(":").append(this.icon).append("\n");
		sb.append("poster").append(":").append(this.poster).append("\n");
		sb.append("language").append(":").append(this.language).append("\n");
		sb.append("enName").append(":").append(this.enName).append("\n");
		sb.append("developer").append(":").append(this.developer).append("\n");
		sb.append("price").append(":").append(this.price).append("\n");
		sb.append("averageScore").append(":").append(this.averageScore).append("\n");
		sb.append("scoreNumber").append(":").append(this.scoreNumber).append("\n");
		sb.append("downloadTimes").append(":").append(this.downloadTimes).append("\n");
		sb.append("updateTime").append(":").append(this.updateTime).append("\n");
		sb.append("fileSize").append(":").append(this.fileSize).append("\n");
		sb.append("description").append(":").append(this.description).append("\n");
		// Screenshot entries carry no label: each is wrapped in newlines, so {"a","b"} appends
		// "\na\n\nb\n" after the description line.
		if(this.screenShots != null){
			for (int i = 0; i < this.screenShots.length; i++) {
				sb.append("\n").append(this.screenShots[i].toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
