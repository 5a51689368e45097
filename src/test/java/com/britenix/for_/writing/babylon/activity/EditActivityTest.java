package com.britenix.for_.writing.babylon.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.britenix.for_.writing.babylon.R;
import com.britenix.for_.writing.babylon.bean.Note;
import com.britenix.for_.writing.babylon.utils.DbUtils;
import com.britenix.for_.writing.babylon.utils.MathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void savesNewNote() {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.title_text)).setText("Shopping");
        ((RichEditor) activity.findViewById(R.id.content_text)).setHtml("milk");

        shadowOf(activity).clickMenuItem(R.id.submit_item);

        List<Note> notes = DbUtils.getNotes();
        assertEquals(1, notes.size());
        assertEquals("Shopping", notes.get(0).getTitle());
        assertEquals("milk", notes.get(0).getContent());
        assertEquals(32, notes.get(0).getMd5().length());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
