/*
 * Shared storage settings, where the base path is resolved once, when the companion initialises,
 * and the folder names are fixed constants.
 */
package com.solmezo.screen.common

import android.os.Environment

interface Config {
    companion object {
        val BASE_PATH: String =
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, true)) {
                Environment.getExternalStorageDirectory().absolutePath
            } else {
                "/mnt/sdcard"
            }

        /**缓存文件夹名*/
        const val CACHE_FILE_FOLDER_NAME = "PQYD_File"

        /**下载文件夹名*/
        const val DOWNLOAD_FILE_FOLDER_NAME = "PQYD_Download"
    }
}
