/*
 * Checks song search, lyric loading and HTML parsing under Robolectric, against the local
 * chord-site server where a test needs one. Each test starts an asynchronous request or loader
 * whose listener stores its result in the songs, lyric or error field. The search and loadLyric
 * helpers then block on waitFor until one of those fields is set. JUnit builds a new instance for
 * every test, so these fields start out null each time. Tests that need the site start the server
 * over the rule's temporary folder, and stopServer shuts it down after each test.
 */
package unnamed;

import static com.braravia.songchordfinder.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.TestSupport;
import com.braravia.songchordfinder.models.Song;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ChordSiteServer;

@RunWith(RobolectricTestRunner.class)
public class SongSearchTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private ChordSiteServer server;
  private List<Song> songs;
  /**
   * Shared by both helpers, so a test that runs both must clear it between them, as
   * serverDownGivesBothListenersTheirError does.
   */
  private String error;
  private String lyric;

  @After
  public void stopServer() {
    // Null in tests that never start a server, such as the database test and the server-down test.
    if (server != null) {
      server.stop();
    }
  }

  private void search(String query) throws Exception {
    SongSearchRequest request = new SongSearchRequest(query, -1);
    request.setListener(new SongSearchRequest.SearchListener() {
      @Override
      public void onSongsLoaded(List<Song> loaded) {
        songs = loaded;
      }

      @Override
      public void onError(String errorDesc) {
        error = errorDesc;
      }
    });
    request.execute();
    // The wait ends on success and on failure alike, so callers must check which field was filled.
    waitFor(() -> songs != null || error != null);
  }

  private void loadLyric(Song song) throws Exception {
    SongLyricLoader loader = new SongLyricLoader(song);
    loader.setListener(new SongLyricLoader.LyricListener() {
      @Override
      public void onLyricLoaded(String loaded) {
        lyric = loaded;
      }

      @Override
      public void onLyricError(String errorDesc) {
        error = errorDesc;
      }
    });
    loader.loadLyric();
    waitFor(() -> lyric != null || error != null);
  }

  @Test
  public void searchGivesTheSongsThatHoldTheWordAndTheirLyricWithChordSpans() throws Exception {
    server = TestSupport.startServer(folder.getRoot());
    search("river");
    assertEquals(2, songs.size());
    assertEquals("Morning River", songs.get(0).getName());
    assertEquals("Anna Vale", songs.get(0).getSinger());
    assertEquals("River Road Home", songs.get(1).getName());
    assertEquals("The Lanterns", songs.get(1).getSinger());
    // The second hit's link is the site's /song/1 path, made absolute with the request's base URL.
    assertEquals(SongSearchRequest.getBaseUrl() + "/song/1", songs.get(1).getSongUrl());

    loadLyric(songs.get(1));
    // The page's [G] and [Em] marks are expected to become clickable chord spans; the lyric itself
    // is the failure message.
    assertTrue(lyric, lyric.startsWith("<span class=\"chord\" onclick=\"chordClick(this)\">G</span>Take the river "));
    assertTrue(lyric.contains("<span class=\"chord\" onclick=\"chordClick(this)\">Em</span>past the mill"));
  }

  @Test
  public void unknownWordGivesAnEmptyList() throws Exception {
    server = TestSupport.startServer(folder.getRoot());
    search("zebra");
    assertNotNull(songs);
    assertTrue(songs.isEmpty());
  }

  /**
   * No server runs here, so any request would fail; the expected lyric can only come from the
   * repository, found through a fresh Song that carries the same URL.
   */
  @Test
  public void savedSongLyricComesFromTheDatabaseWithoutARequest() throws Exception {
    Song saved = new Song("Quiet Harbor", "Mira Stone", SongSearchRequest.getBaseUrl() + "/song/3");
    saved.setLyric("stored <span class=\"chord\">Am</span>");
    AppApplication.getInstance().getSongRepository().saveSong(saved, 0);
    loadLyric(new Song("Quiet Harbor", "Mira Stone", saved.getSongUrl()));
    assertEquals("stored <span class=\"chord\">Am</span>", lyric);
  }

  @Test
  public void serverDownGivesBothListenersTheirError() throws Exception {
    search("river");
    assertNotNull(error);
    // Without this reset, loadLyric's wait would end at once on the leftover search error, and the
    // lyric failure would go unchecked.
    error = null;
    loadLyric(new Song("Morning River", "Anna Vale", SongSearchRequest.getBaseUrl() + "/song/0"));
    assertNotNull(error);
    assertFalse(lyric != null);
  }

  @Test
  public void parserReadsEscapedNamesAndEndsLyricLinesWithBreaks() {
    SongParser parser = SongManager.getInstance().getParser();
    List<Song> parsed = parser.parseSongs("<div><a class=\"song-link\" href=\"http://other/s/9\">Rock &amp; Roll</a>"
        + " <span class=\"singer\">A &lt;B&gt;</span></div>");
    assertEquals("Rock & Roll", parsed.get(0).getName());
    assertEquals("A <B>", parsed.get(0).getSinger());
    assertEquals("http://other/s/9", parsed.get(0).getSongUrl());
    // Worked case: "[C#m]one" becomes a chord span plus "one<br/>\n", "[ two ]" stays plain text,
    // the last line gets no break, and the newlines next to the pre tags are dropped.
    assertEquals("<span class=\"chord\" onclick=\"chordClick(this)\">C#m</span>one<br/>\n[ two ]",
        parser.parseLyric("<pre class=\"lyric\">\n[C#m]one\n[ two ]\n</pre>"));
    // A page with no lyric block parses to an empty string, not null.
    assertEquals("", parser.parseLyric("<html>no lyric</html>"));
  }
}
