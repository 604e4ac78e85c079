/*
 * Groups Android manifest permission names into static String arrays that can be passed wherever
 * an array of permissions is asked for. Every array is a static field, so callers reach them
 * through the class name. Outside code cannot create the class; INSTANCE is its one object and
 * carries no state of its own.
 */
package com.selrira.uihelper.utilities.permissions;

import android.Manifest;

/**
 * This singleton class contains a static initialization of a number of string arrays containing permissions.
 *
 * @see Manifest
 */
public final class Permissions {

    /**
     * Created eagerly when the class is loaded.
     */
    public static final Permissions INSTANCE = new Permissions();

    /**
     * {@link Manifest.permission#READ_EXTERNAL_STORAGE}
     */
    public static final String[] readStoragePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * {@link Manifest.permission#CAMERA}
     */
    public static final String[] cameraAccess = new String[]{Manifest.permission.CAMERA};

    /**
     * {@link Manifest.permission#ACCESS_COARSE_LOCATION}, {@link Manifest.permission#ACCESS_FINE_LOCATION}
     */
    public static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Holds the same single permission as readStoragePermissions, but in its own array object.
     */
    public static final String[] readStorageAccess = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] writeStorageAccess = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * {@link Manifest.permission#CAMERA}
     */
    public static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
    };
    /**
     * Holds WRITE_EXTERNAL_STORAGE alone, as do writeStorageAccess and writeStoragePermissions,
     * each in its own array.
     */
    public static final String[] writeStoragePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] writeStoragePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private Permissions() {
    }
}
