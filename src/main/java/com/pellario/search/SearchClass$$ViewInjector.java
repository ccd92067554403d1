package com.pellario.search;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pellario.R;

/**
 * The Class SearchClass$$ViewInjector.
 */
public class SearchClass$$ViewInjector
{

    /**
     * Inject.
     *
     * @param finder the finder
     * @param target the target
     * @param source the source
     */
    @SuppressWarnings({ "unchecked", "PointlessBooleanExpression" })
    public static void inject(final ButterKnife.Finder finder, final SearchClass target, Object source)
    {
        View view;
        // findRequiredView fails, naming the field in its message, if the layout has no lv_search.
        view = finder.findRequiredView(source, R.id.lv_search, "field 'lv_search'");
        target.lv_search = (ListView)view;
    }

    /**
     * Reset.
     *
     * @param target the target
     */
    public static void reset(SearchClass target)
    {
        // After reset lv_search is null, which afterparse checks before binding results.
        target.lv_search = null;
    }
}
