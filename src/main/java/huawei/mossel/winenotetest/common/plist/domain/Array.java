/*
 * Plist array node that keeps its children in an ArrayList in the order add is called, which
 * PListXMLHandler makes document order.
 */
package huawei.mossel.winenotetest.common.plist.domain;

import java.util.ArrayList;

/**
 * Typed plist array node: its elements in document order.
 */
public class Array extends PListObject {
    private static final long serialVersionUID = -2673110114913406413L;

    protected ArrayList<PListObject> list;

    public Array() {
        // Sets the node kind, so callers can tell an array from other PListObjects without
        // instanceof.
        this.setType(PListObjectType.ARRAY);
        this.list = new ArrayList<PListObject>();
    }

    public void add(PListObject obj) {
        this.list.add(obj);
    }

    public PListObject get(int index) {
        // The index must lie in 0 to size()-1; otherwise ArrayList throws
        // IndexOutOfBoundsException.
        return this.list.get(index);
    }

    public int size() {
        return this.list.size();
    }
}
