/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2ErrorOnReadInvalidMexIDException extends INemoException
{
    public INemo2ErrorOnReadInvalidMexIDException(String msg)
    {
        super(msg);
    }
}
