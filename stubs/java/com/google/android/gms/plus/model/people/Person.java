// Stand-in for Google Play services: only the members this app calls.
package com.google.android.gms.plus.model.people;

import org.json.JSONException;
import org.json.JSONObject;

/** A profile; toString() is its JSON (id, displayName, gender, image.url when known). */
public final class Person {
    /** A profile picture; toString() is its JSON ({"url": ...}). */
    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("url", url);
        }

        @Override
        public String toString() {
            try {
                return toJson().toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final String id;
    private final String displayName;
    private final String gender;
    private final Image image;

    /**
     * In Google Play services Person and Person.Image are interfaces with no public constructor,
     * and getGender() there gives an int; this stub builds both directly from strings.
     */
    public Person(String id, String displayName, String gender, String imageUrl) {
        this.id = id;
        this.displayName = displayName;
        this.gender = gender;
        this.image = imageUrl == null ? null : new Image(imageUrl);
    }

    public Image getImage() {
        return image;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.putOpt("id", id);
            json.putOpt("displayName", displayName);
            json.putOpt("gender", gender);
            if (image != null) {
                json.put("image", image.toJson());
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
