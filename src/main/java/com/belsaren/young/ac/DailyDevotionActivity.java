/*
 * Shows one Bible verse and a devotion for each day. It picks the stored devotion row by counting
 * days from a fixed reference date and wrapping that count into the number of rows the devotion
 * database holds. onCreate binds the views, loads today's entry through getVerse (which also fixes
 * today's day count) and wires the share, color, notification and must-read buttons. The arrows
 * then move currentDateOfVerseToChange one day at a time and reload through getDayVerse and
 * getVerseText. Each load overwrites shared fields (book, chapter and verse ids, ari, title and
 * devotion text) that later share, image-share and verse-tap actions read.
 */
package com.belsaren.young.ac;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.kyleduo.switchbutton.SwitchButton;
import com.belsaren.reminder.ac.DevotionNotificatin;
import com.belsaren.young.IsiActivity;
import com.belsaren.young.MyApplication;
import com.belsaren.young.R;
import com.belsaren.young.S;
import com.belsaren.young.ac.base.BaseActivity;
import com.belsaren.young.ac.base.SplashScreen;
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

public class DailyDevotionActivity extends BaseActivity {
    /**
     * Change in finger distance, in pixels, that doubles or halves the pinch zoom ratio: spreading
     * the fingers 200 pixels further apart multiplies mRatio by 2.
     */
    static final float STEP = 200;



    @BindView(R.id.imgPrevious)
    ImageView imgPrevious;
    @BindView(R.id.imgNext)
    ImageView imgNext;
    /**
     * Shows the loaded day's position as "index / today's day count".
     */
    @BindView(R.id.txtVersePosition)
    TextView txtVersePosition;
    DevotionDataBaseHelper dBHelper;
    ImageButton share;
    /**
     * Static, so these hold the views of the most recently created instance of this activity.
     */
    public static TextView verse, verseDevotion, dailyDevotionTitle;
    public static CardView cardviewDevotionVerse, cardviewDevotionDevotion;
    /**
     * Uses the same day-month-year pattern as referenceDate and currentDateOfVerseToChange, so
     * strings from any of them parse with it.
     */
    SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
    int id = 0;
    /**
     * Day zero of the devotion sequence; a date's day count is its whole-day distance from here,
     * so "21 1 2017" is day 2.
     */
    String referenceDate = "19 1 2017";
    String selectedBookName, selectedDescribe, selectedDevotionTitle;
    /**
     * The date being browsed, in "dd MM yyyy" form; getNextDate and getPreviousDate move it by one
     * day.
     */
    String currentDateOfVerseToChange;
    /**
     * Encoded book, chapter and verse of the last loaded row; it is opened in the reader when the
     * verse text is tapped.
     */
    int ari;
    /**
     * Set from the last cursor row on each verse load and passed to ImageShareActivity for the
     * image share.
     */
    int selectedBookId, selectedChapterId, selectedVerseId;
    @BindView(R.id.btnMustRead)
    Button btnMustRead;
    /**
     * Current pinch zoom ratio; it starts at 1, which gives a text size of 14 on the first pinch
     * move.
     */
    float mRatio = 1.0f;
    /**
     * Finger distance and ratio captured when the second finger lands, so each move is measured
     * against the start of the gesture rather than against the previous move.
     */
    int mBaseDist;
    float mBaseRatio;
    /**
     * Created in onCreate after the click listeners are set; the listeners read it only when
     * tapped, by which time it is assigned.
     */
    InterstitialAd mInterstitialAd;
    Button shareThisVerse;
    Button shareWithImage;
    Button shareWithFacebook;

