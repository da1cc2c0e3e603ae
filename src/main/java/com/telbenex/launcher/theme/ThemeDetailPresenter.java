/*
 * Base presenter for a theme detail screen. fillDetail loads the icon, title, version and author
 * resources by name, plus the subclass's preview drawables, into the activity's ThemeDetail once.
 * showThemeDetail then shows either an agreement overlay or a preview guide, and
 * shouldShowProtocol combines an EU-consent preference, a device whitelist and the controller
 * state. The ProtocolController exists only after the ads path of showThemeDetail, and
 * showThemeDetail and shouldShowProtocol dereference detail, so fillDetail must run first.
 */
package com.telbenex.launcher.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.telbenex.launcher.device.info.DeviceEnvUtils;
import com.telbenex.launcher.theme.base.view.ProtocolViewCallbacks;
import com.telbenex.launcher.theme.base.view.ThemeDetail;
import com.telbenex.launcher.theme.protocol.ProtocolManager;

import java.util.List;

abstract class ThemeDetailPresenter {
    private static final String NO_AD_FILE_PATH = "/sdcard/cml_theme.noad";
    private final SharedPreferences preferences;
    protected ThemeDetailActivity activity;
    protected ThemeDetail detail;
    protected ProtocolController protocolController;

    ThemeDetailPresenter(ThemeDetailActivity activity) {
        this.activity = activity;
        // shouldShowProtocol reads the isAgreeEuropeUnionProtocol flag from this preferences file,
        // and the flag counts as false when it is absent.
        preferences = activity.getSharedPreferences("isFirstLauncher",
                Context.MODE_PRIVATE);
    }


    /**
     * All four activity calls run on every call, because each result is stored before the return
     * combines them. Ads show only when ads are not disabled, a network is available, the no-ad
     * file does not exist and the ad_new.json asset does.
     */
    private boolean shouldShowAds() {
        boolean isAdsDisabled = activity.isAdsDisabled();
        boolean networkAvailable = activity.isNetworkAvailable();
        boolean noAdFileExists = activity.fileExists(ThemeDetailPresenter.NO_AD_FILE_PATH);
        boolean hasAdConfig = activity.hasAsset("ad_new.json");
        return !isAdsDisabled && networkAvailable && !noAdFileExists && hasAdConfig;
    }

    /**
     * Fill the detail UI.
     */
    public void fillDetail() {
        // The guard makes filling happen once per presenter; later calls keep the first detail and
        // its info.
        if (detail == null) {
            detail = activity.getThemeDetail();
            Resources resources = activity.getResources();
            int iconId = resources.getIdentifier("ic_launcher", "drawable",
                    activity.getPackageName());
            int titleId = resources.getIdentifier("app_name", "string",
                    activity.getPackageName());
            int versionId = resources.getIdentifier("app_version_name",
                    "string", activity.getPackageName());
            int authorId = resources.getIdentifier("theme_author",
                    "string", activity.getPackageName());

            // A missing name gives id 0 and getString(0) throws Resources.NotFoundException, so
            // all three strings must exist in the package.
            String title = resources.getString(titleId);
            String version = resources.getString(versionId);
            String author = resources.getString(authorId);

            detail.setDetailInfo(iconId, title, version, author, getPreviewDrawables(),
                    activity.isPreviewAvailable());
        }
    }

    /**
     * @return A list of preview drawables.
     */
    public abstract List<Drawable> getPreviewDrawables();

    /**
     * @return Should protocol.
     */
    public boolean shouldShowProtocol() {
        if (protocolController != null) {
            // The manager's shown flag is updated before the state checks below read it.
            protocolController.setProtocolShown(activity.shouldSkipProtocol());
        }
        boolean result = true;
        boolean inWhitelist = DeviceEnvUtils.isWhitelistedModel(activity);
        // User should agree EU UNION protocol.
        if (inWhitelist && !preferences.getBoolean("isAgreeEuropeUnionProtocol", false)) {
            // Only whitelisted devices without the stored EU agreement add these checks: the view
            // must still be showing, or absent, and the detail must be ready.
            result = protocolController == null || protocolController.isProtocolShowing();
            result = result && detail.isDetailReady();
        }
        // The result stays true only if an overlay view exists, no controller exists yet, or the
        // protocol is not accepted for the current preview mode. Example: a device that is not
        // whitelisted, with a controller present, no overlay and the protocol accepted, gives
        // false.
        result = result
                    && (activity.hasOverlayView() || protocolController == null
                        || (protocolController != null
                            && !protocolController.isProtocolAccepted(activity.isPreviewMode)));
        return result;
    }

    /**
     * On detail shown.
     */
    public void onDetailShown() {
    }

    /**
     * Decide if should show detail.
     */
    protected void showThemeDetail() {
        // The ads path builds a fresh controller, adds its view to the content container and wires
        // up the callbacks that remove the view again.
        if (shouldShowAds()) {
            protocolController = new ProtocolController(activity,
                    activity.shouldSkipProtocol(), activity.getThemeSource());
            final FrameLayout container = (FrameLayout) activity.getContentContainer();
            ProtocolView protocolView = protocolController.getProtocolView();
            container.addView(protocolView);
            protocolView.setOnCompleteListener(new ProtocolView.CompleteListener() {
                @Override
                public void onComplete() {
                    container.removeView(protocolController.getProtocolView());
                }
            });
            protocolView.setAgreeListener(new ProtocolViewCallbacks.AgreeListener() {
                @Override
                public void onReject() {
                }

                @Override
                public void onAgree() {
                    ProtocolManager.INSTANCE.showAgreement();
                }
            });
            protocolController.setListener(new ProtocolManager.Listener() {
                @Override
                public void onDismissed() {
                    // The removal is posted rather than done at once, so it runs on a later pass
                    // of the container's message queue.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            container.removeView(protocolController.getProtocolView());
                        }
                    });
                }

                @Override
                public void onAgreed() {
                    // After agreement the view is removed 300 ms later, unlike the posted removal
                    // on dismissal.
                    container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            container.removeView(protocolController.getProtocolView());
                        }
                    }, 300);
                }
            });
            // The agreement is shown at once when EU consent is already given or the device is not
            // whitelisted. Otherwise it waits for the view's onAgree.
            if (DeviceEnvUtils.isEuropeConsentGiven(activity)
                    || !DeviceEnvUtils.isWhitelistedModel(activity)) {
                ProtocolManager.INSTANCE.showAgreement();
            }
            detail.setDetailVisible(true);
        } else {
            // No controller is created on this path, so protocolController stays null and
            // shouldShowProtocol's null checks apply.
            ProtocolManager.INSTANCE.showPreviewGuide(activity);
            detail.setDetailVisible(false);
        }
    }
}
