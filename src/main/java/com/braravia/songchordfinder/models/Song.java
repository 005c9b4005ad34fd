/*
 * Holds a song's name, singer and page URL, plus the row id and lyric when it is read from a
 * database cursor. It is Serializable so it can travel as an intent extra. Because sortByTime is
 * transient, a deserialized Song has it false and sorts by name. The cursor constructor needs the
 * columns name, singer, url, id and lyric.
 */
package com.braravia.songchordfinder.models;

import android.database.Cursor;

import java.io.Serializable;

/**
 * A song of the chords site, or a row of the songs table. Its natural order is newest first when
 * sortByTime is set (a higher id is newer), by name otherwise.
 */
public class Song implements Serializable, Comparable<Song> {

    private long id;
    private String name;
    private String singer;
    private String songUrl;
    private String lyric;
    /**
     * This field is not serialized, so it is false after the song passes through an intent.
     */
    private transient boolean sortByTime;

    public Song(String name, String singer, String songUrl) {
        this.name = name;
        this.singer = singer;
        this.songUrl = songUrl;
    }

    public Song(Cursor cursor) {
        // A cursor song without an explicit flag sorts by time.
        this(cursor, true);
    }

    public Song(Cursor cursor, boolean sortByTime) {
        this(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("singer")),
                cursor.getString(cursor.getColumnIndex("url")));
        this.id = cursor.getLong(cursor.getColumnIndex("id"));
        this.lyric = cursor.getString(cursor.getColumnIndex("lyric"));
        this.sortByTime = sortByTime;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    @Override
    public int compareTo(Song other) {
        if (sortByTime) {
            // The arguments are reversed, so the order is descending: ids 5 and 9 give 9 first.
            return Long.compare(other.id, id);
        }
        // The comparison ignores case, so "abc" and "Abc" compare equal. Only the receiver's flag
        // is used.
        return name.compareToIgnoreCase(other.name);
    }
}
