/*
 * Records microphone audio as raw 16-bit mono PCM at 16 kHz into a file, through one shared
 * instance driven by a status value. createRecord builds the AudioRecord and moves to READY.
 * startRecord moves to START and starts a thread that copies samples to the file until stopRecord
 * sets STOP. That thread then stops and frees the AudioRecord and calls the callback. status is
 * volatile because the caller's thread writes it while the recording thread polls it.
 */
package app.main.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音：16 kHz 单声道 16 位 PCM，写入 “基础路径_out.pcm”，录完回调（再由 DeviceUtils.pcmToWav 转成 WAV）
 */
public class AudioWavRecorder {

    public enum RecorderStatus {
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_STOP
    }

    /** 一次录音结束、PCM 文件写完后在录音线程上调用 */
    public interface RecordCallback {
        void onFinish();
    }

    public static final int SAMPLE_RATE = 16000;

    private static AudioWavRecorder instance;

    private volatile RecorderStatus status = RecorderStatus.STATUS_NO_READY;
    private AudioRecord audioRecord;
    private int bufferSize;
    private String pcmPath;
    private RecordCallback callback;

    public static synchronized AudioWavRecorder getInstance() {
        if (instance == null) {
            instance = new AudioWavRecorder();
        }
        return instance;
    }

    /** 准备一次录音：PCM 写入 basePath + "_out.pcm" */
    @SuppressLint("MissingPermission")
    public void createRecord(Context context, String basePath, RecordCallback callback) {
        // Frees any recorder that was prepared but never started before a new one is built.
        release();
        // getMinBufferSize returns a negative error code when these settings are unsupported. The
        // fallback of 16000 bytes holds half a second of audio: 16000 samples per second times 2
        // bytes is 32000 bytes per second.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            bufferSize = SAMPLE_RATE;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        pcmPath = basePath + "_out.pcm";
        this.callback = callback;
        status = RecorderStatus.STATUS_READY;
    }

    /** 开始录音，录音线程一直写到 stopRecord */
    public void startRecord() {
        if (status != RecorderStatus.STATUS_READY) {
            throw new IllegalStateException("录音尚未准备好");
        }
        audioRecord.startRecording();
        status = RecorderStatus.STATUS_START;
        // Copied into locals so the thread keeps its own recorder, path and callback even if
        // createRecord later replaces the fields.
        final AudioRecord record = audioRecord;
        final String path = pcmPath;
        final RecordCallback done = callback;
        new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            try (FileOutputStream out = new FileOutputStream(path)) {
                // Each read blocks until up to one buffer of samples arrives, so the loop notices
                // STOP at most one read after stopRecord.
                while (status == RecorderStatus.STATUS_START) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                Log.e("AudioWavRecorder", "写入录音失败", e);
            }
            // Stop and release run even after a write failure, so the microphone is freed and the
            // callback still fires.
            record.stop();
            record.release();
            if (done != null) {
                done.onFinish();
            }
        }, "audio-recorder").start();
    }

    /** 停止录音；录音线程写完文件后回调 */
    public void stopRecord() {
        if (status == RecorderStatus.STATUS_START) {
            status = RecorderStatus.STATUS_STOP;
        }
    }

    public RecorderStatus getStatus() {
        return status;
    }

    /** 放弃尚未开始的录音 */
    public void release() {
        if (status == RecorderStatus.STATUS_READY && audioRecord != null) {
            audioRecord.release();
        }
        // A running recording is left alone; its own thread frees the recorder when it ends.
        if (status != RecorderStatus.STATUS_START) {
            status = RecorderStatus.STATUS_NO_READY;
        }
    }
}
