/*
 * Builds a dialog from fragment_manual_request with no title and a transparent background. On
 * confirm it passes the two typed texts and the chosen content type to the listener, then closes.
 * The views are looked up once and captured by the click handlers, so no fields hold them. The
 * listener is optional: with none set, both buttons only close the dialog.
 */
package com.dallerix.tv.views.request.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.dallerix.tv.R;
import com.dallerix.tv.models.ContentType;

/**
 * Asks for a title, a message and whether the request is for a series or a movie.
 */
public class ManualRequestFragment extends DialogFragment {

    private OnResultListener listener;

    public ManualRequestFragment() {
    }

    public static ManualRequestFragment newInstance() {
        return new ManualRequestFragment();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_manual_request, viewGroup, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Requested here, before DialogFragment sets the dialog's content after onCreateView,
            // because requestFeature throws once the content exists.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        AppCompatEditText title = view.findViewById(R.id.title);
        AppCompatEditText message = view.findViewById(R.id.message);
        RadioGroup type = view.findViewById(R.id.type);
        AppCompatButton confirm = view.findViewById(R.id.confirm);
        AppCompatButton dismiss = view.findViewById(R.id.dismiss);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the series button selects Series. Any other checked button gives VOD,
                    // and so does no selection, since the group then reports -1.
                    ContentType contentType = ContentType.VOD;
                    if (type.getCheckedRadioButtonId() == R.id.series)
                        contentType = ContentType.Series;
                    // The texts are passed on exactly as typed, empty ones included; nothing here
                    // checks them.
                    listener.onConfirm(title.getText().toString(), message.getText().toString(), contentType);
                }
                dismiss();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * Called at most once per dialog, because confirm also dismisses it.
     */
    public interface OnResultListener {
        void onConfirm(String title, String message, ContentType type);
    }
}
