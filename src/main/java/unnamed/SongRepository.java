/*
 * Keeps favorite and recent history songs in the songs table, and wraps the settings and the
 * favorites backup file. Rows are told apart by the type column and matched by URL, and the
 * autoincrement id serves as time order. backupFavorites copies favorites to JSON in the file and
 * restoreFavorites merges them back.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.models.Song;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SongRepository {

  SongDbHelper dbHelper;
  SQLiteDatabase db;
  SettingsStore settings;
  FavoriteFileStore favoriteStore;


  public SongRepository(Context context){
    dbHelper = new SongDbHelper(context);
    // getWritableDatabase runs onCreate or onUpgrade when needed, so the table exists before any
    // method below is used.
    db = dbHelper.getWritableDatabase();
    settings = new SettingsStore(context);
    favoriteStore= new FavoriteFileStore(context);
  }

  // type 0 holds favorites, type 1 the recent history
  public long saveSong(Song song, int type) {
    // A repeated song is removed first. A favorite is toggled off and -1 is returned. A history
    // entry is reinserted, so it gets a new highest id and moves to the top.
    if(exists(song, type)) {
      deleteSong(song, type);
      if(type==0){
        return -1;
      }
    }
    // Trimming before the insert keeps history at 20: with 20 rows one is deleted, leaving 19, and
    // the new row makes 20 again.
    if(type==1){
      trimHistory();
    }
    ContentValues values = new ContentValues();
    values.put("name", song.getName());
    values.put("singer", song.getSinger());
    values.put("url", song.getSongUrl());
    values.put("lyric", song.getLyric());
    values.put("type", type);
    return db.insert("songs", null , values);
  }

  private void trimHistory() {
    // Ascending id puts the oldest history row first. That row is removed by URL, so every history
    // row with that URL goes with it.
    Cursor cursor = db.rawQuery("SELECT * FROM songs where type=1 ORDER BY id", null);
    cursor.moveToFirst();
    if(cursor.getCount() >= 20 && !cursor.isAfterLast()) {
      deleteSong(new Song(cursor), 1);
    }
    cursor.close();
  }

  public void deleteByIds(ArrayList<Long> ids){
    for(Long i:ids){
      db.delete("songs","id = ?",new String[]{""+i});
    }
  }


  public void deleteSong(Song song, int type){
    db.delete("songs", "url = ? AND type = ?", new String[]{""+song.getSongUrl(), ""+type});
  }

  public ArrayList<Song> loadSongsByType(int type, boolean sortByTime) {
    ArrayList<Song> songs = new ArrayList<>();
    // Newest rows come first because of ORDER BY id DESC. sortByTime is passed through to each
    // Song.
    String query = "SELECT * FROM songs where type="+type+ " ORDER BY id DESC";
    Cursor cursor = db.rawQuery(query, null);
    cursor.moveToFirst();
    while(!cursor.isAfterLast()) {
      songs.add(new Song(cursor, sortByTime));
      cursor.moveToNext();
    }
    cursor.close();
    return songs;
  }

  public ArrayList<Song> loadSongsByTypeDefault(int type) {
    return loadSongsByType(type, false);
  }

  public void clearHistory() {
    db.delete("songs", "type = ?", new String[]{"1"});
  }

  public boolean isSaved(Song song){
    return exists(song, -1);
  }

  public boolean exists(Song song, int type) {
    String query = "SELECT * FROM songs where url=? ";
    // Type -1 matches the URL under any type; isSaved uses this to check favorites and history
    // together.
    if(type!=-1){
      query += "AND type="+type;
    }
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(song.getSongUrl())});
    boolean found = cursor.getCount()>0;
    cursor.close();
    return found;
  }

  public String getLyricByUrl(String songUrl) {
    String lyric = "";
    String query = "SELECT * FROM songs where url=?";
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(songUrl)});
    cursor.moveToFirst();
    // If several rows share the URL, the lyric from the last row read wins. With no match the
    // result stays empty.
    while(!cursor.isAfterLast()) {
      lyric = cursor.getString(cursor.getColumnIndex("lyric"));
      cursor.moveToNext();
    }
    cursor.close();
    return lyric;
  }

  public float getTextSize(){
    return settings.getLyricSize();
  }

  public void setTextSize(float size){
    settings.setLyricSize(size);
  }

  public boolean isSortByTime(){
    return settings.isSortByTime();
  }

  public void setSortByTime(boolean isSortByTime){
    settings.setSortByTime(isSortByTime);
  }

  public int backupFavorites() {
    int rs = 0;
    // Returns how many favorites were written. With none, the file is left untouched and 0 comes
    // back.
    List<Song> favoriteSongs = loadSongsByType(0, true);

    if(favoriteSongs.size()!=0) {
      String json = new GsonBuilder().create().toJson(favoriteSongs);
      favoriteStore.writeFavorites(json);
      rs = favoriteSongs.size();
    }

    return rs;
  }

  public void markFavoritesRestored(){
    settings.markFavoritesRestored();
  }

  public boolean isFavoritesRestored(){
    return settings.isFavoritesRestored();
  }

  public void restoreFavorites(){
    String favoritesJson = favoriteStore.readFavorites();
    // An empty read means there is no backup or the file could not be read, so nothing is
    // restored.
    if(TextUtils.isEmpty(favoritesJson)){
      return;
    }
    Type listType = new TypeToken<ArrayList<Song>>(){}.getType();
    // The backup was written newest first, so inserting in list order gives the newest backed-up
    // favorite the lowest new id, which reverses their order.
    List<Song> favoriteList = AppApplication.getInstance().getJsonConverter().fromJson(favoritesJson, listType);
    for(Song song: favoriteList) {
      // saveSong toggles a favorite, so one already stored is left as it is
      if(!exists(song, 0)) {
        saveSong(song, 0);
      }
    }
  }
}
