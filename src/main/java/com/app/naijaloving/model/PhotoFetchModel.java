/*
 * Immutable record of four strings for one photo, set by the constructor; id, image and image_id
 * are read back unchanged through getters.
 */
package com.app.naijaloving.model;

public class PhotoFetchModel {
    private String id;
    private String image;
    private String status;
    private String image_id;

    public PhotoFetchModel(String id, String image, String status, String image_id) {
        this.id = id;
        this.image = image;
        this.status = status;
        this.image_id = image_id;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImage_id() {
        return image_id;
    }
}
