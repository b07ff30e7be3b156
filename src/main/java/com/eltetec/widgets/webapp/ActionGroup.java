package com.eltetec.widgets.webapp;

import java.util.List;

/**
 * Actions shown together in the "..." popup; separators stand between groups.
 */
public class ActionGroup {
    private final List<Action> actions;

    public ActionGroup(List<Action> actions) {
        this.actions = actions;
    }

    public List<Action> getActions() {
        return actions;
    }
}
