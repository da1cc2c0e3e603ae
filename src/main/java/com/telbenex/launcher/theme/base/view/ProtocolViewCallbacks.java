/*
 * Only holds AgreeListener, whose two methods report a rejection or an agreement.
 */
package com.telbenex.launcher.theme.base.view;

/**
 * What the consent view reports of the user's choice.
 */
public class ProtocolViewCallbacks {

    public interface AgreeListener {
        void onReject();

        void onAgree();
    }
}
