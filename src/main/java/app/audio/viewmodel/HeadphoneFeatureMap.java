/*
 * Static lookup table from headphone model name to a firmware-style version string to the set of
 * HeadphoneFeature values enabled for that pair. Each model has a "0.0.0" entry, and two models
 * also have a "2.0.0" entry. The nested maps and sets are filled in instance initializers of
 * anonymous subclasses.
 */
package app.audio.viewmodel;

import com.zalnoria.soundid.sdk.HeadphoneFeature;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HeadphoneFeatureMap {
    /**
     * The outer and inner maps are mutable HashMaps held in a public static field, so any code
     * with access can change entries at run time, and the iteration order of versions is not
     * defined.
     */
    public static final Map<String, Map<String, Set<HeadphoneFeature>>> FEATURE_MAP = new HashMap<String, Map<String, Set<HeadphoneFeature>>>() {
        {
            final String model = "es602";
            final String baseVersion = "0.0.0";
            put(model, new HashMap<String, Set<HeadphoneFeature>>() {
                {
                    put(baseVersion, new HashSet<HeadphoneFeature>() {
                        {
                            add(HeadphoneFeature.SoundId);
                        }
                    });
                }
            });
            put("es603", new HashMap<String, Set<HeadphoneFeature>>() {
                {
                    put(baseVersion, new HashSet<HeadphoneFeature>() {
                        {
                            add(HeadphoneFeature.SoundId);
                        }
                    });
                }
            });
            // For eh902 the "2.0.0" entry adds Elc on top of SoundId, while "0.0.0" lists SoundId
            // alone.
            put("eh902", new HashMap<String, Set<HeadphoneFeature>>() {
                {
                    put("2.0.0", new HashSet<HeadphoneFeature>() {
                        {
                            add(HeadphoneFeature.SoundId);
                            add(HeadphoneFeature.Elc);
                        }
                    });
                    put(baseVersion, new HashSet<HeadphoneFeature>() {
                        {
                            add(HeadphoneFeature.SoundId);
                        }
                    });
                }
            });
            // eh903 and es605 list Elc only, without SoundId, under every version they have.
            put("eh903", new HashMap<String, Set<HeadphoneFeature>>() {
                {
                    put("2.0.0", new HashSet<HeadphoneFeature>() {
                        {
                            add(HeadphoneFeature.Elc);
                        }
                    });
                    put(baseVersion, new HashSet<HeadphoneFeature>() {
                        {
                            add(HeadphoneFeature.Elc);
                        }
                    });
                }
            });
            put("es605", new HashMap<String, Set<HeadphoneFeature>>() {
                {
                    put(baseVersion, new HashSet<HeadphoneFeature>() {
                        {
                            add(HeadphoneFeature.Elc);
                        }
                    });
                }
            });
        }
    };
}
