/*
 * Holds the integer constant REQUEST_CODE_H5_APP in one place so the package can share it.
 */
package com.webank.mbank.web;

public class RequestCode {
    public static final int REQUEST_CODE_H5_APP = 0x67;
}
