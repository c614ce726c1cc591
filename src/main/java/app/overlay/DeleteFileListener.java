/*
 * Handles the positive button of a gallery delete confirmation. It first tries File.delete. When
 * that fails, it escalates to a shell rm command, and the "core_engine_type" setting picks how
 * that command runs. A toast then reports the outcome, and on success the gallery reloads its
 * image list.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.File;

import engine.LicenseGate;
import remote.RemoteCheck;
import shell.RootShell;

import xyz.lannelix.drawix.pro.GalleryActivity;
import xyz.lannelix.drawix.pro.R;

public final class DeleteFileListener implements DialogInterface.OnClickListener {
    public final GalleryActivity activity;
    public final File file;

    public DeleteFileListener(File file, GalleryActivity galleryActivity) {
        this.file = file;
        this.activity = galleryActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Unused local.
        int i2 = GalleryActivity.NO_FLAG;
        File file = this.file;
        String absolutePath = file.getAbsolutePath();
        // The shell fallbacks below run only when this plain delete returns false.
        boolean delete = file.delete();
        GalleryActivity galleryActivity = this.activity;
        if (!delete) {
            // Single-quoted so the shell does not expand characters of the file name
            String quotedPath = "'" + absolutePath.replace("'", "'\\''") + "'";
            try {
                // Read on every click with default 0, so with no saved setting the code reaches
                // the su branch.
                SharedPreferences sharedPreferences = galleryActivity.getSharedPreferences("DrawSettings", 0);
                int i3 = sharedPreferences.getInt("core_engine_type", 0);
                // Types 2 and 3 run rm through RootShell. Success needs both exit code 0 and the file
                // being gone.
                if (i3 == 2 || i3 == 3) {
                    RootShell.Result result = RootShell.exec("rm -f " + quotedPath);
                    Intrinsics.checkNotNullExpressionValue(result, "exec(...)");
                    if (result.code == 0 && !file.exists()) {
                        delete = true;
                    } else {
                        delete = false;
                    }
                } else {
                    boolean remoteReady = false;
                    // Type 1 tries LicenseGate first and caches a true result in permissionGranted. Any other
                    // type, a false result or an exception falls through to su.
                    if (i3 == 1) {
                        try {
                            remoteReady = LicenseGate.permissionGranted || (LicenseGate.permissionGranted = ((RemoteCheck) LicenseGate.service()).checkPermission());
                        } catch (Exception e) {
                            // Fall back to su when the remote service cannot be reached
                            remoteReady = false;
                        }
                    }
                    if (remoteReady) {
                        // The process exit code is ignored here. Success is judged only by whether
                        // the file is gone after waitFor returns.
                        LicenseGate.newProcess(new String[]{"sh", "-c", "rm -f " + quotedPath}).waitFor();
                        delete = !file.exists();
                    } else {
                        // With type 0, an unknown type, or type 1 without the remote path, the
                        // command runs as "su -c rm -f 'path'".
                        RootShell.Result suResult = RootShell.exec("su -c rm -f " + quotedPath);
                        Intrinsics.checkNotNullExpressionValue(suResult, "exec(...)");
                        if (suResult.code == 0 && !file.exists()) {
                            delete = true;
                        } else {
                            delete = false;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception leaves delete at whatever value it last held, usually the false
                // from the plain delete. The existence check below still decides the toast.
                e.printStackTrace();
            }
        }
        // A missing file counts as success even if every attempt reported failure, so a file
        // already removed elsewhere still triggers a reload.
        if (delete || !file.exists()) {
            Toast.makeText(galleryActivity, galleryActivity.getString(R.string.img_deleted), Toast.LENGTH_SHORT).show();
            galleryActivity.loadImages();
            return;
        }
        Toast.makeText(galleryActivity, galleryActivity.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
    }
}
