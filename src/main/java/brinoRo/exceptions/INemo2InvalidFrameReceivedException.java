/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2InvalidFrameReceivedException extends INemoException
{
    public INemo2InvalidFrameReceivedException(String msg)
    {
        super(msg);
    }
}
