package com.selrira.mpay.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.google.android.material.textfield.TextInputEditText

class MPayEdittext(context: Context, attrs: AttributeSet?) :
    TextInputEditText(context, attrs) {

    // Any key reaching the field before the IME closes the screen and is consumed.
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {

        if (event?.action == KeyEvent.ACTION_UP) {
            findFragment<Fragment>().activity?.onBackPressed()
        }
        return true
    }
}
