/*
 * Shows a logout confirmation dialog. It inflates a shared alert layout, fills its title, message
 * and two buttons with logout strings, and hands each button click to a listener the caller
 * supplied at construction. The cancel button runs its listener and then dismisses the dialog. The
 * confirm button only runs its listener, so closing the dialog after a confirmed logout is left to
 * that listener or to whatever it triggers.
 */
package com.dallerix.tv.views.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.dallerix.tv.R;

public class LogoutConfirmationDialog extends DialogFragment {
    public static String TAG = "AlertConfirmationDialog";

    private Context mContext;
    /**
     * Callbacks supplied by the caller; both are invoked without a null check, so each must be
     * non-null.
     */
    private final View.OnClickListener positiveListener, negativeListener;

    public LogoutConfirmationDialog(View.OnClickListener positiveListener,
                                    View.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.alert_dialog, viewGroup, false);

        // The window exists only while the fragment is shown as a dialog; removing its background
        // and title bar leaves only the inflated layout visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        AppCompatButton dismiss = view.findViewById(R.id.dismiss);
        AppCompatButton confirm = view.findViewById(R.id.confirm);
        AppCompatTextView textView = view.findViewById(R.id.title);
        AppCompatTextView message = view.findViewById(R.id.message);

        textView.setText(getString(R.string.logout_account));
        message.setText(getString(R.string.logout_account_alert_confirmation));
        dismiss.setText(getString(R.string.cancel));
        confirm.setText(getString(R.string.logout));

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative listener runs first, while the dialog is still showing, and the
                // dialog is dismissed after it returns.
                negativeListener.onClick(view);
                dismiss();
            }
        });
        // There is no dismiss call here: the dialog stays open after confirm unless the positive
        // listener closes it.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveListener.onClick(view);
            }
        });

        return view;
    }

}
