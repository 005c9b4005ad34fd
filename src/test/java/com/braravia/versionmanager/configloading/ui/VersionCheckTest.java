/*
 * Runs ConfigLoadingActivity with the intent that MainActivity starts for result at startup,
 * against a ChordSiteServer whose version.json carries app_version and parser_version. Version 1
 * for both finishes with RESULT_OK. A newer parser is copied to StoredJar.jar and its version kept
 * in PreferenceStore. A newer app shows forceUpdateView, where the APK is downloaded and then
 * installed through a content provider. A failed or malformed answer shows errorView when the
 * config's enabled field is set, and otherwise a toast and finish. Tests change enabled or visible
 * on the AppConfig extra before starting the activity.
 */
package com.braravia.versionmanager.configloading.ui;

import static com.braravia.songchordfinder.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.android.volley.Request;
import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.TestSupport;
import com.braravia.songchordfinder.activities.MainActivity;
import com.braravia.versionmanager.configloading.storage.PreferenceStore;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.ChordSiteServer;
import unnamed.AppConfig;
import unnamed.ByteArrayRequest;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private ChordSiteServer server;

  @Before
  public void setUp() {
    TestSupport.freshAsyncTaskExecutor();
  }

  @After
  public void stopServer() {
    if (server != null) {
      server.stop();
    }
  }

  private void serve(int appVersion, int parserVersion) throws Exception {
    // The server is started first and version.json is then written into its folder; serve(2, 1)
    // writes {"app_version": 2, "parser_version": 1}.
    server = TestSupport.startServer(folder.getRoot());
    Files.writeString(new File(folder.getRoot(), "version.json").toPath(),
        "{\"app_version\": " + appVersion + ", \"parser_version\": " + parserVersion + "}");
  }

  /** The intent that MainActivity hands to ConfigLauncher at its first create. */
  private Intent launchIntent() {
    // MainActivity is built only to capture its startup launch, which must carry request code
    // 9087.
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(9087, started.requestCode);
    return started.intent;
  }

  private ConfigLoadingActivity start(Intent intent) {
    return Robolectric.buildActivity(ConfigLoadingActivity.class, intent).setup().get();
  }

  private static AppConfig config(Intent intent) {
    // Tests set fields on this AppConfig and then start the activity with the same intent.
    return (AppConfig) intent.getSerializableExtra("APP_VERSION_MANAGER_CONFIG_KEY");
  }

  @Test
  public void noNewerVersionFinishesWithOk() throws Exception {
    serve(1, 1);
    ConfigLoadingActivity activity = start(launchIntent());
    waitFor(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // A served parser_version of 1 leaves the stored parser version at 0, while the next test's 3
    // is stored.
    assertEquals(0, new PreferenceStore(activity).getParserVersion());
  }

  @Test
  public void newerParserIsStoredWithItsVersion() throws Exception {
    serve(1, 3);
    ConfigLoadingActivity activity = start(launchIntent());
    waitFor(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(3, new PreferenceStore(activity).getParserVersion());
    // The stored jar must match the served parser.jar byte for byte, compared as strings.
    assertEquals(Files.readString(new File(folder.getRoot(), "parser.jar").toPath()),
        Files.readString(new File(activity.getFilesDir(), "StoredJar.jar").toPath()));
  }

  @Test
  public void newerAppIsDownloadedAndInstalledThroughTheProvider() throws Exception {
    serve(2, 1);
    ConfigLoadingActivity activity = start(launchIntent());
    // app_version 2 shows forceUpdateView with the install button hidden until a download
    // completes.
    waitFor(() -> activity.forceUpdateView.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, activity.loadingView.getVisibility());
    assertEquals(View.GONE, activity.installButton.getVisibility());

    activity.downloadButton.performClick();
    assertEquals(View.VISIBLE, activity.downloadingView.getVisibility());
    waitFor(() -> activity.installButton.getVisibility() == View.VISIBLE);
    // A finished download is recorded against app version 2 and reveals the install button.
    assertTrue(new PreferenceStore(activity).isApkDownloaded(2));

    activity.installButton.performClick();
    Intent install = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    // The install intent is ACTION_VIEW with the APK mime type and a content URI from the
    // manager's provider authority; reading that URI must yield the served app.apk.
    assertEquals("application/vnd.android.package-archive", install.getType());
    Uri uri = install.getData();
    assertEquals("com.braravia.songchordfinder.version.manager.provider", uri.getAuthority());
    try (InputStream apk = activity.getContentResolver().openInputStream(uri)) {
      assertEquals(Files.readString(new File(folder.getRoot(), "app.apk").toPath()),
          new String(apk.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  @Test
  public void downloadedApkShowsInstallAtOnceAndMarketWhenVisible() throws Exception {
    serve(2, 1);
    // Marking version 2 as already downloaded makes install appear without a download; with
    // visible set, the download button opens the market page instead.
    new PreferenceStore(RuntimeEnvironment.getApplication()).setApkDownloaded(true, 2);
    Intent intent = launchIntent();
    config(intent).visible = true;
    ConfigLoadingActivity activity = start(intent);
    waitFor(() -> activity.installButton.getVisibility() == View.VISIBLE);

    activity.downloadButton.performClick();
    Intent market = shadowOf(activity).getNextStartedActivity();
    assertEquals(Uri.parse("market://details?id=com.braravia.songchordfinder"), market.getData());
  }

  @Test
  public void unreachableServerShowsErrorAndTryAgainFetchesAgain() throws Exception {
    Intent intent = launchIntent();
    // No server runs yet, so the version fetch fails; with enabled set, errorView shows with
    // colorPrimary text.
    config(intent).enabled = true;
    ConfigLoadingActivity activity = start(intent);
    waitFor(() -> activity.errorView.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, activity.loadingView.getVisibility());
    assertEquals(activity.getResources().getColor(R.color.colorPrimary), activity.errorText.getCurrentTextColor());

    serve(1, 1);
    // Try again hides errorView at once and refetches from the server now running, then finishes
    // with RESULT_OK.
    activity.tryAgainButton.performClick();
    assertEquals(View.GONE, activity.errorView.getVisibility());
    waitFor(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void unreachableServerWhenNotEnabledToastsAndFinishes() throws Exception {
    // With enabled left unset, a failed fetch only toasts and finishes, and errorView is never
    // shown.
    ConfigLoadingActivity activity = start(launchIntent());
    waitFor(activity::isFinishing);
    assertEquals("Loading new config fail, the app may work not properly", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.errorView.getVisibility() == View.VISIBLE);
  }

  @Test
  public void downloadWithoutNetworkShowsTheErrorDialog() throws Exception {
    serve(2, 1);
    ConfigLoadingActivity activity = start(launchIntent());
    waitFor(() -> activity.forceUpdateView.getVisibility() == View.VISIBLE);
    ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Going offline after the update view is shown makes the download click show the no-network
    // SweetAlertDialog and keep the download button.
    shadowOf(connectivity).setActiveNetworkInfo(null);

    activity.downloadButton.performClick();
    SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.error_no_network_message), dialog.getContentText());
    assertEquals(View.VISIBLE, activity.downloadButton.getVisibility());
  }

  @Test
  public void networkLostDuringTheDownloadBringsBackTheDownloadButton() throws Exception {
    serve(2, 1);
    Intent intent = launchIntent();
    config(intent).enabled = true;
    ConfigLoadingActivity activity = start(intent);
    waitFor(() -> activity.forceUpdateView.getVisibility() == View.VISIBLE);
    // With app.apk removed the download cannot complete; going offline during it must hide
    // downloadingView and bring the download button back, with the no-network message.
    new File(folder.getRoot(), "app.apk").delete();
    activity.downloadButton.performClick();
    ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    waitFor(() -> activity.downloadButton.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, activity.downloadingView.getVisibility());
    assertEquals(activity.getString(R.string.error_no_network_message),
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
  }

  @Test
  public void malformedVersionAnswerShowsTheErrorView() throws Exception {
    serve(1, 1);
    // Overwrites the served version.json with non-JSON text, which must end in errorView.
    Files.writeString(new File(folder.getRoot(), "version.json").toPath(), "<html>busy</html>");
    Intent intent = launchIntent();
    config(intent).enabled = true;
    ConfigLoadingActivity activity = start(intent);
    waitFor(() -> activity.errorView.getVisibility() == View.VISIBLE);
  }

  @Test
  public void byteRequestSendsItsHeadersAsHeadersNotAsBody() throws Exception {
    HashMap<String, String> headers = new HashMap<>(Map.of("X-Version", "2"));
    // Builds a POST with null listeners and one header; the header map must come back from
    // getHeaders while getBody stays null.
    ByteArrayRequest request = new ByteArrayRequest(Request.Method.POST, "http://localhost/", null, null, headers);
    assertEquals(headers, request.getHeaders());
    assertNull(request.getBody());
  }

  @Test
  public void skipShowsWhenAnApkIsDownloadedAndFinishesWithOk() throws Exception {
    serve(2, 1);
    File files = RuntimeEnvironment.getApplication().getFilesDir();
    // With only StoredJar.jar in the files folder the skip button stays hidden; adding
    // NewVersion.apk makes a second start with the same intent show it.
    Files.writeString(new File(files, "StoredJar.jar").toPath(), "x");
    Intent intent = launchIntent();
    assertEquals(View.GONE, start(intent).skipButton.getVisibility());
    Files.writeString(new File(files, "NewVersion.apk").toPath(), "x");
    ConfigLoadingActivity activity = start(intent);
    assertEquals(View.VISIBLE, activity.skipButton.getVisibility());
    // Skip must finish the activity at once with RESULT_OK.
    activity.skipButton.performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }
}
