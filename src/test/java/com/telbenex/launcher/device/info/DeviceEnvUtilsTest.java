/*
 * Checks DeviceEnvUtils through Robolectric's shadow TelephonyManager. isWhitelistedModel depends
 * on the operator code, read from the SIM or, when that is empty, from the network.
 * isEuropeConsentGiven needs both a whitelisted code and the agreement flag saved in the
 * isFirstLauncher preferences.
 */
package com.telbenex.launcher.device.info;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // plain app: no analytics start
public class DeviceEnvUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow sets the operator codes that the code under test then reads through the ordinary
     * TelephonyManager calls.
     */
    private final ShadowTelephonyManager phone =
            shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

    @Test
    public void consentNeedsEuropeanCountryCodeAndSavedAgreement() {
        // 26201 is whitelisted, but no agreement is saved yet, so consent is false.
        phone.setSimOperator("26201");
        assertTrue(DeviceEnvUtils.isWhitelistedModel(context));
        assertFalse(DeviceEnvUtils.isEuropeConsentGiven(context));

        // commit writes at once, so the next check already sees the saved flag.
        context.getSharedPreferences("isFirstLauncher", Context.MODE_PRIVATE).edit()
                .putBoolean("isAgreeEuropeUnionProtocol", true).commit();
        assertTrue(DeviceEnvUtils.isEuropeConsentGiven(context));

        // With 310260 the code is not whitelisted, and the saved agreement alone no longer gives
        // consent.
        phone.setSimOperator("310260");
        assertFalse(DeviceEnvUtils.isWhitelistedModel(context));
        assertFalse(DeviceEnvUtils.isEuropeConsentGiven(context));
    }

    @Test
    public void withoutSimTheNetworkOperatorCounts() {
        // With an empty SIM operator, the network operator decides.
        phone.setSimOperator("");
        phone.setNetworkOperator("20810");
        assertTrue(DeviceEnvUtils.isWhitelistedModel(context));
        // With both codes empty, the model is not whitelisted.
        phone.setNetworkOperator("");
        assertFalse(DeviceEnvUtils.isWhitelistedModel(context));
    }
}
