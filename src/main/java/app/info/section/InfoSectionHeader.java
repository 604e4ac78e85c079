/*
 * Immutable info-section entry that holds two int values, an icon and a title. Its equality,
 * hashing and text form all use both values.
 */
package app.info.section;

public final class InfoSectionHeader implements InfoSection {
    private final int icon;
    private final int title;

    public InfoSectionHeader(int icon, int title) {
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
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InfoSectionHeader)) {
            return false;
        }
        InfoSectionHeader infoSectionHeader = (InfoSectionHeader) obj;
        // The icon is checked first; the title decides the result only when the icons match.
        if (this.icon != infoSectionHeader.icon) {
            return false;
        }
        return this.title == infoSectionHeader.title;
    }

    @Override
    public int hashCode() {
        // Example: icon 2 and title 5 give 2 * 31 + 5 = 67; large values wrap around in int
        // arithmetic.
        return (this.icon * 31) + this.title;
    }

    @Override
    public String toString() {
        return "KsInfoSectionHeader(icon=" + this.icon + ", title=" + this.title + ")";
    }
}
