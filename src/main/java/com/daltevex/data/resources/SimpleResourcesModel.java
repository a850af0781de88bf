/*
 * Holds properties merged from text resources found beside a chain of classes for one locale, and
 * can mirror chosen keys to Java user preferences. Each class given to addClass contributes a
 * properties.txt and a properties_<language>.txt. reload rebuilds the merged set in registration
 * order whenever the locale changes. Both addClass and reload notify listeners with a
 * LocaleChangeEvent. Preferences live in the user node for the package of resourceClass and are
 * touched only for the keys given to the three-argument constructor: retrievePreferences reads
 * them into the properties, and savePreferences writes them back.
 */
package com.daltevex.data.resources;

import com.daltevex.data.properties.SimplePropertiesModel;
import com.daltevex.properties2.Properties2;
import com.daltevex.resources.BundleNameCandidates;
import com.daltevex.resources.LocaleChangeEvent;
import com.daltevex.resources.ObjectPreferences;
import com.daltevex.resources.ResourcesListener;
import com.daltevex.resources.ResourcesProvider;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class SimpleResourcesModel implements ResourcesProvider {

	private final Class resourceClass;
	/**
	 * Classes in registration order; reload replays them in this order, which is base class first
	 * when ResourcesFactory builds the model.
	 */
	private final List classList;
	/**
	 * Created on the first reload and kept afterwards; later reloads refill this same object
	 * through resetValues, so a reference from getPropertiesModel stays the live object.
	 */
	private Properties2 properties;
	private Locale locale;
	private List listeners;
	/**
	 * Keys mirrored to preferences; null with the two-argument constructor, which makes every
	 * preference method return without touching the store.
	 */
	private Set preferenceKeys;


	public SimpleResourcesModel(Class resourceClass, Locale locale, String preferenceKeys[]) {
		this.resourceClass = resourceClass;
		classList = new Vector();
		listeners = new Vector();

		// Save preferences

		this.preferenceKeys = new HashSet();
		for (int p = 0; p < preferenceKeys.length; p++) {
			String preferenceKey = preferenceKeys[p];

			// Duplicate keys collapse into one set entry.
			this.preferenceKeys.add(preferenceKey);
		}

		// The locale field starts null, so a non-null locale triggers the first reload here,
		// creating properties before any addClass call uses it.
		setLocale(locale);
	}


	public SimpleResourcesModel(Class resourceClass, Locale locale) {
		this.resourceClass = resourceClass;
		classList = new Vector();
		listeners = new Vector();

		// Save preferences

		this.preferenceKeys = null;

		setLocale(locale);
	}


	/**
	 * Resolves like Class.getResource: relative to the package of resourceClass unless the name
	 * starts with a slash.
	 */
	public URL getUrl(String name) {
		return resourceClass.getResource(name);
	}


	public URL getUrl(Class clazz, String name) {
		return clazz.getResource(name);
	}


	public URL getLocalizedUrl(String baseName, String extension) {
		// Candidates are tried in the order BundleNameCandidates gives them and the first existing
		// resource wins; for example, base "help", candidate "_fr" and extension ".html" look up
		// "help_fr.html".
		Enumeration candidateNames = BundleNameCandidates.candidateNames(locale);
		while (candidateNames.hasMoreElements()) {
			String candidateName = (String)candidateNames.nextElement();
			final URL resource = getUrl(baseName + candidateName + extension);
			if (resource != null) {
				return resource;
			}
		}

		return null;
	}


	public Properties2 getPropertiesModel() {
		return properties;
	}


	/**
	 * The check compares references, so an equal but distinct Locale object still reloads and
	 * notifies listeners.
	 */
	public void setLocale(Locale locale) {
		// Only if the locale has changed
		if (this.locale != locale) {
			this.locale = locale;
			reload();
		}
	}

	public void reload() {
		if (properties == null)
			properties = new SimplePropertiesModel();

		// Every registered class is reloaded into a fresh model for the new locale, which then
		// replaces the values of the existing properties object.
		final SimplePropertiesModel newPropertiesModel = new SimplePropertiesModel();
		for (int i = 0; i < classList.size(); i++) {
			loadClassProperties(newPropertiesModel, (Class)classList.get(i));
		}

		properties.resetValues(newPropertiesModel);

		notifyListeners(new LocaleChangeEvent(this, this));
	}


	/**
	 * Call this after the classes are added, because the type of each current property value picks
	 * the typed getter, with that value as the fallback. Only keys that are both stored and
	 * registered are applied. Numeric values are written back after they are read. An error on one
	 * key is printed and the loop moves on; an error listing the keys skips them all.
	 */
	public void retrievePreferences() {
		if (preferenceKeys != null) {
			Preferences preferences = Preferences.userNodeForPackage(resourceClass);

			try {
				String keys[] = preferences.keys();
				for (int i = 0; i < keys.length; i++) {
					String preferenceKey = keys[i];

					if (!preferenceKeys.contains(preferenceKey))
						continue;

					Object value = properties.getValue(preferenceKey);
					try {
						if (value instanceof String)
							properties.setValue(preferenceKey, preferences.get(preferenceKey, (String)value));
						else if (value instanceof Boolean)
							properties.setValue(preferenceKey, new Boolean(preferences.getBoolean(preferenceKey, ((Boolean)value).booleanValue())));
						else if (value instanceof Double) {
							properties.setValue(preferenceKey, new Double(preferences.getDouble(preferenceKey, ((Double)value).doubleValue())));
							preferences.putDouble(preferenceKey, preferences.getDouble(preferenceKey, ((Double)value).doubleValue()));
						}
						else if (value instanceof Float) {
							properties.setValue(preferenceKey, new Float(preferences.getFloat(preferenceKey, ((Float)value).floatValue())));
							preferences.putFloat(preferenceKey, preferences.getFloat(preferenceKey, ((Float)value).floatValue()));
						}
						else if (value instanceof Integer) {
							properties.setValue(preferenceKey, new Integer(preferences.getInt(preferenceKey, ((Integer)value).intValue())));
							preferences.putInt(preferenceKey, preferences.getInt(preferenceKey, ((Integer)value).intValue()));
						}
						else if (value instanceof Long) {
							properties.setValue(preferenceKey, new Long(preferences.getLong(preferenceKey, ((Long)value).longValue())));
							preferences.putLong(preferenceKey, preferences.getLong(preferenceKey, ((Long)value).longValue()));
						}
						else {
							try {
								// Values whose type is none of the above, including absent ones,
								// go through ObjectPreferences.
								properties.setValue(preferenceKey, ObjectPreferences.loadObject(preferences, preferenceKey));
							} catch (IOException e) {
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}
					} catch (BackingStoreException e) {
						e.printStackTrace();  // don't need to do anything special
					}
				}
			} catch (BackingStoreException e) {
				e.printStackTrace();  // don't need to do anything special
			}
		}
	}


	/**
	 * Each registered key's current value is written with the putter matching its type, and other
	 * types go through ObjectPreferences. The node is then synced once; failures are printed, not
	 * thrown.
	 */
	public void savePreferences() {
		if (preferenceKeys != null) {
			Preferences preferences = Preferences.userNodeForPackage(resourceClass);
			for (Iterator iterator = preferenceKeys.iterator(); iterator.hasNext();) {
				String preferenceKey = (String) iterator.next();

				Object value = properties.getValue(preferenceKey);
				if (value instanceof String)
					preferences.put(preferenceKey, (String) value);
				else if (value instanceof Boolean)
					preferences.putBoolean(preferenceKey, ((Boolean)value).booleanValue());
				else if (value instanceof Double)
					preferences.putDouble(preferenceKey, ((Double)value).doubleValue());
				else if (value instanceof Float)
					preferences.putFloat(preferenceKey, ((Float)value).floatValue());
				else if (value instanceof Integer)
					preferences.putInt(preferenceKey, ((Integer)value).intValue());
				else if (value instanceof Long)
					preferences.putLong(preferenceKey, ((Long)value).longValue());
				else {
					try {
						ObjectPreferences.saveObject(preferences, preferenceKey, value);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (BackingStoreException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				preferences.sync();
			} catch (BackingStoreException e) {
				e.printStackTrace();  // don't need to do anything special
			}
		}
	}

	/**
	 * Preferences.clear removes every key in the package node, registered or not; the in-memory
	 * properties are left as they are.
	 */
	public void resetPreferences() {
		if (preferenceKeys != null) {
			Preferences preferences = Preferences.userNodeForPackage(resourceClass);
			try {
				preferences.clear();
				preferences.sync();
			} catch (BackingStoreException e) {
				e.printStackTrace();  // don't need to do anything special
			}
		}
	}

	/**
	 * Swaps in a new list instead of clearing it, so a notifyListeners loop already running keeps
	 * iterating the old one.
	 */
	public void removeAllResourcesListener () {
		listeners = new Vector();
	}


	/**
	 * Looks for both files relative to the package of baseClass and merges each one found into the
	 * given model through setValues, defaults first, then the localized file.
	 */
	private void loadClassProperties(Properties2 properties, Class baseClass) {
		final URL baseNameUrl = getUrl(baseClass, "properties.txt");

		// Read default resources
		if (baseNameUrl != null) {
			if (properties != null) {
				SimplePropertiesModel defaults = new SimplePropertiesModel(baseNameUrl);
				properties.setValues(defaults);
			} else {
				properties = new SimplePropertiesModel(baseNameUrl);
			}
		}

		// Only the language is used, so a French locale reads properties_fr.txt whatever its
		// country.
		final URL localUrl = getUrl(baseClass, "properties_" + locale.getLanguage() + ".txt");

		// Read localized resources
		if (localUrl != null) {
			if (properties != null) {
				SimplePropertiesModel localized = new SimplePropertiesModel(localUrl);
				properties.setValues(localized);
			} else {
				new SimplePropertiesModel(localUrl);
			}
		}
	}




	public Locale getLocale() {
		return locale;
	}


	/**
	 * Loads the class's files into the live properties at once and records the class so later
	 * reloads include it; listeners are notified on each addition.
	 */
	public void addClass(Class resourceClass) {
		classList.add(resourceClass);
		loadClassProperties(properties, resourceClass);

		notifyListeners(new LocaleChangeEvent(this, this));
	}


	public void addResourcesListener(ResourcesListener l) {
		listeners.add(l);
	}


	public void removesResourcesListener(ResourcesListener l) {
		listeners.remove(l);
	}


	/**
	 * Listeners run on the caller's thread in registration order; adding or removing a listener
	 * during a callback makes the Vector iterator throw ConcurrentModificationException.
	 */
	private void notifyListeners(LocaleChangeEvent e) {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ResourcesListener resourcesListener = (ResourcesListener) iterator.next();
			resourcesListener.resourcesLocaleChanged(e);
		}
	}


}
