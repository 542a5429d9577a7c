/*
 * Mutable holder for four float quaternion components, q1 to q4, whose setters store values with
 * no normalisation or checks. The copy constructor duplicates all four values, so the copy changes
 * independently of its source; toString prints one component per line.
 */
package brinoRo;

/**
 * Natočení jednotky iNemo vyjádřené kvaternionem.
 */
public class Quaternion
{
    private float q1;
    private float q2;
    private float q3;
    private float q4;

    public Quaternion()
    {

    }

    /**
     * Reads the private fields of q directly, so q must not be null.
     */
    public Quaternion(Quaternion q)
    {
        q1 = q.q1;
        q2 = q.q2;
        q3 = q.q3;
        q4 = q.q4;
    }

    public float getQ1()
    {
        return q1;
    }

    public void setQ1(float q1)
    {
        this.q1 = q1;
    }

    public float getQ2()
    {
        return q2;
    }

    public void setQ2(float q2)
    {
        this.q2 = q2;
    }

    public float getQ3()
    {
        return q3;
    }

    public void setQ3(float q3)
    {
        this.q3 = q3;
    }

    public float getQ4()
    {
        return q4;
    }

    public void setQ4(float q4)
    {
        this.q4 = q4;
    }

    @Override
    public String toString()
    {
        return "q1: " + q1 + "\n" + "q2: " + q2 + "\n" + "q3: " + q3 + "\n" + "q4: " + q4 + "\n";
    }
}
