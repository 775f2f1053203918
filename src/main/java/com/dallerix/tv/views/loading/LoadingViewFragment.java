/*
 * Shows a loading screen by inflating its layout through view binding and returning the binding
 * root, with no behaviour of its own; inflating with attachToRoot false leaves attaching the view
 * to the fragment manager.
 */
package com.dallerix.tv.views.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dallerix.tv.databinding.FragmentLoadingViewBinding;

public class LoadingViewFragment extends Fragment {
    public static final String TAG = LoadingViewFragment.class.getSimpleName();
    private FragmentLoadingViewBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLoadingViewBinding.inflate(inflater, container, false);
        return  binding.getRoot();
    }


}
