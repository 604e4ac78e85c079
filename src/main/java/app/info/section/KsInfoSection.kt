package app.info.section

/**
 * Info section with a title and a description.
 */
public data class KsInfoSection(
    val title: Int,
    val description: String,
) : InfoSection
