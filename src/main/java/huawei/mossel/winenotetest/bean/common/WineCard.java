/*
 * Holds the descriptive fields of a wine card, nearly all as strings, plus a list of strings under
 * wine and a radarInfo object under radar. Getters and setters store and return references
 * directly, so a list or radar passed in stays shared with the caller. clone is the one place that
 * breaks this sharing: the copy gets its own wine list and its own radar, while every String field
 * stays shared, which is harmless because String is immutable.
 */
package huawei.mossel.winenotetest.bean.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒卡信息
 */
public class WineCard implements Serializable, Cloneable {

    private static final long serialVersionUID = -636744398198864128L;

    private String name;
    private String year;
    private String country;
    private String area;
    private String chateau;
    private String color;
    /**
     * Mutable and shared by reference through getWine and setWine; clone copies it into a new
     * ArrayList so edits to one card's list do not reach the other.
     */
    private ArrayList<String> wine;
    private String smell;
    private String taste;
    private String degree;
    /**
     * clone calls radar.clone() and casts the result to radarInfo, so how deep that copy goes is
     * decided by radarInfo.
     */
    private radarInfo radar;
    private String star;
    private String evaluation;
    private String sweetness;
    private String type;
    private String front;
    private String frontLittle;
    private String back;
    private String backLittle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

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

    public String getChateau() {
        return chateau;
    }

    public void setChateau(String chateau) {
        this.chateau = chateau;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ArrayList<String> getWine() {
        return wine;
    }

    public void setWine(ArrayList<String> wine) {
        this.wine = wine;
    }

    public String getSmell() {
        return smell;
    }

    public void setSmell(String smell) {
        this.smell = smell;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public radarInfo getRadar() {
        return radar;
    }

    public void setRadar(radarInfo radar) {
        this.radar = radar;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getSweetness() {
        return sweetness;
    }

    public void setSweetness(String sweetness) {
        this.sweetness = sweetness;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public String getFrontLittle() {
        return frontLittle;
    }

    public void setFrontLittle(String frontLittle) {
        this.frontLittle = frontLittle;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getBackLittle() {
        return backLittle;
    }

    public void setBackLittle(String backLittle) {
        this.backLittle = backLittle;
    }

    /**
     * Copy with its own radar and wine list, used as the baseline for edit checks.
     */
    @Override
    public WineCard clone() {
        try {
            // Object.clone makes a field-by-field copy, so at this point card still shares radar
            // and wine with this card; the next two steps replace those references.
            WineCard card = (WineCard) super.clone();
            // The null checks let a card without radar or wine clone to a card with the same
            // fields null, instead of throwing NullPointerException.
            if (radar != null) {
                card.radar = (radarInfo) radar.clone();
            }
            if (wine != null) {
                // The copy constructor builds a new list holding the same element references;
                // since the elements are Strings this acts as a deep copy. Example: if this card
                // holds [A, B] and C is later added to the clone's list, this card still holds [A,
                // B].
                card.wine = new ArrayList<String>(wine);
            }
            return card;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "WineCard{" +
                "name='" + name + '\'' +
                ", year='" + year + '\'' +
                ", country='" + country + '\'' +
                ", area='" + area + '\'' +
                ", chateau='" + chateau + '\'' +
                ", color='" + color + '\'' +
                ", wine=" + wine +
                ", smell='" + smell + '\'' +
                ", taste='" + taste + '\'' +
                ", degree='" + degree + '\'' +
                ", radar=" + radar +
                ", star='" + star + '\'' +
                ", evaluation='" + evaluation + '\'' +
                ", sweetness='" + sweetness + '\'' +
                ", type='" + type + '\'' +
                ", front='" + front + '\'' +
                ", frontLittle='" + frontLittle + '\'' +
                ", back='" + back + '\'' +
                ", backLittle='" + backLittle + '\'' +
                '}';
    }
}
