package cz.zalvero.spatidistapplication;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.spatialdistribution.MaterialInterface;
import cz.zalvero.spatialdistribution.MaterialRegion;
import cz.zalvero.spatialdistribution.Template;

import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The XML loader reads XML file with a structure of entity {@link Template} and its child elements.<br>
 * Every class name inside the XML also names the bean that is created.
 */
public class XMLLoader extends DefaultHandler {

	/**
	 * The object created as first result of parsing (usually a container).
	 */
	private Object topObject;

	/**
	 * The stack to keep sub-containers in the parsing.
	 */
	private Stack<Object> stack = new Stack<Object>();

	/**
	 * Parses the file with the given file name using SAX parser. The resulted
	 * object can be get by getTopObject() method.
	 * 
	 * @param fileName
	 *            the name of the file.
	 * @param loader
	 *            the reference on an instance of the loader.
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public static void parseFile(String fileName, XMLLoader loader)
			throws SAXException, IOException, ParserConfigurationException {

		// get a factory
		SAXParserFactory spf = SAXParserFactory.newInstance();

		// validating off
		spf.setValidating(false);

		// do not resolve external entities
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// With both external entity features off, entity declarations cannot pull in other files
		// or URLs while the project file is parsed.
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		// get a new instance of parser
		SAXParser sp = spf.newSAXParser();

		// get a XML reader
		XMLReader xmlReader = sp.getXMLReader();
		// With no error handler, warnings and recoverable errors are dropped. Fatal
		// well-formedness errors still end parse() with an exception.
		xmlReader.setErrorHandler(null);
		xmlReader.setContentHandler(loader);

		// parse the file
		xmlReader.parse(new InputSource(new FileReader(fileName)));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String name, String qName,
			Attributes attributes) throws SAXException {

		// Each start tag pushes exactly one new object or throws. endElement relies on this to pop
		// the object of the same element.
		parsedObject(uri, name, qName, attributes);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	public void endElement(String uri, String name, String qName)
			throws SAXException {

		// The stack depth always equals the element nesting. A child is handed to its parent only
		// at its own end tag, so it already holds all its attributes and children. The root is
		// never added anywhere and stays reachable through topObject only.
		Object object = stack.pop();
		if (!stack.empty()) {
			Object collector = stack.peek();
			add(object, collector);
		}
	}

	/**
	 * Adds an object to a collector.
	 * 
	 * @param object
	 *            the object to be added.
	 * @param collector
	 *            the object used for storing the object.
	 * @exception SAXException
	 */
	public void add(Object object, Object collector) throws SAXException {

		// the polygon
		if (collector instanceof Polygon2D) {
			// A Polygon2D accepts only Point children, appended in document order.
			Polygon2D polygon = (Polygon2D) collector;

			if (!(object instanceof Point)) {
				throw new XMLLoaderException("Illegal object inside Polygon2D.");
			}

			Point point = (Point) object;
			polygon.addPoint(point.getX(), point.getY());
		} else
		// the container
		if (collector instanceof Container) {
			// A Container accepts any object.
			Container container = (Container) collector;
			container.add(object);
		} else
		// the template
		if (collector instanceof Template) {
			Template template = (Template) collector;
			if (object instanceof MaterialRegion) {
				template.addMaterialRegion((MaterialRegion) object);
			} else if (object instanceof Polygon2D) {
				template.setMargin((Polygon2D) object);
			} else if (object instanceof MaterialInterface) {
				template.addMaterialInterface((MaterialInterface) object);
			} else {
				throw new XMLLoaderException("Cannot add object '"
						+ object.getClass().getName() + "' to the template.");
			}
		} else {
			// Only Polygon2D, Container and Template may have child elements. Any other element
			// with children is rejected here.
			throw new XMLLoaderException("Illegal container: "
					+ collector.getClass().getName());
		}
	}

