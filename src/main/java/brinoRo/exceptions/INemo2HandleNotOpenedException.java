/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2HandleNotOpenedException extends INemoException
{
    public INemo2HandleNotOpenedException(String msg)
    {
        super(msg);
    }
}
