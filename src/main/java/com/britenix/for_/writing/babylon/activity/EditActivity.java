/*
 * Hosts the editor for one note: a title field plus a rich HTML editor, opened empty to create a
 * note or with a serialized Note in the intent extras to edit one. Menu and back actions build a
 * fresh Note from the current fields through getNote, then pass it to EditPresenterImpl to save or
 * update, or to DbUtils to trash, delete or restore it. A static click counter on MyApp decides
 * when an interstitial ad comes first; the chosen action then runs from a
 * CustomInterstitialAdCallback. Whether any intent extras exist selects update versus add.
 */
package com.britenix.for_.writing.babylon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.common.io.BaseEncoding;
import com.google.common.io.Files;
import com.britenix.for_.writing.babylon.AppData;
import com.britenix.for_.writing.babylon.MainActivity;
import com.britenix.for_.writing.babylon.MyApp;
import com.britenix.for_.writing.babylon.R;
import com.britenix.for_.writing.babylon.bean.Note;
import com.britenix.for_.writing.babylon.presenter.EditPresenterImpl;
import com.britenix.for_.writing.babylon.utils.AdManager;
import com.britenix.for_.writing.babylon.utils.AnalyticsManager;
import com.britenix.for_.writing.babylon.utils.CustomInterstitialAdCallback;
import com.britenix.for_.writing.babylon.utils.DbUtils;
import com.britenix.for_.writing.babylon.utils.FirebaseEvent;
import com.britenix.for_.writing.babylon.utils.InitApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.richeditor.RichEditor;

import me.drakeet.materialdialog.MaterialDialog;

public class EditActivity extends AppCompatActivity implements AppData {

    private RichEditor contentText;
    private EditText titleText;
    private LinearLayout container;
    private LinearLayout ad;
    private EditPresenterImpl editPresenter;
    /**
     * Key of the note being edited, copied from the incoming Note. It is passed to updateNote and
     * written into each Note built by getNote when extras are present; it stays null for a new
     * note.
     */
    private String md5;
    /**
     * True when the caller passed isTrashBin. It makes delete remove the note outright instead of
     * moving it to the trash bin, shows the recover item, and stops goMainActivity from starting
     * MainActivity.
     */
    private boolean isDeleted;
    private Toolbar toolbar;
    private SharedPreferences prefs;
    private InitApplication initApplication;
    /**
     * The note passed in through the intent, or null for a new note; its presence alone makes the
     * delete menu item visible.
     */
    private Note noteOld;
    private static final String TAG = "EditActivity";
    private Boolean isAds;


    private AnalyticsManager analyticsManager;

    /**
     * Holds a loaded ad ready to show, or null when none is loaded, loading failed, ads are
     * disabled, or the last one has already been displayed.
     */
    public InterstitialAd interstitialAd;


    /**
     * Registered in initView during onCreate, before the activity starts, as the Activity Result
     * API requires; launched from openImagePicker.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit);
        // The field starts null, so this always creates the helper here; initView reads its
        // night-mode flag, so it must exist before initView runs.
        if (initApplication == null) {
            initApplication = new InitApplication(EditActivity.this);
        }

        // initView must run before the intent is read below, because that step writes into the
        // titleText and contentText views looked up there.
        initView();
        initListener();
        loadInterstitialAd();
        analyticsManager = AnalyticsManager.getInstance(this);

        editPresenter = new EditPresenterImpl();

        // Any extras mark this as an edit session; the note is expected under the key note, and
        // the same extras test later decides update versus add.
        if (getIntent().getExtras() != null) {
            noteOld = (Note) getIntent().getExtras().getSerializable("note");
            titleText.setText(noteOld.getTitle());
            contentText.setHtml(noteOld.getContent());
            md5 = noteOld.getMd5();
            isDeleted = getIntent().getBooleanExtra("isTrashBin", false);
        }

        prefs = getSharedPreferences("UserDataApp", MODE_PRIVATE);
        analyticsManager.logEvent(FirebaseEvent.EditNoteScreen);
    }

    private void loadInterstitialAd() {
        // When AdManager reports ads are off, the field is cleared so showInterstitialAd falls
        // straight through to the pending action.
        if (AdManager.areAdsDisabled(this)) {
            interstitialAd = null; // Сбрасываем старый объект
            Log.d("AdManager", "Ads are disabled for today.");
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnitId = getString(R.string.interstitial_ad_unit_id);

        // Loading is asynchronous: until onAdLoaded fires, interstitialAd keeps its previous
        // value, so an action triggered in the meantime may run without an ad.
        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                Log.d("Ads", "Interstitial ad loaded");
                interstitialAd = ad; // Сохраняем успешно созданную рекламу для показа
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null; // Если реклама не загрузилась, сбрасываем переменную
                Log.e("Ads", "Interstitial ad failed to load: " + loadAdError.getMessage());
            }
        });
    }

    /**
     * Wires the pending action into the ad's full-screen callbacks so it runs after the user
     * closes the ad or when showing fails; both paths also start loading the next ad. Does nothing
     * when no ad is loaded.
     */
    private void setAdCallbacks(CustomInterstitialAdCallback customInterstitialAdCallback) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("Ads", "Interstitial ad dismissed");
                    loadInterstitialAd(); // Загрузка новой рекламы после закрытия

