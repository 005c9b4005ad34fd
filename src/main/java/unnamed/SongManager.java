/*
 * Creates a single shared instance on first use, which holds one SongParser for the app.
 */
package unnamed;

/**
 * Holds the parser of the chords site's pages.
 */
public class SongManager {

  private static SongManager instance;
  private final SongParser parser = new SongParser();

  public static SongManager getInstance() {
    if (instance == null) {
      instance = new SongManager();
    }
    return instance;
  }

  public SongParser getParser() {
    return parser;
  }
}