	/**
	 * Creates a object with the given attributes. Calls setAttribute() for all
	 * of the attributes except "package".
	 * 
	 * @param uri
	 * @param name
	 * @param qName
	 * @param attributes
	 * @throws SAXException
	 */
	public void parsedObject(String uri, String name, String qName,
			Attributes attributes) throws SAXException {

		// The element name is the simple class name, and the package attribute selects its
		// package. For example, <MaterialContainer> without the attribute builds
		// cz.zalvero.spatidistapplication.MaterialContainer.
		String packageName = attributes.getValue("package");
		if (packageName == null) {
			packageName = "cz.zalvero.spatidistapplication";
		}
		String className = packageName + "." + qName;
		try {
			Class klass = Class.forName(className);
			// newInstance needs a public no-argument constructor.
			Object object = klass.newInstance();

			// The first object created is the root; later elements never replace it. A loader is
			// therefore good for one file only.
			if (topObject == null) {
				topObject = object;
			}
			int length = attributes.getLength();
			for (int i = 0; i < length; i++) {
				String attrName = attributes.getQName(i);
				// "package" in any letter case is never passed to a setter.
				if (attrName.equalsIgnoreCase("package")) {
					continue;
				}

				String parameter = attributes.getValue(i);
				System.out.println(attrName + " " + parameter);
				// Attributes are applied in document order before the object is pushed and before
				// its children exist. A "container[...]" reference can therefore only see siblings
				// whose end tags were already read.
				setAttribute(object, attrName, parameter);
			}

			// The object is pushed only after every setter has succeeded.
			stack.push(object);
		} catch (ClassNotFoundException e) {
			throw new XMLLoaderException("Class '" + className
					+ "' was not found.");
		} catch (InstantiationException e) {
			throw new XMLLoaderException("Class '" + className
					+ "' cannot be instantiated.");
		} catch (IllegalAccessException e) {
			throw new XMLLoaderException("Cannot access class :" + className);
		}
	}

	/**
	 * Creates a dynamic parameter using the given attributeName and
	 * attributeValue and sets it to the object. The dynamic parameter's class
	 * depends on the signature of method which the attributeName creates using
	 * standard prefix "set".
	 * 
	 * @param object
	 *            the object where set the parameter.
	 * @param attributeName
	 *            the name of the attribute.
	 * @param attributeValue
	 *            a String representation of the attribute's value.
	 * @throws SAXException
	 */
	public void setAttribute(Object object, String attributeName,
			String attributeValue) throws SAXException {

		// create the name of the method to use it to get the parameter
		String setterName = toMethodName(attributeName, "set");

		// get the method
		try {
			// Overloads are not distinguished: the first public method with this name wins.
			// getMethods gives no fixed order.
			Method method = getMethod(object, setterName);

			// cannot find method
			if (method == null) {
				throw new XMLLoaderException("Method '" + setterName
						+ "' does not exist for the class: "
						+ object.getClass().getName());
			}

			// get the parameters' classes
			Class parameterTypes[] = method.getParameterTypes();
			// Only single-argument setters can be driven from an attribute.
			if (parameterTypes.length != 1) {
				throw new XMLLoaderException("Found method '" + setterName
						+ "' has no single argument.");
			}

			// create the parameter
			Object parameter = getParameter(parameterTypes[0], attributeValue);

			// set the parameter to the object
			method.invoke(object, parameter);

		} catch (IllegalAccessException e) {
			throw new XMLLoaderException("Illegal access to the method named: "
					+ setterName);
		} catch (InvocationTargetException e) {
			// The setter itself threw. Its cause is not included in this message.
			throw new XMLLoaderException("Cannot invoke method named: "
					+ setterName
					+ " It may be caused by another exception throwed by invoked method.");
		}
	}

	/**
	 * Gets the parameter created as an instance of the given class using the value of the attribute. 
	 *
	 * @param klass the class of the parameter.
	 * @param coded the coded form of the parameter.
	 * @return the parameter.
	 * @throws SAXException 
	 */
	public Object getParameter(Class klass, String coded) throws SAXException {

		// The reference prefix is checked before the parameter type. Any value starting with
		// "container", even for a String setter, is taken as a reference into the top container.
		if (coded.startsWith("container")) {
			return getContainerObject(coded);
		} else
		if (klass.equals(double.class)) {
			// Malformed numbers raise NumberFormatException, which passes through without
			// conversion to XMLLoaderException.
			return new Double(coded);
		} else if (klass.equals(int.class)) {
			return new Integer(coded);
		} else if (klass.equals(boolean.class)) {
			// Any text other than "true", in any case, yields false.
			return new Boolean(coded);
		} else if (klass.equals(String.class)) {
			return new String(coded);
		} else if (klass.isArray()) {
			// Besides the array case, only double, int, boolean and String parameters are
			// accepted.
			return createArrayObject(klass, coded);
		} else {
			throw new XMLLoaderException("Class '" + klass
					+ "' is not supported argument for a method.");
		}
	}

