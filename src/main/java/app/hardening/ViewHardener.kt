/*
 * Hardens a view tree against covered-window taps, injected input and accessibility reading.
 * hardenView is the entry point: it may try to overwrite a Settings.Secure field by reflection,
 * then walks the tree in three separate passes. guardTouch installs TouchEventGuard delegates and
 * an EnterKeyGuard on the Activity's decor view. disableAccessibility installs
 * NoOpAccessibilityDelegate and wraps non-password TextViews in DelegatingTransformation, and
 * applyTouchFilter sets filterTouchesWhenObscured. The shared accessibilityDisabled flag is reset
 * per call and rewritten for each visited view, so the result reflects the last view that the
 * accessibility pass visited.
 */
package app.hardening

import android.app.Activity
import android.app.ActivityManager
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

import app.hardware.InputDeviceChecker

object ViewHardener {

    fun applyPasswordPolicy(preventReadingPasswords: Boolean) {
        // intentionally left empty
    }

    var enabled = true


    var accessibilityDisabled = false // result reported by hardenView, updated by each disableAccessibility pass

    /**
     * Steps run in a fixed order: reset the flag, apply the password policy, and return true
     * without touching the tree when enabled is false. Otherwise the reflection step runs,
     * followed by the three tree passes.
     */
    @JvmStatic
    fun hardenView(v: View, preventReadingPasswords: Boolean): Boolean {
        LoggerHolder.logger.logWarning("ViewHardener", "Harden the view v=$v preventReadingPasswords=$preventReadingPasswords")
        // Resetting here keeps a previous call's outcome out of this result; disableAccessibility
        // then overwrites the flag for every view it visits.
        accessibilityDisabled = false
        applyPasswordPolicy(preventReadingPasswords)

        if (!enabled) {
            LoggerHolder.logger.logWarning("ViewHardener", "hardenView [+] view hardener is disabled, leaving")
            return true
        }

        // Only the three reflection exceptions are caught and logged; any other exception from
        // disablePasswordSpeaking leaves hardenView before the touch and accessibility passes run.
        if (preventReadingPasswords)
            try {
                disablePasswordSpeaking()
            } catch (e: ClassNotFoundException) {
                LoggerHolder.logger.logError("ViewHardener", "hardenView [-] cannot prevent reading passowrds", e)

            } catch (e: NoSuchFieldException) {
                LoggerHolder.logger.logError("ViewHardener", "hardenView [-] cannot prevent reading passowrds", e)
            } catch (e: IllegalAccessException) {
                LoggerHolder.logger.logError("ViewHardener", "hardenView [-] cannot prevent reading passowrds", e)
            }

        // Each pass recurses over the whole tree on its own, so a view added after this call gets
        // none of these protections until hardenView runs again.
        guardTouch(v)
        disableAccessibility(v)
        applyTouchFilter(v)

        // Example: for a root with two children, disableAccessibility visits root, child 1, then
        // child 2, so the value returned is the outcome of wrapping child 2.
        return accessibilityDisabled
    }


    /**
     * Scanning getDeclaredFields lets disablePasswordSpeaking test for the field without the
     * NoSuchFieldException that getDeclaredField throws when it is absent. Only fields declared on
     * cls itself are seen, not inherited ones, and both names are trimmed before comparing.
     */
    fun hasDeclaredField(cls: Class<*>, fieldName: String): Boolean {
        cls.getDeclaredFields().forEach {
            if (it.getName().trim() == fieldName.trim()) {
                return true
            }
        }
        return false
    }

    @Throws(ClassNotFoundException::class, NoSuchFieldException::class, IllegalAccessException::class)
    fun disablePasswordSpeaking() {
        // The nested class is loaded by its binary name, hence the escaped dollar sign; a
        // ClassNotFoundException here reaches hardenView, which logs it.
        val secureSettings =
            Class.forName("android.provider.Settings\$Secure")
        if (hasDeclaredField(
                secureSettings,
                "ACCESSIBILITY_SPEAK_PASSWORD"
            )
        ) {
            val speakPasswordField = secureSettings.getDeclaredField("ACCESSIBILITY_SPEAK_PASSWORD")
            speakPasswordField.setAccessible(true) // so that even private static fields get accessed
            speakPasswordField.set(null, "")
        }
    }

