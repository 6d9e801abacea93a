package com.pritatix.beauty.selfie.camera.makeup.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.pritatix.beauty.selfie.camera.makeup.beautylib.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScanFile {

	// this class is for automatic refreshing gallery

	private Context mContext;

	public ScanFile(Context context) {
		this.mContext = context;
	}

	// the below method is for automatic refresh the gallery

	public void refreshGallery(String result, int currentApiVersion) {

		File tempPath = new File(result);

		if (tempPath.exists()) {
			// API 19 and later: scan this one file through both MediaScannerConnection and the
			// scan-file broadcast, without waiting for completion.
			if (currentApiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				MediaScannerConnection.scanFile(mContext,
						new String[] { tempPath.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(tempPath);
				mediaScanIntent.setData(contentUri);
				mContext.sendBroadcast(mediaScanIntent);
			}

			// API 18 and older: rescan the whole external storage root instead. A path that does
			// not exist triggers neither branch.
			if (currentApiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				mContext.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory()
								.getAbsolutePath())));
			}
		}
	};

	// recursively deleting file or folder

	public void deleteRecursiveFile(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			// Only entries ending in an image extension are touched, so a subdirectory is entered
			// only if its name does, and the directory itself is kept.
			for (File child : fileOrDirectory.listFiles()) {
				if (accept(child.getAbsolutePath())) {
					deleteRecursiveFile(child);
					deleteFromGallery(child.getPath());
				}
			}
		} else {
			if (accept(fileOrDirectory.getAbsolutePath())) {
				fileOrDirectory.delete();
				deleteFromGallery(fileOrDirectory.getPath());
			}
		}

	}

	public void deleteBichooserRecursiveFile(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {

				// Every top-level child is handled, but nested entries still pass the extension
				// filter of deleteRecursiveFile.
				deleteRecursiveFile(child);
				deleteFromGallery(child.getPath());
			}
			// Succeeds only if the loop left the directory empty.
			fileOrDirectory.delete();

		} else {

			fileOrDirectory.delete();
			deleteFromGallery(fileOrDirectory.getPath());
		}

	}

	private boolean accept(String filepath) {
		// Case-sensitive: only all-lower or all-upper extensions match, so "photo.Jpg" is
		// rejected.
		return filepath.endsWith(".jpeg")
				|| filepath.endsWith(".jpg")
				|| filepath.endsWith(".JPEG")
				|| filepath.endsWith(".JPG")
				|| filepath.endsWith(".BMP")
				|| filepath.endsWith(".bmp")
				|| filepath.endsWith(".png")
				|| filepath.endsWith(".PNG");
	}

	// //get all content that match the projection of the file with having a the
	// path of file that use for delete it
	// afte find the position of file in content then delete it with a position
	// of file (image)

	public void deleteFromGallery(String path) {
		String[] projection = { MediaStore.Images.Media._ID };

		// Match on the file path
		String selection = MediaStore.Images.Media.DATA + " = ?";
		String[] selectionArgs = new String[] { path };

		// Query for the ID of the media matching the file path
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor c = contentResolver.query(queryUri, projection, selection,
				selectionArgs, null);
		// The DATA column must equal the path string exactly; otherwise the file is deleted
		// directly.
		if (c.moveToFirst()) {
			// We found the ID. Deleting the item via the content provider will
			// also remove the file
			long id = c
					.getLong(c
							.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		} else {
			// File not found in media store DB
			new File(path).delete(); // try to delete the file
			refreshGallery(path, Build.VERSION.SDK_INT);
		}
		c.close();
	}

	public String saveImage(Bitmap source_bitmap) {


		String file = "temp";
		String tempimagepath = null;

		String extStorageDirectory = AppUtils.FOLDER_NAME;


		File folder = new File(extStorageDirectory);


		folder.mkdirs(); // this create directory or folder if its not exist

		try {

			FileOutputStream out = null;



			// Fixed name, so each call overwrites the previous temp.jpg; FOLDER_NAME must end with
			// a separator.
			tempimagepath = extStorageDirectory + file + ".jpg";
			File myfile = new File(tempimagepath);
			out = new FileOutputStream(myfile);

			BufferedOutputStream bos = new BufferedOutputStream(out);
			try {
				source_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} catch (NullPointerException e) {
			}
			bos.close();

			MediaScannerConnection.scanFile(mContext,
					new String[] { myfile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});


		} catch (FileNotFoundException e) {
			tempimagepath = null;
		}
		catch (IOException e1) {
			tempimagepath = null;
		}

		// null when the file could not be written.
		return tempimagepath;
	}

}
