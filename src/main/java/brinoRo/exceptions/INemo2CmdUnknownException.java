/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2CmdUnknownException extends INemoException
{
    public INemo2CmdUnknownException(String msg)
    {
        super(msg);
    }
}
