/*
 * A generic contract that is filled from a Bundle, exposes data of type T, derives a start URL and
 * reports whether it is valid.
 */
package com.webank.mbank.web;

import android.os.Bundle;

public interface SDKParam<T> {
    void get(Bundle data);

    T getData();

    String getStartUrl(String url);

    boolean isValid();
}
