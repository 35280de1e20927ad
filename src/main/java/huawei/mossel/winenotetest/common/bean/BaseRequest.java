/*
 * Common base for request bodies: every request carries a trace id and a client version, and init
 * must run with a context before sending so both are filled from the app's stored login name and
 * version name.
 */
package huawei.mossel.winenotetest.common.bean;

import android.content.Context;

import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.io.Serializable;
import java.util.Random;

public class BaseRequest implements Serializable {

    private static final long serialVersionUID = 5700560519105236247L;

    private String traceid;
    private String version;

    public String getTraceid() {
        return traceid;
    }

    public void setTraceid(String traceid) {
        this.traceid = traceid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 初始化方法
     * @param context
     */
    public void init(Context context){
        Random random =new Random();
        StringBuffer sb=new StringBuffer();
        int nextPos=10;
        // nextInt(10) gives 0 to 9, so the suffix is always three decimal digits with leading
        // zeros kept, e.g. draws 0, 0, 7 give "007".
        for(int i=0;i<3;i++){
            int tmp=random.nextInt(nextPos);
            sb.append(tmp);
        }
        // Prefixes "a", so version name 2.1 gives "a2.1".
        setVersion("a"+Tools.getAppVersionName(context));
        setTraceid(SharedPreferencesUtil.getString(context, "key_login_name")+Tools.getTimeStr()+sb.toString());
    }

    @Override
    public String toString() {
        return "BaseRequest" +
                " ( " +
                super.toString() +
                "    traceid = " + traceid +
                "    version = " + version +
                "     )";
    }
}
