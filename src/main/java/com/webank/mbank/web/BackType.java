package com.webank.mbank.web;

/**
 * Each constant's name is matched, ignoring case, against the back type string the activity
 * stores, so renaming one changes how back presses are routed.
 */
public enum BackType  {
    HIDDEN,  // no back button, press system back button do nothing
    BACK,  // goBack;goForward;
    CLOSE,  // close activity
    BY_H5,  // js handle back event
}