                    customInterstitialAdCallback.onSaveUpdate();

                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    Log.e("Ads", "Interstitial ad failed to show: " + adError.getMessage());
                    // Если не удалось показать, пытаемся продолжить работу
                    loadInterstitialAd();
                    customInterstitialAdCallback.onSaveUpdate();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("Ads", "Interstitial ad showed");
                    // Clearing on show means a second trigger before the reload completes finds no
                    // ad and runs its action directly.
                    interstitialAd = null; // Сбрасываем ссылку после показа, чтобы не показывать повторно
                }
            });
        }
    }



    /**
     * Callbacks are attached before show is called so that dismissal runs the pending action. With
     * no ad loaded the action runs at once, so the save, back or dialog step still happens.
     */
    private void showInterstitialAd(CustomInterstitialAdCallback customInterstitialAdCallback) {
        setAdCallbacks(customInterstitialAdCallback);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            customInterstitialAdCallback.onSaveUpdate();
        }
    }

    /**
     * Binds the views, styles the editor, installs the toolbar and the custom back control, and
     * registers the photo picker. Editor text color follows AppCompatDelegate's default night
     * mode: black when it is MODE_NIGHT_YES, white otherwise, over a transparent editor
     * background.
     */
    private void initView() {
        container = findViewById(R.id.container);
        titleText = findViewById(R.id.title_text);
        contentText = findViewById(R.id.content_text);
        toolbar = findViewById(R.id.toolbar);


        // Изменение цвета текста в зависимости от темы
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            // Тёмная тема
            contentText.setEditorFontColor(Color.parseColor("#000000")); // Чёрный текст в редакторе
            contentText.setTextColor(Color.parseColor("#000000")); // Чёрный текст в редакторе
        } else {
            // Светлая тема
            contentText.setEditorFontColor(Color.parseColor("#FFFFFF")); // Белый текст в редакторе
            contentText.setTextColor(Color.parseColor("#FFFFFF")); // Белый текст в редакторе
        }

        // Сброс фона
        contentText.setBackgroundColor(Color.TRANSPARENT);

        // Изменение размера шрифта
        contentText.setEditorFontSize(24); // Установим размер шрифта 24


        // The toolbar becomes the action bar so menu_edit items and the home id reach
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Установка edge-to-edge
        setupEdgeToEdge(initApplication.isNightEnable());



        // The custom back control goes through the shared counter before calling onBackPressed, so
        // the unsaved-changes check there still runs.
        LinearLayout menuBackLayout = findViewById(R.id.menu_back);

        menuBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Увеличиваем счётчик общих нажатий на кнопки
                MyApp.combinedClickCount++;

                // Проверяем, нужно ли показать рекламу
                if (MyApp.combinedClickCount == 3) {

                    // Every third counted action, counting saves and home presses here too, resets
                    // the counter and routes through an ad. For example, counts 1 and 2 go
                    // straight back; the third shows the ad and calls onBackPressed from its
                    // callback.
                    MyApp.combinedClickCount = 0; // Сбрасываем счётчик
                    showInterstitialAd(new CustomInterstitialAdCallback() {
                        @Override
                        public void onSaveUpdate() {
                            onBackPressed();
                        }
                    });
                } else {
                    onBackPressed();
                }



            }
        });

        // Registers a photo picker activity launcher in single-select mode.
         pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                // A null uri means the picker was closed without a choice, so nothing is inserted.
                Log.d("PhotoPicker", "Selected URI: " + uri);
                addSelectedImage(uri);

            } else {
                Log.d("PhotoPicker", "No media selected");
            }
        });
    }

    /**
     * Copies the picked image into a timestamp-named file in the shared Pictures directory, then
     * reads that file back, base64-encodes it and inserts it into the editor as a data URI with
     * width 200, so the image travels inside the note HTML. Copy errors are only logged; if the
     * file cannot be read back, no image is inserted.
     */
    private void addSelectedImage(Uri uri) {
        String fileName = "image_" + System.currentTimeMillis() + ".jpg";
        File destinationFile = new File(Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(destinationFile);
            // Streams in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            byte[] bytes = Files.toByteArray(destinationFile);
            String encodedImage = BaseEncoding.base64().encode(bytes);
            contentText.insertImage("data:image/jpg;base64," + encodedImage, fileName, 200);
        } catch (IOException e) {
            // Изображение не вставляется, если файл не удалось прочитать
        }
    }

    private void initListener() {
        // Tapping the container moves focus to the editor and toggles the soft keyboard, so the
        // whole area acts as a writing surface.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentText.requestFocus();
                InputMethodManager imm = (InputMethodManager) contentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Restricted to images only; the result arrives in the launcher callback registered in
     * initView.
     */
    private void openImagePicker() {
        // Launch the photo picker and let the user choose only images.
        pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Keeps the content laid out inside the system bars (decor fits set to true) and colors them:
     * white bars with dark icons when isDarkTheme is true, black bars with light icons otherwise.
     */
    private void setupEdgeToEdge(boolean isDarkTheme) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        // Цвет статус-бара
        int statusBarColor;
        if (isDarkTheme) {
            statusBarColor = ContextCompat.getColor(this, R.color.white);
        } else {
            statusBarColor = ContextCompat.getColor(this, R.color.black);
        }

        int navigationBarColor;
        if (isDarkTheme) {
            navigationBarColor = ContextCompat.getColor(this, R.color.white);
        } else {
            navigationBarColor = ContextCompat.getColor(this, R.color.black);
        }


        // Проверка версии Android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14 (API level 34)
            // Поведение для Android 14+
            getWindow().setDecorFitsSystemWindows(true);
            // Both branches apply the same colors; the API 34 branch also calls the platform
            // setDecorFitsSystemWindows directly.
            getWindow().setStatusBarColor(statusBarColor); // Устанавливаем цвет
            getWindow().setNavigationBarColor(navigationBarColor); // Устанавливаем цвет
        } else {
            // Резервное поведение для старых версий Android
            getWindow().setStatusBarColor(statusBarColor); // Устанавливаем цвет для старых версий
            getWindow().setNavigationBarColor(navigationBarColor); // Устанавливаем цвет

        }

        // Устанавливаем цвет иконок статус-бара (тёмные или светлые)
        WindowInsetsControllerCompat insetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // Passing isDarkTheme asks for dark icons on the white bars in that mode and light icons
        // on the black bars otherwise.
        insetsController.setAppearanceLightStatusBars(isDarkTheme);
        insetsController.setAppearanceLightNavigationBars(isDarkTheme);

        // Настраиваем обработку вставок для тулбара
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Each time insets are dispatched, the toolbar's top padding is replaced with the
            // status bar height while its other paddings are kept; insets are returned unconsumed
            // so other views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                v.setPadding(v.getPaddingLeft(), systemBars.top, v.getPaddingRight(), v.getPaddingBottom());
                return insets;
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        // Returning true displays the menu; the visibility of its items is settled in
        // onPrepareOptionsMenu.
        return true;
    }


    /**
     * Runs before the menu is shown and again whenever it is invalidated: addImage starts hidden,
     * delete shows only when a note was passed in, and recover only for trash-bin notes.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem addImageItem = menu.findItem(R.id.addImage);
        addImageItem.setVisible(false);

        MenuItem delete = menu.findItem(R.id.delete);
        MenuItem recover = menu.findItem(R.id.recover);

        if (noteOld != null) {
            delete.setVisible(true);
        } else {
            delete.setVisible(false);
        }
        if (isDeleted) {
            recover.setVisible(true);
        } else {
            recover.setVisible(false);
        }
        // Добавляем слушатель на фокус contentText
        contentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The listener captures this menu and is replaced on each prepare call; addImage
            // follows editor focus, so the image picker is offered only while the editor has
            // focus.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Когда фокус на contentText, показываем пункт addImage
                    menu.findItem(R.id.addImage).setVisible(true);
                } else {
                    // Когда фокус ушел с contentText, скрываем пункт addImage
                    menu.findItem(R.id.addImage).setVisible(false);
                }
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // addImage is handled before getNote, so opening the picker does not build a note.
        if (id == R.id.addImage) {

            openImagePicker();

            return true;
        }

        // The snapshot is taken once here; the ad callbacks below save this same object, so edits
        // made while an ad is up are not included.
        Note note = getNote();

        switch (id) {
            case R.id.submit_item: {
                // Save is refused only when both title and content are null or blank; one filled
                // field is enough, for example a title with empty content passes.
                if ((note.getContent() == null || note.getContent().isBlank()) && (note.getTitle() == null || note.getTitle().isBlank())) {
                    Toast.makeText(this, "Title or Content is Missing", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Увеличиваем счётчик общих нажатий на кнопки
                MyApp.combinedClickCount++;

                // Проверяем, нужно ли показать рекламу
                if (MyApp.combinedClickCount == 3) {
                    // Same every-third rule as the back control: on the third counted action the
                    // save runs from the ad callback, after the ad closes or fails to show.
                    MyApp.combinedClickCount = 0; // Сбрасываем счётчик
                    showInterstitialAd(new CustomInterstitialAdCallback() {
                        @Override
                        public void onSaveUpdate() {
                            if (getIntent().getExtras() != null) {
                                analyticsManager.logEvent(FirebaseEvent.UpdateNote);
                                editPresenter.updateNote(md5, note);
                                Toast.makeText(EditActivity.this, R.string.changed, Toast.LENGTH_SHORT).show();
                            } else {
                                analyticsManager.logEvent(FirebaseEvent.AddNote);
                                editPresenter.saveNote(note);
                                Toast.makeText(EditActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                            }
                            goMainActivity();
                            finish();
                        }
                    });
                } else {
                    // Without an ad, the save or update runs immediately, then MainActivity is
                    // started and this activity finished.
                    if (getIntent().getExtras() != null) {
                        analyticsManager.logEvent(FirebaseEvent.UpdateNote);
                        editPresenter.updateNote(md5, note);
                        Toast.makeText(this, R.string.changed, Toast.LENGTH_SHORT).show();
                    } else {
                        analyticsManager.logEvent(FirebaseEvent.AddNote);
                        editPresenter.saveNote(note);
                        Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
                    }
                    goMainActivity();
                    finish();
                }
                break;
            }


            // Delete and recover ask for confirmation first; the note passed is the fresh
            // snapshot, which carries md5 only when extras exist.
            case R.id.delete:
                showDeleteAlert(note);
                break;
            case R.id.recover:
                showRecoverAlert(note);
                break;

            // Shares the current editor state, not the stored note.
            case R.id.share:
                shareNote(note, this);
                break;

            case android.R.id.home: { // Обработка кнопки "Назад"
                // Leaves without asking when either the title or the HTML content is empty, unlike
                // onBackPressed, which asks unless both are empty. Example: title Shopping with
                // empty content exits silently here, while the back key shows the dialog.
                String title = titleText.getText().toString();
                String content = contentText.getHtml();

                // Проверяем, пустой ли заголовок или содержимое или оба
                if (title.length() == 0 || content.length() == 0) {
                    // Если заголовок или содержимое пустые, переходим в главное активити
                    goMainActivity();
                    finish(); // Закрываем текущее активити
                } else if (note.getContent() == null || note.getContent().length() == 0) {
                    // Если содержимое заметки пустое, переходим в главное активити
                    goMainActivity();
                    finish(); // Закрываем текущее активити
                } else {
                    // Увеличиваем счётчик общих нажатий на кнопки
                    MyApp.combinedClickCount++;

                    // Проверяем, нужно ли показать рекламу
                    if (MyApp.combinedClickCount == 3) {
                        // On the third counted action the unsaved-changes dialog opens only after
                        // the ad.
                        MyApp.combinedClickCount = 0; // Сбрасываем счётчик
                        showInterstitialAd(new CustomInterstitialAdCallback() {
                            @Override
                            public void onSaveUpdate() {
                                showMaterialDialog(note);
                            }
                        });
                    } else {
                        // Если заголовок и содержимое не пустые, показываем MaterialDialog
                        showMaterialDialog(note);
                    }
                }
                break;
            }

        }
        // Every item, including unmatched ids, is reported as handled.
        return true;
    }

    /**
     * Asks whether to keep the edits: Save updates or adds the given note by the same extras rule
     * as submit, No discards them, and both then leave the screen. Tapping outside only dismisses
     * the dialog, leaving the user in the editor.
     */
    private void showMaterialDialog(final Note note) {
        // Создаем MaterialDialog
        MaterialDialog mMaterialDialog = new MaterialDialog(EditActivity.this)
                .setMessage(R.string.notsaved)
                .setCanceledOnTouchOutside(true);

        // Кнопка "Сохранить"
        mMaterialDialog.setPositiveButton(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIntent().getExtras() != null) {
                    // Обновляем заметку
                    analyticsManager.logEvent(FirebaseEvent.UpdateNote);
                    editPresenter.updateNote(md5, note);
                    // finish only marks the activity to close, so starting MainActivity right
                    // after it still works.
                    finish();
                    goMainActivity();
                    Toast.makeText(EditActivity.this, R.string.changed, Toast.LENGTH_SHORT).show();
                    mMaterialDialog.dismiss();
                } else {
                    // Сохраняем новую заметку
                    analyticsManager.logEvent(FirebaseEvent.AddNote);
                    editPresenter.saveNote(note);
                    finish();
                    goMainActivity();
                    Toast.makeText(EditActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                    mMaterialDialog.dismiss();
                }
            }
        }).setNegativeButton(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Закрываем активити и переходим в главное активити
                finish();
                goMainActivity();
                mMaterialDialog.dismiss();
            }
        }).show(); // Показываем диалог
    }


    /**
     * Confirms removal: for a trash-bin note DbUtils deletes it outright, otherwise the note is
     * moved to the trash bin. The no button only closes the dialog.
     */
    private void showDeleteAlert(final Note note) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(EditActivity.this)
                .setMessage(R.string.delete)
                .setCanceledOnTouchOutside(true);

        mMaterialDialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsManager.logEvent(FirebaseEvent.DeleteNote);

                if (isDeleted) {
                    DbUtils.deleteNote(note);
                } else {
                    DbUtils.moveToTrashBin(note);
                }
                Toast.makeText(EditActivity.this, R.string.deleted, Toast.LENGTH_SHORT).show();

                mMaterialDialog.dismiss();
                goMainActivity();
                finish();
            }

        }).setNegativeButton(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        }).show();
    }


    /**
     * Restores a trash-bin note through DbUtils; this item is visible only when isDeleted is set.
     * Because goMainActivity returns early for such notes, confirming just finishes back to the
     * screen that opened the editor.
     */
    private void showRecoverAlert(final Note note) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(EditActivity.this)
                .setMessage(R.string.recover)
                .setCanceledOnTouchOutside(true);

        mMaterialDialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsManager.logEvent(FirebaseEvent.RecoverNote);

                DbUtils.recoverFromTrashBin(note);
                Toast.makeText(EditActivity.this, R.string.recovered, Toast.LENGTH_SHORT).show();

                mMaterialDialog.dismiss();
                goMainActivity();
                finish();
            }

        }).setNegativeButton(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        }).show();
    }


    /**
     * Sends the note as plain text through the system chooser. A null note, title or content, or
     * both fields empty, shows the warning toast instead; one empty field is still shared. The
     * body carries the editor HTML as is, e.g. Title: X, a blank line, then Content: <b>y</b>.
     */
    public void shareNote(Note note, Context context) {
        if (note != null && note.getTitle() != null && note.getContent() != null) {
            if (note.getTitle().isEmpty() && note.getContent().isEmpty()) {
                Toast.makeText(context, R.string.warning, Toast.LENGTH_SHORT).show();
            } else {

                analyticsManager.logEvent(FirebaseEvent.ShareNote);

                String shareBody = "Title: " + note.getTitle() + "\n\nContent: " + note.getContent();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, note.getTitle());
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(shareIntent, "Share Note via"));
            }
        } else {
            Toast.makeText(context, R.string.warning, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Starts a new MainActivity for normal notes; skipped for notes opened from the trash bin,
     * where finish alone returns to the previous screen.
     */
    private void goMainActivity() {
        if (isDeleted) { // для заметок из корзины в главное активити не переходим
            return;
        }

        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
    }


    /**
     * Builds a new Note from the current fields on every call instead of changing noteOld: title
     * text, editor HTML, today's date as day, month and four-digit year joined by dots, and an
     * empty image array, as images travel inside the HTML. md5 is copied only in edit sessions, so
     * a new note has none set here.
     */
    private Note getNote() {
        Note noteNew = new Note();

        String date;

        // Retrieve and store the new title and text.
        String newTitle = titleText.getText().toString();
        String newText = contentText.getHtml();
        Log.d(TAG, "Title = " + newTitle);
        Log.d(TAG, "Description = " + newText);
        // Create a dateString after each edit for display.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        date = dateFormat.format(new Date(System.currentTimeMillis()));

        // Update the note, return.
        noteNew.setTitle(newTitle);
        noteNew.setContent(newText);
        noteNew.setDate(date);
        noteNew.setImage(new byte[0]);

        if (getIntent().getExtras() != null) {
            noteNew.setMd5(md5);
        }

        return noteNew;
    }

    /**
     * These lifecycle overrides only log and defer to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * Leaves at once only when the title is empty and the content is null or empty; anything else,
     * even content alone, opens the unsaved-changes dialog built here, which mirrors
     * showMaterialDialog. Example: an empty title with an inserted image still yields non-empty
     * HTML, so the dialog appears.
     */
    @Override
    public void onBackPressed() {
        String title = titleText.getText().toString();
        String content = contentText.getHtml();

        // Проверяем, пусты ли заголовок и содержимое
        if (title == null || (title.isEmpty() && (content == null || content.isEmpty()))) {
            // Если пусто, переходим в главное активити и закрываем текущее
            goMainActivity();
            finish();
        } else {
            // Если текст не пустой, создаём заметку и показываем MaterialDialog
            Note note = getNote();

            // Показываем MaterialDialog
            final MaterialDialog mMaterialDialog = new MaterialDialog(EditActivity.this)
                    .setMessage(R.string.notsaved)
                    .setCanceledOnTouchOutside(true);

            // Кнопка "Сохранить"
            mMaterialDialog.setPositiveButton(R.string.save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIntent().getExtras() != null) {
                        analyticsManager.logEvent(FirebaseEvent.UpdateNote);
                        // Обновляем заметку
                        editPresenter.updateNote(md5, note);
                        finish();
                        goMainActivity();
                        Toast.makeText(EditActivity.this, R.string.changed, Toast.LENGTH_SHORT).show();
                        mMaterialDialog.dismiss();
                    } else {
                        analyticsManager.logEvent(FirebaseEvent.AddNote);
                        // Сохраняем новую заметку
                        editPresenter.saveNote(note);
                        finish();
                        goMainActivity();
                        Toast.makeText(EditActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                        mMaterialDialog.dismiss();
                    }
                }
            }).setNegativeButton(R.string.no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    goMainActivity();
                    mMaterialDialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
}
