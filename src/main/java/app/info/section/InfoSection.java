/*
 * Common type for the info section entries below; it declares no members of its own.
 */
package app.info.section;

public interface InfoSection {
}
