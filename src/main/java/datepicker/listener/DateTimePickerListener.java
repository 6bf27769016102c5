/*
 * Relays a NumberPicker's value-change and scroll-state events to static handlers on
 * DateTimeController, passing along the controller captured at construction, so a single listener
 * object can be registered for both kinds of event on a picker.
 */
package datepicker.listener;

import com.solmevia.skydesign.datepicker.controller.DateTimeController;
import com.solmevia.skydesign.datepicker.picker.NumberPicker;

public final class DateTimePickerListener implements NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener {
    public final DateTimeController controller;

    public DateTimePickerListener(DateTimeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        DateTimeController.onPickerValueChange(this.controller, picker, oldVal, newVal);
    }

    @Override
    public final void onScrollStateChange(NumberPicker view, int scrollState) {
        DateTimeController.onPickerScrollStateChange(this.controller, view, scrollState);
    }
}
