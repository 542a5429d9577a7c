/*
 * Mutable holder for roll, pitch and yaw as floats; the setters store values unchecked. The copy
 * constructor copies all three into an independent object, and toString puts each angle on its own
 * line.
 */
package brinoRo;

/**
 * Natočení jednotky iNemo v Eulerových úhlech (roll, pitch, yaw).
 */
public class Rotation
{
    private float roll;
    private float pitch;
    private float yaw;

    public Rotation()
    {

    }

    /**
     * Reads r's fields directly, so r must not be null.
     */
    public Rotation(Rotation r)
    {
        roll = r.roll;
        pitch = r.pitch;
        yaw = r.yaw;
    }

    public float getRoll()
    {
        return roll;
    }

    public void setRoll(float roll)
    {
        this.roll = roll;
    }

    public float getPitch()
    {
        return pitch;
    }

    public void setPitch(float pitch)
    {
        this.pitch = pitch;
    }

    public float getYaw()
    {
        return yaw;
    }

    public void setYaw(float yaw)
    {
        this.yaw = yaw;
    }

    @Override
    public String toString()
    {
        return "roll: " + roll + "\n" + "pitch: " + pitch + "\n" + "yaw: " + yaw + "\n";
    }
}
