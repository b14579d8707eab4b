package com.calbedex.android_sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.room.Room;

import com.calbedex.android_sdk.db.CytezoDatabase;
import com.calbedex.android_sdk.repository.TemplatesRepository;
import com.calbedex.android_sdk.ui.theme.CustomFont;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

/**
 * The SDK's entry point. init runs once per app start (again is allowed) and sets the account and
 * the server region; the widget, the story viewer and the bridges then reach the shared state
 * through CyteZo.instance or CyteZo.getInstance(): the database, the preferences, the listeners
 * and the settings.
 */
public final class CyteZo {
  private static final String DATABASE_NAME = "cytezo.db";

  private static final String PREFERENCES_NAME = "cytezo";

  /**
   * Null until init runs.
   */
  public static CyteZo instance;

  private final Context context;

  private final CytezoDatabase database;

  private final SharedPreferences sharedPrefs;

  private String apiKey;

  private String accountId;

  private String baseUrl;

  private List<CustomFont> supportedFonts;

  private CyteZoEventListener eventListener;

  private CyteZoAdEventListener adEventListener;

  private CyteZoStoriesSliderEventListener storiesSliderEventListener;

  private CyteZo(Context context) {
    this.context = context;
    this.database = Room.databaseBuilder(context, CytezoDatabase.class, DATABASE_NAME)
        .fallbackToDestructiveMigration()
        .build();
    this.sharedPrefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Keeps the application context, so an Activity passed here is not held. A later call changes
   * the account and region of the existing instance and keeps its database and listeners.
   */
  public static synchronized void init(Context context, String apiKey, String accountId, CyteZoEnv env) {
    if (instance == null) {
      Context appContext = context.getApplicationContext();
      instance = new CyteZo(appContext != null ? appContext : context);
    }
    instance.apiKey = apiKey;
    instance.accountId = accountId;
    instance.baseUrl = env.getBaseUrl();
  }

  public static CyteZo getInstance() {
    return instance;
  }

  public CytezoDatabase getDatabase() {
    return database;
  }

  public SharedPreferences getSharedPrefs() {
    return sharedPrefs;
  }

  public Resources getResources() {
    return context.getResources();
  }

  public String getAccountId() {
    return accountId;
  }

  /**
   * Ends in '/'. Example: "https://eu.cytezo.com/".
   */
  public String getBaseUrl() {
    return baseUrl;
  }

  /**
   * The background behind story pages.
   */
  public int getStoryViewBackgroundColor() {
    return Color.BLACK;
  }

  /**
   * The fonts the app ships for the widget's font families; null when none were given.
   */
  public List<CustomFont> getSupportedFonts() {
    return supportedFonts;
  }

  public void setSupportedFonts(List<CustomFont> supportedFonts) {
    this.supportedFonts = supportedFonts;
  }

  public CyteZoEventListener getEventListener() {
    return eventListener;
  }

  public void setEventListener(CyteZoEventListener eventListener) {
    this.eventListener = eventListener;
  }

  public CyteZoAdEventListener getAdEventListener() {
    return adEventListener;
  }

  public void setAdEventListener(CyteZoAdEventListener adEventListener) {
    this.adEventListener = adEventListener;
  }

  public CyteZoStoriesSliderEventListener getStoriesSliderEventListener() {
    return storiesSliderEventListener;
  }

  public void setStoriesSliderEventListener(CyteZoStoriesSliderEventListener storiesSliderEventListener) {
    this.storiesSliderEventListener = storiesSliderEventListener;
  }

  /**
   * Refreshes the cached story page template from the server in the background (see
   * TemplatesRepository.fetchBaseHtmlTemplateIfNeeded). The returned job ends when it is done.
   */
  public Job fetchBaseHtmlTemplateIfNeeded() {
    final TemplatesRepository repository = new TemplatesRepository(database);
    return BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
        (scope, continuation) -> repository.fetchBaseHtmlTemplateIfNeeded(continuation));
  }

  /**
   * Shows a notification on the story page that is open, for duration seconds. Nothing happens
   * when no story viewer is open.
   */
  public void showNotification(String title, String message, double duration) {
    if (storiesSliderEventListener != null) {
      storiesSliderEventListener.showNotification(title, message, duration);
    }
  }
}
