package com.braravia.songchordfinder.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravia.songchordfinder.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AudioRecorder;

/**
 * Record control with three states: idle; armed set but recording clear, where the widget is shown
 * and waits for a second tap; and both set, while audio is captured. The context has to be an
 * Activity, because permission requests and timer ticks cast it to one.
 */
public class RecodingWidget extends RelativeLayout {


    ImageButton recordButton;
    View mainContainer;
    TextView durationView;
    private final Context context;

    AudioRecorder recorder;
    Timer timer;
    int elapsedSeconds = 0;
    boolean armed;
    private boolean recording;
    String songName;

    private OnRecordFinishedListener onRecordFinishedListener;

    OnClickListener recordClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            handleRecordClick();
        }
    };

    public RecodingWidget(Context context) {
        this(context, null);
    }

    public RecodingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.record_widget, this);
        bindViews(v);
    }

    private void bindViews(View layout) {
        recordButton = (ImageButton) layout.findViewById(R.id.bt_record);
        durationView = (TextView) layout.findViewById(R.id.tv_duration);
        mainContainer = layout.findViewById(R.id.main_container);
        recordButton.setOnClickListener(recordClickListener);
    }

    public void setSongName(String name) {
        this.songName = name;
    }

    /**
     * Each tap asks for at most one missing permission and then stops, so the user has to tap
     * again after granting. The idle, ready, capturing cycle only runs once both permissions are
     * held.
     */
    private void handleRecordClick() {
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            requestPermission(Manifest.permission.RECORD_AUDIO);
            return;
        }
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        // A tap moves idle to ready, ready to capturing, and capturing to stopped.
        if (!armed)
            armRecording();
        else if (armed && !recording)
            startRecording();
        else
            stopRecording();
    }

    private void requestPermission(String permission) {
        // The result goes to the Activity under request code 1004.
        ActivityCompat.requestPermissions((Activity) context, new String[]{
                permission
        }, 1004);
    }


    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Takes the same path as a tap, including the permission requests.
     */
    public void performRecordClick() {
        handleRecordClick();
    }

    private void armRecording() {
        mainContainer.setBackgroundResource(R.drawable.recod_bg);
        durationView.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.drawable.record_start_button);
        armed = true;
        scheduleIdleReset();
    }

    private void resetToIdle() {
        mainContainer.setBackgroundColor(getContext().getResources().getColor(
                R.color.transparent));
        durationView.setVisibility(View.GONE);
        recordButton.setImageResource(R.drawable.option_record_icon);
        armed = false;
    }

    /**
     * This is a field initialiser, so the handler uses the looper of the thread that builds the
     * view. It collapses the widget only while recording is clear, so a start within the
     * two-second window keeps the widget open.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (!recording)
                resetToIdle();
            return false;
        }
    });

    // Collapses the widget after two seconds unless a recording has started.
    private void scheduleIdleReset() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Setting recording here makes the idle reset scheduled by armRecording skip its collapse.
     */
    private void startRecording() {
        startTimer();
        createRecorder();
        recordButton.setImageResource(R.drawable.record_stop_button);
        recording = true;
    }

    private void createRecorder() {
        // The fallback name is stored in songName, so later recordings reuse it until setSongName
        // is called.
        songName = songName == null ? "No Name Song " : songName;
        recorder = new AudioRecorder(getContext(), songName);
        recorder.startRecording();
    }

    private void startTimer() {
        timer = new Timer();
        // The first tick comes after one second, then one every second. Views are updated through
        // runOnUiThread because TimerTask runs on the timer's own thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        elapsedSeconds++;
                        // Integer division already truncates, so 125 seconds gives 2 and 5, shown
                        // as "02:05". Only values below 10 get a leading zero, so 6000 seconds
                        // shows as "100:00".
                        int minutes = elapsedSeconds / 60;
                        int seconds = elapsedSeconds % 60;
                        String minutesStr = minutes < 10 ? "0" + minutes : "" + minutes;
                        String secondStr = seconds < 10 ? "0" + seconds : "" + seconds;
                        durationView.setText(minutesStr + ":"
                                + secondStr);
                    }
                });

            }
        }, 1000, 1000);
    }

    /**
     * Expects startRecording to have run, since timer and recorder are only assigned there.
     * recording is cleared before the reset is scheduled, so the widget collapses two seconds later.
     */
    public void stopRecording() {
        cancelTimer();
        elapsedSeconds = 0;
        recordButton.setImageResource(R.drawable.record_start_button);
        recording = false;
        durationView.setText("00:00");
        scheduleIdleReset();
        String name = recorder.stopRecording();

        if (onRecordFinishedListener != null) {
            onRecordFinishedListener.onRecordFinished(name);
        }

    }

    private void cancelTimer() {
        timer.cancel();
    }

    public void setOnRecodeFinished(OnRecordFinishedListener onRecodeFinished) {
        this.onRecordFinishedListener = onRecodeFinished;
    }

    public interface OnRecordFinishedListener {
        public void onRecordFinished(String name);
    }

    /**
     * True only between startRecording and stopRecording, not while the widget is merely shown.
     */
    public boolean isRecording() {
        return recording;
    }

}
