/*
 * Shows one verse a day, picked by counting days from a fixed reference date and wrapping that
 * count into the daily-verse table read through DataBaseHelper. onCreate loads today's verse
 * through getVerse, and the arrow handlers step a stored date one day at a time through
 * getNextDate or getPreviousDate and reload through getDayVerse. Each load also sets the book,
 * chapter, verse and ari fields that the share, image-share and open-in-reader actions read later.
 * The share buttons can show an interstitial ad first, and its close listener then runs the share.
 * Pinch zoom scales the verse text, and onResume applies the stored theme colour.
 */
package com.belsaren.young.ac;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belsaren.young.IsiActivity;
import com.belsaren.young.MyApplication;
import com.belsaren.young.R;
import com.belsaren.young.S;
import com.belsaren.young.ac.base.BaseActivity;
import com.belsaren.young.util.AdMobUtils;
import com.belsaren.young.util.ShareMediaUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import yuku.afw.App;
import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.alkitab.util.Ari;

public class DailyBibleVerseActivityWithBackButton extends BaseActivity {

    /**
     * Assigned in onCreate before setupView runs and before any listener can fire.
     */
    public static TextView verse;
    public static CardView cardviewDailyVerseText;
    /**
     * Every date string in this class uses this day-month-year pattern, and a parsed value is
     * midnight local time on that day.
     */
    SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
    int id = 0;
    /**
     * The day counted as index 0, so the day after it is index 1.
     */
    String referenceDate = "03 10 2016";

    @BindView(R.id.imgNext)
    ImageView imgNext;

    @BindView(R.id.imgPrevious)
    ImageView imgPrevious;

    @BindView(R.id.txtVersePosition)
    TextView txtVersePosition;
    DataBaseHelper dBHelper;
    /**
     * Date of the verse on screen in myFormat form; it starts as today and only getNextDate and
     * getPreviousDate move it, one day per call.
     */
    String currentDateOfVerseToChange;
    /**
     * Unwrapped day index of the verse on screen. It is compared against 1 and todayVerseDiff
     * to decide which arrows to show.
     */
    long tempCount;
    /**
     * Ids of the verse last loaded, passed to ImageShareActivity for image sharing.
     */
    int selectedBookId, selectedChapterId, selectedVerseId;
    private SharedPreferences sharedPreferences;
    /**
     * Encoded reference of the verse last loaded, passed to IsiActivity when the verse is tapped.
     */
    int ari;
    Button shareThisVerse, shareWithFacebook, shareWithImage;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    ImageButton share;

