/*
 * Thrown by RegionGenerator.generate when the container holds no RegionGenerator object.
 */
package cz.zalvero.spatidistapplication.mesh;

public class MissingRegionGeneratorException extends MesherException
{
    public MissingRegionGeneratorException(final String message)
    {
        super(message);
    }
}
