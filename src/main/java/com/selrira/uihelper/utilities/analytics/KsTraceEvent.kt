/*
 * Starts and stops named Firebase Performance traces, keeping running ones in a map by name so
 * traceStop finds the trace traceStart made. Nothing is traced until setEnabled(true), which also
 * switches Firebase performance collection. While disabled, both calls only log a warning. The
 * companion is a LazyValue, so KsTraceEvent.value, get() or instance give one shared instance.
 */
package com.selrira.uihelper.utilities.analytics

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.selrira.uihelper.extensions.debug
import com.selrira.uihelper.extensions.warn
import com.selrira.uihelper.utilities.LazyValue

class KsTraceEvent {
    private var enabled = false
    private val traces: HashMap<String, Trace> = HashMap()

    /**
     * Disabling leaves running traces in the map; traceStop on them then only warns until tracing
     * is enabled again.
     */
    fun setEnabled(value: Boolean) {
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(value)
        this.enabled = value
    }

    fun traceStart(traceName: String) {
        when {
            enabled -> {
                val traceInstance = FirebasePerformance.getInstance().newTrace(traceName)
                traceInstance.start()

                // Starting a name that is already running replaces the stored trace, and the
                // earlier one can no longer be stopped here.
                traces[traceName] = traceInstance

                val message = "Trace: [$traceName]"
                debug(this, message, "traceStart", "KsTraceEvent")
            }
            else -> {
                val message = "Tracing is disabled"
                warn(this, message, "traceStart", "KsTraceEvent")
            }
        }
    }

    fun traceStop(traceName: String, attributeName: String? = null, attributeValue: String? = null) {
        when {
            enabled -> {
                val traceInstance: Trace? = traces[traceName]
                if (traceInstance != null) {
                    // The attribute is added only when both its name and value are given;
                    // otherwise the trace stops without one.
                    if (attributeName != null && attributeValue != null) {
                        val attributeMessage =
                            "Attribute : [$attributeName] Value : [$attributeValue]"

                        debug(this, attributeMessage, "traceStop", "KsTraceEvent")
                        traceInstance.putAttribute(attributeName, attributeValue)
                    }

                    traceInstance.stop()
                    // Removal lets the same name be started again, and a second stop of it only
                    // warns.
                    traces.remove(traceName)

                    val message = "Trace: [$traceName]"
                    debug(this, message, "traceStop", "KsTraceEvent")
                } else {
                    val message = "Trace with name [$traceName] is not started"
                    warn(this, message, "traceStop", "KsTraceEvent")
                }
            }
            else -> {
                val message = "Tracing is disabled"
                warn(this, message, "traceStop", "KsTraceEvent")
            }
        }
    }

    companion object : LazyValue<KsTraceEvent>({KsTraceEvent()})
}
