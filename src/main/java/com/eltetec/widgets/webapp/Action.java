/*
 * Mutable state of one web app menu action: a fixed id plus text, disabled and hidden values that
 * the setters change. ActionPopup redraws the action's row from these values each time one of them
 * changes.
 */
package com.eltetec.widgets.webapp;

public class Action {
    private String id;
    private String text;
    private boolean disabled;
    private boolean hidden;

    public Action(String id, String text, boolean disabled, boolean hidden) {
        this.id = id;
        this.text = text;
        this.disabled = disabled;
        this.hidden = hidden;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
