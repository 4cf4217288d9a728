package com.belsaren.young.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.belsaren.young.R;

/**
 * Lets the user pick one colour and saves it to the setting chosen by the COLOR_TYPE extra, then
 * updates the matching on-screen view of the calling activity through its static fields.
 */
public class ColorPickerActivity extends Activity implements View.OnClickListener {
    ColorPicker picker;
    SVBar svBar;
    TextView txtPickColor;
    int colorCode, colorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_pick);
        setupUI();
    }

    private void setupUI() {
        // COLOR_TYPE must be present in the extras; without extras getExtras() returns null.
        colorType = getIntent().getExtras().getInt("COLOR_TYPE");
        picker = findViewById(R.id.picker);
        svBar = findViewById(R.id.svbar);
        txtPickColor = findViewById(R.id.txtPickColor);

        picker.addSVBar(svBar);
        colorCode = picker.getColor();

        // The starting colour is recorded as the old centre colour, but that colour is then
        // hidden.
        picker.setOldCenterColor(picker.getColor());
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                txtPickColor.setTextColor(color);
                // Holds the last colour the wheel reported; until the wheel moves, it is the
                // colour shown at the start.
                colorCode = color;
            }
        });
        picker.setShowOldCenterColor(false);
        txtPickColor.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtPickColor) {
            // Each colorType saves to exactly one setting; an unknown type saves nothing but
            // still closes the screen.
            if (colorType == Utility.CHANGE_DAILY_DEVOTION_BACKGROUND) {
                Utility.setBackgroundColor(this, colorCode);
            } else if (colorType == Utility.CHANGE_DAILY_DEVOTION_TEXT_COLOR) {
                Utility.setFontColor(this, colorCode);
            } else if (colorType == Utility.CHANGE_DAILY_VERSE_BACKGROUND) {
                Utility.setDailyBibleVerseBackgroundColor(this, colorCode);
            } else if (colorType == Utility.CHANGE_DAILY_BIBLE_READING_BACKGROUND) {
                Utility.setDailyBibleReadingBackgroundColor(this, colorCode);
            } else if (colorType == Utility.CHANGE_DAILY_VERSE_TEXTCOLOR) {
                Utility.setDailyBibleVerseFontColor(this, colorCode);
            } else if (colorType == Utility.CHANGE_DAILY_READING_TEXTCOLOR) {
                Utility.setDailyBibleReadingFontColor(this, colorCode);
            } else if (colorType == Utility.CHANGE_ARCHIVE_BACKGROUND) {
                Utility.setArchiveBackgroundColor(this, colorCode);
            } else if (colorType == Utility.CHANGE_ARCHIVE_TEXTCOLOR) {
                Utility.setArchiveFontColor(this, colorCode);
            }

            // Must run after saving, because it reads the colour back from the stored setting.
            setVerseTextColor();
            finish();
        }
    }

    private void setVerseTextColor() {
        // These branches write into static views of other activities, so those views must have
        // been created by their activity.
        if (colorType == Utility.CHANGE_DAILY_DEVOTION_BACKGROUND) {
            // A stored 0 is taken as unset and leaves the views unchanged.
            if (Utility.getBackgroundColor(this) != 0) {
                DailyDevotionActivity.cardviewDevotionVerse.setCardBackgroundColor(Utility.getBackgroundColor(this));
                DailyDevotionActivity.cardviewDevotionDevotion.setCardBackgroundColor(Utility.getBackgroundColor(this));
                DailyDevotionActivity.dailyDevotionTitle.setBackgroundColor(Utility.getBackgroundColor(this));
            }
        }

        if (colorType == Utility.CHANGE_DAILY_DEVOTION_TEXT_COLOR) {
            if (Utility.getFontColor(this) != 0) {
                DailyDevotionActivity.verse.setTextColor(Utility.getFontColor(this));
                DailyDevotionActivity.verseDevotion.setTextColor(Utility.getFontColor(this));
            }
        }

        if (colorType == Utility.CHANGE_DAILY_VERSE_BACKGROUND) {
            if (Utility.getDailyBibleVerseBackgroundColor(this) != 0) {
                DailyBibleVerseActivityWithBackButton.cardviewDailyVerseText.setCardBackgroundColor(Utility.getDailyBibleVerseBackgroundColor(this));
            }
        }

        if (colorType == Utility.CHANGE_DAILY_BIBLE_READING_BACKGROUND) {
            if (Utility.getDailyBibleReadingBackgroundColor(this) != 0) {
                // The reading plan list draws its colours in its adapter, so it is refreshed
                // instead of recoloured view by view.
                DailyReadingPlanActivity.adapter.notifyDataSetChanged();
            }
        }
        if (colorType == Utility.CHANGE_DAILY_VERSE_TEXTCOLOR) {
            if (Utility.getDailyBibleVerseFontColor(this) != 0) {
                DailyBibleVerseActivityWithBackButton.verse.setTextColor(Utility.getDailyBibleVerseFontColor(this));
            }
        }

        if (colorType == Utility.CHANGE_DAILY_READING_TEXTCOLOR) {
            if (Utility.getDailyBibleReadingFontColor(this) != 0) {
                DailyReadingPlanActivity.adapter.notifyDataSetChanged();
            }
        }
        if (colorType == Utility.CHANGE_ARCHIVE_BACKGROUND) {
            if (Utility.getArchiveBackgroundColor(this) != 0) {
                ArchiveActivity.cardviewArchive.setCardBackgroundColor(Utility.getArchiveBackgroundColor(this));
            }
        }
        if (colorType == Utility.CHANGE_ARCHIVE_TEXTCOLOR) {
            if (Utility.getArchiveFontColor(this) != 0) {
                ArchiveActivity.txtEveningVerse.setTextColor(Utility.getArchiveFontColor(this));
            }
        }
    }
}
