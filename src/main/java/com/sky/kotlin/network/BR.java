/*
 * Integer ids for bindable properties: 0 for all, 1 for loadState.
 */
package com.sky.kotlin.network;

/**
 * Databinding框架使用需要该类
 */
public class BR {
    public static final int _all = 0;
    public static final int loadState = 1;
}
