/*
 * Immutable value object pairing an int icon with an int title as a MidAdapterItem. Equality and
 * hashing use exactly these two fields, so two instances built from the same pair compare equal
 * and can serve as map keys.
 */
package com.selrira.ui.screen.mid.adapter.model;

public final class SectionHeader implements MidAdapterItem {

    private final int icon;
    private final int title;

    public SectionHeader(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SectionHeader)) {
            return false;
        } else {
            SectionHeader other = (SectionHeader)o;
            if (this.icon != other.icon) {
                return false;
            } else {
                return this.title == other.title;
            }
        }
    }

    @Override
    public int hashCode() {

        // Integer.valueOf(x).hashCode() is x itself, so this is icon*31+title; for example, icon 2
        // and title 5 give 67. Overflow just wraps, and equal objects still get equal hashes.
        return Integer.valueOf(this.icon).hashCode() * 31 + Integer.valueOf(this.title).hashCode();
    }

    @Override
    public String toString() {
        return "KsMenueSectionHeader(icon=" + this.icon + ", title=" + this.title + ')';
    }
}
