/*
 * Checks that the presenter passes each query result to its screen, or the hint when the result is
 * empty, by recording what a minimal screen receives. Notes are saved and trashed straight through
 * DbUtils between calls, so each step sees the store as it is at that moment.
 */
package com.britenix.for_.writing.babylon.presenter;

import static org.junit.Assert.assertEquals;

import com.britenix.for_.writing.babylon.bean.Note;
import com.britenix.for_.writing.babylon.utils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterImplTest {

    /** What the presenter handed over: the titles of each list, or "tint". */
    private final List<String> shown = new ArrayList<>();

    private final MainPresenterImpl presenter = new MainPresenterImpl(new IBaseActivity() {
        @Override
        public void showTint() {
            shown.add("tint");
        }

        // The presenter never calls finishThis, so it is left empty.
        @Override
        public void finishThis() {
        }

        @Override
        public void updateNotes(List<Note> notes) {
            List<String> titles = new ArrayList<>();
            for (Note note : notes) {
                titles.add(note.getTitle());
            }
            shown.add(String.join(",", titles));
        }
    });

    private static Note note(String title) {
        Note note = new Note();
        note.setTitle(title);
        DbUtils.saveNote(note);
        return note;
    }

    @Test
    public void handsEachListOrTheHint() {
        // The store is still empty, so this first call yields "tint".
        presenter.getNotes();
        note("a");
        Note b = note("b");
        DbUtils.moveToTrashBin(b);
        presenter.getDeletedNotes();
        presenter.getActiveNotes();
        // All rows, trashed included, come back as "a,b", in insertion order.
        presenter.getNotes();
        // deleteNote removes b's row entirely, so the trash list is empty again and yields "tint".
        presenter.deleteNote(b);
        presenter.getDeletedNotes();

        assertEquals(List.of("tint", "b", "a", "a,b", "tint"), shown);
    }
}
