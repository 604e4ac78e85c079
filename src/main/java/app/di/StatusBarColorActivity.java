/*
 * Base activity that colours the status bar before AppCompatActivity.onCreate runs, and skips that
 * step when getWindow() returns null.
 */
package app.di;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.selrira.ui.utils.extensions.AppCompatActivityExtKt;

public abstract class StatusBarColorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        if (window != null) {
            AppCompatActivityExtKt.applyStatusBarColor(window, this);
        }

        // Runs after the colour is applied, so the superclass starts with it already set.
        super.onCreate(savedInstanceState);
    }
}
