/*
 * Forwards picture category and picture list queries, keyed by string ids, to one XMediaPictureImp
 * and returns each ReturnPictureElement unchanged.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnPictureElement;
import com.tellato.xmedia.requester.XMediaPictureImp;

public class APIXMediaPicture {
	
	private XMediaPictureImp mPictureImp = new XMediaPictureImp();
	
	public ReturnPictureElement queryPictureCategories(String childid){
		return mPictureImp.queryPictureCategories(childid);
	}
	public ReturnPictureElement queryPictures(String categoryId){
		return mPictureImp.queryPictures(categoryId);
	}

}
