/*
 * Exercises the note editor end to end in Robolectric, against the real store and the app's ad and
 * analytics calls. Each test opens the editor with or without a note and the trash flag, fills the
 * title field and the rich editor, and clicks a menu item. Where the editor asks, the test then
 * answers its Material dialog. Results are read back from DbUtils, the latest toast, started
 * intents, logged event names and the ad log tag.
 */
package com.britenix.for_.writing.babylon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.britenix.for_.writing.babylon.MyApp;
import com.britenix.for_.writing.babylon.R;
import com.britenix.for_.writing.babylon.bean.Note;
import com.britenix.for_.writing.babylon.utils.AdManager;
import com.britenix.for_.writing.babylon.utils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Before
    public void resetClicks() {
        // Tests count on starting at 0; the ad test sets 2 itself so that its submit is the third
        // action.
        MyApp.combinedClickCount = 0;
    }

    /**
     * A null note opens a blank editor for a new note. The trash flag is added only together with
     * a note, the same way the list screen builds its intent.
     */
    private static EditActivity open(Note note, boolean isTrashBin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        if (note != null) {
            intent.putExtra("note", note);
            if (isTrashBin) {
                intent.putExtra("isTrashBin", true);
            }
        }
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields directly and returns the same activity so calls can chain.
     */
    private static EditActivity type(EditActivity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.title_text)).setText(title);
        ((RichEditor) activity.findViewById(R.id.content_text)).setHtml(content);
        return activity;
    }

    private static Note stored(String title) {
        Note note = new Note();
        note.setTitle(title);
        note.setContent("text");
        // saveNote sets the md5 on this object, which the editor then uses to find the row.
        DbUtils.saveNote(note);
        return note;
    }

    /** Answers the latest Material dialog: true for its positive button, false for its negative one. */
    private static void answer(boolean positive) {
        // Only the most recent dialog is answered, so each call must follow the click that opened
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The button ids come from the Material dialog library's resources, not the app's.
        dialog.findViewById(positive ? me.drakeet.materialdialog.R.id.btn_p : me.drakeet.materialdialog.R.id.btn_n)
                .performClick();
    }

    /** The names of the events the analytics stand-in logged. */
    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Each message starts with the event name, so the first space-separated word is taken.
            names.add(item.msg.split(" ")[0]);
        }
        return names;
    }

    @Test
    public void savesNewNote() {
        EditActivity activity = type(open(null, false), "Shopping", "milk");

        shadowOf(activity).clickMenuItem(R.id.submit_item);

        List<Note> notes = DbUtils.getActiveNotes();
        assertEquals(1, notes.size());
        assertEquals("Shopping", notes.get(0).getTitle());
        assertEquals("milk", notes.get(0).getContent());
        // An md5 digest in hex is 32 characters long.
        assertEquals(32, notes.get(0).getMd5().length());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Exactly two events in this order: the screen view on open, then the add on save.
        assertEquals(List.of("EditNoteScreen", "AddNote"), events());
    }

    @Test
    public void blankNoteIsNotSaved() {
        // The title holds only a space, so this checks that whitespace alone does not count as
        // text.
        EditActivity activity = type(open(null, false), " ", "");

        shadowOf(activity).clickMenuItem(R.id.submit_item);

        assertEquals("Title or Content is Missing", ShadowToast.getTextOfLatestToast());
        assertTrue(DbUtils.getNotes().isEmpty());
    }

    @Test
    public void updatesEditedNoteByItsMd5() {
        Note note = stored("Old title");
        EditActivity activity = type(open(note, false), "New title", "new text");

        shadowOf(activity).clickMenuItem(R.id.submit_item);

        // getNotes counts every row; a single row with the old md5 shows the edit replaced the row
        // instead of adding one.
        List<Note> notes = DbUtils.getNotes();
        assertEquals(1, notes.size());
        assertEquals(note.getMd5(), notes.get(0).getMd5());
        assertEquals("New title", notes.get(0).getTitle());
        assertEquals("Changed", ShadowToast.getTextOfLatestToast());
        assertTrue(events().contains("UpdateNote"));
    }

    @Test
    public void deleteMovesToTrashThenRemovesForGood() {
        Note note = stored("Note");
        EditActivity activity = open(note, false);
        shadowOf(activity).clickMenuItem(R.id.delete);
        // The first answer is no: the note stays active and the editor stays open.
        answer(false);
        assertEquals(1, DbUtils.getActiveNotes().size());
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.delete);
        // Yes on a normal note only sets the trash flag, so getDeletedNotes finds it.
        answer(true);
        assertEquals(1, DbUtils.getDeletedNotes().size());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());

        // Reopened with the trash flag, delete removes the row for good, leaving no rows at all.
        shadowOf(open(note, true)).clickMenuItem(R.id.delete);
        answer(true);
        assertTrue(DbUtils.getNotes().isEmpty());
        assertTrue(events().contains("DeleteNote"));
    }

    @Test
    public void recoverBringsNoteBackFromTrash() {
        Note note = stored("Note");
        // Trashed first, so recovering sets deleted back to 0 and the active query finds the note.
        DbUtils.moveToTrashBin(note);

        shadowOf(open(note, true)).clickMenuItem(R.id.recover);
        answer(true);

        assertEquals(1, DbUtils.getActiveNotes().size());
        assertEquals("Recovered", ShadowToast.getTextOfLatestToast());
        assertTrue(events().contains("RecoverNote"));
    }

    @Test
    public void sharesTitleAndContentOrWarnsWhenEmpty() {
        // Both fields are empty: share must warn and start no activity.
        EditActivity activity = type(open(null, false), "", "");
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals("Nothing to share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(type(activity, "Plan", "step one")).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser that wraps the ACTION_SEND intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Plan", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text joins the labelled title and content with a blank line between them.
        assertEquals("Title: Plan\n\nContent: step one", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(events().contains("ShareNote"));
    }

    @Test
    public void insertsPickedImageAsDataUri() {
        EditActivity activity = open(null, false);
        RichEditor editor = activity.findViewById(R.id.content_text);
        // The editor's page has loaded, as the WebView reports on a device.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        byte[] image = {1, 2, 3, 4, 5};
        Uri uri = Uri.parse("content://media/picked/1");
        // The picked image's bytes are served from this URI, so the editor reads exactly these
        // five bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));

        shadowOf(activity).clickMenuItem(R.id.addImage);
        // The picker is started for a result; its intent is fed back with RESULT_OK and the URI as
        // data, as a gallery would return it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));

        String script = shadowOf(editor).getLastEvaluatedJavascript();
        // The image goes in through JavaScript with its bytes inlined as a base64 data URI; the
        // script doubles as the failure message.
        assertTrue(script, script.contains("data:image/jpg;base64," + Base64.getEncoder().encodeToString(image)));
    }

    @Test
    public void leavingWithTextAsksToSave() {
        // Only a title is typed, which is enough to make the editor ask on leaving.
        EditActivity activity = type(open(null, false), "Draft", "");
        activity.findViewById(R.id.menu_back).performClick();
        // Yes from the toolbar back button saves the draft and closes the screen.
        answer(true);
        assertEquals(1, DbUtils.getNotes().size());
        assertTrue(activity.isFinishing());

        activity = type(open(null, false), "Other", "");
        activity.onBackPressed();
        // No from the system back discards the draft: the count stays at 1 and the screen still
        // closes.
        answer(false);
        assertEquals(1, DbUtils.getNotes().size());
        assertTrue(activity.isFinishing());

        activity = open(null, false);
        // With nothing typed, back closes without any dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thirdActionShowsInterstitialUnlessAdsDisabled() {
        // At 2, the submit is the third counted action, which shows the interstitial and resets
        // the counter to 0.
        MyApp.combinedClickCount = 2;
        EditActivity activity = type(open(null, false), "With ad", "");
        shadowOf(activity).clickMenuItem(R.id.submit_item);
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("Interstitial ad showed")));
        assertEquals(0, MyApp.combinedClickCount);
        // The note is saved even though the ad showed.
        assertEquals(1, DbUtils.getNotes().size());

        // With ads off for the reward period, the editor loads no interstitial, so the field stays
        // null and submit saves without an ad.
        AdManager.disableAdsForLimitedTime(activity);
        MyApp.combinedClickCount = 2;
        activity = type(open(null, false), "No ad", "");
        // interstitialAd is read directly because the test sits in EditActivity's package.
        assertNull(activity.interstitialAd);
        shadowOf(activity).clickMenuItem(R.id.submit_item);
        assertEquals(2, DbUtils.getNotes().size());
    }
}
