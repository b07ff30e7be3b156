/*
 * Builds a vertical layout with a label strip on top and a fragment container filling the space
 * below, and keeps labels, tab ids and fragments in step so one index names the same tab in each.
 * setTabs must run first, since it sets the fragment manager that addTab and select use. addTab
 * appends a hidden fragment; select shows one fragment, hides the rest in a single transaction and
 * recolors the labels.
 */
package com.eltetec.widgets.webapp;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetec.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tabs over an area that shows the selected tab's WebAppFragment.
 */
public class WebTabView extends LinearLayout {

    public static class TabInfo {
        private final String id;
        private final String title;
        private final String url;

        public TabInfo(String id, String title, String url) {
            this.id = id;
            this.title = title;
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    private final LinearLayout strip;
    private final FrameLayout content;
    /**
     * Index i here, in fragments and among the strip's children is the same tab; addTab is the
     * only place that appends to all three.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<WebAppFragment> fragments = new ArrayList<>();
    private FragmentManager manager;
    /**
     * -1 means no tab is shown.
     */
    private int selected = -1;

    public WebTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content = new FrameLayout(context);
        // Fragment transactions add fragments to this container by view id, so it needs one.
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Replaces the tabs: one WebAppFragment per tab, built through WebAppActivity.addTab; the first is selected.
     */
    public void setTabs(FragmentManager manager, List<TabInfo> tabs) {
        this.manager = manager;
        FragmentTransaction t = manager.beginTransaction();
        for (WebAppFragment fragment : fragments) {
            t.remove(fragment);
        }
        // Old fragments are removed and committed at once, before the lists are cleared and new
        // tabs are added.
        t.commitNowAllowingStateLoss();
        fragments.clear();
        ids.clear();
        strip.removeAllViews();
        selected = -1;
        for (TabInfo tab : tabs) {
            ((WebAppActivity) getContext()).addTab(tab.getId(), tab.getTitle(), tab.getUrl());
        }
        // Only addTab fills fragments, so the first tab is selected only if the activity calls led
        // back to addTab.
        if (!fragments.isEmpty()) {
            select(0);
        }
    }

    public void addTab(String id, String title, WebAppFragment fragment) {
        // Taken before the append, so the click selects this tab's own position, e.g. 0 for the
        // first tab after setTabs.
        final int index = fragments.size();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 24, 0, 24);
        tab.setOnClickListener(v -> select(index));
        strip.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ids.add(id);
        fragments.add(fragment);
        // Each new fragment starts hidden and attached at once; only select shows one.
        manager.beginTransaction().add(content.getId(), fragment).hide(fragment).commitNowAllowingStateLoss();
    }

    private void select(int index) {
        FragmentTransaction t = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                t.show(fragments.get(i));
            } else {
                t.hide(fragments.get(i));
            }
            ((TextView) strip.getChildAt(i)).setTextColor(i == index ? getResources().getColor(R.color.app_base_color) : Color.GRAY);
        }
        t.commitNowAllowingStateLoss();
        selected = index;
    }

    public void setTabHidden(String id, boolean hidden) {
        int i = ids.indexOf(id);
        if (i >= 0) {
            // Hides only the label; the fragment keeps its index, and an unknown id is ignored.
            strip.getChildAt(i).setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public String getSelectedTab() {
        return selected < 0 ? null : ids.get(selected);
    }

    public WebAppFragment getSelectedFragment() {
        return selected < 0 ? null : fragments.get(selected);
    }

    public WebAppFragment getTabFragment(int index) {
        // An index outside 0 to getTabCount() - 1 throws IndexOutOfBoundsException.
        return fragments.get(index);
    }

    public int getTabCount() {
        return fragments.size();
    }
}
