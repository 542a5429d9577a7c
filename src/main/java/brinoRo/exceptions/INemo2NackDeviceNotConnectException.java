/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2NackDeviceNotConnectException extends INemoException
{
    public INemo2NackDeviceNotConnectException(String msg)
    {
        super(msg);
    }
}
