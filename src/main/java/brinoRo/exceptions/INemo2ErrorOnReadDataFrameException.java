/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2ErrorOnReadDataFrameException extends INemoException
{
    public INemo2ErrorOnReadDataFrameException(String msg)
    {
        super(msg);
    }
}
