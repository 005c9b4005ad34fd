/*
 * Drives LyricActivity against the local site server in Robolectric. Every test except the
 * site-down one serves a fresh copy of the site from its own temporary folder, and stopServer
 * always shuts the server down. open() starts the activity with a fixed Song and waits until the
 * loading widget is gone, which happens after either lyric callback. The tests then read the web
 * view shadow for the loaded page and evaluated scripts, and the repository for saved rows.
 */
package com.braravia.songchordfinder.activities;

import static com.braravia.songchordfinder.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.TestSupport;
import com.braravia.songchordfinder.lyricwebview.ChordJsInterface;
import com.braravia.songchordfinder.models.Song;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import stubs.ChordSiteServer;
import unnamed.SongRepository;
import unnamed.SongSearchRequest;

@RunWith(RobolectricTestRunner.class)
public class LyricActivityTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private ChordSiteServer server;

  @After
  public void stopServer() {
    // The site-down test never starts a server, so server is null there.
    if (server != null) {
      server.stop();
    }
  }

  private static Song song() {
    // The URL points at "/song/2" under the same base URL the server is bound to.
    return new Song("Paper Moon Waltz", "Lee Harper", SongSearchRequest.getBaseUrl() + "/song/2");
  }

  private LyricActivity open() throws Exception {
    Intent intent = new Intent().putExtra("song", song());
    LyricActivity activity = Robolectric.buildActivity(LyricActivity.class, intent).setup().get();
    // Both the success and the error callback hide the widget, so this waits for either outcome,
    // up to waitFor's 15 seconds.
    waitFor(() -> activity.loadingWidget.getVisibility() == View.GONE);
    return activity;
  }

  private static ShadowWebView web(LyricActivity activity) {
    return shadowOf(activity.lyricView);
  }

  private static int icon(LyricActivity activity, int buttonId) {
    // The resource id the button's drawable came from shows which icon state the button is in.
    return shadowOf(((ImageButton) activity.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void lyricShowsWithChordSpansAndTheSongGoesToHistory() throws Exception {
    server = TestSupport.startServer(folder.getRoot());
    LyricActivity activity = open();
    // This is the HTML the lyric view last loaded: the parser's chord spans inside a page whose
    // starting font size is 20px.
    String page = web(activity).getLastLoadDataWithBaseURL().data;
    assertTrue(page.contains("<span class=\"chord\" onclick=\"chordClick(this)\">Bm</span>dancing in the "));
    assertTrue(page.contains("font-size:20px"));
    assertEquals("Paper Moon Waltz - Lee Harper", ((TextView) activity.findViewById(R.id.tv_song_title)).getText());
    SongRepository repository = AppApplication.getInstance().getSongRepository();
    // Type 1 is history; the lyric is saved with the chord markup.
    assertTrue(repository.exists(song(), 1));
    assertTrue(repository.getLyricByUrl(song().getSongUrl()).contains("chordClick"));
  }

  @Test
  public void controlsToggleFavoriteTransposeZoomAndAutoScroll() throws Exception {
    server = TestSupport.startServer(folder.getRoot());
    LyricActivity activity = open();
    SongRepository repository = AppApplication.getInstance().getSongRepository();
    // The controls button makes the control widget visible.
    activity.findViewById(R.id.bt_controls).performClick();
    assertEquals(View.VISIBLE, activity.controlWidget.getVisibility());

    // The favorite button works as a toggle: the first click adds a type 0 row and switches the
    // icon to remove, and the second removes the row and switches it back.
    activity.findViewById(R.id.bt_favorite).performClick();
    assertTrue(repository.exists(song(), 0));
    assertEquals(R.drawable.remove_favorite, icon(activity, R.id.bt_favorite));
    activity.findViewById(R.id.bt_favorite).performClick();
    assertFalse(repository.exists(song(), 0));
    assertEquals(R.drawable.adding_favorite, icon(activity, R.id.bt_favorite));

    // Transposing is done in the page script; the buttons only call upChords or downChords.
    activity.findViewById(R.id.bt_up_tone).performClick();
    assertEquals("upChords();", web(activity).getLastEvaluatedJavascript());
    activity.findViewById(R.id.bt_down_town).performClick();
    assertEquals("downChords();", web(activity).getLastEvaluatedJavascript());
    // The font size moves 1px per click: 20 goes to 21 after zoom in, then 20 and 19 after two
    // zoom outs. The last size, 19, is also saved in the repository.
    activity.findViewById(R.id.bt_zoom_in).performClick();
    assertEquals("document.body.style.fontSize='21px';", web(activity).getLastEvaluatedJavascript());
    activity.findViewById(R.id.bt_zoom_out).performClick();
    activity.findViewById(R.id.bt_zoom_out).performClick();
    assertEquals("document.body.style.fontSize='19px';", web(activity).getLastEvaluatedJavascript());
    assertEquals(19f, repository.getTextSize(), 0f);

    activity.findViewById(R.id.tv_song_title).performClick();
    assertEquals("scrollToTop(200);", web(activity).getLastEvaluatedJavascript());
    // One click sets the first speed icon, and 200 ms later a scroll step runs. Five clicks in all
    // bring it back to auto_0.
    activity.findViewById(R.id.bt_auto_scroll).performClick();
    assertEquals(R.drawable.auto_1, icon(activity, R.id.bt_auto_scroll));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals("scrollContent();", web(activity).getLastEvaluatedJavascript());
    for (int i = 0; i < 4; i++) {
      activity.findViewById(R.id.bt_auto_scroll).performClick();
    }
    assertEquals(R.drawable.auto_0, icon(activity, R.id.bt_auto_scroll));
    // After 4 idle seconds the control widget has hidden itself.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertEquals(View.GONE, activity.controlWidget.getVisibility());
  }

  @Test
  public void chordCallFromThePageShowsItsDiagram() throws Exception {
    server = TestSupport.startServer(folder.getRoot());
    LyricActivity activity = open();
    // The popup is hidden until the page calls showChord on the "Android" interface with a chord
    // name.
    assertEquals(View.GONE, activity.chordViewController.getVisibility());
    ((ChordJsInterface) web(activity).getJavascriptInterface("Android")).showChord("Bm");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, activity.chordViewController.getVisibility());
    TextView diagram = activity.findViewById(R.id.chordTextureView);
    // Shapes wrap around: previous from shape 1 goes to shape 6, and two nexts from 6 go 6 to 1 to
    // 2.
    assertEquals("Bm\nshape 1", diagram.getText().toString());
    activity.findViewById(R.id.vPrevious).performClick();
    assertEquals("Bm\nshape 6", diagram.getText().toString());
    activity.findViewById(R.id.vNext).performClick();
    activity.findViewById(R.id.vNext).performClick();
    assertEquals("2", ((TextView) activity.findViewById(R.id.tvNumber)).getText().toString());
    activity.findViewById(R.id.vClose).performClick();
    assertEquals(View.GONE, activity.chordViewController.getVisibility());
  }

  @Test
  public void siteDownShowsAnErrorAndKeepsNoHistory() throws Exception {
    // With no server running the lyric request fails, so the fixed error text appears in the
    // latest dialog and no history row is written.
    LyricActivity activity = open();
    assertEquals(activity.getString(R.string.lyric_error),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    assertFalse(AppApplication.getInstance().getSongRepository().exists(song(), 1));
  }
}
