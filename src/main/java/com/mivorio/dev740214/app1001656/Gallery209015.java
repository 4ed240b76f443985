/*
 * Shows a grid of photo thumbnails taken from the app's assets, and lets the user open a photo,
 * share it, or set it as the device wallpaper from a long-press context menu. onCreate measures
 * the display to size the thumbnails and grid columns. It then wires up a PhotoAdapter whose view
 * holders send taps back through openPhoto and build a context menu whose item id is the adapter
 * position. onContextItemSelected dispatches by menu group: the wallpaper group may first ask for
 * storage permission, parking the position in pendingPosition until onRequestPermissionsResult,
 * and the share group builds a content-provider share intent. setAsWallpaper either streams the
 * asset straight into WallpaperManager or copies it to public Pictures storage and offers a "set
 * as" chooser; the wallpaperPending flag lets the registered WallpaperReceiver toast success after
 * a direct set.
 */
package com.mivorio.dev740214.app1001656;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity also acts as the PhotoClickListener handed to its own adapter, so thumbnail taps
 * come back to openPhoto here.
 */
public class Gallery209015 extends MivorioActivity implements PhotoClickListener {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Photo adapter of the grid view
     */
    PhotoAdapter adapter;
    /**
     * A value of -1 means not loaded yet; onCreate fills it from AppConfig only while it still
     * holds -1.
     */
    int themeId = -1;
    private int unusedId = -1;
    /**
     * Position of the item that waits for the storage permission before it is set as wallpaper
     */
    private int pendingPosition;
    /**
     * Set true just before a direct WallpaperManager.setStream call. It is cleared on IOException
     * or by WallpaperReceiver after the success toast, so the receiver reports success only while
     * one of this activity's direct sets is outstanding.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the field is final so both calls use
     * the same instance, which unregisterReceiver requires.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Request code used when asking again for the storage permission
     */
    int permissionRequestCode;
    /**
     * True if the share menu item is offered
     */
    private static boolean canShare = true;
    /**
     * Computed once when the class loads. Being static, it is also read by the nested
     * PhotoViewHolder to decide whether to attach a context menu and whether to add the wallpaper
     * item.
     */
    private static boolean canSetWallpaper = !DeviceHelper.isWallpaperRestricted();
    /**
     * Thumbnail size
     */
    private int thumbnailSize = 0;
    /**
     * Amount of columns in the grid
     */
    private int spanCount = 0;
    /**
     * Type of the layout
     * 0 - list, 1 - grid
     */
    private int layoutType = 1;
    /** This activity's ad controller */
    private static MivorioActivity.AdController adController = new MivorioActivity.AdController();

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery209015_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // The decision comes from the static controller shared by all instances of this activity,
        // queried with the key "none".
        return adController.shouldShow(this, "none");
    }

    @Override
    protected final String getSectionName() {
        return "Photo Index";
    }

    @Override
    public final String[] getActivityClasses(){
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void inflateContent() {

        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout; if the recycler
        // is absent, the grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean isAdSupported() {
        return false;
    }

    @Override
    public final void initAds() {
        super.initAds();
        AdHelper.setupAds(this, findViewById(R.id.contentAdLayout));

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position, because onCreateContextMenu passes it as the
        // id; -1 is RecyclerView's "no position" value and goes to the base class.
        final int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        // Group ids match those added in onCreateContextMenu: 1 sets a wallpaper and 3 shares;
        // group 2 is consumed without action.
        switch (item.getGroupId()) {
        case 1:
            if(canSetWallpaper) {
                /// Handle setting the index item as a wallpaper
                permissionRequestCode = 2;
                pendingPosition = position;
                // Without the permission the method returns right after asking; the wallpaper is
                // set later, and only if onRequestPermissionsResult sees a grant.
                if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                    // When a rationale is due, a dialog explains it first, and only its positive
                    // button issues the request; declining leaves pendingPosition unused.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        final String message = getString(R.string.file_save_permission_request);
                        final DialogInterface.OnClickListener listener = new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Reads permissionRequestCode when the button is clicked,
                                    // which is the 2 stored above.
                                    ActivityCompat.requestPermissions(
                                            Gallery209015.this, new String[]{
                                                    android.Manifest.permission
                                                            .WRITE_EXTERNAL_STORAGE },
                                            permissionRequestCode);
                                    break;
                                default:
                                    // Do nothing
                                }
                            }
                        };
                        // Both buttons share one listener, which tells them apart by the which
                        // argument.
                        new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(listener)
                                .setNegativeButton(listener)
                                .create()
                                .show();
                    } else {
                        // The literal 2 must stay equal to the case handled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                2);
                    }
                    return true;
                }
                // Permission already granted, so the wallpaper is set at once.
                setAsWallpaper(position);
            }
            return true;
        case 2:
            return true;
        case 3:
            /// Handle share index
            if (canShare) {
                // The result is null when the asset entry for this position is empty, and then
                // nothing is started.
                Intent sharePhoto = createShareFileIntent(position);
                if(sharePhoto != null) {
                    startActivity(sharePhoto);
                }
            }
            return true;
        default:
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view setup so any wallpaper change during the activity's lifetime
        // reaches the receiver; paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }
        setupContentView();
        recyclerView = findViewById(R.id.recycler);

        /// Check if the recycler view is present
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Start from a third of the shorter side, then take the ceiling of width/size as the
            // column count. For example, 1000x900: min(333, 300) = 300; 1000/300 = 3.33, cast to
            // 3, then bumped to 4; the size becomes 1000/4 = 250. For 1080x1920: min(360, 640) =
            // 360 and exactly 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = (int) ((double) display.getWidth() / thumbnailSize);
            if (spanCount < ((double) display.getWidth()) / thumbnailSize) {
                spanCount++;
            }
            // Recomputed so spanCount columns of this size fill the width, give or take the
            // remainder of integer division.
            thumbnailSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            // layoutType is 1 here, so the grid branch runs; 0 or any other value falls back to a
            // vertical list.
            switch (layoutType) {
            case 0:
                // use a linear layout manager
                layoutManager  = new LinearLayoutManager(this);
                break;
            case 1:
                // use GridLayout manager
                layoutManager  = new GridLayoutManager(this, spanCount);
                break;
            default:
                // use a linear layout manager
                layoutManager  = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is only added between grid cells, not in the list layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdHelper.setupAds(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {

        switch (requestCode) {
            case 2: {
                // Respond to issuing a wallpaper from index
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default : {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Return index path to the photo file inside the assets
     */
    private String photoPath(int position) {
        // Reads the asset file-name array, so position must be a valid index into it. An empty
        // entry yields an empty result, which callers use to skip the photo. Positions come from
        // the grid, which is built from a separate index array, so both arrays must list photos in
        // the same order.
        String [] photoFiles = getResources().getStringArray(R.array.Gallery209015_photo_files);
        String res = "";
        if (photoFiles[position] != "") {
            res = "Gallery209015/gallery_1001656_740214_209015/" + photoFiles[position];
        }
        return res;
    }

    /**
     * Prepare URI form a gallery image that can later be used for other purposes
     */
    private Uri prepareImageUri(int position, boolean wallpaper) {
        String path = photoPath(position);
        Uri res = null;
        File destFile = null;
        if (path != "") {
            res = Uri.parse(path);
            if (res != null) {
                // The last path segment, such as "a.png", gives the base name, and the text from
                // its last dot gives the extension ".png".
                String filePart = res.getLastPathSegment();
                String extPart = filePart.substring(filePart.lastIndexOf("."));
                // For a wallpaper, the base name becomes "wallpaper" and the extension is kept, so
                // "a.png" is saved as wallpaper.png or a numbered variant. Otherwise the asset's
                // own name is kept, with "image.jpg" as the fallback.
                if (wallpaper) {
                    if (filePart != null && !"".equals(filePart)) {
                        extPart = filePart.substring(filePart.lastIndexOf("."));
                        filePart = "wallpaper";
                    } else {
                        filePart = "wallpaper";
                        extPart = ".jpg";
                    }
                } else {
                    if (filePart == null || "".equals(filePart)) {
                        filePart = "image";
                        extPart = ".jpg";
                    }
                }
                File picturesDir;

                // From API 8 the public Pictures directory comes from Environment; older builds
                // assemble the same path by hand from the storage root, adding the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                            ),
                            File.separator + "Kartun HD Wallpapers"
                    );
                } else {
                    picturesDir = new File(
                            Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                                    + File.separator + "Kartun HD Wallpapers");
                }
                // Created on demand, including missing parents, so the copy below has a directory
                // to land in.
                if ( ! picturesDir.exists()) {
                    picturesDir.mkdirs();
                }

                String destUrl = picturesDir.getAbsolutePath();
                if (destUrl != null) {
                    destUrl = uniqueFileUrl(destUrl, filePart, extPart);
                }

                if (destUrl != null) {
                    res = Uri.parse(destUrl);
                } else {
                    res = null;
                }

                if (res != null) {
                    destFile = new File(res.getPath());
                }

                if (destFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws, which lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(path), destFile);
                        // Asks the media scanner to index the copy so it can appear in MediaStore,
                        // which setAsWallpaper queries by file path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, res));
                    }  catch (IOException ioex) {
                        ioex.printStackTrace();
                        // A partial copy is not offered as a wallpaper; the failure is shown.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return res;
    }

    /**
     * Return unique file URL for the given file name and extension
     */
    private static String uniqueFileUrl(String dirUrl, String filePart, String ext) {
        // Tries the plain name first, then appends 1, 2, and so on. For example, if wallpaper.jpg
        // and wallpaper1.jpg exist, the loop stops at wallpaper2.jpg. Existence is checked only at
        // call time.
        int i = 0;
        String fileName = filePart;
        fileName += ext;
        File testFile = new File(dirUrl, fileName);
        while (testFile.exists()) {
            i++;
            fileName =  filePart + i + ext;
            testFile = new File(dirUrl, fileName);
        }
        return "file://" + dirUrl + File.separator + fileName;
    }

    /**
     * Copy an asset to the local file
     * @param inputFd     asset file descriptor
     * @param outputFile  file
     * @throws IOException if an error occurs while copying
     */
    private static void copyAssetToFile(AssetFileDescriptor inputFd, File outputFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8 * 1024]; // use 8KB buffer
            int len;

            in = new BufferedInputStream(inputFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            // Loops until read returns -1 at end of stream, writing only the len bytes actually
            // read, so a short last chunk is copied exactly.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            // Logged and rethrown so prepareImageUri can delete the partial file and show the
            // failure.
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output also flushes its last bytes; a failure there is rethrown
            // like a copy error.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Intent createShareFileIntent(int position) {
        Intent res = null;
        if(canShare) {
            Intent img = new Intent(Intent.ACTION_SEND);
            img.setType("image/jpeg");
            String path = photoPath(position);
            if (path != "") {
                img.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev740214.app1001656.provider.FileAssetProvider/" + path));
                res = Intent.createChooser(img, getString(R.string.share_using));
            }
        }
        return res;
    }

    /**
     * Open index item
     * @param index Index item position in the grid
     */
    @Override
    public final void openPhoto(int index) {
        // The content activity is looked up by name at runtime; if the class cannot be found, the
        // tap does nothing.
        try {
            Class itemContentActivity = Class.forName(
                    "com.mivorio.dev740214.app1001656.Gallery209015_Content");
            Intent intent = new Intent(this, itemContentActivity);
            // The grid position travels as the "index_position" extra; CLEAR_TOP closes any
            // activities above an existing instance in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityNavigator.startActivity(this, intent);
        } catch (ClassNotFoundException cnfex) {
            // NO-OP
        }
    }

    /**
     * Set given index item from the assets as a device wallpaper
     * @param position Position in the grid
     */
    private void setAsWallpaper(int position) {
        // Takes one of two routes. Before API 9, when no wallpaper chooser is available, the asset
        // is streamed straight into WallpaperManager. Otherwise the asset is copied to public
        // storage and handed to a "set as" chooser.
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperHelper.hasWallpaperChooser()) {
                // Set the wallpaper straight from the asset stream
                String path = photoPath(position);
                if (path != "") {
                    try (InputStream is = getResources().getAssets().open(path)) {
                        // The flag is set before setStream so it is already true when the
                        // wallpaper-changed broadcast reaches WallpaperReceiver.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(Gallery209015.this).setStream(is);
                    } catch (IOException ioex) {
                        wallpaperPending = false;
                        Toast.makeText(
                                this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (canSetWallpaper) {
                String path = photoPath(position);
                if (path != "") {
                    // canSetWallpaper is true on this branch, so the copy is saved under the
                    // "wallpaper" base name.
                    Uri photoUri = prepareImageUri(position, canSetWallpaper);
                    File photoFile = new File(photoUri.getPath());
                    String filePath = photoFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks up an existing MediaStore row whose DATA column equals the copy's
                    // absolute path.
                    Cursor imageCursor = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID }, "" + MediaStore.Images.Media.DATA
                                    + "=? ", new String[] { filePath }, null);
                    Uri photoWallpaperUri = null;
                    Intent wallpaperIntent = null;
                    // A found row becomes a content URI by appending its id; for example, id 42
                    // gives EXTERNAL_CONTENT_URI/42.
                    if (imageCursor != null && imageCursor.moveToFirst()) {
                        final int id = imageCursor.getInt(imageCursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        photoWallpaperUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (photoFile.exists()) {
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, filePath);
                        photoWallpaperUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                        );
                    }
                    // The cursor is closed on both branches before any activity is started.
                    if (imageCursor != null) {
                        imageCursor.close();
                    }
                    if (photoWallpaperUri != null) {
                        wallpaperIntent = new Intent(android.content.Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(photoWallpaperUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The grants let whichever app is chosen open the media URI.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final Intent chooserIntent = Intent.createChooser(wallpaperIntent,
                                getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooserIntent);
                            // On this route wallpaperPending stays false, so changes made through
                            // the chooser produce no toast from this activity.
                            return;
                        } catch (ActivityNotFoundException anfex) {
                            // When no app takes the chooser, the system picker is tried next;
                            // failing that, the asset is streamed directly, as on the first route.
                            if (WallpaperHelper.canOpenWallpaperPicker()) {
                                WallpaperHelper.openWallpaperPicker(this);
                            } else {
                                try {
                                    if (path != "") {
                                        try (InputStream is = getResources().getAssets().open(path)) {
                                            wallpaperPending = true;
                                            WallpaperManager.getInstance(Gallery209015.this).setStream(is);
                                        } catch (IOException ioex) {
                                            wallpaperPending = false;
                                            Toast.makeText(
                                                    this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npex) {
                                    // NO-OP
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adapter containing photo thumbnails
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        private final LayoutInflater inflater;

        String [] photoFiles;
        /**
         * Thumbnails and the item count come from the index array, while wallpaper and share use a
         * different array for the same positions.
         */
        int photoArrayId = R.array.Gallery209015_photo_index_files;
        Resources resources;

        private ImageLoader imageLoader = null;

        /**
         * Applied as both width and height of every thumbnail, giving square cells sized in
         * onCreate.
         */
        private int thumbSize;
        private PhotoClickListener itemClickListener;

        /**
         * Holder of a single photo thumbnail in the grid
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            /**
             * A click listener is always attached. The context menu listener is attached only when
             * wallpaper or share is enabled, so a long press never shows an empty menu.
             */
            public PhotoViewHolder(View layout, int thumbSize, PhotoClickListener itemClickListener) {
                super(layout);
                clickListener = itemClickListener;
                layout.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    layout.setOnCreateContextMenuListener(this);
                }
                thumbnail = layout.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // These params suit a LinearLayout parent around the thumbnail in
                    // index_grid_entry.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position is read at click time, so it reflects the current binding;
                    // during removal it can be -1, which is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id and the group marks the action (1 wallpaper, 3
                // share); onContextItemSelected decodes both.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbSize = thumbSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            // The count is the length of the index array, so every position bound below is a valid
            // index into it.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder holder, int position) {
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Load the index picture from assets
                    String thumbnailUrl = "Gallery209015/gallery_1001656_740214_209015/"
                            + photoFiles[position];
                    ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, thumbnailUrl);
                    holder.thumbnail.setTag(thumbnailUrl);
                    BitmapDrawable img = imageLoader.loadDrawable(thumbnailUrl, loadTask);
                    if (img != null) {
                        holder.thumbnail.setImageDrawable(img);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, itemClickListener);
        }

    }

    /**
     * As an inner class, the receiver reads and clears the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context ctx, Intent intent) {
            // Toasts once per pending direct set; clearing the flag keeps later wallpaper-changed
            // broadcasts silent.
            if (wallpaperPending) {
                Toast.makeText(
                        ctx,
                        ctx.getString(R.string.wallpaper_set_successfully),
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
