/*
 * Ties a ProtocolView to the shared ProtocolManager singleton. The constructor builds the view,
 * initialises the manager and registers this object as its callback, and the manager later calls
 * onPageClosed or onAgreed. Both paths dismiss the view and, once the dismissal completes, notify
 * the optional listener and clear the manager's pending flag. Agreement also saves the agreement,
 * and the other methods forward queries and the shown flag straight to the manager.
 */
package com.telbenex.launcher.theme;

import android.content.Context;

import com.telbenex.launcher.theme.protocol.ProtocolManager;

public class ProtocolController implements ProtocolManager.Callback {
    private ProtocolView protocolView;
    private ProtocolManager.Listener listener;

    public ProtocolController(Context context, boolean skipAdsAgreement, String from) {
        createView(context);
        ProtocolManager.INSTANCE.init(context, skipAdsAgreement, from);
        ProtocolManager.INSTANCE.register(this);
    }

    private void notifyDismissed() {
        if (protocolView != null) {
            protocolView.dismiss(new ProtocolView.CompleteListener() {
                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onDismissed();
                    }
                    // Pending is cleared only when dismiss reports completion, not when dismissal
                    // starts, so the manager stays pending while the view is still leaving.
                    ProtocolManager.INSTANCE.setPending(false);
                }
            });
        }
    }

    private void createView(Context context) {
        protocolView = new ProtocolView(context);
    }

    public void agree() {
        if (protocolView != null) {
            protocolView.dismiss(new ProtocolView.CompleteListener() {
                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onAgreed();
                    }
                    ProtocolManager.INSTANCE.setPending(false);
                    // Agreement is saved after the listener runs and pending is cleared; a plain
                    // dismissal never saves it.
                    ProtocolManager.INSTANCE.saveAgreement();
                }
            });
        }
    }

    public boolean isProtocolAccepted(boolean isPreview) {
        return ProtocolManager.INSTANCE.isAccepted(isPreview);
    }

    public ProtocolView getProtocolView() {
        return protocolView;
    }

    public void setListener(ProtocolManager.Listener listener) {
        this.listener = listener;
    }

    public void setProtocolShown(boolean isShown) {
        ProtocolManager.INSTANCE.setShown(isShown);
    }

    @Override
    public void onPageClosed() {
        notifyDismissed();
    }

    @Override
    public boolean isAgreementRequired() {
        return ProtocolManager.INSTANCE.isAgreementRequired();
    }

    @Override
    public void onAgreed() {
        agree();
    }

    public boolean isProtocolShowing() {
        // With no view this reports true, so ThemeDetailPresenter.shouldShowProtocol does not fail
        // its showing check for lack of a view.
        return protocolView != null ? protocolView.isShowing() : true;
    }
}
