/*
 * Reads and writes app settings as typed values in one private SharedPreferences file. Each getter
 * supplies the default used before anything is stored. Every setter uses commit, which writes to
 * disk synchronously on the calling thread, and ignores its success flag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
  private Context context;

  public SettingsStore(Context context) {
    this.context = context;
  }


  private SharedPreferences prefs(String name){
    // MODE_MULTI_PROCESS makes getSharedPreferences check the file for changes made by another
    // process, even when it is already loaded.
    return context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
  }

  public void setAdmobOffDate(String date) {
    prefs("songchordfinder").edit().putString("admob_off_date", date).commit();
  }

  public String getAdmobOffDate() {
    // An empty string means no date has been stored yet.
    return prefs("songchordfinder").getString("admob_off_date", "");
  }

  public void setProVersion(boolean isProVersion){
    prefs("songchordfinder").edit().putBoolean("isPurchasedProVersion", isProVersion).commit();
  }

  public boolean isProVersion() {
    return prefs("songchordfinder").getBoolean("isPurchasedProVersion", false);
  }

  public float getLyricSize(){
    // The lyric text size is 20.0 until one is set.
    return prefs("songchordfinder").getFloat("lyricSize", 20.0F);
  }

  public void setLyricSize(float size){
    prefs("songchordfinder").edit().putFloat("lyricSize", size).commit();
  }

  public boolean isSortByTime() {
    return prefs("songchordfinder").getBoolean("isSortByTime", true);
  }

  public void setSortByTime(boolean isSortByTime) {
    prefs("songchordfinder").edit().putBoolean("isSortByTime", isSortByTime).commit();
  }

  public void markFavoritesRestored() {
    prefs("songchordfinder").edit().putBoolean("IsRestoredFavorite", true).commit();
  }

  public boolean isFavoritesRestored(){
    return prefs("songchordfinder").getBoolean("IsRestoredFavorite", false);
  }
}
