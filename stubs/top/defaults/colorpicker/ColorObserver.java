// Stand-in for the colour-picker library's observer interface; the library itself is not served.
package top.defaults.colorpicker;

public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
