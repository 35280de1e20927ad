/*
 * Wraps the platform SAX parser so that a plist stream is parsed with whatever handler was set
 * beforehand; with a PListXMLHandler, the PList is read from the handler after parse returns.
 */
package huawei.mossel.winenotetest.common.plist;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Runs the platform's SAX parser over a plist document and feeds the events to the handler set
 * with setHandler (a PListXMLHandler, which then holds the parsed PList).
 */
public class PListXMLParser {

    /**
     * Must be set before parse; the same handler serves every later parse call.
     */
    private DefaultHandler handler;

    public DefaultHandler getHandler() {
        return this.handler;
    }

    public void setHandler(DefaultHandler handler) {
        this.handler = handler;
    }

    /**
     * Parses the whole stream. Throws IllegalStateException when no handler is set or the
     * document is not well-formed XML, and IOException when the stream cannot be read.
     */
    public void parse(InputStream is) throws IllegalStateException, IOException {
        if (this.handler == null) {
            throw new IllegalStateException("handler is null");
        }
        try {
            // A new factory and parser are made for each call, so no parser state carries over
            // between documents.
            SAXParserFactory.newInstance().newSAXParser().parse(is, this.handler);
        } catch (ParserConfigurationException | SAXException e) {
            // The SAX or configuration exception stays as the cause, so its message and position
            // can still be read.
            throw new IllegalStateException(e);
        }
    }
}
