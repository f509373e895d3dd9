/*
 * Holds header names as constants plus mutable static header values and a call number that other
 * code reads and sets while running.
 */
package com.sky.kotlin.network.common;

public class HttpConfig {

    public interface IHttpConfig {
        String HeaderAuthorizationCodeName = "AuthorizationCode";
        String HeaderCurrentVersionName = "CurrentVersion";
    }

    public static String HeaderAuthorizationCodeValue = "{\"terminalName\":\"ces\",\"type\":\"1\",\"authorizationCode\":\"YOUR_AUTHORIZATION_CODE\",\"areaCode\":\"5227090400\"}";

    public static String CurrentVersionValue = "";

    public static String TerminalXyCallNum = "";

}
