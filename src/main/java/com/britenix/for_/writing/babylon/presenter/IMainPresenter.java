/*
 * Contract for loading all, active or deleted notes and deleting one.
 */
package com.britenix.for_.writing.babylon.presenter;

import com.britenix.for_.writing.babylon.bean.Note;

public interface IMainPresenter {

    void getNotes();
    void getActiveNotes();
    void getDeletedNotes();
    void deleteNote(Note note);

}
