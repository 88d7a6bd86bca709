package com.ixvonix.lib;

/**
 * The definition of the callback for pop up windows
 */
public interface PopupCallback {
    /**
     * Called before the popup is shown.
     */
    public void onPrepare();
    
    public void onShow();
    
    public void onDismiss();
    
    /**
     * Called once the popup's resources are released.
     */
    public void onRelease();

}
