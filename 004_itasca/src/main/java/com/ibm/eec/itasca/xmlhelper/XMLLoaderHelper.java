package com.ibm.eec.itasca.xmlhelper;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.logging.ExpressLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.net.URISyntaxException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The public base class for the XML loaders,  provide basic functionality
 * that will be used by all input, output,  classes.
 * 
 */
public abstract class XMLLoaderHelper
{
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  private static final String CLASS = "com.ibm.eec.itasca.xmlhelper.XMLLoaderHelper";
  String           ivXMLFilename;
  /**
   * One logger is shared by all loaders and is taken from ItascaMain when the class is
   * initialized.
   */
  static ExpressLogger svLogger    = ItascaMain.getLogger();

  /**
   * Constructor
   * 
   * @param fileName The filename to use for loading.
   */
  public XMLLoaderHelper(String fileName)
  {
    setXMLFilename(fileName);
  }

  /**
   * Load and parse the XML file.  Validation is only done when a schema file name is given.
   *
   * @param schemaFileName The schema to validate against, or null for no validation.
   * @return The XML DOM Document
   */
  protected Document loadXML(String schemaFileName)
  {
    Document d = null;
    DocumentBuilderFactory factory;

    factory = DocumentBuilderFactory.newInstance();

    try
    {
      // Do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      Schema schema = null;

        if (schemaFileName != null)
        {
          // Namespace awareness is switched on only when a schema is given; without a schema,
          // documents are parsed with it off.
          factory.setNamespaceAware(true);

          try 
          {
              // When the home is ".", the schema is looked up as a resource. Otherwise the home is
              // prefixed with no separator added, so one of the two strings must supply it.
              if (ItascaMain.getItascaHome().equals(".")) 
              {
                  schema =  SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema
                                 (ItascaUtils.getFileAsResource (schemaFileName));
              }
              else
              {
                 File schemaFile = new File(ItascaMain.getItascaHome()+  schemaFileName);
                 schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schemaFile);
               }
             
	       }
	       catch (URISyntaxException e)
	       {
	    	   svLogger.exception(CLASS, "loadXML", e);
	           // A bad schema URI is logged, and parsing continues without validation.
	           schema = null;
	       }
        }
    

      // A null schema here means no validation.
      factory.setSchema(schema);
      DocumentBuilder builder = factory.newDocumentBuilder();

      builder.setErrorHandler(new ErrorHandler()
      {
        public void fatalError(SAXParseException exception) throws SAXException
        {
          String params[] =
          {
              ivXMLFilename, Integer.toString(exception.getLineNumber()), Integer.toString(exception.getColumnNumber())
          };
          svLogger.severe(CLASS, "parser_fatalError", ItascaUtils.getResourceString("parse_error", params));
          svLogger.severe(CLASS, "parser_fatalError", exception.getLocalizedMessage());
          svLogger.severe(CLASS, "parser_fatalError", getLine(exception.getLineNumber()));
        }

        // Only error() rethrows, so validation errors stop the parse and are logged again by the
        // SAXParseException catch below. fatalError and warning only log.
        public void error(SAXParseException exception) throws SAXParseException
        {
          String params[] =
          {
              ivXMLFilename, Integer.toString(exception.getLineNumber()), Integer.toString(exception.getColumnNumber())
          };
          svLogger.severe(CLASS, "parser_error", ItascaUtils.getResourceString("parse_error", params));
          svLogger.severe(CLASS, "parser_error", exception.getLocalizedMessage());
          svLogger.severe(CLASS, "parser_error", getLine(exception.getLineNumber()));
          throw exception;
        }

        public void warning(SAXParseException exception) throws SAXParseException
        {
          String params[] =
          {
              ivXMLFilename, Integer.toString(exception.getLineNumber()), Integer.toString(exception.getColumnNumber())
          };
          svLogger.warning(CLASS, "parser_warning", ItascaUtils.getResourceString("parse_error", params));
          svLogger.warning(CLASS, "parser_warning", exception.getLocalizedMessage());
          svLogger.warning(CLASS, "parser_warning", getLine(exception.getLineNumber()));
        }
      });
      String name = getXMLFilename();
      InputStream inputXMLSteam = null;
      try{
        File f = new File(name); 
        inputXMLSteam= new FileInputStream(f);
      }catch (FileNotFoundException fileNotFound) {
        // fall back to loading the file as a class resource
        inputXMLSteam = this.getClass().getResourceAsStream(name);
      } 
      if (inputXMLSteam != null) {
        d = builder.parse(inputXMLSteam);
      } else {
        // This is not caught below, so a file found neither on disk nor as a resource propagates
        // to the caller.
        throw new NullPointerException();
      }
    }
    catch (SAXParseException parserEx)
    {
      String params[] =
      {
          ivXMLFilename, Integer.toString(parserEx.getLineNumber()), Integer.toString(parserEx.getColumnNumber())
      };
      svLogger.warning(CLASS, "parser warning", ItascaUtils.getResourceString("parse_error", params));
      svLogger.warning(CLASS, "parser warning", parserEx.getLocalizedMessage());
      svLogger.warning(CLASS, "parser warning", getLine(parserEx.getLineNumber()));
    }
    catch (SAXException sxe)
    {
      // For a wrapped exception, the underlying cause is logged instead of the wrapper.
      Exception x = sxe;
      if (sxe.getException() != null)
        x = sxe.getException();
      svLogger.exception(CLASS, "loadXML", x);
    }
    catch (ParserConfigurationException pce)
    {
      svLogger.exception(CLASS, "loadXML", pce);
    }
    catch (IOException ioe)
    {
      svLogger.exception(CLASS, "loadXML", ioe);
    }

