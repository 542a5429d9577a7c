package brinoRo;

/**
 * Jedno měření tříosého senzoru (akcelerometr, gyroskop, magnetometr).
 * Nativní knihovna nastavuje atributy x, y, z podle jména.
 */
public class Component
{
    private short x;
    private short y;
    private short z;

    public Component()
    {

    }

    public Component(Component c)
    {
        x = c.x;
        y = c.y;
        z = c.z;
    }

    public short getX()
    {
        return x;
    }

    public void setX(short x)
    {
        this.x = x;
    }

    public short getY()
    {
        return y;
    }

    public void setY(short y)
    {
        this.y = y;
    }

    public short getZ()
    {
        return z;
    }

    public void setZ(short z)
    {
        this.z = z;
    }

    @Override
    public String toString()
    {
        return "x: " + x + "\n" + "y: " + y + "\n" + "z: " + z + "\n";
    }
}
