// Replacement for the support library's FileProvider (android.support.v4.content, missing from support-v4 r7), written for this project.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives content://authority/name/path URIs for the app's files, under the roots named in the
 * provider's meta-data android.support.FILE_PROVIDER_PATHS (files-path, cache-path, external-path,
 * external-files-path), and opens those files for whoever is given the URI.
 * Declared in the manifest as a provider with that meta-data.
 */
public class FileProvider extends ContentProvider {

	private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

	private static final HashMap<String, PathStrategy> sCache = new HashMap<String, PathStrategy>();

	private String mAuthority;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		// Only the authority is taken here; the support library's FileProvider also throws a
		// SecurityException when the provider is exported or does not grant URI permissions, and
		// this stub checks neither.
		super.attachInfo(context, info);
		mAuthority = info.authority.split(";")[0];
	}

	/** The content URI of a file under one of the provider's roots. */
	public static Uri getUriForFile(Context context, String authority, File file) {
		return getPathStrategy(context, authority).getUriForFile(file);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		File file = getPathStrategy(getContext(), mAuthority).getFileForUri(uri);
		if (projection == null) {
			projection = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
		}
		MatrixCursor cursor = new MatrixCursor(projection, 1);
		// Requested columns other than display name and size stay in the cursor with null values,
		// unlike the support library, which keeps only the requested columns it knows.
		Object[] row = new Object[projection.length];
		for (int i = 0; i < projection.length; i++) {
			if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
				row[i] = file.getName();
			} else if (OpenableColumns.SIZE.equals(projection[i])) {
				row[i] = file.length();
			}
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		File file = getPathStrategy(getContext(), mAuthority).getFileForUri(uri);
		int dot = file.getName().lastIndexOf('.');
		if (dot >= 0) {
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					file.getName().substring(dot + 1));
			if (mime != null) {
				return mime;
			}
		}
		return "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		File file = getPathStrategy(getContext(), mAuthority).getFileForUri(uri);
		return file.delete() ? 1 : 0;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = getPathStrategy(getContext(), mAuthority).getFileForUri(uri);
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	private static PathStrategy getPathStrategy(Context context, String authority) {
		synchronized (sCache) {
			PathStrategy strat = sCache.get(authority);
			if (strat == null) {
				try {
					strat = parsePathStrategy(context, authority);
				} catch (IOException e) {
					throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
				} catch (XmlPullParserException e) {
					throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
				}
				sCache.put(authority, strat);
			}
			return strat;
		}
	}

	/** Reads the roots from the provider's paths XML. */
	private static PathStrategy parsePathStrategy(Context context, String authority)
			throws IOException, XmlPullParserException {
		PathStrategy strat = new PathStrategy(authority);
		ProviderInfo info = context.getPackageManager().resolveContentProvider(authority,
				PackageManager.GET_META_DATA);
		if (info == null) {
			throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
		}
		XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
		if (in == null) {
			throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
		}
		int type;
		while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				String tag = in.getName();
				String name = in.getAttributeValue(null, "name");
				String path = in.getAttributeValue(null, "path");
				File target = null;
				if ("files-path".equals(tag)) {
					target = context.getFilesDir();
				} else if ("cache-path".equals(tag)) {
					target = context.getCacheDir();
				} else if ("external-path".equals(tag)) {
					target = Environment.getExternalStorageDirectory();
				} else if ("external-files-path".equals(tag)) {
					File[] dirs = context.getExternalFilesDirs(null);
					if (dirs.length > 0) {
						target = dirs[0];
					}
				}
				if (target != null && name != null) {
					strat.addRoot(name, path == null ? target : new File(target, path));
				}
			}
		}
		in.close();
		return strat;
	}

	/** Named roots; a file's URI is its root's name and its path below that root. */
	private static class PathStrategy {
		private final String mAuthority;
		private final HashMap<String, File> mRoots = new HashMap<String, File>();

		PathStrategy(String authority) {
			mAuthority = authority;
		}

		void addRoot(String name, File root) {
			try {
				mRoots.put(name, root.getCanonicalFile());
			} catch (IOException e) {
				throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
			}
		}

		Uri getUriForFile(File file) {
			String path;
			try {
				path = file.getCanonicalPath();
			} catch (IOException e) {
				throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
			}
			// The root holding the file that is nearest to it.
			Map.Entry<String, File> mostSpecific = null;
			for (Map.Entry<String, File> root : mRoots.entrySet()) {
				String rootPath = root.getValue().getPath();
				if (belongsTo(path, rootPath) && (mostSpecific == null
						|| rootPath.length() > mostSpecific.getValue().getPath().length())) {
					mostSpecific = root;
				}
			}
			if (mostSpecific == null) {
				throw new IllegalArgumentException("Failed to find configured root that contains " + path);
			}
			String rootPath = mostSpecific.getValue().getPath();
			if (rootPath.endsWith("/")) {
				path = path.substring(rootPath.length());
			} else {
				path = path.substring(Math.min(path.length(), rootPath.length() + 1));
			}
			return new Uri.Builder().scheme("content").authority(mAuthority)
					.encodedPath(Uri.encode(mostSpecific.getKey()) + '/' + Uri.encode(path, "/"))
					.build();
		}

		File getFileForUri(Uri uri) {
			String path = uri.getEncodedPath();
			int splitIndex = path.indexOf('/', 1);
			if (splitIndex < 0) {
				throw new IllegalArgumentException("Unable to find configured root for " + uri);
			}
			String tag = Uri.decode(path.substring(1, splitIndex));
			path = Uri.decode(path.substring(splitIndex + 1));
			File root = mRoots.get(tag);
			if (root == null) {
				throw new IllegalArgumentException("Unable to find configured root for " + uri);
			}
			File file = new File(root, path);
			try {
				file = file.getCanonicalFile();
			} catch (IOException e) {
				throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
			}
			if (!belongsTo(file.getPath(), root.getPath())) {
				throw new SecurityException("Resolved path jumped beyond configured root");
			}
			return file;
		}

		private static boolean belongsTo(String path, String rootPath) {
			return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
		}
	}
}
