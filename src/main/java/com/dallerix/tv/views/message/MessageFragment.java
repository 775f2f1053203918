/*
 * Shows a full-screen, non-cancellable dialog whose title, message and icon come from the
 * arguments Bundle and whose optional positive and negative buttons are set by the caller.
 * newInstance stores the three values, onCreate reads them back into fields, and onViewCreated
 * reveals each view only when its value is present. Button titles and listeners are plain fields,
 * so addPositiveButton or addNegativeButton must be called before the view is created.
 */
package com.dallerix.tv.views.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dallerix.tv.databinding.FragmentMessageBinding;

public class MessageFragment extends DialogFragment {

    public static String TAG = "MessageDialog";

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_ICON = "icon";

    private FragmentMessageBinding binding;

    private Context mContext;
    private Activity mActivity;

    /**
     * These defaults mean absent: empty strings keep the title, message and buttons from being
     * shown, and -1 does the same for the icon.
     */
    private String title = "";
    private String message = "";
    private int icon = -1;
    private String positiveTitle = "";
    private String negativeTitle = "";

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mActivity = (Activity) context;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title Dialog title.
     * @param message Dialog message.
     * @param icon Drawable resource id, or -1 for none.
     * @return A new instance of fragment MessageFragment.
     */
    public static MessageFragment newInstance(String title, String message, int icon) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_ICON, icon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme without a title bar instead of the default dialog window.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // Only keys present in the arguments override the defaults, so a fragment built without
        // newInstance shows none of them.
        if (getArguments() != null) {
            if(getArguments().containsKey(ARG_TITLE)){
                this.title = getArguments().getString(ARG_TITLE);
            }

            if(getArguments().containsKey(ARG_MESSAGE)){
                this.message = getArguments().getString(ARG_MESSAGE);
            }

            if(getArguments().containsKey(ARG_ICON)){
                this.icon = getArguments().getInt(ARG_ICON);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentMessageBinding.inflate(inflater,container,false);

        // Back presses and outside touches will not dismiss the dialog; it stays until dismissed
        // in code.
        this.setCancelable(false);


        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are read only now, once; changing them later is not shown.
        initView();
    }

    private void initView(){
        if(!this.title.isEmpty()){
            binding.title.setVisibility(View.VISIBLE);
            binding.title.setText(title);
        }

        if(!this.message.isEmpty()){
            binding.message.setVisibility(View.VISIBLE);
            binding.message.setText(message);
        }

        // The icon is a drawable resource id resolved against the attached context.
        if(this.icon != -1){
            binding.icon.setVisibility(View.VISIBLE);
            binding.icon.setImageDrawable(ContextCompat.getDrawable(mContext,icon));
        }

        // A button appears only when its title is non-empty and a listener is set; if either is
        // missing, the button is left untouched.
        if(!this.positiveTitle.isEmpty() && this.positiveListener != null){
            binding.positive.setVisibility(View.VISIBLE);
            binding.positive.setText(positiveTitle);
            binding.positive.setOnClickListener(positiveListener);
        }

        if(!this.negativeTitle.isEmpty() && this.negativeListener != null){
            binding.negative.setVisibility(View.VISIBLE);
            binding.negative.setText(negativeTitle);
            binding.negative.setOnClickListener(negativeListener);
        }
    }

    /**
     * Stores the button for initView; calling this after the view is created has no visible
     * effect.
     */
    public void addPositiveButton(String positiveTitle, View.OnClickListener positiveListener){
        this.positiveTitle = positiveTitle;
        this.positiveListener = positiveListener;
    }

    public void addNegativeButton(String negativeTitle, View.OnClickListener negativeListener){
        this.negativeTitle = negativeTitle;
        this.negativeListener = negativeListener;
    }
}
