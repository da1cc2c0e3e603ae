/*
 * Drives a theme detail screen drawn through the GL view layer. onCreate works out whether a
 * compatible launcher service is installed, too old, or missing, and wires the detail view's main
 * button to one of two paths: bind that service and ask it to apply the theme, or send the user to
 * a store or a download. getInstallState must run before any bind, because it fills servicePackage
 * and serviceClassName, which binding, the home intent, the settings intent and the package
 * receiver all read. An apply request runs on an AsyncTask with a 60 second Timer fallback, and
 * every outcome ends in the main-thread handler, which clears isBusy and shows success, an install
 * guide or a failure toast. Back presses and exit-dialog buttons read the same install state to
 * choose between leaving, opening launcher settings, the store or a web page.
 */
package com.telbenex.launcher.theme.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.gl.activity.GLActivity;
import com.cmcm.gl.engine.ContextHolder;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.widget.GLFrameLayout;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.telbenex.base.theme.ThemeFlags;
import com.telbenex.base.util.DeviceUtils;
import com.telbenex.base.util.IoUtils;
import com.telbenex.base.util.PathUtils;
import com.telbenex.base.util.ThemeStrings;
import com.telbenex.launcher.device.info.DeviceEnvUtils;
import com.telbenex.launcher.device.info.ThreadUtils;
import com.telbenex.launcher.theme.ad.AdConfig;
import com.telbenex.launcher.theme.ad.ThemeAdLoader;
import com.telbenex.launcher.theme.ad.ThemeAssets;
import com.telbenex.launcher.theme.base.result.ThemeResultActivity;
import com.telbenex.launcher.theme.base.stats.StatsReporter;
import com.telbenex.launcher.theme.base.view.CustomTextView;
import com.telbenex.launcher.theme.base.view.ExitDialog;
import com.telbenex.launcher.theme.base.view.InstallGuideDialog;
import com.telbenex.launcher.theme.base.view.ThemeDetail;
import com.telbenex.launcher.theme.base.view.share.ShareHelper;
import com.telbenex.launcher.theme.base.view.share.ShareIntentBuilder;
import com.telbenex.launcher.theme.service.ThemeCallback;
import com.telbenex.launcher.theme.service.ThemeService;
import com.solvodor.animation.DimenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply resources, views, the theme id, the store link and the preview drawables.
 * onCreate calls getThemeId and resolveThemeTitle first, then loadThemeResources before the layout
 * is inflated, then initContentViews once themeDetail and container have been found, so subclass
 * code can rely on that order.
 */
public abstract class ThemeBaseActivity extends GLActivity implements View.OnClickListener
{
  private static final String KEY_GAID_ENABLE = "key_gaid_enable";
  public static final String EMPTY = "";
  private static final String FROM_CML = "from_cml";
  private static final String EMPTY_1 = "";
  private static final String FROM_CML_THEME = "from_cml_theme";
  private static final String THEME_BASE_ACTIVITY_TAG = "ThemeBaseActivity";
  private static final String PREF_SHARE_IMG_URL = "pref_share_img_url";
  private static final String PREF_LAUNCHED = "pref_launched";
  private static final String EMPTY_2 = "";
  private static final String EMPTY_3 = "";
  public static final String KEY_GAID_INFO = "key_gaid_info";
  private static final String EMPTY_4 = "";
  private static final String EMPTY_5 = "";
  private static final String MOVE_TO_DEFAULT_EXTRA = "Theme_moveToDefault";
  private static final String EMPTY_6 = "";
  private static final String EMPTY_7 = "";
  private static final String KEY_GAID_STAMP = "key_gaid_stamp";
  /**
   * Fallback minimum launcher versionCode, used when this app's manifest meta-data has no
   * MIN_LAUNCHER_VERCODE entry; an installed launcher below it reports NeedUpdate.
   */
  private static final int MIN_LAUNCHER_VERCODE_DEFAULT = 54310;
  /**
   * Lifetime of the stored advertising id. loadAdvertisingId refreshes it when the stored stamp
   * differs from the current time by more than this, in either direction.
   */
  private static final long ONE_DAY_MILLIS = 86400000L;
  /**
   * Handler message codes. The service's result integer is forwarded unchanged as msg.what, so 0,
   * 1 and 2 select the success, failure and install-guide branches; any other value only clears
   * isBusy.
   */
  private static final int MSG_RESULT_FAIL = 1;
  /**
   * The Timer in startThemeInstall posts MSG_RESULT_FAIL after this many milliseconds (60 s)
   * unless the service callback cancels it first.
   */
  private static final long APPLY_TIMEOUT_MILLIS = 60000L;
  private static final String APP_OPERA_PACKAGE = "ibd_apk_opera";
  private static final String APP_SAMSUNG_PACKAGE = "ibd_apk_samsung";
  private static final boolean DEBUG_FLAG = false;
  /**
   * Screen size in portrait terms, shared by all instances; the 480x800 defaults hold only until
   * updateScreenSize runs in onCreate.
   */
  private static int screenWidth = 480;
  private static int screenHeight = 800;
  private static final int MSG_RESULT_OK = 0;
  private static final int MSG_SHOW_INSTALL_GUIDE = 2;
  /**
   * Static copies of the current theme id and title, set in onCreate so other classes can read
   * them through the static getters; both stay null until the first onCreate.
   */
  private static String sCachedThemeId = null;
  private static String sThemeTitle;
  public Uri shareUri;
  /**
   * Set when the main button sent the user to the store. Combined with an UnInstall state, it
   * switches the exit dialog's title, its stats codes and its positive action to the install flow.
   */
  public boolean pendingInstall;
  protected ContextHolder glEngine;
  protected GLFrameLayout themeContainer;
  protected ThemeDetail themeDetail;
  private ThemeDownloadTask downloadTask;
  private ThemePreviewLayout overlayView;
  private ThemeService themeService;
  private ExitDialog exitDialog;
  private GLFrameLayout container;
  /**
   * Launcher service package and class chosen by getInstallState. The package is empty until a
   * matching service is found, and bindThemeService, returnToHome, launchLauncherSettings,
   * isVersionAtLeast and the package receiver all read it.
   */
  private String servicePackage = EMPTY;
  private String serviceClassName;
  private ThemeServiceConnection serviceConnection = new ThemeServiceConnection();
  private PackageChangeReceiver packageReceiver;
  private List<Drawable> previewDrawables;
  private Timer timeoutTimer;
  /**
   * OR-ed with each bind result, so once any bind has succeeded onDestroy unbinds.
   */
  private boolean serviceBound;
  private String serviceInfo;
  /**
   * True from applyTheme until the handler processes a result; while it is set, back presses and
   * clicks are ignored, so the user cannot leave or restart in the middle of an apply.
   */
  private boolean isBusy;
  private boolean fromCml = false;
  private boolean fromCmlTheme = false;
  /**
   * Lets the exit dialog appear on one back press. onBackPressed and the main button clear it, and
   * the store path of the main button sets it again.
   */
  private boolean showExitDialog = true;
  /**
   * Resolved lazily by isVideoTheme and then cached for the activity's lifetime.
   */
  private ThemeType themeType = ThemeType.UNKNOWN;
  /**
   * Mirrors fromCml, that is, whether the activity was started with the from_cml extra set to
   * true.
   */
  public boolean isPreviewMode;

