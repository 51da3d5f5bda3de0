/*
 * Drives a MediaRecorder from touches on the press-to-speak button through onPressToSpeakTouch.
 * Down creates a new file and starts recording, move updates the hint, and up either stops and
 * reports the file or discards it. The recorder, file and start time are shared between these
 * steps, so down must come before up; an up with no recorder reports zero seconds. The view shows
 * for the whole press, and every stop path hides it again.
 */
package com.welronia.ui.menu;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.R;
import com.welronia.ui.menu.listener.VoiceRecorderCallback;

import java.io.File;

/**
 * Records a voice message while the press-to-speak button is held, and shows itself meanwhile.
 * Sliding the finger up above the button and letting go cancels the recording.
 */
public class ChatVoiceRecorderView extends RelativeLayout {

    private final TextView hintView;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public ChatVoiceRecorderView(Context context) {
        this(context, null);
    }

    public ChatVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_voice_recorder, this);
        hintView = (TextView) findViewById(R.id.chat_voice_hint);
    }

    /** Handles the button's touch: down starts, up sends (or cancels above the button). */
    public boolean onPressToSpeakTouch(View v, MotionEvent event, VoiceRecorderCallback callback) {
        // getAction is used without masking, so a second finger's events land in the default
        // branch and discard the recording.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the button's top edge, because event
                // coordinates are relative to the button.
                hintView.setText(event.getY() < 0 ? R.string.chat_voice_release_to_cancel : R.string.chat_voice_move_up_to_cancel);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    int length = stopRecording();
                    // Zero means too short or failed, and in that case the file is already
                    // deleted; only a length of one second or more is reported.
                    if (length > 0) {
                        callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                    } else {
                        ToastUtils.show(getContext(), getContext().getString(R.string.chat_voice_too_short));
                    }
                }
                return true;
            default:
                // Any other action, such as a cancel, throws the recording away; returning false
                // takes no further events of that gesture.
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        File dir = new File(getContext().getFilesDir(), "voice");
        dir.mkdirs();
        // Files go in a folder under the app's private files directory and are named by the
        // current time, so each press gets a new file.
        voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
        hintView.setText(R.string.chat_voice_move_up_to_cancel);
        setVisibility(VISIBLE);
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Taken only after start succeeds, so the length counts recorded time, not setup time.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            // After a failure the recorder is null, so the later up finds no recorder and reports
            // zero.
            releaseRecorder();
            setVisibility(INVISIBLE);
            ToastUtils.show(getContext(), getContext().getString(R.string.chat_voice_failed));
        }
    }

    /** Whole seconds recorded; 0 when nothing usable was recorded. */
    private int stopRecording() {
        setVisibility(INVISIBLE);
        if (recorder == null) {
            return 0;
        }
        // Truncated to whole seconds: 1.9 s gives 1, while 0.8 s gives 0 and the file is deleted
        // below.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured.
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before anything was recorded
            seconds = 0;
        }
        releaseRecorder();
        if (seconds < 1) {
            voiceFile.delete();
        }
        return seconds;
    }

    private void discardRecording() {
        // stopRecording already deletes short files; this second delete also removes recordings of
        // a second or more.
        stopRecording();
        if (voiceFile != null) {
            voiceFile.delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
