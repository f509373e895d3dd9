/*
 * Gates console output behind one shared debug flag: each helper writes its value to standard
 * output, with or without a newline, only while isDebug is true, so a single setIsDebug(false)
 * call silences all of them.
 */
package com.sky.kotlin.common.utils

object MCommonSystemUtils {
    /**
     * Starts true, so output is on until a caller turns it off, either through this public
     * property or through setIsDebug.
     */
    var isDebug = true

    fun setIsDebug(mIsDebug: Boolean) {
        isDebug = mIsDebug
    }

    /**
     * 打印 String类型
     */
    fun printlnStr(content: String?) {
        if (isDebug)
            println(content)
    }

    /**
     * 打印 boolean类型
     */
    fun printlnBoolean(content: Boolean) {
        if (isDebug)
            println(content)
    }

    /**
     * 打印 char类型
     */
    fun printlnChar(content: Char) {
        if (isDebug)
            println(content)
    }

    /**
     * 打印 int类型
     */
    fun printlnInt(content: Int) {
        if (isDebug)
            println(content)
    }

    /**
     * 打印 String类型
     */
    fun printStr(content: String?) {
        if (isDebug)
            print(content)
    }

    /**
     * 打印 boolean类型
     */
    fun printBoolean(content: Boolean) {
        if (isDebug)
            print(content)
    }

    /**
     * 打印 char类型
     */
    fun printChar(content: Char) {
        if (isDebug)
            print(content)
    }

    /**
     * 打印 int类型
     */
    fun printInt(content: Int) {
        if (isDebug)
            print(content)
    }
}
