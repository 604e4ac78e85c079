package com.selrira.ui.api.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The crash report job from the app's start: an uncaught error zips the log folder into CrashReports, uploaded, then removed. */
@RunWith(AppHostRunner.class)
public class LogFileUploaderTest {

    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    @Test
    public void aCrashReportIsZippedUploadedAndRemoved() throws Exception {
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        new AppHost().start();
        Context context = RuntimeEnvironment.getApplication();
        // An error nothing catches ends a thread: the app's crash handler logs it and makes the report.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("the test's crash");
        });
        crashing.start();
        crashing.join();

        File reports = new File(context.getCacheDir(), "CrashReports");
        File[] zipped = reports.listFiles();
        assertEquals(1, zipped.length);
        try (ZipFile zip = new ZipFile(zipped[0])) {
            String log = new String(zip.getInputStream(zip.getEntry("ks_info.log")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(log, log.contains("the test's crash"));
        }
        LogFileUploader uploader = new LogFileUploader(context);
        byte[] report = Files.readAllBytes(zipped[0].toPath());
        assertEquals(zipped[0].getName(), FirebaseCrashlytics.getInstance().getCustomKeys().get("crashLogFileName"));

        uploader.uploadCrashReport();
        for (int i = 0; i < 200 && reports.listFiles().length > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(0, reports.listFiles().length);
        File uploaded = new File(bucket.getRoot(), "crashLogs/1.0.0/" + zipped[0].getName());
        assertTrue(uploaded.isFile());
        assertArrayEquals(report, Files.readAllBytes(uploaded.toPath()));
    }
}
