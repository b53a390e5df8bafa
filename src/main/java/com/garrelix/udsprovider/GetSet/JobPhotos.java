/*
 * Tracks one job photo: a file name, its contents as a String, a Bitmap of the image, a status
 * text and two upload flags. The fields are private and reached only through accessors, which
 * store and return values as given. fileContentString and convertBitmap are independent, so
 * setting one does not update the other.
 */
package com.garrelix.udsprovider.GetSet;

import android.graphics.Bitmap;

public class JobPhotos {
    /**
     * allowUpload is set to false explicitly; toUpload gets the same starting value from Java's
     * default for boolean.
     */
    private boolean allowUpload = false;
    private String fileName, fileContentString, photoStatus;
    private Bitmap convertBitmap;
    private boolean toUpload;

    public boolean isAllowUpload() {
        return allowUpload;
    }

    public void setAllowUpload(boolean allowUpload) {
        this.allowUpload = allowUpload;
    }

    public boolean isToUpload() {
        return toUpload;
    }

    public void setToUpload(boolean toUpload) {
        this.toUpload = toUpload;
    }

    public String getPhotoStatus() {
        return photoStatus;
    }

    public void setPhotoStatus(String photoStatus) {
        this.photoStatus = photoStatus;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileContentString() {
        return fileContentString;
    }

    public void setFileContentString(String fileContentString) {
        this.fileContentString = fileContentString;
    }

    public Bitmap getConvertBitmap() {
        return convertBitmap;
    }

    public void setConvertBitmap(Bitmap convertBitmap) {
        this.convertBitmap = convertBitmap;
    }
}
