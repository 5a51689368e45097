/*
 * Keeps the notes in one SQLite table, in a single static database that init must open before any
 * other call. saveNote assigns a fresh md5 key, while updates and trash moves address rows by that
 * key. The three getters differ only in their filter on the deleted column. query maps each row
 * back to a Note in column order: md5, title, content, date, image.
 */
package com.britenix.for_.writing.babylon.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.britenix.for_.writing.babylon.bean.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes, kept in SQLite under their md5 key. A trashed note keeps its row with deleted = 1.
 */
public class DbUtils {

    private static SQLiteDatabase db;

    /**
     * Opens the store; MyApp calls it at start.
     */
    public static void init(Context context) {
        // onCreate runs only when notes.db does not exist yet; an existing file keeps its table as
        // it is.
        db = new SQLiteOpenHelper(context, "notes.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // deleted defaults to 0, so a newly inserted note is active without saveNote
                // setting the column.
                db.execSQL("CREATE TABLE notes (md5 TEXT PRIMARY KEY, title TEXT, content TEXT, date TEXT,"
                        + " image BLOB, deleted INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * Gives the note a new md5 key and stores it.
     */
    public static void saveNote(Note note) {
        // The nano time is mixed into the hashed text, so notes with equal title and content are
        // hashed from different input. The key is written back into the passed note so callers can
        // address the row later.
        note.setMd5(MathUtils.getMd5(note.getTitle() + note.getContent() + System.nanoTime()));
        ContentValues values = toValues(note);
        // toValues leaves out md5, so the key is set only here and updates never change it.
        values.put("md5", note.getMd5());
        db.insert("notes", null, values);
    }

    /**
     * Replaces the note stored under key; its trash mark stays.
     */
    public static void updateNote(String key, Note note) {
        // Only title, content, date and image are written. A key that matches no row changes
        // nothing.
        db.update("notes", toValues(note), "md5 = ?", new String[]{key});
    }

    public static void moveToTrashBin(Note note) {
        setDeleted(note, 1);
    }

    public static void recoverFromTrashBin(Note note) {
        setDeleted(note, 0);
    }

    public static void deleteNote(Note note) {
        // Removes the row outright whatever its deleted flag, whereas moveToTrashBin only flags
        // it.
        db.delete("notes", "md5 = ?", new String[]{note.getMd5()});
    }

    public static List<Note> getNotes() {
        // A null selection returns every row, trashed or not.
        return query(null, null);
    }

    public static List<Note> getActiveNotes() {
        // The INTEGER column gives the text "0" numeric affinity in the comparison, so this
        // matches deleted = 0.
        return query("deleted = ?", new String[]{"0"});
    }

    public static List<Note> getDeletedNotes() {
        return query("deleted = ?", new String[]{"1"});
    }

    private static void setDeleted(Note note, int deleted) {
        ContentValues values = new ContentValues();
        values.put("deleted", deleted);
        db.update("notes", values, "md5 = ?", new String[]{note.getMd5()});
    }

    private static ContentValues toValues(Note note) {
        ContentValues values = new ContentValues();
        values.put("title", note.getTitle());
        values.put("content", note.getContent());
        values.put("date", note.getDate());
        values.put("image", note.getImage());
        return values;
    }

    private static List<Note> query(String selection, String[] args) {
        List<Note> notes = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws. No orderBy is passed,
        // so rows come in whatever order SQLite returns them.
        try (Cursor cursor = db.query("notes", new String[]{"md5", "title", "content", "date", "image"},
                selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                Note note = new Note();
                note.setMd5(cursor.getString(0));
                note.setTitle(cursor.getString(1));
                note.setContent(cursor.getString(2));
                note.setDate(cursor.getString(3));
                note.setImage(cursor.getBlob(4));
                notes.add(note);
            }
        }
        return notes;
    }
}
