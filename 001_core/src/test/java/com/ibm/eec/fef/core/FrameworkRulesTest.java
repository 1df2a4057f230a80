/*
 * Checks the core Validator's rules and error messages, and a DOMHandler read and write round trip
 * steered by PrinterHinter user data. Each test builds its own Validator or handler, so no state
 * passes between tests. Within a test the order of calls matters, because later asserts depend on
 * rules set earlier, as when ignore-case is turned on after a failing match.
 */
package com.ibm.eec.fef.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.Validator;

class FrameworkRulesTest {

    @Test
    void lengthRulesComeFirstAndNameTheLimit() {
        Validator v = new Validator();
        v.setMinimumLength(3);
        v.setMaximumLength(5);
        v.setInvalidCharacters("!");
        // With both limits and an invalid character set, a two-character value fails on length
        // first, and the message names the minimum of 3.
        assertFalse(v.validate("ab"));
        assertEquals("The value \"ab\" must contain at least 3 characters.", v.getErrorMessage());
        assertFalse(v.validate("abcdef"));
        assertEquals("The value \"abcdef\" cannot contain more than 5 characters.", v.getErrorMessage());
        // "a!c" has three characters, inside the 3 to 5 range, so only the invalid-character rule
        // can reject it.
        assertFalse(v.validate("a!c"));
        assertEquals("The value \"a!c\" contains the character \"!\", which is not allowed.", v.getErrorMessage());
        assertTrue(v.validate("abc"));
    }

    @Test
    void prefixSuffixAndCaseRules() {
        Validator v = new Validator();
        v.setInvalidPrefixes(new String[] { "tmp" });
        v.setValidSuffixes(new String[] { ".xml" });
        // The value has the valid suffix but the invalid prefix, so the prefix message is
        // expected.
        assertFalse(v.validate("tmpfile.xml"));
        assertTrue(v.getErrorMessage().contains("cannot begin with \"tmp\""), v.getErrorMessage());
        assertFalse(v.validate("file.txt"));
        assertTrue(v.getErrorMessage().contains("does not end with a valid suffix"), v.getErrorMessage());
        // Suffix matching is case sensitive until setIgnoreCase(true); after it the invalid prefix
        // "tmp" also matches "TMP", so the last value fails.
        assertFalse(v.validate("file.XML"));
        v.setIgnoreCase(true);
        assertTrue(v.validate("file.XML"));
        assertFalse(v.validate("TMPfile.xml"));
    }

    @Test
    void validCharactersAndValues() {
        Validator v = new Validator();
        v.setValidCharacters("abc");
        assertFalse(v.validate("abd"));
        assertTrue(v.getErrorMessage().contains("\"d\""), v.getErrorMessage());
        // Clearing the valid characters with null leaves the value list as the only rule.
        v.setValidCharacters(null);
        v.setValidValues(new String[] { "red", "green" });
        assertTrue(v.validate("green"));
        assertTrue(v.validate(""), "an empty value skips the list");
        assertFalse(v.validate("blue"));
        assertEquals("The value \"blue\" is not valid.", v.getErrorMessage());
    }

    @Test
    void integerRanges() {
        Validator v = new Validator();
        v.setMinimumValue(1);
        v.setMaximumValue(10);
        // The maximum is inclusive: 10 passes with a maximum of 10, while 0 and 11 fail on the
        // lower and upper bound.
        assertTrue(v.validate("10"));
        assertFalse(v.validate("0"));
        assertEquals("The value \"0\" must be at least 1.", v.getErrorMessage());
        assertFalse(v.validate("11"));
        assertEquals("The value \"11\" cannot be more than 10.", v.getErrorMessage());
        assertTrue(v.validate("ten"), "not numeric unless asked");
        v.setNumericValue(true);
        assertFalse(v.validate("ten"));
        assertEquals("The value \"ten\" must be a whole number.", v.getErrorMessage());
    }

    @Test
    void domRoundTripKeepsCommentsAndFollowsTheHints() throws Exception {
        // The input holds a comment, puts b before a, and lists a's attributes as z then y, so the
        // hints below must reorder both.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n  <!-- keep me -->\n  <b x=\"1\"/>\n  <a z=\"2\" y=\"3\">t</a>\n</root>\n";
        DOMHandler handler = new DOMHandler(null, null, false, null);
        Document doc = handler.readDOM(new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
        assertFalse(handler.hasErrors());
        PrinterHinter hints = new PrinterHinter();
        // A hint on the root orders its child elements; a hint on element a orders that element's
        // attributes.
        hints.elementOrder = new Vector(java.util.Arrays.asList("a", "b"));
        DOMHandler.setUserData(doc.getDocumentElement(), DOMHandler.USER_FORMATTER, hints);
        PrinterHinter attrs = new PrinterHinter();
        attrs.attributeOrder = new Vector(java.util.Arrays.asList("y", "z"));
        DOMHandler.setUserData(doc.getElementsByTagName("a").item(0), DOMHandler.USER_FORMATTER, attrs);

        String out = DOMHandler.writeDOM(doc);
        assertTrue(out.contains("<!-- keep me -->"), out);
        assertTrue(out.indexOf("<a") < out.indexOf("<b"), out);
        assertTrue(out.indexOf("y=\"3\"") < out.indexOf("z=\"2\""), out);
        Document again = new DOMHandler(null, null, false, null).readDOM(new InputSource(new ByteArrayInputStream(out.getBytes("UTF-8"))));
        // Reading the output back and writing it again must give the same text, so the written
        // form does not change on a second pass.
        assertEquals(out, DOMHandler.writeDOM(again));

        // the data kept for a document goes with it once the document is no longer used
        java.lang.ref.WeakReference<Document> used = new java.lang.ref.WeakReference<>(doc);
        // Dropping the only strong reference and prompting collection up to 50 times, 20 ms apart,
        // shows that user data set through the handler does not keep the document reachable.
        doc = null;
        for (int i = 0; i < 50 && used.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertTrue(used.get() == null, "the document is released");

        DOMHandler bad = new DOMHandler(null, null, false, null);
        // The a element is never closed, so the input is not well-formed; readDOM must report this
        // through hasErrors instead of ending the test with an exception.
        bad.readDOM(new InputSource(new ByteArrayInputStream("<root><a></root>".getBytes())));
        assertTrue(bad.hasErrors());
    }
}
