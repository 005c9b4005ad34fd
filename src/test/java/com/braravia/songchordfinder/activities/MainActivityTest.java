/*
 * Drives MainActivity under Robolectric through search, the favorites and history lists, sorting,
 * favorites backup and restore, the side menu, the pro purchase flow and the ad banner. Songs are
 * seeded straight into the shared SongRepository: type 0 rows show in favoritesFragment and type 1
 * rows in historyFragment. start() builds the activity and drains the main looper, so lists and
 * views are settled before a test reads them. Tests that need network answers start a
 * ChordSiteServer over a temporary folder. tearDown stops that server and clears the StoreBilling
 * paid flag, so neither carries into the next test.
 */
package com.braravia.songchordfinder.activities;

import static com.braravia.songchordfinder.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.TestSupport;
import com.braravia.songchordfinder.fragments.SongListFragment;
import com.braravia.songchordfinder.models.Song;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.ChordSiteServer;
import stubs.StoreBilling;
import unnamed.RecordListDialog;
import unnamed.SettingsStore;
import unnamed.SongRepository;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * Set only by tests that start a server; it stays null otherwise, which tearDown checks before
   * stopping it.
   */
  private ChordSiteServer server;

  @After
  public void tearDown() {
    // Two tests set the paid flag to true, and this reset keeps the later tests on the unpaid
    // path.
    StoreBilling.setPaidForTest(false);
    if (server != null) {
      server.stop();
    }
  }

  private static SongRepository repository() {
    return AppApplication.getInstance().getSongRepository();
  }

  private static void save(String name, int type) {
    Song song = new Song(name, "Singer " + name, "http://localhost/" + name);
    song.setLyric("lyric of " + name);
    repository().saveSong(song, type);
  }

  private static MainActivity start() {
    // setup() carries the activity through create, start and resume; idling the main looper then
    // runs the work it posted during startup.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static List<String> names(SongListFragment page) {
    List<String> names = new ArrayList<>();
    // Reads items in display order and casts each one to Song, so every adapter item must be a
    // Song.
    ListAdapter adapter = page.getListAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      names.add(((Song) adapter.getItem(i)).getName());
    }
    return names;
  }

  private static void clickMenu(MainActivity activity, int buttonId) {
    // The menu buttons live in the drawer's left behind view and are clicked directly, so the
    // drawer does not have to be open.
    activity.drawer.getLeftBehindView().findViewById(buttonId).performClick();
  }

  @Test
  public void searchFillsTheResultsAndARowTapOpensTheLyric() throws Exception {
    server = TestSupport.startServer(folder.getRoot());
    MainActivity activity = start();
    EditText searchText = (EditText) activity.searchBox.findViewById(R.id.clearable_edit);
    searchText.setText("river");
    // Acts like the keyboard's search key; the loading widget must already be visible on return,
    // before any result arrives.
    searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals(View.VISIBLE, activity.loadingWidget.getVisibility());
    // Polls until the server's answer fills the results list; the loading widget must be hidden by
    // then.
    waitFor(() -> activity.resultsFragment.getListAdapter().getCount() > 0);
    assertEquals(View.GONE, activity.loadingWidget.getVisibility());
    assertEquals(List.of("Morning River", "River Road Home"), names(activity.resultsFragment));

    ShadowActivity shadow = shadowOf(activity);
    // Startup already started one activity for result with code 9087; taking it off the queue here
    // lets the next query return the row tap's launch.
    assertEquals(9087, shadow.getNextStartedActivityForResult().requestCode);
    ListView list = activity.resultsFragment.getListView();
    // Taps the second row, so the "song" extra of the 10003 launch must be "River Road Home".
    shadowOf(list).performItemClick(1);
    ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
    assertEquals(10003, started.requestCode);
    assertEquals(LyricActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals("River Road Home", ((Song) started.intent.getSerializableExtra("song")).getName());
  }

  @Test
  public void searchErrorShowsAMessage() throws Exception {
    // No server is started, so the search fails; once loading ends, the failure has to be shown in
    // an alert dialog.
    MainActivity activity = start();
    EditText searchText = (EditText) activity.searchBox.findViewById(R.id.clearable_edit);
    searchText.setText("river");
    searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    waitFor(() -> activity.loadingWidget.getVisibility() == View.GONE);
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  public void selectedFavoritesAreDeletedAndTheOthersStay() {
    save("One", 0);
    save("Two", 0);
    save("Three", 0);
    MainActivity activity = start();
    SongListFragment favorites = activity.favoritesFragment;
    // Newest first is the default, so saving One, Two, Three lists Three, Two, One.
    assertEquals(List.of("Three", "Two", "One"), names(favorites));
    ListView list = favorites.getListView();
    // A long press puts the list into selection mode, which shows selection_bar.
    list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
    View bar = favorites.getView().findViewById(R.id.selection_bar);
    assertEquals(View.VISIBLE, bar.getVisibility());
    // In selection mode, taps at rows 0 and 2 mark Three and One; delete must remove them from
    // both the list and the repository, leaving Two and hiding the bar.
    shadowOf(list).performItemClick(0);
    shadowOf(list).performItemClick(2);
    favorites.getView().findViewById(R.id.bt_delete).performClick();
    assertEquals(List.of("Two"), names(favorites));
    assertEquals(1, repository().loadSongsByTypeDefault(0).size());
    assertEquals(View.GONE, bar.getVisibility());
  }

  @Test
  public void selectAllTogglesAndDoneLeavesSelection() {
    save("One", 0);
    save("Two", 0);
    MainActivity activity = start();
    SongListFragment favorites = activity.favoritesFragment;
    ListView list = favorites.getListView();
    list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
    View all = favorites.getView().findViewById(R.id.bt_select_all);
    // The first tap selects both rows and the second clears them; after Done, a row tap opens
    // LyricActivity instead of selecting.
    all.performClick();
    assertEquals(2, ((unnamed.SelectableSongAdapter) favorites.getListAdapter()).getSelectedCount());
    all.performClick();
    assertEquals(0, ((unnamed.SelectableSongAdapter) favorites.getListAdapter()).getSelectedCount());
    favorites.getView().findViewById(R.id.bt_done).performClick();
    shadowOf(list).performItemClick(0);
    assertEquals(LyricActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void clearEmptiesHistoryAndComingBackReloadsIt() {
    save("One", 1);
    MainActivity activity = start();
    SongListFragment history = activity.historyFragment;
    assertEquals(List.of("One"), names(history));
    shadowOf(history.getListView()).performItemClick(0);
    shadowOf(activity).getNextStartedActivity();
    ShadowActivity.IntentForResult lyric = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(10003, lyric.requestCode);
    save("Two", 1);
    // Handing back RESULT_OK for the 10003 lyric launch makes the activity reload history, which
    // picks up Two, saved while the lyric screen was open.
    shadowOf(activity).receiveResult(lyric.intent, android.app.Activity.RESULT_OK, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("Two", "One"), names(history));
    // Clear must empty both the visible list and the type 1 rows in the repository.
    history.getView().findViewById(R.id.bt_clear_history).performClick();
    assertTrue(names(history).isEmpty());
    assertTrue(repository().loadSongsByTypeDefault(1).isEmpty());
  }

  @Test
  public void sortSwitchesBetweenNewestFirstAndByName() {
    save("Alpha", 0);
    save("Zeta", 0);
    save("Beta", 1);
    save("Omega", 1);
    MainActivity activity = start();
    // Only type 0 songs reach favorites; Zeta was saved after Alpha, so it comes first.
    assertEquals(List.of("Zeta", "Alpha"), names(activity.favoritesFragment));
    // The sort button switches the repository to name order and reorders both fragments; a second
    // tap goes back to newest first, so Omega comes before Beta again.
    activity.findViewById(R.id.bt_sort).performClick();
    assertFalse(repository().isSortByTime());
    assertEquals(List.of("Alpha", "Zeta"), names(activity.favoritesFragment));
    assertEquals(List.of("Beta", "Omega"), names(activity.historyFragment));
    activity.findViewById(R.id.bt_sort).performClick();
    assertEquals(List.of("Omega", "Beta"), names(activity.historyFragment));
  }

  @Test
  public void backupWritesTheFavoritesAndAFreshInstallRestoresThem() {
    Context app = RuntimeEnvironment.getApplication();
    MainActivity activity = start();
    clickMenu(activity, R.id.bt_backup_favorite);
    // Without WRITE_EXTERNAL_STORAGE, the backup button only requests the permission, with request
    // code 1005.
    assertEquals(1005, shadowOf(activity).getLastRequestedPermission().requestCode);

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    clickMenu(activity, R.id.bt_backup_favorite);
    // With the permission but no favorites, nothing is written and backup_empty is shown.
    assertEquals(app.getString(R.string.backup_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    save("Stays", 0);
    save("Kept", 0);
    clickMenu(activity, R.id.bt_backup_favorite);
    // Two favorites give backup_done formatted with the count 2 and a file at
    // SongChordFinder/Favorite/favorite.txt on external storage.
    assertEquals(app.getString(R.string.backup_done, 2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    File backup = new File(Environment.getExternalStorageDirectory(), "SongChordFinder/Favorite/favorite.txt");
    assertTrue(backup.exists());

    // Clears history, removes one of the two favorites and wipes the "songchordfinder"
    // preferences, so the next start is treated as a fresh install.
    repository().clearHistory();
    repository().deleteByIds(new ArrayList<>(List.of(repository().loadSongsByTypeDefault(0).get(0).getId())));
    app.getSharedPreferences("songchordfinder", Context.MODE_PRIVATE).edit().clear().commit();
    MainActivity fresh = start();
    // The restore brings the missing favorite back with its lyric and does not duplicate the one
    // that was kept.
    assertEquals(List.of("Kept", "Stays"), names(fresh.favoritesFragment));
    assertEquals("lyric of Kept", repository().loadSongsByTypeDefault(0).get(0).getLyric());
    assertTrue(repository().isFavoritesRestored());
    // A further start must not restore again, so the favorites count stays at 2.
    start();
    assertEquals(2, repository().loadSongsByTypeDefault(0).size());
  }

  @Test
  public void repositoryQueriesLeaveNoCursorOpen() {
    save("Open", 0);
    // Records the close-guard error count first; the queries below must leave it unchanged.
    int open = ShadowCloseGuard.getErrors().size();
    Song song = repository().loadSongsByTypeDefault(0).get(0);
    repository().isSaved(song);
    repository().getLyricByUrl(song.getSongUrl());
    save("Seen", 1);
    assertEquals(open, ShadowCloseGuard.getErrors().size());
  }

  @Test
  public void sideMenuButtonsStartTheirIntents() throws Exception {
    MainActivity activity = start();
    ShadowActivity shadow = shadowOf(activity);
    // Takes the startup launch off the queue, so each menu click's intent comes next.
    shadow.getNextStartedActivity();
    View left = activity.drawer.getLeftBehindView();
    // The drawer menu stays GONE until bt_menu is tapped.
    assertEquals(View.GONE, left.getVisibility());
    activity.findViewById(R.id.bt_menu).performClick();
    assertEquals(View.VISIBLE, left.getVisibility());

    clickMenu(activity, R.id.bt_rate_us);
    assertEquals("market://details?id=com.braravia.songchordfinder", shadow.getNextStartedActivity().getDataString());
    clickMenu(activity, R.id.bt_share_us);
    // Share wraps an ACTION_SEND intent in a chooser.
    Intent chooser = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    clickMenu(activity, R.id.bt_feedback);
    Intent mail = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:", mail.getDataString());
    assertEquals(activity.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    // With activity checking on, starting an intent that no activity resolves fails, so the second
    // feedback click must show the no-email alert.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    clickMenu(activity, R.id.bt_feedback);
    assertEquals("No email application found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

    // A recording file with registered media info makes the folder non-empty, so bt_record_list
    // opens a showing RecordListDialog.
    File take = new File(Environment.getExternalStorageDirectory(), "SongChordFinder/Recoding/Take.3gp");
    take.getParentFile().mkdirs();
    Files.write(take.toPath(), new byte[] {1});
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(take.getAbsolutePath())),
        new ShadowMediaPlayer.MediaInfo(1000, 0));
    clickMenu(activity, R.id.bt_record_list);
    assertTrue(ShadowDialog.getLatestDialog() instanceof RecordListDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void proPurchaseAndRestoreSetTheFlagOnlyWhenTheStoreSaysPaid() {
    MainActivity activity = start();
    // While the store reports unpaid, buying shows pro_not_purchased, restoring shows
    // pro_nothing_to_restore, and the pro flag stays false.
    clickMenu(activity, R.id.bt_buy_pro_version);
    assertEquals(activity.getString(R.string.pro_not_purchased),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    clickMenu(activity, R.id.bt_restore_pro);
    assertEquals(activity.getString(R.string.pro_nothing_to_restore),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    assertFalse(new SettingsStore(activity).isProVersion());

    // Once the store reports paid, buying sets the pro flag and hides the purchase and restore
    // groups; a new start keeps them hidden and adds no banner.
    StoreBilling.setPaidForTest(true);
    clickMenu(activity, R.id.bt_buy_pro_version);
    assertEquals(activity.getString(R.string.pro_purchased),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    assertTrue(new SettingsStore(activity).isProVersion());
    View menu = activity.drawer.getLeftBehindView();
    assertEquals(View.GONE, menu.findViewById(R.id.in_app_group).getVisibility());
    assertEquals(View.GONE, menu.findViewById(R.id.restore_group).getVisibility());
    MainActivity pro = start();
    assertEquals(View.GONE, pro.drawer.getLeftBehindView().findViewById(R.id.in_app_group).getVisibility());
    assertEquals(0, ((ViewGroup) pro.findViewById(R.id.ad_container)).getChildCount());
  }

  @Test
  public void proButtonsOfflineOnlyTellToConnect() {
    MainActivity activity = start();
    android.net.ConnectivityManager connectivity =
        (android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network means offline: even with the store reporting paid, buying only shows
    // the connect message and leaves the flag unset.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    StoreBilling.setPaidForTest(true);
    clickMenu(activity, R.id.bt_buy_pro_version);
    assertEquals("Please enable wifi/3G for purchasing or restoring",
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    assertFalse(new SettingsStore(activity).isProVersion());
  }

  @Test
  public void aTapOnTheBannerHidesItAndKeepsBannersAwayForTheDay() {
    SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());
    ViewGroup container = (ViewGroup) start().findViewById(R.id.ad_container);
    // A non-pro start puts exactly one visible AdView into ad_container.
    assertEquals(1, container.getChildCount());
    View banner = container.getChildAt(0);
    assertTrue(banner instanceof AdView);
    assertEquals(View.VISIBLE, banner.getVisibility());

    banner.performClick();
    // Advances the main looper clock by one second, so work posted with a delay after the tap has
    // run.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    assertEquals(View.GONE, banner.getVisibility());
    // The tap stores today's date as yyyyMMdd, and any later start that day adds no banner.
    assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), settings.getAdmobOffDate());
    assertEquals(0, ((ViewGroup) start().findViewById(R.id.ad_container)).getChildCount());
  }

  @Test
  public void anOfflineBannerLoadEndsHidden() {
    Context app = RuntimeEnvironment.getApplication();
    // Offline before start: the banner is still added but must end GONE.
    shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    ViewGroup container = (ViewGroup) start().findViewById(R.id.ad_container);
    assertEquals(1, container.getChildCount());
    assertEquals(View.GONE, container.getChildAt(0).getVisibility());
  }
}
