package com.selrira.ui.screen.preferences.developer

import com.selrira.ui.screen.preferences.developer.multiassets.UnzipUtility
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The downloaded multi-assets archive: its root folder is dropped, nothing lands outside the target. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MultiAssetsRulesTest {

    private val dir: File = Files.createTempDirectory("assets").toFile()

    private fun zip(vararg entries: Pair<String, String?>): File = File(dir, "a.zip").also { file ->
        ZipOutputStream(file.outputStream()).use { out ->
            entries.forEach { (name, text) ->
                out.putNextEntry(ZipEntry(name))
                text?.let { out.write(it.toByteArray()) }
                out.closeEntry()
            }
        }
    }

    @Test
    fun rootFolderIsDroppedAndCallbackRuns() {
        var done = false
        val target = File(dir, "out")
        UnzipUtility().unzip(zip("bundle/" to null, "bundle/blue/" to null, "bundle/blue/app_config.json" to "{}"), target) { done = true }
        assertEquals("{}", File(target, "blue/app_config.json").readText())
        assertTrue(done)
        // An archive may list its files only, without entries for their folders.
        UnzipUtility().unzip(zip("bundle/red/app_config.json" to "[]"), target, null)
        assertEquals("[]", File(target, "red/app_config.json").readText())
    }

    @Test
    fun entryThatCannotBeWrittenEndsTheUnzipWithoutCallback() {
        var done = false
        // A file entry where the archive already made a folder of that name cannot be written.
        UnzipUtility().unzip(zip("bundle/blue/" to null, "bundle/blue" to "{}"), File(dir, "out")) { done = true }
        assertFalse(done)
    }

    @Test(expected = IOException::class)
    fun entryOutsideTheTargetIsRefused() {
        val target = File(dir, "out")
        try {
            UnzipUtility().unzip(zip("bundle/ok.txt" to "1", "bundle/../../evil.txt" to "2"), target, null)
        } finally {
            assertFalse(File(dir, "evil.txt").exists())
        }
    }
}
