/*
 * Two process-wide static strings, env and urlSuffix, that any code can read or reassign.
 */
package com.webank.mbank.web.debug;

public class Environment {

    public static String env = "";

    public static String urlSuffix = "";
}
