/*
 * Exercises the common utility singletons under Robolectric: toasts, the activity stack manager,
 * file read, write, stream and size helpers, date parsing and formatting, app and screen info, the
 * async task runner, the Gson helpers and the user entity's derived fields. Each test drives one
 * group and asserts on what can be observed, such as shadow toasts, finishing flags, files on disk
 * and returned strings. The file test depends on the order of its own steps, since its later
 * listing and size checks count exactly the files that earlier steps left in the work directory.
 */
package com.sky.kotlin.common

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import com.sky.kotlin.common.entity.UserInfoEntity
import com.sky.kotlin.common.listener.MCommonReadISToFileListener
import com.sky.kotlin.common.listener.ReqResultListener
import com.sky.kotlin.common.utils.GsonUtils
import com.sky.kotlin.common.utils.MCommonAppManager
import com.sky.kotlin.common.utils.MCommonAppUtils
import com.sky.kotlin.common.utils.MCommonAsyncTaskUtils
import com.sky.kotlin.common.utils.MCommonDateUtils
import com.sky.kotlin.common.utils.MCommonFileUtils
import com.sky.kotlin.common.utils.MCommonToastUtils
import com.solmezo.screen.testing.latestToastText
import com.solmezo.screen.testing.resetARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Three empty activity types give the stack manager distinct classes to keep, replace and finish.
 */
class PageA : Activity()
class PageB : Activity()
class PageC : Activity()

