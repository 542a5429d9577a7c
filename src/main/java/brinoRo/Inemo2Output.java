/*
 * Holds the device output configuration as five ints. The enum constructor stores each enum's
 * integer code from getIntValue, plus the sample count. The empty constructor leaves every field
 * at zero. Only data, frequency and samples have accessors, and toString leaves out type.
 */
package brinoRo;

import brinoRo.enums.OUTPUT_DATA;
import brinoRo.enums.OUTPUT_FREQ;
import brinoRo.enums.OUTPUT_MODE;
import brinoRo.enums.OUTPUT_TYPE;

/**
 * Výstupní mód zařízení iNemo (BRINORO_SetOutput / BRINORO_GetOutput).
 * Nativní knihovna čte a zapisuje atributy mode, data, frequency, type a samples podle jména.
 */
public class Inemo2Output
{
    private int mode;
    /**
     * Bit mask of OUTPUT_DATA codes; SenzorSettingsDialog ORs one code per selected sensor into
     * it.
     */
    private int data;
    /**
     * Holds an OUTPUT_FREQ integer code, which SenzorSettingsDialog maps back to a constant with
     * getEnumValue.
     */
    private int frequency;
    private int type;
    private int samples;

    public Inemo2Output()
    {

    }

    public Inemo2Output(OUTPUT_MODE mode, OUTPUT_DATA data, OUTPUT_FREQ frequency, OUTPUT_TYPE type, int nSamples)
    {
        this.mode = mode.getIntValue();
        this.data = data.getIntValue();
        this.frequency = frequency.getIntValue();
        this.type = type.getIntValue();
        this.samples = nSamples;
    }

    public int getData()
    {
        return data;
    }

    public void setData(int data)
    {
        this.data = data;
    }

    public int getFrequency()
    {
        return frequency;
    }

    public void setFrequency(int frequency)
    {
        this.frequency = frequency;
    }

    public int getSamples()
    {
        return samples;
    }

    public void setSamples(int samples)
    {
        this.samples = samples;
    }

    @Override
    public String toString()
    {
        return "mode: " + mode + ", data: " + data + ", frequency: " + frequency + " Hz, samples: " + samples;
    }
}
