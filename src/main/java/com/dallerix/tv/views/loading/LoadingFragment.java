/*
 * Supplies a bare spinner as the fragment's whole view, built in code instead of inflated from a
 * layout. When the container is a FrameLayout the spinner gets a fixed 100 by 100 pixel size and
 * is centred; in any other container no layout params are set, so the parent applies its defaults.
 */
package com.dallerix.tv.views.loading;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class LoadingFragment extends Fragment {
    private static final String TAG = "LoadingFragment";
    private static final int SPINNER_WIDTH = 100;
    private static final int SPINNER_HEIGHT = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressBar spinner = new ProgressBar(container.getContext());
        if(container instanceof FrameLayout){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(SPINNER_WIDTH, SPINNER_HEIGHT, Gravity.CENTER);
            spinner.setLayoutParams(params);
        }
        return spinner;
    }
}
