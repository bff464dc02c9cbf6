/*
 * Holds one package entry: a display name and subtext, each with an Arabic variant, an id, a type,
 * two price strings, a numeric standard price and a duration. All fields are public and also have
 * plain getters and setters, so callers can read or change them either way. The constructor is the
 * only place that sets all ten fields together.
 */
package com.telsarel.TelsaRel.SubscriptionAuxiliries.QatarSubscription;

public class DModel_QatarPackages {

    public String name;
    public int id;
    public String type;
    public String subText;
    public String qatarValue;
    public String dollarValue;
    public String nameArabic;
    public String subTextArabic;

    public String getDollarValue() {
        return dollarValue;
    }

    public void setDollarValue(String dollarValue) {
        this.dollarValue = dollarValue;
    }

    public double getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(double standardPrice) {
        this.standardPrice = standardPrice;
    }

    /**
     * Declared after its accessors, but Java field order does not matter for them; no conversion
     * links this number to the two price strings.
     */
    public double standardPrice;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int duration;


    /**
     * The parameter order differs from the field order: name, nameArabic, subText, subTextArabic
     * come before id. Swapping two adjacent String arguments still compiles, so callers must match
     * this order exactly.
     */
    public DModel_QatarPackages(String name, String nameArabic, String subText, String subTextArabic, int id, String type,String qatarValue,String dollarValue,double standardPrice,int duration) {
        this.name = name;
        this.subText = subText;
        this.nameArabic = nameArabic;
        this.subTextArabic = subTextArabic;
        this.id = id;
        this.type = type;
        this.qatarValue=qatarValue;
        this.standardPrice=standardPrice;
        this.dollarValue=dollarValue;
        this.duration=duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQatarValue() {
        return qatarValue;
    }


    public void setQatarValue(String qatarValue) {
        this.qatarValue = qatarValue;
    }

    public String getNameArabic() {
        return nameArabic;
    }

    public void setNameArabic(String nameArabic) {
        this.nameArabic = nameArabic;
    }

    public String getSubTextArabic() {
        return subTextArabic;
    }

    public void setSubTextArabic(String subTextArabic) {
        this.subTextArabic = subTextArabic;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
