/*
 * Builds a popup menu from action groups. Each group adds a one-pixel separator followed by one
 * text row per action, and both the rows and the actions are indexed by id. update copies an
 * action's text, enabled state, colour and visibility onto its row, and the setters change an
 * action and then call update. The setters do not rerun hideLineNotNeeded, so callers must run it
 * after hiding or showing items for the separators to match.
 */
package com.eltetec.widgets.webapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "..." menu of a web app: its action groups with a separator between visible groups. A tap on
 * an item hands the action's id to the page through EltetecApi.doAction.
 */
public class ActionPopup {
    private final ActionGroup[] groups;
    private final PopupWindow popup;
    /**
     * One separator per group, in group order, so lines.get(i) always belongs to groups[i].
     */
    private final List<View> lines = new ArrayList<>();
    /**
     * Keyed by action id, so a repeated id across groups replaces the earlier entry and later
     * lookups reach only the last row with that id.
     */
    private final Map<String, TextView> items = new HashMap<>();
    private final Map<String, Action> actions = new HashMap<>();

    public ActionPopup(Activity activity, ActionGroup[] groups, final WebView webView) {
        this.groups = groups;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 12dp converted to pixels; at density 2.0 this gives 24px of vertical padding and 48px of
        // horizontal padding.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        // The last argument makes the popup focusable. Together with outside touch and the
        // background drawable set below, a tap outside the popup or the back key closes it.
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        for (ActionGroup group : groups) {
            View line = new View(activity);
            line.setBackgroundColor(Color.LTGRAY);
            layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            lines.add(line);
            for (final Action action : group.getActions()) {
                TextView item = new TextView(activity);
                item.setPadding(pad * 2, pad, pad * 2, pad);
                item.setOnClickListener(v -> {
                    popup.dismiss();
                    webView.loadUrl("javascript:EltetecApi.doAction('" + action.getId() + "');");
                });
                layout.addView(item);
                items.put(action.getId(), item);
                actions.put(action.getId(), action);
                // Must come after items.put, because update looks up the row by id.
                update(action);
            }
        }
        hideLineNotNeeded();
    }

    private void update(Action action) {
        TextView item = items.get(action.getId());
        item.setText(action.getText());
        item.setEnabled(!action.isDisabled());
        item.setTextColor(action.isDisabled() ? Color.GRAY : Color.BLACK);
        // Hidden rows are GONE and take no space. Group separators are handled separately by
        // hideLineNotNeeded.
        item.setVisibility(action.isHidden() ? View.GONE : View.VISIBLE);
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    /**
     * True if any action is not hidden, whether or not it is disabled. With no actions at all it
     * returns false.
     */
    public boolean hasVisibleItem() {
        for (Action action : actions.values()) {
            if (!action.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown ids are ignored here and in the two setters below.
     */
    public void setActionText(String id, String text) {
        Action action = actions.get(id);
        if (action != null) {
            action.setText(text);
            update(action);
        }
    }

    public void setActionHidden(String id, boolean hidden) {
        Action action = actions.get(id);
        if (action != null) {
            action.setHidden(hidden);
            update(action);
        }
    }

    public void setActionDisabled(String id, boolean disabled) {
        Action action = actions.get(id);
        if (action != null) {
            action.setDisabled(disabled);
            update(action);
        }
    }

    /**
     * Shows a group's separator only when the group has a visible item and a visible group is above it.
     */
    public void hideLineNotNeeded() {
        boolean above = false;
        for (int i = 0; i < groups.length; i++) {
            boolean visible = false;
            for (Action action : groups[i].getActions()) {
                // visible becomes true if any action in the group is not hidden.
                visible |= !action.isHidden();
            }
            // Trace with groups A (visible), B (all hidden) and C (visible): A's line hides
            // because nothing visible is above it, B's hides because B is empty, and C's shows. So
            // no separator leads the menu and none doubles up around an empty group.
            lines.get(i).setVisibility(visible && above ? View.VISIBLE : View.GONE);
            above |= visible;
        }
    }
}
