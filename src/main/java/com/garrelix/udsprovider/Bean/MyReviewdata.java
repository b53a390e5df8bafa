/*
 * Holds one review as plain text fields filled through setters, so a numeric rating or a date must
 * be parsed by whoever reads it.
 */
package com.garrelix.udsprovider.Bean;

/**
 * One review the provider received. Every value is kept as the text the server sent.
 */
public class MyReviewdata {

    String comment;
    String date;
    /**
     * Has a setter but no getter here, so it can be stored but not read back through this type.
     */
    String provider_name;
    String provider_Image;
    /**
     * Kept as text; a caller that needs a number must parse it and handle text that does not
     * parse.
     */
    String rating;
    String rateid;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    public String getProvider_Image() {
        return provider_Image;
    }

    public void setProvider_Image(String provider_Image) {
        this.provider_Image = provider_Image;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRateid() {
        return rateid;
    }

    public void setRateid(String rateid) {
        this.rateid = rateid;
    }
}
