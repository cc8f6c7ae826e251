/*
 * Resolves color state lists and drawables for a Context. On API 23 and up getColorStateList
 * defers to the platform. Below that it checks a per-Context cache keyed by resource id and
 * inflates XML color lists on a miss. Each cached list is stored with the Configuration in force
 * when it was loaded; anything not inflated is handed to a_2.b. All cache reads and writes are
 * serialized on cacheLock, and getDrawable just delegates to an.a().
 */
package androidx.appcompat.a.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.an;

import java.util.WeakHashMap;

public final class AppCompatResources {
	/**
	 * Each thread reuses its own TypedValue in isColorResource, so lookups allocate once per
	 * thread and concurrent callers never overwrite each other's value.
	 */
	private static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal();
	/**
	 * Contexts are weak keys, so a Context's cached lists go away once nothing else holds it; each
	 * SparseArray maps resource id to its entry.
	 */
	private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> cache = new WeakHashMap(0);
	private static final Object cacheLock = new Object();

	private static ColorStateList loadColorStateListFromXml(Context context, int resId) {
		// A plain color value is not XML, so null is returned and getColorStateList falls back; an
		// inflation failure is likewise logged and turned into null.
		if (isColorResource(context, resId)) {
			return null;
		} else {
			Resources r = context.getResources();
			XmlResourceParser xml = r.getXml(resId);

			try {
				return androidx.core.content.a.a_2.a(r, xml, context.getTheme());
			} catch (Exception e) {
				Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
				return null;
			}
		}
	}

	public static ColorStateList getColorStateList(Context context, int resId) {
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			return context.getColorStateList(resId);
		}
		else {
			ColorStateList colorStateList = getCachedColorStateList(context, resId);
			if (colorStateList != null) {
				return colorStateList;
			} else {
				colorStateList = loadColorStateListFromXml(context, resId);
				if (colorStateList != null) {
					addColorStateListToCache(context, resId, colorStateList);
					return colorStateList;
				} else {
					return androidx.core.content.a_2.b(context, resId);
				}
			}
		}
	}

	public static Drawable getDrawable(Context context, int resId) {
		return an.a().a(context, resId);
	}

	private static ColorStateList getCachedColorStateList(Context context, int resId) {
		synchronized(cacheLock) {
			SparseArray<ColorStateListCacheEntry> entries = cache.get(context);
			if (entries != null && entries.size() > 0) {
				ColorStateListCacheEntry entry = entries.get(resId);
				if (entry != null) {
					// An entry is valid only for the Configuration it was loaded under; after a
					// change such as locale or orientation the entry is removed and null is
					// returned, so the caller inflates and caches it afresh.
					if (entry.configuration.equals(context.getResources().getConfiguration())) {
						return entry.colorStateList;
					}
					entries.remove(resId);
				}
			}
			return null;
		}
	}

	private static void addColorStateListToCache(Context context, int resId, ColorStateList colorStateList) {
		synchronized(cacheLock) {
			SparseArray<ColorStateListCacheEntry> entries = cache.get(context);
			if (entries == null) {
				entries = new SparseArray();
				cache.put(context, entries);
			}
			entries.append(resId, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
		}
	}

	private static boolean isColorResource(Context context, int resId) {
		Resources r = context.getResources();
		TypedValue value = getTypedValue();
		// Passing true resolves references, so a reference to a color is judged by the type it
		// finally points to.
		r.getValue(resId, value, true);
		// Types 28..31 are the TypedValue color int types
		return value.type >= 28 && value.type <= 31;
	}

	private static TypedValue getTypedValue() {
		TypedValue value = tempTypedValue.get();
		if (value == null) {
			value = new TypedValue();
			tempTypedValue.set(value);
		}
		return value;
	}

	private static class ColorStateListCacheEntry {
		final ColorStateList colorStateList;
		final Configuration configuration;

		ColorStateListCacheEntry(ColorStateList csl, Configuration config) {
			this.colorStateList = csl;
			this.configuration = config;
		}
	}
}