	/**
	 * Creates an array object using the given coded value.
	 * 
	 * @param klass
	 *            the array's class.
	 * @param coded
	 *            the coded string value.
	 * @return an object of the array class.
	 */
	public Object createArrayObject(Class klass, String coded) throws SAXException {

		if (klass.equals(double[].class)) {
			return createDoubleArrayObject(coded);
		} else {
			throw new XMLLoaderException("Array '" + klass
					+ "' is not supported yet.");
		}
	}

	/**
	 * Creates a double[] object using the given coded value.
	 * 
	 * @param coded
	 *            the coded double value.
	 * @return an object of the double[] class.
	 * @throws SAXException
	 */
	public Object createDoubleArrayObject(String coded) throws SAXException {
		
		// The value is comma-separated. "1.5, 2,3" gives {1.5, 2.0, 3.0}, because Double.valueOf
		// ignores surrounding whitespace. An empty value splits to one empty token and throws
		// NumberFormatException.
		String codedArray[] = coded.split(",");
		Object array = Array.newInstance(double.class, codedArray.length);
		for (int i = 0; i < codedArray.length; i++) {
			Array.setDouble(array, i, Double.valueOf(codedArray[i]));
		}
		return array;
	}
	
	/**
	 * Gets an object of the top-level container for the given code.
	 * 
	 * @param coded
	 *            the code for the object including index of an object in top
	 *            container.
	 * @return an object in the top-level container.
	 * @throws SAXException
	 */
	public Object getContainerObject(String coded) throws SAXException {

		Object object = null;
		if (topObject instanceof Container) {
			Container topContainer = (Container) topObject;
			// The index is the text between the first '[' and the first ']'. "container[2]" passes
			// 2 to getObject, and non-numeric text throws NumberFormatException.
			int idx0 = coded.indexOf("[");
			int idx1 = coded.indexOf("]");
			if (idx0 != -1 && idx1 != -1) {
				String strIndex = coded.substring(idx0 + 1, idx1);
				int index = Integer.parseInt(strIndex);
				object = topContainer.getObject(index);
			} else {
				throw new XMLLoaderException(
						"Wrong index of an object of the top container: "
								+ coded);
			}
		} else {
			throw new XMLLoaderException(
					"Cannot find reference because the top object of the XML is not a container.");
		}
		return object;
	}

	/**
	 * Gets a method of the given object's class that has the specified name.
	 * 
	 * @return the method with the given name, or null.
	 */
	public Method getMethod(Object object, String name) {

		// Only public methods, including inherited ones, are searched.
		Method arrayMethod[] = object.getClass().getMethods();

		Method method = null;
		for (Method m : arrayMethod) {
			if (m.getName().equals(name)) {
				method = m;
				break;
			}
		}

		return method;
	}

	/**
	 * Creates a method name with the given prefix. It set the first character of
	 * the name to uppercase and append it to the prefix.
	 * 
	 * @param postfix
	 *            the second part of the method name.
	 * @param prefix
	 *            the first part of the method name.
	 * @return the method name composed as prefix + postfix with the first
	 *         character of postfix in uppercase.
	 */
	public String toMethodName(String postfix, String prefix) {

		String methodName;

		methodName = prefix;

		// An empty name throws StringIndexOutOfBoundsException. ("margin", "set") gives
		// "setMargin".
		char firstChar = postfix.charAt(0);
		firstChar = Character.toUpperCase(firstChar);

		methodName += firstChar;

		methodName += postfix.substring(1);

		return methodName;
	}

	/**
	 * Returns the object created as a top object of the resulting structure of
	 * the parsed XML file.
	 * 
	 * @return the top object of the parsed structure.
	 */
	public Object getTopObject() {
		// null until the first start tag has been parsed.
		return topObject;
	}
}
