/*
 * Shows a fixed list of bundled asset images in a swipeable pager, one fragment per page, and lets
 * the user toggle captions, share the current image or set it as the wallpaper. Each entry of a
 * string array resource is turned into an asset path by getPhotoPath and by the adapter. Setting a
 * wallpaper goes through a storage permission check first. It then copies the asset into the
 * public pictures folder, registers the copy with the media store and opens a system chooser for
 * it. Caption visibility lives in one flag that is saved across recreation and pushed to the
 * visible page and to any cached fragments.
 */
package com.mivorio.dev740214.app1001656;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo viewer
 */
public class Gallery209015_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one controller is shared by every instance of this screen; shouldShowAds asks it
	 * whether ads may be shown.
	 */
	private static MivorioActivity.AdController adDisplayHelper = new MivorioActivity.AdController();
	PhotoViewPager viewPager;
	int selectedIndex = -1;
	/**
	 * When true, onCreate moves the pager to the page given by the "index_position" extra.
	 */
	private boolean jumpToStartIndex = true;
	/**
	 * Checked once per instance; when false, the wallpaper menu entries are never offered and
	 * setAsWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = !DeviceHelper.isWallpaperRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	Gallery209015_Content.PhotoPagerAdapter pagerAdapter;
	/**
	 * Set to 2 before any request so it matches the case handled in onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a stream is handed to WallpaperManager; the receiver shows its success toast
	 * only while this is true and then clears it, so wallpaper changes made elsewhere give no
	 * toast.
	 */
	private boolean settingWallpaper = false;
	/**
	 * Starts as captionsEnabled; onCreate and onRestoreInstanceState replace it with the saved
	 * value when there is one.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Fetched in onCreate and handed to every page fragment the adapter creates.
	 */
	private ImageLoader imageLoader = null;

	/**
	 * Writes the image asset to a file and updates the media database
	 * @param index The position of the image in the gallery
	 * @param isWallpaper If the image is being prepared for use as a wallpaper
	 * @return The Uri of the newly created file
	 */
	private Uri prepareImageFile(int index, boolean isWallpaper) {
		// Stays null when the index has no asset path or no destination path could be built.
		Uri imageUri = null;
		String photoPath = getPhotoPath(index);
		if (photoPath != "") {
			Uri assetPath = Uri.parse(photoPath);
			if (assetPath != null) {
				String fileName = assetPath.getLastPathSegment();
				// The extension runs from the last dot, so "sunset.png" gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				// A wallpaper copy keeps the asset's extension but takes the base name
				// "wallpaper", so "sunset.png" is saved as "wallpaper.png", or "wallpaper1.png" if
				// that name is taken.
				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
					fileName = "wallpaper";
				} else {
					if (fileName == null || "".equals(fileName)) {
						extension = ".jpg";
						fileName = "image";
					}
				}

				File storagePath;
				// From API 8 the shared pictures directory comes from the platform; older releases
				// build the same folder by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							java.io.File.separator + "Kartun HD Wallpapers");
				} else {
					String path = Environment.getExternalStorageDirectory()
							+ java.io.File.separator + "Pictures"
							+ java.io.File.separator + "Kartun HD Wallpapers";
					storagePath = new File(path);
				}

				if(!storagePath.exists()){
					// mkdirs also creates missing parent folders; its result is not checked, so a
					// failure shows up as an IOException when the copy opens the file.
					storagePath.mkdirs();
				}
				String destUrl = storagePath.getAbsolutePath();
				if (destUrl != null) {
					String uniqueUri = uniqueFileUrl(destUrl, fileName, extension);
					if (uniqueUri != null) {
						imageUri = Uri.parse(uniqueUri);
					}
				}
				File file = null;
				if (imageUri != null) {
					file = new File(imageUri.getPath());
				}
				if (file != null) {
					try {
						// openFd works only for assets stored uncompressed in the package; other
						// assets fail with an IOException. On any IOException here a partial copy
						// is deleted and the failure is shown; the Uri is still returned.
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(afd, file);
						// The media scanner broadcast lets the media store and gallery apps pick
						// up the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
					} catch (IOException e1) {
						e1.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return imageUri;
	}

	/**
	 * Gets a new file name that doesn't already exist by appending numbers to the end
	 * @param dirUrl The directory to check
	 * @param fileName The filename without extension
	 * @param extension The file extension
	 * @return The new unique Uri
	 */
	private static String uniqueFileUrl(String dirUrl, String fileName, String extension) {
		int copyNumber = 0;
		String newName = fileName + extension;
		File newFile = new File(dirUrl, newName);
		while (newFile.exists()) {
			copyNumber++;
			newName = fileName + copyNumber + extension;
			newFile = new File(dirUrl, newName);
		}
		return "file://" + dirUrl + File.separator + newName;
	}

	/**
	 * Updates the current state of the fragment in the viewer
	 *  @param index The position of the fragment in the list
	 * @param showLabels If the caption text should be shown
	 * @param animate If the transition should use an animation
	 */
	private void updateCaptions(int index, boolean showLabels, boolean animate) {
		PhotoViewerFragment fragment;
		// Out-of-range positions are ignored, so onPageScrolled may safely pass position + 1 on
		// the last page.
		if (index >= 0 && index < pagerAdapter.getCount()) {
			// Through the adapter this returns the fragment already attached at that position, or
			// creates one; either way the weak cache entry is refreshed.
			fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
			if (fragment != null) {
				fragment.setCaptionVisible(showLabels, animate);
			}
		}
	}

	/**
	 * Writes the contents of the asset to a disk file
	 * @param sourceAsset The asset FileDescriptor to copy
	 * @param destFile The target File
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor sourceAsset, File destFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// Copies in 8 KB chunks until read reports end of stream with -1.
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(sourceAsset.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

			int bufferCount;
			while ((bufferCount = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bufferCount);
			}
		} catch (IOException e) {
			// Logged and rethrown so that prepareImageFile can delete the partial file.
			e.printStackTrace();
			throw e;
		} finally {
			// Closing the buffered output stream flushes its last bytes, so the file is complete
			// only after this block.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Creates a chooser Intent for sharing the image
	 * @param index The position of the image in the gallery
	 * @return A share Intent to broadcast
	 */
	private Intent createShareIntent(int index) {
		// Returns null when sharing is disabled or the index has no asset path.
		Intent shareIntent = null;
		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			// The MIME type is fixed to image/jpeg whatever the asset's extension is.
			shareIntent.setType("image/jpeg");
			String photoPath = getPhotoPath(index);
			if (photoPath != "") {
				// The stream Uri is the package's provider authority followed by the asset path;
				// the receiving app reads the image through that provider.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
						"content://com.mivorio.dev740214.app1001656.provider.FileAssetProvider/" + photoPath));
			} else {
				shareIntent = null;
			}

			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Gets the path for the image in the assets folder
	 * @param index The position of the image in the gallery
	 * @return The path of the image in the assets folder
	 */
	private String getPhotoPath(int index) {
		// Returns "" for an index outside the array or an empty entry; every caller checks for
		// that before using the path.
		String path = "";
		Resources res = getResources();
		String[] filePaths = res.getStringArray(R.array.Gallery209015_photo_files);
		if (index >= 0 && index < filePaths.length) {
			if (filePaths[index] != "") {
				// With "/" as separator, an entry "a.jpg" becomes
				// "Gallery209015/gallery_1001656_740214_209015/a.jpg".
				path = "Gallery209015" + File.separator + "gallery_1001656_740214_209015" +
						File.separator + filePaths[index];
			}
		}
		return path;
	}

	/**
	 * Attempts to set the specified image as the wallpaper
	 * From API level 9, or when the helper asks for it, opens the system chooser
	 * @param index The position of the image in the gallery
	 */
	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			// Below API 9 the asset is streamed straight into WallpaperManager unless the helper
			// forces the chooser.
			boolean gingerbreadOrChooser = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.hasWallpaperChooser();
			if (!gingerbreadOrChooser) {
				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					try (InputStream is = getResources().getAssets().open(photoPath)) {
						// Set before setStream so that the WALLPAPER_CHANGED broadcast finds it
						// and shows the success toast.
						settingWallpaper = true;
						WallpaperManager.getInstance(this).setStream(is);
					} catch (IOException e) {
						settingWallpaper = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
					// Returning here skips the chooser path; with an empty asset path control
					// falls through, and the checks below do nothing.
					return;
				}
			}
			if (wallpaperEnabled) {
				String currentPath = getPhotoPath(index);
				if (currentPath != "") {

					// wallpaperEnabled is true at this point, so the copy is saved under the
					// "wallpaper" base name.
					Uri imageUri = prepareImageFile(index, wallpaperEnabled);
					File imageFile = new File(imageUri.getPath());
					String imagePath = imageFile.getAbsolutePath();
					ContentResolver resolver = getContentResolver();
					// Looks for an existing media store row by file path; if there is none and the
					// copy exists, a row holding only the path is inserted, giving a content Uri
					// that other apps can be granted access to.
					Cursor cursor = resolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
							new String[]{imagePath}, null);
					Uri mediaStoreUri = null;
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID));
						mediaStoreUri = Uri.withAppendedPath(
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, imagePath);
						mediaStoreUri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}

					if (mediaStoreUri != null) {
						// ACTION_ATTACH_DATA asks other apps to use the image; the "mimeType"
						// extra repeats the type for receivers that read it.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(mediaStoreUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent,
								getString(R.string.set_as_chooser_title));
						// The chooser is started in a new task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							// With no handler for the chooser, the helper's wallpaper picker is
							// tried, and only failing that is the asset streamed straight into
							// WallpaperManager.
							if (WallpaperHelper.canOpenWallpaperPicker()) {
								WallpaperHelper.openWallpaperPicker(this);
							} else {
								try {
									if (currentPath != "") {
										try (InputStream is = getResources().getAssets().open(currentPath)) {
											settingWallpaper = true;
											WallpaperManager.getInstance(this).setStream(is);
											return;
										} catch (IOException e1) {
											settingWallpaper = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											return;
										}
									}
									return;
								}
								catch (NullPointerException ex)
								{
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Requests the system to display the permission dialog.
	 * If an explanation is needed, presents it to the user in an alert dialog before requesting.
	 */
	private void requestStoragePermission() {
		// Fixed code 2, which onRequestPermissionsResult maps back to setAsWallpaper.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery209015_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				};
				// The positive button sends the real request; the negative one ends the flow, so
				// the wallpaper is set only from onRequestPermissionsResult.
				new android.support.v7.app.AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(dialogOnClickListener)
						.setNegativeButton(dialogOnClickListener)
						.create()
						.show();
			} else {
				// No explanation needed; request the permission
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// Permission already granted: go straight to the wallpaper flow for the current page.
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset) {
		// During a swipe both the leaving page and the next one are visible, so both get the
		// current caption state without animation.
		updateCaptions(position, captionsVisible, false);
		updateCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		viewPager.onPageChangeListener = null;
		// Applies the current caption state to the newly selected page without animation.
		updateCaptions(position, captionsVisible, false);
	}

	/**
	 * Builds one PhotoViewerFragment per entry in the file array and keeps weak references to the
	 * fragments it attaches, keyed by position, so a caption toggle can reach pages that are still
	 * alive without keeping them in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			PhotoViewerFragment ret = null;
			Resources res = getResources();
			if (res != null) {
				// The three arrays are read in parallel by position, so the title and caption
				// arrays need at least as many entries as the file array.
				String[] fileNames = res.getStringArray(R.array.Gallery209015_photo_files);
				String[] imageTitles = res.getStringArray(R.array.Gallery209015_photo_titles);
				String[] imageCaptions = res.getStringArray(R.array.Gallery209015_photo_captions);
				if (fileNames != null && imageTitles != null && imageCaptions != null) {
					String fileName = "Gallery209015" + File.separator + "gallery_1001656_740214_209015" +
							File.separator + fileNames[position];
					ret = PhotoViewerFragment.newInstance(fileName, imageTitles[position], imageCaptions[position],
							captionsVisible, imageLoader);
				}
			}
			return ret;
		}

		@Override
		public final int getCount() {
			Resources res = getResources();
			String[] fileNames = res.getStringArray(R.array.Gallery209015_photo_files);
			// Re-read from resources on each call; the page count equals the file array's length.
			return fileNames.length;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Only the reference is cleared; the map key stays, so later lookups get a reference
			// whose get() returns null.
			WeakReference<Fragment> ref = fragmentCache.get(position);
			if( ref != null) {
				ref.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
			if (fragment != null) {
				WeakReference<Fragment> ref = fragmentCache.get(position);
				// Any older reference for the same position is cleared and replaced by the new
				// fragment.
				if(ref != null) ref.clear();
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}
			return fragment;
		}
	}
	
	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (settingWallpaper) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				settingWallpaper = false;
			}
		}
	}

	@Override
	protected final boolean shouldShowAds() {
		return adDisplayHelper.shouldShow(this, "none");
	}

	@Override
	protected final int getThemeId() {
		int themeId = super.getThemeId();
		// Swaps the two unpinned detail themes for their pinned variants; any other theme is
		// returned unchanged.
		if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
			themeId = R.style.DetailOverrides_PinnedNoImage;
		}
		return themeId;
	}

	@Override
	protected final boolean isAdSupported() {
		return true;
	}

	@Override
	protected final void inflateContent() {
		setContentView(R.layout.photo_main);
	}


	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery209015_activity_title);
	}

	@Override
	protected final String getSectionName() {
		return "Photo";
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTheme();
		// A saved value wins, defaulting to true when the key is missing; a fresh start uses
		// captionsEnabled.
		captionsVisible = savedInstanceState != null ?
				savedInstanceState.getBoolean("CaptionState", true) :
				captionsEnabled;

		imageLoader = ImageLoader.getInstance(this);



		// Register the receiver to hear about wallpaper changes
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// The adapter must exist before setAdapter below; it uses the support fragment manager so
		// the pages survive recreation.
		pagerAdapter = new Gallery209015_Content.PhotoPagerAdapter(this.getSupportFragmentManager());

		viewPager =
				findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages.
		viewPager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (jumpToStartIndex) {
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// -1 means no extra was given, and the pager stays on its first page.
				index = extras.getInt("index_position", -1);
			}
			if (index != -1) {
				// false jumps straight to the page without a scroll animation.
				viewPager.setCurrentItem(index, false);
			}
		}
		// The content banner is also loaded again from initAds.
		AdHelper.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.BannerType.CONTENT);
	}

	@Override
	public final void initAds() {
		super.initAds();

		AdHelper.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.BannerType.CONTENT);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restores the caption flag before the fragments are restored by the superclass.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Saved under "CaptionState", the key read back in onCreate and
			// onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Both item ids are 0, so onContextItemSelected tells the entries apart by group id: 1 for
	 * wallpaper, 3 for share.
	 */
	static final int wallpaperId = 0;
	static final int shareId = 0;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, wallpaperId, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, shareId, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentItem = viewPager.getCurrentItem();
		if (currentItem != -1) {
			// Group 2 is consumed with no action; other groups go to the superclass.
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						requestStoragePermission();
					}
					return true;

				case 2:
					return true;

				case 3:
					if (shareEnabled) {
						Intent share = createShareIntent(currentItem);
						if (share != null) {
							startActivity(share);
						}
					}
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		// Drops inflated entries whose features are turned off.
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			int groupId = 0;
			int order = Menu.NONE;
			MenuItem share;
			// Share is added in code and always shown in the action bar with its icon.
			share = menu.add(groupId, R.id.share, order,
					R.string.options_menu_share);
			if (share != null) {
				share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				share.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share:
				startActivity(createShareIntent(viewPager.getCurrentItem()));
				return true;

			case R.id.set_as_wallpaper:
				requestStoragePermission();
				return true;

			case R.id.captions:
				// Flips the flag, animates the current page and updates other live cached pages
				// without animation; pages built later pick up the new value because getItem reads
				// captionsVisible.
				captionsVisible = !captionsVisible;

				int currentItem = viewPager.getCurrentItem();
				updateCaptions(currentItem, captionsVisible, true);
				for (int index = 0; index < pagerAdapter.getCount(); index++) {
					Fragment cached = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(index);
					if (ref != null) {
						cached = ref.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (index != currentItem) {
						if (fragment != null) {
							fragment.setCaptionVisible(captionsVisible, false);
						}
					}
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Runs for whichever page is current when the result arrives.
					setAsWallpaper(viewPager.getCurrentItem());
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
