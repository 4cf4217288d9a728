/*
 * A DialogFragment subclass whose only addition is a public TAG constant.
 */
package com.belsaren.young.dialog.base;

import androidx.fragment.app.DialogFragment;

public class BaseDialog extends DialogFragment {

    public static final String TAG = "BaseDialog";
}
