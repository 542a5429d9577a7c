/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2ErrorOnSetDeviceFunctionException extends INemoException
{
    public INemo2ErrorOnSetDeviceFunctionException(String msg)
    {
        super(msg);
    }
}
