/*
 * Downloads a jar in the background and reports the saved path on the UI thread. doInBackground
 * blocks on StreamFetcher for the bytes, then hands the stream to FileStorage to write under
 * fileName and keeps the returned path in jarPath. The 1 or 0 it returns is routed by
 * onPostExecute to the listener.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;

import com.braravia.versionmanager.configloading.storage.FileStorage;

import java.io.InputStream;

public class JarDownloadTask extends AsyncTask<Void, Void, Integer> {
  private JarDownloadListener listener;
  private StreamFetcher fetcher;
  private String url;
  private String jarPath;
  private String fileName;
  private FileStorage storage;

  public JarDownloadTask(FileStorage storage, JarDownloadListener listener, String url, String fileName, RequestQueue queue) {
    this.storage = storage;
    this.listener = listener;
    this.url = url;
    this.fileName = fileName;
    fetcher = new StreamFetcher(queue);
  }

  @Override
  protected Integer doInBackground(Void... voids) {
    return downloadJar(voids);
  }

  @Override
  protected void onPostExecute(Integer resultCode) {
    deliverResult(resultCode);
  }


  protected Integer downloadJar(Void... voids) {

    InputStream inputStream = fetcher.fetchStream(url);
    if (inputStream == null) {
      return 0;
    }
    // A null path from writeToFile counts as a failure, the same as a failed fetch.
    jarPath = storage.writeToFile(inputStream, fileName);

    if (jarPath == null) {
      return 0;
    }

    return 1;
  }

  protected void deliverResult(Integer result) {
    super.onPostExecute(result);
    switch (result) {
      case 0:
        if(listener!=null) {
          // The error argument is a string resource id, not an HTTP or error code, so the listener
          // can show it as text.
          listener.onDownloadError(R.string.unexpected_error);
        }
        break;

      case 1:
        if(listener!=null) {
          listener.onDownloadSuccess(jarPath);
        }
        break;
    }
  }


  public interface JarDownloadListener {
    void onDownloadSuccess(String jarPath);

    void onDownloadError(int code);
  }
}
