/*
 * Data bean pairing a chateau with its country, both plain strings with no checks.
 */
package huawei.mossel.winenotetest.common.utils.bean;

/**
 * One row of the raw chateau data: a chateau and the country it lies in.
 */
public class WineChateau {

    private String country;
    private String chateau;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getChateau() {
        return chateau;
    }

    public void setChateau(String chateau) {
        this.chateau = chateau;
    }

    @Override
    public String toString() {
        // Debug text with both fields in single quotes; an unset field prints as 'null'.
        return "WineChateau{" +
                "country='" + country + '\'' +
                ", chateau='" + chateau + '\'' +
                '}';
    }
}
