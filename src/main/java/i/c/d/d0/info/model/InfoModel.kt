/*
 * Pairs a caller-chosen tag with an optional section for one adapter row.
 */
package i.c.d.d0.info.model

import app.info.section.InfoSection

data class InfoModel<TAG>(val tag: TAG, var item: InfoSection? = null)
