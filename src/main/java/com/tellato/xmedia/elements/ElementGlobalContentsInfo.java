package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Search hits of one content type.
 */
public class ElementGlobalContentsInfo implements Serializable {
	private static final long serialVersionUID = 1001016421294103094L;

	/**
	 * @Description : Content type of the group, e.g. vod.<br>
	 */
	public String type = "";
	/**
	 * @Description : Hits.<br>
	 */
	public ArrayList<ElementGlobalContentInfo> content = null;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("type:").append(type).append("\n");
		if (content != null) {
			Iterator<ElementGlobalContentInfo> iterator = content.iterator();
			while (iterator.hasNext()) {
				sb.append(iterator.next().toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
