/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2NackDeviceOutOfRangeException extends INemoException
{
    public INemo2NackDeviceOutOfRangeException(String msg)
    {
        super(msg);
    }
}
