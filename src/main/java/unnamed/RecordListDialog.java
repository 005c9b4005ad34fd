/*
 * Lists the recordings in the recording folder in a dialog and offers play, share and delete for
 * each entry. show() forces onCreate to run first, and onCreate binds the list, attaches the
 * adapter and reads the folder; if the folder gave no files, the dialog is never shown. Each file
 * becomes a FavoriteEntry with its name, MM:SS duration, modification time, formatted date and
 * absolute path, and the list is sorted with the entry's date comparator. Deleting removes the
 * file at the entry's stored path and drops the entry from the adapter.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.models.FavoriteEntry;

import java.io.File;
import java.util.Collections;
import java.util.Date;

public class RecordListDialog extends Dialog {

	Activity activity;

	ListView recordList;

	/**
	 * Used only inside loadRecordings, where it is reassigned for each file and released after its
	 * duration is read.
	 */
	MediaPlayer player;

	RecordListAdapter adapter;

    /**
     * True when the folder is empty or unreadable; listFiles gives null then. show() creates the
     * dialog first, so the folder is read, and then does nothing in that case.
     */
    boolean noRecords;

	public RecordListDialog(Activity activity) {
		super(activity, R.style.SettingDialogTheme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.record_list_activity);
		setCancelable(true);
		// This must follow setContentView, since findViewById searches the layout set there.
		initViews();

		// The adapter must exist before loadRecordings, which adds every entry to it.
		adapter = new RecordListAdapter(this.activity, R.layout.record_list_item);
		recordList.setAdapter(adapter);
		loadRecordings();
	}

	private void initViews() {
		recordList = (ListView) findViewById(R.id.list_record);
		recordList.setOnItemClickListener(itemClickListener);
	}

	private void loadRecordings() {
		String recordPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		recordPath += "/SongChordFinder";
		// This must match the folder AudioRecorder writes to.
		recordPath += "/Recoding";
		File recordDir = new File(recordPath);
		File results[] = recordDir.listFiles();
		// listFiles gives null when the path is not a readable directory and an empty array when
		// the folder is empty; both cases set noRecords.
		if (results != null && results.length != 0) {
			for (File file : results) {
				// A player is created per file only to read its duration, then released. A file
				// that does not play gives no player and shows a zero duration.
				player = MediaPlayer.create(this.activity, Uri.parse(file
						.getAbsolutePath()));
				int duration = 0;
				if (player != null) {
					duration = player.getDuration();
					player.release();
				}

				// Convert the date to yyyy/MM/dd format
				Date d = new Date(file.lastModified());

				// Get rid of the .3gp file extension.
				String name = file.getName().replace(".3gp", "");
				// deleteRecording builds the file to delete from getNotes, so that getter must
				// return the absolute path passed here.
				FavoriteEntry entry = new FavoriteEntry(name,
						formatDuration(duration),
						file.lastModified(), DateFormatter.formatDate(d),
						file.getAbsolutePath());
				adapter.addItem(entry);
			}
			// Sorts the list returned by getItems and then notifies the list once, after all the
			// entries are added.
			Collections.sort(adapter.getItems(), new FavoriteEntry.DateComparator());
			adapter.notifyDataSetChanged();
		} else {
            noRecords = true;
        }
	}

    @Override
    public void show() {
        // Dialog.create runs onCreate only on its first call, so the folder is read before
        // noRecords is checked.
        create();
        if(!noRecords) {
            super.show();
        }
    }

    /**
     * Partial seconds are dropped: 125000 ms gives 125 s, which is 2 min and 5 s, so "02:05"; 999
     * ms gives "00:00". Minutes above 99 print every digit, so 6000000 ms gives "100:00".
     */
    private String formatDuration(int ms) {
		// Convert duration from mils to MM:SS format.
		String duration;
		int seconds = ms / 1000;
		int mn = seconds / 60;
		int sd = seconds % 60;
		if (mn < 10)
			duration = "0" + mn;
		else
			duration = mn + "";
		duration += ":";
		if (sd < 10)
			duration += "0" + sd;
		else
			duration += sd + "";
		return duration;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {

			// Declared final so the menu callback below can use it.
			final FavoriteEntry entry = (FavoriteEntry) adapter
					.getItem(position);

			PopupMenu popup = new PopupMenu(RecordListDialog.this.activity,
					view);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.record_menu, popup.getMenu());

			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == R.id.record_play) {
						// RecordingPlayerDialog rebuilds the path as folder, then title, then
						// ".3gp", so the title must be the file name without its extension.
						new RecordingPlayerDialog(RecordListDialog.this.activity,
								entry.getTitle(), true).show();
					} else if (item.getItemId() == R.id.record_share) {
						ShareUtils.shareRecording(RecordListDialog.this.activity, entry);
					} else if (item.getItemId() == R.id.record_delete) {
						deleteRecording(entry);
					}
					// Returning false reports the menu click as not consumed.
					return false;
				}
			});
			popup.show();
		}
	};

	private void deleteRecording(FavoriteEntry entry) {
		File file = new File(entry.getNotes());
		// The result of delete is not checked, and the entry leaves the list either way.
		file.delete();
		this.adapter.removeItem(entry);
		this.adapter.notifyDataSetChanged();

	}

}
