/*
 * Null-aware string checks: equals counts two nulls as equal, and reqStr turns a blank string such
 * as " " into "".
 */
package com.sky.kotlin.common.utils

/**
 * description: 字符串工具类
 */
object MCommonStringUtils {

    /** null、空串或只含空白字符均视为空 */
    fun isEmpty(str: String?): Boolean = str == null || str.isBlank()

    fun equals(first: String?, second: String?): Boolean = first == second

    /** 为空时返回空串，用于界面展示 */
    fun reqStr(str: String?): String = if (isEmpty(str)) "" else str!!
}
