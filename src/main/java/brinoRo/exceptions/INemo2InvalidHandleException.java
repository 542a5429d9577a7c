/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2InvalidHandleException extends INemoException
{
    public INemo2InvalidHandleException(String msg)
    {
        super(msg);
    }
}
