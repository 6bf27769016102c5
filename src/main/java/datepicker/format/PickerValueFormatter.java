/*
 * Adapts DateTimeConfig.formatNumber to NumberPicker's Formatter interface, passing each picker
 * value along with a twoDigit flag fixed at construction.
 */
package datepicker.format;

import com.solmevia.skydesign.datepicker.DateTimeConfig;
import com.solmevia.skydesign.datepicker.picker.NumberPicker;

public final class PickerValueFormatter implements NumberPicker.Formatter {
    public final boolean twoDigit;

    public PickerValueFormatter(boolean twoDigit) {
        this.twoDigit = twoDigit;
    }

    @Override
    public final String format(int value) {
        return DateTimeConfig.formatNumber(value, this.twoDigit);
    }
}
