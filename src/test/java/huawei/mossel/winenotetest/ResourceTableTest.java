/*
 * Checks each field of every R inner class except styleable by resolving its id in the packaged
 * resources and comparing the name. Ids the table does not know are skipped, so the test fails
 * only on a mismatch or when no id resolves at all.
 */
package huawei.mossel.winenotetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resource table and the given R agree: each defined resource sits at its R id. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    @Test
    public void everyPackagedResourceSitsAtItsRId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int found = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // styleable holds attribute index arrays and positions, not resource ids.
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field field : type.getFields()) {
                String name;
                try {
                    name = res.getResourceName(field.getInt(null));
                } catch (Resources.NotFoundException e) {
                    continue;
                }
                // Packaged entry names keep dots where R fields have underscores, so dots after
                // the slash are mapped first; e.g. style/Theme.App compares as style/Theme_App.
                assertEquals("huawei.mossel.winenotetest:" + type.getSimpleName() + "/" + field.getName(),
                        name.substring(0, name.indexOf('/') + 1) + name.substring(name.indexOf('/') + 1).replace('.', '_'));
                found++;
            }
        }
        assertTrue(found > 0);
    }
}
