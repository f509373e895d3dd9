/*
 * Converts between date strings and Date or Calendar values using SimpleDateFormat patterns, and
 * computes calendar facts such as weekday, month length and neighbouring days. A new formatter is
 * built on every call, so the default locale and time zone apply. Several methods parse through
 * convertToDate. getDayOfWeek, getDayOfMonth, convertToDate and getDayTime pass a ParseException
 * to the caller, while formatStrDate, verDate and formatReqDateStr catch failures and return a
 * fallback.
 */
package com.sky.kotlin.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * description: 该工具类用于时间转化
 */
object MCommonDateUtils {

    @Throws(ParseException::class)
    fun getDayOfWeek(dateTime: String): Int {
        val calendar = Calendar.getInstance()
        // Appending midnight lets a "yyyy-MM-dd" input match the full pattern. DAY_OF_WEEK runs
        // from 1 for Sunday to 7 for Saturday, so the result is 0 for Sunday through 6 for
        // Saturday.
        calendar.time = convertToDate("$dateTime 00:00:00", "yyyy-MM-dd HH:mm:ss")
        return calendar.get(Calendar.DAY_OF_WEEK) - 1
    }

    @Throws(ParseException::class)
    fun getDayOfMonth(dateTime: String): Int {
        val calendar = Calendar.getInstance()
        // The input is expected as "yyyy-MM", and day 20 is appended only to form a parseable date
        // in that month. getActualMaximum then gives 28 to 31, for example 29 for February in a
        // leap year.
        calendar.time = convertToDate(
            "$dateTime-20 00:00:00",
            "yyyy-MM-dd HH:mm:ss"
        )
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun getFormatDate(date: Date, dateFormat: String): String =
        SimpleDateFormat(dateFormat).format(date)

    fun getDefaultFormatDate(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)

    /**
     * 将字符串日期按指定格式转化为日期
     *
     * @param date   字符串日期
     * @param format 指定的格式
     */
    @Throws(ParseException::class)
    fun convertToDate(date: String, format: String): Date =
        SimpleDateFormat(format).parse(date)

    /**
     * 将一种格式的字符串日期转化为指定格式的字符串日期
     *
     * @param date         字符串日期
     * @param format       字符串日期的格式
     * @param targetFormat 目标格式
     */
    fun formatStrDate(date: String, format: String, targetFormat: String): String {
        // Stays "" when parsing or formatting fails.
        var result = ""
        try {
            val convertDate = SimpleDateFormat(format).parse(date)
            result = getFormatDate(convertDate, targetFormat)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 比较两个日期的大小，参数一减参数二，差值以毫秒为单位
     */
    fun compareDate(firstDate: Date, secondDate: Date): Long =
        firstDate.time - secondDate.time

    /**
     * 获取与日期相邻的日期
     *
     * @param num  num为-1则获取前一天，num为1则获取后一天，以此类推
     * @param date 指定日期
     */
    fun getDateRange(num: Int, date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Adding to DATE carries into the month and year. The result keeps only the date part, so
        // the time of day is dropped.
        calendar.add(Calendar.DATE, num)
        return getFormatDate(calendar.time, "yyyy-MM-dd")
    }

    /**
     * 检测日期的合法性
     */
    fun verDate(date: String, format: String): Boolean {
        // Returns true only if parsing succeeds. SimpleDateFormat is lenient by default, so an
        // out-of-range field such as month 13 rolls over and still counts as valid.
        var result = false
        try {
            convertToDate(date, format)
            result = true
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * 获取相应日期的时间，date的形式为"yyyy-MM-dd HH:mm:ss"；
     * dateTag为指定的获取的时间标志，值为year--年份；month--月份；day--日期；hour--小时；minute--分钟
     */
    @Throws(ParseException::class)
    fun getDayTime(date: String, dateTag: String): Int {
        val c: Calendar = Calendar.getInstance()
        val convertDate = convertToDate(date, "yyyy-MM-dd HH:mm:ss")
        c.time = convertDate
        // The month is shifted to 1 through 12, and any tag not listed yields -1 rather than an
        // exception.
        when (dateTag) {
            "year" -> return c.get(Calendar.YEAR)
            // 获取到的月份是从0开始计数
            "month" -> return c.get(Calendar.MONTH) + 1
            "day" -> return c.get(Calendar.DATE)
            "hour" -> return c.get(Calendar.HOUR_OF_DAY)
            "minute" -> return c.get(Calendar.MINUTE)
            else -> return -1
        }
    }

    /**
     * 本方法用于将 yyyy-MM-dd 格式的日期字符串转化为 yyyy年MM月dd日 的格式
     */
    fun formatReqDateStr(date: String): String {
        var result = ""
        try {
            // An empty input gives the narrow placeholder, while a parse failure gives the wider
            // placeholder. Valid input yields zero-padded year, month and day joined by the 年, 月
            // and 日 characters.
            result = if (!MCommonStringUtils.isEmpty(date)) {
                val reqDateVal = convertToDate(date, "yyyy-MM-dd")
                getFormatDate(reqDateVal, "yyyy") + "年" +
                        getFormatDate(reqDateVal, "MM") + "月" +
                        getFormatDate(reqDateVal, "dd") + "日"
            } else {
                " 年 月 日"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = "   年   月   日"
        }
        return result
    }
}
