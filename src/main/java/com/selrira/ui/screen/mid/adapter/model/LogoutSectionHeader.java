/*
 * Value object for a logout section header in the MidAdapterItem list. It holds a single int
 * title, and equals, hashCode and toString all depend only on that title, so two headers with the
 * same title compare equal and hash alike.
 */
package com.selrira.ui.screen.mid.adapter.model;

public final class LogoutSectionHeader implements MidAdapterItem  {

    private final int title;

    public LogoutSectionHeader(int title) {
        this.title = title;
    }

    public final int getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof LogoutSectionHeader)) {
            return false;
        } else {
            LogoutSectionHeader other = (LogoutSectionHeader)o;
            return this.title == other.title;
        }
    }

    @Override
    public int hashCode() {
        return Integer.valueOf(this.title).hashCode();
    }

    @Override
    public String toString() {
        return "KsMenueLogoutSectionHeader(title=" + this.title + ')';
    }
}
