/*
 * Result holder that PListXMLHandler.getPlist returns after a parse, carrying nothing but the root
 * node.
 */
package huawei.mossel.winenotetest.common.plist.domain;

/**
 * A parsed plist document: its root element (a dict, an array or a single value), null until
 * set.
 */
public class PList {

    /**
     * Set by the handler when the first top-level value is added.
     */
    private PListObject rootElement;

    public PListObject getRootElement() {
        return this.rootElement;
    }

    public void setRootElement(PListObject rootElement) {
        this.rootElement = rootElement;
    }
}
