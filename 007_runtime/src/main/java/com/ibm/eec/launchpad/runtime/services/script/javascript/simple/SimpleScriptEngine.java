/*
 * Evaluates a small JavaScript-like expression language by scanning the script character by
 * character and resolving names through an IScriptContext's bindings and Java reflection. eval
 * cleans the script into a State cursor and calls parseObject once per statement; parseObject
 * reads one expression and returns its value. parseObject recurses for a member after '.' and for
 * the right operand of '+', and calls parseArray for array literals and call arguments. All parse
 * methods share one State and advance its index in place, so each must leave the index on the
 * first character it did not consume. Calls go through execute and getMethod, names through
 * getObject, and '+' through addAndConcatenate.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.simple;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptEngine;
import com.ibm.eec.launchpad.runtime.util.Strings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimpleScriptEngine implements IScriptEngine  
{
	final static String COPYRIGHT = 
		"Licensed Materials - Property of Acme 5648-F10 " + 
		"(C) Copyright Acme Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or " + 
		"disclosure restricted by GSA ADP Schedule Contract with Acme " + 
		"Corp.";

	/**
	 * Parser states inside parseObject: nothing read yet, a name read but not yet resolved, or a
	 * value held. A name stays unresolved until the next character shows whether it is a variable,
	 * a member or a call.
	 */
	final static int STATE_START 			= 0;
	final static int STATE_IDENTIFIER_STORED        = 1;
	final static int STATE_OBJECT_STORED 		= 2;

	/**
	 * Cursor shared by every parse method: value is the cleaned script, index is the next unread
	 * character, and length is fixed from value at construction.
	 */
	class State
	{
		String  value;
		int     index;
		int     length;
		
		@SuppressWarnings("hiding")
		public State(String value)
		{
			
			this.value = trimAndStripEnd(value);
			this.index = 0;
			this.length = this.value.length();
		}
	}
	
	/**
	 * Drops trailing semicolons and turns a trailing "void 0" into ";false", so the script's last
	 * value comes from looking up the name false. For example "run(); void 0;" becomes
	 * "run();;false", and a script that is only "void 0" becomes "false".
	 */
	private String trimAndStripEnd(String value)
	{
		value = trimSemiColon(value);
		value = value.equals("void 0") ? "false" : value;
		value = value.endsWith("void 0") ? value.substring(0, value.lastIndexOf("void 0")).trim()+";false" : value;
		value = trimSemiColon(value);
		return value;
	}
	
	/**
	 * Trims whitespace and removes at most one trailing semicolon, trimming again after it; an
	 * empty or blank input gives "".
	 */
	private String trimSemiColon(String value)
	{
		value = value.trim();
		if(value.length() == 0)
			return "";

		return value.charAt(value.length()-1) == ';' ? value.substring(0, value.length()-1).trim() : value;
	}
	
	/**
	 * Statements separated by semicolons are evaluated in turn and only the last one's value is
	 * returned; a script that is empty after cleaning returns null.
	 */
	public Object eval(String script, IScriptContext context) throws Exception 
	{
		State state = new State(script);
		
		
    	state.value = state.value;
        
        Object accumulatedObject = null;
		
        char c;
        
		while (state.index < state.length)
		{
			c = state.value.charAt(state.index);
			switch(c)
			{
				case ' ':  // space
				case '\t': // horizontal tab 
				case ';':  // semi-colon
					++state.index;
					continue;
					
				case ',':
				case ')':
				case ']':
					throw new ParseException(state.value, state.index);
			}
			// parseObject stops before a ';' without consuming it, so the skip case above moves
			// the loop on to the next statement.
			accumulatedObject = parseObject(state, context, SimpleScriptConstants.NONE);
		}
		
		return accumulatedObject;
	}
	
	/**
	 * Reads a bracketed list from the opening delimiter, which it steps over, up to endDelim; it
	 * serves both '[...]' literals and call arguments ending in ')'. doneWithNext records that an
	 * element was read since the last comma, so two elements without a comma throw, and a comma
	 * with no element before it adds null. "[1,,2]" gives {1, null, 2}, "[,1]" gives {null, 1} and
	 * "[1,]" gives {1}. Reaching the end of the script before endDelim throws.
	 */
	protected Object[] parseArray(State state, IScriptContext context, char endDelim) throws ParseException 
	{
		++state.index;
		
		char c;
        boolean doneWithNext = false;
        List outs = new ArrayList();
        
		while (state.index < state.length)
		{
			c = state.value.charAt(state.index);
			
			if (c== endDelim) 
			{
				// check to make sure this is a simple array of Strings. 
				
				++state.index;  //step over the ending char
				// Returns a String[] when every element is a String, so an all-string literal
				// passed as an argument has class String[] when getMethod compares parameter
				// types.
				return retypeArray(outs.toArray());
			}
			else 
			{

				switch (c) 
				{
				case ',':			
					if(!doneWithNext)
						outs.add(null);
					doneWithNext = false;
					++state.index;
					break;
				case ' ':
				case '\t':
				case '\r':
				case '\n':
					++state.index;
					break;
				case '[':
					if(doneWithNext)
						throw new ParseException(state.value, state.index);
					outs.add(parseArray(state, context, ']'));
					doneWithNext = true;
					break;
				default:
					if(doneWithNext)
						throw new ParseException(state.value, state.index);
					
					// parseObject stops at the following ',' or closing delimiter without
					// consuming it, leaving it for this loop.
					outs.add(parseObject(state, context, SimpleScriptConstants.NONE));
					doneWithNext = true;
					break;
				}
			}
		}
		throw new ParseException(state.value, state.index);
	}
	
	/**
	 * Reads one identifier by Java's rules from the current index and leaves the index on the
	 * first character that cannot continue it; "abc.d" stops on '.'. Throws if the first character
	 * cannot start an identifier or no character is left.
	 */
	protected String parseIdentifier(State state) throws ParseException
	{
		char c;
		StringBuffer sb = new StringBuffer();
		
		while(state.index < state.length)
		{
			c = state.value.charAt(state.index);
			if(sb.length() == 0)
			{
				if(Character.isJavaIdentifierStart(c))
				{
					sb.append(c);
				}
				else
				{
					throw new ParseException(state.value, state.index);
				}
			}
			else
			{
				if(Character.isJavaIdentifierPart(c))
				{
					sb.append(c);
				}
				else
				{
					return sb.toString();
				}
			}
			++state.index;
		}
		if(sb.length() == 0)
			throw new ParseException(state.value, state.index);
		return sb.toString();
		
	}

    /**
     * Text form used for concatenation: null becomes "null" and arrays are rendered through
     * Strings.deepToString.
     */
    protected String getString(Object object) 
    {
        if (object == null)
            return "null";
        if (object instanceof Object[])
            return Strings.deepToString((Object[]) object);
        return object.toString();
    }

	/**
	 * Reads one expression from the current index and returns its value, stopping before ',', ']',
	 * ')' or ';' without consuming it. previousObject is SimpleScriptConstants.NONE at the top of
	 * an expression, or the receiver whose member is being read after a '.'. A literal, array or
	 * name is accepted only in STATE_START, so two operands in a row throw. In "a.b.c", a is
	 * resolved from the bindings, then a recursive call with a as receiver reads b, then another
	 * with b reads c.
	 */
	protected Object parseObject(State state, IScriptContext context, Object previousObject) throws ParseException 
	{

		char c;
		Object returnObject = null, tempObject;
		int returnState = STATE_START;
		String identifier = null;

		while (state.index < state.length)
		{
			c = state.value.charAt(state.index);
			if(Character.isJavaIdentifierStart(c)) //Includes a-z, A-Z, _, $ - This is important!
			{
				if(returnState != STATE_START)
					throw new ParseException(state.value, state.index);
				identifier = parseIdentifier(state);
				returnState = STATE_IDENTIFIER_STORED;
			}
			else if (c == '+')	// add or concatenate
			{
				// Inside a member chain the '+' is left unconsumed and the chain's value is
				// returned. In "a.b+1" the frame reading b returns a.b, and the frame that read a
				// performs the addition.
				if(previousObject != SimpleScriptConstants.NONE)
				{
					// The '+' signals we should close out this sub expression and return to the parent precedence level.
					if(returnState == STATE_IDENTIFIER_STORED)
					{
						returnObject = getObject(state, context, previousObject, identifier);
						returnState = STATE_OBJECT_STORED;
					}
					return returnObject;
				}
				if(returnState == STATE_IDENTIFIER_STORED)
				{
					returnObject = getObject(state, context, previousObject, identifier);
					returnState = STATE_OBJECT_STORED;
					++state.index;
					// The right operand is parsed by a recursive call that itself consumes any
					// further '+', so addition groups to the right: "'a'+1+2" computes 1+2 first
					// and yields "a3".
					tempObject = parseObject(state, context, SimpleScriptConstants.NONE);
					returnObject = addAndConcatenate(returnObject, tempObject);
					returnState = STATE_OBJECT_STORED;
				}
				else if(returnState == STATE_OBJECT_STORED)
				{
					++state.index;
					tempObject = parseObject(state, context, SimpleScriptConstants.NONE);
					returnObject = addAndConcatenate(returnObject, tempObject);
					returnState = STATE_OBJECT_STORED;
				}
				else if(returnState == STATE_START)
				{
					throw new ParseException(state.value, state.index);
				}
				else
					throw new ParseException(state.value, state.index);
			}			
			else if (c == '.')
			{
				// A name before '.' is resolved first and becomes the receiver of the recursive
				// call that reads the member; a '.' after a literal or call result uses that value
				// directly.
				if(returnState == STATE_IDENTIFIER_STORED)
				{
					returnObject = getObject(state, context, previousObject, identifier);
					returnState = STATE_OBJECT_STORED;
					++state.index;
					returnObject = parseObject(state, context, returnObject);
					returnState = STATE_OBJECT_STORED;
				}
				else if(returnState == STATE_OBJECT_STORED)
				{
					++state.index;
					returnObject = parseObject(state, context, returnObject);
					returnState = STATE_OBJECT_STORED;
				}
				else if(returnState == STATE_START)
				{
					// Don't support call on previous ident
					throw new ParseException(state.value, state.index);
				}
				else
					throw new ParseException(state.value, state.index);
			}
			else if (c == '(')
			{
				// A call is accepted only right after a name. parseArray reads the arguments up to
				// ')' and execute looks the function up on previousObject, so "obj.f(1)" calls f
				// on obj and "f(1)" looks f up in the bindings. Any failure, including one from
				// the invoked code, is rethrown as a ParseException at the current index with the
				// original as its cause.
				if(returnState == STATE_IDENTIFIER_STORED)
				{
					try 
					{
						returnObject = execute(context, previousObject, identifier, parseArray(state, context, ')'));
						returnState = STATE_OBJECT_STORED;
					} 
					catch (Throwable e) 
					{
						ParseException p = new ParseException(state.value, state.index);
						p.initCause(e);
						throw p;
					}
				}
				else if (returnState == STATE_START)
				{
					throw new ParseException(state.value, state.index);					
				}
				else
				    throw new ParseException(state.value, state.index);
			}	
			else if (c == ']')
			{
				break;
			}
			else if (c == '[')
			{
				// An array literal may only start an expression.
				if(returnState == STATE_START)
				{
					returnObject = parseArray(state, context, ']');
					returnState = STATE_OBJECT_STORED;
				}
				else if(returnState == STATE_IDENTIFIER_STORED)
				{
					throw new ParseException(state.value, state.index);
				}
				else
				    throw new ParseException(state.value, state.index);
			}
			else if	(c == '"')
			{
				if(returnState == STATE_START)
				{
					returnObject = parseDoubleQuotedString(state);
					returnState = STATE_OBJECT_STORED;
				}
				else
				    throw new ParseException(state.value, state.index);
			}
			else if	(c == '\'')
			{
				if(returnState == STATE_START)
				{
					returnObject = parseSingleQuotedString(state);
					returnState = STATE_OBJECT_STORED;
				}
				else
				    throw new ParseException(state.value, state.index);
			}
			else if	(c == '-' || Character.isDigit(c))
			{
				// A '-' or digit starts a number only at the start of an expression; after a value
				// it throws, so there is no subtraction operator.
				if(returnState == STATE_START)
				{
					returnObject = parseNumber(state);
					returnState = STATE_OBJECT_STORED;
				}
				else
				    throw new ParseException(state.value, state.index);
			}
			else if ((c == ' ') || (c == '\t') || (c == '\r') || (c == '\n'))
			{
			    ++state.index;
			}
			else if ((c == ',') || (c == ']') || (c == ')') || (c == ';'))
			{
			    break;
			}
			else
			    throw new ParseException(state.value, state.index);
		}
		
		// Nothing read means an empty expression, such as the missing right operand of "a+".
		if(returnState == STATE_START)
		{
			throw new ParseException(state.value, state.index);
		}
		else if(returnState == STATE_IDENTIFIER_STORED)
		{
			try 
			{
				returnObject = getObject(state, context, previousObject, identifier);
			}
			catch (Throwable e) 
			{
				ParseException p = new ParseException(state.value, state.index);
				p.initCause(e);
				throw p;
			}
		}
		
		return returnObject;
	}

	/**
	 * Invokes the function named string with args, choosing where to find it by the receiver
	 * object. With no receiver the name is looked up in the bindings and then, if the context is a
	 * Map, in the context itself. A Method found there is invoked with the context as target, and
	 * anything else is treated as an IFunction. A Map receiver is searched the same way by key. A
	 * Class receiver gets a method chosen by getMethod, invoked with the context as target.
	 */
	private Object execute(IScriptContext context, Object object, String string, Object[] args) throws Throwable 
	{
		if(object == SimpleScriptConstants.NONE)
		{
			Object function = context.getBindings().get(string);
			if(function == null && context instanceof Map)
				function = ((Map)context).get(string);
			if(function instanceof Method)
				return ((Method)function).invoke(context, args);
			else 
			{
				return ((IFunction)function).invoke(context, object, args);
			}
		}
		
		if(object instanceof Map)
		{
			Object method = ((Map)object).get(string);
			if(method instanceof Method)
				return ((Method)method).invoke(object, args);
			else 
			{
				return ((IFunction)method).invoke(context, object, args);
			}
		}
		
		if(object instanceof Class)
		{
			Class clazz = (Class) object;
			Method method = getMethod(clazz, string, args);
			return method.invoke(context, args);
		}
		
		// For any other receiver the bindings may hold a mapping keyed by its Class or its class
		// name. A Map mapping holds functions, and its Method entries are invoked with a null
		// target. A Class mapping has its matching method invoked on the receiver. Without a
		// mapping, the receiver's own class is searched.
		Class clazz = object.getClass();
		
		//Let's first look to see if there is a user-defined mapping for this object...
		Object mapping = context.getBindings().get(clazz);
		if(mapping == null)
			mapping = context.getBindings().get(clazz.getName());
		
		if(mapping instanceof Map)
		{
			Object method = ((Map)mapping).get(string);
			if(method instanceof Method)
				return ((Method)method).invoke(null, args);
			else 
			{
				return ((IFunction)method).invoke(context, object, args);
			}
		}
		else if(mapping instanceof Class)
		{
			Method method = getMethod((Class)mapping, string, args);
			return method.invoke(object, args);
		}
		else
		{		
			Method method = getMethod(clazz, string, args);
			return method.invoke(object, args);
		}
	}

	/**
	 * Picks a public method, inherited ones included, by name and argument count, checking each
	 * argument's runtime class against its parameter type. A method whose parameters all match
	 * exactly is returned at once. Otherwise a method stays a candidate if each argument is
	 * assignable, null, or an Integer, Long, Float or Double for the matching primitive. The last
	 * candidate in getMethods order is returned, or null when none fits. For example, f(1) makes
	 * f(int) a candidate but returns f(Integer) as soon as it is found.
	 */
	@SuppressWarnings("unchecked")
	private Method getMethod(Class clazz, String string, Object[] args) 
	{
		Method[] methods = clazz.getMethods();
		Method method = null;
		for(int i = 0 ; i < methods.length; ++i)
		{
			if(methods[i].getName().equals(string))
			{
				Class[] parms = methods[i].getParameterTypes();
				if(parms.length == args.length)
				{
					boolean candidate = true;
					boolean perfectMatch = true;
					for(int j = 0 ; j < parms.length && candidate; ++j)
					{
						Object arg = args[j];
						Class parmType  = arg == null ? null : arg.getClass();
						if(parms[j] != parmType)
						{
							if(parmType != null && parms[j].isAssignableFrom(parmType))
							{
								// This is a candidate, continue testing to see if we can do better
								perfectMatch = false;
							}
							else if(parms[j] == int.class && parmType == Integer.class)
							{
								// Autoboxing going on here - from Integer to int.
								perfectMatch = false;
							}
							else if(parms[j] == long.class && parmType == Long.class)
							{
								// Autoboxing going on here - from Long to long.
								perfectMatch = false;
							}
							else if(parms[j] == float.class && parmType == Float.class)
							{
								// Autoboxing going on here - from Float to float.
								perfectMatch = false;
							}
							else if(parms[j] == double.class && parmType == Double.class)
							{
								// Autoboxing going on here - from Double to double.
								perfectMatch = false;
							}
							else if (parmType == null)
							{
								// If the parameter type is null, then we are passing in null as a parameter
								perfectMatch = false;
							}
							else
							{
								// Don't like this candidate, keep going on to the next method							
								candidate = false;
							}
						}
					}
					if(candidate)
					{
						// Remember this candidate; stop at a perfect match.
						method = methods[i];
						if(perfectMatch)
							return method;
					}
				}
			}
		}
		
		return method;
	}

	/**
	 * Reads the value named identifier: from the bindings when there is no receiver, by key from a
	 * Map receiver, as a public static field of a Class receiver, or as a public field of any
	 * other object. Errors are rethrown as a ParseException placed identifier.length() characters
	 * before the index, which is the name's start when the index sits just past it.
	 */
	@SuppressWarnings("unchecked")
	private Object getObject(State state, IScriptContext context, Object previousObject, String identifier) throws ParseException 
	{
		try 
		{
			if (previousObject == SimpleScriptConstants.NONE) // No previous object explicitly set
			{
				return context.getBindings().get(identifier);
			} 
			else 
			{
				if (previousObject instanceof Map) 
				{
					Map map = (Map) previousObject;
					Object o = map.get(identifier);
					// A key missing from the map, as opposed to one mapped to null, is tried with
					// Class.forName. The resulting Class can then be the receiver of a following
					// '.' call; if loading fails, null is returned.
					if(o == null && !map.containsKey(identifier))
					{
						if(identifier instanceof String)
						{
							// We have a null value for the object. See if it is a class involved in a static method invocation.
							try
							{
								o = Class.forName(identifier);
								return o;
							}
							catch(Exception e)
							{
								return o;
							}
						}
					}
					else if(o instanceof IPropertyAccessor)
					{
						IPropertyAccessor f = (IPropertyAccessor)o;
						try 
						{
							return f.get();
						}
						catch(Exception e)
						{
							StandardExceptionHandler.getInstance().handle(e);
							return o;
						}
					}
					return o;
				} 
				else if (previousObject instanceof Class) 
				{
					Class clazz = (Class) previousObject;
					Field field = clazz.getField(identifier);
					return field.get(null);
					
				} else 
				{   
				    Class clazz = previousObject.getClass();
					Field field = clazz.getField(identifier);
					return field.get(previousObject);
				}
			}
		}
		catch (Exception e) 
		{
			ParseException p = new ParseException(state.value, state.index - identifier.length());
			p.initCause(e);
			throw p;
		}
	}
	
	/**
	 * Reads an optional leading sign or dot, then digits with at most one '.'. It returns a Double
	 * if a dot was seen, otherwise an Integer: "-12.5" gives -12.5 and "42" gives 42. A second dot
	 * throws ParseException, while a lone sign or digits beyond int range make Integer.valueOf
	 * throw NumberFormatException.
	 */
	protected Object parseNumber(State state) throws ParseException 
	{
		char c;
		boolean doubleValue;
		
		c = state.value.charAt(state.index);
		doubleValue = c == '.';
		
		StringBuffer sb = new StringBuffer();
		
		if(Character.isDigit(c) || c == '-' || c == '+' || c == '.')
		{
			sb.append(c);
			++state.index;
		}
		else
			throw new ParseException(state.value, state.index);
		
		while(state.index < state.length)
		{
			c = state.value.charAt(state.index);
			if(Character.isDigit(c))
			{
				sb.append(c);
				++state.index;
			}
			else if(c == '.')
			{
				if(doubleValue) // two dots?
					throw new ParseException(state.value, state.index);
				doubleValue = true;
				sb.append(c);
				++state.index;
			}
			else
				break;
		}
		if (doubleValue)
			return Double.valueOf(sb.toString());
		return Integer.valueOf(sb.toString());	
	}

	protected String parseSingleQuotedString(State state) throws ParseException 
	{
		return parseString(state, '\'');
	}
	
	/**
	 * This method will create string constants.  A string constant can 
	 * contain special characters by using escape processing. A backslash
	 * '\' character will signal that the next character needs to 
	 * be handled in a special way. 
	 */
	protected String parseDoubleQuotedString(State state) throws ParseException 
	{
		return parseString(state, '"');
	}	

	/**
	 * Reads a quoted string from the opening quote, which is skipped, to the next unescaped
	 * escapeChar, which acts as the closing quote. A backslash escapes the next character: \n, \t,
	 * \r, \b and \f become control characters and \\ becomes one backslash. Any other escaped
	 * character, including either quote, is kept without its backslash, so 'it\'s' gives it's. An
	 * unescaped quote of the other kind is kept as is, and running out of input throws.
	 */
	private String parseString(State state, char escapeChar) throws ParseException 
	{
		 // Kick up the state.index position to skip single/double quotes
		++state.index;

		boolean escapeNextCharacter = false;
        char c;
		StringBuffer sb = new StringBuffer();

		while (true)
		{
			if(state.index >= (state.length) )
			{
				throw new ParseException(state.value, state.index);			}
			c = state.value.charAt(state.index);

			switch(c)
			{			
				case '\\':
					if (escapeNextCharacter)
					{
						sb.append(c);
					}
					escapeNextCharacter = !escapeNextCharacter;
					++state.index;
					break;
				
				case '\'':	
				case '"':
					++state.index;
					if(escapeNextCharacter == false && c == escapeChar)
						return sb.toString();
					escapeNextCharacter = false;
					sb.append(c);
					break;
					
				case 'n':  // new line
					if(escapeNextCharacter)
					{
						sb.append('\n');
						escapeNextCharacter = false;
					}
					else
						sb.append(c);
					++state.index;
					break;
					
				case 't':  // tab
					if(escapeNextCharacter)
					{
						sb.append('\t');
						escapeNextCharacter = false;
					}
					else
						sb.append(c);
					
					++state.index;
					break;
					
				case 'r':  // return
					if(escapeNextCharacter)
					{
						sb.append('\r');
						escapeNextCharacter = false;
					}
					else
						sb.append(c);
					
					++state.index;
					break;
										
				case 'b':  // backspace
					if(escapeNextCharacter)
					{
						sb.append('\b');
						escapeNextCharacter = false;
					}
					else
						sb.append(c);
					
					++state.index;
					break;
										
				case 'f':  // formfeed for printers
					if(escapeNextCharacter)
					{
						sb.append('\f');
						escapeNextCharacter = false;
					}
					else
						sb.append(c);
					
					++state.index;
					break;
					
				default:
					escapeNextCharacter = false;
					sb.append(c);					
					++state.index;
					break;
			}
			
		}
	}

	/**
	 * If the array is a simple array of strings, return a String array else just return the 
	 * Object array as it was passed in.
	 */
	public static Object[] retypeArray(Object[] args) 
	{
		// An empty input returns an empty String[], and any null or non-String element returns the
		// input unchanged.
		String[] outParms = new String[args.length];
		for (int i = 0; i < args.length; i++) 
		{
			if (!(args[i] instanceof String))
				return args;
			outParms[i] = (String) args[i];
		}
		return outParms;
	}


	/**
	 * Truth test in JavaScript style: null, false, "", and an Integer or Double equal to zero are
	 * false. Every other value is true, including NaN and non-empty strings such as "false".
	 */
	public static boolean isTruthy(Object object) 
	{
		if(object == null)
			return false;
		if(object instanceof Boolean)
			return ((Boolean)object).booleanValue();
		if(object instanceof String)
		{
			if(((String)object).length() > 0)
				return true;
			return false;
		}
		if(object instanceof Integer)
		{
			if(((Integer)object).intValue() != 0)
				return true;
			return false;
		}
		if(object instanceof Double)
		{
			if(((Double)object).doubleValue() != 0)
				return true;
			return false;
		}
		return true;
	}

	/**
	 * Adds two Integers as an int, where overflow wraps, so Integer.MAX_VALUE + 1 gives
	 * Integer.MIN_VALUE. Any other Integer/Double pair is added as a Double, so 1 + 2.5 gives 3.5.
	 * If either side is not one of these numbers, both are joined through getString, so 1 + "a"
	 * gives "1a" and null + 1 gives "null1".
	 */
	private Object addAndConcatenate(Object obj1, Object obj2) 
	{		
		Object returnObject = obj1;
		if((obj1 instanceof Integer) || (obj1 instanceof Double))
		{
            Double nDouble1;
            Double nDouble2;
            if ((obj2 instanceof Integer) || (obj2 instanceof Double)) 
			{
                if (obj1 instanceof Integer && obj2 instanceof Integer) 
				{
					int nInt1 = ((Integer) obj1).intValue();
                    int nInt2 = ((Integer) obj2).intValue();
					returnObject = nInt1+nInt2;
				}
				else
				{
				    if (obj1 instanceof Integer)
				        obj1 = new Double(((Integer) obj1).doubleValue());
				    if (obj2 instanceof Integer)
	                    obj2 = new Double(((Integer) obj2).doubleValue());
				    nDouble1 = (Double)obj1;
				    nDouble2 = (Double)obj2;
					returnObject = nDouble1+nDouble2;
				}
			}
			else 
			{
				returnObject = getString(obj1)+getString(obj2);
			}
		}
		else
		{
			returnObject = getString(obj1)+getString(obj2);
		}
		return returnObject;
	}

}
