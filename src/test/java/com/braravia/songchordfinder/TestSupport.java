/*
 * Test helpers: serve a copy of the site folder on the port named by site_base_url, replace
 * AsyncTask's executor, and poll the main looper until a condition holds.
 */
package com.braravia.songchordfinder;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ChordSiteServer;

/** Starts the stand-in server and waits for answers that come from other threads. */
public final class TestSupport {

  /**
   * A fresh executor for AsyncTask: a fetch that a finished test left blocked would otherwise hold
   * the serial executor that all tests of the sandbox share.
   */
  public static void freshAsyncTaskExecutor() {
    ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
  }

  /** A copy of stubs/site in the given folder, served on the port that the app's settings name. */
  public static ChordSiteServer startServer(File folder) throws IOException {
    // listFiles returns null if stubs/site is missing, and the loop then throws. The copy is flat,
    // and REPLACE_EXISTING lets a folder be reused.
    for (File file : new File("stubs/site").listFiles()) {
      Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.site_base_url);
    // getPort gives -1 when the base URL names no explicit port.
    return new ChordSiteServer(folder, Uri.parse(baseUrl).getPort());
  }

  /** Runs the main looper until the condition holds: Volley and AsyncTask answer through it. */
  public static void waitFor(Callable<Boolean> condition) throws Exception {
    // The deadline is 15 seconds. Each round idles the looper before checking, so a condition met
    // by already-posted work passes without sleeping. An exception from the condition ends the
    // wait at once.
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(10);
    }
  }
}
