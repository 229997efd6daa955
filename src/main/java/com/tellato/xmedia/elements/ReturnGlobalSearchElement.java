/*
 * Carries a global search result: a code, a description, a label name, and three optional lists of
 * grouped contents, labels and single contents. toString prints the three header fields, then the
 * elements of each non-null list one after another.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * @Description : 全局搜索返回信息实体类.<br>
 */
public class ReturnGlobalSearchElement implements Serializable {
	private static final long serialVersionUID = -5497388917494804170L;
	/**
	 * @Description : 返回码.<br>
	 */
	public int resultCode = -1;
	/**
	 * @Description : 描述.<br>
	 */
	public String description = "";
	/**
	 * @Description : 模糊搜索标签名称.<br>
	 */
	public String labelName = "";
	/**
	 * @Description : 全局搜索内容集合列表.<br>
	 */
	public ArrayList<ElementGlobalContentsInfo> contents = null;
	/**
	 * @Description : 全局搜索内容信息列表.<br>
	 */
	public ArrayList<ElementGlobalContentInfo> globalContents = null;

	/**
	 * @Description : 全局搜索标签信息列表.<br>
	 */
	public ArrayList<ElementGlobalLabelInfo> labels = null;

	/**
	 * labelName is always printed, even when it is empty.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultCode:").append(resultCode).append("\n");
		sb.append("description:").append(description).append("\n");
		sb.append("labelName:").append(labelName).append("\n");
		if (contents != null) {
			Iterator<ElementGlobalContentsInfo> iterator = contents.iterator();
			while (iterator.hasNext()) {
				ElementGlobalContentsInfo contentGroup = iterator.next();
				// Each element's own text is followed by a newline.
				sb.append(contentGroup.toString()).append("\n");
			}
		}
		// The lists print in the order contents, labels, globalContents, not in declaration order.
		// A null list adds nothing.
		if (labels != null) {
			Iterator<ElementGlobalLabelInfo> iterator = labels.iterator();
			while (iterator.hasNext()) {
				ElementGlobalLabelInfo globalLabel = iterator.next();
				sb.append(globalLabel.toString()).append("\n");
			}
		}
		if (globalContents != null) {
			Iterator<ElementGlobalContentInfo> iterator = globalContents.iterator();
			while (iterator.hasNext()) {
				ElementGlobalContentInfo globalContent = iterator.next();
				sb.append(globalContent.toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
