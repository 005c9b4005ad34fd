/*
 * Downloads a JSON version document in the background and reports it on the UI thread.
 * doInBackground blocks on StringFetcher, parses the text with Gson into VersionInfo and keeps it
 * in config. It returns 1 on success or 0 on any failure, and onPostExecute routes that code to
 * the listener.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public class ConfigFetchTask extends AsyncTask<Void, Void, Integer> {
  public interface ConfigFetchListener {
    void onConfigLoaded(VersionInfo config);
    void onConfigError(String message);
  }
  private ConfigFetchListener listener;
  private StringFetcher fetcher;
  private String url;
  private VersionInfo config;

  public ConfigFetchTask(ConfigFetchListener listener, RequestQueue queue, String url) {
    this.listener = listener;
    fetcher = new StringFetcher(queue);
    this.url = url;
  }

  @Override
  protected Integer doInBackground(Void... voids) {
    return fetchConfig(voids);
  }

  @Override
  protected void onPostExecute(Integer resultCode) {
    deliverResult(resultCode);
  }

  protected Integer fetchConfig(Void... voids){
    String configRequest = fetcher.fetchString(url);
    if(configRequest==null){
      return 0;
    }
    try {
      // Unknown JSON keys are ignored and missing ones leave the int fields at 0. Malformed JSON
      // throws and becomes code 0, and a null parse result does too.
      config = new GsonBuilder().create().fromJson(configRequest, VersionInfo.class);
    } catch (JsonParseException e) {
      return 0;
    }
    return config == null ? 0 : 1;
  }

  protected void deliverResult(Integer result) {
    super.onPostExecute(result);
    switch (result) {
      case 0:
        if(listener!=null) {
          listener.onConfigError("error");
        }
        break;

      case 1:
        if(listener!=null) {
          listener.onConfigLoaded(config);
        }
        break;
    }
  }
}
