/*
 * Serializable record of a favorite song with its title, artist, key, notes and the time it was
 * added. Only the notes can change after construction.
 */
package com.braravia.songchordfinder.models;

import java.io.Serializable;
import java.util.Comparator;

public class FavoriteEntry implements Serializable {

    private String title;

    private String artist;

    private String key;

    private String notes;

    private long addedAt;

    public FavoriteEntry(String title, String artist, long addedAt, String key, String notes) {
        this.title = title;
        this.artist = artist;
        this.key = key;
        this.addedAt = addedAt;
        this.setNotes(notes);
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getKey() {
        return key;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getAddedAt() {
        return addedAt;
    }

    /**
     * Raw Comparator that casts both arguments, so only FavoriteEntry objects may be compared with
     * it.
     */
    public static class DateComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareDate((FavoriteEntry) arg0, (FavoriteEntry) arg1);
        }

        /**
         * Compares el2 before el1, which puts the newest first: addedAt 200 against 100 returns a
         * positive value, so the 200 entry sorts ahead.
         */
        public int compareDate(FavoriteEntry el1, FavoriteEntry el2) {
            return Long.compare(el2.getAddedAt(), el1.getAddedAt());
        }
    }

}
