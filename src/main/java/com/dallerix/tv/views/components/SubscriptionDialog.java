/*
 * Shows a subscription dialog. When a user with an id other than -1 has been set, it renders a
 * purchase QR code and an HTML warning that gives the expiration date and the days remaining.
 * Callers set the user and the optional track id through the setters before the view is created,
 * because onCreateView reads them only once. Both buttons call the caller's listener and then
 * dismiss the dialog.
 */
package com.dallerix.tv.views.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.dallerix.tv.R;
import com.dallerix.tv.models.User;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.utils.Utils;

public class SubscriptionDialog extends DialogFragment {
    public static String TAG = "SubscriptionDialog";

    private Context mContext;
    private User user;
    /**
     * Starts empty and is passed to the purchase URL as it is when setTrackId is never called.
     */
    private String trackId = "";
    private final View.OnClickListener positiveListener, negativeListener;

    public SubscriptionDialog(View.OnClickListener positiveListener,
                              View.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    /**
     * Must be called before the view is created; a later call does not redraw the QR code or the
     * warning.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.subscription_dialog, viewGroup, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        AppCompatButton dismiss = view.findViewById(R.id.dismiss);
        AppCompatButton confirm = view.findViewById(R.id.confirm);
        AppCompatTextView textView = view.findViewById(R.id.title);
        AppCompatTextView message = view.findViewById(R.id.message);
        AppCompatTextView warning = view.findViewById(R.id.warning);
        AppCompatImageView qr = view.findViewById(R.id.qr);

        // With no user, or with an id of -1, the QR image and the warning keep whatever the layout
        // defines.
        if (this.user != null) {
            if (this.user.getId() != -1) {
                Utils.generateQRCode(ApiConstants.generatePurchaseUrl(this.user, this.trackId), qr);
                // The expiration date is held as a string and parsed as a long, so a missing or
                // non-numeric value throws NumberFormatException and aborts view creation.
                // FROM_HTML_MODE_LEGACY lets the formatted string carry markup.
                warning.setText(Html.fromHtml(getString(R.string.subscription_end_message, Utils.timestampToString(Long.parseLong(this.user.getExpirationDate())),
                                Utils.calculateDaysRemaining(Long.parseLong(this.user.getExpirationDate()))), Html.FROM_HTML_MODE_LEGACY));
            }
        }


        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeListener.onClick(view);
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveListener.onClick(view);
                dismiss();
            }
        });

        return view;
    }


}
