/*
 * String and int constants shared across the app: result and flag codes, separators, date
 * patterns, calendar label texts, tag kinds and search kinds.
 */
package huawei.mossel.winenotetest.common.utils;

/**
 * 公共常量值
 * 
 */
public interface Constant {
    /**
     * Compared as a string, so a numeric 0 from elsewhere does not match.
     */
    public final static String SUCCESS = "0";
    public final static String PERCENT = "%";

    public final static String APP_KEY = "YOUR_APP_KEY";
    public final static String APP_ID = "YOUR_APP_ID";

    public final static String POINT = ".";
    public final static String SPLIT = "/";
    /**
     * This is a full-width comma, not the ASCII ',' character.
     */
    public final static String COMMA = "，";
    /**
     * Includes a space on each side, so a join yields "a : b".
     */
    public final static String COLON = " : ";

    

    public final static String NEXTLINE = "\n";

    public interface COMMON {
        /**
         * The flags are strings "1" and "0", not booleans or ints.
         */
        public final static String YES = "1";
        public final static String NOT = "0";
    }

    public interface GENDER {
        /**
         * Gender is encoded as the strings "1" and "2".
         */
        public final static String MALE = "1"; // male
        public final static String FEMALE = "2"; // female
    }

    /**
     * Patterns for SimpleDateFormat; letter case matters, since MM is month and mm is minutes.
     */
    public interface TIME_FORMAT {
        public final static String HH = "HH"; // HH
        public final static String MM = "MM"; // MM
        public final static String HHMM = "HHmm"; // HHmm
        public final static String YYYY_MM_DD = "yyyy-MM-dd";// 例：2009-02-11
        public final static String M = "M";
        public final static String M_D = "MM-dd";// 例：08-06
        /**
         * Single M and d print without zero padding, so January 9, 2010 gives "2010-1-9".
         */
        public final static String YYYY_M = "yyyy-M";// 例：2010-1
        public final static String YYYY_M_D = "yyyy-M-d";// 例：2010-1-9
        public final static String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
        public final static String YYYYMM = "yyyyMM";// 例：200812
        public final static String MMM = "MMM";
        public final static String YYYYMMDDHH_MM = "yyyyMMddHH:mm";// 例：2001010112:30
        /**
         * Without padding, 2008-01-09 formats as "200819", so different dates can produce the same
         * text.
         */
        public final static String YYYYMD = "yyyyMd";// 例：20081212
        /**
         * Same pattern PlistUtils uses to build lookup keys, e.g. "20081212".
         */
        public final static String YYYYMMDD = "yyyyMMdd";// 例：20081212
        public final static String YYYYMMDDHHMM = "yyyyMMddHHmm";// 例：200812121212
        public final static String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";// 例：20081212121212
        /**
         * Matches the pattern the plist Date type parses, e.g. 2001-03-13T04:04:09.
         */
        public final static String YYYY_MM_DDTHH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";// 例：2001-03-13T04:04:09
        public final static String MM_DD = "MM月dd日";// 例：12月12日
        public final static String HM = "H小时m分";// 例：2小时3分
        public final static String YYYYPMMPDD = "yyyy.MM.dd";// 例：2014.01.11
        public final static String MM_YYYY = "MM/dd";// 例：01/11
        public final static String HH_MM = "HH:mm";// 例：12:30
        public final static String YYYY_M_D_CN = "yy年M月d日";// 例：14年1月11日
    }

    public interface HUANGLI_VALUE {
    
        /**
         * Element 0 is the same text PlistUtils.getDayByDate assigns to dates missing from the
         * calendar data.
         */
        public final static String[] wineValues = { "空日", "根日", "叶日", "花日", "果日" };
        /**
         * Holds five entries, the same count as wineValues.
         */
        public final static String[] StringValues = { "不宜", "最差", "较差", "较佳", "最佳" };
    }

    public interface TAG_TYPE {
        /**
         * Tag kinds are ints 1 to 6, unlike the string codes used by the search kinds.
         */
        public final static int PIC = 1;
        public final static int NAME = 2;
        public final static int AREA = 3;
        public final static int CHATEAU = 4;
        public final static int COUNTRY = 5;
        public final static int KIND = 6;
    }

    public interface DYNAMIC_SEARCH_TYPE {

        /**
         * Search kinds are the strings "1" to "6".
         */
        public final static String ALL = "1";
        public final static String MINE = "2";
        public final static String USER = "3";
        public final static String AREA = "4";
        public final static String DETAIL = "5";
        public final static String TAG = "6";
    }

}
