/*
 * Groups file and storage helpers for an Android app behind one lazily created instance: saving
 * images, creating, reading, writing and deleting files, listing folder contents, sizing files and
 * cache folders, and opening files in other apps through intents. The class holds no state of its
 * own, so methods can be called in any order. Several writers share createFile to make the folder
 * and the file first. The size-text methods share 1024-step unit thresholds. Errors mostly turn
 * into printed traces, empty strings, null or listener calls, but writeIsToFile, writeStrToFile,
 * readAssetsJsonFile and getFileSize(File) let exceptions reach the caller.
 */
package com.sky.kotlin.common.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.sky.kotlin.common.listener.MCommonReadISToFileListener
import com.sky.kotlin.common.listener.ReqResultListener

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.text.DecimalFormat

/**
 * The constructor is private, so callers go through instance, and SingletonHolder creates the
 * single object the first time it is read.
 */
class MCommonFileUtils private constructor(){
    companion object{

        /**
         * These are the keys of each map that getSonNode builds: name, path, type, folder flag and
         * the two child counts.
         */
        const val FILE_INFO_NAME = "fName" // 文件名称
        const val FILE_INFO_PATH = "fPath" // 文件路径
        const val FILE_INFO_TYPE = "fFileType" // 文件类型
        const val FILE_INFO_ISFOLDER = "fIsDir" // 是否是文件夹 boolean类型的
        const val FILE_INFO_NUM_SONDIRS = "fSonDirs" // 文件夹下有多少文件夹
        const val FILE_INFO_NUM_SONFILES = "fSonFiles" // 文件夹下有多少文件

        // 文件类型
        const val FILE_TYPE_FOLDER = "wFl2d" // ==> wFl2d

        const val FILE_PATH = "common_download"

        val instance:MCommonFileUtils
            get() = SingletonHolder.holder
    }
    object SingletonHolder{
         val holder:MCommonFileUtils = MCommonFileUtils()
    }

