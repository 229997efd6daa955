/*
 * Serializable record of one purchase: a name, a numeric price and a time string, with private
 * shown and checked flags behind accessors. toString lists price first, then name, time and both
 * flags.
 */
package com.alnora.tv.mobile.data;

import java.io.Serializable;

public class PurchaseRecordItemInfo implements Serializable {

    public String name;
    /**
     * Unlike the other fields the price is a double, printed by toString in Java's default double
     * format.
     */
    public double price;
    public String time;

    private boolean isShow;
    private boolean isChecked;

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" price " + price).append("\n");
        stringBuffer.append(" name " + name).append("\n");
        stringBuffer.append(" time " + time).append("\n");
        stringBuffer.append(" isChecked " + isChecked).append("\n");
        stringBuffer.append(" isShow " + isShow).append("\n");
        return stringBuffer.toString();
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
