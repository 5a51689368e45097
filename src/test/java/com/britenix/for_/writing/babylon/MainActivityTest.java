/*
 * Drives the list screen through Robolectric against the real SQLite store: notes are saved first,
 * then the activity is built and resumed, which loads them. The tests cover the hint on an empty
 * store and the home list holding only active notes. They check that a tap opens the editor with
 * the same md5, and that the trash item switches to trashed notes and marks the intent. The last
 * test checks that the night item both stores and applies dark mode.
 */
package com.britenix.for_.writing.babylon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;

import com.britenix.for_.writing.babylon.activity.EditActivity;
import com.britenix.for_.writing.babylon.bean.Note;
import com.britenix.for_.writing.babylon.utils.DbUtils;
import com.britenix.for_.writing.babylon.utils.InitApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The returned note carries the md5 that saveNote assigned, so tests can compare it with what
     * the editor receives.
     */
    private static Note note(String title) {
        Note note = new Note();
        note.setTitle(title);
        note.setContent("content of " + title);
        note.setDate("01.12.2026");
        DbUtils.saveNote(note);
        return note;
    }

    @Test
    public void emptyStoreShowsHint() {
        // setup() runs create, start and resume, so onResume has already queried the store.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tint).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getCount());
    }

    @Test
    public void listedNoteOpensInEditor() {
        Note stored = note("Groceries");
        // A trashed note is stored too, so a count of 1 proves the home list filters on deleted =
        // 0.
        DbUtils.moveToTrashBin(note("Trashed"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);

        assertEquals(1, list.getCount());
        assertEquals("Groceries\n01.12.2026", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(stored.getMd5(), ((Note) intent.getSerializableExtra("note")).getMd5());
        // A tap in home mode adds no trash flag.
        assertFalse(intent.getBooleanExtra("isTrashBin", false));
    }

    @Test
    public void trashBinListsTrashedNoteAndOpensItAsTrash() {
        Note trashed = note("Old");
        DbUtils.moveToTrashBin(trashed);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home mode finds no active note, so the hint shows before the toggle.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tint).getVisibility());

        // The click runs onOptionsItemSelected, which flips the mode and reloads at once.
        shadowOf(activity).clickMenuItem(R.id.trash);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(trashed.getMd5(), ((Note) intent.getSerializableExtra("note")).getMd5());
        assertTrue(intent.getBooleanExtra("isTrashBin", false));
    }

    @Test
    public void nightToggleStoresAndAppliesChoice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.night);

        // Reads the stored flag through a new InitApplication, so the choice outlives this
        // activity object.
        assertTrue(new InitApplication(activity).isNightEnable());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
