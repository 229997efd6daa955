/*
 * Serializable holder for one collected video: public fields for name, director, score, starring,
 * poster, content id, play sort and play progress, plus private checked and shown flags reached
 * only through their accessors. toString writes every field, both flags included, one per line,
 * each line starting with a space.
 */
package com.alnora.tv.mobile.data;

import java.io.Serializable;

public class CollectionVideoItemInfo implements Serializable {

    public String name;
    public String director;
    public String score;
    public String starring;
    public String poster;
    public String contentId;
    public String playSort;
    public long playProgress;

    /**
     * Both flags start false and change only through setChecked and setShow.
     */
    private boolean isChecked;
    private boolean isShow;

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" name " + name).append("\n");
        stringBuffer.append(" director " + director).append("\n");
        stringBuffer.append(" score " + score).append("\n");
        stringBuffer.append(" starring " + starring).append("\n");
        stringBuffer.append(" poster " + poster).append("\n");
        stringBuffer.append(" contentId " + contentId).append("\n");
        stringBuffer.append(" playSort " + playSort).append("\n");
        stringBuffer.append(" playProgress " + playProgress).append("\n");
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
