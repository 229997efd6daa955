/*
 * Forwards article category and article list queries, each keyed by a string category id, to one
 * XMediaArticleImp and returns its ReturnArticleElement.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnArticleElement;
import com.tellato.xmedia.requester.XMediaArticleImp;

public class APIXMediaArticle {

	private XMediaArticleImp mArticleImp = new XMediaArticleImp();

	public ReturnArticleElement queryArticleCategories(String categoryId) {
		return mArticleImp.queryArticleCategories(categoryId);
	}

	public ReturnArticleElement queryArticles(String categoryId) {
		return mArticleImp.queryArticles(categoryId);
	}
}
