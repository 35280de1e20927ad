/*
 * Plain data bean for one city, with getters and setters and no checks; any field may be null
 * until it is set.
 */
package huawei.mossel.winenotetest.common.utils;

/**
 * One city of the raw city data: its code, its name and the province it belongs to.
 */
public class City {

    private String cityCode;
    private String name;
    private String province;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String toString() {
        // Debug text with each field in single quotes; an unset field prints as 'null', which
        // looks the same as the text null.
        return "City{" +
                "cityCode='" + cityCode + '\'' +
                ", name='" + name + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
