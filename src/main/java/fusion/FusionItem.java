/*
 * Mutable result holder for a position matrix and three attitude angles stored as doubles.
 * setPosition keeps the given matrix reference, so later changes to that matrix show through
 * getPosition. Position stays null until it is set.
 */
package fusion;

import org.apache.commons.math3.linear.RealMatrix;

/**
 * Common base of fusion results: computed position (1x3: latitude, longitude,
 * altitude) and attitude
 *
 */
public class FusionItem {

    private RealMatrix position;
    private double roll;
    private double pitch;
    private double yaw;

    public RealMatrix getPosition() {
        return position;
    }

    public void setPosition(RealMatrix position) {
        this.position = position;
    }

    public double getRoll() {
        return roll;
    }

    public void setRoll(double roll) {
        this.roll = roll;
    }

    public double getPitch() {
        return pitch;
    }

    public void setPitch(double pitch) {
        this.pitch = pitch;
    }

    public double getYaw() {
        return yaw;
    }

    public void setYaw(double yaw) {
        this.yaw = yaw;
    }
}
