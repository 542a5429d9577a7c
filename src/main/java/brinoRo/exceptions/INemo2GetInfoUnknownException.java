/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2GetInfoUnknownException extends INemoException
{
    public INemo2GetInfoUnknownException(String msg)
    {
        super(msg);
    }
}
