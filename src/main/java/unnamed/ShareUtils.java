/*
 * Shares a recording's audio file through the system chooser as a content URI from FileProvider,
 * using the authority package name plus ".fileprovider".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.braravia.songchordfinder.models.FavoriteEntry;

import java.io.File;

public class ShareUtils {

  /**
   * The entry's notes hold the recording's path, as RecordListDialog sets them.
   */
  public static void shareRecording(Activity activity, FavoriteEntry entry) {
    shareRecordingFile(activity, entry.getNotes());
  }

  public static void shareRecordingFile(Activity activity, String filePath) {
    // FileProvider throws IllegalArgumentException when no provider has this authority, or when
    // the file lies outside the paths it exposes.
    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
            new File(filePath));
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("audio/3gpp");
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
    // This grant lets the receiving app read the content URI without holding storage permission.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    activity.startActivity(Intent.createChooser(shareIntent, "Share recording"));
  }
}
