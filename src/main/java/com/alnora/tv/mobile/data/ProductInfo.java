/*
 * Serializable holder for a product's data, price and content id, all kept as strings; toString
 * lists the three fields one per line.
 */
package com.alnora.tv.mobile.data;

import java.io.Serializable;

public class ProductInfo implements Serializable {

    public String mData;
    public String mPrice;
    public String mContentId;

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" mData " + mData).append("\n");
        stringBuffer.append(" mPrice " + mPrice).append("\n");
        stringBuffer.append(" mContentId " + mContentId).append("\n");
        return stringBuffer.toString();
    }
}