    // This is null after any caught failure, so callers must check it.
    return d;
  }
  
  protected Document loadXML() {
    return loadXML( null);
  }

  /**
   * Utility method to return attribute value for the given attribute on
   * the given object represented by the NamedNodeMap parameter.
   * 
   * @param attributeName	The attribute
   * @param map				The map that contains the attribute
   * @return					The attribute value, or null if not present
   */
  protected String getAttributeValue(String attributeName, NamedNodeMap map)
  {
    String value = null;
    Node n = map.getNamedItem(attributeName);
    if (n != null)
    {
      value = n.getNodeValue();
    }
    return value;
  }

  /**
   * Get the filename for this XML Loader
   *
   * @return The filename to be used
   */
  public String getXMLFilename()
  {
    return ivXMLFilename;
  }

  /**
   * Set the filename to be loaded
   * 
   * @param xmlFilename The filename of the XML IFile to be loaded
   */
  public void setXMLFilename(String xmlFilename)
  {
    ivXMLFilename = xmlFilename;
  }

  /**
   * Returns the trimmed value of the first child of the node.
   * 
   * @param n The node
   * @return The value, or an empty string if the node is null or has no children.
   */
  protected String getSimpleValue(Node n)
  {
    String value = "";

    if ((n != null) && (n.hasChildNodes()) && (n.getFirstChild().getNodeValue() != null))
    {
      // Only the first child is read, and it is trimmed, so "  80 " gives "80". An element that
      // starts with a child element has no value.
      value = n.getFirstChild().getNodeValue().trim();
    }
    return value;
  }

  /**
   * Get the specified line from the XML input file. This will be used
   * to print out the line in which an error occurs.
   * 
   * This method assumes the caller has initialized the ivXMLFilename variable.
   * 
   * @param lineNumber The line to read
   * @return The text of the line
   */
  protected String getLine(int lineNumber)
  {
    // A lineNumber of 0 or less returns "". A number past the end returns null, because readLine
    // returns null at end of file.
    String line = "";
    LineNumberReader reader = null;

    try
    {
      // The file is reopened by name from disk, independently of the stream the parser read.
      reader = new LineNumberReader(new FileReader(getXMLFilename()));

      for (int i = 0; i < lineNumber; i++)
      {
        line = reader.readLine();
      }
    }
    catch (FileNotFoundException e)
    {
      svLogger.severe(CLASS, "getLine",e.getLocalizedMessage());
      svLogger.exception(CLASS, "getLine", e);
    }
    catch (IOException e)
    {
      svLogger.severe(CLASS, "getLine",e.getLocalizedMessage());
      svLogger.exception(CLASS, "getLine", e);
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          svLogger.exception(CLASS, "getLine", e);
        }
      }
    }

    return line;
  }
  
  /**
   * This method returns the first child node in the n which matches 
   * the the elementName.
   * 
   * @param n
   * @param elementName
   * @return	The first child node in n whose name equals elementName or null if not found.
   */
  protected Node getContainedElement(Node n, String elementName) {
	  // Only direct children are searched, by node name. With namespace awareness on, that name
	  // includes any prefix.
	  NodeList children = n.getChildNodes();
	  Node foundNode = null;
	  
	  for (int i = 0; i < children.getLength() && foundNode == null; i++) {
		  Node child = children.item(i);
		  
		  if (child.getNodeName().equals(elementName)) {
			  foundNode = child;
		  }
	  } // end of for children loop
	  
	  return foundNode;
  }
}