    private ShareDialog shareDialog;
    /**
     * Receives the Facebook share dialog's result, which onActivityResult forwards to it.
     */
    private CallbackManager callbackManager;
    /**
     * Hour and minute the time picker opens at, reset to the current time each time the picker is
     * shown.
     */
    int mHour, mMinute;
    /**
     * todayVerseDiff is today's day count since referenceDate. tempCount is the day count of
     * the date last loaded.
     */
    long todayVerseDiff = 0, tempCount;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaves this screen and starts IsiActivity with the clear-task flag instead of returning
        // to the screen below.
        finish();
        startActivity(new Intent(this, IsiActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_devotionactivity);
        // Must run after setContentView so the @BindView fields and @OnClick methods find their
        // views in the inflated layout.
        ButterKnife.bind(this);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        verse = V.get(this, R.id.verse);
        verseDevotion = V.get(this, R.id.verseDevotion);
        dailyDevotionTitle = V.get(this, R.id.dailyDevotionTitle);
        cardviewDevotionVerse = V.get(this, R.id.cardviewDevotionVerse);
        cardviewDevotionDevotion = V.get(this, R.id.cardviewDevotionDevotion);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuDailyBibleVerse));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> navigateUp());

        // Browsing starts at today's date.
        Calendar c = Calendar.getInstance();
        currentDateOfVerseToChange = myFormat.format(c.getTime());
        // Applies the saved colors before any text is loaded.
        setupView();

        // The SDK is initialized before the callback manager and share dialog that depend on it
        // are created.
        FacebookSdk.sdkInitialize(App.context);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // Success and error each show a toast; a cancelled share does nothing.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(App.context, "Thanks for sharing  experience", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                // no implementation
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
            public void onClick(View view) {
                // With an interval resource of 0, the ad shows at most once, because the flag
                // defaults to true and is cleared when the ad is shown. If no ad has loaded yet,
                // the verse and devotion are shared at once.
                if (getResources().getInteger(R.integer.pref_interstitialTime_default) == 0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true)) {
                    if (mInterstitialAd.isLoaded()) {
                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show();
                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else if (getResources().getInteger(R.integer.pref_interstitialTime_default) > 0 && (System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0)) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {
                    if (mInterstitialAd.isLoaded()) {
                        Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                        mInterstitialAd.show();
                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else {
                    // Inside the waiting period, sharing happens with no ad.
                    shareOnOtherSocialMedia();

                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getResources().getInteger(R.integer.pref_interstitialTime_default) == 0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true)) {
                    if (mInterstitialAd.isLoaded()) {
                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show();
                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else if (getResources().getInteger(R.integer.pref_interstitialTime_default) > 0 && (System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0)) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {
                    if (mInterstitialAd.isLoaded()) {
                        Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                        mInterstitialAd.show();
                    } else {
                        shareVerse();
                    }
                } else {
                    shareOnOtherSocialMedia();

                }
            }
        });


        btnMustRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMustRead();
            }
        });

        shareWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whichever day's verse is on screen, not necessarily today's.
                shareViaFacebook(DailyDevotionActivity.verse.getText().toString());

            }
        });

        shareWithImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uses the ids of the last loaded row; if the start fails, it is logged and
                    // the tap has no other effect.
                    startActivity(ImageShareActivity.createIntent(selectedBookId, selectedChapterId, selectedVerseId, true));
                } catch (Exception e) {
                    Log.e(TAG, "ESVSB starting", e);
                }
            }
        });

        // This listener is set last on the menuShare button, so it is the one a tap runs: it
        // shares the verse and devotion directly.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnOtherSocialMedia();

            }
        });


        // Must exist before the getVerse call below, which counts and reads the devotion rows
        // through it.
        dBHelper = new DevotionDataBaseHelper(this);


        try {
            // getVerse also sets tempCount and todayVerseDiff, which the arrow handlers compare
            // against; a ParseException is only printed.
            verse.setText(getVerse());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        AdMobUtils.loadBannerAdd(this);
        verse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reader at the displayed verse's ari and closes this screen.
                startActivity(IsiActivity.createIntent(ari));
                finish();
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing an ad requests a fresh one for the next share, then shares only the
                // verse, without the devotion.
                requestNewInterstitial();
                shareVerse();
            }
        });


        // First ad load. isLoaded stays false until the load completes, so taps before then share
        // without an ad.
        requestNewInterstitial();

    }

    @OnClick(R.id.btnNotification)
    public void openNotificationSettingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification);
        // The dialog is not cancelable, so only the save text closes it. The switch stores its
        // state on every toggle, so saving only dismisses.
        dialog.setCancelable(false);
        ImageView imgTimerNotification = dialog.findViewById(R.id.imgTimerNotification);
        SwitchButton switchOnOff = dialog.findViewById(R.id.switchOnOffNotification);
        TextView txtSaveNotification = dialog.findViewById(R.id.txtSaveNotification);
        txtSaveNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        imgTimerNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked time schedules the alarm by itself, without waiting for the save
                // text.
                notificationTimePicker();
            }
        });
        // The switch opens showing the stored notification setting.
        boolean checkedStatus = Utility.getDevotionNotification(this);
        switchOnOff.setChecked(checkedStatus);
        switchOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utility.setDevotionNotification(DailyDevotionActivity.this, isChecked);
            }
        });
        dialog.show();

    }

    void notificationTimePicker() {
        Calendar mcurrentTime = Calendar.getInstance();
        mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        mMinute = mcurrentTime.get(Calendar.MINUTE);

        // Opens a 12-hour picker at the current time. Confirming schedules a daily repeating
        // broadcast to DevotionNotificatin at the chosen time.
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                long notificationTime = 0;
                Calendar calendar = Calendar.getInstance();
                // Only hour and minute are set, so the date stays today and the seconds and
                // milliseconds stay those of the current moment.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                Intent myIntent = new Intent(DailyDevotionActivity.this, DevotionNotificatin.class);
                // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each
                // pick, so a new time replaces the earlier repeating alarm instead of adding
                // another.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(DailyDevotionActivity.this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationTime = calendar.getTimeInMillis();
                // a time already past today starts the daily reminder tomorrow
                if (System.currentTimeMillis() > notificationTime) {
                    notificationTime += AlarmManager.INTERVAL_DAY;
                }
                // Example: picking 08:00 at 21:00 gives tomorrow 08:00 as the first alarm, then
                // one every 24 hours.
                SplashScreen.amVerse.setRepeating(AlarmManager.RTC_WAKEUP, notificationTime, AlarmManager.INTERVAL_DAY, pendingIntent);

            }
        }, mHour, mMinute, false);
        // Cancelling the picker schedules nothing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    private void setupView() {
        // A stored color of 0 counts as no choice, so the layout's own colors stay. The background
        // color goes to both cards and the title; the font color goes to the verse and devotion
        // text.
        if (Utility.getBackgroundColor(this) != 0) {
            cardviewDevotionDevotion.setCardBackgroundColor(Utility.getBackgroundColor(this));
            cardviewDevotionVerse.setCardBackgroundColor(Utility.getBackgroundColor(this));
            dailyDevotionTitle.setBackgroundColor(Utility.getBackgroundColor(this));
        }
        if (Utility.getFontColor(this) != 0) {
            verse.setTextColor(Utility.getFontColor(this));
            verseDevotion.setTextColor(Utility.getFontColor(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports every touch that no child view took as handled.
        return true;
    }


    @OnClick(R.id.btnColor)
    public void openColorDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_change_color);
        TextView txtChangeBackground = dialog.findViewById(R.id.txtChangeBackground);
        TextView txtChangeTextColor = dialog.findViewById(R.id.txtChangeTextColor);
        txtChangeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each choice closes the dialog and opens ColorPickerActivity with a COLOR_TYPE
                // extra that tells it which color to change.
                startActivity(new Intent(DailyDevotionActivity.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_DEVOTION_BACKGROUND));
            }
        });
        txtChangeTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DailyDevotionActivity.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_DEVOTION_TEXT_COLOR));
            }
        });
        dialog.show();


    }

    public static Intent createIntent() {
        // The intent carries no extras, so the screen opens on today's entry.
        return new Intent(MyApplication.context, DailyDevotionActivity.class);
    }

    @OnClick(R.id.imgNext)
    public void showNextVerse() {
        // tempCount equals todayVerseDiff only while today is shown, so moving past today is
        // refused. The arrow is hidden on a tap made while on today, not on the step that reaches
        // today.
        if (tempCount != todayVerseDiff) {
            String nextDate = getNextDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            // getNextDate has already moved currentDateOfVerseToChange. getDayVerse then updates
            // tempCount for the next comparison.
            String description = getDayVerse(nextDate);
            // An empty result, as when no row matches or the verse text is null, leaves the
            // previous verse on screen.
            if (!description.matches("")) {
                verse.setText(description);
            }
        } else {
            imgNext.setVisibility(View.INVISIBLE);
            imgPrevious.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.imgPrevious)
    public void showPreviousVerse() {
        // A tempCount of 1 is the day after referenceDate, so the previous arrow is hidden there.
        if (tempCount != 1) {
            // getPreviousDate moves currentDateOfVerseToChange back one day before the row for
            // that date is loaded.
            String previousDate = getPreviousDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String previousDayVerse = getDayVerse(previousDate);
            if (!previousDayVerse.matches("")) {
                verse.setText(previousDayVerse);
            }
        } else {
            // Reached on a tap made while day 1 is shown; the next arrow keeps its visibility.
            imgPrevious.setVisibility(View.INVISIBLE);


        }

    }

    private String getDayVerse(String selectedDate) {

        // Converts a "dd MM yyyy" date to its day count and records that in tempCount. It then
        // wraps the count into the stored row range and loads that row through getVerseText.
        long diffDays = 0;
        long totalBibleDays;
        Date referenceDay = null;
        Date currentDate = null;
        try {
            referenceDay = myFormat.parse(referenceDate);
            currentDate = myFormat.parse(selectedDate);
            long difference = currentDate.getTime() - referenceDay.getTime();
            // Dividing by a day in milliseconds and rounding makes a span an hour short or long,
            // as around a daylight-saving change, still count as whole days.
            diffDays = Math.round(difference / (double) TimeUnit.DAYS.toMillis(1));
            // tempCount keeps the signed count, taken before the sign is dropped below.
            tempCount = Math.round(difference / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            // On a parse failure, diffDays stays 0 and tempCount keeps its earlier value.
            e.printStackTrace();
        }
        totalBibleDays = dBHelper.getDailyBibleCount();
        long verseId;

        if (diffDays < 0) {
            // Dates before referenceDate use their distance, so "17 1 2017" (day -2) maps like day
            // 2.
            diffDays = Math.abs(diffDays);
        }
        verseId = diffDays;
        // wrap the day index into the range of stored devotions
        while (true) {
            // Subtracts the row count until the index fits: with 365 rows, day 800 becomes 435 and
            // then 70.
            if (verseId <= totalBibleDays) {
                break;
            } else {
                verseId = verseId - totalBibleDays;
            }
        }
        // Unlike getVerse, which shows the signed day count, this shows the wrapped row index
        // against today's count.
        txtVersePosition.setText(verseId + "" + " / " + todayVerseDiff);
        return getVerseText(verseId);

    }

    /*for previous counting day*/
    private String getPreviousDate(String date) {
        // Returns the day before date and also moves currentDateOfVerseToChange there; "1 3 2017"
        // gives "28 02 2017". On a parse failure it returns "" and leaves the field unchanged.
        String pastDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
        try {
            Date resultdate = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(resultdate);
            cal.add(Calendar.DATE, -1);
            pastDate = sdf.format(cal.getTime());

            Log.d(TAG, "selected date : " + pastDate);
            currentDateOfVerseToChange = pastDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pastDate;
    }

    private String getNextDate(String date) {
        // Returns the day after date and also moves currentDateOfVerseToChange there; "31 12 2017"
        // gives "01 01 2018". On a parse failure it returns "" and leaves the field unchanged.
        String nextDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
        try {
            Date resultdate = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(resultdate);
            cal.add(Calendar.DATE, 1);
            nextDate = sdf.format(cal.getTime());
            currentDateOfVerseToChange = nextDate;
            Log.d(TAG, "selected date : " + nextDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextDate;
    }


    void shareOnOtherSocialMedia() {
        // Sends the verse, a blank line, then the devotion text.
        ShareMediaUtil.shareOnOtherSocialMedia(this, verse.getText().toString() + " \n\nDevotion : " + verseDevotion.getText().toString(), false);
    }

    private void shareViaFacebook(String verseText) {
        // Shares a link with the verse as its quote. If the dialog cannot show link content,
        // nothing happens; any exception shows a toast.
        try {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()))
                        .setContentTitle("King James Bible")
                        .setQuote(verseText)
                        .setContentDescription("Download the app")
                        .setImageUrl(Uri.parse("http://app-images.example/kjv.png"))
                        .build();
                shareDialog.show(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(App.context, "Unable to share on facebook", Toast.LENGTH_SHORT).show();
        }
    }

    private String getVerse() throws ParseException {
        // Loads today's entry with the same day counting and wrapping as getDayVerse. It also sets
        // todayVerseDiff and reads the rows itself. The declared ParseException is caught inside.
        long diffDays = 0;
        long totalBibleDays;
        SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy");
        Calendar c = Calendar.getInstance();
        String today = formatter.format(c.getTime());
        Date referenceDay = null;
        Date currentDate = null;
        try {
            referenceDay = formatter.parse(referenceDate);
            currentDate = formatter.parse(today);
            long difference = currentDate.getTime() - referenceDay.getTime();
            diffDays = Math.round(difference / (double) TimeUnit.DAYS.toMillis(1));
            // Both fields get the signed day count for today. todayVerseDiff is the upper
            // bound for next-day browsing, and tempCount tracks the day being shown.
            tempCount = todayVerseDiff = Math.round(difference / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Shows the signed day count against itself, e.g. "750 / 750", even when the wrapped row
        // index differs.
        txtVersePosition.setText(diffDays + "" + " / " + todayVerseDiff);
        totalBibleDays = dBHelper.getDailyBibleCount();
        long verseId;

        if (diffDays < 0) {
            diffDays = Math.abs(diffDays);
        }
        verseId = diffDays;
        // wrap the day index into the range of stored devotions
        while (true) {
            if (verseId <= totalBibleDays) {
                break;
            } else {
                verseId = (verseId - totalBibleDays);
            }
        }
        // Reads every row for the index; each row overwrites the selected fields and ari, so the
        // last row's values win.
        Cursor data = dBHelper.getDailyBibleVersesFromId(verseId);
        data.moveToFirst();

        String description = "";
        String text;
        while (!data.isAfterLast()) {
            selectedBookId = data.getInt(data.getColumnIndex("book_id"));
            selectedChapterId = data.getInt(data.getColumnIndex("chapter_id"));
            selectedVerseId = data.getInt(data.getColumnIndex("verse_id"));
            selectedBookName = data.getString(data.getColumnIndex("book_name"));
            selectedDescribe = data.getString(data.getColumnIndex("describe"));
            selectedDevotionTitle = data.getString(data.getColumnIndex("devotion_title"));
            ari = Ari.encode(data.getInt(data.getColumnIndex("book_id")), data.getInt(data.getColumnIndex("chapter_id")), data.getInt(data.getColumnIndex("verse_id")));

            text = S.activeVersion.loadVerseText(ari);

            try {
                // Removes the listed @ codes. If the loaded text is null, replace throws, the
                // catch swallows it, and that row leaves description as it was.
                text = text.replace("@@", "");
                text = text.replace("@9", "");
                text = text.replace("@7", "");
                text = text.replace("@6", "");
                text = text.replace("@5", "");
                // The result is quoted and ends with the reference, as "<verse text> <book name>
                // 3:16".
                description = "\"" + text + " " + data.getString(data.getColumnIndex("book_name")) + " " + data.getInt(data.getColumnIndex("chapter_id")) + ":" + data.getInt(data.getColumnIndex("verse_id")) + "\"";

            } catch (NullPointerException e) {
            }


            data.moveToNext();
        }
        data.close();

        // Title and devotion are set once, after the loop, from the last row; getVerseText sets
        // them for each row instead.
        dailyDevotionTitle.setText(selectedDevotionTitle);
        verseDevotion.setText(selectedDescribe);
        return description;
    }

    private String getVerseText(long verseId) {

        // Returns the last row's verse, quoted with its reference, and sets the title and devotion
        // views for each row. If no row matches, it returns "" and leaves those views untouched.
        Cursor data = dBHelper.getDailyBibleVersesFromId(verseId);
        data.moveToFirst();
        String description = "";
        String text;
        while (!data.isAfterLast()) {
            selectedBookId = data.getInt(data.getColumnIndex("book_id"));
            selectedChapterId = data.getInt(data.getColumnIndex("chapter_id"));
            selectedVerseId = data.getInt(data.getColumnIndex("verse_id"));
            selectedBookName = data.getString(data.getColumnIndex("book_name"));
            selectedDescribe = data.getString(data.getColumnIndex("describe"));
            selectedDevotionTitle = data.getString(data.getColumnIndex("devotion_title"));

            ari = Ari.encode(data.getInt(data.getColumnIndex("book_id")), data.getInt(data.getColumnIndex("chapter_id")), data.getInt(data.getColumnIndex("verse_id")));

            text = S.activeVersion.loadVerseText(ari);
            try {
                text = text.replace("@@", "");
                text = text.replace("@9", "");
                text = text.replace("@7", "");
                text = text.replace("@6", "");
                text = text.replace("@5", "");
                // Same quoted form as in getVerse; a null verse text leaves description unchanged.
                description = "\"" + text + " " + data.getString(data.getColumnIndex("book_name")) + " " + data.getInt(data.getColumnIndex("chapter_id")) + ":" + data.getInt(data.getColumnIndex("verse_id")) + "\"";

            } catch (NullPointerException e) {
            }


            dailyDevotionTitle.setText(selectedDevotionTitle);
            verseDevotion.setText(selectedDescribe);
            data.moveToNext();
        }
        data.close();
        return description;
    }

    // two-finger pinch scales the verse and devotion text size
    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        // This runs before child views see the event, and the event is always passed on
        // afterwards, so scrolling and taps still work during a pinch.
        if (evt.getPointerCount() == 2) {
            // The second finger landing starts the gesture by recording the base distance and
            // ratio.
            if ((evt.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                mBaseDist = getDistance(evt);
                mBaseRatio = mRatio;
            } else {
                // Example: fingers 100 pixels wider than at the start give delta 0.5 and multi
                // about 1.41, so a base ratio of 1 becomes 1.41 and the size about 14.4. Fingers
                // 200 pixels closer give ratio 0.5 and size 13.5.
                float delta = (getDistance(evt) - mBaseDist) / STEP;
                float multi = (float) Math.pow(2, delta);
                mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                // Because the ratio is at least 0.1, the size is at least 13.1; the cap of 42 is
                // reached at ratio 29.
                float textSize = 13 + mRatio;
                if (textSize < 2) textSize = 2;
                if (textSize > 42) textSize = 42;
                verse.setTextSize(textSize);
                verseDevotion.setTextSize(textSize);


            }
        }

        return super.dispatchTouchEvent(evt);
    }

    /*Get Distance*/
    int getDistance(MotionEvent evt) {
        // Distance between pointers 0 and 1, truncated to whole pixels: dx 30 and dy 40 give 50.
        int dx = (int) (evt.getX(0) - evt.getX(1));
        int dy = (int) (evt.getY(0) - evt.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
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

        // The theme color is read on every resume, so a change made elsewhere shows on return;
        // Color.parseColor throws for a string it cannot parse.
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedpreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            // setStatusBarColor exists only from Lollipop; both colors are applied only when an
            // action bar is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(sharedpreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }



    public void shareVerse() {
        // Shares only the verse; it runs after an interstitial ad closes.
        ShareMediaUtil.shareOnOtherSocialMedia(this, verse.getText().toString(), false);
    }


    private void requestNewInterstitial() {
        // Requests a default ad; called once from onCreate and again after each ad closes.
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }


    public void dialogMustRead(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_must_read);
        // The dialog is not cancelable, so only the Yes text closes it.
        dialog.setCancelable(false);
        TextView txtYes = dialog.findViewById(R.id.txtYes);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();

    }


}
