/*
 * Holds one category record as String fields defaulting to "" and prints them as "name:value"
 * lines in declaration order.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementCategoryInfo implements Serializable {
	
    private static final long serialVersionUID = 7265010975180310932L;

    /**
     * Stored as a String here, whereas ElementAppInfo keeps categoryId as an int, so matching the
     * two needs a conversion.
     */
    public String categoryId = "";
	
	public String categoryName = "";
	
	public String mediaType = "";
	
	public String parentId = "";
	
	public String categoryIcon = "";
	
	public String sort = "";
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("categoryId").append(":").append(this.categoryId).append("\n");
		sb.append("categoryName").append(":").append(this.categoryName).append("\n");
		sb.append("mediaType").append(":").append(this.mediaType).append("\n");
		sb.append("parentId").append(":").append(this.parentId).append("\n");
		sb.append("categoryIcon").append(":").append(this.categoryIcon).append("\n");
		sb.append("sort").append(":").append(this.sort).append("\n");
		return sb.toString();
	}
}
