package com.galrotix.widget.numberprogressbar;

public interface OnProgressBarListener {
    /**
     * progress change callback
     * @param current current
     * @param max max
     */
    public void onProgressChange(int current, int max);
}
