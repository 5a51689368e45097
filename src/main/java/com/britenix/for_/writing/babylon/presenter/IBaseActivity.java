/*
 * Callbacks a screen provides for presenters to refresh its note list, show a hint and close it.
 */
package com.britenix.for_.writing.babylon.presenter;

import com.britenix.for_.writing.babylon.bean.Note;

import java.util.List;

public interface IBaseActivity {

    void showTint();

    void finishThis();

    void updateNotes(List<Note> notes);


}
