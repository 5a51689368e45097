/*
 * Shows either the active notes or the trashed ones in one list, and opens a tapped note in the
 * editor. The screen owns a presenter that queries the store and calls straight back into
 * updateNotes or showTint. Both of those replace the notes field and the list adapter together, so
 * a row's position always indexes the note it shows. Each resume and each trash toggle reloads
 * through loadNotes, which picks the query from isTrashBin and logs a matching screen event. The
 * night item stores the choice and applies it to the whole app.
 */
package com.britenix.for_.writing.babylon;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.britenix.for_.writing.babylon.activity.EditActivity;
import com.britenix.for_.writing.babylon.bean.Note;
import com.britenix.for_.writing.babylon.presenter.IBaseActivity;
import com.britenix.for_.writing.babylon.presenter.MainPresenterImpl;
import com.britenix.for_.writing.babylon.utils.AnalyticsManager;
import com.britenix.for_.writing.babylon.utils.FirebaseEvent;
import com.britenix.for_.writing.babylon.utils.InitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the notes, or the trash bin, and opens them in the editor.
 */
public class MainActivity extends AppCompatActivity implements IBaseActivity {

    /**
     * Built with this screen as its view, so each query ends in a call to showTint or updateNotes
     * here.
     */
    private MainPresenterImpl mainPresenter;
    private AnalyticsManager analyticsManager;
    private InitApplication initApplication;
    private ListView list;
    private View tint;
    /**
     * Kept in step with the adapter rows; the click listener finds the tapped note here by its row
     * position.
     */
    private List<Note> notes = new ArrayList<>();
    /**
     * Starts false, so the screen first shows the active notes.
     */
    private boolean isTrashBin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        mainPresenter = new MainPresenterImpl(this);
        analyticsManager = AnalyticsManager.getInstance(this);
        initApplication = new InitApplication(this);
        list = findViewById(R.id.list);
        tint = findViewById(R.id.tint);

        // A new note: the editor is started with no extras.
        findViewById(R.id.add).setOnClickListener(v -> startActivity(new Intent(this, EditActivity.class)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, EditActivity.class);
            // The whole note goes along, including its md5 key, so the editor can address the same
            // row.
            intent.putExtra("note", notes.get(position));
            // The flag is added only in trash mode, so a normal open carries no such extra.
            if (isTrashBin) {
                intent.putExtra("isTrashBin", true);
            }
            startActivity(intent);
        });
    }

    /**
     * The list is read again each time the screen comes to the front, so the editor's changes show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadNotes();
    }

    /**
     * The presenter answers synchronously, so the list or the hint is in place when this returns.
     */
    private void loadNotes() {
        if (isTrashBin) {
            analyticsManager.logEvent(FirebaseEvent.TrashBinScreen);
            mainPresenter.getDeletedNotes();
        } else {
            analyticsManager.logEvent(FirebaseEvent.HomeScreen);
            mainPresenter.getActiveNotes();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The ticks are set from the current state each time the menu is built.
        menu.findItem(R.id.trash).setChecked(isTrashBin);
        menu.findItem(R.id.night).setChecked(initApplication.isNightEnable());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.trash) {
            analyticsManager.logEvent(FirebaseEvent.TrashBin);
            // Flips the mode, then the tick, title and list follow it; in trash mode only rows
            // with deleted = 1 are listed.
            isTrashBin = !isTrashBin;
            item.setChecked(isTrashBin);
            setTitle(isTrashBin ? R.string.trash : R.string.app_name);
            loadNotes();
            return true;
        }
        if (item.getItemId() == R.id.night) {
            analyticsManager.logEvent(FirebaseEvent.DarkMode);
            // The stored value is read, negated, saved and then applied, so the next start through
            // MyApp uses the same mode.
            boolean night = !initApplication.isNightEnable();
            initApplication.setNightEnable(night);
            AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showTint() {
        // The field and the adapter are emptied together, so row positions and notes stay in step.
        notes = new ArrayList<>();
        list.setAdapter(null);
        tint.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishThis() {
        finish();
    }

    @Override
    public void updateNotes(List<Note> notes) {
        // Rows are built in the same order as this list, so row i shows notes.get(i).
        this.notes = notes;
        List<String> rows = new ArrayList<>();
        for (Note note : notes) {
            // Each row is the title, a line break, then the date, e.g. "Groceries\n01.12.2026".
            rows.add(note.getTitle() + "\n" + note.getDate());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Hides the hint that showTint may have made visible.
        tint.setVisibility(View.GONE);
    }
}
