/*
 * Estimates position and attitude from GPS fixes and iNemo inertial samples. GPS fixes become ENU
 * positions relative to the first fix and periodically reset the inertial state. Each inertial
 * frame is converted to SI units and queued. A lagging queued sample then drives one strapdown
 * step of position, velocity and rotation matrix.
 */
package fusion;

import calibration.MatlabUtils;

import filter.FIR.FilterSensor;

import fusion.INS.INS;
import fusion.INS.Transformations;

import brinoRo.Component;
import brinoRo.FrameData;
import brinoRo.Rotation;

import java.util.ArrayList;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

import settings.Settings;

import storage.gps.ItemGPS;

/**
 * Simple Interpolation Fusion
 *
 */
public class SimpleInterpolationFusion implements IFusion {

    private double ts = 0.02;
    private RealMatrix position = new Array2DRowRealMatrix(1, 3);
    private RealMatrix lastPosition = new Array2DRowRealMatrix(1, 3);

    private final RealMatrix OmegaIee;
    private final RealMatrix O3 = new Array2DRowRealMatrix(3, 3);
    private final RealMatrix I3 = MatrixUtils.createRealIdentityMatrix(3);
    private final RealMatrix I6 = MatrixUtils.createRealIdentityMatrix(6);
    private final RealMatrix A = new Array2DRowRealMatrix(6, 6);
    private final RealMatrix B = new Array2DRowRealMatrix(6, 3);

    private RealMatrix Rbe = MatrixUtils.createRealIdentityMatrix(3);

    private final RealMatrix OmegaEbb = new Array2DRowRealMatrix(3, 3);

    private final RealMatrix ge = new Array2DRowRealMatrix(new double[][]{{0, 0, 9.81}});

    private RealMatrix xs = new Array2DRowRealMatrix(1, 6);
    private double yaw = 0.0;

    private boolean isIns = false;

    /**
     * The input queues keep every converted sample. delayIndex points at the sample read next and
     * is re-set at each fix from the inertial count recorded two fixes back.
     */
    private final int delay = 3;
    private boolean readINS = false;
    private final ArrayList<RealMatrix> delayAcc = new ArrayList<>();
    private final ArrayList<RealMatrix> delayGyro = new ArrayList<>();
    private final int[] delayIndexList = new int[delay];
    private int delayIndex;

    private int GPSIgnoreCount = 0;

    private RealMatrix ref = null;

    private int i = 0;
    private int j = 0;

    public SimpleInterpolationFusion() {
        // Example: at 50 Hz, ts is 0.02 s.
        ts = 1.0 / Settings.getiNemoFrequency();

        RealMatrix Iee = new Array2DRowRealMatrix(new double[][]{{0, 0, 7.292115e-5}});
        OmegaIee = INS.skew(Iee);
        // Puts I3 in the position-from-velocity block and -2·OmegaIee (the Coriolis term) in the
        // velocity block. B feeds inputs into the velocity rows only.
        A.setSubMatrix(I3.getData(), 0, 3);
        A.setSubMatrix(OmegaIee.scalarMultiply(-2.0).getData(), 3, 3);
        B.setSubMatrix(I3.getData(), 3, 0);
    }

    private void actualGPS(GPSFusionItem item) {
        ItemGPS gps = item.getItemGPS();
        if (ref == null) {
            ref = new Array2DRowRealMatrix(new double[][]{{gps.getLatitude(), gps.getLongitude(), gps.getAltitude()}});
        }

        position = Transformations.geodetic2ENU(
                gps.getLatitude(),
                gps.getLongitude(),
                gps.getAltitude(),
                ref.getEntry(0, 0),
                ref.getEntry(0, 1),
                ref.getEntry(0, 2));

        // The displacement between consecutive fixes serves as velocity and is not divided by
        // time. On the first fix, lastPosition is still zero.
        RealMatrix velocity = position.subtract(lastPosition); //Diff
        yaw = Math.PI / 180 * gps.getCog();

        // Example with a GPS fusion frequency of 5: at the fifth fix (j = 4) the counter is -1.
        // The state is reset, the counter is set to 4 and then decremented to 3. Fixes six to nine
        // take it down to -1, and the tenth fix resets again.
        if (j >= delay + 1) {
            if (GPSIgnoreCount < 0) {
                GPSIgnoreCount = Settings.getGPSFusionFreqency() - 1;

                // Course 270 degrees gives 4.712 rad, which wraps to -1.571.
                if (yaw > Math.PI) {
                    yaw -= 2 * Math.PI;
                }
                RealMatrix euler = new Array2DRowRealMatrix(new double[][]{{0.0, 0.0, yaw}});

                Rbe = Transformations.Euler2DCM(euler);

                xs.setSubMatrix(position.getData(), 0, 0);
                xs.setSubMatrix(velocity.getData(), 0, 3);

                isIns = true;
            }
        }

        if (GPSIgnoreCount >= 0) {
            GPSIgnoreCount--;
        }

        lastPosition = position;

        // Shifts the inertial counts recorded at the last three fixes.
        delayIndexList[2] = delayIndexList[1];
        delayIndexList[1] = delayIndexList[0];
        delayIndexList[0] = i;

        delayIndex = delayIndexList[2];

        j++;
        // After three fixes all three recorded counts are filled, so delayed reads may begin.
        if (j >= delay) {
            readINS = true;
        }
        
        item.setPosition(Transformations.enu2geodetic(position.getEntry(0, 0),
                position.getEntry(0,1),
                position.getEntry(0,2),
                ref.getEntry(0, 0),
                ref.getEntry(0, 1),
                ref.getEntry(0, 2)));
        item.setRoll(0);
        item.setPitch(0);
        item.setYaw(yaw);
    }

