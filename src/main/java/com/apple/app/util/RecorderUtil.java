package com.apple.app.util;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

/**
 * 录音（SD 卡 FunXue/record_时间.amr）
 */
public class RecorderUtil {
    private static RecorderUtil instance;
    private MediaRecorder recorder;
    private String fileName;

    public static synchronized RecorderUtil getInstance() {
        if (instance == null) {
            instance = new RecorderUtil();
        }
        return instance;
    }

    public void start() {
        stop();
        File dir = new File(Environment.getExternalStorageDirectory(), "FunXue");
        dir.mkdirs();
        fileName = new File(dir, "record_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(fileName);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            fileName = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            release();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    //录音文件路径，未录过或录音失败为 null
    public String getFileName() {
        return fileName;
    }
}
