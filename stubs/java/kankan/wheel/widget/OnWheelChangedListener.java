// Stand-in for the kankan wheel widget (kankan.wheel.widget), written from the app's calls.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
