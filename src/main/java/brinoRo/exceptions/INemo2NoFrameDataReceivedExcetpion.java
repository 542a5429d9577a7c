/*
 * Checked INemoException subtype that only passes its message to the superclass.
 */
package brinoRo.exceptions;

public class INemo2NoFrameDataReceivedExcetpion extends INemoException
{
    public INemo2NoFrameDataReceivedExcetpion(String msg)
    {
        super(msg);
    }
}
