// Stands in for cn.qqtheme.framework.picker.OptionPicker (AndroidPicker library, served by no
// registry): a small working replacement, a dialog listing the option strings that reports the
// submitted one to the OnOptionPickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final String[] options;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = options;
    }

    /** An index outside the options leaves the selection as it was (the first option at first). */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < options.length) {
            selectedIndex = index;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected String[] getItems() {
        return options;
    }

    @Override
    protected void onSubmit(int index) {
        if (onOptionPickListener != null) {
            onOptionPickListener.onOptionPicked(index, options[index]);
        }
    }
}
