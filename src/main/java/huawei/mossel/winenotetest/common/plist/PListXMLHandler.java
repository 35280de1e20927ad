/*
 * Turns SAX callbacks for a plist document into a tree of plist domain objects. startElement
 * resets the shared text buffer and opens dict and array containers, and characters collects text.
 * endElement records a key, closes a container, or turns the collected text into a typed value.
 * add then attaches every node to the innermost open container. startDocument resets all state, so
 * one handler can parse documents one after another, and getPlist is read once parse has returned.
 */
package huawei.mossel.winenotetest.common.plist;

import huawei.mossel.winenotetest.common.plist.domain.Array;
import huawei.mossel.winenotetest.common.plist.domain.Date;
import huawei.mossel.winenotetest.common.plist.domain.Dict;
import huawei.mossel.winenotetest.common.plist.domain.Integer;
import huawei.mossel.winenotetest.common.plist.domain.PList;
import huawei.mossel.winenotetest.common.plist.domain.PListObject;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * SAX handler for the Apple plist XML format. It builds dict, array, key, string, integer and
 * date elements into the plist domain types; the first value becomes the
 * root element of the PList that getPlist returns.
 */
public class PListXMLHandler extends DefaultHandler {

    /**
     * Replaced at every startDocument; null before the first parse.
     */
    private PList plist;

    /** Open dict and array elements, innermost first. */
    private final Deque<PListObject> stack = new ArrayDeque<PListObject>();

    /** Text of the element being read. */
    private final Stringer text = new Stringer();

    /** Key read last, for the next value inside a dict. */
    private String key;

    public PList getPlist() {
        return this.plist;
    }

    @Override
    public void startDocument() {
        this.plist = new PList();
        // Clearing the stack and the key drops anything left behind by an earlier parse that ended
        // with an exception.
        this.stack.clear();
        this.key = null;
    }

    /**
     * The plist DOCTYPE names Apple's DTD by URL; it is not fetched; an empty one stands in.
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Each element starts a new buffer, so text written before a child element is dropped,
        // while a leaf such as string collects exactly its own text.
        this.text.newBuilder();
        // Only dict and array open containers; the enclosing plist element and the leaf elements
        // add nothing here.
        if ("dict".equals(qName)) {
            open(new Dict());
        } else if ("array".equals(qName)) {
            open(new Array());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The parser may split one text node across several calls, so the pieces are appended, not
        // assigned.
        this.text.getBuilder().append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = this.text.getBuilder().toString();
        // Any other element name, such as plist, real, true or false, adds nothing.
        if ("key".equals(qName)) {
            // The key stays set until the next key element, so the next value added to a dict is
            // stored under it.
            this.key = value;
        } else if ("dict".equals(qName) || "array".equals(qName)) {
            // Closes the innermost container; it was already attached to its parent when it was
            // opened.
            this.stack.pop();
        } else if ("string".equals(qName)) {
            huawei.mossel.winenotetest.common.plist.domain.String str = new huawei.mossel.winenotetest.common.plist.domain.String();
            str.setValue(value);
            add(str);
        } else if ("integer".equals(qName)) {
            Integer integer = new Integer();
            // Integer and date values keep their raw text; nothing is parsed into numbers or dates
            // here.
            integer.setValue(value);
            add(integer);
        } else if ("date".equals(qName)) {
            Date date = new Date();
            date.setValue(value);
            add(date);
        }
    }

    private void open(PListObject container) {
        // Attaching before pushing makes the new container a child of the enclosing one, or the
        // root, rather than a child of itself.
        add(container);
        this.stack.push(container);
    }

    /** Puts a value into the open array, under the last key into the open dict, or as the root. */
    private void add(PListObject obj) {
        // ArrayDeque.peek returns null when nothing is open, so a top-level value becomes the
        // root. Example: for <dict><key>a</key><array><string>x</string></array></dict> the dict
        // becomes the root, the array is put under "a" and "x" is added to the array.
        PListObject parent = this.stack.peek();
        if (parent == null) {
            this.plist.setRootElement(obj);
        } else if (parent instanceof Array) {
            ((Array) parent).add(obj);
        } else {
            ((Dict) parent).putConfig(this.key, obj);
        }
    }
}
