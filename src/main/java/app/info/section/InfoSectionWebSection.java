/*
 * Immutable info-section entry with a single int title. Two instances are equal exactly when their
 * titles match, and the title itself serves as the hash code, so equal objects always hash alike.
 */
package app.info.section;

public final class InfoSectionWebSection implements InfoSection {
    private final int title;

    public InfoSectionWebSection(int title) {
        this.title = title;
    }

    public final int getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InfoSectionWebSection)) {
            return false;
        }
        return this.title == ((InfoSectionWebSection) obj).title;
    }

    @Override
    public int hashCode() {
        return this.title;
    }

    @Override
    public String toString() {
        return "KsInfoSectionWebSection(title=" + this.title + ")";
    }
}
