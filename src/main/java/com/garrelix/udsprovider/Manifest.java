package com.garrelix.udsprovider;

public final class Manifest {
  public static final class permission {
    /**
     * Allows an application to receive C2DM messages.
     */
    public static final String C2D_MESSAGE = "com.garrelix.udsprovider.permission.C2D_MESSAGE";
    /**
     * Allows access to the flashlight
     */
    public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    public static final String MAPS_RECEIVE = "com.garrelix.udsprovider.permission.MAPS_RECEIVE";
  }
}
