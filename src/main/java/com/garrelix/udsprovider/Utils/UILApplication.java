/*
 * Application subclass that builds the app's media folder paths under external storage at process
 * start and keeps them in static fields. It creates those folders the first time the main folder
 * is missing. Other code can read the path_ fields once onCreate has run. attachBaseContext
 * installs MultiDex before onCreate runs.
 */
package com.garrelix.udsprovider.Utils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import java.io.File;

public class UILApplication extends Application {
    public static String path;
    public static String Main_AppFolder, path_UserSignUpImage, path_UserUploadImage, path_swachh_bharat_bannerimage, path_StartJObImage, path_FinishJObImage, path_InvoiceImages;
    @Override
    public void onCreate() {

        String folder_main = "UDSProvider";
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // With an external storage root R this gives R/UDSProvider/Media/. Each subfolder path
        // adds a leading slash, e.g. R/UDSProvider/Media//InvoiceImages/, and java.io.File
        // collapses the repeated slash.
        Main_AppFolder = path + "/" + folder_main + "/Media/";
        path_UserSignUpImage = Main_AppFolder + "/CreateUserImages/" + "";
        path_UserUploadImage = Main_AppFolder + "/CreateUserUploadImages/" + "";
        path_swachh_bharat_bannerimage = Main_AppFolder + "/SwachhBharatBannerImages/" + "";
        path_StartJObImage = Main_AppFolder + "/StartJobUploadImages/" + "";
        path_FinishJObImage = Main_AppFolder + "/FinishJobUploadImages/" + "";
        path_InvoiceImages = Main_AppFolder + "/InvoiceImages/" + "";
        try {

            // An empty builder yields a VM policy with no detections, replacing whatever VM policy
            // was set before.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            File fP_MaiFolder = new File(Main_AppFolder);

            // Subfolders are made only when the main folder is newly created; if Main_AppFolder
            // already exists, missing subfolders are not made here.
            if (fP_MaiFolder.exists()) {
                System.out.println("folder alreay created.....");
            } else {
                boolean FPMainFoler = fP_MaiFolder.mkdirs();
                // mkdirs() returns false when the folder could not be made, and then no subfolder
                // is attempted.
                if (FPMainFoler) {
                    // main Images path

                    File path_UserSignUpImage_Folder = new File(path_UserSignUpImage);
                    File path_swachh_bharat_bannerimage_Folder = new File(path_swachh_bharat_bannerimage);
                    File path_StartJObImage_Folder = new File(path_StartJObImage);
                    File path_FinishJObImage_Folder = new File(path_FinishJObImage);

                    // create folder
                    path_UserSignUpImage_Folder.mkdirs();
                    path_swachh_bharat_bannerimage_Folder.mkdirs();
                    path_StartJObImage_Folder.mkdirs();
                    path_FinishJObImage_Folder.mkdirs();
                    new File(path_UserUploadImage).mkdirs();
                    new File(path_InvoiceImages).mkdirs();
                    System.out.println("Successfully creatged");
                }
            }
        } catch (Exception e) {
            Log.v("JobNewMessage", e.getMessage().toString());
            e.printStackTrace();
        }
        super.onCreate();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are loaded before onCreate or any other
        // code uses their classes.
        MultiDex.install(this);
    }
}
