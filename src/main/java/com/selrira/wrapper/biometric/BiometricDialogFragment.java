/*
 * Shows a dialog fragment whose content comes entirely from the biometric_fragment_dialog layout.
 * newInstance builds it without arguments, and the fragment adds no behaviour beyond inflating
 * that layout.
 */
package com.selrira.wrapper.biometric;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.selrira.wrapper.R;

public class BiometricDialogFragment extends DialogFragment {

   public static BiometricDialogFragment newInstance() {
      return new BiometricDialogFragment();
   }

   @Override
   public View onCreateView (LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
      // The two-argument inflate attaches the view to container when container is non-null and
      // then returns container; with a null container it returns the layout's own root view.
      return inflator.inflate(R.layout.biometric_fragment_dialog, container);
   }

   @Override
   public void onViewCreated (View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
   }
}