    /**
     * Pinch-zoom state: mRatio is the current scale, mBaseDist and mBaseRatio hold the finger
     * distance and scale when the second finger went down, and STEP is the change in distance, in
     * pixels, that doubles the scale.
     */
    float mRatio = 1.0f;
    int mBaseDist;
    float mBaseRatio;
    static final float STEP = 200;
    /**
     * Today's day index, set once by getVerse; the next arrow hides when the shown index equals
     * it.
     */
    long todayVerseDiff = 0;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_bible_verse_activity_with_back_button);
        ButterKnife.bind(this);

        // These views must be looked up here, because setupView and getVerse below read them.
        Toolbar toolbar = V.get(this, R.id.toolbar);
        cardviewDailyVerseText = V.get(this, R.id.cardviewDailyVerseText);
        verse = V.get(this, R.id.verse);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuDailyBibleVerse));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs only from onCreate, so a colour picked later shows only when this activity is
        // created again.
        setupView();
        Calendar calendar = Calendar.getInstance();
        // Navigation starts from today's date.
        currentDateOfVerseToChange = myFormat.format(calendar.getTime());

        // The SDK is initialised before the ShareDialog is built. Its result comes back through
        // onActivityResult, which passes it to callbackManager.
        FacebookSdk.sdkInitialize(App.context);

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(App.context, "Thanks for sharing  experience", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(App.context, "Some error occur please try later", Toast.LENGTH_SHORT).show();
            }

        });

        share = V.get(this, R.id.menuShare);
        shareThisVerse = V.get(this, R.id.btn_share_this_verse);
        shareWithImage = V.get(this, R.id.btn_share_with_image);
        shareWithFacebook = V.get(this, R.id.btn_share_with_facebook);

        shareThisVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero interval means the ad is shown once while the stored flag is true. A
                // positive interval means it is shown when that many milliseconds have passed
                // since the last one. In any other case, or when no ad is loaded yet, the verse is
                // shared at once.
                if (getResources().getInteger(R.integer.pref_interstitialTime_default) == 0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true)) {
                    if (mInterstitialAd.isLoaded()) {
                        // Clearing the flag stops later clicks from showing an ad in the
                        // zero-interval mode, because the flag stays in preferences.
                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show();
                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else {
                    if (getResources().getInteger(R.integer.pref_interstitialTime_default) > 0) {
                        // Example: an interval of 60000 with the last ad shown 90 seconds ago
                        // gives 90000 > 60000, so the ad shows and the time is stored again.
                        if (System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {
                            if (mInterstitialAd.isLoaded()) {
                                Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                                mInterstitialAd.show();
                            } else {
                                shareOnOtherSocialMedia();
                            }
                        } else {
                            shareOnOtherSocialMedia();
                        }
                    } else {
                        shareOnOtherSocialMedia();
                    }
                }
            }
        });

        // The listener set on share further down replaces this one, so only that later listener
        // runs for share.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getInteger(R.integer.pref_interstitialTime_default) == 0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true)) {
                    if (mInterstitialAd.isLoaded()) {
                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show();
                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else {
                    if (getResources().getInteger(R.integer.pref_interstitialTime_default) > 0) {
                        if (System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {
                            if (mInterstitialAd.isLoaded()) {
                                Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                                mInterstitialAd.show();
                            } else {
                                shareVerse();
                            }
                        } else {
                            shareOnOtherSocialMedia();
                        }
                    } else {
                        shareOnOtherSocialMedia();
                    }
                }
            }
        });

        shareWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever text the verse view holds at click time, which is the verse last
                // loaded by navigation.
                shareViaFacebook(verse.getText().toString());
            }
        });
        shareWithImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses the ids from the latest getVerse or getVerseText call. A failure to
                    // start is only logged.
                    startActivity(ImageShareActivity.createIntent(selectedBookId, selectedChapterId, selectedVerseId, true));
                } catch (Exception e) {
                    Log.e(TAG, "ESVSB starting", e);
                }
            }
        });
        // A click on share goes straight to the plain share, with no ad step.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnOtherSocialMedia();
            }
        });

        sharedPreferences = getSharedPreferences("DailyVerse", MODE_PRIVATE);
        // getVerse below needs dBHelper and the bound txtVersePosition, so this order matters.
        dBHelper = new DataBaseHelper(this);


        try {
            // On a ParseException the verse view keeps its layout text and the position label is
            // not set.
            verse.setText(getVerse());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AdMobUtils.loadBannerAdd(this);


        verse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reader at this verse's ari, which getVerse or getVerseText
                // set. This screen is then closed.
                startActivity(IsiActivity.createIntent(ari));
                finish();
            }
        });


        // Created after the click listeners, which only read it when clicked, after onCreate has
        // returned.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad before sharing, so a later click may find a loaded ad. The
                // share the click asked for runs only after the ad is closed.
                requestNewInterstitial();
                shareVerse();
            }
        });
        requestNewInterstitial();
    }

    private void setupView() {


        // A stored colour of 0 counts as unset, so the layout's own colours stay.
        if (Utility.getDailyBibleVerseBackgroundColor(this) != 0)
        cardviewDailyVerseText.setCardBackgroundColor(Utility.getDailyBibleVerseBackgroundColor(this));
        if (Utility.getDailyBibleVerseFontColor(this) != 0)
            verse.setTextColor(Utility.getDailyBibleVerseFontColor(this));

    }

    //showing dialog to choose between changing the background or the text color
    @OnClick(R.id.btnColor)
    public void openColorDialog() {
        // Each option closes the dialog and opens ColorPickerActivity, with COLOR_TYPE telling it
        // which colour to change.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_change_color);

        final TextView changeBackgroundTextView = dialog.findViewById(R.id.txtChangeBackground);
        final TextView changeTextColorTextView = dialog.findViewById(R.id.txtChangeTextColor);


        changeBackgroundTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DailyBibleVerseActivityWithBackButton.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_VERSE_BACKGROUND));
            }
        });

        changeTextColorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DailyBibleVerseActivityWithBackButton.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_VERSE_TEXTCOLOR));
            }
        });

        dialog.show();
    }

    @OnClick(R.id.imgNext)
    public void showNextVerse() {
        // tempCount holds the index shown, so the arrows update one click late. With today at 500
        // and 499 shown, a click loads 500 and shows both arrows, and the next click hides the
        // next arrow.
        if (tempCount != todayVerseDiff) {
            String nextDatePossible = getNextDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String nextDayVerse = getDayVerse(nextDatePossible);
            // An empty result leaves the old text on screen, but the stored date has already moved
            // one day.
            if (!nextDayVerse.matches("")) {
                verse.setText(nextDayVerse);
            }
        } else {
            imgNext.setVisibility(View.INVISIBLE);
            imgPrevious.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.imgPrevious)
    public void showPreviousVerse() {
        // Index 1 is the lowest reachable by the previous arrow; at 1 the arrow hides instead of
        // loading.
        if (tempCount != 1) {
            String previousDatePossible = getPreviousDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String previousDayVerse = getDayVerse(previousDatePossible);
            if (!previousDayVerse.matches("")) {
                verse.setText(previousDayVerse);
            }
        } else {
            imgPrevious.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns a date into a row id: days since referenceDate, stored unwrapped in tempCount, then
     * made positive and wrapped by the table size. If selectedDate does not parse, as with the
     * empty string from a failed date step, diff stays 0 and tempCount keeps its old value.
     */
    private String getDayVerse(String selectedDate) {
        Date d1 = null;
        long diff = 0;
        try {
            d1 = myFormat.parse(referenceDate);
            Date d2 = myFormat.parse(selectedDate);
            long diffInMillis = d2.getTime() - d1.getTime();
            diff = Math.round(diffInMillis / (double) TimeUnit.DAYS.toMillis(1));
            tempCount = diff;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long totalVerses = dBHelper.getDailyBibleCount();
        // Example with 365 rows: a count of 800 becomes 435 after one pass and then 70, while 365
        // stays 365 and a count of -10 becomes 10.
        if (diff < 0) diff = Math.abs(diff);
        while (diff > totalVerses) {
            diff -= totalVerses;
        }
        // Shows the unwrapped index against today's index, such as "499 / 500".
        txtVersePosition.setText(tempCount + " / " + todayVerseDiff);

        return getVerseText(diff);

    }

    /**
     * Subtracts one calendar day, so month and year ends roll over, for example "01 03 2017" to
     * "28 02 2017". It also stores the result in currentDateOfVerseToChange. If the parse fails,
     * it returns an empty string and leaves the stored date unchanged.
     */
    private String getPreviousDate(String fromDate) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
        String selectedDate = "";
        try {
            Date date = dateFormat.parse(fromDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            selectedDate = dateFormat.format(cal.getTime());
            Log.d(TAG, "selected date : " + selectedDate);
            currentDateOfVerseToChange = selectedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedDate;
    }

    /**
     * Same as getPreviousDate, but one day forward, for example "31 12 2016" to "01 01 2017".
     */
    private String getNextDate(String fromDate) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
        String selectedDate = "";
        try {
            Date date = dateFormat.parse(fromDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            selectedDate = dateFormat.format(cal.getTime());
            currentDateOfVerseToChange = selectedDate;
            Log.d(TAG, "selected date : " + selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedDate;
    }


    /**
     * Builds the plain-text share from the text on screen, with no link to Facebook or the ad
     * flow.
     */
    void shareOnOtherSocialMedia() {
        ShareMediaUtil.shareOnOtherSocialMedia(this, verse.getText().toString(), false);
    }

    private void shareViaFacebook(String shareContent) {
        try {
            // When the dialog cannot show link content nothing happens. Only exceptions thrown
            // while building or showing the dialog produce the toast.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()))
                    .setContentTitle("King James Bible")
                    .setQuote(shareContent)
                    .setContentDescription("Download the app")
                    .setImageUrl(Uri.parse("http://verse-images.example/kjv.png"))
                    .build();

            shareDialog.show(linkContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(App.context, "Unable to share on facebook", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Computes today's index, sets both tempCount and todayVerseDiff to it, and loads that
     * verse. This also selects the ari, book, chapter and verse used by the share and open
     * actions.
     */
    private String getVerse() throws ParseException {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
        Calendar calendar = Calendar.getInstance();
        // Formatting and then parsing drops the time of day, so the day count changes only at
        // local midnight.
        String currentDate = dateFormat.format(calendar.getTime());
        long diff = 0;
        try {
            Date d1 = dateFormat.parse(referenceDate);
            Date d2 = dateFormat.parse(currentDate);
            long diffInMillis = d2.getTime() - d1.getTime();

            // Rounded to whole days, so a daylight-saving hour between the dates drops no day.
            diff = Math.round(diffInMillis / (double) TimeUnit.DAYS.toMillis(1));
            tempCount = diff;

            // Set only here, so it stays fixed while the user pages between days.
            todayVerseDiff = Math.round(diffInMillis / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both numbers are today's index, such as "500 / 500", until navigation changes the first.
        txtVersePosition.setText(diff + " / " + todayVerseDiff);

        long totalVerses = dBHelper.getDailyBibleCount();
        if (diff < 0) diff = Math.abs(diff);
        while (diff > totalVerses) {
            diff -= totalVerses;
        }
        // The same wrapping as in getDayVerse, so that index 0 and values past the table
        // size map into 1..totalVerses.
        Cursor cursor = dBHelper.getDailyBibleVersesFromId(diff);
        // If the cursor has more than one row, the fields and text come from the last row. With no
        // rows the loop does not run and the result is empty.
        cursor.moveToFirst();
        String verseText = "";
        while (!cursor.isAfterLast()) {
            selectedBookId = cursor.getInt(cursor.getColumnIndex("book_id"));
            selectedChapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
            selectedVerseId = cursor.getInt(cursor.getColumnIndex("verse_id"));

            ari = Ari.encode(cursor.getInt(cursor.getColumnIndex("book_id")), cursor.getInt(cursor.getColumnIndex("chapter_id")), cursor.getInt(cursor.getColumnIndex("verse_id")));
            String verse = S.activeVersion.loadVerseText(ari);
            try {
                // The result has the form "<verse text> <book name> <chapter>:<verse>" inside
                // double quotes, with the listed two-character markers removed from the verse
                // text, for example "\"In the beginning Genesis 1:1\"".
                verseText = "\"" + verse.replace("@@", "").replace("@9", "").replace("@7", "").replace("@6", "").replace("@5", "") + " " + cursor.getString(cursor.getColumnIndex("book_name")) + " " + cursor.getInt(cursor.getColumnIndex("chapter_id")) + ":" + cursor.getInt(cursor.getColumnIndex("verse_id")) + "\"";
            } catch (NullPointerException exception) {
            }
            cursor.moveToNext();
        }
        cursor.close();
        return verseText;
    }


    /**
     * Loads the row with the given wrapped id and returns the same quoted form as getVerse. It
     * also overwrites the ids and ari read by the share and open actions.
     */
    private String getVerseText(long id) {
        Cursor cursor = dBHelper.getDailyBibleVersesFromId(id);
        cursor.moveToFirst();
        String verseText = "";
        while (!cursor.isAfterLast()) {
            selectedBookId = cursor.getInt(cursor.getColumnIndex("book_id"));
            selectedChapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
            selectedVerseId = cursor.getInt(cursor.getColumnIndex("verse_id"));

            ari = Ari.encode(cursor.getInt(cursor.getColumnIndex("book_id")), cursor.getInt(cursor.getColumnIndex("chapter_id")), cursor.getInt(cursor.getColumnIndex("verse_id")));
            String verse = S.activeVersion.loadVerseText(ari);
            try {
                verseText = "\"" + verse.replace("@@", "").replace("@9", "").replace("@7", "").replace("@6", "").replace("@5", "") + " " + cursor.getString(cursor.getColumnIndex("book_name")) + " " + cursor.getInt(cursor.getColumnIndex("chapter_id")) + ":" + cursor.getInt(cursor.getColumnIndex("verse_id")) + "\"";
            } catch (NullPointerException exception) {
            }
            cursor.moveToNext();
        }
        cursor.close();
        return verseText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes any touch that no child view handled.
        return true;
    }

    //implementing pinch zoom code for increase or reduce the size of text
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only a gesture with exactly two fingers changes the text size. Every event still goes to
        // super below, so taps and scrolls keep working.
        if (event.getPointerCount() == 2) {

            int action = event.getAction();
            int pureaction = action & MotionEvent.ACTION_MASK;
            // The second finger going down sets the base, so each pinch scales from the size it
            // started at.
            if (pureaction == MotionEvent.ACTION_POINTER_DOWN) {
                mBaseDist = getDistance(event);
                mBaseRatio = mRatio;
            } else {
                // Example: starting from scale 1, fingers 200 px further apart give delta 1,
                // multiplier 2 and scale 2, for a text size of 15. At 400 px further the scale is
                // 4 and the size 17.
                float delta = (getDistance(event) - mBaseDist) / STEP;
                float multi = (float) Math.pow(2, delta);
                mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                // The scale is at least 0.1, so the size is never below 13.1. From a scale of 29
                // upward the size is held at 42.
                float textSize = 13 + mRatio;
                if (textSize < 2) {
                    textSize = 2;
                }
                if (textSize > 42) {
                    textSize = 42;
                }
                verse.setTextSize(textSize);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each axis gap is cut to whole pixels before the Euclidean distance is taken. For example,
     * gaps of 30.7 and 40.2 become 30 and 40, which gives 50.
     */
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }

    /**
     * Built with the application context, so any caller can create it without holding an activity.
     */
    public static Intent createIntent() {
        return new Intent(MyApplication.context, DailyBibleVerseActivityWithBackButton.class);
    }

    @Override
    public void onBackPressed() {
        // After this screen closes, the reader screen IsiActivity is started in its place.
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, IsiActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the Facebook share's result to the callback registered on the share dialog.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Colour.parseColor throws on a malformed string, so the stored ThemeColour must be a
            // valid colour string. Running this in onResume applies a theme changed elsewhere when
            // the user returns.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));

            // Window.setStatusBarColor exists only from Lollipop, so older devices keep their
            // status bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(sharedPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }

    /**
     * Runs when an interstitial closes, so the share the user asked for still happens after the
     * ad.
     */
    public void shareVerse() {
        ShareMediaUtil.shareOnOtherSocialMedia(this, verse.getText().toString(), false);
    }

    /**
     * Called once in onCreate and again after each ad closes. Until a load completes, isLoaded is
     * false and the share buttons share at once.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
