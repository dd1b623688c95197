package cz.zalvero.spatidistapplication;

/**
 * The container of materials.<br>
 * The class name provides clear semantics in the XML file processing.
 */
public class MaterialContainer extends Container {
}
