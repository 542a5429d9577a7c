/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2InvalidParameterException extends INemoException
{
    public INemo2InvalidParameterException(String msg)
    {
        super(msg);
    }
}
