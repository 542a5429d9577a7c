/*
 * Hand-worked checks of the Kalman filters, the coordinate transformations, initial heading and
 * one strapdown step. KF.update, KF.predict, EKF.update1 and EKF.predict1 write the state and
 * covariance into the matrices passed in, which is why x, M and P are asserted after calls whose
 * results are ignored. strapdownNedDcm likewise updates Cbn, Vn and llh in place.
 */
package fusion.INS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import brinoRo.Rotation;

import filter.kalman.EKF;
import filter.kalman.KF;
import filter.kalman.KFUpdateRet;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.junit.Test;

/** Kalman filters and the strapdown mechanization on small cases worked out by hand. */
public class NavigationTest {

    /**
     * Wraps a literal array as a matrix, keeping the hand-worked cases short.
     */
    private static RealMatrix m(double[][] d) {
        return new Array2DRowRealMatrix(d);
    }

    /**
     * Compares row by row to 1e-12; only the rows present in expected are checked.
     */
    private static void assertMatrix(double[][] expected, RealMatrix actual) {
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], actual.getRow(i), 1e-12);
        }
    }

    @Test
    public void kalmanUpdatesUseGainPTimesInverseOfS() {
        // P*inv(R+P) differs from inv(R+P)*P here: the gain must be the right division
        double[][] p = {{1, 2}, {3, 4}};
        RealMatrix R = m(new double[][]{{1, 0}, {0, 2}});
        RealMatrix I = MatrixUtils.createRealIdentityMatrix(2);

        RealMatrix x = m(new double[][]{{0}, {0}});
        // S = P + R = [[2, 2], [3, 6]], det 6, inv(S) = [[1, −1/3], [−1/2, 1/3]]. K = P·inv(S) =
        // [[0, 1/3], [1, 1/3]], so x = K·(1, 1) = (1/3, 4/3).
        KFUpdateRet kf = KF.update(x, m(p), m(new double[][]{{1}, {1}}), I, R);
        assertMatrix(new double[][]{{0, 1 / 3.0}, {1, 1 / 3.0}}, kf.getK());
        assertMatrix(new double[][]{{1 / 3.0}, {4 / 3.0}}, x);

        RealMatrix M = m(new double[][]{{0}, {0}});
        // The measurement 1.5 minus the predicted 0.5 gives the same innovation of 1 per entry as
        // the KF case, so the result is the same.
        EKF.update1(M, m(p), m(new double[][]{{1.5}, {1.5}}), I, R, m(new double[][]{{0.5}, {0.5}}), null);
        assertMatrix(new double[][]{{1 / 3.0}, {4 / 3.0}}, M);
    }

    @Test
    public void kalmanPredictionsFillDefaultMatricesWithIdentity() {
        RealMatrix A = m(new double[][]{{1, 1}, {0, 1}});

        RealMatrix x = m(new double[][]{{1}, {2}});
        RealMatrix P = MatrixUtils.createRealIdentityMatrix(2);
        // With null input matrix, x = A·x + u = (3, 2) + (1, 1) = (4, 3). P = A·A′ + 0.1·I =
        // [[2.1, 1], [1, 1.1]].
        KF.predict(x, P, A, MatrixUtils.createRealIdentityMatrix(2).scalarMultiply(0.1), null, m(new double[][]{{1}, {1}}));
        assertMatrix(new double[][]{{4}, {3}}, x);
        assertMatrix(new double[][]{{2.1, 1}, {1, 1.1}}, P);

        RealMatrix M = m(new double[][]{{1}, {2}});
        P = MatrixUtils.createRealIdentityMatrix(2);
        // M = A·M = (3, 2), with no input added. P = A·A′ + W·Q·W′ = [[2, 1], [1, 1]] + [[0.5, 0],
        // [0, 0]].
        EKF.predict1(M, P, A, m(new double[][]{{0.5}}), null, null); // W = eye(2, 1)
        assertMatrix(new double[][]{{3}, {2}}, M);
        assertMatrix(new double[][]{{2.5, 1}, {1, 1}}, P);
    }

    @Test
    public void transformationsGiveBackTheirAngles() {
        Rotation rot = new Rotation();
        rot.setRoll(0.1f);
        rot.setPitch(0.2f);
        rot.setYaw(0.3f);
        // Euler → DCM → Euler must return the same roll, pitch and yaw.
        Rotation back = Transformations.DCM2Euler(Transformations.Euler2DCM(rot));
        assertEquals(0.1, back.getRoll(), 1e-6);
        assertEquals(0.2, back.getPitch(), 1e-6);
        assertEquals(0.3, back.getYaw(), 1e-6);

        RealMatrix wander = m(new double[][]{{Math.sin(0.4)}, {Math.cos(0.4)}});
        RealMatrix Cne = Transformations.latLong2Cne(0.86, 0.29, wander);
        assertMatrix(new double[][]{{1, 0, 0}, {0, 1, 0}, {0, 0, 1}}, Cne.multiply(Cne.transpose()));
        RealMatrix wanderBack = new Array2DRowRealMatrix(2, 1);
        // Cen2LatLong returns latitude and longitude and also writes the wander vector into
        // wanderBack.
        assertMatrix(new double[][]{{0.86}, {0.29}}, Transformations.Cen2LatLong(Cne, wanderBack));
        assertMatrix(wander.getData(), wanderBack);

        // level, the magnetic field points back and left: heading 135 degrees
        RealMatrix euler = INS.initEuler(m(new double[][]{{0}, {0}, {1}}), m(new double[][]{{-1}, {-1}, {0}}));
        // Only the third entry, the heading, is checked.
        assertEquals(3 * Math.PI / 4, euler.getEntry(2, 0), 1e-12);
    }

    @Test
    public void strapdownMovesNorthAtEquator() {
        RealMatrix Cbn = MatrixUtils.createRealIdentityMatrix(3);
        RealMatrix Vn = m(new double[][]{{10}, {0}, {0}});
        RealMatrix llh = m(new double[][]{{0}, {0}, {0}});
        RealMatrix a = m(new double[][]{{0}, {0}, {-INS.NORMAL_GRV}}); // at rest the accelerometer cancels gravity
        // Zero angular rate and a time step of 1 s.
        INS.strapdownNedDcm(Cbn, Vn, llh, a, new Array2DRowRealMatrix(3, 1), 1.0);

        double rn = INS.SM_AXIS * (1 - INS.E_SQR); // meridian radius at the equator
        assertEquals(10 / rn, llh.getEntry(0, 0), 1e-15);
        assertEquals(0, llh.getEntry(1, 0), 1e-15);
        assertEquals(0, llh.getEntry(2, 0), 1e-12);
        // Coriolis and transport rate: Vn x (2 wie + wen) points down
        assertEquals(10, Vn.getEntry(0, 0), 1e-12);
        // 10 × 10 / rn: the down component is v²/rn.
        assertEquals(-100 / rn, Vn.getEntry(2, 0), 1e-12);
        // the platform turns with the transport rate about east
        assertEquals(10 / rn, Cbn.getEntry(0, 2), 1e-12);
        assertEquals(-INS.WIE_E, Cbn.getEntry(2, 1), 1e-12);
    }
}
