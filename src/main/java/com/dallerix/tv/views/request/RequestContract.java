/*
 * Connects the request screen to its presenter. The presenter searches series and movies, loads
 * request quotas and submits requests. The view shows result rows by index, quota counts per
 * content type and short messages by string id.
 */
package com.dallerix.tv.views.request;

import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

import java.util.List;

public interface RequestContract {

    public interface View extends BaseView {

        void addList(int row, int titleId, List<Movie> list);

        void movieStatus(int requested, int pending, int remaining);

        void seriesStatus(int requested, int pending, int remaining);

        void message(int message);

        void setPresenter(Presenter presenter);
    }

    public interface Presenter extends BasePresenter {

        void search(String q);

        void getRequestStatus();

        void sendClaim(String title, String message, ContentType type);
    }
}
