/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2DeviceFailToOpenException extends INemoException
{
    public INemo2DeviceFailToOpenException(String msg)
    {
        super(msg);
    }
}
