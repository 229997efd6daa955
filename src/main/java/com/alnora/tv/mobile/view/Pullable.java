package com.alnora.tv.mobile.view;

/**
 * 可以被拉上来或被拉下去的视图
 */
public interface Pullable {
    /**
     * 判断是否可以下拉
     */
    boolean canPullDown();
    /**
     * 判断是否可以上拉
     */
    boolean canPullUp();
}
