/*
 * Plays one recording from the recording folder with a seek bar and, outside review mode, lets the
 * user rename it (save) or discard it. The constructors only work out the file path. onCreate
 * binds the views, prepares a MediaPlayer on that path, sizes the seek bar to the duration and
 * starts a progress loop that reposts itself every 500 ms. userSeeking is shared by the seek
 * listener and the loop, so the loop does not move the bar while the user drags it. dismiss stops
 * the loop and releases the player; after that, only isPlaying handles the null player.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.view.AlphaButton;

import java.io.File;
import java.io.IOException;

public class RecordingPlayerDialog extends Dialog {

	/**
	 * This is true from touch start to touch stop on the seek bar; while it is set, updateProgress
	 * leaves the bar and the time text alone.
	 */
	boolean userSeeking = false;
	EditText nameEdit;
	AlphaButton playButton;
	SeekBar seekBar;
	TextView maxTimeText;
	TextView currentTimeText;
	/**
	 * A Handler made with no arguments posts to the thread that builds this dialog, so the
	 * progress loop runs on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Set only by the three-argument constructor. It decides whether the dialog can be cancelled,
	 * whether the save button is shown, whether the name can be edited and what close does.
	 */
	private boolean reviewMode = false;
	MediaPlayer player;
	/**
	 * Holds the name without ".3gp"; it builds filePath and is compared with the edited name on
	 * save.
	 */
	String originalName;

	String filePath;
	String recordingDir;
	View shareButton;
	View saveButton;
	View closeButton;
	Activity activity;

	/**
	 * Each run calls updateProgress, which posts this runnable again, so it runs every 500 ms
	 * until dismiss removes it.
	 */
	Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};

	/**
	 * Leaves reviewMode false, which gives the save-or-discard flow.
	 */
	public RecordingPlayerDialog(Activity activity, String originalName) {
		super(activity, R.style.SettingDialogTheme);
		initPaths(activity, originalName);

	}

	public RecordingPlayerDialog(Activity activity, String originalName,
			boolean reviewMode) {
		super(activity, R.style.SettingDialogTheme);
		initPaths(activity, originalName);
		this.reviewMode = reviewMode;

	}

	private void initPaths(Activity activity, String originalName) {
		this.activity = activity;
		this.originalName = originalName;
		recordingDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		recordingDir += "/SongChordFinder";
		recordingDir += "/Recoding";
		// For example, the name "Take 3" gives the folder path followed by "/Take 3.3gp".
		filePath = recordingDir + "/" + originalName + ".3gp";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.saving_recode_dialog);
		// When it cannot be cancelled, the back key and a touch outside do nothing, so the user
		// leaves through save or close.
		if (reviewMode) {
			setCancelable(true);
		} else {
			setCancelable(false);
		}
		bindViews();
		// This must come after bindViews, since setupSeekBar and updateProgress use the seek bar
		// and time views.
		initialize();

	}

	private void bindViews() {
		playButton = (AlphaButton) findViewById(R.id.bt_play);
		playButton.setOnClickListener(playPauseListener);
		shareButton = findViewById(R.id.bt_share);
		shareButton.setOnClickListener(shareListener);
		saveButton = findViewById(R.id.bt_save);
		saveButton.setOnClickListener(saveListener);
		closeButton = findViewById(R.id.bt_close);
		closeButton.setOnClickListener(closeListener);
		nameEdit = (EditText) findViewById(R.id.et_recoding_name);
		currentTimeText = (TextView) findViewById(R.id.tv_current_sec);
		maxTimeText = (TextView) findViewById(R.id.tv_max_length);
		seekBar = (SeekBar) findViewById(R.id.playing_seekbar);
		seekBar.setOnSeekBarChangeListener(seekListener);
		nameEdit.setText(originalName);
		if (reviewMode) {
			saveButton.setVisibility(View.GONE);
			nameEdit.setEnabled(false);
			((TextView) findViewById(R.id.tv_title)).setText("Review record");
		}
	}

	private void initialize() {
		prepareMediaPlayer();
		setupSeekBar();
		// This first call starts the loop; the player is not yet playing, so it only reposts.
		updateProgress();
	}

	public void updateProgress() {
		// The bar's maximum is the duration in milliseconds, so the current position in
		// milliseconds maps straight onto the bar.
		if (!userSeeking && player.isPlaying()) {
			seekBar.setProgress(player.getCurrentPosition());
			currentTimeText.setText(formatTime(player.getCurrentPosition()));
		}
		// The repost happens whether or not the player is playing, so the loop runs until dismiss.
		handler.postDelayed(progressUpdater, 500);
	}

	private void setupSeekBar() {
		int length = player.getDuration();
		seekBar.setMax(length);
		String formattedTime = formatTime(length);
		maxTimeText.setText(formattedTime);
	}

	/**
	 * Errors from setDataSource or prepare are reported by a toast (or a stack trace for an
	 * IOException from setDataSource), and the method then goes on to set the completion listener
	 * on the same player.
	 */
	private void prepareMediaPlayer() {
		Uri myUri = Uri.parse(filePath);
		player = new MediaPlayer();
		// The stream type is set before the data source and prepare.
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			player.setDataSource(activity, myUri);
		} catch (IllegalArgumentException e) {
			Toast.makeText(activity,
					"You might not set the URI correctly!", Toast.LENGTH_LONG)
					.show();
		} catch (SecurityException e) {
			Toast.makeText(activity,
					"You might not set the URI correctly!", Toast.LENGTH_LONG)
					.show();
		} catch (IllegalStateException e) {
			Toast.makeText(activity,
					"You might not set the URI correctly!",Toast.LENGTH_LONG)
					.show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			player.prepare();
		} catch (IllegalStateException e) {
			Toast.makeText(activity,
					"You might not set the URI correctly!", Toast.LENGTH_LONG)
					.show();
		} catch (IOException e) {
			Toast.makeText(activity,
					"You might not set the URI correctly!", Toast.LENGTH_LONG)
					.show();
		}
		// When playback ends, the icon returns to play and the bar goes back to zero; the
		// current-time text keeps its last value.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				playButton.setImageResource(R.drawable.play_recoding_audio);
				seekBar.setProgress(0);
			}
		});
	}

	View.OnClickListener playPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The icon shows what the next tap will do: the pause icon while playing, the play
			// icon while paused.
			if (player.isPlaying()) {
				playButton.setImageResource(R.drawable.play_recoding_audio);
				player.pause();
			} else {
				playButton.setImageResource(R.drawable.pause_recoding_audio);
				player.start();
			}
		}
	};

	View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ShareUtils.shareRecordingFile(activity, RecordingPlayerDialog.this.filePath);
		}
	};

	View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			// In review mode close just dismisses; otherwise it asks for confirmation before
			// discarding the recording.
			if (reviewMode) {
				dismiss();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
                        RecordingPlayerDialog.this.activity);
				builder.setMessage(
                        RecordingPlayerDialog.this.activity
						.getString(R.string.not_save_record_confirm))
						.setNegativeButton(
                                RecordingPlayerDialog.this.activity
                                        .getString(R.string.cancel), null)
						.setPositiveButton(
                                RecordingPlayerDialog.this.activity
										.getString(R.string.yes_sure),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
                                                        int which) {
										// The alert closes first, then this dialog, which releases
										// the player, and only then is the file deleted.
										dialog.dismiss();
										dismiss();
										new File(filePath).delete();
									}
								});
				builder.create().show();
			}
		}
	};

	// Seek bar listeners
	SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seek) {
			userSeeking = false;
			// Seeking happens only when the touch is released; the bar's progress is already in
			// milliseconds, which seekTo expects.
			player.seekTo(seek.getProgress());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seek) {
			userSeeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seek, int progresValue,
				boolean fromUser) {
		}
	};

	View.OnClickListener saveListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// An empty name is rejected, as is a different name that already exists. The same name
			// just closes. Otherwise the file is renamed, then the dialog closes; a failed rename
			// keeps it open.
			String recordName = nameEdit.getText().toString();
			if (TextUtils.isEmpty(recordName)) {
				RecordingPlayerDialog.showMessage(
						RecordingPlayerDialog.this.activity,
						RecordingPlayerDialog.this.activity
								.getString(R.string.empty_file_name_error));
			} else {
				File newFile = new File(recordingDir + "/" + recordName
						+ ".3gp");
				// The names are compared without regard to case: with originalName "Take 3",
				// typing "take 3" counts as the same name and just closes, with no rename and no
				// existence check.
				if (!recordName.equalsIgnoreCase(originalName)
						&& newFile.exists()) {
					RecordingPlayerDialog.showMessage(
							RecordingPlayerDialog.this.activity,
							RecordingPlayerDialog.this.activity
									.getString(R.string.file_exists_error));
				} else {
					if (recordName.equalsIgnoreCase(originalName)) {
						dismiss();
					} else if (!recordName.equalsIgnoreCase(originalName)) {
						File oldFile = new File(filePath);
						if (oldFile.renameTo(newFile)) {
							dismiss();
						} else {
							Toast.makeText(activity, "Could not rename the recording",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	};

	/**
	 * Same conversion as RecordListDialog.formatDuration: 61000 ms gives "01:01".
	 */
	private String formatTime(int ms) {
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

	public boolean isPlaying() {
		// dismiss sets player to null, so this check lets callers ask after the dialog has closed.
		if (player == null)
			return false;
		return player.isPlaying();
	}

	/**
	 * This uses playButton and player directly, so it needs onCreate to have run and dismiss not
	 * to have been called yet.
	 */
	public void pausePlayback() {
		playButton.setImageResource(R.drawable.play_recoding_audio);
		player.pause();
	}

	/**
	 * Shows a message with one Ok button, which cancels the alert.
	 */
	public static void showMessage(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message).setNegativeButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	@Override
	public void dismiss() {
		// Playback is stopped so audio does not continue after the dialog closes; the progress loop
		// ends and the player is released, after which isPlaying reports false.
		handler.removeCallbacks(progressUpdater);
		if (player.isPlaying()) {
			player.stop();
		}
		player.release();
		player = null;
		super.dismiss();
	}

}
