package cz.zalvero.spatidistapplication.visual;

/**
 * Class VisualizationException.
 */
public class VisualizationException extends Exception
{
    /**
     * Constructor VisualizationException.
     * @param message String
     */
    public VisualizationException(final String message)
    {
        // Raised when a model object cannot be paired with a visual element.
        super(message);
    }
}
