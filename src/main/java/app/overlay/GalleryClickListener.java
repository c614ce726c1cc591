/*
 * One click listener class covering four actions, chosen by action, with context and payload cast
 * per action. Actions 0 to 2 expect a GalleryActivity and an image File: a full-screen preview, a
 * delete confirmation that hands off to DeleteFileListener, and a share chooser through a
 * FileProvider URI. Any other action expects a FloatingDrawService and its SharedPreferences and
 * toggles the laser comet mode. Each action starts with a short vibration of 10 to 25 ms.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import xyz.lannelix.drawix.pro.FloatingDrawService;
import xyz.lannelix.drawix.pro.GalleryActivity;
import xyz.lannelix.drawix.pro.R;

public final class GalleryClickListener implements View.OnClickListener {
    public final ContextWrapper context;
    public final Object payload;
    public final int action;

    public GalleryClickListener(ContextWrapper context, Object payload, int action) {
        this.action = action;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        // The casts in each branch assume the constructor got the matching context and payload
        // types. A mismatch throws ClassCastException on click.
        switch (this.action) {
            case 0:
                int i = GalleryActivity.NO_FLAG;
                GalleryActivity context = (GalleryActivity) this.context;
                context.vibrate(10L);
                // The preview is a full-screen, untitled dialog whose only content is the image,
                // sized to match the parent by the -1 layout parameters.
                Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                
                File file = (File) this.payload;
                // The full image is decoded again here, not reused from the thumbnail.
                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                // Tapping the preview dismisses it through DialogClickListener type 0.
                imageView.setOnClickListener(new DialogClickListener(0, dialog));
                dialog.setContentView(imageView);
                dialog.show();
                break;
            case 1:
                int i2 = GalleryActivity.NO_FLAG;
                GalleryActivity context2 = (GalleryActivity) this.context;
                context2.vibrate(15L);
                // Only the positive button deletes, through DeleteFileListener. The negative
                // button has a null listener, so it just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context2).setTitle(context2.getString(R.string.gallery_confirm_delete)).setMessage(context2.getString(R.string.gallery_confirm_delete_msg)).setPositiveButton(context2.getString(R.string.gallery_med_delete), new DeleteFileListener((File) this.payload, context2)).setNegativeButton(context2.getString(R.string.gallery_image_cancel), null);
                builder.show();
                break;
            case 2:
                File file2 = (File) this.payload;
                int i3 = GalleryActivity.NO_FLAG;
                GalleryActivity context3 = (GalleryActivity) this.context;
                context3.vibrate(15L);
                try {
                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared for the app. A file outside that provider's paths
                    // throws, and the catch shows an error toast.
                    Uri parse = FileProvider.getUriForFile(context3, context3.getPackageName() + ".provider", file2);
                    Intent intent = new Intent("android.intent.action.SEND");
                    // The MIME type is always image/png, even for a JPEG file.
                    intent.setType("image/png");
                    intent.putExtra("android.intent.extra.STREAM", parse);
                    // Flag 1 lets the chosen receiving app read the content URI.
                    intent.addFlags(1);
                    context3.startActivity(Intent.createChooser(intent, context3.getString(R.string.gallery_share_chooser)));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context3, context3.getString(R.string.gallery_share_error), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                boolean running = FloatingDrawService.isRunning;
                Intrinsics.checkNotNull(v);
                FloatingDrawService.animatePress(v);
                FloatingDrawService service = (FloatingDrawService) this.context;
                // The new value is saved under "laser_comet_mode" and applied before the toast, so
                // the stored setting, the active mode and the message agree.
                service.laserCometMode = !service.laserCometMode;
                SharedPreferences prefs = (SharedPreferences) this.payload;
                prefs.edit().putBoolean("laser_comet_mode", service.laserCometMode).apply();
                service.applyLaserMode();
                Context context4 = service.locContext;
                int comet_laser;
                if (service.laserCometMode) {
                    // An uninitialized locContext throws before any toast, after the mode has
                    // already been toggled and saved.
                    if (context4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("locContext");
                        throw null;
                    }
                    comet_laser = R.string.drawing_mode_comet_on;
                } else {
                    if (context4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("locContext");
                        throw null;
                    }
                    comet_laser = R.string.drawing_mode_comet_off;
                }
                String message = context4.getString(comet_laser);
                Intrinsics.checkNotNull(message);
                // The toast uses the service as its context but takes its text from locContext's
                // resources.
                Toast.makeText(service, message, 0).show();
                service.vibrate(25L);
                break;
        }
    }
}
