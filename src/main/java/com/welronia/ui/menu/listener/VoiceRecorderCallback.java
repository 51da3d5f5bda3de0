/*
 * Called only when a recording lasted at least one whole second.
 */
package com.welronia.ui.menu.listener;

/**
 * A voice recording finished: the file and its length in seconds.
 */
public interface VoiceRecorderCallback {

    void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
}
