/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2ErrorOnSendDataFrameException extends INemoException
{
    public INemo2ErrorOnSendDataFrameException(String msg)
    {
        super(msg);
    }
}
