/*
 * Downloads one address to a given file path on a background thread, using xUtils' blocking
 * getSync. It then reports the saved file's absolute path on the UI thread, or null on any error.
 * Progress is reported only once, as 100, after the download completes.
 */
package app.main.common.util;

import android.os.AsyncTask;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载文件：execute(地址, 保存路径)，完成后回调保存路径，失败时回调 null
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    public interface Callback {
        void onProgressUpdate(Integer... progress);

        void onFinished(String path);
    }

    private final Callback callback;

    public DownloadTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... args) {
        RequestParams params = new RequestParams(args[0]);
        params.setSaveFilePath(args[1]);
        // With auto-rename off, the file is written to exactly the path in args[1].
        params.setAutoRename(false);
        try {
            File file = x.http().getSync(params, File.class);
            publishProgress(100);
            return file.getAbsolutePath();
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        callback.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(String path) {
        callback.onFinished(path);
    }
}
