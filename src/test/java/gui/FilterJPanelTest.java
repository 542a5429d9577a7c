/*
 * Runs the filter tab as a plain panel without a window. Spinners and buttons are found by walking
 * the component tree, and buttons are clicked by their label. The test designs a 21-tap low-pass
 * filter at 5 Hz for a 50 Hz rate and applies it. It then checks what lands in Settings, reopens a
 * panel that must show the same values, and removes the filter.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import filter.FIR.FilterFIR;
import filter.FIR.FilterSensor;
import filter.PassTypeName;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JSpinner;

import org.junit.Test;

import settings.Settings;

/** The filter tab as a plain panel: design, use, show again, remove. */
public class FilterJPanelTest {

    /**
     * Depth-first search in getComponents order; a matching component is added and not searched
     * further. The spinner indices used below rely on this order.
     */
    private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    /**
     * Clicks the first button whose text matches exactly; doClick runs its listeners before
     * returning.
     */
    private static void click(Container panel, String text) {
        for (AbstractButton b : find(panel, AbstractButton.class, new ArrayList<>())) {
            if (text.equals(b.getText())) {
                b.doClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void designedLowPassIsUsedShownAgainAndRemoved() {
        // Fusion filtering is switched on first, and the GPS delay checked below follows the
        // applied filter.
        Settings.setFiltersForFusionUsed(true);
        FilterJPanel panel = new FilterJPanel(50, FilterSensor.GYROSCOPE);
        List<JSpinner> spinners = find(panel, JSpinner.class, new ArrayList<>()); // taps, frequency, bandwidth
        spinners.get(0).setValue(21);
        spinners.get(1).setValue(5.0);
        click(panel, "Navrhnout");
        click(panel, "Použít filtr");

        FilterFIR filter = (FilterFIR) Settings.getFilter(FilterSensor.GYROSCOPE);
        assertEquals(21, filter.getN());
        assertEquals(PassTypeName.LPF, filter.getPassType());
        assertEquals(0.2, filter.getOmegaC(), 1e-12); // 5 Hz of the 25 Hz Nyquist frequency
        // (21 − 1) / 2 = 10 samples.
        assertEquals(10, Settings.getDelayGPS()); // fusion waits for half of the filter

        FilterJPanel reopened = new FilterJPanel(50, FilterSensor.GYROSCOPE);
        // A new panel starts empty; initFromOldFilter loads the values from the filter stored in
        // Settings.
        reopened.initFromOldFilter();
        spinners = find(reopened, JSpinner.class, new ArrayList<>());
        assertEquals(21, spinners.get(0).getValue());
        assertEquals(5.0, (Double) spinners.get(1).getValue(), 1e-12);

        click(reopened, "Odstranit filtr");
        // Removal leaves no gyroscope filter in Settings.
        assertNull(Settings.getFilter(FilterSensor.GYROSCOPE));
    }
}
