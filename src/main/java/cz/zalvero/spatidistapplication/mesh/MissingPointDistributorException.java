/*
 * Thrown by the mesh generators when the container holds no point distributor.
 */
package cz.zalvero.spatidistapplication.mesh;

public class MissingPointDistributorException extends MesherException
{
    public MissingPointDistributorException(final String message)
    {
        super(message);
    }
}
