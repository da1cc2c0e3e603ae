/*
 * Inflates the consent layout into a dimmed overlay that catches touches, and wires its two
 * buttons. Agree only forwards to the agree listener. Reject forwards to it and then fades the
 * view out through dismiss, which calls the complete listener at the end. A null listener is
 * skipped, and isShowing turns false as soon as a dismiss starts.
 */
package com.telbenex.launcher.theme;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.view.ProtocolViewCallbacks;

/**
 * The consent view: the agreement text over the detail screen, with agree and reject buttons.
 * Reject closes it through the complete listener; agree is left to the agree listener.
 */
public class ProtocolView extends FrameLayout {

    public interface CompleteListener {
        void onComplete();
    }

    private CompleteListener completeListener;
    private ProtocolViewCallbacks.AgreeListener agreeListener;
    private boolean dismissing;

    public ProtocolView(Context context) {
        super(context);
        // An alpha of 0x99 out of 0xFF gives about 60 percent black over whatever lies beneath.
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        // A clickable view consumes touches, so taps on the dim area do not reach the views below
        // it.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.protocol_view, this, true);
        findViewById(R.id.protocol_agree).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeListener != null) {
                    agreeListener.onAgree();
                }
            }
        });
        findViewById(R.id.protocol_reject).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeListener != null) {
                    agreeListener.onReject();
                }
                // completeListener is read at tap time, so a listener set after construction is
                // still used.
                dismiss(completeListener);
            }
        });
    }

    public void setOnCompleteListener(CompleteListener listener) {
        this.completeListener = listener;
    }

    public void setAgreeListener(ProtocolViewCallbacks.AgreeListener listener) {
        this.agreeListener = listener;
    }

    public boolean isShowing() {
        // Also false while the 200 ms fade runs, because dismissing is set before the fade starts
        // and is never cleared.
        return getParent() != null && getVisibility() == VISIBLE && !dismissing;
    }

    /**
     * Fades the view out, then calls the listener.
     */
    public void dismiss(final CompleteListener listener) {
        dismissing = true;
        animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // GONE after the fade takes the view out of layout; its alpha stays at 0.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }
}
