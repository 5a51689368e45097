/*
 * Contract for persisting a new note or replacing one by key.
 */
package com.britenix.for_.writing.babylon.presenter;

import com.britenix.for_.writing.babylon.bean.Note;

public interface IEditPresenter {

    void saveNote(Note note);

    void updateNote(String key, Note note);

}
