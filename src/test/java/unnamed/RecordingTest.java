/*
 * Covers audio recording: the record widget on LyricActivity, RecordingPlayerDialog for playing,
 * seeking, saving, renaming and discarding a take, and RecordListDialog over the
 * SongChordFinder/Recoding folder on external storage. A plain Activity serves as the context.
 * recording() creates each .3gp file, sets its modification time and registers a ShadowMediaPlayer
 * duration, so the dialogs can read lengths. Durations show as mm:ss; for example, 125000 ms shows
 * as 02:05. The last test checks FavoriteEntry.DateComparator on its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.activities.LyricActivity;
import com.braravia.songchordfinder.models.FavoriteEntry;
import com.braravia.songchordfinder.models.Song;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
  private File dir;
  private Activity activity;

  @Before
  public void setUp() {
    // The folder is created before each test because recording() writes into it directly.
    dir = new File(Environment.getExternalStorageDirectory(), "SongChordFinder/Recoding");
    dir.mkdirs();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** Robolectric's recorder writes no file: the test makes it and registers its media info. */
  private File recording(String name, int durationMs, long modified) throws Exception {
    File file = new File(dir, name + ".3gp");
    Files.write(file.toPath(), new byte[] {1});
    // The modification time sets the list order and the date shown in RecordListDialog.
    file.setLastModified(modified);
    // Media info is keyed by the file's absolute path, so playing that path reports the given
    // duration.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(file.getAbsolutePath())),
        new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    return file;
  }

  private static RecordingPlayerDialog showPlayer(Activity activity, String name, boolean review) {
    // Passing true for review hides the save button, as the later tests assert.
    RecordingPlayerDialog dialog = new RecordingPlayerDialog(activity, name, review);
    dialog.show();
    return dialog;
  }

  private static String lastMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  @Test
  public void recordingOnTheLyricScreenAsksPermissionsThenRecordsUnderTheNextFreeName() throws Exception {
    Intent intent = new Intent().putExtra("song", new Song("Tune", "Someone", "http://localhost:1/x"));
    ActivityController<LyricActivity> controller = Robolectric.buildActivity(LyricActivity.class, intent).setup();
    LyricActivity lyric = controller.get();
    View widget = lyric.findViewById(R.id.record_widget);
    ImageButton button = widget.findViewById(R.id.bt_record);
    button.performClick();
    // Without permissions, the first tap only requests RECORD_AUDIO with request code 1004.
    assertEquals(1004, shadowOf(lyric).getLastRequestedPermission().requestCode);
    assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(lyric).getLastRequestedPermission().requestedPermissions[0]);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);

    // "Tune 1" already exists, so the next free name for song "Tune" is "Tune 2", the name the
    // player dialog shows later.
    recording("Tune 1", 1000, 0);
    button.performClick();
    TextView duration = widget.findViewById(R.id.tv_duration);
    assertEquals(View.VISIBLE, duration.getVisibility());
    assertEquals(R.drawable.record_start_button, shadowOf(button.getDrawable()).getCreatedFromResId());
    button.performClick();
    assertEquals(R.drawable.record_stop_button, shadowOf(button.getDrawable()).getCreatedFromResId());
    // Real time must pass for the timer tick; idling then delivers it, so the duration reads
    // 00:01.
    Thread.sleep(1300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("00:01", duration.getText().toString());

    recording("Tune 2", 4000, 0);
    // Pausing the lyric screen while recording ends the take and opens the player dialog for "Tune
    // 2"; its registered 4000 ms shows as 00:04.
    controller.pause();
    RecordingPlayerDialog dialog = (RecordingPlayerDialog) ShadowDialog.getLatestDialog();
    assertEquals("Tune 2", dialog.nameEdit.getText().toString());
    assertEquals("00:04", dialog.maxTimeText.getText().toString());
    controller.resume();
    dialog.playButton.performClick();
    // A second pause stops playback and puts back the play icon.
    controller.pause();
    assertFalse(dialog.isPlaying());
    assertEquals(R.drawable.play_recoding_audio, shadowOf(dialog.playButton.getDrawable()).getCreatedFromResId());
  }

  @Test
  public void playerPlaysSeeksAndSavesOrRenamesOnlyUnderAFreeName() throws Exception {
    File take = recording("Take 1", 125000, 0);
    recording("Take 2", 1000, 0);
    RecordingPlayerDialog dialog = showPlayer(activity, "Take 1", false);
    assertEquals("02:05", dialog.maxTimeText.getText().toString());
    dialog.playButton.performClick();
    assertTrue(dialog.isPlaying());
    // The seek only takes effect when the listener's touch ends, which moves the player to 60000
    // ms.
    dialog.seekBar.setProgress(60000);
    dialog.seekListener.onStopTrackingTouch(dialog.seekBar);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(60000, dialog.player.getCurrentPosition());
    dialog.playButton.performClick();
    assertFalse(dialog.isPlaying());

    // An empty name gives empty_file_name_error. The name of another existing take gives
    // file_exists_error and keeps the dialog open. The take's own name saves and closes with the
    // file in place.
    dialog.nameEdit.setText("");
    dialog.saveButton.performClick();
    assertEquals(activity.getString(R.string.empty_file_name_error), lastMessage());
    dialog.nameEdit.setText("Take 2");
    dialog.saveButton.performClick();
    assertEquals(activity.getString(R.string.file_exists_error), lastMessage());
    assertTrue(dialog.isShowing());
    dialog.nameEdit.setText("Take 1");
    dialog.saveButton.performClick();
    assertFalse(dialog.isShowing());
    assertTrue(take.exists());

    RecordingPlayerDialog renaming = showPlayer(activity, "Take 1", false);
    // A new free name renames the file: Take 1.3gp is gone and My song.3gp exists.
    renaming.nameEdit.setText("My song");
    renaming.saveButton.performClick();
    assertFalse(renaming.isShowing());
    assertFalse(take.exists());
    assertTrue(new File(dir, "My song.3gp").exists());
  }

  @Test
  public void closeAfterRecordingDiscardsOnYesAndReviewKeepsTheFile() throws Exception {
    File take = recording("Take 1", 1000, 0);
    RecordingPlayerDialog review = showPlayer(activity, "Take 1", true);
    assertEquals(View.GONE, review.saveButton.getVisibility());
    ShadowMediaPlayer player = shadowOf(review.player);
    // Closing in review mode releases the player to END, removes progressUpdater from the handler
    // and keeps the file.
    review.closeButton.performClick();
    assertFalse(review.isShowing());
    assertEquals(ShadowMediaPlayer.State.END, player.getState());
    assertFalse(review.handler.hasCallbacks(review.progressUpdater));
    assertTrue(take.exists());

    RecordingPlayerDialog dialog = showPlayer(activity, "Take 1", false);
    dialog.closeButton.performClick();
    // Outside review, close asks for confirmation, and the positive button deletes the take.
    assertEquals(activity.getString(R.string.not_save_record_confirm), lastMessage());
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertFalse(take.exists());
  }

  @Test
  public void recordListShowsNewestFirstAndPlaysSharesAndDeletes() throws Exception {
    long older = 1_600_000_000_000L;
    recording("Old take", 65000, older);
    // The newer file is one day (86_400_000 ms) later than the older one, so it sorts first.
    File newer = recording("New take", 3000, older + 86_400_000L);
    File broken = new File(dir, "Broken.3gp");
    Files.write(broken.toPath(), new byte[] {1});
    broken.setLastModified(older - 1000);
    // Broken.3gp is the oldest file and its player throws, so it lists last with duration 00:00.
    ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(broken.getAbsolutePath())),
        new IOException("not audio"));
    List<ShadowMediaPlayer> players = new ArrayList<>();
    ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(shadow));
    RecordListDialog list = new RecordListDialog(activity);
    list.show();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(list.isShowing());
    assertEquals(3, list.adapter.getCount());
    assertEquals("00:00", ((FavoriteEntry) list.adapter.getItem(2)).getArtist());
    // Of the players created while the list loads durations, two must end in the END state.
    assertEquals(2, players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.END).count());
    FavoriteEntry first = (FavoriteEntry) list.adapter.getItem(0);
    assertEquals("New take", first.getTitle());
    assertEquals("00:03", first.getArtist());
    // Each entry's key is its file's modification date run through DateFormatter.formatDate.
    assertEquals(DateFormatter.formatDate(new Date(older + 86_400_000L)), first.getKey());
    View row = list.adapter.getView(1, null, list.recordList);
    // Row 1 is Old take; its 65000 ms shows as 01:05.
    assertEquals("01:05", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());

    shadowOf(list.recordList).performItemClick(0);
    // A row tap opens a popup menu; play opens the player in review mode, without a save button.
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.record_play, 0);
    RecordingPlayerDialog review = (RecordingPlayerDialog) ShadowDialog.getLatestDialog();
    assertEquals(View.GONE, review.saveButton.getVisibility());

    shadowOf(list.recordList).performItemClick(0);
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.record_share, 0);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", shared.getScheme());
    // Share sends the file through a content URI whose path ends with the file name, either
    // escaped or not.
    assertTrue(shared.getPath().endsWith("New%20take.3gp") || shared.getPath().endsWith("New take.3gp"));

    shadowOf(list.recordList).performItemClick(0);
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.record_delete, 0);
    // Delete removes the file and its row, leaving 2 entries.
    assertFalse(newer.exists());
    assertEquals(2, list.adapter.getCount());
  }

  @Test
  public void recordingsSortNewestFirstPastTheShortListSort() {
    List<FavoriteEntry> entries = new ArrayList<>();
    for (int i = 0; i < 64; i++) {
      // Because 37 and 64 share no factor, (i * 37) % 64 visits every value 0 to 63 once; with 64
      // items, Java's TimSort goes past its insertion-only path for lists under 32.
      entries.add(new FavoriteEntry("t" + i, "", (i * 37) % 64, "", ""));
    }
    Collections.sort(entries, new FavoriteEntry.DateComparator());
    for (int i = 0; i < 64; i++) {
      // The comparator must order by addedAt descending, so position i holds 63 - i.
      assertEquals(63 - i, entries.get(i).getAddedAt());
    }
  }

  @Test
  public void emptyFolderShowsNoList() {
    RecordListDialog list = new RecordListDialog(activity);
    // With no recordings, show() must leave the dialog not showing.
    list.show();
    assertFalse(list.isShowing());
  }
}
