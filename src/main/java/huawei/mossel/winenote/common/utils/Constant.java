/*
 * Shared constants: text separators, a success code, the app key and id, and nested groups for
 * yes/no flags, gender, tag types, search types, date patterns and two label arrays. Members of an
 * interface are implicitly public and static, and its fields are also final, so groups declared
 * without public are still visible outside the package.
 */
package huawei.mossel.winenote.common.utils;

public interface Constant {

    public static final String SPLIT = "/";
    public static final String COLON = " : ";
    public static final String POINT = ".";
    public static final String PERCENT = "%";
    public static final String NEXTLINE = "\n";
    /**
     * Full-width comma, not the ASCII one.
     */
    public static final String COMMA = "，";
    public static final String SUCCESS = "0";

    /** APP_KEY 密钥 */
    public static final String APP_KEY = "YOUR_APP_KEY";
    /** APP_ID 标识 */
    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * 通用
     */
    static interface COMMON {
        public static final String YES = "1";// 是
        public static final String NOT = "0";// 否
    }

    /**
     * 性别
     */
    static interface GENDER {
        public static final String MALE = "1";// 男
        public static final String FEMALE = "2";// 女
    }

    /**
     * 标签类型 用户试喝，分享添加标签相关
     */
    static interface TAG_TYPE {
        /**
         * Unlike the other code groups these are ints, so they compare with == rather than equals.
         */
        public static final int PIC = 1;// 图片标签
        public static final int NAME = 2;// 酒名标签
        public static final int AREA = 3;// 地区标签
        public static final int CHATEAU = 4;// 酒庄标签
        public static final int COUNTRY = 5;// 国家标签
        public static final int KIND = 6;// 酒的种类
    }

    /**
     * 动态搜索类型
     */
    static interface DYNAMIC_SEARCH_TYPE {
        public static final String ALL = "1";// 全部动态
        public static final String MINE = "2";// 我的动态
        public static final String USER = "3";// 用户名搜索
        public static final String AREA = "4";// 地区搜索
        public static final String DETAIL = "5";// 详情搜索
        public static final String TAG = "6";// 标签搜索
    }

    /**
     * 各种时间格式
     */
    static interface TIME_FORMAT {
        /**
         * SimpleDateFormat patterns where case matters: MM is month, mm is minute and HH is the
         * 24-hour hour.
         */
        public static final String HH = "HH";
        public static final String MM = "MM";
        public static final String M = "M";
        public static final String MMM = "MMM";
        public static final String YYYYMM = "yyyyMM";
        public static final String YYYYMMDDHHMM = "yyyyMMddHHmm";
        public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
        /**
         * Same pattern the plist Date node uses to parse ISO 8601 text.
         */
        public static final String YYYY_MM_DDTHH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
        public static final String HHMM = "HHmm";
        public static final String HM = "H小时M分";
        public static final String YYYYMMDDHH_MM = "yyyyMMddHH:mm";
        public static final String HH_MM = "HH:mm";
        public static final String MM_DD = "MM月dd日";
        /**
         * Formats month and day, e.g. 05/01.
         */
        public static final String MM_YYYY = "MM/dd";
        public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
        public static final String YYYY_MM = "yyyy-MM";
        public static final String YYYY_M = "yyyy-M";
        /**
         * PlistUtils formats dates with this to build calendar keys such as 20140501.
         */
        public static final String YYYYMMDD = "yyyyMMdd";
        public static final String YYYY_MM_DD = "yyyy-MM-dd";
        public static final String YYYY_M_D = "yyyy-M-d";

        /**
         * Two-digit year, e.g. 14年5月1日.
         */
        public static final String YYYY_M_D_CN = "yy年M月d日";
        public static final String YYYYPMMPDD = "yyyy.MM.dd";
        /**
         * Unpadded, so January 11 and November 1 of 2014 both give 2014111.
         */
        public static final String YYYYMD = "yyyyMd";
        public static final String M_D = "MM-dd";
    }

    public static interface HUANGLI_VALUE {
        /**
         * Both arrays have five entries read by index; the first wineValues entry is the same
         * label PlistUtils gives to dates missing from the calendar.
         */
        public static final String[] wineValues = {"空日", "根日", "叶日", "花日", "果日"};
        public static final String[] StringValues = {"不宜", "最差", "较差", "较佳", "最佳"};
    }


}
