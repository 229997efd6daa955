/*
 * Carries the result of an article request: a result code, a description, and optional category
 * and article lists. toString prints the code and the description, then every category, then every
 * article.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * @Description : 新闻资讯返回信息实体类.<br>
 */
public class ReturnArticleElement implements Serializable {
	private static final long serialVersionUID = 1394736203243461745L;

	/**
	 * @Description : 返回码.<br>
	 */
	public int resultCode = -1;
	/**
	 * @Description : 描述.<br>
	 */
	public String description = "";
	/**
	 * @Description : 文章分类信息列表.<br>
	 */
	public ArrayList<ElementArticleCategoryInfo> categorys = null;
	/**
	 * @Description : 文章信息列表.<br>
	 */
	public ArrayList<ElementArticleInfo> articles = null;

	/**
	 * resultCode starts at -1 and is printed even when unset. A null list adds nothing, and so
	 * does an empty one. Each element's own text is followed by a newline.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultCode:").append(resultCode).append("\n");
		sb.append("description:").append(description).append("\n");
		if (categorys != null) {
			Iterator<ElementArticleCategoryInfo> iterator = categorys.iterator();
			while (iterator.hasNext()) {
				ElementArticleCategoryInfo category = iterator.next();
				sb.append(category.toString()).append("\n");
			}
		}
		if (articles != null) {
			Iterator<ElementArticleInfo> iterator = articles.iterator();
			while (iterator.hasNext()) {
				ElementArticleInfo article = iterator.next();
				sb.append(article.toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
