/*
 * Keeps a favorites JSON backup in a plain text file on external storage. The constructor builds
 * the folder path and creates the folders. writeFavorites replaces the file's whole content and
 * readFavorites returns it line by line; neither reports failure to the caller.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class FavoriteFileStore {
  Context context;
  String favoriteDir;

  public FavoriteFileStore(Context context) {
    this.context = context;
    ensureDirectories();
  }

  private void ensureDirectories() {
    File dir;
    favoriteDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    favoriteDir = favoriteDir + "/"+"SongChordFinder";
    // mkdir creates only one level, so the parent folder is made before the Favorite subfolder.
    // favoriteDir ends up as the full nested path that both read and write use.
    if(!new File(favoriteDir).exists()) {
      dir = new File(favoriteDir);
      dir.mkdir();
    }
    favoriteDir = favoriteDir + "/"+"Favorite";
    if(!new File(favoriteDir).exists()) {
      dir = new File(favoriteDir);
      dir.mkdir();
    }
  }

  public void writeFavorites(String favoritesJson) {
    File file = new File(favoriteDir, "favorite.txt");
    try {
      // The stream is opened without append, so each write truncates the file and replaces the
      // previous backup.
      FileOutputStream fOut = new FileOutputStream(file);
      PrintWriter myOutWriter = new PrintWriter(fOut);
      myOutWriter.println(favoritesJson);

      myOutWriter.flush();
      myOutWriter.close();
      fOut.close();

    } catch (FileNotFoundException e) {
      // The failure is only logged, so the caller cannot tell whether the backup was written.
      e.printStackTrace();
      Log.i("TCV", "******* File not found. Did you add a WRITE_EXTERNAL_STORAGE permission to the   manifest?");
    } catch (IOException e) {
      e.printStackTrace();
    }


  }

  public String readFavorites() {
    File file = new File(favoriteDir, "favorite.txt");

    BufferedReader reader = null;
    StringBuilder jsonFile = new StringBuilder();
    // A missing or unreadable file yields an empty string, because the IOException
    // (FileNotFoundException included) is swallowed. Every line read gets a trailing '\n'.
    try {
      reader = new BufferedReader(
              new FileReader(file));

      // read line by line until the end of the file
      String mLine;
      while ((mLine = reader.readLine()) != null) {
        jsonFile.append(mLine).append('\n');
      }
      reader.close();
    } catch (IOException e) {
    }

    return jsonFile.toString();
  }
}
