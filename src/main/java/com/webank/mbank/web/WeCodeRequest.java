/*
 * Five distinct integer request codes, grouped so that results can be told apart by their code.
 */
package com.webank.mbank.web;

public class WeCodeRequest {
    public static final int SELECT_RESULT = 122;
    public static final int TAKE_PHOTO = 123;
    public static final int TAKE_VIDEO = 124;
    public static final int SELECT_CHOOSER = 0x2be2;
    public static final int TAKE_CHOOSER = 0x2be3;
}
