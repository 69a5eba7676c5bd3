/*
 * Starts the recording flow on a click by asking the activity for the RECORD_AUDIO permission,
 * passing a RecordPermissionListener that keeps this listener so every later step can reach the
 * activity.
 */
package com.brineria.xxyykbdd.kewen;

import android.Manifest;
import android.view.View;

public class RecordClickListener implements View.OnClickListener {

    public final KewenList4Activity activity;

    public RecordClickListener(KewenList4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Must match the requestCode == 1 check in
        // RecordPermissionListener.onRequestPermissionsResult, or the result is ignored.
        int requestCode = 1;
        activity.requestPermission(
                requestCode, new RecordPermissionListener(this), Manifest.permission.RECORD_AUDIO);
    }
}
