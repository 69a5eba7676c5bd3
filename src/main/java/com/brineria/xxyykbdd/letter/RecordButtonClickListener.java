/*
 * Handles clicks on the record button by asking for microphone permission, and through
 * RecordPermissionCallback it starts or stops a recording. Its final fields carry the fragment,
 * views and document that the rest of the chain reaches through recordListener.
 */
package com.brineria.xxyykbdd.letter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brineria.xxyykbdd.BaseActivity;

import app.main.ui.word.DocumentInfo;

public class RecordButtonClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // The cast throws ClassCastException if the hosting activity is not a BaseActivity. A
        // detached fragment yields null, and the click is ignored.
        BaseActivity baseActivity = (BaseActivity) fragment.getActivity();
        if (baseActivity != null) {
            baseActivity.requestPermission(1, new RecordPermissionCallback(this, baseActivity), "android.permission.RECORD_AUDIO");
        }
    }

    public RecordButtonClickListener(LetterActivity.LetterFragment letterFragment, TextView buttonView, TextView timerView, ImageView playView, ImageView hintImageView, TextView scoreView, DocumentInfo info) {
        fragment = letterFragment;
        recordButton = buttonView;
        timerText = timerView;
        playImage = playView;
        hintView = hintImageView;
        scoreText = scoreView;
        documentInfo = info;
    }

    public final LetterActivity.LetterFragment fragment;
    public final TextView recordButton;
    public final TextView timerText;
    public final ImageView playImage;
    public final ImageView hintView;
    public final TextView scoreText;
    public final DocumentInfo documentInfo;
}
