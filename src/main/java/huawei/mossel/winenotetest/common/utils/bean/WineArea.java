/*
 * Data bean pairing a wine area with its country, both plain strings with no checks.
 */
package huawei.mossel.winenotetest.common.utils.bean;

/**
 * One row of the raw area data: a wine area and the country it lies in.
 */
public class WineArea {

    private String country;
    private String area;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public String toString() {
        // Debug text with both fields in single quotes; an unset field prints as 'null'.
        return "WineArea{" +
                "country='" + country + '\'' +
                ", area='" + area + '\'' +
                '}';
    }
}
