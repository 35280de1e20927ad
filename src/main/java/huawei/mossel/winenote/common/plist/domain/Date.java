/*
 * Plist date node holding a java.util.Date; it tags itself DATE when built and takes either a Date
 * or text, which is parsed as ISO 8601 when it starts with a number.
 */
package huawei.mossel.winenote.common.plist.domain;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Scanner;

public class Date extends PListObject implements IPListSimpleObject<java.util.Date> {
    private static final long serialVersionUID = 3846688440069431376L;

    private static final java.lang.String TAG = "Date";
    protected java.util.Date date;
    /**
     * The pattern has no zone field, so text is read in the default time zone.
     */
    private SimpleDateFormat iso8601Format;

    public Date() {
        super();
        setType(PListObjectType.DATE);
        iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    @Override
    public java.util.Date getValue() {
        return date;
    }

    @Override
    public void setValue(java.util.Date val) {
        date = val;
    }

    @Override
    public void setValue(java.lang.String val) {
        // Null or empty text clears the date.
        if ((val == null) || (val.length() < 1)) {
            this.date = null;
        } else {
            Scanner scanner = new Scanner(val);
            // With '-' as the delimiter, "2014-05-01T08:00:00" yields "2014" first, so the ISO
            // branch runs.
            scanner.useDelimiter("-");
            // A leading number means ISO 8601, otherwise fall back to the legacy date parser
            if (scanner.hasNextInt()) {
                try {
                    this.date = iso8601Format.parse(val);
                } catch (ParseException e) {
                    Log.e(TAG, "#setValue - error parsing val=" + val, e);
                }
            } else {
                // Date.parse throws IllegalArgumentException on text it cannot read.
                this.date = new java.util.Date(java.util.Date.parse(val.trim()));
            }
        }
    }
}
