package app.info.section

/**
 * Info section with a footer text (a string resource id).
 */
data class FooterItem(val text: Int) : InfoSection
