/*
 * Records microphone audio into a 3GP file under a fixed folder on external storage, and picks a
 * file name that no existing recording uses. The constructor creates the folders and settles the
 * full file path before any recording starts. startRecording then writes to that path, and
 * stopRecording ends the recording and returns the chosen name. recordingPath holds only the
 * folder until the name loop appends the file name, so the steps in the constructor must run in
 * this order.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

	private MediaRecorder recorder = null;

	String recordingName;

	String recordingPath;

    Context context;


	public AudioRecorder(Context context, String defaultName) {
		//Ensure Directory Exists
        this.context = context;
		// This must run first: it sets recordingPath to the folder that the loop below tests and
		// then extends.
		ensureDirectories();

		// Pick the first "<name> <n>" that does not exist yet
		boolean nameAccepted = false;
		int index = 1;
		// For example, with defaultName "Take" and the files "Take 1.3gp" and "Take 2.3gp"
		// present, index rises to 3 and the name becomes "Take 3".
		while (!nameAccepted) {
			recordingName = defaultName + " " + index;
			File testFile = new File(recordingPath + "/" + recordingName + ".3gp");
			if (testFile.exists())
				index++;
			else {
				recordingPath = recordingPath + "/" + recordingName + ".3gp";
				nameAccepted = true;
			}
		}

	}

	private void ensureDirectories() {
		recordingPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		recordingPath += "/SongChordFinder";
		if (!new File(recordingPath).exists()) {
			new File(recordingPath).mkdir();
		}
		// mkdir creates one level only, so the parent folder is made first. RecordListDialog and
		// RecordingPlayerDialog rebuild this same path, so the folder names must match there.
		recordingPath += "/Recoding";
		if (!new File(recordingPath).exists()) {
			new File(recordingPath).mkdir();
		}
	}

	public void startRecording() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setAudioSamplingRate(44100);
		recorder.setAudioEncodingBitRate(96000);

		// MediaRecorder needs the output format set before the encoder.
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(recordingPath);
		try {
			recorder.prepare();
		} catch (IOException e) {
			// Nothing is recorded then: the recorder is let go and stopRecording has nothing to stop.
			Log.e("TCV", "prepare() failed");
			recorder.release();
			recorder = null;
			return;
		}
		recorder.start();
	}

	/**
	 * Calling this again, or after a failed prepare, skips the stop and still returns the chosen
	 * name.
	 */
	public String stopRecording() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		return recordingName;

	}

}
