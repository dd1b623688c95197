package cz.zalvero.spatidistapplication;

import org.xml.sax.SAXException;

/**
 * Extending SAXException lets loader errors leave the SAX handler methods and propagate out of
 * parse().
 */
public class XMLLoaderException extends SAXException {

	/**
	 * Creates an exception without a message.
	 */
	public XMLLoaderException() {
	}

	/**
	 * Creates an exception with the given message.
	 * 
	 * @param message
	 *            the message describe the exception.
	 */
	public XMLLoaderException(String message) {
		super(message);
	}
}
