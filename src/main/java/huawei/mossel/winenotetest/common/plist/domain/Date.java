/*
 * Plist date value that holds a java.util.Date, set either directly or from character data. Text
 * whose part before the first '-' reads as an integer goes through the yyyy-MM-dd'T'HH:mm:ss
 * pattern, and any other text goes to the legacy Date.parse.
 */
package huawei.mossel.winenotetest.common.plist.domain;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Scanner;

public class Date extends PListObject implements IPListSimpleObject<java.util.Date> {
    private static final long serialVersionUID = 3846688440069431376L;

    protected java.util.Date date;

    private static final java.lang.String TAG = "Date";

    /**
     * Each instance owns its formatter, so instances never share SimpleDateFormat state.
     */
    private SimpleDateFormat iso8601Format;

    public Date() {
        this.setType(PListObjectType.DATE);
        iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    @Override
    public java.util.Date getValue() {
        return this.date;
    }

    @Override
    public void setValue(java.util.Date val) {
        this.date = val;
    }

    @Override
    public void setValue(java.lang.String val) {
        // Null or empty text clears the value instead of throwing.
        if (val == null || val.length() < 1) {
            this.date = null;
            return;
        }

        // Check if date is specified in ISO 8601 format
        Scanner scanner = new Scanner(val).useDelimiter("-");
        if (scanner.hasNextInt()) {
            try {
                // Parsing stops at the end of the pattern, so a suffix such as "Z" in
                // "2001-03-13T04:04:09Z" is ignored and the time is read in the default time zone.
                // On ParseException the previous date is kept.
                this.date = iso8601Format.parse(val);
            } catch (ParseException e) {
                Log.e(TAG, "#setValue - error parsing val=" + val, e);
            }
        } else {
            // Date.parse throws IllegalArgumentException for text it cannot read, and that
            // exception reaches the caller.
            this.date = new java.util.Date(java.util.Date.parse(val.trim()));
        }
    }
}
