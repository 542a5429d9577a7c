/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2NackDeviceCmdUnsupException extends INemoException
{
    public INemo2NackDeviceCmdUnsupException(String msg)
    {
        super(msg);
    }
}
