/*
 * Shows a message screen for an Event sent as a JSON string extra keyed by Event's class name. The
 * title and the HTML message appear only when non-empty, and the OK button just finishes the
 * activity. The presenter built here registers itself through setPresenter.
 */
package com.dallerix.tv.views.event;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.databinding.ActivityEventBinding;
import com.dallerix.tv.models.Event;
import com.dallerix.tv.repositories.EventRepository;
import com.dallerix.tv.views.BaseActivity;

public class EventActivity extends BaseActivity implements EventContract.View{

    private Context mContext;
    private ActivityEventBinding binding;

    private EventContract.Presenter mPresenter;
    private EventRepository mRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is
        // added throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityEventBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mContext = this;
        mRepository = new EventRepository();
        mPresenter = new EventPresenter(this, mRepository);

        initView();

        Bundle bundle = getIntent().getExtras();
        // The extra key is Event's fully qualified class name, so the sender must use the same
        // key. Without it, the message views stay as the layout defines them.
        if(bundle != null && bundle.containsKey(Event.class.getName())){
            Event event = new Gson().fromJson(bundle.getString(Event.class.getName()), Event.class);
            initMessage(event);
        }
    }

    private void initView() {
        binding.positive.setVisibility(View.VISIBLE);
        binding.positive.setText(getString(R.string.ok));
        binding.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initMessage(Event event) {
        // Each view becomes visible only for a non-empty value.
        if(!event.getTitle().isEmpty()){
            binding.title.setVisibility(View.VISIBLE);
            binding.title.setText(event.getTitle());
        }

        if(!event.getMessage().isEmpty()){
            binding.message.setVisibility(View.VISIBLE);
            // Html.fromHtml renders markup in the message as styled text rather than as raw tags.
            binding.message.setText(Html.fromHtml(event.getMessage()));
        }
    }

    @Override
    public void setPresenter(EventContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