  public static int getScreenHeight() {
    return screenHeight;
  }

  public static int getScreenWidth() {
    return screenWidth;
  }

  protected abstract void loadThemeResources();

  protected abstract void initContentViews();

  protected abstract String getThemeId();

  protected abstract String getStoreUrl();

  protected abstract boolean isPreviewAvailable();

  protected abstract Drawable getPreviewDrawable();

  protected abstract List<Drawable> getPreviewDrawables();

  protected abstract int getThemeIconResId();

  protected abstract String resolveThemeTitle();

  public static String getCachedThemeId() {
    return sCachedThemeId;
  }

  /**
   * Scales by the display density and rounds to the nearest pixel: 16 dp at density 2.0 gives
   * 32.5, which truncates to 32; 3 dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
   */
  public static int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int) (dp * density + 0.5f);
  }

  /**
   * Looks up the string resource named theme_id by name at run time, so any theme package built
   * from this base works, and prefixes it with a ThemeStrings value. When the resource is missing,
   * getIdentifier returns 0 and getString throws.
   */
  public static String getThemeIdFromResources(Context context) {
    int resId = context.getResources().getIdentifier("theme_id", "string",
            context.getPackageName());
    String tid = context.getResources().getString(resId);
    return ThemeStrings.get(EMPTY) + tid;
  }

  /**
   * Always stores the size as if the device were in portrait: in landscape with metrics of
   * 1920x1080, the width becomes 1080 and the height becomes 1920.
   */
  public static void updateScreenSize(Activity ctx) {
    DisplayMetrics metrics = new DisplayMetrics();
    ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    int orientation = ctx.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      screenWidth = metrics.heightPixels;
      screenHeight = metrics.widthPixels;
    } else {
      screenWidth = metrics.widthPixels;
      screenHeight = metrics.heightPixels;
    }
  }

  public boolean isFromCmlTheme() {
    return fromCmlTheme;
  }

  /**
   * Needs servicePackage and serviceClassName from an earlier getInstallState call. It binds on
   * the application context because onDestroy unbinds through the same context, and the platform
   * requires the bind and the unbind to use one context.
   */
  private boolean bindThemeService() {
    Intent intent = new Intent(ThemeStrings.get(EMPTY));
    intent.setClassName(servicePackage, serviceClassName);
    boolean bound = getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    serviceBound |= bound;
    return bound;
  }

  /**
   * True when at least one activity exists in the package named by ThemeStrings. A null
   * PackageManager, a null or empty result, or an exception all give false; the result only feeds
   * the lockerinstalled stats field.
   */
  private boolean isLockerInstalled() {
    PackageManager pm = getPackageManager();
    if (pm == null) {
      return false;
    }
    Intent intent = new Intent();
    intent.setPackage(ThemeStrings.get(EMPTY));
    try {
      List<ResolveInfo> acList = getPackageManager().queryIntentActivities(intent,
              PackageManager.GET_ACTIVITIES);
      if (acList == null) {
        return false;
      }
      if (acList.size() > 0) {
        return true;
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Clears any earlier progress on the detail view and sets isBusy, which holds until the handler
   * sees a result. Ads load only when European consent is given or the device model is not
   * whitelisted. The apply request is then sent with the theme id.
   */
  private void applyTheme() {
    if (themeDetail != null) {
      themeDetail.hideProgress();
      themeDetail.resetState();
    }
    isBusy = true;
    if (DeviceEnvUtils.isEuropeConsentGiven(this) ||
            !DeviceEnvUtils.isWhitelistedModel(this)) {
      loadAdConfig();
    }
    String themeId = getThemeId();
    startThemeInstall(themeId);
  }

  private void dismissExitDialog () {
    if (exitDialog != null && exitDialog.isShowing()) {
      try {
        exitDialog.dismiss();
      } catch (Exception e) {
        // ignore
      }
    }
  }

  private void loadAdvertisingId() {
    String currentGAInfo = PreferenceManager.getDefaultSharedPreferences(this).
            getString(KEY_GAID_INFO, EMPTY);
    // A missing stamp reads as 0, so the first run always fetches. The id and its new stamp are
    // written from the callback, and only when an id was obtained.
    long stamp = PreferenceManager.getDefaultSharedPreferences(this).getLong(KEY_GAID_STAMP, 0);
    long time = System.currentTimeMillis();
    // Refresh the cached advertising id at most once a day
    if (Math.abs(time - stamp) > ONE_DAY_MILLIS || TextUtils.isEmpty(currentGAInfo)) {
      loadAdId(new AdIdCallback() {
        @Override
        public void onAdIdLoaded(AdvertisingIdClient.Info info) {
          PreferenceManager.getDefaultSharedPreferences(ThemeBaseActivity.this).edit().putString(KEY_GAID_INFO, info.getId()).apply();
          PreferenceManager.getDefaultSharedPreferences(ThemeBaseActivity.this).edit().putLong(KEY_GAID_STAMP, System.currentTimeMillis()).apply();
        }
      });
    }
  }

  /**
   * Reads the ad_new.json asset and parses it away from the UI, returning early on an empty file
   * or an empty map, and opens the ad back on ThreadUtils.MAIN because it needs the activity.
   */
  private void loadAdConfig() {
    ThreadUtils.runOn(6, new Runnable() {
      @Override
      public void run() {
        String config = ThemeAssets.readAsset(getApplicationContext(), "ad_new.json");
        if (TextUtils.isEmpty(config)) {
          return;
        }
        final HashMap<Integer, AdConfig> adConfigs = ThemeAssets.parseAdConfig(config);
        if (adConfigs.isEmpty()) {
          return;
        }
        ThreadUtils.runOn(ThreadUtils.MAIN, new Runnable() {
          @Override
          public void run() {
            // Only the first item of the entry keyed 1003 is opened; a missing entry or an empty
            // item list shows nothing.
            AdConfig adConfig = adConfigs.get(1003);
            List<AdConfig.AdItem> items = adConfig != null ? adConfig.items : null;
            if (items != null && items.size() > 0) {
              ThemeAdLoader.INSTANCE.openAd(ThemeBaseActivity.this, items.get(0).url);
            }
          }
        });
      }
    });
  }

  /**
   * Preview image path, named after this package inside the theme directory; copyPreviewImage
   * fills it.
   */
  private File getPreviewFile() {
    return new File(DeviceUtils.getThemeDir(this), getPackageName() + ".preview.jpg");
  }

  /**
   * Sends the request and arms a timeout. Each result path cancels timeoutTimer before posting, so
   * a late timeout does not add a failure after a real result. Either way the handler receives
   * exactly the code that was posted.
   */
  private void startThemeInstall(final String packageName) {
    StatsReporter.report(false, "beautify_theme_detail", "click", "2",
        "inlet", "2", "context", "1");
    ThemeCallback callback = new ThemeCallback.Result() {
      @Override
      public void onResult(int result) {
        if (timeoutTimer != null) {
          timeoutTimer.cancel();
        }
        handler.sendEmptyMessage(result);
      }
    };
    launchAsync(callback, packageName);
    timeoutTimer = new Timer();
    timeoutTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        handler.sendEmptyMessage(MSG_RESULT_FAIL);
      }
    }, APPLY_TIMEOUT_MILLIS);
  }

  /**
   * Performs the binder call on an AsyncTask background thread so the remote call stays off the UI
   * thread. Example: id "x" is sent as-is to an older service, or as {"PACKAGE_NAME":"x"} when the
   * service package's versionCode is at least 10800.
   */
  private void launchAsync(final ThemeCallback callback, final String packageName) {
    AsyncTask<Void, Void, Void> install = new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        String request = packageName;
        // Newer launcher versions expect the package name wrapped in JSON
        if (isVersionAtLeast(10800)) {
          JSONObject object = new JSONObject();
          try {
            object.put("PACKAGE_NAME", packageName);
          } catch (JSONException e) {
            // ignore
          }
          request = object.toString();
        }
        try {
          // themeService is set by onServiceConnected; applyTheme only runs once it is non-null,
          // either directly from the button or from the deferred path in the connection.
          themeService.requestThemeInfo(request, callback);
        } catch (RemoteException e) {
          if (timeoutTimer != null) {
            timeoutTimer.cancel();
          }
          // A failed remote call is handled like a timeout: the timer is stopped and the same
          // failure message is posted.
          handler.sendEmptyMessage(MSG_RESULT_FAIL);
        }
        return null;
      }
    };
    install.execute();
  }

  private void reportBackClick(String code, String clickType) {
    StatsReporter.report(false, "beautify_theme_back_click",
    "cminstalled", code, "click", clickType);
  }

  /**
   * canNotApply is true when no launcher is installed. It selects the stats code (7 or 5), the
   * guide text and the button label, and the install button opens the store with the same flag.
   */
  private void showInstallGuide(final boolean canNotApply) {
    StatsReporter.report(false, "beautify_theme_detail", "click",
        canNotApply ? "7" : "5", "inlet", "2", "context", "1");
    final InstallGuideDialog guideDialog = new InstallGuideDialog(this);
    View.OnClickListener installClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openStoreUrl(ThemeBaseActivity.this, getStoreUrl(), canNotApply);
        guideDialog.dismiss();
      }
    };
    // Any failure while inflating or filling the guide layout is swallowed, and the dialog is
    // still shown, possibly without this content.
    try {
      LayoutInflater inflater = LayoutInflater.from(this);
      View guideView = inflater.inflate(R.layout.launcher_guide_install_layout, null);
      TextView title = (TextView) guideView.findViewById(R.id.guide_word_title);
      TextPaint tp = title.getPaint();
      tp.setFakeBoldText(true);

      String guideInstallText;
      if (canNotApply) {
        guideInstallText = getString(R.string.laucher_guide_uninstall_word);
      } else {
        guideInstallText = getString(R.string.laucher_guide_content_word);
      }
      // Newlines are stripped so the guide text renders as one flowing paragraph.
      try {
        Matcher matcher = Pattern.compile("\n").matcher(guideInstallText);
        guideInstallText = matcher.replaceAll("");
      } catch (Exception e) {
        //ignore
      }
      TextView content = (TextView) guideView.findViewById(R.id.guide_word_content);
      content.setText(guideInstallText);

      guideDialog.setContent(guideView, canNotApply ? R.string.launcher_guide_install : R.string.theme_detail_btn_update, -1, installClick, null);
    } catch (Throwable t) {
      //ignore
    }

    guideDialog.show();
  }

  /**
   * Opens an activity inside the launcher package whose class name comes from ThemeStrings,
   * passing the extras target=2, TARGET_PAGE=1 and inlet=22; a failure to start it is ignored.
   */
  private void launchLauncherSettings() {
    Intent intent = new Intent();
    String themeClass = ThemeStrings.get(EMPTY);
    intent.setClassName(servicePackage, themeClass);
    intent.putExtra("target", 2);
    intent.putExtra("TARGET_PAGE", 1);
    intent.putExtra("inlet", "22");

    try {
      startActivity(intent);
    } catch (Exception e) {
      //ignore
    }
  }

  /**
   * Does nothing when the activity was opened with from_cml. Otherwise it starts the home intent,
   * limited to servicePackage, with the Theme_moveToDefault extra; a failure to start is ignored.
   */
  private void returnToHome() {
    if (fromCml) {
      return;
    }

    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    intent.putExtra(MOVE_TO_DEFAULT_EXTRA, EMPTY);
    try {
      intent.setPackage(servicePackage);
      startActivity(intent);
    } catch(Exception e) {
      // ignore
    }
  }

  /**
   * Finds the launcher service by querying services for the ThemeStrings action and records its
   * package and class, then compares its versionCode with the minimum. It returns UnInstall when
   * no PackageManager exists or no package info can be read.
   */
  private InstallState getInstallState() {
    PackageManager pm = getPackageManager();
    if (pm == null) {
      return InstallState.UnInstall;
    }
    Intent intent = new Intent(ThemeStrings.get(EMPTY));
    List<ResolveInfo> res = null;
    try {
      res = getPackageManager().queryIntentServices(intent, PackageManager.GET_SERVICES);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    if (res != null) {
      // A service in the preferred package wins and stops the loop, using a fixed class name;
      // otherwise the last service with a non-empty package is kept. If nothing resolves,
      // servicePackage keeps whatever value it already had.
      for (ResolveInfo info : res) {
        String packageName = null;
        if (info != null && info.serviceInfo != null) {
          packageName = info.serviceInfo.packageName;
          if (!TextUtils.isEmpty(packageName)) {
            String preferredPackage = ThemeStrings.get(EMPTY);
            if (preferredPackage.equals(packageName)){
              servicePackage = preferredPackage;
              serviceClassName = ThemeStrings.get(EMPTY);
              break;
            }
            servicePackage = packageName;
            serviceClassName = info.serviceInfo.name;
          }
        }
      }
    }
    if (!TextUtils.isEmpty(servicePackage)) {
      PackageInfo packageInfo = null;
      try {
        packageInfo = pm.getPackageInfo(servicePackage, 0);
      } catch (Exception e) {
        // ignore
      }
      if (packageInfo != null) {
        // Example: with no meta-data the limit is 54310, so an installed versionCode of 54000
        // gives NeedUpdate and 54310 gives CanApply.
        int limit = MIN_LAUNCHER_VERCODE_DEFAULT;
        try {
          ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
          Bundle bundle = appInfo.metaData;
          if (bundle.containsKey("MIN_LAUNCHER_VERCODE")) {
            limit = bundle.getInt("MIN_LAUNCHER_VERCODE");
          }
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
        return packageInfo.versionCode < limit ? InstallState.NeedUpdate : InstallState.CanApply;
      }
    }
    return InstallState.UnInstall;
  }

  /**
   * Only flags the current download as cancelled; the task reference is kept.
   */
  private void releaseDownloadTask() {
    if (downloadTask != null) {
      downloadTask.cancel();
    }
  }

  /**
   * Shows at most one preview overlay; a tap on it, or the back key, removes it through
   * removeOverlay.
   */
  private void showOverlay(int index) {
    if (overlayView != null) {
      return;
    }
    overlayView = new ThemePreviewLayout(this);
    overlayView.setClickListener(new ThemePreviewLayout.OnPreviewClickListener() {
      @Override
      public void onPreviewClick() {
        removeOverlay();
      }
    });
    container.addView(overlayView);
    overlayView.showPreviews(index, getPreviewDrawables());
  }

  /**
   * Clears overlayView after removal so showOverlay can add a new one and onBackPressed stops
   * treating back as closing the overlay.
   */
  private void removeOverlay() {
    container.removeView(overlayView);
    overlayView = null;
  }

  /**
   * Returns false only when no activity handles the VIEW intent for the URL.
   */
  private boolean openUrl(Context context, String url) {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Returns false for a null context or URL. Otherwise it tries the store app set on the intent
   * and reports stats code 8 or 6 depending on uninstall.
   */
  private boolean openStoreUrl(Context context, String url, boolean uninstall) {
    if (context == null) {
      return false;
    }
    if (url == null) {
      return false;
    }

    Uri uri = Uri.parse(url);
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    intent.setPackage("com.android.vending");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
      StatsReporter.report(false, "beautify_theme_detail", "click",
              uninstall ? "8" : "6", "inlet", "2", "context", "1");
      return true;
    } catch (Exception e) {
      // No store available: install an already downloaded package or download it
      if (PathUtils.isPackageAvailable(this, PathUtils.getLauncherPackageName())) {
        boolean isNeedFinish = ThemeFileUtils.installApk(this);
        StatsReporter.report(false, "beautify_theme_detail", "click",
                "12", "inlet", "2", "context", "1");
        return isNeedFinish;
      }else {
        // A non-empty launcher.download system property overrides the download address; otherwise
        // the ThemeStrings value is used. This branch returns true, while the installApk branch
        // returns installApk's own result.
        String downloadUrl = System.getProperty("launcher.download", "");
        startDownload(TextUtils.isEmpty(downloadUrl) ? ThemeStrings.get(EMPTY) : downloadUrl);
        StatsReporter.report(false, "beautify_theme_detail", "click",
                "11", "inlet", "2", "context", "1");
      }
      return true;
    }
  }

  /**
   * Back first closes the preview overlay. The next back shows the exit dialog once, unless the
   * activity was opened from a CML theme; any later back reports stats, goes home and finishes.
   * Nothing happens while isBusy is set.
   */
  @Override
  public void onBackPressed() {
    if (isBusy) {
      return;
    }
    if (overlayView != null) {
      removeOverlay();
    } else if (showExitDialog && !fromCmlTheme) {
      reportBackClick(isThemeInstalled() ? "1" : "2", "1");
      Resources r = getResources();
      Drawable d = r.getDrawable(R.drawable.theme_quit_dialog_img);
      exitDialog = new ExitDialog(this);
      exitDialog.setContentView(R.layout.custom_alert_dialog);
      TextView titleView = (TextView)exitDialog.findViewById(R.id.title_text);
      Button positiveButton = (Button)exitDialog.findViewById(R.id.btn_positive);
      ImageView closeButton = (ImageView)exitDialog.findViewById(R.id.dialog_iv_close);
      closeButton.setOnClickListener(this);

      // The dialog switches to the keep-installing title and stats code 22 only when the user was
      // sent to the store and the launcher is still missing; otherwise it uses code 27.
      InstallState installState = getInstallState();
      boolean uninstalled = installState == InstallState.UnInstall;
      String code = "27";
      if (titleView != null && positiveButton != null) {
        if (pendingInstall && uninstalled) {
          titleView.setText(R.string.quit_retain);
          code = "22";
        } else {
          titleView.setText(R.string.dialog_text);
        }
      }
      // Captured as a final value for the key listener, which reports 26 or 31 depending on it.
      final boolean isDownload = pendingInstall && uninstalled;
      exitDialog.setCanceledOnTouchOutside(false);

      exitDialog.findViewById(R.id.btn_negative).setOnClickListener(this);
      exitDialog.findViewById(R.id.btn_positive).setOnClickListener(this);
      exitDialog.findViewById(R.id.dialog_iv_close).setOnClickListener(this);
      // A back key press inside the dialog leaves the screen altogether. Returning false lets the
      // dialog's normal key handling continue.
      exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
              reportBackClick(isThemeInstalled() ? "1" : "2", "3");
              StatsReporter.report(false, "beautify_theme_detail", "click",
                  isDownload ? "26" : "31", "inlet", "2", "context", "1");
              returnToHome();
              finish();
            }
          }
          return false;
        }
      });

      // The header keeps the drawable's aspect ratio at 90% of the screen width. Example: 1080 px
      // wide gives 972, and a 600x300 drawable gives 972 * 300 / 600 = 486. The multiplication
      // runs before the division so integer rounding stays small.
      int originalWidth = d.getIntrinsicWidth();
      int originalHeight = d.getIntrinsicHeight();

      int imgWidth = (int)(getResources().getDisplayMetrics().widthPixels * 0.9f);
      int imgHeight = imgWidth * originalHeight / originalWidth;

      View dialogContainer = exitDialog.findViewById(R.id.dialog_content);
      ViewGroup.LayoutParams lp = dialogContainer.getLayoutParams();
      lp.width = imgWidth;
      dialogContainer.setLayoutParams(lp);

      View header = exitDialog.findViewById(R.id.header_layout);
      lp = header.getLayoutParams();
      lp.width = imgWidth;
      lp.height = imgHeight;
      header.setLayoutParams(lp);

      exitDialog.show();
      StatsReporter.report(false, "beautify_theme_detail", "click",
          code, "inlet", "2", "context", "1");
      showExitDialog = false;
    } else {
      reportBackClick(isThemeInstalled() ? "1" : "2", "3");
      returnToHome();
      finish();
    }
  }

  /**
   * Handles the exit dialog's buttons. Negative goes home, positive starts the store, the settings
   * or the web page depending on install state, and both then finish the activity. Close only
   * dismisses and reports stats. Other views are ignored.
   */
  @Override
  public void onClick(View v) {
    if (isBusy) {
      return;
    }
    if (v.getId() == R.id.btn_negative) {
      InstallState installState = getInstallState();
      boolean uninstalled = installState == InstallState.UnInstall;
      StatsReporter.report(false, "beautify_theme_detail", "click",
          pendingInstall && uninstalled ? "24" : "29", "inlet",
              "2", "context", "1");
      dismissExitDialog();
      returnToHome();
    } else if (v.getId() == R.id.btn_positive) {
      InstallState installState = getInstallState();
      boolean uninstalled = installState == InstallState.UnInstall;

      String code = "28";
      if (pendingInstall && uninstalled) {
        code = "23";
        openStoreUrl(this, getStoreUrl(), uninstalled);
      } else if ((installState == InstallState.CanApply) || (installState == InstallState.NeedUpdate)) {
        launchLauncherSettings();
      } else {
        openWebPage();
      }
      StatsReporter.report(false, "beautify_theme_detail", "click",
          code, "inlet", "2", "context", "1");
      dismissExitDialog();
    } else if (v.getId() == R.id.dialog_iv_close) {
      dismissExitDialog();
      InstallState installState = getInstallState();
      boolean uninstalled = installState == InstallState.UnInstall;
      StatsReporter.report(false, "beautify_theme_detail", "click",
          pendingInstall && uninstalled ? "25" : "30", "inlet",
              "2", "context", "1");
      return;
    } else {
      return;
    }
    // Reached only after the negative and positive buttons.
    finish();
  }

  /**
   * The order matters: static theme data first, then the install state, which sets servicePackage,
   * then the layout and the subclass hooks, then the early bind and the receiver that both depend
   * on servicePackage.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DimenUtils.setResources(getResources());
    updateScreenSize(this);
    glEngine = ContextHolder.create(getApplicationContext(), DEBUG_FLAG);
    sCachedThemeId = getThemeId();
    sThemeTitle = resolveThemeTitle();

    Intent current = getIntent();
    fromCml = current.getBooleanExtra(FROM_CML, false);
    fromCmlTheme = current.getBooleanExtra(FROM_CML_THEME, false);
    isPreviewMode = fromCml;

    // Computed before the service bind and the receiver registration because it fills
    // servicePackage and serviceClassName.
    InstallState installState = getInstallState();
    setFullScreen(true);
    loadThemeResources();

    com.cmcm.gl.view.LayoutInflater inflater = com.cmcm.gl.view.LayoutInflater.from(this);
    themeContainer = (GLFrameLayout) inflater.inflate(R.layout.theme_main_activity, null);
    glEngine.attach(themeContainer);
    setContentView(glEngine.getView());

    themeDetail = (ThemeDetail) themeContainer.findViewById(R.id.theme_detail);
    container = (GLFrameLayout) themeContainer.findViewById(R.id.container);
    themeDetail.setOnPreviewClickListener(new ThemeDetail.OnPreviewClickListener() {
      @Override
      public void onPreviewClick(int index) {
        showOverlay(index);
      }
    });
    initContentViews();

    themeDetail.setLoading(true);
    // Re-reads the install state on each tap so it reflects installs made since the screen opened.
    // CanApply applies now or after the service connects; UnInstall and NeedUpdate both go to the
    // store.
    themeDetail.setButtonClickListener(new GLView.OnClickListener() {
      @Override
      public void onClick(GLView v) {
        if (isBusy) {
          return;
        }
        InstallState installState = getInstallState();
        showExitDialog = false;
        switch (installState) {
          case CanApply: {
            ((CustomTextView)v).showLoading();
            if (themeService != null) {
              applyTheme();
            } else {
              // Apply as soon as the service is connected
              serviceConnection.deferApply();
              // When the bind cannot even be started, the user is sent home instead of waiting on
              // a connection that will not come.
              if (!bindThemeService()) {
                returnToHome();
              }
            }
            break;
          }
          case UnInstall:
          case NeedUpdate: {
            boolean isInstall = installState == InstallState.UnInstall;
            openStoreUrl(ThemeBaseActivity.this, getStoreUrl(), isInstall);
            // Marks the install flow so the exit dialog offers to continue it, and allows that
            // dialog to show again.
            pendingInstall = true;
            showExitDialog = true;
            break;
          }
        }
      }
    });
    themeDetail.setInstallState(installState);
    themeDetail.setWallpaper(getBlurWallpaper());

    // Binding early lets the service be connected before the user taps, so applyTheme usually runs
    // at once.
    if (installState == InstallState.CanApply) {
      bindThemeService();
    }

    // Watches package installs and removals so the detail button updates when the launcher
    // appears, disappears or updates.
    packageReceiver = new PackageChangeReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    filter.addDataScheme("package");
    registerReceiver(packageReceiver, filter);

    // Read before it is written, so the first launch reports action 1 and every later launch
    // reports 2.
    boolean launched = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_LAUNCHED, false);
    if (!launched) {
      PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PREF_LAUNCHED, true).apply();
    }
    reportDetailStats(installState, launched);
    loadAdvertisingId();
  }

  /**
   * Unbinds only if a bind ever succeeded, and unregisters the receiver that onCreate registered,
   * before the detail view is released.
   */
  @Override
  protected void onDestroy() {
    if (serviceBound) {
      getApplicationContext().unbindService(serviceConnection);
    }
    if (themeDetail != null) {
      themeDetail.hideProgress();
    }
    if (packageReceiver != null) {
      unregisterReceiver(packageReceiver);
    }
    if (themeDetail != null) {
      themeDetail.release();
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (themeDetail != null) {
      themeDetail.pause();
    }
  }

  @Override
  protected void onResume() {
    if (themeDetail != null) {
      themeDetail.resume();
    }
    super.onResume();
  }

  /**
   * False when servicePackage has no package info or any error occurs, so a missing launcher is
   * treated as an older version.
   */
  private boolean isVersionAtLeast(int version) {
    boolean isAtleast = false;
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(servicePackage, 0);
      if (packageInfo.versionCode >= version) {
        isAtleast = true;
      }
    } catch (Exception e){
      // ignore
    }
    return isAtleast;
  }

  /**
   * installStatus maps CanApply to 1, NeedUpdate to 2 and UnInstall to 0; inlet is 1 for a CML
   * theme and 2 otherwise.
   */
  private void reportDetailStats(InstallState installState, boolean launched) {
    StatsReporter.report(false, "beautify_theme_detail", "click",
        "0", "inlet", "2", "context", "1");
    boolean lockerInstalled = isLockerInstalled();
    String installStatus = "0";
    switch (installState) {
      case CanApply: {
        installStatus = "1";
        break;
      }
      case NeedUpdate: {
        installStatus = "2";
        break;
      }
    }
    StatsReporter.report(true, "beautify_theme_open",
        "action", (launched ? "2" : "1"),
        "inlet", fromCmlTheme ? "1" : "2",
        "cmlinstalled", installStatus,
        "lockerinstalled", (lockerInstalled ? "1" : "0"),
        "context", "1", "hdinstalled", "0", "bigtheme", "0");
    StatsReporter.report(true, "beautify_theme_source", "source", "0");
  }

  /**
   * Copies the launcher_preview1 drawable's raw bytes to previewFile when that resource exists;
   * without it no file is written.
   */
  private void copyPreviewImage(File previewFile) {
    int resId = getResources().getIdentifier("launcher_preview1", "drawable", getPackageName());
    if (resId > 0) {
      InputStream in = getResources().openRawResource(resId);
      IoUtils.writeStream(previewFile.getAbsolutePath(), in);
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          // ignore
        }
      }
    }
  }

  /**
   * The share message is the share_theme_msg string with a ThemeStrings suffix; the intent carries
   * the given file path and is handed to ShareHelper.
   */
  private void shareTheme(String filePath) {
    String title = getString(R.string.share_title);
    String message = getString(R.string.share_theme_msg) +
            ThemeStrings.get(EMPTY);
    Intent shareIntent = ShareIntentBuilder.build(null, filePath, title, message, null);
    ShareHelper helper = new ShareHelper(this, shareIntent, null);
    helper.share(this);
  }

  private void openWebPage() {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    Uri uri = Uri.parse(ThemeStrings.get(EMPTY));
    intent.setData(uri);
    try {
      startActivity(intent);
    } catch (Exception e) {
      // ignore
    }
  }

  public boolean isAdsDisabled() {
    return !ThemeFlags.showAds;
  }

  // Started by the launcher, which has shown its own consent
  public boolean shouldSkipProtocol() {
    return fromCml;
  }

  /**
   * 1 when started with the from_cml_theme extra, otherwise 2, the same mapping as the inlet field
   * in reportDetailStats.
   */
  public String getThemeSource() {
    return fromCmlTheme ? "1" : "2";
  }

  public GLFrameLayout getContentContainer() {
    return container;
  }

  public boolean hasOverlayView() {
    return overlayView != null;
  }

  /**
   * Both NeedUpdate and CanApply count as installed, and each call queries the PackageManager
   * again.
   */
  public boolean isThemeInstalled() {
    return getInstallState() != InstallState.UnInstall;
  }

  /**
   * The first call decides the type from the presence of a raw resource named video and caches it:
   * present means VIDEO, otherwise UNITY_3D.
   */
  public boolean isVideoTheme() {
    if (themeType == ThemeType.UNKNOWN) {
      int resId = getResources().getIdentifier("video",
              "raw", this.getPackageName());
      themeType = resId > 0 ? ThemeType.VIDEO : ThemeType.UNITY_3D;
    }
    return themeType == ThemeType.VIDEO;
  }

  public static String getThemeTitle() {
    return sThemeTitle;
  }

  /**
   * Fetches a text document from a ThemeStrings address with this package name appended, and
   * returns its image_url field, or null when the fetch or JSON parsing fails.
   */
  private String fetchShareImageUrl() {
    String url = null;

    String info = IoUtils.fetchText(ThemeStrings.get(EMPTY) +
            getPackageName());
    if (info != null) {
      try {
        JSONObject root = new JSONObject(info);
        url = root.getString("image_url");
      } catch (Exception e) {
        //ignore
      }
    }

    return url;
  }

  /**
   * Uses the stored URL, or fetches and stores one synchronously with commit, and returns true
   * when it matches expectedUrl. On a mismatch or no URL it makes sure the local preview file
   * exists and returns false.
   */
  private boolean hasCachedShareImage(String expectedUrl) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    String cachedUrl = preferences.getString(PREF_SHARE_IMG_URL, null);
    if (cachedUrl == null) {
      cachedUrl = fetchShareImageUrl();
      if (cachedUrl != null) {
        preferences.edit().putString(PREF_SHARE_IMG_URL, cachedUrl).commit();
      }
    }
    if (cachedUrl != null && isSameValue(expectedUrl, cachedUrl)) {
      return true;
    }

    File previewFile = getPreviewFile();
    if (!previewFile.exists()) {
      copyPreviewImage(previewFile);
    }

    return false;
  }

  /**
   * True when IoUtils.compareValues reports the two values as equal (result 0).
   */
  private boolean isSameValue(String value1, String value2) {
    return IoUtils.compareValues(value2, value1) == 0;
  }

  /**
   * Cancels any running download before starting a new one on its own thread, so only the newest
   * task's listener keeps reporting as not cancelled.
   */
  public void startDownload(String sourceUrl) {
    if (downloadTask != null) {
      downloadTask.cancel();
    }
    downloadTask = new ThemeDownloadTask(sourceUrl);
    new Thread(downloadTask).start();
  }

  /**
   * Creates the parent directories when the target is absent and streams the HTTP response body
   * into the file. Any exception returns false and may leave a partly written file. Both streams
   * are closed in every case.
   */
  public static boolean downloadFile(String url, File file)
  {
    if (!file.exists()) {
      file.getParentFile().mkdirs();
    }
    OutputStream output = null;
    InputStream input = null;
    try {
      HttpGet request = new HttpGet(url);
      HttpClient client = new DefaultHttpClient();
      HttpResponse response = client.execute(request);
      input = response.getEntity().getContent();
      output = new FileOutputStream(file);
      byte[] buffer = new byte[1028];
      int bytesRead = 0;
      while ((bytesRead = input.read(buffer)) != -1) {
        output.write(buffer, 0, bytesRead);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
        }
      }
      if (output != null) {
        try {
          output.close();
        } catch (IOException e) {
        }
      }
    }
    return true;
  }

  /**
   * Returns null when the theme package has no blur_wallpaper drawable.
   */
  public Drawable getBlurWallpaper() {
    int resId = getResources().getIdentifier("blur_wallpaper", "drawable", getPackageName());
    if (resId == 0) {
      return null;
    }
    return getResources().getDrawable(resId);
  }

  /**
   * true sets FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN; false only adds
   * FLAG_FORCE_NOT_FULLSCREEN. Both cases let the layout extend over the whole screen, including
   * system bar areas.
   */
  public void setFullScreen(boolean fullScreen) {
    if (fullScreen) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    } else {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }

  /**
   * Any error from the advertising id client is swallowed, and the callback runs only when an id
   * was obtained, on the ThreadUtils thread rather than the main thread.
   */
  private void loadAdId(final AdIdCallback callback) {
    ThreadUtils.runOn(6, new Runnable() {
      @Override
      public void run() {
        AdvertisingIdClient.Info adInfo = null;
        try {
          adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ThemeBaseActivity.this);
        } catch (Exception e) {
          // ignore
        }
        if (adInfo != null) {
          callback.onAdIdLoaded(adInfo);
        }
      }
    });
  }

  public enum ThemeType {
    UNKNOWN, VIDEO, UNITY_3D
  }

  /**
   * Result of getInstallState: no launcher service found, a launcher below the minimum
   * versionCode, or one that can apply the theme.
   */
  public enum InstallState {
    UnInstall, NeedUpdate, CanApply;
  }

  private interface AdIdCallback {
    void onAdIdLoaded(AdvertisingIdClient.Info adInfo);
  }

  /**
   * Holds a pending-apply flag so a tap that arrives before the connection completes is carried
   * out in onServiceConnected. The service info is read first, and errors reading it are ignored.
   */
  private class ThemeServiceConnection implements ServiceConnection {
    private boolean pendingApply = false;
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      themeService = ThemeService.Stub.asInterface(service);
      try {
        serviceInfo = themeService.getServiceInfo();
      } catch (Exception e) {
        // ignore
      }
      if (pendingApply) {
        applyTheme();
        pendingApply = false;
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      themeService = null;
    }

    public void deferApply() {
      pendingApply = true;
    }
  }

  /**
   * Only events for the package already held in servicePackage cause a refresh; the install state
   * is then recomputed and pushed to the detail view.
   */
  class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Uri data = intent.getData();
      String packageName = data.getSchemeSpecificPart();
      if (servicePackage.equals(packageName)) {
        if (themeDetail != null) {
          themeDetail.setInstallState(getInstallState());
        }
      }
    }
  }

  /**
   * Connects ThemeFileUtils.download to the detail view: progress is shown as a whole percent
   * (42.7 becomes 42), failure cancels the download display, and cancelled is set through
   * ThemeDownloadTask.cancel.
   */
  class ThemeDownloadListener implements ThemeFileUtils.Callback {
    public boolean cancelled = false;

    @Override
    public boolean isCancelled() {
      return cancelled;
    }

    @Override
    public void onProgress(float progress) {
      themeDetail.setProgress((int) progress);
    }

    @Override
    public boolean shouldContinue() {
      return true;
    }

    /**
     * Renames the temporary download to its final name, deletes every other file in the folder,
     * and starts installing only while the detail view is on screen.
     */
    @Override
    public void onComplete() {
      themeDetail.setProgress(0);
      themeDetail.onDownloadStart();
      File downloadFolder = PathUtils.getThemeFolder(ContextProvider.getContext(), PathUtils.getLauncherPackageName());
      File tempDownload = new File(downloadFolder, PathUtils.getTempDownloadName());
      File downloadedFile = new File(downloadFolder, PathUtils.getDownloadName());
      if (tempDownload != null) {
        tempDownload.renameTo(downloadedFile);
      }
      // Keep only the finished file in the download folder
      File[] existingFiles = downloadFolder.listFiles();
      if (existingFiles != null && existingFiles.length != 0) {
        for (int i = 0; i < existingFiles.length; i++) {
          if (!downloadedFile.getName().equals(existingFiles[i].getName())) {
            existingFiles[i].delete();
          }
        }
      }
      if (themeDetail.isOnScreen()) {
        ThemeFileUtils.installApk(ContextProvider.getContext());
      }
    }

    @Override
    public void onFailure() {
      themeDetail.onDownloadCancel();
    }
  }

  /**
   * Runnable started by startDownload. cancel sets the listener's cancelled flag, which
   * ThemeFileUtils can read through isCancelled.
   */
  private class ThemeDownloadTask implements Runnable {
    private boolean finished = false;
    private ThemeDownloadListener listener = new ThemeDownloadListener();
    private String sourceUrl;

    ThemeDownloadTask(String url) {
      sourceUrl = url;
    }

    @Override
    public void run() {
      ThemeFileUtils.download(ContextProvider.getContext(), sourceUrl, listener);
      finished = true;
    }

    public void cancel() {
      listener.cancelled = true;
      finished = true;
    }
  }

  /**
   * Created with the default constructor while the activity is being built, so it runs on the main
   * thread; the Timer, the AsyncTask and the service callback all post here. Clearing isBusy first
   * re-enables back presses and clicks whatever the result.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      ThemeBaseActivity.this.isBusy = false;
      switch (msg.what) {
        case MSG_RESULT_OK: {
          if (themeDetail != null) {
            themeDetail.showSuccess();
          }
          StatsReporter.report(false, "beautify_theme_set", "result", "0", "inlet", "2",
              "context", "1");
          // The result screen receives the theme icon resource and the launcher package, and this
          // activity finishes so back does not return here.
          Intent intent = new Intent(ThemeBaseActivity.this, ThemeResultActivity.class);
          intent.putExtra("intent_theme_icon", getThemeIconResId());
          intent.putExtra("intent_theme_service", servicePackage);
          startActivity(intent);
          finish();
          return;
        }
        case MSG_SHOW_INSTALL_GUIDE: {
          if (themeDetail != null) {
            themeDetail.hideProgress();
          }
          // The guide offers an install when no launcher is present and an update otherwise.
          boolean canNotApply = (getInstallState() == InstallState.UnInstall);
          showInstallGuide(canNotApply);
          return;
        }
        case MSG_RESULT_FAIL: {
          if (themeDetail != null) {
            themeDetail.hideProgress();
          }
          StatsReporter.report(false, "beautify_theme_set", "result", "1", "inlet",
              "2", "context", "1");
          Toast.makeText(ThemeBaseActivity.this, R.string.theme_changing_fail, Toast.LENGTH_LONG).show();
          return;
        }
      }
    }
  };
}
