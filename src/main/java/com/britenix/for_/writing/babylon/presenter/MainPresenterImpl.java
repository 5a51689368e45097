/*
 * Connects the list screen to the SQLite store. Each getter runs one DbUtils query and passes the
 * result straight back to the screen, either as the notes or as the hint when nothing matched.
 * deleteNote removes the row for good and does not refresh the screen.
 */
package com.britenix.for_.writing.babylon.presenter;

import com.britenix.for_.writing.babylon.bean.Note;
import com.britenix.for_.writing.babylon.utils.DbUtils;

import java.util.List;

public class MainPresenterImpl implements IMainPresenter {

    private final IBaseActivity activity;

    public MainPresenterImpl(IBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getNotes() {
        show(DbUtils.getNotes());
    }

    @Override
    public void getActiveNotes() {
        show(DbUtils.getActiveNotes());
    }

    @Override
    public void getDeletedNotes() {
        show(DbUtils.getDeletedNotes());
    }

    @Override
    public void deleteNote(Note note) {
        DbUtils.deleteNote(note);
    }

    /**
     * An empty list shows the screen's hint instead.
     */
    private void show(List<Note> notes) {
        // DbUtils returns a new list on every query, never null, so an empty result is the only
        // case to check.
        if (notes.isEmpty()) {
            activity.showTint();
        } else {
            activity.updateNotes(notes);
        }
    }
}
