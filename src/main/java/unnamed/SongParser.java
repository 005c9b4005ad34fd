/*
 * Parses the chords site's HTML with regular expressions and no DOM. parseSongs turns each link
 * and singer pair into a Song, prefixing relative links with the search base URL. parseLyric takes
 * the first lyric block, wraps each bracketed chord in a clickable span and turns newlines into
 * line breaks.
 */
package unnamed;

import android.text.Html;

import com.braravia.songchordfinder.models.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the chords site's pages: result rows of a search page, and the lyric of a song page with
 * its chords, marked as [Am], turned into the spans that LyricWebView's page script works on.
 */
public class SongParser {

  /** Version of this built-in parser, compared with the update server's parser_version. */
  public static final int VERSION = 1;

  /**
   * The groups are href, song name and singer. The name and singer are unescaped through
   * Html.fromHtml; the href is not.
   */
  private static final Pattern SONG_ROW = Pattern.compile(
          "<a class=\"song-link\" href=\"([^\"]+)\">(.*?)</a>\\s*<span class=\"singer\">(.*?)</span>");
  private static final Pattern LYRIC = Pattern.compile("<pre class=\"lyric\">(.*?)</pre>", Pattern.DOTALL);
  /**
   * A chord is one or more characters other than ']', whitespace or '<': "[Am7]" matches, but "[Am
   * 7]" does not and stays as text.
   */
  private static final Pattern CHORD = Pattern.compile("\\[([^\\]\\s<]+)\\]");

  public List<Song> parseSongs(String html) {
    List<Song> songs = new ArrayList<Song>();
    Matcher row = SONG_ROW.matcher(html);
    while (row.find()) {
      // Only hrefs starting with "/" get the base URL prefix; absolute ones are kept as they are.
      String url = row.group(1).startsWith("/") ? SongSearchRequest.getBaseUrl() + row.group(1) : row.group(1);
      songs.add(new Song(Html.fromHtml(row.group(2)).toString(), Html.fromHtml(row.group(3)).toString(), url));
    }
    return songs;
  }

  /**
   * Gives "" when the page holds no lyric.
   */
  public String parseLyric(String html) {
    Matcher lyric = LYRIC.matcher(html);
    if (!lyric.find()) {
      return "";
    }
    // The text is trimmed first, then chords are replaced, then each newline gets "<br/>". For
    // example, "[Bm]dancing" becomes the Bm span followed by "dancing", which is what
    // LyricActivityTest looks for.
    return CHORD.matcher(lyric.group(1).trim())
            .replaceAll("<span class=\"chord\" onclick=\"chordClick(this)\">$1</span>")
            .replace("\n", "<br/>\n");
  }
}
