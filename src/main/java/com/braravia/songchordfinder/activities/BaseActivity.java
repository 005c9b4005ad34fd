/*
 * Base for the app's activities. It adds a favorites backup action that reports its result, and a
 * message helper that every subclass and BillingHelper route through RecordingPlayerDialog.
 */
package com.braravia.songchordfinder.activities;

import android.support.v7.app.AppCompatActivity;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.R;

import unnamed.RecordingPlayerDialog;

public class BaseActivity extends AppCompatActivity {

    /**
     * Writes the favorites to the backup file and tells how many were saved.
     */
    public void backupFavorites() {
        int count = AppApplication.getInstance().getSongRepository().backupFavorites();
        // A count of zero or less picks the backup_empty text; any other count is formatted into
        // backup_done.
        showMessage(count > 0 ? getString(R.string.backup_done, count) : getString(R.string.backup_empty));
    }

    public void showMessage(String message) {
        RecordingPlayerDialog.showMessage(this, message);
    }
}
