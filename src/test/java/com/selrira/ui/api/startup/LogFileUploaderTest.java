package com.selrira.ui.api.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The crash report job: the log folder is zipped into CrashReports, uploaded, then removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFileUploaderTest {

    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    @Test
    public void aCrashReportIsZippedUploadedAndRemoved() throws Exception {
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        Context context = RuntimeEnvironment.getApplication();
        File logs = new File(context.getCacheDir(), "log");
        logs.mkdirs();
        Files.write(new File(logs, "app.log").toPath(), "a log line".getBytes());
        LogFileUploader uploader = new LogFileUploader(context);

        uploader.createCrashReport();

        File reports = new File(context.getCacheDir(), "CrashReports");
        File[] zipped = reports.listFiles();
        assertEquals(1, zipped.length);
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