    private void actualINS(INemoFusionItem item) {
        // i equals the queue size, because actual appends before calling this method.
        i++;
        if (readINS) {
            if (!isIns) {
                return;
            }
            
            // Reads the lagging sample rather than the newest, then advances one per frame.
            RealMatrix acc = delayAcc.get(delayIndex);
            RealMatrix gyro = delayGyro.get(delayIndex);

            acc = acc.transpose();

            // One Euler step: xs = (I + A·ts)·xs + B·ts·(ge + Rbe·acc).
            xs = (I6.add(A.scalarMultiply(ts))).multiply(xs.transpose()).add(
                    B.scalarMultiply(ts).multiply(
                    (ge.transpose()).add(Rbe.multiply(acc))))
                    .transpose();

            RealMatrix Om_ebb = INS.skew(gyro);
            // The rotation is multiplied by (2I + Ω·ts) and divided on the right by (2I − Ω·ts),
            // where Ω is the skew matrix of the gyro rates.
            RealMatrix left = Rbe.multiply(I3.scalarMultiply(2).add(Om_ebb.scalarMultiply(ts)));
            RealMatrix right = I3.scalarMultiply(2).subtract(Om_ebb.scalarMultiply(ts));
            Rbe = MatlabUtils.rightDivision(left, right);
            
            RealMatrix pos = new Array2DRowRealMatrix(1,3);
            pos.setEntry(0, 0, xs.getEntry(0, 0));
            pos.setEntry(0, 1, xs.getEntry(0, 1));
            pos.setEntry(0, 2, xs.getEntry(0, 2));
            
            item.setPosition(Transformations.enu2geodetic(pos.getEntry(0, 0),
                pos.getEntry(0,1),
                pos.getEntry(0,2),
                ref.getEntry(0, 0),
                ref.getEntry(0, 1),
                ref.getEntry(0, 2)));
        
            Rotation rot = Transformations.DCM2Euler(Rbe);
            item.setRoll(rot.getRoll());
            item.setPitch(rot.getPitch());
            item.setYaw(rot.getYaw());
            
            delayIndex++;
        }
    }

    @Override
    public void actual(FusionItem item) {
        if (item instanceof GPSFusionItem) {
            GPSFusionItem it = (GPSFusionItem) item;
            actualGPS(it);
        } else if (item instanceof INemoFusionItem) {
            INemoFusionItem it = (INemoFusionItem) item;
            FrameData f = it.getFrame();
            
            Component c = f.getAccelerometer();
            //Acceleration
            if (Settings.isAccCalibrationUsed() && Settings.isFiltersForFusionUsed() && Settings.isFilterAvaiable(FilterSensor.ACCELEROMETER)) {
                c = it.getCalibFiltAcc();
            }
            else if(Settings.isAccCalibrationUsed()){
                c = it.getCalibACC();
            }
            else if(Settings.isFiltersForFusionUsed() && Settings.isFilterAvaiable(FilterSensor.ACCELEROMETER)){
                c = it.getFiltSensor(FilterSensor.ACCELEROMETER);
            }
            
            // Multiplies by 9.81/1000, so a reading of 1000 gives 9.81 m/s².
            RealMatrix acc = new Array2DRowRealMatrix(new double[][]{{9.81*c.getX()/1000.0, 9.81*c.getY()/1000.0, 9.81*c.getZ()/1000.0}});
            delayAcc.add(acc);
            
            //Gyroscope
            c = f.getGyroscope();
            if(Settings.isFiltersForFusionUsed() && Settings.isFilterAvaiable(FilterSensor.GYROSCOPE)){
                c = it.getFiltSensor(FilterSensor.GYROSCOPE);
            }
            // Converts degrees to radians as a 3x1 column, whereas acc is stored as a row.
            RealMatrix gyro = new Array2DRowRealMatrix(new double[][]{{c.getX()*(Math.PI/180)}, {c.getY()*(Math.PI/180)}, {c.getZ()*(Math.PI/180)}});
            delayGyro.add(gyro);
            
            actualINS(it);
        }
    }
}
