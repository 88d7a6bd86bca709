package com.ixvonix.lib;

import android.content.DialogInterface;
import android.view.View;

/**
 * Alert Dialog view interface.
 */
public interface AlertView {

    /**
     * 设置下载按钮点击事件
     */
    void setDownloadListener(final View.OnClickListener clickListener);

    /**
     * 设置关闭按钮点击事件
     */
    void setCloseListener(final View.OnClickListener clickListener);

    /**
     * 设置背景图点击事件
     */
    void setBackgroundListener(final View.OnClickListener clickListener);

    /**
     * 设置弹窗消失监听事件
     */
    void setDismissListener(final DialogInterface.OnDismissListener dismissListener);

    /**
     * 弹窗展示
     */
    void show();

    /**
     * 弹窗消失
     */
    void dismiss();

    /**
     * 弹窗构造
     */
    void build();
}
