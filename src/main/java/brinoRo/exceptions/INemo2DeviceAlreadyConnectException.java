/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2DeviceAlreadyConnectException extends INemoException
{
    public INemo2DeviceAlreadyConnectException(String msg)
    {
        super(msg);
    }
}
