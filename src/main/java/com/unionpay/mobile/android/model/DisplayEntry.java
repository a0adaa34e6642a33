/*
 * Holds a label, value and hint for display. Depending on status, it returns either the value or a
 * red HTML-formatted error text. Every constructor leaves status at 0 and kind at 2; the char and
 * byte marker arguments only select an overload and are never stored.
 */
package com.unionpay.mobile.android.model;

public final class DisplayEntry implements com.unionpay.mobile.android.model.DisplayItem {
    private String errorText;
    private int kind = 2;
    private int status = 0;
    private String label = null;
    private String value = null;
    private String hint = null;

    public DisplayEntry() {
        this.label = null;
        this.value = null;
        this.hint = null;
    }

    private DisplayEntry(String label, String value, String hint) {
        this(label, value, hint, (byte) 0);
    }

    private DisplayEntry(String label, String value, String hint, byte marker) {
        this.status = 0;
        this.kind = 2;
        this.label = label;
        this.value = value;
        this.hint = hint;
    }

    /**
     * Public entry point. It chains through the private three-argument constructor to the byte
     * overload, which does the assignments.
     */
    public DisplayEntry(String label, String value, String hint, char marker) {
        this(label, value, hint);
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    @Override
    public final String getHint() {
        return this.hint;
    }

    @Override
    public final int getStatus() {
        return this.status;
    }

    @Override
    public final String getDisplayValue() {
        // Status 0 returns the value as given. Any other status ignores the value and wraps
        // errorText instead, e.g. "Bad card" becomes <font color="#FF0000">Bad card</font>; a null
        // errorText prints as null inside the tag.
        if (this.status == 0) {
            return this.value;
        } else {
            String text = "<font color=\"#FF0000\">%s</font>";
            return String.format(text, this.errorText);
        }
    }

    @Override
    public final String toString() {
        return this.label + "," + this.value + "," + this.hint;
    }
}
