/*
 * Checks the accelerometer calibration on synthetic readings with a known gain and offset. After
 * calibrating, M must be diag(1/gain) and B the offset. A raw reading in mg must correct to a
 * vector of magnitude 1000. A second calibration must replace the first, and fewer than nine
 * orientations must be refused.
 */
package calibration;

import static org.junit.Assert.assertEquals;

import brinoRo.Component;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.junit.Test;

public class AccCalibratorTest {

    /**
     * Six axis directions plus six diagonals; readings scales the diagonals to unit length.
     */
    private static final double[][] ORIENTATIONS = {
        {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1},
        {1, 1, 0}, {1, 0, 1}, {0, 1, 1}, {-1, -1, 0}, {-1, 0, -1}, {0, -1, -1}};

    /** Readings [g] of a unit lying still in each orientation, by a sensor with the given gain and offset. */
    private static RealMatrix readings(double gain, double offset) {
        RealMatrix V = new Array2DRowRealMatrix(ORIENTATIONS.length, 3);
        for (int i = 0; i < ORIENTATIONS.length; i++) {
            double[] d = ORIENTATIONS[i];
            double norm = Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
            for (int j = 0; j < 3; j++) {
                // For gain 1.02, offset 0.03 and {1, 1, 0}: x = y = 1.02/√2 + 0.03 ≈ 0.7512, and z
                // = 0.03.
                V.setEntry(i, j, gain * d[j] / norm + offset);
            }
        }
        return V;
    }

    private static void assertCalibration(double gain, double offset) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j ? 1 / gain : 0, AccCalibrator.getM().getEntry(i, j), 1e-3);
            }
            assertEquals(offset, AccCalibrator.getB().getEntry(i, 0), 1e-3);
        }
    }

    @Test
    public void calibrationRecoversGainAndOffsetEachTime() {
        AccCalibrator.calibrate(readings(1.02, 0.03));
        assertCalibration(1.02, 0.03);
        Component raw = new Component();
        // In mg: x = round(1000 × 0.7512) = 751, z = round(1000 × (0.03 − 0.7212)) = −691, and y
        // holds only the 30 mg offset.
        raw.setX((short) Math.round(1000 * (0.03 + 1.02 / Math.sqrt(2))));
        raw.setY((short) 30);
        raw.setZ((short) Math.round(1000 * (0.03 - 1.02 / Math.sqrt(2))));
        Component c = AccCalibrator.correct(raw);
        assertEquals(1000, Math.sqrt(c.getX() * c.getX() + c.getY() * c.getY() + c.getZ() * c.getZ()), 3);

        // a second calibration starts afresh from its own readings
        AccCalibrator.calibrate(readings(0.98, -0.05));
        assertCalibration(0.98, -0.05);
    }

    @Test(expected = IllegalArgumentException.class)
    public void fewerThanNineOrientationsAreRefused() {
        // Rows 0 to 7 inclusive give eight orientations.
        AccCalibrator.calibrate(readings(1, 0).getSubMatrix(0, 7, 0, 2));
    }
}