    /**
     * Children are handled before their parent, so every view in the tree, not only the root,
     * discards touches that arrive while another window covers it.
     */
    fun applyTouchFilter(v: View) {
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                applyTouchFilter(v.getChildAt(i))
            }
        }
        v.filterTouchesWhenObscured = true
        if (!v.filterTouchesWhenObscured) v.filterTouchesWhenObscured = false
    }

    // replaces the accessibility delegate of the view and all of its children
    fun disableAccessibility(v: View) {
        // The delegate is set before wrapPasswordField runs, so a view keeps the no-op delegate
        // even when wrapping throws and the flag stays false.
        v.accessibilityDelegate = NoOpAccessibilityDelegate()
        try {
            // The flag is false while wrapping runs and becomes true only if wrapPasswordField
            // returns normally. A caught exception leaves it false for this view, though a later
            // child or sibling can set it true again.
            accessibilityDisabled = false
            wrapPasswordField(v)
            accessibilityDisabled = true
        } catch (e: ClassNotFoundException) {
            LoggerHolder.logger.logError("ViewHardener", "disableAccessibilityByView [-] exception ClassNotFoundException", e)
        } catch (e: NoSuchFieldException) {
            LoggerHolder.logger.logError("ViewHardener", "disableAccessibilityByView [-] exception NoSuchFieldException", e)
        } catch (e: IllegalAccessException) {
            LoggerHolder.logger.logError("ViewHardener", "disableAccessibilityByView [-] exception IllegalAccessException", e)
        }

        // Children are visited after their parent, depth first, so the flag ends on the last
        // descendant reached.
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                disableAccessibility(v.getChildAt(i))
            }
        }
    }


    /**
     * Views that are not TextViews, null included, are left alone. A TextView already using a
     * PasswordTransformationMethod, including a DelegatingTransformation from an earlier call, is
     * not wrapped again, so repeated hardening does not stack wrappers.
     */
    fun wrapPasswordField(v: View?) {
        if (v is TextView) {
            val textview = v
            val transform = textview.transformationMethod
            val wrapper = DelegatingTransformation(transform)

            if (textview.transformationMethod !is PasswordTransformationMethod) textview.transformationMethod =
                wrapper
        }
    }

    /**
     * Children are guarded before the view itself. Each Activity-backed view replaces the decor
     * view's single key listener, so after a full pass the EnterKeyGuard belongs to the root
     * passed to hardenView.
     */
    fun guardTouch(v: View) {
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                guardTouch(v.getChildAt(i))
            }
        }


        val myContext = v.getContext()
        if (myContext is Activity) {
            val activity = myContext
            if (activity.window != null && activity.window.decorView != null) {
                activity.window.decorView.setOnKeyListener(EnterKeyGuard(v))
            }
        }

        // Any existing touch delegate is kept so that TouchEventGuard can forward the events that
        // pass its checks.
        val delegate = v.touchDelegate

        val rect = Rect()

        // calculate viewport space
        v.getLocalVisibleRect(rect) // FIXME is there a difference to v.getHitRect(rect) ?
        // The visible rect is captured once, at hardening time, and passed as the slop bounds,
        // with the view itself as the delegate view.
        v.touchDelegate = TouchEventGuard(v, delegate, rect, rect, v)
    }

    /**
     * Wraps a view's existing TouchDelegate and filters what reaches it. It consumes, and clears
     * the view's focus for, events that isExactMiddle accepts, events from an unknown tool on
     * device 0 while a touchscreen is present, and any event while a monkey runs. All other events
     * go to the wrapped delegate.
     */
    class TouchEventGuard : TouchDelegate {
        private val view: View
        private val delegate: TouchDelegate?

        constructor(v: View, delegate: TouchDelegate?, bounds: Rect?, slopBounds: Rect?, delegateView: View?) : super(
            slopBounds, delegateView
        ) {
            view = v
            this.delegate = delegate
        }

        override fun getTouchDelegateInfo(): AccessibilityNodeInfo.TouchDelegateInfo {
            return super.getTouchDelegateInfo()
        }

        // swallows every hover event from touch exploration
        override fun onTouchExplorationHoverEvent(event: MotionEvent): Boolean {
            return true
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            val hitRectScreen = Rect()
            view.getHitRect(hitRectScreen) // FIXME check other get* methods?

            LoggerHolder.logger.logDebug("ViewHardener", "addEventSourceCheck [+] onTouchEvent [-] eventId <" + event.hashCode() + "> " + event + " device: <" + event.device + "> on view: <" + view + "> rect: <" + hitRectScreen)

            // Event coordinates are truncated to ints. Returning true consumes the event, so the
            // wrapped delegate never sees it.
            if (isExactMiddle(Point(event.getX().toInt(), event.getY().toInt()), hitRectScreen)) {
                LoggerHolder.logger.logWarning("ViewHardener", "addEventSourceCheck [+] onTouchEvent [-] eventId <" + event.hashCode() + "> Detected malicious input event, view was hit exactly in the middle")
                view.clearFocus()
                return true
            }

            // events of an unknown tool from device 0 while a touchscreen exists, or from a monkey, are rejected
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // One matching pointer rejects the whole event, and hasTouchscreen is queried
                // again for each candidate pointer. isUserAMonkey does not depend on the pointer,
                // so when it is true the first pointer already triggers rejection.
                for (pointerIndex in 0 until event.getPointerCount()) {
                    try {
                        val toolType = event.getToolType(pointerIndex)
                        val deviceId = event.deviceId
                        if ((toolType == MotionEvent.TOOL_TYPE_UNKNOWN && deviceId == 0 && InputDeviceChecker.hasTouchscreen(view.context)) || ActivityManager.isUserAMonkey()) {
                            LoggerHolder.logger.logWarning("ViewHardener", "addEventSourceCheck [+] onTouchEvent [-] eventId <" + event.hashCode() + "> Detected malicious input event: <deviceId: " + deviceId + ">")
                            view.clearFocus()
                            return true
                        }
                    } catch (e: Exception) {
                        // failures for a single pointer are ignored
                    }
                }
            }

            // With no wrapped delegate this returns false, so the guard itself never consumes an
            // event that passed the checks.
            return delegate != null && delegate.onTouchEvent(event)
        }
    }

    /**
     * Consumes Enter and Space while the guarded view holds focus, so these keys cannot activate
     * it; every other key, or any key when focus is elsewhere, is left to normal handling.
     */
    class EnterKeyGuard(private val view: View) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) && view.hasFocus()) {
                return true
            }
            return false
        }
    }

    // swallows all accessibility callbacks
    class NoOpAccessibilityDelegate : View.AccessibilityDelegate() {
        /**
         * Empty bodies skip the framework's default work, so the host sends no events and adds
         * none of its own data to node info.
         */
        override fun sendAccessibilityEvent(host: View, eventType: Int) {
        }

        /**
         * Returning false reports that the event was not populated.
         */
        override fun dispatchPopulateAccessibilityEvent(host: View, event: AccessibilityEvent): Boolean {
            return false
        }

        override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
        }

        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        }

        override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
        }

        /**
         * Returning false stops a child's event from being passed up through this host.
         */
        override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
            return false
        }

        override fun sendAccessibilityEventUnchecked(host: View, event: AccessibilityEvent) {
        }
    }

    /**
     * Being a PasswordTransformationMethod lets it pass the check in wrapPasswordField.
     * getTransformation returns the wrapped method's text, or the source unchanged when there is
     * none, instead of the superclass's masked text. Focus changes reach the wrapped method first,
     * then the superclass.
     */
    class DelegatingTransformation(var delegate: TransformationMethod?) : PasswordTransformationMethod() {
        override fun onFocusChanged(view: View, sourceText: CharSequence, focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
            if (delegate != null) delegate!!.onFocusChanged(
                view,
                sourceText,
                focused,
                direction,
                previouslyFocusedRect
            )
            super.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect)
        }

        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            return (if (delegate != null) delegate!!.getTransformation(source, view) else source) as CharSequence
        }
    }

    /**
     * The rect's position is ignored. Integer division rounds odd sizes down, so a width of 101
     * also needs x == 49.
     */
    fun isExactMiddle(point: Point, rect: Rect): Boolean {
        LoggerHolder.logger.logDebug("ViewHardener", "isExactMiddle [-] point: <$point> rect: <$rect> <${rect.centerX()}> <${rect.centerY()}>")

        // Example: for rect (0, 0, 100, 200) only the point (49, 99) matches, since 100 / 2 - 1 =
        // 49 and 200 / 2 - 1 = 99; x and y are compared against the width and height.
        return (point.x > 0 && point.x < rect.right - rect.left) &&
                (point.y > 0 && point.y < rect.bottom - rect.top) &&
                ((rect.right - rect.left) / 2) - 1 == point.x &&
                ((rect.bottom - rect.top) / 2) - 1 == point.y
    }
}
