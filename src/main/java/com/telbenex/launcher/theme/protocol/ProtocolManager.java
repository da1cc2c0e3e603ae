/*
 * An enum singleton for consent state: init stores the application context, the skip flag and the
 * report source, register stores the one Callback, and showAgreement asks that callback to
 * proceed. pending stops showAgreement from acting twice until setPending(false) or init clears
 * it. saveAgreement records agreement in shared preferences, turns analytics reporting on and
 * reports a privacy click.
 */
package com.telbenex.launcher.theme.protocol;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.cm.base.infoc.KinfocApi;
import com.cm.base.infoc.model.ReportState;
import com.telbenex.base.theme.ThemeKeys;
import com.telbenex.launcher.device.info.DeviceEnvUtils;
import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.stats.StatsReporter;

/**
 * The consent (protocol) state of the app: whether the agreement is still required, and the one
 * callback that shows and closes the consent view.
 */
public enum ProtocolManager {
    INSTANCE;

    public interface Callback {
        void onPageClosed();

        boolean isAgreementRequired();

        void onAgreed();
    }

    public interface Listener {
        void onDismissed();

        void onAgreed();
    }

    private Context context;
    private boolean skipAgreement;
    private String from;
    private Callback callback;
    private boolean pending;
    private boolean shown;

    public void init(Context context, boolean skipAgreement, String from) {
        // Only the application context is kept, so the singleton holds no activity alive.
        this.context = context.getApplicationContext();
        this.skipAgreement = skipAgreement;
        this.from = from;
        this.pending = false;
    }

    public void register(Callback callback) {
        this.callback = callback;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void saveAgreement() {
        context.getSharedPreferences("isFirstLauncher", Context.MODE_PRIVATE).edit()
                .putBoolean("isAgreeEuropeUnionProtocol", true).apply();
        KinfocApi.setReportState(context, ReportState.OPEN);
        // from is reported as the entry point, so init must run before saveAgreement, which also
        // needs the context that init sets.
        StatsReporter.report(false, ThemeKeys.privacyEvent, ThemeKeys.inlet, from, "click", "1");
    }

    /**
     * Agrees through the callback while the agreement is required, else just closes its page.
     */
    public void showAgreement() {
        // Without a registered callback, or while an earlier request is still pending, the call
        // does nothing.
        if (callback == null || pending) {
            return;
        }
        pending = true;
        if (callback.isAgreementRequired()) {
            callback.onAgreed();
        } else {
            callback.onPageClosed();
        }
    }

    public void showPreviewGuide(Activity activity) {
        Toast.makeText(activity, R.string.preview_guide, Toast.LENGTH_LONG).show();
    }

    /**
     * In preview mode the protocol counts as accepted once it was shown elsewhere or agreed.
     */
    public boolean isAccepted(boolean isPreview) {
        // Outside preview mode this is always false, and before init sets the context only shown
        // can make it true.
        return isPreview && (shown || (context != null && DeviceEnvUtils.isEuropeConsentGiven(context)));
    }

    public boolean isAgreementRequired() {
        // Required only when not skipped, after init, on a whitelisted model and without earlier
        // consent.
        return !skipAgreement && context != null && DeviceEnvUtils.isWhitelistedModel(context)
                && !DeviceEnvUtils.isEuropeConsentGiven(context);
    }
}
