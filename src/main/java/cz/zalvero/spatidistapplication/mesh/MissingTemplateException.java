/*
 * Thrown by the generate methods when the container holds no Template object.
 */
package cz.zalvero.spatidistapplication.mesh;

public class MissingTemplateException extends MesherException
{
    public MissingTemplateException(final String message)
    {
        super(message);
    }
}
