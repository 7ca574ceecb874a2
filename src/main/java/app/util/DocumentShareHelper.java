package app.util;

import android.content.Context;
import android.net.Uri;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;

import java.io.File;

public abstract class DocumentShareHelper {

    /**
     * Returns the copy's absolute path, or "" when the source is missing, is not a regular file,
     * or the copy throws.
     */
    public static String copyToShareable(
        String pdf_path_str_filename,
        final String const_extension_openable_app) {
        String fds_path_str_filename = "";

            final File file
                = new File(pdf_path_str_filename);

            // The copy always goes into the "shareable" directory,
            // optionally with a different file extension
            if (file.exists() && file.isFile()) {


                File file_rmdir
                    = new File(StorageDirs.getRootDir().getAbsolutePath()
                               + "/shareable");
                // File.delete removes a directory only when it is empty, so files from earlier
                // calls can remain here.
                if (file_rmdir.exists()) {
                    file_rmdir.delete();
                }
                File dir
                    = new File(
                    StorageDirs.getRootDir().getAbsolutePath()
                        + "/shareable");
                dir.mkdirs();

                String name = file.getName();

                if (const_extension_openable_app != null) {
                    // a leading "." is added unless the extension is empty or already has one
                    String ZipFile_FK_file_extension
                        = !const_extension_openable_app.isEmpty()
                            && !const_extension_openable_app.startsWith(".")
                            ? "." + const_extension_openable_app
                            : const_extension_openable_app;
                    // Only the last extension is replaced: "a.tar.pdf" with "txt" becomes
                    // "a.tar.txt", and with "" becomes "a.tar". A name without a dot is kept. "$"
                    // and "\" in the extension are special to replaceFirst.
                    name = name.replaceFirst("\\.[^.]+$",
                                             ZipFile_FK_file_extension);
                }

                File outFile = new File(dir, name);

                try {
                    StorageDirs
                        .copyTo(file, outFile);
                    fds_path_str_filename
                        = outFile.getAbsolutePath();
                } catch (Exception e) {
                    fds_path_str_filename = "";
                }
            }
        return fds_path_str_filename;
    }

    /**
     * Parses the base_url string resource on every call.
     */
    public static Uri getBaseUri() {
        Uri uri_pdf
            = Uri.parse(
            Application.getInstance()
                .getString(R.string.base_url));
        return uri_pdf;
    }

    /**
     * Builds <base>/mobldocs/<app id>/<branch code>/en/<phone or tablet>/<density bucket>. The
     * result is never null.
     */
    public static Uri buildDocsUri() {

        Uri uri = null;

        final String area
            = Application.getInstance().getAppId();

        final Context context
            = Application.getInstance();

        Uri uri_pdf = getBaseUri();

        {
            Uri.Builder builder_1
                = uri_pdf.buildUpon();
            builder_1.appendPath(
                "mobldocs");
            builder_1.appendPath(area);
            builder_1.appendPath(
                context.getString(
                    R.string.branch_code));
            builder_1.appendPath("en");
            int layout;
            layout
                = DeviceUtils
                  .getScreenSizeClass();

            String string;
            // Any nonzero size class counts as a tablet.
            if (layout
                 != 0) {
                string = "tablet";

            } else {
                string = "phone";
            }

            builder_1
                .appendPath(
                    string);
            // For example, density 2.625 gives "3", exactly 2.0 gives "2", 1.5 gives "2" and 0.75
            // gives "1".
            double density
                = Application
                  .getInstance()
                  .getResources()
                  .getDisplayMetrics()
                  .density;

            // density bucket: 1, 2 or 3
            if (density > 2) {
                builder_1.appendPath("3");
            } else
            if (density > 1) {
                builder_1.appendPath("2");
            } else {
                builder_1.appendPath("1");
            }


            uri = builder_1.build();

        }
        return uri;
    }

}
