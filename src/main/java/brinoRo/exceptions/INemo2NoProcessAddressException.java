/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2NoProcessAddressException extends INemoException
{
    public INemo2NoProcessAddressException(String msg)
    {
        super(msg);
    }
}
