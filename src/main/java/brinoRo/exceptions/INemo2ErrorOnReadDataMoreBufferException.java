/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2ErrorOnReadDataMoreBufferException extends INemoException
{
    public INemo2ErrorOnReadDataMoreBufferException(String msg)
    {
        super(msg);
    }
}
