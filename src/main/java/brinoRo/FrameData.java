/*
 * Holds one sample from an iNemo device: a validity bitmask, a raw timestamp, raw pressure and
 * temperature, three sensor vectors, a rotation and a quaternion. A new instance starts empty and
 * is filled through its setters or by the native sample call in INemo2SDKWrapper.getDataSample.
 * The copy constructor makes new copies only of the objects whose bit is set in validFields, while
 * clone copies every field shallowly. Helper getters scale the raw numbers, and getComponent picks
 * one sensor vector by FilterSensor type.
 */
package brinoRo;

import filter.FIR.FilterSensor;

import brinoRo.enums.FRAME_VALID_FIELD;

/**
 * Instance této třídy představují naměřená data ze senzorů zařízení iNemo
 */
public class FrameData implements Cloneable
{
    private int size;
    /**
     * Bitmask of FRAME_VALID_FIELD flags that the copy constructor reads to decide which objects
     * to copy, so it should agree with the objects actually set.
     */
    private int validFields; 
    /**
     * Raw timestamp; getTimeStampInSec divides it by 1000.
     */
    private int sampleTimeStamp;
    private Component accelerometer;
    private Component gyroscope;
    private Component magnetometer;
    /**
     * Pressure and temperature are kept raw and divided by ten in their scaled getters.
     */
    private short pressure;
    private short temperature;
    private Rotation rotation;
    private Quaternion quaternion;
    private long systime;
    

    /**
     * Leaves every object field null and every number zero; getDataSample in INemo2SDKWrapper
     * creates an instance this way and passes it to the native call to fill.
     */
    public FrameData()
    {
        
    }
    
    /**
     * Overloaded constructor kvůli kopírování. Objektové atributy senzorů se kopírují pouze podle pole validFields.
     * @param data Objekt, ze kterého se vzítá kopie atributů
     */
    public FrameData(FrameData data)
    {
        size = data.size;
        validFields = data.validFields;
        sampleTimeStamp = data.sampleTimeStamp;
        pressure = data.pressure;
        temperature = data.temperature;
        systime = data.systime;
        
        // Each flag is tested with a bitwise AND, and only a set bit makes a new copy of the
        // matching object, which the source must then hold. For example, with only the
        // accelerometer and gyroscope bits set, the copy gets new Component objects for those two
        // and null for the other three.
        if ( (validFields & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_ACC.getIntValue()) > 0) accelerometer = new Component(data.accelerometer);
        if ( (validFields & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_GYRO.getIntValue()) > 0) gyroscope = new Component(data.gyroscope);
        if ( (validFields & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_MAG.getIntValue()) > 0) magnetometer = new Component(data.magnetometer);
        if ( (validFields & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_ROTAT.getIntValue()) > 0) rotation = new Rotation(data.rotation);
        if ( (validFields & FRAME_VALID_FIELD.FRAME_DATA_VALID_FIELD_QUAT.getIntValue()) > 0) quaternion = new Quaternion(data.quaternion);
    }
    
    public Component getComponent(FilterSensor sensor)
    {
        // A null sensor makes the enum switch throw NullPointerException; any constant other than
        // the three listed throws IllegalArgumentException.
        switch (sensor)
        {
            case ACCELEROMETER: return accelerometer;
            case GYROSCOPE:  return gyroscope;
            case MAGNETOMETER: return magnetometer;
            default: throw new IllegalArgumentException("Neznámý typ senzoru");
        }
    }
    
    public double getPressureInMbar()
    {
        // A raw value of 10132 gives 1013.2.
        return pressure/10.0;
    }
    
    public double getTemperatureInC()
    {
        // Same scaling as pressure: a raw 253 becomes 25.3.
        return temperature/10.0;
    }
    
    public double getTimeStampInSec()
    {
        // Dividing by 1000.0 avoids integer division, so 1500 gives 1.5.
        return sampleTimeStamp/1000.0;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public int getValidFields()
    {
        return validFields;
    }

    public void setValidFields(int validFields)
    {
        this.validFields = validFields;
    }

    public int getSampleTimeStamp()
    {
        return sampleTimeStamp;
    }

    public void setSampleTimeStamp(int sampleTimeStamp)
    {
        this.sampleTimeStamp = sampleTimeStamp;
    }

    public Component getAccelerometer()
    {
        return accelerometer;
    }

    public void setAccelerometer(Component accelerometer)
    {
        this.accelerometer = accelerometer;
    }

    public Component getGyroscope()
    {
        return gyroscope;
    }

    public void setGyroscope(Component gyroscope)
    {
        this.gyroscope = gyroscope;
    }

    public Component getMagnetometer()
    {
        return magnetometer;
    }

    public void setMagnetometer(Component magnetometer)
    {
        this.magnetometer = magnetometer;
    }

    public short getPressure()
    {
        return pressure;
    }

    public void setPressure(short pressure)
    {
        this.pressure = pressure;
    }

    public short getTemperature()
    {
        return temperature;
    }

    public void setTemperature(short temperature)
    {
        this.temperature = temperature;
    }

    public Rotation getRotation()
    {
        return rotation;
    }

    public void setRotation(Rotation rotation)
    {
        this.rotation = rotation;
    }

    public Quaternion getQuaternion()
    {
        return quaternion;
    }

    public void setQuaternion(Quaternion quaternion)
    {
        this.quaternion = quaternion;
    }

    public long getSystime()
    {
        return systime;
    }

    public void setSystime(long systime)
    {
        this.systime = systime;
    }

    @Override
    public String toString()
    {
        String ret = "size: " + size + "\n" +
                     "validFields: " + validFields + "\n" +
                     "sampleTimeStamp: " + sampleTimeStamp + "\n" +
                     "sampleTimeStamp in ms: " + getTimeStampInSec() + "\n" +
                     "pressure: " + pressure + "\n" +
                     "pressure in MBar: " + getPressureInMbar() + "\n" +
                     "temperature: " + temperature + "\n" +
                     "temperature in C: " + getTemperatureInC() + "\n";
        
        // A present object prints a header line followed by its own toString, with no newline
        // added here; a null one prints as the literal null on one line.
        if (accelerometer != null) ret+="accelerometer: \n" + accelerometer.toString();
        else ret+="accelerometer: " + accelerometer + "\n";
        if (magnetometer != null) ret+="magnetometer: \n" + magnetometer.toString();
        else ret+="magnetometer: " + magnetometer + "\n";
        if (gyroscope != null) ret+="gyroscope: \n" + gyroscope.toString();
        else ret+="gyroscope: " + gyroscope + "\n";
        if (rotation != null) ret+="rotation: \n" + rotation.toString();
        else ret+="rotation: " + rotation + "\n";
        if (quaternion != null) ret+="quaternion: \n" + quaternion.toString();
        else ret+="quaternion: " + quaternion + "\n";
        
        return ret;
    }
    

    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies fields as they are, so the clone shares the sensor, rotation and
        // quaternion objects with the original, whereas the copy constructor makes new ones.
        return super.clone();
    }
    
    
    
}
