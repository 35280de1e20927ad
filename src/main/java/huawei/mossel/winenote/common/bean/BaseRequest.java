/*
 * Carries a trace id and a client version for a request. Calling init with a Context fills both,
 * using the stored login name, the current time string and the app version name. Getters, setters
 * and toString expose the two fields.
 */
package huawei.mossel.winenote.common.bean;

import android.content.Context;

import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;

import java.io.Serializable;
import java.util.Random;

public class BaseRequest implements Serializable {
    private static final long serialVersionUID = 5700560519105236247L;
    /**
     * 系统追踪号
     */
    private String traceid;
    /**
     * 当前版本号
     */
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
    
    public void init(Context context) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        int nextPos = 10;
        
        // Appends three digits, each 0 to 9 from nextInt(10). For example, login name user1, time
        // string T and digits 4, 0, 7 give traceid user1T407, and app version name 2.1 gives
        // version a2.1.
        for (int i = 0; i < 3; i++) {
            int tmp = random.nextInt(nextPos);
            sb.append(tmp);
        }
        
        setVersion("a" + Tools.getAppVersionName(context));
        setTraceid(SharedPreferencesUtil.getString(context, "key_login_name") + Tools.getTimeStr() + sb.toString());
    }

	@Override
	public String toString() {
		return "BaseRequest ( " + super.toString() + "    traceid = " + this.traceid + "    version = "
				+ this.version + "     )";
	}
    
}
