/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2NackDeviceWrongSyntaxException extends INemoException
{
    public INemo2NackDeviceWrongSyntaxException(String msg)
    {
        super(msg);
    }
}
