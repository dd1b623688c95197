/*
 * Checked exception that carries only a message; the missing-object exceptions extend it.
 */
package cz.zalvero.spatidistapplication.mesh;

public class MesherException extends Exception
{
    public MesherException(final String message)
    {
        super(message);
    }
}
