package com.selrira.ui.views.transactionprogressview

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import com.selrira.mpower.app.R
import app.di.ResourceIds
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.KsRelativeLayout
import com.selrira.uihelper.extensions.runOnUiThread
import java.util.concurrent.TimeUnit

class KsProgressView(context: Context, attrs: AttributeSet?) : KsRelativeLayout(context, attrs) {
	private var remainingMillis: Long = 0
	private lateinit var progressLabel: KsLabel
	private var listener: TransactionProgressListener? = null
	private var handler: Handler? = null
	private var tickRunnable: Runnable? = null
	private lateinit var progressBar: ProgressBar

	init {
		initViews(context)
	}

	private fun scheduleTick() {
		// Binds to the calling thread's Looper, so startTimer needs a thread with a Looper.
		handler = Handler()
		tickRunnable = Runnable { tick() }
		// Posted one second out, so startTimer(5) shows 05, then 04 after a second.
		tickRunnable?.let { handler?.postDelayed(it, 1000) }
	}

	// Counts down one second per tick and reposts itself until the time is up.
	private fun tick() {
		remainingMillis -= 1000
		updateDisplay()
		// The final update, at zero, is sent before onProgressComplete.
		runOnUiThread { listener?.onProgressUpdate(remainingMillis) }
		if (remainingMillis > 0) {
			tickRunnable?.let { handler?.postDelayed(it, 1000) }
		} else {
			stopTimer()
			updateDisplay()
		}
	}

	private fun updateDisplay() {
		val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis).toInt()
		runOnUiThread {
			progressLabel.text = if (minutes != 0) {
				// For example, 90000 ms gives "01:30" and 45000 ms gives "45".
				String.format("%02d:%02d",
						TimeUnit.MILLISECONDS.toMinutes(remainingMillis) % TimeUnit.HOURS.toMinutes(1),
						TimeUnit.MILLISECONDS.toSeconds(remainingMillis) % TimeUnit.MINUTES.toSeconds(1))
			} else {
				String.format("%02d",
						TimeUnit.MILLISECONDS.toSeconds(remainingMillis) % TimeUnit.MINUTES.toSeconds(1))
			}
			progressBar.progress = remainingMillis.toInt()
		}
	}

	private fun initViews(context: Context) {
		val inflater = LayoutInflater.from(context)
		inflater.inflate(R.layout.ks_progress_view, this, true)
		progressBar = findViewById(ResourceIds.ks_id_progress_timer_progress)
		progressLabel = findViewById(ResourceIds.ks_id_progress_timer_label)
	}

	/**
	 * Start the timer, setting its duration in seconds.
	 * @param seconds - The seconds
	 */
	fun startTimer(seconds: Long) {
		if (::progressBar.isInitialized) {
			// Cancels any run already in progress before its handler and runnable are replaced;
			// otherwise the old runnable would keep ticking unreachable. This also reports
			// onProgressComplete for that earlier run.
			stopTimer()
			remainingMillis = TimeUnit.SECONDS.toMillis(seconds)
			progressBar.max = remainingMillis.toInt()
			updateDisplay()
			scheduleTick()
		} else {
			error("progressBar wasn't initialized", "startTimer", "KsProgressView")
		}
	}

	/**
	 * Stops the timer
	 */
	fun stopTimer() {
		// Reports completion once per scheduled run, including a run cancelled by a restart;
		// repeated calls do nothing.
		tickRunnable?.let {
			handler?.removeCallbacks(it)
			tickRunnable = null
			listener?.onProgressComplete()
		}
	}

	/**
	 * Sets the listener to listen for timer time updated.
	 * @param listener - The listener to listen for timer time updated
	 */
	fun setListener(listener: TransactionProgressListener) {
		this.listener = listener
	}
}