    /**
     * 保存图片
     * @param data
     * @return
     */
    fun saveImage(data: ByteArray):String{
        var tempAdd = ""
        var outputStream: BufferedOutputStream? = null
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            // When external storage is not mounted, nothing is written and the result stays an
            // empty string.
            if (MCommonStringUtils.equals(
                    Environment.getExternalStorageState(),
                    Environment.MEDIA_MOUNTED
                )
            ) {
                // The name comes from the current time in milliseconds. Two saves in the same
                // millisecond therefore share one file, and the later write replaces the earlier
                // one.
                val FILE_NAME = System.currentTimeMillis().toString() + ".jpg"
                val DIR_SDCARD = Environment.getExternalStorageDirectory().absolutePath
                val DIR_CACHE = "$DIR_SDCARD${File.separator}sky_cache_image"
                val FILE = "$DIR_CACHE${File.separator}$FILE_NAME"

                val dirFile = File(DIR_CACHE)
                val file = File(FILE)

                if (!dirFile.exists()) {
                    dirFile.mkdirs()
                }

                if (!file.exists()) {
                    file.createNewFile()
                }

                outputStream = BufferedOutputStream(FileOutputStream(file))
                // Written as JPEG at quality 100. The path is returned only once the image is
                // written; undecodable data (a null bitmap) or a failing write gives "".
                if (bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                    outputStream.flush()
                    tempAdd = FILE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The stream is flushed and closed again here and the decoded bitmap is recycled, so
            // no bitmap outlives the call. Errors at this point are only printed.
            try {
                outputStream?.flush()
                outputStream?.close()
                bitmap?.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return tempAdd
    }

    /**
     * 删除文件
     */
    fun deleteFile(filePath:String){
        deleteFile(File(filePath))
    }
    /**
     * 删除文件
     */
    fun deleteFile(file:File){
        // A missing path is ignored. A regular file is removed. For a directory, every file below
        // it is removed recursively, while the directory and its subdirectories stay in place.
        if (!file.exists()){
            return
        }
        if (file.isFile){
            file.delete()
            return
        }
        val files: Array<File> = file.listFiles()
        for (f in files){
            deleteFile(f)
        }
    }

    /**
     * 创建文件夹
     */
    fun createDirFile(filePath:String):File{
        // The File is returned even when mkdirs fails, so callers that need the folder must check
        // exists().
        val dirFile:File =  File(filePath)
        if (!dirFile.exists()){
            dirFile.mkdirs()
        }
        return dirFile
    }
    /**
     * 获取缓存的目录
     */
    fun getCacheDirectory(context:Context):String{
        // The external cache is preferred when storage is mounted and that folder exists.
        // Otherwise the internal cache path is used, and the result is empty only when neither
        // folder exists.
        var cacheDir:String = ""
        //  有限判断SD卡是否可用
        if (MCommonStringUtils.equals(Environment.getExternalStorageState(),Environment.MEDIA_MOUNTED)){
           val extCacheDir:File? =  context.getExternalCacheDir()
            if (extCacheDir != null && extCacheDir.exists()){
                cacheDir = extCacheDir.path
            }
        }
        if (MCommonStringUtils.isEmpty(cacheDir)){
            val filesDir:File = context.getCacheDir()
            if (filesDir.exists()){
                cacheDir = filesDir.path
            }
        }
        return cacheDir
    }

    /**
     * 打开文件的上一级目录(列表及文件)
     * @param filePath
     * @param context
     */
    fun openFile(filePath:String,context:Context){
        var file:File =  File(filePath)
        var file1:File = file.parentFile
        var intent:Intent = Intent(Intent.ACTION_GET_CONTENT)
        // This targets the parent directory as a file URI, and a file with no parent throws here.
        // NEW_TASK lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(Uri.fromFile(file1),"*/*")
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // No catch surrounds startActivity here, so a failure such as having no app to handle the
        // intent reaches the caller.
        context.startActivity(intent)
    }

    /**
     * 打开某个文件
     * @param context
     * @param file
     */
    fun openFile(context: Context,file:File){
        try {
            var intent:Intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The extension is read from the file URI string. For an unknown or missing extension,
            // mimeType is null and the intent goes out with no type.
            var extension:String = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
            var mimeType:String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            // getUriForFile accepts only files inside the paths configured for this authority in
            // the app's FileProvider declaration. Any failure, including having no app to open the
            // file, is printed and ignored.
            var authority:String = "com.guisouth.judicial.fileProvider"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // The read grant is added to NEW_TASK on N and later.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(FileProvider.getUriForFile(context,authority,file),mimeType)
            }else{
                intent.setDataAndType(Uri.fromFile(file),mimeType)
            }
            context.startActivity(intent)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 判断文件是否存在
     */
    fun judgeFileIsExists(filePath:String):Boolean{
        return File(filePath).exists()
    }


    /**
     * 获取某个文件夹下的某特定后缀的文件列表
     * @param filePath 文件夹路径
     * @param prefix 文件后缀
     * @return
     */
    fun getFiles(filePath:String,prefix:String):List<File>{
        var list:MutableList<File> = mutableListOf()
        var files:Array<File> = File(filePath).listFiles()
        for (file in files){
            // Only files directly in the folder are checked, and subfolders are not searched.
            if (file.isFile){
                var suffix:String = file.name
                // A name without a dot gives lastIndexOf -1, so the whole name becomes the suffix.
                // With prefix "txt", "a.txt" matches, and so does a file named just "txt".
                suffix = suffix.substring(suffix.lastIndexOf(".") + 1)
                if (MCommonStringUtils.equals(prefix,suffix)){
                    list.add(file)
                }
            }
        }
        return list
    }

    @Throws(IOException::class)
    fun readAssetsJsonFile(fileName:String,context: Context):String{
        val sb:StringBuilder = StringBuilder()
        // Opening a missing asset throws an IOException to the caller.
        val bufferedReader:BufferedReader = BufferedReader(
            InputStreamReader(context.getAssets().open(fileName))
        )
        // use closes the reader and the asset stream even when a read fails. Line breaks are
        // dropped, so the JSON text comes back as one line.
        bufferedReader.use {
            var line:String? = ""
            line = bufferedReader.readLine()
            while (line != null){
                sb.append(line)
                line = bufferedReader.readLine()
            }
        }
        return sb.toString()
    }

    /**
     * 文件写入磁盘
     * @param inputStream
     * @param responseLength
     * @param destDir
     * @param fileName
     * @param readISToFileListener
     */
    fun readIsWriteToFile(
        inputStream: InputStream,
        responseLength: Long,
        destDir: String,
        fileName: String,
        readISToFileListener: MCommonReadISToFileListener
    ) {
        // 记录上一次提示的数据
        var preProgress = 0.0f
        // This is the byte count at the last callback, so speed covers only the bytes read since
        // then.
        var preProgressLength = 0L
        var fos: FileOutputStream? = null
        try {
            // A null from createFile fails the !! check, and that exception is reported through
            // rwError like any write error.
            val file = createFile(destDir, fileName)!!
            fos = FileOutputStream(file)
            val buff = ByteArray(2048)
            var len: Int
            var sum: Long = 0
            // 开始时间，每次提示后重新计时
            var startTime = System.currentTimeMillis()
            while (inputStream.read(buff).also { len = it } != -1) {
                fos.write(buff, 0, len)
                // Example: with responseLength 1000 and 250 bytes read, progress is 25.0. If 2
                // whole seconds and 200 bytes have passed since the last callback, speed is 100
                // bytes per second. diffTime is truncated, so 1999 ms counts as 1.
                sum += len.toLong()
                // 这一次提示的数据
                var progress = sum * 100.0f / responseLength
                // 所用的时间
                var diffTime = (System.currentTimeMillis() - startTime) / 1000
                // 有可能超过100
                if (progress > 100) progress = 100.0f
                // A callback fires only once at least one whole second has passed since the last
                // one, or when progress reaches 100.
                if (diffTime >= 1 || progress == 100.0f) { // 进度大于1秒时提示，或者百分之百时提示
                    // 为了防止出现除0异常
                    if (diffTime < 1) diffTime = 1
                    // 每秒加载多少B
                    val downLoadSpeed = (sum - preProgressLength) / diffTime
                    // A callback is skipped when progress has not changed. When responseLength is
                    // 0, progress becomes infinity and is clamped to 100, so only one 100 callback
                    // is sent.
                    if (progress != preProgress) {
                        // 更新上一次的数据
                        preProgress = progress
                        preProgressLength = sum
                        startTime = System.currentTimeMillis()
                        readISToFileListener.updateRWProgress(
                            responseLength,
                            downLoadSpeed,
                            progress,
                            sum
                        )
                    }
                }
            }
            // rwComplete runs after all bytes are written and flushed, before the finally block
            // closes the streams.
            fos.flush()
            // 下载完成
            readISToFileListener.rwComplete(file)
        } catch (e: Exception) {
            readISToFileListener.rwError(e)
        } finally {
            try {
                // Both streams are closed here, so the caller hands over inputStream. A close
                // failure is also reported through rwError, which can then follow rwComplete.
                fos?.close()
                inputStream.close()
            } catch (e: Exception) {
                readISToFileListener.rwError(e)
            }

        }
    }


    /**
     * 文件写入到磁盘
     * @param inputStream
     * @param destDir
     * @param fileName
     */
    fun writeIsToFile(inputStream: InputStream, destDir: String, fileName: String) {
        // There is no catch, so errors while creating or writing the file propagate to the caller.
        // Only errors while closing are swallowed.
        var fos: FileOutputStream? = null
        try {
            val buff = ByteArray(2048)
            var len: Int
            val dirFile = File(destDir)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val file = File(destDir, fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
            // An existing file is truncated and overwritten, not appended to.
            fos = FileOutputStream(file)
            while (inputStream.read(buff).also { len = it } != -1) {
                fos.write(buff, 0, len)
            }
            fos.flush()
        } finally {
            try {
                fos?.close()
                // inputStream is closed here as well, so the caller must not reuse it.
                inputStream.close()
            } catch (e: Exception) {
            }
        }
    }


    /**
     * 文件写入磁盘
     * @param str
     * @param destDir
     * @param fileName
     */
    fun writeStrToFile(str: String, destDir: String, fileName: String) {
        var fos: FileOutputStream? = null
        try {
            // A null from createFile means nothing is written and no error is raised.
            val file = createFile(destDir, fileName)
            if (file != null) {
                // trim drops every leading and trailing character at or below a space, so "  a b
                // \n" is stored as "a b". The bytes use Kotlin's default UTF-8.
                val bytes = str.trim { it <= ' ' }.toByteArray()
                // Opening without append mode replaces any earlier content. Write errors
                // propagate, since there is no catch.
                fos = FileOutputStream(file)
                fos.write(bytes, 0, bytes.size)
                fos.flush()
                fos.close()
            }
        } finally {
            try {
                fos?.close()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * 追加内容到文件
     * @param str
     * @param destDir
     * @param fileName
     */
    fun appendStrToFile(str:String,destDir:String,fileName:String){
        var raf:RandomAccessFile? = null
        try {
            // createFile makes the folder and an empty file when needed, so the first append
            // starts a new file.
            var file:File? = createFile(destDir,fileName)
            if (file == null){
                return
            }
            raf = RandomAccessFile(file,"rw")
            // Writes go to the end of the file, as UTF-8.
            raf.seek(raf.length())
            raf.write(str.toByteArray())
        }catch (e:IOException){
            e.printStackTrace()
        }finally {
            try {
                raf?.close()
            }catch (e:IOException){
                e.printStackTrace()
            }
        }
    }

    /**
     * 创建文件夹和文件
     * @param destDir
     * @param fileName
     * @return
     */
    fun createFile(destDir: String, fileName: String): File? {
        // An existing file is returned as it is, with its content kept. If the folder cannot be
        // made, createNewFile throws and the result is null instead of an exception.
        try {
            val dirFile = File(destDir)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val file = File(destDir, fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
            return file
        } catch (e: Exception) {
            return null
        }

    }

    /** 获取某一路径下的所有子节点  */
    fun getSonNode(path:File):List<Map<String,Any>>{
        // A path that is not a directory, or whose listing is null, gives an empty list.
        var listPath: MutableList<Map<String, Any>> = ArrayList()
        if (path.isDirectory){
            val files:Array<File>? = path.listFiles()
            if (files != null){
                for (file in files){
                    val map:MutableMap<String,Any> = HashMap<String,Any>()
                    map[FILE_INFO_NAME] = file.name
                    if (file.isDirectory){ // 如果是文件夹
                        map[FILE_INFO_ISFOLDER] = true
                        val sonFiles:Array<File>? = file.listFiles() // 获取当前文件夹下的子节点
                        if (sonFiles == null){
                            map[FILE_INFO_NUM_SONDIRS] = 0
                            map[FILE_INFO_NUM_SONFILES] = 0
                        }else{
                            // Example: a child folder holding 2 folders and 3 files gets 2 under
                            // FILE_INFO_NUM_SONDIRS and 3 under FILE_INFO_NUM_SONFILES. An
                            // unreadable child folder gets 0 and 0.
                            var sonDirs:Int = 0
                            for (sonFile in sonFiles){
                                if (sonFile.isDirectory){
                                    ++sonDirs // 文件夹下的文件夹数量
                                }
                            }
                            map[FILE_INFO_NUM_SONDIRS] = sonDirs
                            map[FILE_INFO_NUM_SONFILES] = sonFiles.size - sonDirs // 文件夹的文件数量
                        }
                        // Folders get FILE_TYPE_FOLDER as their type, while files get their
                        // extension, or "" when getFileType finds none.
                        map[FILE_INFO_TYPE] = FILE_TYPE_FOLDER
                    }else{
                        map[FILE_INFO_ISFOLDER] = false
                        map[FILE_INFO_NUM_SONDIRS] = 0
                        map[FILE_INFO_NUM_SONFILES] = 0
                        map[FILE_INFO_TYPE] = getFileType(file.name)
                    }
                    // The path entry holds a File object, not a String, so readers of the map must
                    // cast it as such.
                    map[FILE_INFO_PATH] = file.absoluteFile
                    listPath.add(map)
                }
            }
        }
        return listPath
    }
    /** 获取某一路径下的所有子节点  */
    fun getSonNode(pathStr:String?):List<Map<String,Any>>{
        // The File constructor throws NullPointerException for a null pathStr.
        val path:File = File(pathStr)
        return getSonNode(path)
    }

    /** 获取某个节点的同级节点  */
    fun getBrotherNode(path:File):List<Map<String,Any>>?{
        // A path with no parent, such as "/" or a bare relative name like "a", gives null rather
        // than an empty list. Otherwise the list includes the node itself among its siblings.
        val originalPath:File? = path.parentFile
        if (originalPath == null){
            return null
        }
        return getSonNode(originalPath)
    }
    /** 获取某个节点的同级节点  */
    fun getBrotherNode(pathStr:String?):List<Map<String,Any>>?{
        val path:File = File(pathStr)
        return getBrotherNode(path)
    }
    /** 获取某个节点的上一级节点  */
    fun getParentPath(path:File):String?{
        // Example: "/sdcard/a.txt" gives "/sdcard", while "/" or a bare name gives null. The
        // String overload below follows the same rule.
        val file:File? = path.parentFile
        return if (file == null) null else path.parent
    }
    /** 获取某个节点的上一级节点  */
    fun getParentPath(pathStr:String?):String?{
        val path:File = File(pathStr)
        val file:File? = path.parentFile
        return if (file == null) null else path.parent
    }

    /** 获取SD根目录 如果SD不存在返回null  */
    fun getSDPath():String?{
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED){
            return Environment.getExternalStorageDirectory().absolutePath
        }
        return null
    }

    /** 获取手机根目录：（如果有SD卡那么返回SD根目录如果没有则返回手机根目录）  */
    fun getBasePath():String{
        // This falls back to the system data directory when external storage is not mounted.
        return getSDPath()?:Environment.getDataDirectory().absolutePath
    }

    @Throws(IOException::class)
    fun getFileSize(path:File):String?{
        // The pattern #.00 always shows two decimals, and the when ranges step by 1024. For
        // example, 1536 bytes gives "1.50KB" and 5242880 gives "5.00MB".
        val fm:DecimalFormat = DecimalFormat("#.00")
        if (path.exists()){
            var fis:FileInputStream
            var mTotal:Long = 0
            fis = FileInputStream(path)
            // The file's whole length, also past 2 GB.
            mTotal = path.length()
            fis.close()
            return when(mTotal){
                in 0 until 1024-> {
                    mTotal.toString() + "B"
                }
                in 1024 until 1048576-> {
                    fm.format(mTotal / 1024.0).toString() + "KB"
                }
                in 1048576 until 1073741824-> {
                    fm.format(mTotal / 1048576.0).toString() + "MB"
                }
                else-> {
                    fm.format(mTotal / 1073741824.0).toString() + "GB"
                }
            }
        }
        // A missing path returns null. Opening a directory or an unreadable path throws
        // FileNotFoundException to the caller.
        return null
    }

    fun getFileSize(fpath:String?):String{
        val f:File = File(fpath)
        if (!f.exists()){
            return "未知大小"
        }
        var l:Long = 0
        val fm:DecimalFormat = DecimalFormat("#.00")
        try {
            val fis:FileInputStream = FileInputStream(f)
            // available() caps the size at 2 GB here. Missing files and read errors both return
            // the fixed unknown-size text.
            l = fis.available().toLong()
            fis.close()
        }catch (e:FileNotFoundException){
            e.printStackTrace()
            return "未知大小"
        }catch (e:IOException){
            e.printStackTrace()
            return "未知大小"
        }
        // The thresholds and format match the File overload. Unlike byteToString, no space goes
        // before the unit.
        return when(l){
            in 0 until 1024->{
                l.toString()+"B"
            }
            in 1024 until 1048576->{
                fm.format(l/1024.0).toString()+"KB"
            }
            in 1048576 until 1073741824->{
                fm.format(l/1048576.0).toString()+"MB"
            }
            else->{
                fm.format(l/1073741824.0).toString()+"GB"
            }
        }
    }

    /** 获取文件后缀类型  */
    fun getFileType(fileName:String):String{
        // Example: "a.txt" gives "txt". A name whose only dot is first (".bashrc"), a name with no
        // dot, or a name of three characters or fewer such as "a.b" gives "".
        var ret:String = ""
        if (fileName != "" && fileName.length > 3){
            var index:Int = fileName.lastIndexOf(".")
            if (index > 0){
                ret = fileName.substring(index + 1)
            }
        }
        return ret
    }

    // 逐字节读取某一个路径下文件内容
    fun readTextFile(filePath:String?):String{
        val sb:StringBuilder = StringBuilder()
        try {
            // The whole file is read into memory in one call. Any failure, including a null path,
            // is printed and an empty string is returned.
            val fs:FileInputStream = FileInputStream(File(filePath))
            // Read as UTF-8, the way the write and append calls store text.
            sb.append(String(fs.readBytes(), Charsets.UTF_8))
            fs.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
        return sb.toString()
    }

    /**
     * 读取文件内容<br></br>
     * @param  filePath 文件路径
     */
    fun readTextFile(filePath:String?,reqResultListener: ReqResultListener):String{
        var retStr:String = ""
        var fis:FileInputStream? = null
        var reader:InputStreamReader? = null
        val sb:StringBuilder? = StringBuilder()
        var bufferedReader:BufferedReader? = null
        try {
            fis = FileInputStream(File(filePath))
            reader = InputStreamReader(fis,"utf-8")
            bufferedReader = BufferedReader(reader)
            // Line breaks are dropped when the lines are joined. The result goes to the listener
            // and is returned; on error the return value stays "".
            val lines:List<String> = bufferedReader!!.readLines()
            for (line in lines){
                sb?.append(line)
            }
            retStr = sb.toString()
            reqResultListener.reqResult("success", retStr)
        }catch (e:Exception){
            e.printStackTrace()
            // On failure the listener gets "error" with whatever text was gathered. That text is
            // empty when readLines throws, because lines are appended only after it returns.
            reqResultListener.reqResult("error", sb.toString())
        }finally {
            try {
                // Each close has its own catch, so a failure in one still lets the others run.
                fis?.close()
            }catch (e:IOException){
                e.printStackTrace()
            }
            try {
                reader?.close()
            }catch (e:IOException){
                e.printStackTrace()
            }
            try {
                bufferedReader?.close()
            }catch (e:IOException){
                e.printStackTrace()
            }
        }
        return retStr
    }

    /**
     * 打开文件
     * @param context
     * @param file
     * @param authority
     */
    fun openFile(context: Context,file:File?,authority:String){
        try {
            var intent:Intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // This follows the same flow as the two-argument openFile, but the caller supplies the
            // FileProvider authority. A null file throws at Uri.fromFile, and the error is only
            // printed.
            val extension:String = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
            var mimeType:String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){ // Android7.0 以上 使用FileProvider
                // The read grant is added, so NEW_TASK stays on N and later.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(FileProvider.getUriForFile(context,authority,file!!),mimeType)
            }else{
                intent.setDataAndType(Uri.fromFile(file),mimeType)
            }
            context.startActivity(intent)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 判断文件是否是图片
     * @param fileName
     * @return
     */
    fun isImageType(fileName:String):Boolean{
        // Matching uses the text after the last dot, so "photo.png" and a bare "png" both match.
        // How letter case is compared depends on MCommonStringUtils.equals.
        val imageTypes:Array<String> = arrayOf(
            "bmp", "jpg", "png", "tif", "gif",
            "pcx", "tga", "exif", "fpx", "svg",
            "psd", "cdr", "pcd", "dxf", "ufo",
            "eps", "ai", "raw", "WMF", "webp"
        )
        if (MCommonStringUtils.isEmpty(fileName)){
            return false
        }
        val rePath:Array<String> = fileName.split(".").toTypedArray()
        if (rePath.isEmpty()){
            return false
        }
        val rePrefix:String = rePath[rePath.size - 1]
        for (imageType in imageTypes){
            if (MCommonStringUtils.equals(rePrefix,imageType)){
                return true
            }
        }
        return false
    }

    /**
     * 缓存大小
     * @param context
     * @return
     */
    fun getTotalCacheSize(context:Context):String{
        // The internal cache always counts, and the external cache is added only while storage is
        // mounted. The total is formatted by byteToString.
        var cacheSize:Long = 0L
        try {
            cacheSize = getFolderSize(context.cacheDir)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED){
                cacheSize += getFolderSize(context.externalCacheDir)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return byteToString(cacheSize)
    }
    /**
     * 清除缓存
     */
    fun clearAllCache(context:Context){
        try {
            // deleteDir removes the cache folders themselves, not only their contents.
            deleteDir(context.cacheDir)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED){
                deleteDir(context.externalCacheDir)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Deletion goes depth first. It stops at the first child that cannot be deleted, returns false
     * and leaves the rest. A plain file is deleted directly.
     */
    private fun deleteDir(dir:File?):Boolean{
        if (dir != null && dir.isDirectory()){
            val children:Array<String> = dir.list()
            for (child in children){
                val success:Boolean = deleteDir(File(dir, child))
                if (!success){
                    return false
                }
            }
        }
        return dir!!.delete()
    }
    // 获取文件夹的大小的方法：getFolderSize(File file)
    fun getFolderSize(file:File?):Long{
        // A null folder or a failed listing is caught and counts as 0. An error partway through
        // keeps the sizes summed before it.
        var size:Long = 0L
        try {
            for (childFile in file!!.listFiles()){
                if (childFile.isDirectory()){
                    size += getFolderSize(childFile)
                }else{
                    size += childFile.length()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return size
    }
    // 字节单位转换成K，M单位
    fun byteToString(size:Long):String{
        var fileSizeString:String = ""
        val df:DecimalFormat = DecimalFormat("0.00")
        // temp is in KB, so each further /1024 moves one unit up. Example: 1536 bytes gives temp
        // 1.5, which is below 1 MB, so the result is "1.50 KB". 500 bytes gives temp under 1 and
        // prints "500 B".
        val temp:Float = size/1024.0f
        if (temp / 1024 / 1024 / 1024 >= 1){
            fileSizeString = df.format((temp / 1024 / 1024 / 1024).toDouble())+" TB"
        }else if (temp / 1024 / 1024 >= 1){
            fileSizeString = df.format((temp / 1024 / 1024).toDouble())+" GB"
        }else if (temp / 1024 >= 1){
            fileSizeString = df.format((temp / 1024).toDouble())+" MB"
        }else if (temp / 1 >=1 ){
            fileSizeString = df.format((temp / 1).toDouble())+" KB"
        }else{
            fileSizeString = size.toString()+" B"
        }
        return fileSizeString
    }

    /**
     * 获取文件名称
     * @param file
     * @param isNeedFileSuffix
     * @return
     */
    fun getFileName(file: File,isNeedFileSuffix:Boolean = true):String{
        try {
            return if (isNeedFileSuffix){
                file.name
            }else{
                // The text before the first dot is kept, so "report.final.pdf" gives "report" and
                // ".hidden" gives "".
                file.name.split(".").toTypedArray()[0]
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 转换成uri format a uri from a file
     * @param context
     * @param path 文件的完整路径
     */
    fun getImageContentUri(context: Context,path:String):Uri?{
        // The cursor is closed on every path.
        val cursor:Cursor? = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ",
            arrayOf(path),
            null
        )
        return try {
            // A row whose DATA column equals the path supplies its id. The id is appended to the
            // external images base URI, for example ".../images/media/42".
            if (cursor != null && cursor.moveToFirst()){
                val id:Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                val baseUri:Uri = Uri.parse("content://media/external/images/media")
                Uri.withAppendedPath(baseUri,""+id)
            }else{
                if (File(path).exists()){
                    // 如果图片不在手机的共享图片数据库，就先把它插入。
                    val values:ContentValues = ContentValues()
                    values.put(MediaStore.Images.Media.DATA,path)
                    // The Uri returned by insert becomes the result, so a new entry is added only
                    // for a file that exists on disk. A missing file gives null.
                    context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values)
                }else{
                    null
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            null
        }finally {
            cursor?.close()
        }
    }

}
