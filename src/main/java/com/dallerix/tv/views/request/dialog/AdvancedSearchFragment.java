/*
 * Shows a search dialog whose genre spinner puts an "all" entry in front of the merged movie and
 * series genres. Its search button passes the typed name, year, cast and director, and the code of
 * the chosen genre, to the listener, then closes the dialog. The spinner labels and genreCodes
 * come from one ordered map, so a spinner position is also an index into genreCodes. Set the
 * listener before search is pressed: with none, the dialog only closes.
 */
package com.dallerix.tv.views.request.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dallerix.tv.R;
import com.dallerix.tv.databinding.FragmentAdvancedSearchBinding;
import com.dallerix.tv.models.Genre;
import com.dallerix.tv.utils.ConstantData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Search by name, year, cast, director and genre. The search runs on series and movies, so the
 * genre choice lists both genre sets; the first choice ("" code) means any genre.
 */
public class AdvancedSearchFragment extends DialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; it is valid only between the two.
     */
    private FragmentAdvancedSearchBinding binding;
    private Context mContext;
    private OnResultListener listener;

    private List<String> genreCodes;

    public AdvancedSearchFragment() {
    }

    public static AdvancedSearchFragment newInstance() {
        return new AdvancedSearchFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAdvancedSearchBinding.inflate(inflater, container, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must run before the dialog's content is set, and DialogFragment sets
            // it after onCreateView returns, so this is the latest point for the call.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        initView();

        return binding.getRoot();
    }

    private void initView() {
        // The map keeps insertion order. A code that is already present keeps its slot, but its
        // name is overwritten: if a movie genre and a series genre share code "x", one entry stays
        // where the movie genre was, labelled with the series name.
        Map<String, String> genres = new LinkedHashMap<>();
        genres.put("", getString(R.string.label_all));
        for (Genre genre : ConstantData.getMovieGenres(mContext)) {
            genres.put(genre.getCode(), genre.getName());
        }
        for (Genre genre : ConstantData.getSeriesGenres(mContext)) {
            genres.put(genre.getCode(), genre.getName());
        }
        genreCodes = new ArrayList<>(genres.keySet());

        ArrayAdapter<String> genreAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, new ArrayList<>(genres.values()));
        genreAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.genre.setAdapter(genreAdapter);

        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The spinner position indexes genreCodes directly: position 0 gives the "" of
                    // the "all" entry, and position 3 gives the code of the third genre put into
                    // the map.
                    listener.onConfirm(
                            binding.name.getText().toString(),
                            binding.year.getText().toString(),
                            binding.cast.getText().toString(),
                            binding.director.getText().toString(),
                            genreCodes.get(binding.genre.getSelectedItemPosition()));
                }
                // Dismisses whether or not a listener took the values.
                dismiss();
            }
        });

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public interface OnResultListener {
        void onConfirm(String search, String year, String cast, String director, String genre);
    }
}
