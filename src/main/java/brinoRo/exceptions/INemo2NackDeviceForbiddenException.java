/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2NackDeviceForbiddenException extends INemoException
{
    public INemo2NackDeviceForbiddenException(String msg)
    {
        super(msg);
    }
}
