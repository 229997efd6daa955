/*
 * Serializable pair of a schedule name and id; toString prints both, one per line, each with a
 * leading space.
 */
package com.alnora.tv.mobile.data;

import java.io.Serializable;

public class LiveScheduleInfo implements Serializable {

    public String mScheduleName;
    public String mScheduleId;

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" mScheduleName " + mScheduleName).append("\n");
        stringBuffer.append(" mScheduleId " + mScheduleId).append("\n");
        return stringBuffer.toString();
    }
}
