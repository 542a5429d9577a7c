/*
 * Tests FIR filter designs through their outputs. A low-pass filter must pass a constant and block
 * a sign flip on every sample. A band-pass filter must pass a cosine at half the Nyquist frequency
 * and block a constant, and a notch filter must do the reverse. Each filter call takes exactly as
 * many samples as the filter has taps and returns one output Component.
 */
package filter;

import static org.junit.Assert.assertEquals;

import brinoRo.Component;

import filter.FIR.FilterFIR;
import filter.FIR.WindowType;

import org.junit.Test;

public class FilterFIRTest {

    /**
     * Constant 1000 / 500 / −1000 on x / y / z, or with the sign flipped on odd samples, i.e. a
     * signal at the Nyquist frequency.
     */
    private static Component[] signal(int length, boolean alternating) {
        Component[] s = new Component[length];
        for (int i = 0; i < length; i++) {
            int v = alternating && i % 2 == 1 ? -1000 : 1000;
            s[i] = new Component();
            s[i].setX((short) v);
            s[i].setY((short) (v / 2));
            s[i].setZ((short) -v);
        }
        return s;
    }

    @Test
    public void lowPassKeepsDcAndStopsNyquist() {
        FilterFIR lpf = new FilterFIR(31, PassTypeName.LPF, 0.2, 0, WindowType.HAMMING, 0, 0);

        // Thirty-one samples for 31 taps yield one output.
        Component dc = lpf.filter(signal(31, false));
        assertEquals(1000, dc.getX(), 10);
        assertEquals(500, dc.getY(), 5);
        assertEquals(-1000, dc.getZ(), 10);

        Component nyquist = lpf.filter(signal(31, true));
        assertEquals(0, nyquist.getX(), 10);
        assertEquals(0, nyquist.getZ(), 10);

        // The magnitude response must be 1 at bin 0 and 0 at bin 1024.
        assertEquals(1.0, lpf.getFreqResponse()[0].abs(), 0.01);
        assertEquals(0.0, lpf.getFreqResponse()[1024].abs(), 0.01);
    }

    @Test
    public void bandPassKeepsItsBandAndNotchRemovesIt() {
        // band 0.4 to 0.6 of the Nyquist frequency; a cosine at 0.5 of it repeats every 4 samples
        Component[] band = new Component[61];
        for (int i = 0; i < band.length; i++) {
            band[i] = new Component();
            // cos(π/2·i) gives 1000, 0, −1000, 0, … repeating every four samples.
            band[i].setX((short) Math.round(1000 * Math.cos(Math.PI / 2 * i)));
        }
        FilterFIR bpf = new FilterFIR(61, PassTypeName.BPF, 0.5, 0.2, WindowType.HAMMING, 0, 0);
        // band[30] = 1000·cos(15π) = −1000, so the output must be about −1000.
        assertEquals(band[30].getX(), bpf.filter(band).getX(), 20); // delayed by half of the taps
        assertEquals(0, bpf.filter(signal(61, false)).getX(), 20);

        FilterFIR notch = new FilterFIR(61, PassTypeName.NOTCH, 0.5, 0.2, WindowType.HAMMING, 0, 0);
        assertEquals(0, notch.filter(band).getX(), 20);
        assertEquals(1000, notch.filter(signal(61, false)).getX(), 20);
    }
}