/**
 * At the default density, the landscape 960 by 540 dp qualifier makes the screen 960 by 540
 * pixels, which the screen size assertions below expect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class CommonUtilsTest {
    /**
     * A getter, so each use reads the application of the running test rather than one captured
     * when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val files = MCommonFileUtils.instance

    @After fun tearDown() = resetARouter()

    @Test
    fun toastsShowTextSkipEmptyAndReplace() {
        MCommonToastUtils.showShort(app, "first")
        val first = ShadowToast.getLatestToast()
        assertEquals("first", latestToastText())
        // Empty text is expected to show nothing, so the count of shown toasts stays at 1.
        MCommonToastUtils.showPrompt(app, "")
        assertEquals(1, ShadowToast.shownToastCount())
        MCommonToastUtils.showLong(app, "second")
        assertEquals("second", latestToastText())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        // Showing the second toast is expected to cancel the first one.
        assertTrue(shadowOf(first).isCancelled)
    }

    @Test
    fun appManagerKeepsOnePerClassAndFinishes() {
        val manager = MCommonAppManager.instance
        // Builds and creates a real activity of the given type, then registers it with the shared
        // manager at once, in call order.
        fun <T : Activity> page(type: Class<T>) = Robolectric.buildActivity(type).create().get().also { manager.addActivity(it) }
        val olderA = page(PageA::class.java)
        val a = page(PageA::class.java)
        val b = page(PageB::class.java)
        val c = page(PageC::class.java)
        // Two PageA instances were added, and finishing by class is expected to finish only the
        // newer one, so the manager keeps one entry per class.
        manager.finishActivity(PageA::class.java)
        assertTrue(a.isFinishing)
        assertFalse("replaced by the newer PageA", olderA.isFinishing)
        manager.finishActivityList(arrayListOf(PageB::class.java))
        assertTrue(b.isFinishing)
        val b2 = page(PageB::class.java)
        // Finishes every tracked page except those of the given class: the fresh PageB goes and
        // PageC stays.
        manager.clearAllActivity(PageC::class.java)
        assertTrue(b2.isFinishing)
        assertFalse(c.isFinishing)
        manager.finishAllActivity()
        assertTrue(c.isFinishing)
        val last = page(PageA::class.java)
        // Finishes the page that was added most recently.
        manager.finishLastActivity()
        assertTrue(last.isFinishing)
    }

    /**
     * In native graphics mode bitmap decoding runs for real, so the three junk bytes at the end
     * really fail to decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fileUtilsWriteReadStreamListAndSize() {
        // All files live under one work directory, so the listing and size checks below see only
        // what this test wrote there.
        val dir = File(app.filesDir, "work").path
        files.writeStrToFile("  hello ", dir, "a.txt")
        files.appendStrToFile(" 世界", dir, "a.txt")
        // The expected text shows the first write trimmed, while the appended text keeps its
        // leading space.
        assertEquals("hello 世界", files.readTextFile("$dir/a.txt"))
        // Overwrites rather than appends, and the 11 bytes left behind count towards the 3011
        // below.
        files.writeStrToFile(" hello world ", dir, "a.txt")
        var listened: Any? = null
        val listener = object : ReqResultListener {
            override fun reqResult(tag: String?, o: Any?) { listened = "$tag:$o" }
        }
        // With a listener, the read also reports through it, tagged success with the text as the
        // payload.
        assertEquals("hello world", files.readTextFile("$dir/a.txt", listener))
        assertEquals("success:hello world", listened)

        val events = mutableListOf<Any?>()
        val rw = object : MCommonReadISToFileListener {
            // Only the float-progress overload, completion and error record events; the
            // int-progress overload is ignored.
            override fun updateRWProgress(targetFile: File?, currentSpeed: Long, currentProgress: Int, hasRWSize: Long) {}
            override fun updateRWProgress(totalSize: Long, currentSpeed: Long, currentProgress: Float, hasRWSize: Long) { events += currentProgress }
            override fun rwComplete(targetFile: File?) { events += targetFile }
            override fun rwError(error: Throwable?) { events += error }
        }
        // 3000 zero bytes with a declared size of 3000 are expected to give one progress event at
        // 100 and then completion with the written file.
        files.readIsWriteToFile(ByteArray(3000).inputStream(), 3000, dir, "b.png", rw)
        assertEquals(listOf(100f, File(dir, "b.png")), events)
        // A path that runs through the regular file a.txt cannot be a directory, so the write
        // fails and the error goes to rwError instead of being thrown.
        files.readIsWriteToFile(ByteArray(1).inputStream(), 1, "$dir/a.txt/not-a-dir", "c", rw)
        assertTrue(events.last() is Throwable)
        // a write error reaches the caller
        assertThrows(IOException::class.java) { files.writeIsToFile(ByteArray(1).inputStream(), "$dir/a.txt/not-a-dir", "c") }
        files.createDirFile("$dir/sub")
        // A directory already stands where the file should go, so writing a string there throws as
        // well.
        assertThrows(IOException::class.java) { files.writeStrToFile("x", dir, "sub") }
        // Removes the empty directory so it does not show up in the listings and sizes below.
        File(dir, "sub").delete()

        // a 3 s download, 1000 B every 100 ms: each speed is over the time since the last report
        val speeds = mutableListOf<Long>()
        // Each bulk read sleeps 100 ms and claims 1000 bytes, 30 times, then signals end of
        // stream; the single-byte read throws, so the copy has to use the array read.
        val slow = object : java.io.InputStream() {
            var left = 30
            override fun read(): Int = throw UnsupportedOperationException()
            override fun read(b: ByteArray) = if (left-- == 0) -1 else { Thread.sleep(100); 1000 }
        }
        // Delegates every callback to rw except float progress, which only collects the reported
        // speed.
        files.readIsWriteToFile(slow, 30_000, dir, "slow.bin", object : MCommonReadISToFileListener by rw {
            override fun updateRWProgress(totalSize: Long, currentSpeed: Long, currentProgress: Float, hasRWSize: Long) { speeds += currentSpeed }
        })
        // 30 000 bytes over about 3 s give 3 or 4 reports, each full interval near 10 000 B/s and
        // well above the 5000 floor; the last report may cover only a short tail, so it is left
        // out.
        assertTrue("$speeds", speeds.size in 3..4 && speeds.dropLast(1).all { it >= 5000 })
        files.deleteFile("$dir/slow.bin")

        // Filters by extension: b.png is skipped and the deleted slow.bin is gone.
        assertEquals(listOf("a.txt"), files.getFiles(dir, "txt").map { it.name })
        // 3000 bytes of b.png plus the 11 bytes of a.txt.
        assertEquals(3011L, files.getFolderSize(File(dir)))
        // 3011 / 1024 = 2.940…, shown with two decimals; sizes below 1024 are plain bytes with no
        // decimals; 1572864 is 1.5 × 1024².
        assertEquals("2.94 KB", files.byteToString(3011))
        assertEquals("512 B", files.byteToString(512))
        assertEquals("1.50 MB", files.byteToString(1572864))
        // Son nodes are maps of file info keyed by the FILE_INFO_ constants, one map per entry of
        // the directory.
        val node = files.getSonNode(dir).first { it[MCommonFileUtils.FILE_INFO_NAME] == "b.png" }
        assertEquals("png", node[MCommonFileUtils.FILE_INFO_TYPE])
        // The brother nodes of a.txt are the entries of its parent directory: a.txt and b.png.
        assertEquals(2, files.getBrotherNode("$dir/a.txt")!!.size)
        assertEquals("txt", files.getFileType("a.txt"))
        // A name that only starts with a dot has no extension.
        assertEquals("", files.getFileType(".bashrc"))
        assertTrue(files.isImageType("b.png"))
        // The image type check is case sensitive.
        assertFalse(files.isImageType("b.PNG"))
        assertTrue(files.judgeFileIsExists("$dir/b.png"))
        files.openFile("$dir/b.png", app)
        assertEquals("opened from the application", Intent.ACTION_GET_CONTENT, shadowOf(app).nextStartedActivity.action)
        // Deleting the directory removes its contents along with it.
        files.deleteFile(dir)
        assertFalse(files.judgeFileIsExists("$dir/b.png"))
        // createFile makes the missing directory again before creating the file.
        assertTrue(files.createFile(dir, "d.txt")!!.exists())

        // 2048 bytes written straight into the cache directory: 2048 / 1024 gives 2.00 KB.
        File(files.getCacheDirectory(app), "cached.bin").writeBytes(ByteArray(2048))
        assertEquals("2.00 KB", files.getTotalCacheSize(app))
        files.clearAllCache(app)
        assertEquals("0 B", files.getTotalCacheSize(app))

        // With external storage marked as mounted, saveImage gets as far as decoding, and it
        // returns an empty path for data that does not decode.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        assertEquals("undecodable data is not saved", "", files.saveImage(byteArrayOf(1, 2, 3)))
    }

    @Test
    fun dateUtilsDaysFormatsAndTags() {
        val dates = MCommonDateUtils
        // 2024-06-03 is a Monday and is expected as 1, and the Sunday before it as 0, so days
        // count from Sunday at zero.
        assertEquals(1, dates.getDayOfWeek("2024-06-03"))
        assertEquals(0, dates.getDayOfWeek("2024-06-02"))
        // 2024 is a leap year and 2023 is not.
        assertEquals(29, dates.getDayOfMonth("2024-02"))
        assertEquals(28, dates.getDayOfMonth("2023-02"))
        assertEquals("03/06/2024", dates.formatStrDate("2024-06-03", "yyyy-MM-dd", "dd/MM/yyyy"))
        // Unparseable input gives an empty string rather than an exception.
        assertEquals("", dates.formatStrDate("bad", "yyyy-MM-dd", "dd/MM/yyyy"))
        assertEquals("2024年06月03日", dates.formatReqDateStr("2024-06-03"))
        // Empty input leaves one space in each of the year, month and day slots; unparseable input
        // leaves three.
        assertEquals(" 年 月 日", dates.formatReqDateStr(""))
        assertEquals("   年   月   日", dates.formatReqDateStr("bad"))
        val time = "2024-06-03 14:25:00"
        // The month comes back 1-based, June as 6, and the week key is expected to give -1.
        assertEquals(listOf(2024, 6, 3, 14, 25, -1), listOf("year", "month", "day", "hour", "minute", "week").map { dates.getDayTime(time, it) })
        // One day back from the parsed time, formatted as a date only.
        assertEquals("2024-06-02", dates.getDateRange(-1, dates.convertToDate(time, "yyyy-MM-dd HH:mm:ss")))
        assertTrue(dates.verDate("2024-06-03", "yyyy-MM-dd"))
        assertFalse(dates.verDate("June", "yyyy-MM-dd"))
    }

    @Test
    fun appUtilsAsyncTaskAndGson() {
        // The version name and code come from the test manifest.
        assertEquals("1.0", MCommonAppUtils.getAppVersionName(app))
        assertEquals(1, MCommonAppUtils.getAppVersionCode(app))
        assertEquals(960, MCommonAppUtils.getScreenWidth(app))
        assertEquals(540, MCommonAppUtils.getScreenHeight(app))
        assertEquals(1, MCommonAppUtils.judgeScreenSize(app))
        // The test's own package counts as installed and an unknown package name does not.
        assertTrue(MCommonAppUtils.isInstalledApp(app, app.packageName))
        assertFalse(MCommonAppUtils.isInstalledApp(app, "no.such.app"))

        val ran = CountDownLatch(1)
        // The task runs on another thread, and the latch waits up to 5 s for it.
        MCommonAsyncTaskUtils.instance.executeTask { ran.countDown() }
        assertTrue(ran.await(5, TimeUnit.SECONDS))

        // Default values give the class a no-argument constructor, which Gson can build it with.
        data class Item(val name: String = "", val count: Int = 0)
        assertEquals(Item("a", 2), GsonUtils.parseJsonToBean("""{"name":"a","count":2}""", Item::class.java))
        // Malformed JSON gives null rather than an exception.
        assertNull(GsonUtils.parseJsonToBean("{bad", Item::class.java))
        assertEquals(listOf(Item("a"), Item("b")), GsonUtils.fromJsonArray("""[{"name":"a"},{"name":"b"}]""", Item::class.java))
        // Fields at their default values are still written.
        assertEquals("""{"name":"a","count":0}""", GsonUtils.toJson(Item("a")))
        assertEquals("v", GsonUtils.getFieldValue("""{"k":"v"}""", "k"))
        // A missing key gives an empty string, while empty input gives null.
        assertEquals("", GsonUtils.getFieldValue("""{"k":"v"}""", "missing"))
        assertNull(GsonUtils.getFieldValue("", "k"))
    }

    @Test
    fun userInfoVaguePhoneAndUnderAge() {
        val user = UserInfoEntity()
        user.phone = "13812345678"
        // Eleven digits keep the first three and the last four with four stars between them; a
        // four-digit number gives an empty string.
        assertEquals("138****5678", user.vaguePhone)
        user.phone = "1381"
        assertEquals("", user.vaguePhone)
        user.birth = "2000-01-01"
        // Returns an Int flag: 0 for a birth date long past, 1 for a date ten years ago, and also
        // 1 when no birth date is set.
        assertEquals(0, user.isUnderAge())
        user.birth = "${Calendar.getInstance().get(Calendar.YEAR) - 10}-01-01"
        assertEquals(1, user.isUnderAge())
        user.birth = null
        assertEquals(1, user.isUnderAge())
    }
}
