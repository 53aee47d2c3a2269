/*
 * Holds a static image-URL string array that starts empty.
 */
package com.dalletec.app.constant;

public class Images
{

    public Images()
    {

    }

    public static String[] imageUrls = {};
}
