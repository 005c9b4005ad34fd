/*
 * Holds the process-wide Application object and builds the shared services the first time each is
 * asked for: the song repository, the Volley request queue and the Gson converter. Each getter
 * creates its object once and then returns the same one. getInstance returns null until onCreate
 * has run, because only onCreate sets the static field.
 */
package com.braravia.songchordfinder;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import unnamed.SettingsStore;
import unnamed.SongRepository;

public class AppApplication extends Application {

  private static AppApplication instance;
  private SongRepository songRepository;
  private RequestQueue requestQueue;
  private Gson jsonConverter;

  public static AppApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }

  public SongRepository getSongRepository() {
    if (songRepository == null) {
      songRepository = new SongRepository(this);
    }
    return songRepository;
  }

  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(this);
    }
    return requestQueue;
  }

  public Gson getJsonConverter() {
    if (jsonConverter == null) {
      jsonConverter = new GsonBuilder().create();
    }
    return jsonConverter;
  }

  /**
   * True when the pro version was bought.
   */
  public boolean isFeatureEnabled() {
    // A new SettingsStore is built on every call and nothing is cached here, so a flag written by
    // BillingHelper is read on the next call.
    return new SettingsStore(this).isProVersion();
  }
}
