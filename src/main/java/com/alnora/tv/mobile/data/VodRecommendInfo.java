/*
 * Serializable row of recommended on-demand content: a title, category id, type and a list of
 * recommend content entries. BaseFragment builds one for each menu that returns content and hands
 * the list to its adapter.
 */
package com.alnora.tv.mobile.data;

import com.tellato.xmedia.elements.ElementMenuInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class VodRecommendInfo implements Serializable {

    public String mTitle;
    public String mCategoryId;
    public String mType;
    public ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mRecommendInfoList;

    @Override
    public String toString(){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" mTitle " + mTitle).append("\n");
        stringBuffer.append(" mCategoryId " + mCategoryId).append("\n");
        stringBuffer.append(" mType " + mType).append("\n");
        // The list is printed under the label mIntroduction, using the list's own toString.
        stringBuffer.append(" mIntroduction " + mRecommendInfoList).append("\n");
        return stringBuffer.toString();
    }
}
