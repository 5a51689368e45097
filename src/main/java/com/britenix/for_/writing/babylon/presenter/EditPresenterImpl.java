/*
 * Forwards note saves and updates from the editing screen to DbUtils, so this presenter holds no
 * state of its own.
 */
package com.britenix.for_.writing.babylon.presenter;

import com.britenix.for_.writing.babylon.bean.Note;
import com.britenix.for_.writing.babylon.utils.DbUtils;

public class EditPresenterImpl implements IEditPresenter {

    @Override
    public void saveNote(Note note) {

        // A null note is dropped without any call to DbUtils.
        if (note != null)
        {
            DbUtils.saveNote(note);
        }

    }

    @Override
    public void updateNote(String key, Note note) {

        // Key and note go to DbUtils unchanged.
        DbUtils.updateNote(key, note);

    }

}
